/*
 * Holds dimension search result groups for tests: setResultGroups collects its arguments in order
 * into a new mock group list and stores it for getResults.
 */
package com.midadex.navigation;

/**
 *  The mock class for DimensionSearchResult.
 */
public class MockDimensionSearchResult extends DimensionSearchResult {
   /**
   * @param results DimensionSearchResultGroup(s) to be added.
   */
  public void setResultGroups (DimensionSearchResultGroup... results) {
    MockDimensionSearchResultGroupList resultGroupList = new MockDimensionSearchResultGroupList();
    for (DimensionSearchResultGroup result : results) {
      resultGroupList.append(result);
    }
    // Replaces earlier results; with no arguments an empty list is stored.
    this.setResults(resultGroupList);
  }
  
  public void setResults(DimensionSearchResultGroupList results) {
    this.results = results;
  }

  public DimensionSearchResultGroupList getResults() {
      return results;
  }
}
