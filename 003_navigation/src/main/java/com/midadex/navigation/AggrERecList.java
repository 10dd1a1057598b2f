package com.midadex.navigation;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * Container class for Aggregated records.
 */
public class AggrERecList extends AbstractList implements List {
  /**
   * Elements keep the order in which append was called.
   */
  Vector m_v = new Vector();

  /**
   * Constructor for ERec list.
   */
  AggrERecList() {
  }

  /**
   * Return number of elements in list.
   */
  public int size() {
    return m_v.size();
  }

  /**
   * Return element at index.
   */
  public Object get(int index) {
    return m_v.get(index);
  }

  /**
   * Append element.
   */
  void append(AggrERec elem) {
    m_v.addElement(elem);
  }

  /**
   * This is a typed form of get(ix). It throws ClassCastException if a non-AggrERec was stored.
   */
  AggrERec elementAt(int ix) {
    return (AggrERec)m_v.elementAt(ix);
  }
}
