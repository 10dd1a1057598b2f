/*
 * Exposes Supplements stored in a Vector as a List; only package code adds them, through append,
 * because AbstractList's add and remove throw UnsupportedOperationException here.
 */
package com.midadex.navigation;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

/*
 * SupplementList
 * Maintains a list of Supplements.
 */

public class SupplementList extends AbstractList implements java.util.List{
  private Vector m_v = new Vector();

  SupplementList() {
  }

  public int size() {
    return m_v.size();
  }

  public Object get(int index) {
    return elementAt(index);
  }

  void append(Supplement s) {

    m_v.addElement(s);

  }

  int length() {
    return m_v.size();
  }

  Supplement elementAt(int i) {
    return (Supplement) m_v.elementAt(i);

  }

}
