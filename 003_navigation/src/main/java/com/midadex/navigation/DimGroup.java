package com.midadex.navigation;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;

/**
 * Container for the application-friendly representation of a group of
 * Dimensions.
 * <br>
 * This class also provides accessors which look up the group's
 * dimensions by id or by name.
 */

public class DimGroup extends AbstractList implements List {
  String name;
  long id;
  DimensionList navs;
  /**
   * Both maps are keyed from the Dimension's id and name as they were at addNav time.
   */
  HashMap idTable;
  HashMap nameTable;

  DimGroup() {
    name = null;
    // An id of 0 is the default and marks a non-explicit group.
    id = 0;
    navs = new DimensionList();
    idTable = new HashMap();
    nameTable = new HashMap();
  }

  /**
   * Return nth element in DimGroup identified by index.
   */
  public Object get(int index) {
    return navs.elementAt(index);
  }

  /**
   * Returns the number of Dimensions associated with current
   * DimGroup.
   *
   * @return number of Dimension objects in the dimension group.
   */
  public int size() {
    return navs.size();
  }

  /**
   * Returns the name of the dimension group identifying this element.
   *
   * @return group name
   */
  public String getName() {
    return name;
  }

  /**
   * Returns the id of the dimension group identifying this element.
   *
   * @return group id
   */
  public long getId() {
    return id;
  }

  /**
   * Indicates if the DimGroup is an explicit grouping. Note it may be a singleton.
   *
   * @return true if the group has a non-zero id
   */
  public boolean isExplicit() {
    return id != 0;
  }

  public Dimension getDimension(long id) {
    Long key = new Long(id);
    return (Dimension) idTable.get(key);
  }

  public Dimension getDimension(String name) {
    return (Dimension) nameTable.get(name);
  }

  void setName(String str) {
    name = str;
  }

  void setId(long id) {
    this.id = id;
  }

  /**
   * Name and id must be set on the group before dimensions are added, because they are copied into
   * each Dimension here. Later setName or setId calls do not reach dimensions already added. A
   * repeated id or name replaces the earlier map entry, while navs keeps both.
   */
  void addNav(Dimension dim) {
    navs.append(dim);
    // keep a pointer to name
    dim.setGrouping(name);
    // keep a pointer to id
    dim.setGroupingId(id);
    // update maps
    idTable.put(new Long(dim.getId()), dim);
    nameTable.put(dim.getName(), dim);
  }
}
