package com.midadex.navigation;

import java.util.Iterator;

/**
 * Class that represents an individual analytic statement result within an
 * Analytics data set.
 * <p/>
 * Note that the total number of ERecs may be different to the number of
 * ERecs returned.
 */
public class AnalyticsStatementResult {
  /**
   * All fields are set once by the constructor and have no setters.
   */
  private String name;
  /**
   * This is the full match count. It can exceed returnedNumERecs, for example 250 matches with 25
   * returned.
   */
  private long totalNumERecs;
  private long returnedNumERecs;
  private ERecList records;
  /**
   * A null error marks a result without failure.
   */
  private String error;

  /**
   * Constructor for AnalyticsStatementResult objects.
   *
   * @param name a string for the name of analytic statement result,
   * @param records an ERecList holding the records of this result,
   * @param error a string with the error message (if any), or a null otherwise,
   * @param totalNumERecs a long for the total number of ERecs that matched the query,
   * @param returnedNumERecs a long for the number of ERecs returned.
   */
  AnalyticsStatementResult(String name, ERecList records, String error, long totalNumERecs, long returnedNumERecs) {
    this.name = name;
    this.totalNumERecs = totalNumERecs;
    this.returnedNumERecs = returnedNumERecs;
    this.records = records;
    this.error = error;
  }

  /**
   * Gets the name for this AnalyticsStatementResult.
   *
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Gets an iterator over the ERecs of this AnalyticsStatementResult.
   *
   * @return the ERec iterator
   */
  public Iterator getERecIter() {
    return records.iterator();
  }

  /**
   * Gets the error for this AnalyticsStatementResult.
   *
   * @return the error's String if there is one, or null otherwise
   */
  public String getError() {
    return error;
  }

  /**
   * Returns the number of ERecs returned.
   *
   * @return number of ERecs
   */

  public long getReturnedNumERecs() {
    return returnedNumERecs;
  }

  /**
   * Returns the total number of ERecs which matched the query.
   *
   * @return number of ERecs
   */

  public long getTotalNumERecs() {
    return totalNumERecs;
  }
}
