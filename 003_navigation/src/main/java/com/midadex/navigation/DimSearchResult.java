/*
 * Holds a dimension search's result count, starting at zero, and its association entries.
 */
package com.midadex.navigation;

public class DimSearchResult {

  int numResults = 0;
  AssocDimLocationsList results = new AssocDimLocationsList();

  DimSearchResult() {
  }

  public int getTotalNumResults() {
    return numResults;
  }

  public AssocDimLocationsList getResults() {
    return results;
  }

}
