/*
 * Tests for MockENEConnection, which returns the results registered for a query, falls back to
 * default results, and records every query it is asked. The tests check matching by query info,
 * replacement of earlier entries, the fallback, the history and counters until they are cleared,
 * and the behaviour on an unmatched query with checking on and with checking off. setUp gives each
 * test a fresh connection, so registered results and history never carry over between tests.
 */
package com.midadex.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class MockENEConnectionTest {

    private MockENEConnection connection;

    @Before
    public void setUp() {
        connection = new MockENEConnection();
    }

    /** A query whose query info holds the given query identifier ("rid"). */
    private static ENEQuery query(String rid) {
        // The query info holds only the query id, so two calls with the same rid give separate
        // query objects that the tests expect to match one registered entry.
        ENEQueryInfo info = new ENEQueryInfo();
        info.add(UrlENEQuery.QUERY_ID_PARAM, rid);
        ENEQuery query = new ENEQuery();
        query.setQueryInfo(info);
        return query;
    }

    @Test
    public void returnsExpectedResultsForEachQuery() throws Exception {
        ENEQueryResults first = new MockENEQueryResults();
        ENEQueryResults second = new MockENEQueryResults();
        ENEQuery firstQuery = query("1");
        assertSame(firstQuery, connection.addExpectedResults(firstQuery, first));
        connection.addExpectedResults(query("2"), second);

        assertSame(first, connection.query(firstQuery));
        assertSame(second, connection.query(query("2")));
        // another query object with the same query info matches too
        assertSame(first, connection.query(query("1")));

        // a later entry for an equal query replaces the earlier one
        ENEQueryResults replacement = new MockENEQueryResults();
        // This query is a new object, but its query info is equal to firstQuery's, so it
        // overwrites the entry for "1".
        connection.addExpectedResults(query("1"), replacement);
        assertSame(replacement, connection.query(firstQuery));
    }

    @Test
    public void returnsDefaultResultsWhenNoQueryMatches() throws Exception {
        ENEQueryResults expected = new MockENEQueryResults();
        ENEQueryResults fallback = new MockENEQueryResults();
        connection.addExpectedResults(query("1"), expected);
        connection.setDefaultResults(fallback);

        assertSame(fallback, connection.query(query("other")));
        // A query with no query info matches no entry and gets the default results.
        assertSame(fallback, connection.query(new ENEQuery())); // no query info at all
        assertSame(expected, connection.query(query("1")));
    }

    @Test
    public void recordsHistoryUntilCleared() throws Exception {
        ENEQueryResults expected = new MockENEQueryResults();
        ENEQueryResults fallback = new MockENEQueryResults();
        connection.setDefaultResults(fallback);
        ENEQuery first = connection.addExpectedResults(query("1"), expected);
        ENEQuery second = query("2");

        // The first query matches its registered results and the second gets the default, so the
        // history pairs each query with different results.
        connection.query(first);
        connection.query(second);

        List<MockENEConnection.QueryResultsPair> history = connection.getHistory();
        assertEquals(2, history.size());
        assertEquals(2, connection.getQueriesMade());
        assertSame(first, history.get(0).query);
        assertSame(expected, history.get(0).results);
        assertSame(second, history.get(1).query);
        assertSame(fallback, history.get(1).results);
        // After two queries, getQueryRequested is expected to be the first query since the last
        // clear, not the latest one.
        assertSame(first, connection.getQueryRequested());

        connection.clearHistory();
        assertTrue(connection.getHistory().isEmpty());
        assertEquals(0, connection.getQueriesMade());
        assertNull(connection.getQueryRequested());
    }

    @Test
    public void throwsWhenNothingMatchesWhileCheckingResults() throws Exception {
        ENEQuery unmatched = query("nothing");
        // Checking is on for a new connection, and this test sets no default results, so the
        // unmatched query must throw.
        assertTrue(connection.getCheckResults());
        try {
            connection.query(unmatched);
            fail("expected an ENEQueryException");
        } catch (ENEQueryException expected) {
            // the failed query is still recorded
            assertEquals(1, connection.getQueriesMade());
            assertSame(unmatched, connection.getQueryRequested());
            // The history entry for the failed query holds null results.
            assertNull(connection.getHistory().get(0).results);
        }

        // With checking off, the same unmatched query returns null instead of throwing, and it
        // still counts as a query made.
        connection.setCheckResults(false);
        assertNull(connection.query(unmatched));
        assertEquals(2, connection.getQueriesMade());
    }
}
