package com.midadex.navigation;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * Container for a collection of dimension value paths with common roots.
 */

public class AssocNavigationRefs extends AbstractList implements List {
  /**
   * Starts as an empty list and is filled by package code.
   */
  DimValList group;
  Vector nodes;

  AssocNavigationRefs() {
    group = new DimValList();
    nodes = new Vector();
  }

  /**
   * Each appended path is one DimValList. Paths keep insertion order.
   */
  void append(DimValList path) {
    nodes.addElement(path);
  }

  /**
   * Returns the root dimension values, common to all entries in current
   * list.
   *
   * @return DimValList representing the roots of this association entry
   */
  public DimValList getDimRoots() {
    return group;
  }


  /**
   * Return nth DimValList identified by index.
   */
  public Object get(int index) {
    return nodes.elementAt(index);
  }

  /**
   * Returns the number of DimValList entries in this list.
   *
   * @return number of entries in list.
   */
  public int size() {
    return nodes.size();
  }

  /**
   * This is a typed form of get. It throws ClassCastException if a non-DimValList was stored.
   */
  DimValList getElt(int index) {
    return (DimValList) get(index);
  }

  /**
   * Same value as size(). Package code uses this name.
   */
  int length() {
    return size();
  }
}
