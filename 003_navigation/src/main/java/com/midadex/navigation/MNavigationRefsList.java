package com.midadex.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A mutable NavigationRefsList.
 */
public class MNavigationRefsList extends NavigationRefsList {
	/**
	 * Storage for the mutable backing array of this NavigationRefsList.
	 */
	private List<DimValList> backingArray = new ArrayList<DimValList>();

    public MNavigationRefsList() {
    }

    /**
     * The declared element type is Supplement, but add accepts only DimValList. Any element that
     * is not a DimValList throws IllegalArgumentException.
     */
    public MNavigationRefsList(Collection<Supplement> m) {
		this();
		addAll(m);
    }

    public static MNavigationRefsList mutableCopy(NavigationRefsList another) {
    	if(another == null) {
    		return null;
    	}

    	MNavigationRefsList m = new MNavigationRefsList();
    	Iterator it = another.iterator();
    	while(it.hasNext()) {
    		// Each inner list is copied through MDimValList.mutableCopy, so the copied DimVal
    		// elements are mutable too.
    		m.add(MDimValList.mutableCopy((DimValList)it.next()));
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
		if(element instanceof DimValList) {
			return(backingArray.set(index, (DimValList)element));
		} else {
			throw new IllegalArgumentException("Only DimValList objects can be added to this list");
		}
	}

	/**
	 * Inserts the specified element at the specified position.
	 */
	public void add(int index, Object element) {
  		// Only DimValList elements are allowed, which keeps the cast in mutableCopy valid.
  		if(element instanceof DimValList) {
  			backingArray.add(index, (DimValList)element);
  		} else {
  			throw new IllegalArgumentException("Only DimValList objects can be added to this list");
  		}
	}

	/**
	 * Removes the element at the specified position in this list.
	 */
	public Object remove(int index) {
		return(backingArray.remove(index));
	}
}
