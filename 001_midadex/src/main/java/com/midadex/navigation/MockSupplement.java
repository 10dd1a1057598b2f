package com.midadex.navigation;

/**
 *  A mock class for Supplements. For supporting testing and mocking of results.
 * 
 *  {@link Supplement}.  The Mock allows for settting a MockPropertyMap
 *
 */
public class MockSupplement extends Supplement {
  /**
   * Null until set, so getProperties returns null by default.
   */
  private MockPropertyMap mPropertyMap;
 
  /**
   * public method for setting a property map on the mock supplement
   */
  public void setProperties(MockPropertyMap pPropertyMap) {
    mPropertyMap = pPropertyMap;
  }
  
  /**
   * override of get properties to return the MockPropertyMap
   */
  public PropertyMap getProperties() {
    // Ignores any inherited properties; only the map set here is returned.
    return mPropertyMap;
  }
  
 }
