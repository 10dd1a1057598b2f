package com.midadex.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 *  A mock collection of {@link AggrERec} objects.  Provide an
 *  append method for testing.
 */
public class MockAggrERecList extends AggrERecList {
  /**
   * The mock's elements live only here and never in the superclass's storage, so inherited methods
   * that read that storage see an empty list.
   */
  private List<AggrERec> aggrERecList = new ArrayList<>();

  /**
   *  Appends a single {@code AggrERec} to the ordered list.  Adds the specified
   *  aggregate ERec to the end of the list.
   *
   *@param ae the aggregate ERec to be added to the list.
   */
  public void append(AggrERec ae) {
    // Keeps insertion order and allows duplicates and null.
    aggrERecList.add(ae);
  }
  
    /**
   *  Returns the {@code AggrERec} object at the requested index in the list.  There
   *  are no error checks on the index.  An invalid index may cause an
   *  IndexOutOfBoundsException to be thrown.
   *
   *@param index the index of the requested aggregate ERec object.
   *
   *@return the requested aggregate ERec object.
   */
  public AggrERec elementAt(int index)
  {
    // Reads the local list, so only elements added through append are found.
    return aggrERecList.get(index);
  }


  /**
   *  Return the object at the given position.
   *
   *  @param index
   *  The index into the list.
   *
   *  @return The object.
   */
  public Object get (int index)
  {
    // Same lookup as elementAt, returned as Object.
    return aggrERecList.get(index);
  }

  
  /**
   *  Return the number of objects in the list.
   *
   *  @return The number of objects in the list.
   */
  public int size (){
    return aggrERecList.size();
  }
}
