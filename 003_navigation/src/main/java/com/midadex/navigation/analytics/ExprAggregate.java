package com.midadex.navigation.analytics;

/**
 * Represents an aggregation expression such as SUM, MAX, etc.  Optionally an
 * aggregation expression can return only those contributions that match a given
 * filter.
 *
 */
public class ExprAggregate implements Expr {

    /**
     * Operators are compared by identity elsewhere, so only these shared instances should be used.
     * The package-private constructor keeps callers from making new ones.
     */
    public static final ExprAggregateOp SUM = new ExprAggregateOp("SUM");
    public static final ExprAggregateOp AVG = new ExprAggregateOp("AVG");
    public static final ExprAggregateOp VARIANCE = new ExprAggregateOp("VARIANCE");
    public static final ExprAggregateOp STDDEV = new ExprAggregateOp("STDDEV");
    public static final ExprAggregateOp MIN = new ExprAggregateOp("MIN");
    public static final ExprAggregateOp MAX = new ExprAggregateOp("MAX");
    public static final ExprAggregateOp COUNT = new ExprAggregateOp("COUNT");
    public static final ExprAggregateOp COUNTDISTINCT = new ExprAggregateOp("COUNTDISTINCT");
    public static final ExprAggregateOp MEDIAN = new ExprAggregateOp("MEDIAN");
    public static final ExprAggregateOp ARB = new ExprAggregateOp("ARB");

    private ExprAggregateOp exprAggregateOp;
    private Expr expr;
    private Filter filter;

    /**
     * Construct a new ExprAggregate.
     *
     * @param  exprAggregateOp function type
     * @param  expr subexpression
     */
    public ExprAggregate(ExprAggregateOp exprAggregateOp, Expr expr) {
        this.exprAggregateOp = exprAggregateOp;
        this.expr = expr;
    }

    /**
     * Set the function type.
     *
     * @param  exprAggregateOp function type
     */
    public void setFunction(ExprAggregateOp exprAggregateOp) {
        this.exprAggregateOp = exprAggregateOp;
    }

    /**
     * Get the function type.
     *
     * @return function type
     */
    public ExprAggregateOp getFunction() {
        return exprAggregateOp;
    }

    /**
     * Set the subexpression.
     *
     * @param  expr the subexpression
     */
    public void setExpr(Expr expr) {
        this.expr = expr;
    }

    /**
     * Get the subexpression.
     *
     * @return  the subexpression
     */
    public Expr getExpr() {
        return expr;
    }

    /**
     * Set the filter used to select input rows for this aggregation.
     *
     * @param filter the Filter
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /**
     * Get the filter used to select input rows for this aggregation.
     *
     * @return the Filter
     */
    public Filter getFilter() {
        return filter;
    }

    /**
     * Print this in human-readable format.
     *
     * @return   this in readable format.
     */
    public String toString() {
        // This assumes the operator and subexpression are non-null. Call validateSyntax first, or
        // a NullPointerException results.
        StringBuffer ret = new StringBuffer(exprAggregateOp.toString());
        ret.append("(");
        ret.append(expr.toString());
        ret.append(")");
        if (filter != null) {
            ret.append(" WHERE ");
            ret.append(filter.toString());
        }
        return ret.toString();
    }

    /**
     * Construct the query language for this Expression in wire format.
     *
     * @return  this expression in wire format.
     */
    public String toWire() {
        StringBuffer ret = new StringBuffer(exprAggregateOp.toWire());
        ret.append("(");
        ret.append(expr.toWire());
        ret.append(")");
        if(filter != null)
        {
            // The filter is optional. When it is present, its wire form is wrapped in W(...)
            // directly after the aggregated expression.
            ret.append("W(");
            ret.append(filter.toWire());
            ret.append(")");
        }
        return ret.toString();
    }

                        /**
                         * Verify syntactic validity of this object and all subobjects.
                         * Throws a SyntaxException on failure, otherwise does nothing.
                         */
    public void validateSyntax() throws SyntaxException {
        // The operator and subexpression are checked before recursing. The filter is validated
        // only when one is set.
        if (null == exprAggregateOp) {
            throw new SyntaxException("ExprAggregate must specify aggregation function type.");
        }
        if (null == expr) {
            throw new SyntaxException("ExprAggregate must have a subexpression.");
        }
        expr.validateSyntax();
        if(null != filter)
        {
            filter.validateSyntax();
        }
    }

    /**
     * Small class representing aggregate function types.
     */
    public static class ExprAggregateOp {
        private String name;

        public String toWire() {
            return name;
        }

        public String toString() {
            return name;
        }

        ExprAggregateOp(String name) {
            this.name = name;
        }
    }
}
