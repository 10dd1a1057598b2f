package com.midadex.navigation.analytics;

/**
 * Represents a search/lookup of a table.
 *
 */
public class ExprLookup implements Expr {

    private String tableName;
    private String fieldName;
    private LookupList lookupList;

    /**
     * Construct a new ExprLookup.
     *
     * @param  tableName     name of table to search
     * @param  lookupList    values to look for
     * @param  fieldName     name of field in table
     */
    public ExprLookup(String tableName, String fieldName, LookupList lookupList) {
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.lookupList = lookupList;
    }

    /**
     * Get the table name.
     *
     * @return table name
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Set the table name.
     *
     * @param  name  the table name
     */
    public void setTableName(String name) {
        tableName = name;
    }

    /**
     * Get the field name.
     *
     * @return field name
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Set the field name.
     *
     * @param name the field name
     */
    public void setFieldName(String name) {
        fieldName = name;
    }

    /**
     * Get the LookupList
     *
     * @return lookupList
     */
    public LookupList getLookupList() {
        return lookupList;
    }

    /**
     * Set the LookupList
     *
     * @param    lookupList
     */
    public void setLookupList(LookupList lookupList) {
        this.lookupList = lookupList;
    }

                        /**
                         * Construct the query language for this Expression in readable format.
                         *
                         * @return   this expression in readable format.
                         */
    public String toString() {
        // The readable form is table[lookups]."field". Only the field name is quoted, and neither
        // name is escaped here.
        return tableName + "[" + lookupList.toString() + "].\"" + fieldName + "\"";
    }

    /**
     * Construct the query language for this Expression in wire format.
     *
     * @return  this expression in wire format.
     */
    public String toWire() {
        StringBuffer ret = new StringBuffer("LOOK(");
        // The pieces are table, lookup list, then field, in that order with no separators. Both
        // names are %-escaped so parentheses in them cannot break the framing.
        ret.append(AnalyticsQuery.escape(tableName));
        ret.append(lookupList.toWire());
        ret.append(AnalyticsQuery.escape(fieldName));
        ret.append(")");
        return ret.toString();
    }

                        /**
                         * Verify syntactic validity of this object and all subobjects.
                         * Throws a SyntaxException on failure, otherwise does nothing.
                         */
    public void validateSyntax() throws SyntaxException {
        // Both names must be non-empty before the lookup list is checked.
        if (null == tableName || 0 == tableName.length()){
            throw new SyntaxException("ExprLookup: table name is null or empty");
        }
        if (null == fieldName || 0 == fieldName.length()){
            throw new SyntaxException("ExprLookup: field name is null or empty");
        }
        if (null == lookupList) {
            throw new SyntaxException("ExprLookup: must provide a LookupList");
        }
        lookupList.validateSyntax();
    }
}
