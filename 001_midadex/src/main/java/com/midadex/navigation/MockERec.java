package com.midadex.navigation;

/**
 * Mock/Fake implementation of the ERec class used for testing Presentation Library .
 *
 */
public class MockERec extends ERec {

  /**
   * Spec constructor.
   *
   * @param s ERec spec.
   */
  public MockERec(String s) {
    // Writes the inherited field directly after the superclass's no-argument constructor has run.
    specification = s;
  }
  
  /**
   * Constructs an Empty ERec.
   *
   */
  public MockERec() {
    super();
  }

  /**
   * Sets the Spec string.
   *
   * @param pSpec Spec string.
   */
  public void setSpec(String pSpec) {
    specification = pSpec;
  }

  /**
   * Sets the Properties.
   *
   * @param pProperties Property map.
   */
  public void setProperties(PropertyMap pProperties) {
    // Replaces the map reference; null is stored as given.
    attributes = pProperties;
  }
  
  /**
   * Sets the dimension values map.
   *
   * @param pDimValues AssocDimLocationsList object.
   */
  public void setDimValues(AssocDimLocationsList pDimValues) {
    // Stored in the inherited descriptorGroups field.
    descriptorGroups = pDimValues;
  }
}
