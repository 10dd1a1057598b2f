/*
 * Stores dimension value ids as Long objects in an ArrayList and converts between that list and a
 * space-separated text form. The string constructor parses tokens into ids, and toString writes
 * them back with single spaces, so parsing its output gives the same ids. Ids can also be copied
 * from a DimValList or added one at a time.
 */
package com.midadex.navigation;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The DimValIdList is simply a version of DimValList that only contains the ids of the DimVal
 * objects that the DimValIdList contains.
 */

public class DimValIdList extends AbstractList implements Serializable, List {

  List idlist;

  public DimValIdList() {
    idlist = new ArrayList();
  }

  public DimValIdList(String s) {
    this();
    // Example: "12  34" gives ids 12 and 34, since runs of spaces are skipped; a non-numeric token
    // throws NumberFormatException.
    parseValueIdList(this, s);
  }

  public DimValIdList(DimValList dvl) {
    this();
    for (Iterator iterator = dvl.iterator(); iterator.hasNext();) {
      DimVal dimVal = (DimVal) iterator.next();
      idlist.add(new Long(dimVal.getId()));
    }
  }

  public void addDimValueId(long id) {
    idlist.add(new Long(id));
  }

  public void addDimValue(DimVal dv) {
    idlist.add(new Long(dv.getId()));
  }

  public long getDimValueId(int i) {
    // Unboxes the stored Long; an index out of range throws IndexOutOfBoundsException.
    return ((Long) idlist.get(i)).longValue();
  }

  /**
   * Removes the id at the given position.
   */
  public Object remove(int i) {
    return idlist.remove(i);
  }

  public Object get(int i) {
    return idlist.get(i);
  }

  public int size() {
    return idlist.size();
  }

  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    for (Iterator iterator = iterator(); iterator.hasNext();) {
      Long id = (Long) iterator.next();
      stringBuffer.append(id.longValue());
      // Example: ids 12 and 34 give "12 34" with no trailing space; an empty list gives an empty
      // string.
      if (iterator.hasNext()) {
        stringBuffer.append(" ");
      }
    }
    return stringBuffer.toString();
  }

  private static long parseId(String s) throws NumberFormatException {
    return Long.parseLong(s);
  }
  private static void parseValueIdList(DimValIdList list, String s) throws NumberFormatException {
    parseValueIdList(list, s, " ");
  }

  private static void parseValueIdList(DimValIdList list, String s, String delim)
      throws NumberFormatException {

    StringTokenizer st = new StringTokenizer(s, delim);
    while (st.hasMoreElements()) {
      String cur_token = st.nextToken();
      long val = 0;
      try {
        val = parseId(cur_token);
      } catch (NumberFormatException nfe) {
        throw nfe;
      }
      list.addDimValueId(val);
    }
  }
}
