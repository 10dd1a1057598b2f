package com.midadex.navigation;

/**
 *  A Mock implementation of the Dimension Value for use in testing and mocking.
 *  This implementation allows the creation of arbitrary dimension values.
 *  It can be used to set expected return data from Queries.
 * 
 *@see DimVal
 */
public class MockDimVal extends DimVal {
  /**
   * Both default to false, which lets the getters fall back to the superclass.
   */
  private boolean mMultiSelectOr, mMultiSelectAnd;
  /**
   * Starts as an empty map, so getProperties never returns null unless null is set.
   */
  private PropertyMap mProperties = new MockPropertyMap();
  
  /** 
   *  Set the dimension value name.
   *
   *  @param pName   dimension value name
   */
  public void setDimValName (String pName)
  {
    super.setName (pName);
  }
  
  /**
   * Is the Dimension Value Multiselect And enabled.
   * Returns true if set on this mock, otherwise the inherited value.
   * @return whether multi-select AND is enabled
   */
  public boolean isMultiSelectAnd() {
    // Only true overrides; after setMultiSelectAnd(false) the inherited value is still returned.
    return mMultiSelectAnd ? mMultiSelectAnd :  super.isMultiSelectAnd();
  }

  /**
   * Set the Dimension Value Multi Select And
   * 
   * @param value boolean 
   */
  public void setMultiSelectAnd(boolean value) {
    mMultiSelectAnd = value;
  }
  
  /**
   * Is the Dimension Value Multiselect Or enabled.
   * Returns true if set on this mock, otherwise the inherited value.
   * @return whether multi-select OR is enabled
   */
  public boolean isMultiSelectOr() {   
    // Works the same way as isMultiSelectAnd: false falls back to the inherited value.
    return mMultiSelectOr ? mMultiSelectOr : super.isMultiSelectOr();
  }

  /**
   * Set the Dimension Value Multi Select Or
   * @return the value that was set
   */
  public boolean setMultiSelectOr(boolean value) {
    // The assignment's value is returned, so the result always equals the argument.
    return mMultiSelectOr = value;
    
  }
  
  /**
   *  Sets the dimension value id
   * @param pId
   */
  public void setDimValId(long pId) {
    super.setId(pId);
  }

  /** 
   *  Sets the Dimension name.
   *
   *  @param pDimensionName Dimension name
   */
  public void setDimensionName(String pDimensionName) {
    super.setModelName(pDimensionName);
  }
  
  /**
   * Sets the dimension id.
   * @param pDimensionId
   */
  public void setDimensionId(long pDimensionId) {
    super.setModelId(pDimensionId);
  }

  /**
   * Sets the flags for this mock dimensionvalue.
   *@param pFlags
   */
  public void setDimValFlags(long pFlags) {
    super.setFlags(pFlags);
  }
  
  /**
   * Set the PropertyMap for the properties for this dimension value
   * @param pProperties PropertyMap
   */
 public void setProperties (PropertyMap pProperties) {
   // This shadows any inherited properties; getProperties returns only this field.
   this.mProperties = pProperties;
  }
  
  /**
   * Get the PropertyMap for the properties for this MockDimVal.
   * This PropertyMap may or may not be a MockPropertyMap implementation.
   * @return the property map
   */
  public PropertyMap getProperties() {
    return mProperties;
  }

}
