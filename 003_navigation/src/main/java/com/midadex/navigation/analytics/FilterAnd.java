/*
 * Keeps an ordered list of sub-filters and renders them as one logical AND. The list methods work
 * on a private Vector, and the two that store elements refuse anything that is not a Filter.
 * toString and toWire each walk the children in index order, while validateSyntax rejects an empty
 * list and then validates every child.
 */
package com.midadex.navigation.analytics;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * Represents a logical 'AND' of one or more filters.
 *
 */
public class FilterAnd extends AbstractList implements Filter, List {

    /**
     * Backing store for every list operation; AbstractList's other methods reach it only through
     * these overrides.
     */
    private Vector list = new Vector();

    public Object get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    public Object set(int index, Object element) {
        if (!(element instanceof Filter))
            throw new IllegalArgumentException("Only Filters can be inserted in a FilterAnd");
        else
            return list.set(index, element);
    }

    /**
     * AbstractList's add(Object) appends via add(size(), element), so plain appends pass this
     * Filter check too.
     */
    public void add(int index, Object element) {
        if (!(element instanceof Filter))
            throw new IllegalArgumentException("Only Filters can be inserted in a FilterAnd");
        else
            list.add(index, element);
    }

    public Object remove(int index) {
        return list.remove(index);
    }

                        /**
                         * Construct the query language for this Expression in readable format.
                         *
                         * @return   this expression in readable format.
                         */
    public String toString() {
        StringBuffer ret = new StringBuffer("(");
        // Filters a and b give "(a AND b)"; an empty list gives "()".
        for (int i=0; i<size(); i++){
            Filter f = (Filter) get(i);
            if (i != 0)
                ret.append(" AND ");
            ret.append(f.toString());
        }
        ret.append(")");
        return ret.toString();
    }

    public String toWire() {
        StringBuffer ret = new StringBuffer("AND(");
        for (int i=0; i<size(); i++) {
            // Children's wire forms are joined with no separator, e.g. AND(ab).
            ret.append(((Filter) get(i)).toWire());
        }
        ret.append(")");
        return ret.toString();
    }

                        /**
                         * Verify syntactic validity of this object and all subobjects.
                         * Throws a SyntaxException on failure, otherwise does nothing.
                         */
    public void validateSyntax() throws SyntaxException {
        // An empty FilterAnd still prints, but it fails validation here.
        if (0 == size()) {
            throw new SyntaxException("FilterAnd must contain at least one subfilter.");
        }
        for (int i=0; i<size(); i++) {
            ((Filter) get(i)).validateSyntax();
        }
    }
}
