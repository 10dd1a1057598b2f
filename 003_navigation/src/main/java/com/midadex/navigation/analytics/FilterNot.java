package com.midadex.navigation.analytics;

/**
 * The inverse of an enclosed <code>Filter</code>: evaluates
 * <code>true</code> if the enclosed <code>Filter</code> evaluates
 * <code>false</code>.
 */
public class FilterNot implements Filter 
{
	private Filter filter;

	/**
	 * Creates a new <code>FilterNot</code>  from a previously created
	 * <code>Filter</code>.
	 * @param filter The <code>Filter</code> to be wrapped in this <code>FilterNot</code>.
	 */
	public FilterNot(Filter filter) {
		this.filter = filter;
	}

	/**
	 * Returns the <code>Filter</code> wrapped by this <code>FilterNot</code>.
	 * @return The <code>Filter</code> wrapped by this <code>FilterNot</code>.
	 */
	public Filter getFilter() { return filter; }

	/**
	 * Sets the <code>Filter</code> to be wrapped by this <code>FilterNot</code>.
	 * @param filter The <code>Filter</code> wrapped by this <code>FilterNot</code>.
	 */
	public void setFilter(Filter filter) { this.filter = filter; }

	/**
	 * Returns a String representation of this <code>FilterNot</code>.
	 * @return A String representation of this <code>FilterNot</code>.
	 */
	public String toString() {
		// The wrapped filter must be non-null before printing, or this throws
		// NullPointerException; validateSyntax checks for that.
		return "NOT(" + filter.toString() + ")";
	}

	/**
	 * Returns a representation of this <code>FilterNot</code> in Wire Format.
	 * @return A String representation of this <code>FilterNot</code>.
	 */
	public String toWire() {
		return "NOT(" + filter.toWire() + ")";
	}

	/**
	 * Validation recurses, so a chain of nested NOTs is checked all the way down.
	 */
	public void validateSyntax() throws SyntaxException {
		if(null == filter) {
			throw new SyntaxException("FilterNot must contain a subfilter");
		}
		filter.validateSyntax();	
	}
} /* end FilterNot */
