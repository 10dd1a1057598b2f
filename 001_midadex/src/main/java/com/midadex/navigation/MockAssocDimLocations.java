package com.midadex.navigation;

/**
 *  A mock group of DimLocation objects which are associated with a particular
 *  dimension value root.
 *
 *@see DimLocation
 */
public class MockAssocDimLocations extends AssocDimLocations {

  /**
   * Set the assoc-dim-locations list.
   */
  public void setDimLocationList(DimLocationList pDimLocationList) {
    // Sets the elements first and then the total from their size, so the two always agree; a null
    // list throws at the size call.
    super.setElements(pDimLocationList);
    super.setTotalNumElements(pDimLocationList.size());
  }
    
  /** 
   *  Set the dimension value root
   *
   *  @param pDimRoot the root dimension value
   */
  public void setDimRoot (DimVal pDimRoot)
  {
    // The root dimension value is stored as the group.
    super.setGroup(pDimRoot);
  }
}
