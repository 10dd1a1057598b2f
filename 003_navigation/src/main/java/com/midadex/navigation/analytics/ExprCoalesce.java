package com.midadex.navigation.analytics;

/**
 * Represents a coalesce expression over a CoalesceList.
 */
public class ExprCoalesce implements Expr {

    private CoalesceList coalesceList;

    public ExprCoalesce(CoalesceList coalesceList) {
        this.coalesceList = coalesceList;
    }

    public CoalesceList getCoalesceList() {
        return coalesceList;
    }

    public void setCoalesceList(CoalesceList coalesceList) {
        this.coalesceList = coalesceList;
    }

                        /**
                         * Pretty print ths expr.
                         *
                         * @return   this expression in readable format.
                         */
    public String toString() {
        // This assumes coalesceList is non-null. validateSyntax reports that case as a
        // SyntaxException instead.
        return "COALESCE(" + coalesceList.toString() + ")";
    }

    /**
     * Construct the query language for this Expression in wire format.
     *
     * @return  this expression in wire format.
     */
    public String toWire() {
        return "COAL(" + coalesceList.toWire() + ")";
    }

                        /**
                         * Verify syntactic validity of this object and all subobjects.
                         * Throws a SyntaxException on failure, otherwise does nothing.
                         */
    public void validateSyntax() throws SyntaxException {
        if (null == coalesceList) {
            throw new SyntaxException("ExprCoalesce: must provide a CoalesceList");
        }
        coalesceList.validateSyntax();
    }
}
