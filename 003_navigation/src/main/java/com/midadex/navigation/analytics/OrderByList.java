package com.midadex.navigation.analytics;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * A <code>List</code> that defines the order in which query results are
 * sorted.
 * 
 * <code>OrderByList</code> contains one or more <code>OrderBy</code>
 * instances.
 */
public class OrderByList extends AbstractList implements List, QueryNode
{
	private Vector list = new Vector();

	/** 
	 * Returns the <code>OrderBy</code> at the specified position.
	 * @param index The position index.
	 * @return The <code>OrderBy</code> at the specified position in this list.
	 */
	public Object get(int index) {
		return list.get(index);
	}

	/**
	 * Returns the number of <code>OrderBy</code>s in this list.
	 * @return The number of <code>OrderBy</code>s in this list.
	 */
	public int size() {
		return list.size();
	}

	/** 
	 * Replaces the element at the specified position in this list with the
	 * specified <code>OrderBy</code> element.
	 * @param index The index of the element to replace.
	 * @param element The <code>OrderBy</code> element to be stored at the specified position.
	 * @return The <code>OrderBy</code> element previously at the specified position.
	 */
	public Object set(int index, Object element) {
		// Type checks on set and add keep the casts to OrderBy below from failing.
		if (!(element instanceof OrderBy)) {
			throw new IllegalArgumentException("Only OrderBys can be "+
				 		"inserted in an OrderByList");
		}
		return list.set(index,element);
	}

	/**
	 * Inserts the specified <code>OrderBy</code> element at the specified position
	 * in this list.
	 * @param index The index at which the specified element is to be inserted.
	 * @param element The <code>OrderBy</code> to be inserted.
	 */
	public void add(int index, Object element) {
		if (!(element instanceof OrderBy)) {
			throw new IllegalArgumentException("Only OrderBys can be "+
				 		"inserted in an OrderByList");
		}
		list.add(index, element);
	}

	/**
	 * Removes the element at the specified position in this list. 
	 * @param index The index of the element that will be removed.
	 * @return The <code>OrderBy</code> object that was removed.
	 */
	public Object remove(int index) {
		return list.remove(index);
	}

	/**
	 * Returns a representation of this OrderByList in Analytics Query Language syntax.
	 * @return A String representation of this OrderByList.
	 */
	public String toString() {
		// An empty list still prints "ORDER BY " with nothing after it; validateSyntax rejects
		// that case.
		StringBuffer buf = new StringBuffer("ORDER BY ");
		for(int i = 0; i < size(); ++i) {
			OrderBy ob = (OrderBy) get(i);
			if(i != 0)
				buf.append(", ");
			buf.append(ob.toString());
		}
		return buf.toString();
	}

	/**
	 * Returns a representation of this OrderByList  in Wire Format.
	 * @return A String representation of this OrderByList.
	 */
	public String toWire() {
		// Entries are written back to back with no separator; each entry ends with its own ")".
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < size(); ++i) {
			OrderBy ob = (OrderBy) get(i);
			buf.append(ob.toWire());
		}
		return buf.toString();
	}

	public void validateSyntax() throws SyntaxException {
		// Statement treats an ORDER BY list as optional, but a list that is present must not be
		// empty.
		if (size() == 0) {
			throw new SyntaxException("OrderByList must contain "+
				"at least one OrderBy");
		}
		for(int i = 0; i < size(); ++i) {
			OrderBy ob = (OrderBy) get(i);
			ob.validateSyntax();
		}
	}
} /* end OrderByList */
