package com.midadex.navigation.analytics;

/**
 * Represents numerical expressions that operate on two subexpressions.
 *
 */
public class ExprBinary implements Expr {

    /**
     * Instances are matched by reference in toString. Only these constants get the special
     * rendering.
     */
    public static final ExprBinaryOp PLUS = new ExprBinaryOp("PLUS");
    public static final ExprBinaryOp MINUS = new ExprBinaryOp("MINUS");
    public static final ExprBinaryOp MULTIPLY = new ExprBinaryOp("MULTIPLY");
    public static final ExprBinaryOp DIVIDE = new ExprBinaryOp("DIVIDE");
    public static final ExprBinaryOp LOG = new ExprBinaryOp("LOG");
    public static final ExprBinaryOp MOD = new ExprBinaryOp("MOD");
    public static final ExprBinaryOp POWER = new ExprBinaryOp("POWER");
    public static final ExprBinaryOp ROUND = new ExprBinaryOp("ROUND");
    public static final ExprBinaryOp TRUNC = new ExprBinaryOp("TRUNC");

    private ExprBinaryOp function;
    private Expr lhs;
    private Expr rhs;

    /**
     * Construct an instance of ExprBinary.
     *
     * @param  function   the function to be applied to the arguments
     * @param  lhs        one argument
     * @param  rhs        the other argument
     */
    public ExprBinary(ExprBinaryOp function, Expr lhs, Expr rhs) {
        this.function = function;
        this.lhs = lhs;
        this.rhs = rhs;
    }

    /**
     * Set first argument of this expression.
     *
     * @param  lhs   first argument
     */
    public void setLhs(Expr lhs) {
        this.lhs = lhs;
    }

    /**
     * Get first argument of this expression.
     *
     * @return  first argument
     */
    public Expr getLhs() {
        return lhs;
    }

    /**
     * Set second argument of this expression.
     *
     * @param  rhs   second argument
     */
    public void setRhs(Expr rhs) {
        this.rhs = rhs;
    }

    /**
     * Get second argument of this expression.
     *
     * @return  second argument
     */
    public Expr getRhs() {
        return rhs;
    }

    /**
     * Set the function to be used for this expression.
     *
     * @param  function   the function to be applied to the arguments
     */
    public void setFunction(ExprBinaryOp function) {
        this.function = function;
    }

    /**
     * Get the function used in this expression.
     *
     * @return  the function used in this expression.
     */
    public ExprBinaryOp getFunction() {
        return function;
    }

                        /**
                         * Construct the query language for this Expression in readable format.
                         *
                         * @return   this expression in readable format.
                         */
    public String toString() {
        StringBuffer ret = new StringBuffer();

        // These operators print in function-call form, e.g. POWER(x, 2). The arithmetic ones print
        // infix, e.g. (x + y).
        if (function == LOG || function == MOD || function == POWER || function == ROUND ||
            function == TRUNC) {
            ret.append(function.toString());
            ret.append("(");
            ret.append(lhs.toString());
            ret.append(", ");
            ret.append(rhs.toString());
            ret.append(")");
        } else {
            ret.append("(");
            ret.append(lhs.toString());
            ret.append(function.toString());
            ret.append(rhs.toString());
            ret.append(")");
        }

        return ret.toString();
    }

    /**
     * Construct the query language for this Expression in wire format.
     *
     * @return  this expression in wire format.
     */
    public String toWire() {
        // The two operands are concatenated without a separator. This relies on each operand's
        // wire form being self-delimiting, e.g. PLUS(KEY...CONST(1)).
        return function.toWire() + "(" + lhs.toWire() + rhs.toWire() + ")";
    }

                        /**
                         * Verify syntactic validity of this object and all subobjects.
                         * Throws a SyntaxException on failure, otherwise does nothing.
                         */
    public void validateSyntax() throws SyntaxException {
        if (null == function) {
            throw new SyntaxException("ExprBinary: must specify binary function");
        }
        if (null == lhs) {
            throw new SyntaxException("ExprBinary: must specify left-hand side");
        }
        if (null == rhs) {
            throw new SyntaxException("ExprBinary: must specify right-hand side");
        }
        lhs.validateSyntax();
        rhs.validateSyntax();
    }

    /**
     * Small class representing function types.
     */
    public static class ExprBinaryOp {
        private String name;

        public String toWire() {

            // ROUND and TRUNC are sent as BROUND and BTRUNC on the wire. This keeps them distinct
            // from the one-argument ExprFunction ROUND and TRUNC, which send their plain names.
            if (name.equals("ROUND")) {
                return "BROUND";
            }
            else if (name.equals("TRUNC")) {
                return "BTRUNC";
            }

            return name;
        }

        public String toString() {

            // Arithmetic names map to padded infix symbols for readable output. All other names
            // print as-is.
            if (name.equals("PLUS")) {
                return " + ";
            }
            else if (name.equals("MINUS")) {
                return " - ";
            }
            else if (name.equals("MULTIPLY")) {
                return " * ";
            }
            else if (name.equals("DIVIDE")) {
                return " / ";
            }

            return name;
        }

        ExprBinaryOp(String name) {
            this.name = name;
        }
    }
}
