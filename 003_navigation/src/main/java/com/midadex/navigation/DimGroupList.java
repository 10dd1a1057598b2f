package com.midadex.navigation;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Container for the application-friendly representation of a list of
 * dimension groups.
 */

public class DimGroupList extends AbstractList implements List {
  /**
   * The Vector keeps every group in order. nameTable keeps only the last group per name.
   */
  private Vector m_v = null;
  private HashMap nameTable = null;


  DimGroupList() {
    m_v = new Vector();
    nameTable = new HashMap();
  }

  /**
   * Returns the number of groups in list.
   *
   * @return number of groups
   */
  public int size() {
    return m_v.size();
  }

  /**
   * Returns nth element in list identified by index.
   *
   * @param index position of element desired
   * @return DimGroup identifying element at position index
   */
  public Object get(int index) {
    return m_v.elementAt(index);
  }

  /**
   * Returns the dimension group with this specified name.
   *
   * @param name String specifying name of a desired dimension group
   * @return DimGroup matching name specification, or null.
   */
  public DimGroup getDimGroup(String name) {
    return (DimGroup) nameTable.get(name);
  }


  /**
   * A group appended with a name already present takes over getDimGroup lookups for that name.
   */
  void append(DimGroup group) {
    m_v.addElement(group); // append
    nameTable.put(group.getName(), group);
  }


  DimGroup elementAt(int ix) {
    return (DimGroup) get(ix);
  }


  // Numbers every dimension of every group sequentially, starting at 1.
  void assignNavIds() {
    int id = 0;
    for (int i = 0; i < size(); i++) {
      DimGroup g = (DimGroup) m_v.elementAt(i);
      // assign id number based on sequence
      for (int j = 0; j < g.navs.size(); j++) {
        Dimension nav = g.navs.elementAt(j);
        id++;
        nav.setNavId(id);
      }
    }
  }
}
