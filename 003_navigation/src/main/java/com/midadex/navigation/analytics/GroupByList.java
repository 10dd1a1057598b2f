package com.midadex.navigation.analytics;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * A <code>List</code> that defines the grouping fields and grouping depth of
 * the query result.
 * 
 * A <code>GroupByList</code> contains
 * <code>GroupBy</code> instances.
 */
public class GroupByList extends AbstractList implements List, QueryNode
{
	private Vector list = new Vector();

	/**
	 * Returns the GroupBy at the specified position in the list.
	 * @param index The position of the GroupBy to return.
	 * @return The GroupBy at the specified position in this list.
	 */
	public Object get(int index) {
		return list.get(index);
	}

	/**
	 * Returns the number of GroupBys in this GroupByList.
	 * @return The number of GroupBys in this GroupByList.
	 */
	public int size() {
		return list.size();
	}

	/**
	 * Replaces the element at the specified position in this list with the
	 * specified <code>GroupBy</code> element.
	 * @param index The index of the element to replace.
	 * @param element The <code>GroupBy</code> element to be stored at the specified position.
	 * @return The <code>GroupBy</code> previously at the specified position.
	 */
	public Object set(int index, Object element) {
		// Type checks on set and add keep the casts to GroupBy in the loops below from failing.
		if (!(element instanceof GroupBy)) {
			throw new IllegalArgumentException("Only GroupBys can be "+
				 		"inserted in a GroupByList");
		}
		return list.set(index,element);
	}

	/**
	 * Inserts the specified <code>GroupBy</code> element at the specified position
	 * in this list.
	 * @param index The index at which the specified element is to be inserted.
	 * @param element The <code>GroupBy</code> to be inserted.
	 */
	public void add(int index, Object element) {
		if (!(element instanceof GroupBy)) {
			throw new IllegalArgumentException("Only GroupBys can be "+
				 		"inserted in a GroupByList");
		}
		list.add(index, element);
	}

	/**
	 * Removes the element at the specified position in this list. 
	 * @param index The index of the element that will be removed.
	 * @return The GroupBy element that was removed.
	 */
	public Object remove(int index) {
		return list.remove(index);
	}

	/**
	 * Returns a String representation of this GroupByList in Analytics Query Language syntax.
	 * @return A String representation of this GroupByList.
	 */
	public String toString() {
		// An empty list prints just "GROUP", with no BY and no keys.
		StringBuffer buf = new StringBuffer("GROUP");
		if(size() == 0)
			return buf.toString();

		// With keys a and b this gives "GROUP BY \"a\", \"b\"".
		buf.append(" BY ");
		for(int i = 0; i < size(); ++i) {
			GroupBy gb = (GroupBy) get(i);
			if(i != 0)
				buf.append(", ");
			buf.append(gb.toString());
		}
		return buf.toString();
	
	}

	/**
	 * Returns a representation of this GroupByList in Wire Format.
	 * @return A String representation of this GroupByList.
	 */
	public String toWire() {
		// Elements are written back to back; an empty list gives an empty string, and Statement
		// wraps it in GBL().
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < size(); ++i) {
			GroupBy gb = (GroupBy) get(i);
			buf.append(gb.toWire());
		}
		return buf.toString();
	}

	/**
	 * Unlike the order and select lists, an empty group list is valid.
	 */
	public void validateSyntax() throws SyntaxException {
		for(int i = 0; i < size(); ++i) {
			GroupBy gb = (GroupBy) get(i);
			gb.validateSyntax();
		}
	}

} /* end GroupByList */
