package com.midadex.navigation.analytics;

/**
 * An analytics query statement that can be DEFINE or RETURN:
 * 	 - DEFINE specifies a query, but does not return results, allowing 
 *		   subsequent statements to refer to this one as a sub-query.
 * 	  - RETURN returns the results of a query.
 *  
 * This <code>Statement</code> builds on many other concepts defined in 
 * this package, using previously declared properties to:
 * 
 *   * Filter properties prior to aggregation (using <code>WHERE</code>).
 *   * Define new properties (using <code>SELECT</code>).
 *   * Aggregate properties within groups, much like SQL's <code>GROUP BY</code> 
 *     statement (using <code>GROUP BY</code>).
 *   * Sort the results based on a value (using <code>ORDER BY</code>).
 *   * Filter the aggregated properties after aggregation, similar to SQL's 
 *     <code>WHERE</code> clause (using <code>HAVING</code>)
 * 
 */
public class Statement implements QueryNode
{
	/**
	 * Every clause is optional and null means it is left out, except the select list, which
	 * validateSyntax requires.
	 */
	private SelectList selectList = null;
	private Filter whereFilter = null;
	private Filter havingFilter = null;
	private GroupByList groupByList = null;
	private OrderByList orderByList = null;
	private String name = null;
	private boolean shown = true;
	private String fromStatementName = null;
	private int firstRow = 0;
	/**
	 * firstRow and numRows are only written out when paged is true.
	 */
	private int numRows = 0;
	private boolean paged = false;

	/** Requests the specified rows in the query result.
	 * @param firstRecord The first record to return.
	 * @param numRecords The number of records to return.
	 */
	public void setReturnRows(int firstRecord, int numRecords)
	{
		// Once set, paging stays on, because nothing shown here clears the flag.
		this.paged = true;
		this.firstRow = firstRecord;
		this.numRows = numRecords;
	}

	/** Indicates whether or not paging is occurring.
	 * @return <code>true</code> if paging is occurring;
	 * <code>false</code> otherwise.
	 * */
	public boolean isPaged()
	{
		return paged;
	}

	/** The first record to return in the results.
	 * @return The first record to return.
	 */
	public int getFirstPage()
	{
		return firstRow;
	}

	/** The number of records to return.
	 * @return The number of records to return.
	 */
	public int getPagesRequested()
	{
		return numRows;
	}

	/** 
	 * Specifies the name of a sub-query that this <code>Statement</code> 
	 * queries against.  A <code>Statement</code> can refer to base data, 
	 * or to the result of a previous <code>Statement</code> using the 
	 *  <code>FROM</code> keyword.
	 * @param fromStatementName The name of the sub-query.
	 */
	public void setFromStatementName(String fromStatementName) {
		this.fromStatementName = fromStatementName;
	}

	/** 
	 * Returns the name of a <code>Statement</code>'s  sub-query.
	 * @return The name of the sub-query.
	 */
	public String getFromStatementName() { return fromStatementName; }

	/** 
	 * Named result sets (which refer to the result of a <code>Statement</code>) 
	 * can be referenced in subsequent statements using the <code>FROM</code>  
	 * syntax.
	 * @param name The name of the result set.
	 */
	public void setName(String name) { this.name = name; }

	/**
	 * Returns the name of the result set of this <code>Statement</code>. 
	 * @return The name of the result set.
	 */
	public String getName() { return name; }

	/** 
	 * <code>RETURN</code> is shown if true, <code>DEFINE</code> if false.
	 * @param shown Whether or not to return the query output.
	 */
	public void setShown(boolean shown) { this.shown = shown; }

	/** 
	 * Indicates whether or not the query output is returned.
	 * @return True if the query output is returned; false if not.
	 */
	public boolean isShown() { return shown; }

	/** 
	 * Specifies the <code>SELECT</code> list for this <code>Statement</code>.
	 * @param selectList The <code>SELECT</code> list for this <code>Statement</code>.
	 */
	public void setSelectList(SelectList selectList) {
		this.selectList = selectList;
	}

	/**
	 * Returns the <code>SELECT</code> list for this <code>Statement</code>.
	 * @return The <code>SELECT</code> list for this <code>Statement</code>.
	 */
	public SelectList getSelectList() { return selectList; }

	/** 
	 * Specifies the <code>WHERE</code> filter.
	 * @param whereFilter The <code>WHERE</code> filter.
	 */
	public void setWhereFilter(Filter whereFilter) {
		this.whereFilter = whereFilter;
	}

	/**
	 * Returns the <code>WHERE</code> filter.
	 * @return The <code>WHERE</code> filter.
	 */
	public Filter getWhereFilter() { return whereFilter; }

	/** 
	 * Specifies the <code>HAVING</code> filter.
	 * @param havingFilter The <code>HAVING</code> filter.
	 */
	public void setHavingFilter(Filter havingFilter) {
		this.havingFilter = havingFilter;
	}

	/**
	 * Returns the <code>HAVING</code> filter.
	 * @return The <code>HAVING</code> filter.
	 */
	public Filter getHavingFilter() { return havingFilter; }

