package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * RefinementConfigList is just a list of <code>RefinementConfig</code>
 * objects.
 */
public class RefinementConfigList extends AbstractList
  implements List {

  /**
   * Raw list that accepts any Object, but toString casts every element after the first to
   * RefinementConfig.
   */
  private List refCfgList;

  /** Constructs a <code>RefinementConfigList</code>. */
  public RefinementConfigList() {
    refCfgList = new ArrayList();
  }

  /**
   * Inserts the specified element at the specified position in this list.
   * 
   * @param index int index at which the specified element is to be inserted
   * @param element object element to be inserted
   */
  public void add(int index, Object element) {
    // AbstractList.add(Object) calls this method, so appending works. set and remove are not
    // overridden and throw UnsupportedOperationException.
    refCfgList.add(index, element);
  }

  /**
   * Returns the element at the specified position in this list.
   * 
   * @param index int index of the element to return
   * @return the element at the specified position.
   */
  public Object get(int index) {
    return refCfgList.get(index);
  }

  /**
   * Returns the number of elements in this list.
   * 
   * @return the number of elements in this list.
   */
  public int size() {
    return refCfgList.size();
  }

  /**
   * Returns a string containing all of the refinement configs in the list,
   * separated by pipes "|".
   * 
   * @return the String of refinement configs.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    // An empty list yields "".
    if (refCfgList == null || refCfgList.size() <= 0) {
      return buf.toString();
    }
    // The first entry has no leading pipe and each later entry gets one, for example
    // "id+5+...|id+7+...".
    buf.append(refCfgList.get(0).toString());
    for (int i = 1; i < refCfgList.size(); i++) {
      RefinementConfig r = (RefinementConfig) refCfgList.get(i);
      buf.append("|" + r.toString());
    }
    return buf.toString();
  }

  /**
   * Fills this RefinementConfigList from a string.
   * 
   * @param refListStr a string with one or more RefinementConfigs separated
   *          by '|'. Individual RefinementConfigs have key and value pairs
   *          separated by space.
   * @throws UrlENEQueryParseException thrown if any key or value of any
   *           RefinementConfig in specified string is invalid
   * 
   */
  void parse(String refListStr)
  throws UrlENEQueryParseException {

    // Empty segments are skipped, so "a||b" or a leading '|' gives two configs, and an empty
    // string adds nothing without error.
    StringTokenizer st = new StringTokenizer(refListStr, "|");

    while (st.hasMoreTokens()) {
      // This appends to the existing contents. If a later entry fails to parse, the entries
      // already parsed stay in the list.
      this.add(RefinementConfig.parse(st.nextToken()));
    }
  }
}
