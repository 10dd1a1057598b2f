package com.midadex.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A mutable ERecList.
 */
public class MERecList extends ERecList {
	/**
	 * Storage for the mutable backing array of this ERecList.
	 */
	private List<ERec> backingArray = new ArrayList<ERec>();

    public MERecList() {
    }

    public MERecList(Collection<ERec> m) {
		this();
		addAll(m);
    }

    /**
     * Iterates the source list and copies each record through MERec.mutableCopy. A non-ERec
     * element fails the cast with ClassCastException.
     */
    public static MERecList mutableCopy(ERecList another) {
    	if(another == null) {
    		return null;
    	}

    	MERecList m = new MERecList();
    	Iterator it = another.iterator();
    	while(it.hasNext()) {
    		m.add(MERec.mutableCopy((ERec)it.next()));
    	}
    	return m;
	}


    /**
     * Returns the element at the specified position in this list. 
     * 
     * @param index the position of the element to be returned
     * @return the element at the specified position in this list
     */
	public Object get(int index) {
		return(backingArray.get(index));
	}

	/**
	 * Returns the number of element in this list.
	 */
	public int size() {
		return(backingArray.size());
	}

	/**
	 * Replaces the element at the position with specified element.
	 */
	public Object set(int index, Object element) {
		// Only ERec objects are accepted, which keeps the backing list homogeneous and the cast in
		// mutableCopy valid.
		if(element instanceof ERec) {
			return(backingArray.set(index, (ERec)element));
		} else {
			throw new IllegalArgumentException("Only ERec objects can be added to this list");
		}
	}

	/**
	 * Inserts the specified element at the specified position.
	 */
	public void add(int index, Object element) {
  		if(element instanceof ERec) {
  			backingArray.add(index, (ERec)element);
  		} else {
  			throw new IllegalArgumentException("Only ERec objects can be added to this list");
  		}
	}

	/**
	 * Removes the element at the specified position in this list.
	 */
	public Object remove(int index) {
		return(backingArray.remove(index));
	}
}
