package com.midadex.navigation.analytics;

/**
 * Represents mathematical functions that operate on some subexpression.
 * Some of these require an additional parameter (ROUND, TRUNC, LAG, LEAD and
 * EXTRACT).
 *
 */
public class ExprFunction implements Expr {

    public static final ExprFunctionOp ABS = new ExprFunctionOp("ABS");
    public static final ExprFunctionOp CEIL = new ExprFunctionOp("CEIL");
    public static final ExprFunctionOp COS = new ExprFunctionOp("COS");
    public static final ExprFunctionOp EXP = new ExprFunctionOp("EXP");
    public static final ExprFunctionOp EXTRACT = new ExprFunctionOp("EXTRACT");
    public static final ExprFunctionOp FLOOR = new ExprFunctionOp("FLOOR");
    public static final ExprFunctionOp LAG = new ExprFunctionOp("LAG");
    public static final ExprFunctionOp LEAD = new ExprFunctionOp("LEAD");
    public static final ExprFunctionOp LN = new ExprFunctionOp("LN");
    public static final ExprFunctionOp ROUND = new ExprFunctionOp("ROUND");
    public static final ExprFunctionOp SIGN = new ExprFunctionOp("SIGN");
    public static final ExprFunctionOp SIN = new ExprFunctionOp("SIN");
    public static final ExprFunctionOp SQRT = new ExprFunctionOp("SQRT");
    public static final ExprFunctionOp TAN = new ExprFunctionOp("TAN");
    public static final ExprFunctionOp TO_DURATION = new ExprFunctionOp("TO_DURATION");
    public static final ExprFunctionOp TRUNC = new ExprFunctionOp("TRUNC");

    /**
     * Date-part codes used as param for TRUNC and EXTRACT. DATE is an alias of DAY_OF_MONTH, so
     * both print as DAY_OF_MONTH.
     */
    public static final int SECOND = 1;
    public static final int MINUTE = 2;
    public static final int HOUR = 3;
    public static final int DAY_OF_WEEK = 4;
    public static final int DAY_OF_MONTH = 5;
    public static final int DAY_OF_YEAR = 6;
    public static final int DATE = DAY_OF_MONTH;
    public static final int WEEK = 7;
    public static final int MONTH = 8;
    public static final int QUARTER = 9;
    public static final int YEAR = 10;

    private ExprFunctionOp function;
    private Expr expr;
    /**
     * The meaning depends on the function. It is a date-part code for TRUNC and EXTRACT, and a
     * plain integer for ROUND, LAG and LEAD. For other functions it is ignored.
     */
    private int param;

    /**
     * Construct a new ExprFunction.
     *
     * @param  function  the function to apply
     * @param  expr      the subexpression
     * @param  param     generic parameter
     */
    public ExprFunction(ExprFunctionOp function, Expr expr, int param) {
        this.function = function;
        this.expr = expr;
        this.param = param;
    }

    /**
     * Set the function used in this expression.
     *
     * @param  function   the function to be applied
     */
    public void setFunction(ExprFunctionOp function) {
        this.function = function;
    }

    /**
     * Get the function applied in this expression.
     *
     * @return  the function
     */
    public ExprFunctionOp setFunction() {
        return function;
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
                         * Construct the query language for this Expression in readable format.
                         *
                         * @return   this expression in readable format.
                         */
    public String toString() {
        StringBuffer ret = new StringBuffer(function.toString());
        ret.append("(");
        ret.append(expr.toString());
        // TRUNC and EXTRACT print the date-part name. A param outside 1 to 10 makes toString throw
        // a SyntaxException rather than print.
        if (function == TRUNC || function == EXTRACT) {
            ret.append(", ");
            switch (param) {
            case SECOND:
                ret.append("SECOND");
                break;
            case MINUTE:
                ret.append("MINUTE");
                break;
            case HOUR:
                ret.append("HOUR");
                break;
            case DAY_OF_WEEK:
                ret.append("DAY_OF_WEEK");
                break;
            case DAY_OF_MONTH:
                ret.append("DAY_OF_MONTH");
                break;
            case DAY_OF_YEAR:
                ret.append("DAY_OF_YEAR");
                break;
            case WEEK:
                ret.append("WEEK");
                break;
            case MONTH:
                ret.append("MONTH");
                break;
            case QUARTER:
                ret.append("QUARTER");
                break;
            case YEAR:
                ret.append("YEAR");
                break;
            default:
                throw new SyntaxException("Expected a DATE/TIME constant, invalid value =" + param);
            }
        } else if (function == ROUND || function == LAG || function == LEAD) {
            ret.append(", ");
            ret.append(param);
        }
        ret.append(")");
        return ret.toString();
    }

    /**
     * Construct the query language for this Expression in wire format.
     *
     * @return  this expression in wire format.
     */
    public String toWire() {
        StringBuffer ret = new StringBuffer(function.toWire());
        ret.append("(");
        ret.append(expr.toWire());
        ret.append(")");
        // On the wire the parameter is always numeric, e.g. TRUNC(x)(10) for YEAR. An out-of-range
        // code is not checked here, unlike toString.
        if (function == ROUND || function == TRUNC || function == EXTRACT || function == LAG || function == LEAD) {
            ret.append("(");
            ret.append(param);
            ret.append(")");
        }
        return ret.toString();
    }

                        /**
                         * Verify syntactic validity of this object and all subobjects.
                         * Throws a SyntaxException on failure, otherwise does nothing.
                         */
    public void validateSyntax() throws SyntaxException {
        if (null == function) {
            throw new SyntaxException("ExprFunction: must specify function type");
        }
        if (null == expr) {
            throw new SyntaxException("ExprFunction: must specify a subexpression");
        }
        // LAG and LEAD accept only an ExprKey subexpression. The param value itself is not
        // validated here.
        if ((LAG == function || LEAD == function) && !(expr instanceof ExprKey)) {
            throw new SyntaxException("ExprFunction: LAG and LEAD must have a" +
                                      " subexpression of type 'Key'");
        }
        expr.validateSyntax();
    }

    /**
     * Small class representing function types.
     */
    public static class ExprFunctionOp {
        private String name;

        public String toWire() {
            return name;
        }

        public String toString() {
            return name;
        }

        ExprFunctionOp(String name) {
            this.name = name;
        }
    }
}