	/** 
	 * Specifies the <code>GROUP BY</code> list.
	 * @param gbList The <code>GROUP BY</code> list.
	 */
	public void setGroupByList(GroupByList gbList) { groupByList = gbList; }

	/**
	 * Returns the <code>GROUP BY</code> list.
	 * @return The <code>GROUP BY</code> list.
	 */
	public GroupByList getGroupByList() { return groupByList; }

	/** 
	 * Specify the <code>ORDER BY</code> list: the sort order in which 
	 * results will be presented.
	 * @param obList The <code>ORDER BY</code> list.
	 */
	public void setOrderByList(OrderByList obList) { orderByList = obList; }

	/**
	 * Returns the <code>ORDER BY</code> list: the sort order in which 
	 * results will be presented.
	 * @return The <code>ORDER BY</code> list.
	 */
	public OrderByList getOrderByList() { return orderByList; }

	/** 
	 * Returns a String representation of this <code>Statement</code>.
	 * @return A String representation of this <code>Statement</code>.
	 */
	public String toString() {
		// The clauses are printed in the order SELECT, FROM, WHERE, GROUP BY, HAVING, ORDER BY,
		// PAGE.
		StringBuffer buf = new StringBuffer();
		if(shown)
			buf.append("RETURN ");
		else
			buf.append("DEFINE ");
		buf.append("\"");
		buf.append(AnalyticsQuery.backslashEscape(name, '"'));
		// With no select list this ends at "AS".
		buf.append("\" AS");
		if(selectList != null) {
			buf.append(" ");
			buf.append(selectList.toString());
		}
		if(fromStatementName != null) {
			buf.append(" FROM \"");
			buf.append(AnalyticsQuery.backslashEscape(fromStatementName, '"'));
			buf.append("\"");
		}
		if(whereFilter != null) {
			buf.append(" WHERE ");
			buf.append(whereFilter.toString());
		}
		if(groupByList != null) {
			buf.append(" ");
			buf.append(groupByList.toString());
		}
		if(havingFilter != null) {
			buf.append(" HAVING ");
			buf.append(havingFilter.toString());
		}
		if (orderByList != null) {
			buf.append(" ");
			buf.append(orderByList.toString());
		}
		// With setReturnRows(10, 5) this appends " PAGE(10, 5)".
		if (paged)
		{
			buf.append(" PAGE(");
			buf.append(firstRow);
			buf.append(", ");
			buf.append(numRows);
			buf.append(")");
		}
		return buf.toString();
	}

	/** 
	 * Returns a String representation of this <code>Statement</code> in 
	 * Wire Format.
	 * @return A String representation of this <code>Statement</code>.
	 */
	public String toWire() {
		// The wire order differs from the readable form: the group list comes before the select
		// list.
		StringBuffer buf = new StringBuffer("A(");
		// A null name is written as the text "null", while toString passes it on to
		// backslashEscape.
		if(name != null) {
			buf.append(AnalyticsQuery.escape(name));
			buf.append("(");
		}
		else
			buf.append("null(");
		if(shown)
			buf.append("T)");
		else
			buf.append("F)");
		// An empty FROM name is left out here, but toString still writes it as "\"\"".
		if(fromStatementName != null && fromStatementName.length() > 0) {
			buf.append("FR(");
			buf.append(AnalyticsQuery.escape(fromStatementName));
			buf.append(")");
		}
		if(groupByList != null) {
			buf.append("GBL(");
			buf.append(groupByList.toWire());
			buf.append(")");
		}
		if(selectList != null) {
			buf.append("SL(");
			buf.append(selectList.toWire());
			buf.append(")");
		}
		if(whereFilter != null) {
			buf.append("W(");
			buf.append(whereFilter.toWire());
			buf.append(")");
		}
		if(havingFilter != null) {
			buf.append("H(");
			buf.append(havingFilter.toWire());
			buf.append(")");
		}
		if (orderByList != null) {
			buf.append("OBL(");
			buf.append(orderByList.toWire());
			buf.append(")");
		}
		// With setReturnRows(10, 5) this appends "rows(10(5))".
		if (paged)
		{
			buf.append("rows(");
			buf.append(firstRow);
			buf.append("(");
			buf.append(numRows);
			buf.append("))");
		}
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Paging values and the FROM name are not checked here.
	 */
	public void validateSyntax() throws SyntaxException {
		if(null == name || name.length() == 0) {
			throw new SyntaxException("Statement is not named");
		}
		if(null == selectList) {
			throw new SyntaxException("Statement must have a select "+
				"list");
		}
		// The select list is validated before the optional clauses, so its errors are reported
		// first.
		selectList.validateSyntax();
		if(null != whereFilter) {
			whereFilter.validateSyntax();
		}
		if(null != groupByList) {
			groupByList.validateSyntax();
		}
		if(null != havingFilter) {
			havingFilter.validateSyntax();
		}
		if(null != orderByList)
			orderByList.validateSyntax();
	}
} /* end Statement */
