package com.midadex.navigation.analytics;

/**
 * Represents a reference to a property (or to a field of a previous statement) by name.
 *
 */
public class ExprKey implements Expr {

    /**
     * Kept unescaped; toString() adds quotes and backslashes that AnalyticsParser removes again,
     * so a"b round-trips as "a\"b".
     */
    private String name;

    /**
     * Construct an ExprKey.
     *
     * @param  name    the name of the property
     */
    public ExprKey(String name) {
        // The name may stay null until validateSyntax is called.
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

                        /**
                         * Construct the query language for this key in readable format.
                         *
                         * @return   this expression in readable format.
                         */
    public String toString() {
        // Double-quoted like every other field name, with " and \ backslash-escaped, e.g. "a\"b".
        return "\"" + AnalyticsQuery.backslashEscape(name, '"') + "\"";
    }

    /**
     * Construct the query language for this Expression in wire format.
     *
     * @return  this expression in wire format.
     */
    public String toWire() {
        return "KEY(" + AnalyticsQuery.escape(name) + ")";
    }

                        /**
                         * Verify syntactic validity of this object and all subobjects.
                         * Throws a SyntaxException on failure, otherwise does nothing.
                         */
    public void validateSyntax() throws SyntaxException {
        // Only this method rejects a null or empty name; the writers do not check it.
        if (null == name || 0 == name.length()) {
            throw new SyntaxException("ExprKey:  name is null or empty");
        }
    }
}
