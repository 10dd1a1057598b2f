package com.midadex.navigation.analytics;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * A <code>List</code> of the <code>Expr</code>s of an <code>ExprCoalesce</code>, which takes
 * the first of them that is not null.
 */
public class CoalesceList extends AbstractList implements List, QueryNode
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
				 		"inserted in a CoalesceList");
		}
		return list.set(index,element);
	}

	/**
	 * AbstractList sends add(Object) and addAll through here, so every insertion is checked.
	 */
	public void add(int index, Object element) {
		if (!(element instanceof Expr)) {
			throw new IllegalArgumentException("Only Exprs can be "+
				 		"inserted in a CoalesceList");
		}
		list.add(index, element);
	}

	public Object remove(int index) {
		return list.remove(index);
	}

	/**
	 * Returns the expressions joined by ", "; the caller adds the parentheses, as in
	 * <code>COALESCE("a", 'b')</code>.
	 * @return A String representation of this <code>CoalesceList</code>.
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
	 * Returns the expressions back to back; each closes itself, and ExprCoalesce wraps the list in
	 * COAL(...).
	 * @return A representation of this <code>CoalesceList</code> in Wire Format.
	 */
	public String toWire() {
		StringBuffer buf = new StringBuffer();
		for(int i = 0; i < size(); ++i) {
			buf.append(((Expr) get(i)).toWire());
		}
		return buf.toString();
	}

	public void validateSyntax() throws SyntaxException {
		// An empty list can be built, and the parser accepts COALESCE(); it is rejected only here.
		if (size() == 0) {
			throw new SyntaxException("CoalesceList must contain at least "+
				"one Expr");
		}
		// Each element is validated in turn; the first failure stops the check.
		for(int i = 0; i < size(); ++i) {
			((Expr) get(i)).validateSyntax();
		}
	}
} /* end CoalesceList */
