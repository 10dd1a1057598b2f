package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
** StratifiedDimValList holds zero or more StratifiedDimVal.
** toString joins the elements with ";".
**
*/
public class StratifiedDimValList extends AbstractList
    implements List {

  private List stratifiedDimValList = new ArrayList();

  /**
   * Only positional add is overridden, and AbstractList.add(Object) routes here. Without it the
   * list would be unmodifiable.
   */
  public void add(int index, Object element) {
    stratifiedDimValList.add(index, element);
  }

  public Object get(int index) {
    return stratifiedDimValList.get(index);
  }

  public int size() {
    return stratifiedDimValList.size();
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();

    if(stratifiedDimValList != null && stratifiedDimValList.size() > 0) {
      buf.append(stratifiedDimValList.get(0).toString());

      for(int i = 1; i < stratifiedDimValList.size(); i++) {
        // The cast assumes every element is a StratifiedDimVal. Any other element type throws
        // ClassCastException here.
        StratifiedDimVal elem = (StratifiedDimVal) stratifiedDimValList.get(i);
        buf.append(";" + elem.toString());
      }
    }

    return buf.toString();
  }

  /*
  ** This function takes a ";"-separated string of
  **  "stratum,dimValId" pairs, parses each
  **  component and adds it in this list.
  */
  void parse(String str) throws UrlENEQueryParseException {
    // StringTokenizer skips empty tokens, so ";;" and an empty string add nothing. A bad pair
    // throws partway through, and any pairs already parsed stay in the list.
    StringTokenizer tokens = new StringTokenizer(str, ";");

    while(tokens.hasMoreTokens()) {
      String pair = tokens.nextToken();
      StratifiedDimVal stratDim = StratifiedDimVal.parse(pair);
      add(stratDim);
    }
  }
}
