package com.midadex.navigation;

/**
 * Used to create and manipulate collections of Property values.
 *
 *@see Property
 */
public class MockPropertyMap extends PropertyMap {
  /** 
   * MockPropertyMap 
   * This constructor may only be used if a mock PropertyMap is being 
   * created with no initial Property instances.
   *
   */
 public MockPropertyMap() {
   super();
  }

  /**
   * MockPropertyMap
   *
   * This constructor is used to create a mock property map with the given
   * Property elements. A null array adds nothing.
   *
   *@param properties Properties to add.
   */
  public MockPropertyMap(Property... properties) {
    super(); 
    // Passing null explicitly gives a null array, which would make the loop throw, so it adds
    // nothing instead.
    if (properties == null) {
      return;
    }
    // Added in array order; null elements are passed on to add as they are.
    for (Property p : properties) {
      addProperty(p);
    }
  }
  
  /**
   * add Property
   *
   *
   *@param pProperty Property to be added.
   */
 public void addProperty(Property pProperty) {
    super.add(pProperty);
  }
  
}
