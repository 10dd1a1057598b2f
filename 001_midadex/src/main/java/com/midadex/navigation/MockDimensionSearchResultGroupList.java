package com.midadex.navigation;

/**
 *  The mock class for DimensionSearchResultGroupList.
 */
public class MockDimensionSearchResultGroupList extends DimensionSearchResultGroupList {
  /**
   *  Adds a DimensionSearchResultGroup to the list.  The parameter is an Object
   *  and is cast to DimensionSearchResultGroup.
   *
   *@param resultGroup DimensionSearchResultGroup to be added.
   *
   *@return always true.
   */
    public boolean add(Object resultGroup) {
        // The cast throws ClassCastException for any other type.
        append((DimensionSearchResultGroup) resultGroup);
        return true;
    }
}
