package com.midadex.navigation.charting;

import com.midadex.navigation.DimVal;

/**
 * Label represents a row label or column label in a grid. It gets the
 * property or dimension value from ERec.
 * <p>
 * Exactly one of getDimVal() and getProperty() returns a non-null value.
 * getProperty() returns the property value if the label came from a property.
 */
public class Label {


	/** {@link #getProperty()} */
	private String property;

	/** {@link #getDimVal()} */
	private DimVal dimVal;

	/**
	 * Constructor. The property is not null, and getDimVal() returns null.
	 */
	Label(String property) {
		this.property = property;
	}

	/**
	 * Constructor. getProperty() returns null, and getDimVal() is not null.
	 */
	Label(DimVal dimVal) {
		this.dimVal = dimVal;
	}

	/**
	 * Gets the property value, or the name of the dimension value.
	 */
   public String toString() {
   	// Property labels show their value, dimension labels their DimVal name.
   	if (property != null)
   		return property;
   	else
   		return dimVal.getName();
   }


	/**
	 * Gets the DimVal that this Label represents. Might be null if this
	 * Label corresponds to a property.
	 */
	public DimVal getDimVal() {
		return dimVal;
	}

	/**
	 * Gets the property value that this Label represents. Might be null if
	 * this Label corresponds to a dimension value.
	 */
	public String getProperty() {
		return property;
	}

	/**
	 * Returns true if the dimension ID or property value is the same as the
	 * given Label's ID or property value, respectively. Returns false
	 * if the given Label is null.
	 */
	public boolean equals(Object obj) {
		// Also false for null, since instanceof fails on null.
		if (!(obj instanceof Label))
			return false;

		Label otherLabel = (Label) obj;

		// If this Label refers to a property, use the property value
		// to determine equality.
		if (property != null)
			return property.equals(otherLabel.property);

		// Otherwise, use the ID to determine equality.
		else {
			// Comparing a property label with a dimension label, or the reverse, gives false; a
			// property label here has a null dimVal.
			return (otherLabel.dimVal != null && this.dimVal.getId() == otherLabel.dimVal.getId());
		}
	}

	/**
	 * Gets a value appropriate for use as a Java map key.
	 */
	public int hashCode() {
		if (property != null)
			return property.hashCode();
		else {
			// Folds the 64-bit ID into an int by XOR of its high and low halves, matching
			// Long.hashCode; IDs that are equal under equals get the same hash.
			long longVal = dimVal.getId();
         return (int) (longVal >> 32) ^ (int) longVal;
		}
	}
}
