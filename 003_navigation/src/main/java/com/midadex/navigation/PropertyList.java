package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.Spliterator;
import java.util.Spliterators;

/**
 * The list of Property objects behind a PropertyMap. Properties are kept in
 * the order in which they were added, duplicates included. It is also a Set,
 * so that PropertyMap can hand it out as its entry set.
 */
class PropertyList extends AbstractList implements List, Set {

    /** The properties, in the order in which they were added. */
    List list;

    PropertyList() {
        list = new ArrayList();
    }

    PropertyList(Collection m) {
        // Copies the elements in the collection's iteration order, duplicates kept.
        list = new ArrayList(m);
    }

    public Object get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    /**
     * Inserts the specified element at the specified position.
     */
    public void add(int index, Object element) {
        // No duplicate check: the same element can be added twice. equals and hashCode come from
        // AbstractList and follow List rules.
        list.add(index, element);
    }

    /**
     * List and Set both supply a default spliterator, so the class must choose:
     * this one reports the list's order, and makes no claim that the elements
     * are distinct.
     */
    public Spliterator spliterator() {
        return Spliterators.spliterator(this, Spliterator.ORDERED);
    }
}
