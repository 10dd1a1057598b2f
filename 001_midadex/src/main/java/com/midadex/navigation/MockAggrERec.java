package com.midadex.navigation;

/**
 * The  MockAggrERec Class is used for testing Presentation API.
 * It provides setters for the data held by an AggrERec object.
 */
public class MockAggrERec extends AggrERec {
  
  /**
   * <p> This method allows a mock AggrERec to set its <b> total number of erecs </b>.
   * This is for testing purposes only.
   *
   *@param total an {@code long} representing the total number of erecs
   */
  public void setTotalErecs (long total)
  {
    // Writes the inherited count field directly, so it can disagree with the size of any list set
    // through setErecs.
    numBins = total;
  }
  
  /**
   * <p> This method allows a mock AggrERec to set its <b> "list" of erecs </b>.
   * This is for testing purposes only.
   *
   *@param erecs a {@code ERecList} representing the "list" of erecs
   */
  public void setErecs (ERecList erecs)
  {
    // Stores the reference as given; a later change to the list is visible through this record.
    bins = erecs;
  }

  /**
   * Sets the {@code representative} {@code ERec} for this aggregate {@code ERec} to
   * be provided {@code ERec}.  This method should only be used when a mocking the return
   * results from a {@code Query}.
   *@param er the representative {@code ERec} for this aggregate {@code ERec} record
   */
  public void setRepresentative (ERec er){
    // The representative is kept apart from the list set by setErecs, and neither setter checks it
    // against the other.
    this.rep = er;
  }

  /**
   * Sets the {@code spec string} for this {@code ERec} to the given {@code spec string}.
   * This method should only be used when a mocking the return results from a {@code Query}.
   *@param s the {@code spec string} for this {@code ERec}
   */
  public void setSpec (String s)
  {
    this.specification = s;
  }
  
  /**
   * Sets the PropertyMap for this {@code ERec}. This method should only be used 
   * when a mocking the return results from a {@code Query}.
   * @param pmap the property map to set.
   */
   public void setProperties(PropertyMap pmap)
  {
    // Replaces the inherited property map; null is stored as given.
    this.attributes  = pmap;
  }
}
