package com.midadex.navigation.analytics;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * A <code>List</code> of dimensions and measures which are selected for
 * use in the query.
 * 
 * SelectList allows you to define each of a query's output columns 
 * in the form of a field name and the property (expression) to which it 
 * corresponds.
 * 
 */
public class SelectList extends AbstractList implements List, QueryNode
{
	private Vector list = new Vector();

	/**
	 * Returns the <code>Select</code> at the specified position in the list.
	 * @param index The index of the <code>Select</code> to return.
	 * @return The <code>Select</code> at the specified position in this list.
	 */
	public Object get(int index) {
		return list.get(index);
	}

	/**
	 * Returns the number of <code>Select</code>s in this <code>SelectList</code>.
	 * @return The number of <code>Select</code>s in this <code>SelectList</code>.
	 */
	public int size() {
		return list.size();
	}

	/**
	 * Replaces the element at the specified position in this list with the
	 * specified <code>Select</code> element.
	 * @param index The index of the element that this <code>Select</code> replaces.
	 * @param element The <code>Select</code> used to supply the element to be stored 
	 * at the specified position.
	 * @return The <code>Select</code> previously at the specified position.
	 */
	public Object set(int index, Object element) {
		// Type checks on set and add keep the casts to Select below from failing.
		if (!(element instanceof Select)) {
			throw new IllegalArgumentException("Only Selects can be "+
				 		"inserted in a SelectList");
		}
		return list.set(index,element);
	}

	/**
	 * Inserts the specified <code>Select</code> element at the specified position
	 * in this list.
	 * @param index The index at which the specified <code>Select</code> is to 
	 * be inserted.
	 * @param element The <code>Select</code> to be inserted.
	 */
	public void add(int index, Object element) {
		if (!(element instanceof Select)) {
			throw new IllegalArgumentException("Only Selects can be "+
				 		"inserted in a SelectList");
		}
		list.add(index, element);
	}

	/**
	 * Remove the element at the specified location in this list.
	 * @param index The index of the <code>Select</code> that will be removed.
	 * @return The <code>Select</code> that was removed.
	 */
	public Object remove(int index) {
		return list.remove(index);
	}

	/**
	 * Returns a String representation of this <code>SelectList</code>
	 * in Analytics Query Language syntax.
	 * @return A String representation of this <code>SelectList</code>.
	 */
	public String toString() {
		// With two selects this gives "SELECT e1 AS \"a\", e2 AS \"b\"".
		StringBuffer buf = new StringBuffer("SELECT ");
		for(int i = 0; i < size(); ++i) {
			Select s = (Select) get(i);
			if(i != 0)
				buf.append(", ");
			buf.append(s.toString());
		}
		return buf.toString();
	}

	/**
	 * Returns a representation of this <code>SelectList</code> in Wire Format.
	 * @return A String representation of this <code>SelectList</code>.
	 */
	public String toWire() {
		// Entries are written back to back; each S(...) closes itself.
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < size(); ++i) {
			Select s = (Select) get(i);
			buf.append(s.toWire());
		}
		return buf.toString();
	}

	public void validateSyntax() throws SyntaxException {
		// A statement needs at least one output column.
		if (size() == 0) {
			throw new SyntaxException("SelectList must contain at least "+
				"one Select");
		}
		for(int i = 0; i < size(); ++i) {
			Select s = (Select) get(i);
			s.validateSyntax();
		}
	}
} /* end SelectList */
