package com.midadex.navigation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A mock implementation of a connection to an Midadex Navigation Engine.  It does
 * not maintain an actual network connection, but displays the same interface as
 * ENEConnection.  You can use it during unit testing in place of an ENEConnection,
 * to ensure code generates the queries it's expected to.  You can tell it what
 * results it should return for each query.  You can also ask it, at the end of a
 * test run, what queries it saw.
 *
 * @see ENEConnection
 */
public class MockENEConnection implements ENEConnection {
  
  /** Stores source query with associated results */
  public static class QueryResultsPair {
    /**
     * Public and mutable, so tests can read or change a pair directly.
     */
    public ENEQuery query;
    public ENEQueryResults results;
    QueryResultsPair(ENEQuery query, ENEQueryResults results) {
      this.query = query;
      this.results = results;
    }
  }

  private ENEQueryResults defaultResults;
  /**
   * Keyed by the string generated from the query info; a later put for an equal key replaces the
   * earlier results.
   */
  private Map<String, ENEQueryResults> prefabResults = new HashMap<String, ENEQueryResults>();
  /**
   * True by default, so a query with no results throws unless this is turned off.
   */
  private boolean checkResults = true;
  private List<QueryResultsPair> history;

  public MockENEConnection() {
    // Starts with an empty history list.
    clearHistory();
  }
  
  /**
   * This set of ENEQueryResults will be returned every time a query is made
   * that hasn't been added via addExpectedResults().  The Default value is null.
   *
   * @return ENEQueryResults stored
   */
  public ENEQueryResults getDefaultResults() {
    return defaultResults;
  }
  
  /**
   * Used for any query with no matching prefab entry, including queries whose query info is null.
   */
  public void setDefaultResults(ENEQueryResults defaultResults) {
    this.defaultResults = defaultResults;
  }

  /**
   * You can use this method to give a mock connection a set of query results
   * that it should return any time an equivalent query is made.  Queries are
   * compared by the string generated from their query info.
   *
   * @param query The query related to {@code results}.
   * @param results ENEQueryResults stored.
   * @return Return {@code query} so you can chain method calls.
   */
  public ENEQuery addExpectedResults(ENEQuery query, ENEQueryResults results) {
    // Throws NullPointerException if the query info is null, because the key is built from it.
    prefabResults.put(queryToKey(query), results);
    return query;
  }

  /**
   * Determines whether {@code MockENEConnection} should throw an exception if
   * no results exist.
   *
   * @return true if {@code MockENEConnection} should throw an exception if
   * no results exist; otherwise, false
   */
  public boolean getCheckResults() {
    return checkResults;
  }

  /**
   *
   * @param checkResults Boolean indicating if the connection should throw an
   * exception if results are not found for a query.
   */
  public void setCheckResults(boolean checkResults) {
    this.checkResults = checkResults;
  }

  /**
   * Returns list of query/results pairs
   *
   * @return List of query/results pairs
   */
  public List<QueryResultsPair> getHistory() {
    // Returns the live list, so a caller can change what is recorded.
    return history;
  }

  public void clearHistory() {
    // Replaces the list instead of clearing it, so a list returned earlier by getHistory keeps its
    // old entries.
    history = new ArrayList<QueryResultsPair>();
  }
  
  public int getQueriesMade()
  {
      return history.size();
  }
  
  public ENEQuery getQueryRequested() {
	  // Returns the first query made since creation or the last clearHistory, not the latest; null
	  // when nothing was recorded.
	  return (history.size() > 0)? history.get(0).query : null;
  }
  
  public ENEQueryResults query(ENEQuery query)
    throws ENEQueryException {
    ENEQueryResults results = null;
    // Skips the lookup when the query info is null, because queryToKey would fail on it.
    if (query.getQueryInfo() != null) {
      results = prefabResults.get(queryToKey(query));
    }
    // Falls back to the default when there is no entry, or when the stored entry is null.
    if (results == null) {
      results = defaultResults;
    }
    // Recorded before the throw, so failed queries still count in history and getQueriesMade.
    history.add(new QueryResultsPair(query, results));
    if ((results == null) && checkResults) {
      // Anonymous subclass, needed when the exception type cannot be created directly.
      throw new ENEQueryException("No results found") {};
    }
    return results;
  }

  private static String queryToKey(ENEQuery query) {
    return query.getQueryInfo().generateString();
  }
}
