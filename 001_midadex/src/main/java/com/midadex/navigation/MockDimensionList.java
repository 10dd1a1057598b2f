package com.midadex.navigation;

/**
 *  A "bag" of {@link Dimension} objects.
 *  The Term "bag" means a collection of similar objects not necessarily sorted in any
 *  one order.
 *
 *  This mock class provides testing support for creating a collection of {@link Dimension}
 *  objects.
 *
 *@see Dimension
 */
public class MockDimensionList extends DimensionList {
  /**
   * appendDimension
   *
   *@param pDimension Dimension to be added.
   */
  public void appendDimension(Dimension pDimension) {
    // Keeps every call's argument, including duplicates.
    append(pDimension);
  }

}
