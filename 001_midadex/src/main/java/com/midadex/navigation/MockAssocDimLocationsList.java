package com.midadex.navigation;

/**
 *  Mock class for creating dimension value groupings.
 *
 *@see DimLocation
 */
public class MockAssocDimLocationsList extends AssocDimLocationsList {

  /**
   * Appends an AssocDimLocations to the list.
   *
   *@param pAssocDimLocations AssocDimLocations to be added.
   */
    public void appendAssocDimLocations(AssocDimLocations pAssocDimLocations)
    {
      // Each call adds one element; the same object can be appended twice.
      append(pAssocDimLocations);
    }
}
