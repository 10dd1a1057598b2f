package com.midadex.navigation.analytics;

/**
 * Specifies a grouping field and grouping depth.
 * 
 * A <code>GroupBy</code> can be added to a <code>GroupByList</code>.
 */
public class GroupBy implements QueryNode
{
	private String groupingKey;
	private int depth;

    /**
     * Creates a <code>GroupBy</code> for the specified grouping field.
     * @param groupingKey The name of the property on which the results are grouping.
     */
    public GroupBy(String groupingKey) {
		this.groupingKey = groupingKey;
		// A depth of 0 is the default, and toString leaves it out.
		this.depth = 0;
	}

    /**
     * Creates a <code>GroupBy</code> for the specified grouping field and depth. 
     * @param groupingKey The name of the property on which the results are grouping.
     * @param depth When grouping on hierarchical values (such as geographical 
     * locations), specifies the level of the hierarchy on which the results 
     * are grouping.
     */
    public GroupBy(String groupingKey, int depth) {
		this.groupingKey = groupingKey;
		this.depth = depth;
	}

	/**
	 * Specifies the name of the property on which the results are grouping.
	 * @param groupingKey  The name of the property on which the results are grouping.
	 */
	public void setFieldName(String groupingKey) { 
		this.groupingKey = groupingKey;
	}

	/**
	 * Returns the name of the property on which the results are grouping.
	 * @return The name of the property on which the results are grouping.
	 */
	public String getFieldName() { return groupingKey; }

	/**
	 * When grouping on hierarchical values (such as geographical locations), 
	 * specifies the level of the hierarchy on which the results are grouping.
	 * @param depth The level of the hierarchy on which the results are grouping.
	 */
	public void setDepth(int depth) { this.depth = depth; }

	/**
	 * Returns the level of the hierarchy on which the results are grouping.
	 * @return The level of the hierarchy on which the results are grouping. 
	 */
	public int getDepth() { return depth; }

    /**
     * Gets whether the current GroupBy instance is equal to another GroupBy
     * instance.
     * 
     * @param obj The other GroupBy instance to which you want to compare this
     *            instance.
     * @return <code>Boolean</code> true if <code>obj</code> is a GroupBy 
     *         instance with the same <code>groupingKey</code>, otherwise, 
     *         <code>false</code>.     */
    
    public boolean equals(Object obj) {
        // Equality depends only on the grouping key, so GroupBys that differ only in depth are
        // treated as equal. hashCode is not overridden to match.
        if ((obj == null) || (!(obj instanceof GroupBy))) {
            return false;
        }
        GroupBy gobj = (GroupBy) obj;
        // Two null keys count as equal; the next two checks cover the case where only one side is
        // null before equals is called.
        if(groupingKey == null && gobj.groupingKey == null) {
            return true;
        }
        if(groupingKey == null && gobj.groupingKey != null) {
            return false;
        }
        if(groupingKey != null && gobj.groupingKey == null) {
            return false;
        }
        return groupingKey.equals(gobj.groupingKey);
    }
    
	/**
	 * Returns a String representation of this <code>GroupBy</code> specification 
	 * in Analytics Query Language syntax.
	 * @return A String representation of this <code>GroupBy</code> specification.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer("\"");
		buf.append(AnalyticsQuery.backslashEscape(groupingKey,'"'));
		buf.append("\"");
		// With key "geo" and depth 2 this gives "\"geo\":2"; with depth 0 it gives "\"geo\"".
		if (depth != 0) {
			buf.append(":");
			buf.append(depth);
		}
		return buf.toString();
	}

	/**
	 * Returns a representation of this <code>GroupBy</code> specification in Wire Format.
	 * @return A String representation of this <code>GroupBy</code> specification.
	 */
	public String toWire() {
		// Wire form always writes the depth, including 0, as in "geo(0)".
		return AnalyticsQuery.escape(groupingKey) +
			"(" + depth + ")";
	}

	public void validateSyntax() throws SyntaxException {
		if (null == groupingKey || groupingKey.length() == 0) {
			throw new SyntaxException("GroupBy cannot have null or empty "+
				"grouping field name");
		}
		// Depth 0 is allowed; only negative values are rejected.
		if (depth < 0) {
			throw new SyntaxException("GroupBy cannot specify "+
				"negative grouping depth");
		}
	}
} /* end GroupBy */
