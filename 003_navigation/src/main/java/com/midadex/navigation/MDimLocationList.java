/*
 * Stores dimension locations in an ArrayList and accepts only DimLocation elements through set and
 * add, throwing IllegalArgumentException for anything else, including null. mutableCopy walks the
 * source in order and adds a mutable copy of each element.
 */
package com.midadex.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Mutable extension to DimLocationList.
 */
public class MDimLocationList extends DimLocationList {

    private List<DimLocation> backingArray = new ArrayList<DimLocation>();

    public MDimLocationList() {
        super();
    }

    public MDimLocationList(Collection<DimLocation> elements) {
        this();
        addAll(elements);
    }

    /**
     * Factory method for creating mutable copies of DimLocationList objects.
     * @param another DimLocationList to create mutable copy of.
     * @return Newly created mutable DimLocationList.
     */
    public static MDimLocationList mutableCopy(DimLocationList another) {
        if (another == null) {
            return null;
        }
        MDimLocationList result = new MDimLocationList();
        // The source is iterated by casting it to Iterable; a null element copies to null, which
        // add then rejects, so the whole copy fails.
        for (DimLocation dimLoc : (Iterable<DimLocation>) another) {
            result.add(MDimLocation.mutableCopy(dimLoc));
        }
        return result;
    }

    /* List interface implementation. */
    public Object get(int index) {
        return backingArray.get(index);
    }

    public int size() {
        return backingArray.size();
    }

    public Object set(int index, Object element) {
        // set returns the element that was previously at the index; an out-of-range index throws
        // from the ArrayList.
        if (element instanceof DimLocation) { 
            return backingArray.set(index, (DimLocation) element);
        } else {
            throw new IllegalArgumentException(
                    "Only DimLocation objects can be " + "added to this list"
            );
        }
    }

    public void add(int index, Object element) {
        if (element instanceof DimLocation) { 
            backingArray.add(index, (DimLocation) element);
        } else {
            throw new IllegalArgumentException(
                    "Only DimLocation objects can be " + "added to this list"
            );
        }
    }

    public Object remove(int index) {
        // No type check is needed here, since add and set store only DimLocation elements.
        return backingArray.remove(index);
    }
}
