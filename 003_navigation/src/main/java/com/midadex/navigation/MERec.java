package com.midadex.navigation;

/**
 * A mutable representation of a record.
 * Each <code>MERec</code> holds a spec, its dimension value associations
 * and its properties.
 * 
 * Note: MERec can be completely mutated.
 * 
 * @see ERec
 *
 */

public class MERec extends ERec {
	public MERec() {
		attributes = new MPropertyMap();
		descriptorGroups = new MAssocDimLocationsList();
	}

	public static MERec mutableCopy(ERec another) {
		if(another == null) {
			return null;
		}

		return new MERec(another);
	}

	/**
	 * Properties and dimension values are copied as mutable objects, and the spec string is
	 * assigned directly.
	 */
	private MERec(ERec another) {
		setSpec(another.getSpec());
		setDimValues(MAssocDimLocationsList.mutableCopy(another.getDimValues()));
		setProperties(MPropertyMap.mutableCopy(another.getProperties()));
	}

    public void setSpec(String spec) {
        specification = spec;
    }

    /**
     * A null map becomes an empty MPropertyMap, so attributes is never null after this call.
     */
    public void setProperties(final PropertyMap m) {
    	if(m == null) {
    		attributes = new MPropertyMap();
    	}
    	else {
  		attributes = m;
    	}
    }

	public void setDimValues(final  AssocDimLocationsList m) {
		if(m == null) {
	        descriptorGroups = new MAssocDimLocationsList();
		}
		else {
			descriptorGroups = m;
		}
	}
}
