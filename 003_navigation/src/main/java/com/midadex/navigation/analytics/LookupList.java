package com.midadex.navigation.analytics;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * A <code>List</code> of the <code>Expr</code> keys that an <code>ExprLookup</code> or a
 * <code>FilterIn</code> looks up in a table.
 */
public class LookupList extends AbstractList implements List, QueryNode
{
	private Vector list = new Vector();

	public Object get(int index) {
		return list.get(index);
	}

	public int size() {
		return list.size();
	}

	public Object set(int index, Object element) {
		// Type checks on set and add keep the casts to Expr below from failing.
		if (!(element instanceof Expr)) {
			throw new IllegalArgumentException("Only Exprs can be "+
				 		"inserted in a LookupList");
		}
		return list.set(index,element);
	}

	/**
	 * add(Object), addAll and list iterators all reach this method through AbstractList, so the
	 * type check covers them.
	 */
	public void add(int index, Object element) {
		if (!(element instanceof Expr)) {
			throw new IllegalArgumentException("Only Exprs can be "+
				 		"inserted in a LookupList");
		}
		list.add(index, element);
	}

	/**
	 * Removal needs no check; what remains is still all Exprs.
	 */
	public Object remove(int index) {
		return list.remove(index);
	}

	/**
	 * Returns the keys joined by ", "; the caller adds the brackets, as in
	 * <code>table["a", 'b']."field"</code>.
	 * @return A String representation of this <code>LookupList</code>.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < size(); ++i) {
			if(i != 0)
				buf.append(", ");
			buf.append(get(i).toString());
		}
		return buf.toString();
	}

	/**
	 * Returns the keys back to back in parentheses. The callers write the list right after an
	 * escaped table name (and before the field name, in a lookup), so the parentheses are what
	 * ends the table name: LOOK(table(KEY(a)CONST(b))field).
	 * @return A representation of this <code>LookupList</code> in Wire Format.
	 */
	public String toWire() {
		// An empty list still writes "()"; only validateSyntax rejects it.
		StringBuffer buf = new StringBuffer("(");
		for(int i = 0; i < size(); ++i) {
			buf.append(((Expr) get(i)).toWire());
		}
		buf.append(")");
		return buf.toString();
	}

	public void validateSyntax() throws SyntaxException {
		// The parser accepts "[]", so an empty key list is caught only here.
		if (size() == 0) {
			throw new SyntaxException("LookupList must contain at least "+
				"one Expr");
		}
		for(int i = 0; i < size(); ++i) {
			((Expr) get(i)).validateSyntax();
		}
	}
} /* end LookupList */
