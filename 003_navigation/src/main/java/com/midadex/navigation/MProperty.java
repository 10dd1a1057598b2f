package com.midadex.navigation;

/**
 * A <code>MProperty</code> represents a key-value pair.
 * The key of a property must be a String.
 * The value of a property can be any Java object.
 * <p>
 * Note: All MProperty objects can be completely mutated.
 */

public class MProperty extends Property {
	private Object value;
	
  	public MProperty() {
  	}
  	
  	public static MProperty mutableCopy(Property another) {
  		if(another == null) {
  			return null;
  		}

  		return new MProperty(another);
  	}

  	private MProperty(Property another) {
          // The key is cast to String, so a source whose key is not a String throws
          // ClassCastException.
          setKey((String)another.getKey());
          setValue(another.getValue());
  	}

  	/**
     * Constructs a property with the given key and value.
     */
    public MProperty(String key, String value) {
        setKey(key); 
        setValue(value);
    }

	public MProperty(String key, Object value) {
	    setKey(key);	    
        setValue(value);
    }

	public void setKey(String key) {
		super.setKey(key);
	}

	/**
	* Set the value of this Property.
	*/
	public void setValue(String value) {
		// Clears any non-String value held locally, so getValue returns this one.
		this.value = null;
		super.setValue(value);
	}

  	/** 
  	* Set the value of this Property.
  	*/
  	public Object setValue (Object value) {
  		Object oldValue = getValue();

		// String values are stored through the superclass. Other objects go in the local field,
		// which then shadows the superclass value in getValue.
		if (value instanceof String)
			this.setValue((String)value);
  		else
  			this.value = value;

		return oldValue;
  	}
  	
  	public Object getValue() 
  	{
  		// The local object takes precedence over the superclass value; setting a String value
  		// clears it.
  		if(this.value != null)
  		{
  			return value;
  		}
		return super.getValue();
  	}
}
