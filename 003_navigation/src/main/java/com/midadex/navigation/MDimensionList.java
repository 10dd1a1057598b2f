package com.midadex.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A <code>DimensionList</code> represents a list of Dimension objects.
 * 
 * Note: All MDimensionList objects can be completely mutated.
 * 
 * @see Dimension
 * @see DimGroupList
 *
 */

public class MDimensionList extends DimensionList {
	/**
	 * Storage for the mutable backing array of this DimensionList.
	 */
	private List<Dimension> backingArray = new ArrayList<Dimension>();

	/**
	 * Fast access name table
	 */
	private Map<String, Dimension> nameTable;

	/**
	 * Fast access id table
	 */
	private Map<Long, Dimension> idTable = new HashMap<Long, Dimension>();

	/**
	 * No-arg constructor.
	 */
	public MDimensionList() {
		// Both lookup tables must be non-null before addAll in the collection constructor runs
		// add.
		nameTable = new HashMap<String, Dimension>();
	}

	/**
	 * Constructs a mutable list containing the specified dimensions.
	 *
	 * @param dims the dimensions to be added
	 */
	public MDimensionList(Collection<Dimension> dims) {
		this();
		addAll(dims);
	}

	public static MDimensionList mutableCopy(DimensionList another) {
		if(another == null) {
			return null;
		}

		MDimensionList mDims = new MDimensionList();
		for(int i = 0; i < another.size(); i++) {
			// Each element is cast to Dimension, so a non-Dimension element in the source throws
			// ClassCastException.
			mDims.add(MDimension.mutableCopy((Dimension)another.get(i)));
		}
		return mDims;
	}		
	
    /**
     * Appends the specified dimension to the list.
     * @param dim the dimensions to be appended
     */
    void append (final Dimension dim) {
      add (dim);
    }

    /**
     * Returns the dimension with the specified id.  
     *
     * @param id the id of the dimension to be retrieved
     * @return the dimension with the given id, or <code>null</code>
     *   if no such dimension is in the list
     */
    public Dimension getDimension(long id) {
      return idTable.get(new Long(id));
    }

    /**
     * Returns the dimension with the specified name.  
     *
     * @param name the name of the dimension to be retrieved
     * @return the dimension with the given name, or <code>null</code>
     *   if no such dimension is in the list
     */
    public Dimension getDimension(String name) {
      return nameTable.get(name);
    }

    /** 
     * Returns the element at the specified position in this list. 
     * Same as <code>get (int index)</code>.
     * 
     * @param index the position of the element to be returned
     * @return the element at the specified position in this list
     */
    Dimension elementAt (int index) {
      return (Dimension)get(index);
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
		// The list is updated first, so a bad index leaves the tables untouched. The replaced
		// dimension's id and name entries are dropped before the new one's are added.
		if(element instanceof Dimension) {
			Dimension d = (Dimension)element;
			Dimension replaced = backingArray.set(index, d);
      		idTable.remove(new Long(replaced.getId()));
      		nameTable.remove(replaced.getName());
      		idTable.put(new Long(d.getId()), d);
      		nameTable.put(d.getName(), d);
			return(replaced);
		} else {
			throw new IllegalArgumentException("Only Dimension objects can be added to this list");
		}
	}

	/**
	 * Inserts the specified element at the specified position.
	 */
	public void add(int index, Object element) {
  		if(element instanceof Dimension) {
  			Dimension d = (Dimension)element;
  			backingArray.add(index, d);
  			// Ids and names are keyed one to one. A duplicate id or name overwrites the earlier
  			// table entry, while both dimensions stay in the list.
  			idTable.put(new Long(d.getId()), d);
  			nameTable.put(d.getName(), d);
  		} else {
  			throw new IllegalArgumentException("Only Dimension objects can be added to this list");
  		}
	}

	/**
	 * Removes the element at the specified position in this list.
	 */
	public Object remove(int index) {
		Dimension d = backingArray.remove(index);
		if(d != null) {
		  // Removing a dimension drops its keys even if another listed dimension shares the same
		  // id or name. Lookups by that key then return null.
		  idTable.remove(new Long(d.getId()));
		  nameTable.remove(d.getName());
		}
		return(d);
	}

}
