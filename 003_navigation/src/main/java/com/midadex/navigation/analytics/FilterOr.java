package com.midadex.navigation.analytics;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * A <code>List</code> of <code>Filter</code> conditions that are
 * joined using the <code>OR</code> logical operator.
 * <code>FilterOr</code> itself extends the <code>Filter</code> interface.
 */
public class FilterOr extends AbstractList implements Filter, List
{
	/**
	 * Storage is delegated to a Vector, and AbstractList builds add, iterator and the rest on top
	 * of get, size, set, add and remove.
	 */
	private Vector list = new Vector();

	/**
	 * Returns the <code>Filter</code> at the specified position in the list.
	 * @param index The index of the <code>Filter</code> to return
	 * @return The <code>Filter</code> at the specified position in this list.
	 */
	public Object get(int index) {
		return list.get(index);
	}

	/**
	 * Returns the number of <code>Filter</code>s in this <code>FilterOr</code> 
	 * list.
	 * @return The number of <code>Filter</code>s in this <code>FilterOr</code> list.
	 */
	public int size() { 
		return list.size();
	}

	/**
	 * Replaces the element at the specified position in this list with the
	 * specified <code>Filter</code> element.
	 * @param index The index of the element to be replaced.
	 * @param element The <code>Filter</code> element to be stored at the specified position.
	 * @return The <code>Filter</code> previously at the specified position.
	 */
	public Object set(int index, Object element) {
		// Type checks on set and add keep the casts to Filter in toString, toWire and
		// validateSyntax from failing.
		if (!(element instanceof Filter)) {
			throw new IllegalArgumentException("Only Filters can be "+
				 		"inserted in a FilterOr");
		}
		return list.set(index,element);
	}

	/**
	 * Inserts the specified element at the specified position in the list.
	 * @param index The index at which the specified element is to be inserted.
	 * @param element The <code>Filter</code> to be inserted.
	 */
	public void add(int index, Object element) {
		if (!(element instanceof Filter)) {
			throw new IllegalArgumentException("Only Filters can be "+
				 		"inserted in a FilterOr");
		}
		list.add(index, element);
	}

	/**
	 * Removes the element at the specified position in this <code>FilterOr</code> list. 
	 * @param index The index of the the element to be removed.
	 * @return The <code>Filter</code> removed.
	 */
	public Object remove(int index) {
		// Removal needs no type check, and it can leave the list empty, which validateSyntax then
		// rejects.
		return list.remove(index);
	}


	/**
	 * Returns a representation of this <code>FilterOr</code> in AQL syntax.
	 * @return A String representation of this <code>FilterOr</code>.
	 */
	public String toString() {
		// With two filters A and B this gives "(A OR B)"; with none it gives "()".
		StringBuffer buf = new StringBuffer("(");
		for(int i = 0; i < size(); ++i) {
			Filter f = (Filter)get(i);
			if(i != 0) 
				buf.append(" OR ");
			buf.append(f.toString());
		}
		buf.append(")");
		return buf.toString();
	}

	/**
	 * Returns a representation of this <code>FilterOr</code> in Wire Format.
	 * @return A String representation of this <code>FilterOr</code>.
	 */
	public String toWire() {
		// Wire form writes the children back to back with no separator, relying on each child's
		// own brackets to keep them apart.
		StringBuffer buf = new StringBuffer("OR(");
		for(int i = 0; i < size(); ++i) {
			Filter f = (Filter)get(i);
			buf.append(f.toWire());
		}
		buf.append(")");
		return buf.toString();
	}

	/**
	 * An empty OR is rejected, but a single child is accepted.
	 */
	public void validateSyntax() throws SyntaxException {
		if(size() == 0) {
			throw new SyntaxException("FilterOr must contain at least "+
				"one subfilter.");
		}
		for(int i = 0; i < size(); ++i) {
			Filter f = (Filter)get(i);
			f.validateSyntax();
		}
	}
} /* end FilterOr */
