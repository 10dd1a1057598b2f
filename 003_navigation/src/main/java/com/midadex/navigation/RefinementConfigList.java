package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * An implementation of the <code>List</code> interface which contains a collection of
 * RefinementConfig objects.
 */
public class RefinementConfigList extends AbstractList implements List {

  private List refCfgList;

  public RefinementConfigList() {
    refCfgList = new ArrayList();
  }

  /**
   * Inserts the specified element at the specified position in this list.
   * @param index  index at which the specified element is to be inserted.
   * @param o object to be inserted.
   * @throws <code>IndexOutOfBoundsException</code> if the index is out of range
   */
  public void add(int index, Object o) {
    refCfgList.add(index, o);
  }

  /**
   * @param index the index of the RefinementConfig object to return
   * @return the RefinementConfig object at the specified position in this list
   * @throws IndexOutOfBoundsException if the index is out of range (index < 0 ||
   * index >= size())
   */
  public Object get(int index) {
    return refCfgList.get(index);
  }

  /**
   * @return the number of RefinementConfig objects in this list
   */
  public int size() {
    return refCfgList.size();
  }

  /**
   * Returns the String representation of this <code>RefinementConfigList</code>.
   * It has the following format:
   * id+<dim val id>+showcounts+true+synonyms+false|id+<another dim val id>+showcounts+false
   * @return the String representation
   */
  public String toString() {
    RefinementConfig refCfg;
    StringBuffer retVal = new StringBuffer();
    // Configs are joined with '|', the same separator parse splits on.
    if (refCfgList != null && refCfgList.size() > 0) {
      retVal.append(refCfgList.get(0).toString());
      for (int i = 1; i < refCfgList.size(); i++) {
        refCfg = (RefinementConfig) refCfgList.get(i);
        retVal.append("|" + refCfg.toString());
      }
    }
    return retVal.toString();
  }


  /**
   * Linear search; returns the first config with that id, or null.
   */
  private RefinementConfig getConfigForDimValId(long dimValId) {

    for (int i = 0; i < refCfgList.size(); i++) {
      if (((RefinementConfig) refCfgList.get(i)).getDimValId() == dimValId) {
        return (RefinementConfig) refCfgList.get(i);
      }
    }
    // no config for this dimension value id yet
    return null;
  }

  void parse(String param) throws UrlENEQueryParseException {
    RefinementConfig refCfg;
    StringTokenizer rcTokens = new StringTokenizer(param, "|");
    while (rcTokens.hasMoreTokens()) {
      String configString = rcTokens.nextToken();
      // Only checks the prefix; RefinementConfig.parse still validates the id itself.
      if (!configString.startsWith("id")) {
        throw new UrlENEQueryParseException("No dimension value id set for dynamic refinement config.");
      }

      refCfg = RefinementConfig.parse(configString);
      // Later configs for an id already in the list are dropped silently, so the first one wins.
      if (getConfigForDimValId(refCfg.getDimValId()) == null) {
        add(refCfg);
      }
    }
  }
}
