package com.midadex.navigation.analytics;

import java.io.StringReader;
import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * Represent the top-level query object for the analytics API, which is simply a container
 * of one or more Statements joined by ';'.
 *
 * An AnalyticsQuery can be parsed from a String (an exception is thrown if the input
 * string is not valid).
 *
 * An AnalyticsQuery can be serialized to a human-readable format via toString() or
 * to the Analytics Server wire format via toWire().
 *
 */
public class AnalyticsQuery extends AbstractList implements List, QueryNode {

    /**
     * Backing store for the statements. Every element is checked to be a Statement by set and add,
     * so the casts in toString, toWire and validateSyntax rely on this.
     */
    private Vector list = new Vector();


    public Object get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    /**
     * Mutation through the List API must go through this check. Without it, a non-Statement
     * element would only fail later as a ClassCastException during serialization.
     */
    public Object set(int index, Object element) {
        if (!(element instanceof Statement))
            throw new IllegalArgumentException("Only Statements can be inserted in an AnalyticsQuery");
        else
            return list.set(index, element);
    }

    public void add(int index, Object element) {
        if (!(element instanceof Statement))
            throw new IllegalArgumentException("Only Statements can be added to an AnalyticsQuery.");
        else
            list.add(index, element);
    }

    public Object remove(int index) {
        return list.remove(index);
    }


                        // Change ( => %1, ) => %2, % => %%
    static String escape(String in) {
        // Wire escaping keeps parentheses from being read as wire delimiters. Example: "a(b)%"
        // becomes "a%1b%2%%". The % is doubled so that a literal "%1" in the input becomes "%%1"
        // and stays distinct.
        int inLength = in.length();
        StringBuffer out = new StringBuffer(inLength);
        for (int i=0; i<inLength; i++) {
            char c = in.charAt(i);
            switch(c) {
                case '(': out.append("%1");
                          break;
                case ')': out.append("%2");
                          break;
                case '%': out.append("%%");
                          break;
                default : out.append(c);
            }
        }
        return out.toString();
    }


                        // Prepend a backslash to all occurrances of 'quote' and backslash
    static String backslashEscape(String in, char quote) {
        // Backslash itself is escaped first-class so that an input ending in a backslash cannot
        // swallow the closing quote. Example: with quote ' the input it's becomes it\'s.
        int inLength = in.length();
        StringBuffer out = new StringBuffer(inLength);
        for (int i=0; i<inLength; i++) {
            char c = in.charAt(i);
            if (c == quote || c == '\\')
                out.append('\\');
            out.append(c);
        }
        return out.toString();
    }


    /**
     * Construct the query language for this Query in "human readable" format.
     *
     * @return  this query in readable format.
     */
    public String toString() {
        StringBuffer ret = new StringBuffer();
        for (int i=0; i<size(); i++) {
            Statement p = (Statement) get(i);
            if (i != 0) {
                // The separator goes only between statements, so a single statement prints with no
                // trailing "; ".
                ret.append("; ");
            }
            ret.append(p.toString());
        }
        return ret.toString();
    }

    /**
     * Construct the query language for this Query in wire format.
     *
     * @return  this query in wire format.
     */
    public String toWire() {
        StringBuffer ret = new StringBuffer("Q(");
        for (int i=0; i<size(); i++) {
            // Statements are concatenated with no separator. Each Statement's wire form must
            // therefore be self-delimiting.
            ret.append(((Statement) get(i)).toWire());
        }
        ret.append(")");
        return ret.toString();
    }

    /**
     * Verify the syntax of this query (presumably the caller has constructed the query
     * using the setters provided by the Statements, Exprs, and Filters in the hierarchy).
     * A query may also built entirely at once by using the constructors exposed directly
     * by Statements, Exprs, and Filters.  In either case, one should call validateSyntax() to
     * ensure that the query will successfully execute.
     *
     * @throws SyntaxException if the query is badly formed.
     */
    public void validateSyntax() throws SyntaxException {
        // An empty query is rejected here even though toString and toWire would happily produce ""
        // and "Q()".
        if (0 == size()) {
            throw new SyntaxException("AnalyticsQuery must contain"
                                    + "at least one Statement");
        }
        for (int i=0; i<size(); i++) {
            Statement p = (Statement) get(i);
            p.validateSyntax();
        }
    }

    /**
     * Construct an AnalyticsQuery instance from a string representation of the query,
     * acccording to the textual syntax of ORE analytics.
     *
     * @param  query    the textual representation of the query
     * @return          AnalyticsQuery parsed from query
     * @throws          SyntaxException if syntax errors are found
     */

    public static AnalyticsQuery parseQuery(String query)
        throws SyntaxException
    {
        // Null is turned into a SyntaxException so callers only need to handle one failure type.
        if (null == query) {
            throw new SyntaxException("AnalyticsQuery.parseQuery:  the query string is null.");
        }

        StringReader sr = new StringReader(query);
        AnalyticsParser ap = new AnalyticsParser(new AnalyticsLexer(sr));

        AnalyticsQuery ret = null;
        try {
            ret = ap.parseAnalyticsQuery();
        } catch (Exception e) {
            if ( (e.getMessage() != null) && (!e.getMessage().equals("")) ) {
                throw new SyntaxException(e.getMessage() );
            }
            else {
                throw new SyntaxException(e.getClass().getName());
            }
        }
        return ret;
    }
}
