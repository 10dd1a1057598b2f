package com.midadex.navigation;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * Container for the list of dimension values for which to use as reference points
 * to return associated nodes. The elements of this list are AssocNavigationRefs.
 */

public class AssocNavigationRefsList extends AbstractList implements List {

  /**
   * Holds AssocNavigationRefs in append order.
   */
  Vector vec;

  AssocNavigationRefsList() {
    vec = new Vector();
  }

  /**
   * Returns the number of elements in list.
   *
   * @return number of elements
   */
  public int size() {
    return vec.size();
  }

  /**
   * Returns nth element in list identified by index. The elements of this
   * list are AssocNavigationRefs.
   *
   * @param index position of element desired
   * @return list identifying element at position index
   */
  public Object get(int index) {
    return vec.get(index);
  }

  /**
   * This is the only way to add. AbstractList.add is not overridden and throws
   * UnsupportedOperationException.
   */
  void append(AssocNavigationRefs refs) {
    vec.add(refs);
  }

}
