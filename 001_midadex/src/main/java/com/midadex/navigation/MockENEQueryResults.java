package com.midadex.navigation;

/**
 * Exposes Protected and package default setter methods so that mock results
 * can be set for testing purposes.
 */
public class MockENEQueryResults extends ENEQueryResults {
  
  /**
   * Overridden to make the inherited setter callable from tests; it only delegates.
   */
  @Override
  public void setAggrRecord(AggrERec aggr){
    super.setAggrRecord(aggr);
  }
  
  @Override
  public void setDimensionSearchResult(DimensionSearchResult result) {
    super.setDimensionSearchResult(result);
  }
  
  @Override
  public void setNavigation(Navigation nav){
    super.setNavigation(nav);
  }
  
  @Override
  public void setRecords(ERecList list){
    super.setRecords(list);
  }

  
}
