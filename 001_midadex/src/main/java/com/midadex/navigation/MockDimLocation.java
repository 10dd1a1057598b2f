package com.midadex.navigation;

/**
 * A mock dimension location: a dimension value together with its ancestors.
 *
 * @see DimVal
 */
public class MockDimLocation extends DimLocation {

  /**
   * Set the dimension value.
   *
   * @param pDimValue dimension value
   */
  public void setDimValue(DimVal pDimValue) {
    // Writes the inherited field directly; null is accepted.
    cat = pDimValue;
  }

  /**
   * Set the list of ancestor dimension values.
   *
   * @param pAncestors dimension values
   */
  public void setAncestors(DimValList pAncestors) {
   // Stores the list reference as given, with no copy.
   ancestors = pAncestors;
  }
  
}
