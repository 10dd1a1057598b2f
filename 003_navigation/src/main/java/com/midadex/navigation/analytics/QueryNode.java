package com.midadex.navigation.analytics;

/**
 *A query component, such as a filter or selection, that can be included in
 *an analytics query. <code>Statement</code> combines the components
 *represented by each <code>QueryNode</code> to form a complete query.
 *
 *A component can be converted to two different representations: a human-readable
 *format, and an alternative format that the server can parse more efficiently.
 */
public interface QueryNode
{
	/**
	 *Returns a representation of this <code>QueryNode</code> that is ready to execute,
	 *and is more human-readable, though less compact or efficient, than that returned
	 *by {@link #toWire}.
	 *@return A human-readable representation of this <code>QueryNode</code>.
	 */
	public String toString();

	/**
	 *Returns a representation of this <code>QueryNode</code> that is ready to execute,
	 *and is more compact and efficient, but slightly less readable, than that returned
	 *by {@link #toString}.
	 *@return A compact, efficient, but less human-readable representation of the query node.
	 */
	public String toWire();

	/**
	 *Validates the syntax of this <code>QueryNode</code>.  This method should be invoked
	 *after a <code>QueryNode</code> is created or updated, and if validation fails an
	 *exception is thrown.
	 *
	 *@throws SyntaxException The exception that is thrown if syntax validation fails.
	 */
	public void validateSyntax() throws SyntaxException;
} /* end QueryNode */
