package com.midadex.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Mutable extension to AggrERecList.
 */
public class MAggrERecList extends AggrERecList {

    /**
     * Storage is kept here rather than in the superclass; get, size, set, add and remove all work
     * on it.
     */
    private List<AggrERec> backingArray = new ArrayList<AggrERec>();

    public MAggrERecList() {
        super();
    }

    /**
     * Delegates to this() so the backing list exists before addAll calls add.
     */
    public MAggrERecList(Collection<AggrERec> elements) {
        this();
        addAll(elements);
    }

    /**
     * Factory method for creating mutable copies of AggrERecList objects.
     * @param another AggrERecList to create mutable copy of.
     * @return Newly created mutable AggrERecList.
     */
    public static MAggrERecList mutableCopy(AggrERecList another) {
        if (another == null) {
            return null;
        }
        MAggrERecList result = new MAggrERecList();
        // Each element becomes a mutable copy. The element copy returns null for null, which add
        // then rejects with IllegalArgumentException.
        for (AggrERec aer : (Iterable<AggrERec>) another) {
            result.add(MAggrERec.mutableCopy(aer));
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

    /**
     * Only AggrERec is accepted; anything else, null included, throws IllegalArgumentException.
     */
    public Object set(int index, Object element) {
        if (element instanceof AggrERec) { 
            return backingArray.set(index, (AggrERec) element);
        } else {
            throw new IllegalArgumentException(
                    "Only AggrERec objects can be " + "added to this list"
            );
        }
    }

    public void add(int index, Object element) {
        if (element instanceof AggrERec) { 
            backingArray.add(index, (AggrERec) element);
        } else {
            throw new IllegalArgumentException(
                    "Only AggrERec objects can be " + "added to this list"
            );
        }
    }

    public Object remove(int index) {
        return backingArray.remove(index);
    }
}
