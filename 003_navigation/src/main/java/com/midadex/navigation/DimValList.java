package com.midadex.navigation;

import java.util.AbstractList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Vector;

/**
 * Container for a list of DimValue objects that comprises a path.
 */

public class DimValList extends AbstractList implements List {
  /**
   * Index 0 is the root of the path and the last index is the deepest value.
   */
  private Vector m_v = new Vector();

  DimValList() {
  }

  void append(DimVal elem) {
    m_v.addElement(elem);
  }

  /**
   * Compares by id only. The first DimVal with a given id is kept and later ones are ignored.
   */
  void appendDeDup(DimVal elem) {
    for (int i = 0; i < m_v.size(); i++) {
      if (((DimVal) m_v.get(i)).getId() == elem.getId()) {
        return;
      }
    }
    m_v.addElement(elem);
  }

  /**
   * Adds a new root, shifting every existing index up by one.
   */
  void prepend(DimVal elem) {
    m_v.insertElementAt(elem, 0);
  }

  /**
   * Returns the element at the given position.
   * The first element is the root of the path.
   */
  public Object get(int ix) {
    return m_v.elementAt(ix);
  }

  /**
   * Returns the DimVal at the given position.
   * The first element is the root of the path.
   */
  public DimVal getDimValue(int ix) {
    return (DimVal) m_v.elementAt(ix);
  }


  /**
   * Get the number of DimVal entries in this list.
   *
   * @return int representing number of entries in this list
   */
  public int size() {
    return m_v.size();
  }

  /**
   * Removes the deepest value. An empty list throws EmptyStackException.
   */
  void pop() throws EmptyStackException {
    if (m_v.size() < 1) {
      throw new EmptyStackException();
    }
    m_v.removeElementAt(m_v.size() - 1);
  }

}
