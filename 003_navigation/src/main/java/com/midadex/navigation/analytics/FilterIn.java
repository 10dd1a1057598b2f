package com.midadex.navigation.analytics;

/**
 * A predicate that tests whether a dimension value belongs to a particular
 * lookup table.
 */
public class FilterIn implements Filter
{
	private String tableName;
	private LookupList lookupList;

    /**
     * Creates a new <code>FilterIn</code> predicate for a specified lookup table.
     * @param tableName The name of the lookup table.
     * @param lookupList The lookup keys that will be used to look up values.
     */
    public FilterIn(String tableName, LookupList lookupList) {
		this.tableName = tableName;
		this.lookupList = lookupList;
	}

	/**
	 * Returns the name of the lookup table.
	 * @return The name of the lookup table.
	 */
	public String getTableName() { return tableName; }

	/**
	 * Sets the name of the lookup table.
	 * @param tableName The name of the lookup table.
	 */
	public void setTableName(String tableName) { this.tableName = tableName; }

	/**
	 * Returns the lookup keys that will be used to look up values.
	 * @return The lookup keys that will be used to look up values.
	 */
	public LookupList getLookupList() { return lookupList; }

	/**
	 * Sets the lookup keys that will be used to look up values.
	 * @param lookupList The lookup keys that will be used to look up values.
	 */
	public void setLookupList(LookupList lookupList) { this.lookupList = lookupList; }

	/**
	 * Returns a String representation of this <code>FilterIn</code>.
	 * @return A String representation of this <code>FilterIn</code>.
	 */
	public String toString() {
		// This form does not escape the table name, unlike toWire.
		return "[" + lookupList.toString() + "] IN " + tableName; 
	}

	/**
	 * Returns a representation of this <code>FilterIn</code> in Wire Format.
	 * @return A String representation of this <code>FilterIn</code>.
	 */
	public String toWire() {
		// The lookup list's wire text follows the escaped table name with no separator.
		return "IN(" + AnalyticsQuery.escape(tableName) + lookupList.toWire() +
			")";
	}

	/**
	 * The table name is checked before the list, so an empty name is reported even when the list
	 * is also missing.
	 */
	public void validateSyntax() throws SyntaxException {
		if (null == tableName || tableName.length() == 0)
		{
			throw new SyntaxException("IN filter: " +
				" table name is null or empty");
		}
		if (null == lookupList)
		{
			throw new SyntaxException("IN filter: null LookupList");
		}
		// Validation of the keys is left to the list.
		lookupList.validateSyntax();
	}
} /* end FilterIn */
