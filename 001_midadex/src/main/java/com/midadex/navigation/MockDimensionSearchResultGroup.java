package com.midadex.navigation;

/**
 *  The mock class for DimensionSearchResultGroup.
 */
public class MockDimensionSearchResultGroup extends DimensionSearchResultGroup {
  /**
   *  Adds a DimLocationList to the group.  The parameter is an Object and
   *  is cast to DimLocationList.
   *
   *@param o DimLocationList to be added.
   *
   *@return always true.
   */
  public boolean add(Object o) {
      // Anything that is not a DimLocationList throws ClassCastException here.
      append((DimLocationList) o);
      // The result does not depend on what the list already holds.
      return true;
  }
  
  public void setRoot(DimVal root) {
     // A fresh single-element list replaces any earlier roots; passing null adds a null element.
     DimValList dimValList = new DimValList();
     dimValList.append(root);
     this.setRoots(dimValList);
  }
}
