package com.midadex.navigation;

import java.util.Vector;

/**
 *  A mock "bag" of {@link Supplement} objects, backed by a vector.
 *
 *@see Supplement
 */
public class MockSupplementList extends SupplementList {
  
  // backing structure for the mock.
  private Vector supplements = new Vector();
  
  /**
   * Retrieves an element from the mock supplement list
   * 
   */
 public Object get(int index)
 {
  // Reads only the local vector; index errors come from Vector.
  return supplements.get(index);
 }
 
 /**
  * Size of the mock supplement list
  */
 public int size()
 {
   // Counts only what add stored in the vector.
   return supplements.size();
 }
 
  /**
   * add objects to the supplement list
   */
public boolean add(Object o)
{  
  // Adds to the vector without type or duplicate checks.
  supplements.add(o);
  return true;
}
}
