/*
 * Keeps DimLocation entries in the order they are appended, read through the List interface or by
 * a typed elementAt.
 */
package com.midadex.navigation;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/**
 * Container for a list of DimLocation entries.
 */

public class DimLocationList extends AbstractList implements List {


  private Vector m_v = new Vector();

  DimLocationList() {
  }

  void append(DimLocation elem) {
    m_v.addElement(elem);
  }

  public Object get(int index) {
    return m_v.get(index);
  }

  public int size() {
    return m_v.size();
  }

  DimLocation elementAt(int ix) {
    // An index out of range throws from the Vector.
    return (DimLocation) m_v.elementAt(ix);
  }

}
