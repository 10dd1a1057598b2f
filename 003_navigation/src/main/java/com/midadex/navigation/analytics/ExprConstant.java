package com.midadex.navigation.analytics;

/**
 *  Represents a constant expression (String only).
 *
 */
public class ExprConstant implements Expr {

    private String value;

    /**
     * Construct an ExprConstant.
     *
     * @param  value    the constant
     */
    public ExprConstant(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

                        /**
                         * Construct the query language for this constant in readable format.
                         *
                         * @return   this expression in readable format.
                         */
    public String toString() {
        // The readable form is single-quoted with ' and \ backslash-escaped. The wire form below
        // uses % escaping instead.
        return "'" + AnalyticsQuery.backslashEscape(value, '\'') + "'";
    }


    /**
     * Construct the query language for this Expression in wire format.
     *
     * @return  this expression in wire format.
     */
    public String toWire() {
        return "CONST(" + AnalyticsQuery.escape(value) + ")";
    }

                        /**
                         * Verify syntactic validity of this object and all subobjects.
                         * Throws a SyntaxException on failure, otherwise does nothing.
                         */
    public void validateSyntax() throws SyntaxException {
        // An empty string is rejected as well as null, so a constant always carries at least one
        // character.
        if (null == value || 0 == value.length()) {
            throw new SyntaxException("ExprConstant:  value is null or empty");
        }
    }
}
