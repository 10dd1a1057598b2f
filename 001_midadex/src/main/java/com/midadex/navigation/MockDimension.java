package com.midadex.navigation;

/**
 * The  MockDimension Class is used for testing Presentation API.
 * It allows setting the data of a dimension, including its name and id, its flags,
 * and its related dimension values, and overriding some of the getters.
 */
public class MockDimension extends Dimension {

  /**
   * Each override field is used only while it is non-null; null means the inherited value is
   * returned.
   */
  private DimVal overrideDescriptor;
  private DimValList overrideAncestors;
  private String overrideName;
  private MockDimValList overrideCompletePath;

  /**
   * Returns the name of this <code>Dimension</code>, or the overriding name
   * if one has been set.
   *
   * @return the name of the <code>Dimension</code>
   */
  public String getName(){
    // Setting the name to null goes back to the inherited name.
    return overrideName == null ? super.getName(): overrideName;
  }

  /**
   * Sets the dimension name.
   *
   * @param name the name to set
   */
  public void setName(String name) {
    // Only the override is stored; the inherited name is left unchanged.
    this.overrideName = name;
  }

  /**
   * Returns the ancestors of this navigation, or the overriding ancestors
   * if they have been set.
   *
   * @return the dimension value ancestors for this navigation object.
   */
  public DimValList getAncestors() {
    // The override wins whenever it is non-null, even if the list is empty.
    return overrideAncestors == null ? super.getAncestors(): overrideAncestors;
  }

  /**
   * Sets the ancestors.
   *
   * @param overrideAnc the ancestors to set
   */
  public void setAncestors(DimValList overrideAnc) {
    this.overrideAncestors = overrideAnc;
  }

  /**
   * Returns the descriptor for this navigation object, or the overriding
   * descriptor if one has been set.
   *
   * @return the dimension value descriptor for this navigation object.
   */
  public DimVal getDescriptor() {
    // A null override falls back to the superclass descriptor.
    return overrideDescriptor == null ? super.getDescriptor(): overrideDescriptor;
  }

  /**
   * Returns the root dimension value as the refinement parent.
   *
   *@return the root dimension value of the Navigation object
   */
  public DimVal getRefinementParent() {
    // Always the root, so whatever setRootDimVal stored is what this returns.
    return getRoot();
  }

  /**
   * Sets the descriptor to the input dimension value.
   *
   * @param dimValue the dimension value descriptor to set
   */
  public void setDescriptor(DimVal dimValue) {
    // Affects only getDescriptor; the inherited descriptor is left unchanged.
    this.overrideDescriptor = dimValue;
  }

  /**
   * Sets the grouping name.
   *
   * @param groupingName the grouping name to set
   */
  public void setGroupName(String groupingName) {
    super.setGrouping(groupingName);
  }

  /**
   * Sets the grouping ID.
   *
   *@param id the dimension grouping ID
   */
  public void setGroupId(long id) {
    super.setGroupingId(id);
  }
  
  /**
   * Sets the contracted state.
   *
   * @param pDimLocList the dimension value locations contracted.
   */
  public void setContracted(DimLocationList pDimLocList) {
    super.setContractedState(pDimLocList);
  } 
  
  /**
   * Set the edge dimension value
   * 
   * @param value the edge dimension value
   */
  public void setEdge(DimVal value) {
    super.setEdgeLca(value);   
  }

  /** 
   * Sets the edge dimension values in this result.
   *
   * @param pEdges edge dimension values
   */
  public void setEdgesList(DimValList pEdges) {
    super.setEdges(pEdges);
  }

  /** 
   * Sets the edge dimension values selected in this result.
   *
   * @param pEdges selected edge dimension values
   */
  public void setEdgesSelectedList(DimValList pEdges) {
    super.setEdgesSelected(pEdges);
  }
  
  /**
   * Sets the Ancestors of the dimension value location edge.
   *
   * @param value the value location ancestor edge
   */
  public void setEdgeAncestors(DimValList value) {
    super.setEdgeLcaAncestors(value);
  }

  /**
   * Set the navigation state.
   *
   * @param pNavState NavDimLocation for this Dimension.
   */
  void setNavState(DimLocation pNavState) {
    // Package-private, unlike the other setters here.
    super.setNavigationState(pNavState);
  }
  
  /**
   * Sets the root dimension value
   * @param pDimVal
   */
  public void setRootDimVal(DimVal pDimVal) {
    // Also controls getRefinementParent, which returns the root.
    super.setRoot(pDimVal);
  }

  /**
   * Sets the flags for the <code>Dimension</code>.
   *
   * @param flags the flags to set
   */
  public void setDimensionFlags (long flags) {
    super.setFlags(flags);
  }
  
  /**
   * Sets the dimension id. 
   * @param id
   */
  public void setDimensionId(long id) {
    super.setId(id);
  }

  /**
   * An empty override list still wins over the inherited path; only null falls back.
   */
  public DimValList getCompletePath() {
    return overrideCompletePath == null ? super.getCompletePath() : overrideCompletePath;
  }

  /**
   * @param overrideCompletePath the overrideCompletePath to set
   */
  public void setCompletePath(MockDimValList overrideCompletePath) {
    // Takes only a MockDimValList, although getCompletePath returns a DimValList.
    this.overrideCompletePath = overrideCompletePath;
  }
}
