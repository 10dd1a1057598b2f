package com.midadex.navigation;

import java.util.Collection;

/**
 * A MPropertyList represents a list of Property objects.
 */

class MPropertyList extends PropertyList {
    MPropertyList() {
        super();
    }

    MPropertyList(Collection m) {
        super(m);
    }

	/**
	 * Replaces the element at the position with specified element.
	 */
	public Object set(int index, Object element) {
		// Only Property elements reach the inherited list.
		if(element instanceof Property) {
			return(list.set(index, element));
		} else {
			throw new IllegalArgumentException("Only Property objects can be added to this list");
		}
	}

	/**
	 * Inserts the specified element at the specified position.
	 */
	public void add(int index, Object element) {
  		if(element instanceof Property) {
  			list.add(index, element);
  		} else {
  			throw new IllegalArgumentException("Only Property objects can be added to this list");
  		}
	}

	/**
	 * Removes the element at the specified position in this list.
	 */
	public Object remove(int index) {
		return(list.remove(index));
	}
}
