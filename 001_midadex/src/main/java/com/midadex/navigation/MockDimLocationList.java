package com.midadex.navigation;

/**
 * A "bag" of DimLocation objects. Term "bag" means a
 * collection of similar objects not necessarily sorted in any one order.
 *
 * @see DimLocation
 */
public class MockDimLocationList extends DimLocationList {
   /**
   * Appends a DimLocation to the list.
   *
   *@param pDimLoc DimLocation to be added.
   */
  public void appendDimLocation (DimLocation pDimLoc) {
    // Appends through the inherited method, so the element counts toward the inherited size.
    append(pDimLoc);
  }

}
