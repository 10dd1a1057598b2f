package com.midadex.navigation;

/**
 * A mock Property holding a key-value pair.
 *
 *@see PropertyMap
 */
public class MockProperty extends Property {
  /** 
   * Constructs Mock Property instance.
   */
 public MockProperty() {
   super();
  }

   /** 
   *  Constructs Mock Property instance with key-value pair.
   *
   *@param pKey
   *@param pValue
   */
 public MockProperty(String pKey, String pValue) {
   // The key is set before the value; both setters delegate to the superclass.
   super();
   setPropertyKey(pKey);
   setPropertyValue(pValue);
  }
  
  /** 
   *  Sets property key.
   *
   *@param pKey
   */
 public void setPropertyKey(String pKey) {
    super.setKey(pKey);
  }
  
  /** 
   *  Sets property value.
   *
   *@param pValue
   */
 public void setPropertyValue(String pValue) {
    super.setValue(pValue);
  }
}
