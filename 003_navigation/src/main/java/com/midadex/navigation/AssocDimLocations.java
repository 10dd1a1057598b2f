package com.midadex.navigation;

import java.util.AbstractList;
import java.util.List;

/**
 * Container for the application-friendly representation of an AssocDimLocations.
 */

public class AssocDimLocations extends AbstractList implements List {
  /**
   * Stays null until setGroup is called. Callers of getDimRoot must allow for null.
   */
  private DimVal group;
  /**
   * This is the server's match count, set independently of the list. It can exceed size().
   */
  private long totalNumElements;
  private DimLocationList elements;

  AssocDimLocations() {
    group = null;
    totalNumElements = 0;
    elements = new DimLocationList();
  }

  /**
   * Top level grouping category for which this collection of associated nodes
   * is a member.
   *
   * @return DimVal representing root of an single association entry
   */
  public DimVal getDimRoot() {
    return group;
  }

  /**
   * The number of association nodes that matched current query.  Note
   * this value may differ from the number of elements in the list.
   *
   * @return total number of associated nodes which match the query
   */
  public long getTotalNumLocations() {
    return totalNumElements;
  }


  /**
   * Return nth element in DimLocationList identified by index.
   */
  public Object get(int index) {
    return elements.get(index);
  }

  /**
   * Returns the number of association nodes in this list.
   *
   * @return number of locations in list.
   */
  public int size() {
    return elements.size();
  }

  void setGroup(DimVal root) {
    group = root;
  }

  void setTotalNumElements(long n) {
    totalNumElements = n;
  }

  /**
   * Replaces the list rather than copying entries into it, so later changes to the argument show
   * through get and size.
   */
  void setElements(DimLocationList list) {
    elements = list;
  }

}
