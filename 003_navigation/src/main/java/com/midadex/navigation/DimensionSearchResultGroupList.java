/*
 * A list of DimensionSearchResultGroup entries that callers can only read. Only package code fills
 * it, through append. Because add and set are not overridden, AbstractList makes them throw
 * UnsupportedOperationException.
 */
package com.midadex.navigation;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * Container for a list of DimensionSearchResultGroup entries.
 */

public class DimensionSearchResultGroupList extends AbstractList implements List {

  private Vector m_v = new Vector();

  DimensionSearchResultGroupList() {
  }

  /**
   * Keeps the order of the calls, including duplicates and nulls.
   */
  void append(DimensionSearchResultGroup elem) {
    m_v.addElement(elem);
  }

  public Object get(int index) {
    return m_v.get(index);
  }

  public int size() {
    return m_v.size();
  }
}
