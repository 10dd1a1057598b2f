package com.midadex.navigation;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Container for a list of Dimension objects, with lookups by dimension id and name.
 */

public class DimensionList extends AbstractList implements List {


  /**
   * The Vector keeps append order and all duplicates. The two maps are keyed from the
   * Dimension's id and name as they were at append time and keep only the last entry per key.
   */
  private Vector m_v = new Vector();
  private HashMap idTable = new HashMap();
  private HashMap nameTable = new HashMap();

  DimensionList() {
  }

  /**
   * The keys are read now, so the root must be set first. Later changes to the id or name do not
   * update the maps.
   */
  void append(Dimension dim) {
    m_v.addElement(dim);
    // A Dimension without a root goes in under id 0 and name null. HashMap accepts a null key, so
    // all such dimensions share those keys and the last one wins.
    idTable.put(new Long(dim.getId()), dim);
    nameTable.put(dim.getName(), dim);
  }

  public Object get(int index) {
    return m_v.get(index);
  }

  public int size() {
    return m_v.size();
  }

  /**
   * Returns the dimension with the specified id.
   *
   * @param id the id of the dimension to be retrieved
   * @return the dimension with the given id, or <code>null</code>
   */
  public Dimension getDimension(long id) {
    Long key = new Long(id);
    return (Dimension) idTable.get(key);
  }

  /**
   * Returns the dimension with the specified name.
   *
   * @param name the name of the dimension to be retrieved
   * @return the dimension with the given name, or <code>null</code>
   */
  public Dimension getDimension(String name) {
    return (Dimension) nameTable.get(name);
  }

  Dimension elementAt(int ix) {
    return (Dimension) get(ix);
  }
}
