package com.midadex.navigation.analytics;

/**
 * An operator that models a comparison between a property (specified in
 * <code>fieldName</code>) and a
 * <code>String</code> (specified in <code>value</code>). 
 */
public class FilterCompare implements Filter
{
	/** Returns true when:  {property} = {value}. */
    public static final FilterCompareOp EQ = new FilterCompareOp("=","EQ");	

	/** Returns true when:  {property} &lt;> {value}, meaning that 
	 * the two values are not equal */
	public static final FilterCompareOp NEQ = new FilterCompareOp("<>","NEQ");	

	/** Returns true when:  {property} &lt; {value}. */
	public static final FilterCompareOp LT = new FilterCompareOp("<","LT");

	/** Returns true when:  {property} &lt;= {value}. */
	public static final FilterCompareOp LTE = new FilterCompareOp("<=","LTE");

	/** Returns true when:  {property} &gt; {value}. */
	public static final FilterCompareOp GT = new FilterCompareOp(">","GT");

	/** Returns true when:  {property} &gt;= {value}. */
	public static final FilterCompareOp GTE = new FilterCompareOp(">=","GTE");

	/** Returns true when the property value is null */
	public static final FilterCompareOp IS_NULL = new FilterCompareOp(" IS NULL", 
																	  "NULL");

	/** Returns true when the property value is not null */
	public static final FilterCompareOp IS_NOT_NULL = 
		new FilterCompareOp(" IS NOT NULL", "NOTNULL");

	/** Returns the numeric value of the dimension dvalid specified in <code>value</code>. */
	public static final FilterCompareOp DVAL =  
		new FilterCompareOp(" DVAL", "DVAL");
	
	/* The name of the compared field */
	private String fieldName;

	/* A Boolean comparison operation such as LT, EQ, GT, etc. */
	private FilterCompareOp function;

	/* The value that the <code>function</code> compares values against */
	private String value;

	/**
	 * Creates a FilterCompare for the specified field name, operator, and value.
	 * 
	 * @param fieldName The name of the field for which this comparison predicate is constructed.
	 * @param function The comparison operator for this predicate.
	 * @param value The value against which field values are compared.
	 */
	public FilterCompare(String fieldName, FilterCompareOp function, String value) {
		this.fieldName = fieldName;
		this.function = function;
		this.value = value;
	}

	/**
	 * Returns the name of the field for which this comparison predicate is constructed.
	 * 
	 * @return the field name.
	 */
	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Sets the name of the field for which this comparison predicate is constructed.
	 * @param fieldName The name of  the field.
	 */
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	/**
	 * Returns the comparison operator for this predicate.
	 * @return The comparison operator for this predicate.
	 */
	public FilterCompareOp getFunction() {
		return function;
	}

	/**
	 * Sets the comparison operator for this predicate.
	 * @param function The comparison operator for this predicate.
	 */
	public void setFunction(FilterCompareOp function) {
		this.function = function;
	}

	/**
	 * Returns the value against which field values are compared.
	 * @return The value against which field values are compared.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Sets the value against which field values are compared.
	 * @param value The value.
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns a representation of this predicate in Analytics Query Language syntax.
	 * @return A String representation of this predicate.
	 */
	public String toString() {
		// Null checks have no field value, so the operator text is appended straight after the
		// quoted field name and the value is left out.
		if (function == IS_NULL || function == IS_NOT_NULL) {
			return "(\"" + AnalyticsQuery.backslashEscape(fieldName, '"') + 
				"\"" + function.toString() + ")";
		}
		else if(function == DVAL) {
			return "(DVAL(" + value + "))";
		}
		else {
			// Field names go in double quotes and values in single quotes, each escaped only for
			// its own quote character.
			return
				"(\"" + AnalyticsQuery.backslashEscape(fieldName, '"') +
				"\"" + function.toString() + 
				"'" + AnalyticsQuery.backslashEscape(value, '\'') + "')"; 
		}
	}

	/**
	 * Returns a representation of this predicate in Wire Format.
	 * @return A String representation of this predicate.
	 */
	public String toWire() {
		// Null checks send an empty second group "()" in place of a value.
		if(function == IS_NULL || function == IS_NOT_NULL) {
			return function.toWire() + "((" + AnalyticsQuery.escape(fieldName)
				+ ")())";
		}
		else if(function == DVAL) {
			// The DVAL value is written unescaped, so it must already be in the wire form the
			// server expects.
			return function.toWire() + "(" + value + ")";
		}
		else {
			return function.toWire() + "((" 
				+ AnalyticsQuery.escape(fieldName) + ")(" +
				AnalyticsQuery.escape(value) + "))";
		}
	}

	/**
	 * Operators are compared by identity, so only the shared constants are recognized.
	 */
	public void validateSyntax() throws SyntaxException {
		// A null operator is rejected first, because the checks below compare against it.
		if(function == null) {
			throw new SyntaxException(
				"FilterCompare must specify type of comparison");
		}
		else if(function != DVAL) {
			if (fieldName == null || fieldName.length() == 0) {
				throw new SyntaxException(
					"FilterCompare: fieldName is null or empty");
			}
		}
		// Every operator except the two null checks needs a non-empty value, DVAL included.
		if(function != IS_NULL && function != IS_NOT_NULL) {
			if (value == null || value.length() == 0) {
				throw new SyntaxException(
					"FilterCompare: value is null or empty");
			}
		}
	}
	
	/**
	 * Instances can only be built inside this package, so the constants above are the full set and
	 * identity comparison holds.
	 */
	public static class FilterCompareOp
	{
		private String toStringName;

		private String toWireName;

		/**
		 * Returns the name of the operator in Wire Format.
		 * @return The name of the operator in Wire Format.
		 */
		public String toWire() {
			return toWireName;
		}

		/**
		 * Returns a String representation of this <code>FilterCompareOp</code>.
		 * @return A String representation of this <code>FilterCompareOp</code>.
		 */
		public String toString() {
			return toStringName;
		}

		/**
		 * toStringName is appended directly after the quoted field, so names that need a leading
		 * space carry it themselves.
		 */
		FilterCompareOp(String toStringName, String toWireName) {
			this.toStringName = toStringName;
			this.toWireName = toWireName;
		}
	} /* end FilterCompareOp */
} /* end FilterCompare */
