package com.midadex.navigation;

/**
 * This is a simple mutable extension of the Supplement class.
 * <b>Note: Be aware that the objects returned by the getProperties(), getERecs(),
 * and getNavigationRefs() methods are the actual objects used internally to represent
 * the attributes, see-bins and see-nodes of the object represented by this Supplement; 
 * not a copy!</b>
 * 
 *
 */
public class MSupplement extends Supplement
{
  /**
   * Constructor. Constructs a new MSupplement object.
   */
  public MSupplement() {
    // Properties and see-bins start empty but non-null; see-nodes stay null until set.
    attributes = new MPropertyMap();
    seeBins = new MERecList();
    // seeNodes is left null if there are none
  }
  
  
  /**
   * Constructs a new MSupplement object by cloning a Supplement object.
   * The properties are copied as MProperty objects; the ERecList and the
   * NavigationRefsList of the given Supplement are shared, not copied.
   * 
   * @param supplement  
   *          The Supplement object that should be cloned.             
   */
  public static MSupplement mutableCopy(Supplement supplement)
  {
    // A null source yields null instead of an empty supplement.
    return (supplement == null ? null : new MSupplement(supplement));
  }
  
  
  /**
   * Only the properties are deep-copied; edits to the shared see-bins or see-nodes show in both
   * supplements.
   */
  private MSupplement(Supplement supplement)
  {
    setProperties(MPropertyMap.mutableCopy(supplement.getProperties()));
    seeBins = supplement.getERecs();
    seeNodes = supplement.getNavigationRefs();
  }
  
  
  /**
   * Sets the attributes of this Supplement.
   * 
   * @param attributes
   */
  public void setProperties(PropertyMap attributes)
  {
    // Null is replaced by an empty map so getProperties never returns null after this call.
    if (attributes == null) {
      this.attributes = new MPropertyMap();
    } else {
      this.attributes = attributes;
    }
  }
  
  
  /**
   * Sets the see-bins of this Supplement.
   * 
   * @param seeBins
   */
  public void setERecs(ERecList seeBins)
  {
    if (seeBins == null) {
      this.seeBins = new MERecList();
    } else {
      this.seeBins = seeBins;
    }
  }
  
  
  /**
   * Sets the see-nodes of this Supplement.
   * 
   * @param seeNodes
   */
  public void setNavigationRefs(NavigationRefsList seeNodes)
  {
    // Null becomes an empty list here, though the no-argument constructor leaves see-nodes null.
    if (seeNodes == null) {
      this.seeNodes = new MNavigationRefsList();
    } else {
      this.seeNodes = seeNodes;
    }
  }

  
}
