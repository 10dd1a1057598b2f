package com.midadex.navigation;

/**
 *  A mock implementation of the {@link DimValList} class used to create and
 *  manipulate collections of dimension values.
 *
 * @see DimVal
 */
public class MockDimValList extends DimValList {

  /** 
   *  Appends a dimension value to the list.
   *
   */
  public void appendDimVal(DimVal pDimValue) {
    // Adds to the end with no duplicate check; appendDeDupDimVal is the one that skips duplicates.
    super.append(pDimValue);
  }
  
  /** 
   *  Append a dimension value to the end of the list if not already present.
   *
   */
  void appendDeDupDimVal(DimVal pDimValue) {
    // Package-private, so only callers in this package can use it.
    super.appendDeDup(pDimValue);
  }

  /** 
   *  Prepend a dimension value to the front of the list.
   *
   */
  void prependDimVal(DimVal pDimValue) {
    // Package-private; puts the value at index 0.
    super.prepend(pDimValue);
  }
}
