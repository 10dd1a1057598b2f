/*
 * Holds AssocDimLocations entries in append order, also indexed by each root DimVal's id and name
 * for lookup.
 */
package com.midadex.navigation;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class AssocDimLocationsList extends AbstractList implements List {


  private Vector m_v = new Vector();
  private HashMap idTable = new HashMap();
  private HashMap nameTable = new HashMap();

  AssocDimLocationsList() {
  }

  void append(AssocDimLocations elem) {
    m_v.addElement(elem);
    // The root must be set before appending; a repeated id or name maps to the latest entry,
    // though both stay in the list.
    idTable.put(new Long(elem.getDimRoot().getId()), elem);
    nameTable.put(elem.getDimRoot().getName(), elem);
  }

  public Object get(int index) {
    return m_v.get(index);
  }

  public int size() {
    return m_v.size();
  }

  public AssocDimLocations getAssocDimLocations(long id) {
    Long key = new Long(id);
    // Returns null when no entry has this id.
    return (AssocDimLocations) idTable.get(key);
  }

  public AssocDimLocations getAssocDimLocations(String name) {
    return (AssocDimLocations) nameTable.get(name);
  }

  AssocDimLocations elementAt(int ix) {
    return (AssocDimLocations) get(ix);
  }
}
