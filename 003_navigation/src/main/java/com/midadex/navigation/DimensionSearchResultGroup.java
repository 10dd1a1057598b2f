package com.midadex.navigation;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * A group of dimension search results: a list of DimLocationList entries under common roots.
 */

public class DimensionSearchResultGroup extends AbstractList implements List {

  /**
   * Entries keep append order.
   */
  private Vector m_v = new Vector();
  private DimValList roots = new DimValList();
  /**
   * Stored apart from the entries, so it need not equal size().
   */
  private long totalNumResults = 0;

  DimensionSearchResultGroup() {
  }

  /**
   * There is no null check. get returns Object, so callers cast entries back to DimLocationList.
   */
  void append(DimLocationList elem) {
    m_v.addElement(elem);
  }

  public Object get(int index) {
    return m_v.get(index);
  }

  public int size() {
    return m_v.size();
  }

  public DimValList getRoots() {
    return roots;
  }

  public long getTotalNumResults() {
    return totalNumResults;
  }

  void setRoots(DimValList roots) {
    this.roots = roots;
  }

  /**
   * This is set on its own and is never derived from the appended entries.
   */
  void setTotalNumResults(long n) {
    totalNumResults = n;
  }
}
