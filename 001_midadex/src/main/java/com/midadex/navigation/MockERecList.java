package com.midadex.navigation;

/**
 *  A mock collection of {@link ERec} objects.
 *  It provides a simple method, called
 *  {@link #appendERec}, which can be used to append a single
 *  {@code ERec} to the ERecList.
 *  
 *@see ERec
 */
public class MockERecList extends ERecList {
  
  /**
   * Append ERec to list
   * 
   * @param erec ERec
   */
  public void appendERec(ERec erec) {
    // Appends to the end; duplicates are kept.
    super.append(erec);
  }

}
