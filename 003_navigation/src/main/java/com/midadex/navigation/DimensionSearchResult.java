package com.midadex.navigation;

import java.util.HashMap;
import java.util.Map;

/**
 * The results of a dimension search, grouped by dimension.
 */

public class DimensionSearchResult {

  /**
   * Stored apart from results, so it need not equal the number of groups.
   */
  private int totalNumResults = 0;
  /**
   * Package code appends groups straight to this list, and getResults returns this same list.
   */
  DimensionSearchResultGroupList results = new DimensionSearchResultGroupList();
  private SupplementList supplements = new SupplementList();
  /**
   * The getters return these maps themselves, so callers see, and can change, the stored content.
   */
  private HashMap eSearchReports = new HashMap();
  private HashMap eSearchReportsComplete = new HashMap();

  DimensionSearchResult() {
  }

  public int getTotalNumResults() {
    return totalNumResults;
  }

  public DimensionSearchResultGroupList getResults() {
    return results;
  }

  public SupplementList getSupplements() {
    return supplements;
  }

  /**
   * Returns information about terms (by field) that match the search.
   */
  public Map getESearchReports() {
    return eSearchReports;
  }

  /**
   * Returns information about complete terms (by field) that match the search.
   */
  public Map getESearchReportsComplete() {
    return eSearchReportsComplete;
  }

  void setTotalNumResults(int n) {
    totalNumResults = n;
  }

  void setSupplements(SupplementList supplements) {
    this.supplements = supplements;
  }
}
