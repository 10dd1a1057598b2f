package com.midadex.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EmptyStackException;
import java.util.List;

/**
 * A <code>DimValList</code> represents a list of <code>DimVal</code> objects.
 * 
 * Note: All MDimValList objects can be completely mutated.
 */

public class MDimValList extends DimValList {
	/**
	 * Storage for the mutable backing array of this DimValList.
	 */
	private List<DimVal> backingArray = new ArrayList<DimVal>();

  /**
   * Default no-arg constructor.
   */

    public MDimValList() {
    }

    /**
     * Constructs a mutable dimension value list
     * containing the specified dimension values.
     *
     * @param dvs dimension values to be added to this list
     */
    public MDimValList(Collection<DimVal> dvs) {
         // addAll on the inherited list type goes through add(int, Object), so each element gets
         // the same DimVal type check.
         this();
         addAll(dvs);
    }

    /**
     * Returns null for a null source. Each element is copied through MDimVal.mutableCopy, so the
     * new list holds its own mutable values rather than the source's objects.
     */
    public static MDimValList mutableCopy(DimValList another) {
    	if(another == null) {
    		return null;
    	}
    	MDimValList mValList = new MDimValList();
    	for(int i = 0; i < another.size(); i++) {
    		mValList.add(MDimVal.mutableCopy(another.getDimValue(i)));
    	}
      return mValList;
    }

    public DimVal getDimValue(final int pos) {
      return (DimVal)get(pos);
    }

	/**
	 * Appends the specified DimVal to the list,
	 * and if there is already a dimension value containing the same ID,
	 * do nothing.
	 */
	void appendDeDup(final DimVal dv) {
	  for (int i=0; i<size(); i++) {
		// Ids are compared as primitive values. The first match stops the scan, so at most one
		// value per id is ever appended this way.
		if (((DimVal)get(i)).getId()== dv.getId()) {
		  return ;
		}
	  }
	  add(dv);
    }

  /**
   * Appends the specified DimVal to the list.
   */
	void append (final DimVal dv) {
	  add(dv);
  }

  /**
   * Prepends the specified DimVal to the list.
   */
	void prepend (final DimVal dv) {
	  add(0, dv);
	}

	/**
	 * Removes the last element of the list.
	 */
  void pop () throws EmptyStackException {
	// An empty list throws EmptyStackException, not the IndexOutOfBoundsException that remove(-1)
	// would raise.
	if (size()<1) {
	  throw new EmptyStackException();
	}
	else {
	  remove(size()-1);
	}
  }

	/**
	 * Returns the element at the specified position.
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
		// Non-DimVal elements are rejected, so the backing list only ever holds DimVal objects and
		// the cast in getDimValue cannot fail.
		if(element instanceof DimVal) {
			return(backingArray.set(index, (DimVal)element));
		} else {
			throw new IllegalArgumentException("Only DimVal objects can be added to this list");
		}
	}

	/**
	 * Inserts the specified element at the specified position.
	 */
	public void add(int index, Object element) {
  		if(element instanceof DimVal) {
  			backingArray.add(index, (DimVal)element);
  		} else {
  			throw new IllegalArgumentException("Only DimVal objects can be added to this list");
  		}
	}

	/**
	 * Removes the element at the specified position in this list.
	 */
	public Object remove(int index) {
		return(backingArray.remove(index));
	}
}
