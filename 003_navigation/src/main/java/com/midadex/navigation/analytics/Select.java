package com.midadex.navigation.analytics;

/**
 * A field name and its corresponding expression.
 * 
 * A <code>Select</code> consists of a field name and its corresponding
 * <code>Expr</code> (expression) object.
 *
 */
public class Select implements QueryNode
{
	private String fieldName;
	private Expr expr;

    /**
     * Creates a Select with a field name and a property name (expression).
     * @param fieldName The field name of the derived property.
     * @param expr The Expr object to select on.
     */    public Select(String fieldName, Expr expr) {
		this.fieldName = fieldName;
		this.expr = expr;
	}

	/** 
	 * Names the property (expression).
	 * @param fieldName The field name.
	 */
	public void setFieldName(String fieldName) { 
		this.fieldName = fieldName; 
	}

	/** 
	 * Returns the name of the property (expression).
	 * @return The name of the query node.
	 */
	public String getFieldName() { return fieldName; }

	/** 
	 * Sets the property that this <code>Select</code> references (its expression).
	 * @param expr The expression.
	 */
	public void setExpr(Expr expr) { this.expr = expr; }

	/** 
	 * Returns the property that this <code>Select</code> references (the expression).
	 * @return The expression.
	 */
	public Expr getExpr() { return expr; }

	/** 
	 * Returns a String representation of this <code>Select</code>.
	 * @return A String representation of this <code>Select</code>.
	 */
	public String toString() {
		// Throws NullPointerException if expr is null; run validateSyntax before printing.
		return expr.toString() + " AS \"" +
			AnalyticsQuery.backslashEscape(fieldName, '"') + "\""; 
	}

	/** 
	 * Returns a representation of this <code>Select</code> in Wire Format.
	 * @return A String representation of this <code>Select</code>.
	 */
	public String toWire() {
		// The field name is wrapped in its own parentheses, and the expression's wire text follows
		// it directly.
		return "S((" + AnalyticsQuery.escape(fieldName) + ")" +
			expr.toWire() + ")";
	}

	public void validateSyntax() throws SyntaxException {
		if (null == fieldName || fieldName.length() == 0)
		{
			throw new SyntaxException("Select must specify the "+
				"derived property's name");
		}
		// A null expression is checked before recursing into it.
		if (null == expr)
		{
			throw new SyntaxException("Select must have an expression");
		}
		expr.validateSyntax();
	}
} /* end Select */
