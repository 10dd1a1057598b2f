package com.midadex.navigation;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/** List of Midadex records.
  */
public class ERecList extends AbstractList implements List 
{
    /**
     * Vector is synchronized, so single appends and reads are thread-safe, though iteration is
     * not.
     */
    private Vector m_v;

    ERecList() { m_v = new Vector(); }

    void append(ERec x) { 
        m_v.addElement(x);
    }

    /** Get the element at the supplied index 
      * @return the ERec at the supplied index */
    public Object get(int index) {
        // The cast to ERec throws ClassCastException if append(Object) stored any other type.
        return (ERec)(m_v.elementAt(index));
    }

    /** Get the number of elements in the ERecList 
      * @return the number of ERecs in the list */
    public int size() {
        return m_v.size();
    }

    /**
     * Accepts any object, unlike append(ERec); get then fails on elements that are not ERec.
     */
    void append(Object x) {
        m_v.add(x);
    }
}
