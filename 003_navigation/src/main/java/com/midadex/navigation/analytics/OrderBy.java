package com.midadex.navigation.analytics;

/**
 * A field or property name, along with a sort direction (ascending or
 * descending). 
 * 
 * You can add an <code>OrderBy</code> to an <code>OrderByList</code>. Refer
 * to <code>OrderByList</code> for additional information.
 *
 */
public class OrderBy implements QueryNode
{
	/**
	 * These fields have package access, so classes in this package can change them without the
	 * setters.
	 */
	String field;
	boolean isAsc;

    /**
     * Creates an <code>OrderBy</code> for the given field.
     * @param field The name of the property the query uses to sort the 
     * results.
     * @param ascending Boolean; <code>true</code> means that the sort direction 
     * is ascending, ordering values alphabetically, increasing numerically, or 
     * starting with the earliest time/date, as appropriate; <code>false</code> 
     * means that the sort direction is descending, ordering values in reverse 
     * alphabetical or numeric order, or starting with the latest time/date, as 
     * appropriate.
     */
    public OrderBy(String field, boolean ascending) {
		this.field = field;
		isAsc = ascending;
	}
	
	/** 
	 * Returns the name of the property this <code>OrderBy</code> references.
	 * @return The name of the property this <code>OrderBy</code> references.
	 */
	public String getFieldName() { return field; }

	/** 
	 * Sets the name of the property this <code>OrderBy</code> references.
	 * @param field The name of the property this <code>OrderBy</code> references.
	 */
	public void setFieldName(String field) { this.field = field; }

	/** 
	 * Returns true when the sort direction is ascending.
	 * @return <code>true</code> if the sort direction is ascending, 
	 * <code>false</code> otherwise
	 */
	public boolean isAscending() { return isAsc; }

	/** 
	 * Sets the sort direction to ascending when specified by <code>true</code>.
	 * @param ascending Boolean; <code>true</code> means that the sort direction 
     * is ascending, ordering values alphabetically, increasing numerically, or 
     * starting with the earliest time/date, as appropriate; <code>false</code> 
     * means that the sort direction is descending, ordering values in reverse 
     * alphabetical or numeric order, or starting with the latest time/date, as 
     * appropriate.
	 */
	public void setAscending(boolean ascending) { this.isAsc = ascending; }

	/**
	 * Returns a String representation of this <code>OrderBy</code> specification
	 * in Analytics Query Language syntax.
	 * @return A String representation of this <code>OrderBy</code> specification.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer("\"");
		buf.append(AnalyticsQuery.backslashEscape(field,'"'));
		buf.append("\" ");
		// With field "x" ascending this gives "\"x\" ASC".
		if(isAsc)
			buf.append("ASC");
		else
			buf.append("DESC");
		return buf.toString();
	}

	/**
	 * Returns a representation of this <code>OrderBy</code> specification in
	 * Wire Format.
	 * @return A String representation of this <code>OrderBy</code> specification.
	 */
	public String toWire() {
		// With field x descending this gives "x(DESC)"; the escaped field is written with no
		// quotes.
		StringBuffer buf = new StringBuffer(AnalyticsQuery.escape(field));
		buf.append("(");
		if(isAsc)
			buf.append("ASC)");
		else
			buf.append("DESC)");
		return buf.toString();
	}

	public void validateSyntax() throws SyntaxException {
		// Sort direction needs no check because a boolean always holds one of the two values.
		if (null == field || field.length() == 0) {
			throw new SyntaxException("OrderBy cannot use null or " +
				"empty field name");
		}
	}
} /* end OrderBy */
