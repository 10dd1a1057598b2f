package com.midadex.navigation;

/**
 * Container for the application-friendly representation of a dimension within the navigation
 * graph: its root, the selected value (descriptor) with its ancestors, the refinements offered,
 * and the implicit locations.
 */

public class Dimension {
  /**
   * Bits of flags, as read from the Navigation Engine: navigation state, edges (refinements) and
   * contracted state (implicit locations) present.
   */
  private static final long CONTAINS_NAV_STATE_FLAG = 1;
  /**
   * Each flag is its own bit, so flags combine. For example, 5 means navigation state plus
   * contracted state, and no refinements.
   */
  private static final long CONTAINS_EDGES_GROUP_FLAG = 2;
  private static final long CONTAINS_CONTRACTED_STATE_FLAG = 4;

  /**
   * The contains* queries read this field directly; MDimension.getFlags is built from them.
   */
  private long flags = 0;
  private DimVal root = null;
  /**
   * Stays null when the dimension has no navigation state, so getDescriptor returns null.
   */
  private DimLocation navigationState = null;
  private DimValList edgeLcaAncestors = new DimValList();
  private DimValList edgesSelected = new DimValList();
  private DimValList edges = new DimValList();
  private DimVal edgeLca = null;
  private DimLocationList contractedState = new DimLocationList();
  private DimValList completePath = new DimValList();
  private String grouping = null;
  private long groupingId = 0;

  /**
   * Number of this dimension within its Navigation, 1..N, assigned by assignNavIds. Kept apart
   * from getId, which is the root's id.
   */
  long navId = 0;

  /**
   * Instances are built only inside this package and filled in through the package setters.
   */
  Dimension() {
  }

  /**
   * Returns the id of the dimension, that is, the id of its root dimension value.
   *
   * @return dimension id, or 0 if no root is set
   */
  public long getId() {
    return root == null ? 0 : root.getId();
  }

  /**
   * Returns the name of the dimension, that is, the name of its root dimension value.
   *
   * @return dimension name, or null if no root is set
   */
  public String getName() {
    return root == null ? null : root.getName();
  }

  /**
   * Returns the root dimension value of the dimension.
   *
   * @return root DimVal
   */
  public DimVal getRoot() {
    return root;
  }

  /**
   * Returns the selected dimension value.
   *
   * @return the navigation state's DimVal, or null if the dimension has no navigation state
   */
  public DimVal getDescriptor() {
    return navigationState == null ? null : navigationState.getDimValue();
  }

  /**
   * Returns the ancestors of the selected dimension value; empty, never null, if the dimension
   * has no navigation state.
   *
   * @return ancestors of the descriptor
   */
  public DimValList getAncestors() {
    // Without a navigation state, each call returns a new empty list, so changes made to it are
    // not kept.
    return navigationState == null ? new DimValList() : navigationState.getAncestors();
  }

  /**
   * Returns the dimension values offered to refine the navigation state.
   *
   * @return refinements, never null
   */
  public DimValList getRefinements() {
    // This returns the stored list itself, so changes a caller makes to it show here too.
    return edges;
  }

  /**
   * Returns the selected intermediate dimension values.
   *
   * @return intermediates, never null
   */
  public DimValList getIntermediates() {
    return edgesSelected;
  }

  /**
   * Returns the implicit locations (contracted state) of the dimension.
   *
   * @return implicit locations, never null
   */
  public DimLocationList getImplicitLocations() {
    return contractedState;
  }

  /**
   * Returns the dimension value whose children the refinements are.
   *
   * @return the edge lowest common ancestor, or null if the dimension has no refinements
   */
  public DimVal getRefinementParent() {
    return edgeLca;
  }

  /**
   * Returns the path from the root to the descriptor, as built by calculateCompletePath.
   *
   * @return complete path, never null
   */
  public DimValList getCompletePath() {
    return completePath;
  }

  /**
   * @return id of the dimension group this dimension belongs to
   */
  public long getDimGroupId() {
    return groupingId;
  }

  /**
   * @return name of the dimension group this dimension belongs to
   */
  public String getDimGroupName() {
    return grouping;
  }

  /**
   * @return true if the navigation state is present
   */
  public boolean containsNavState() {
    return (flags & CONTAINS_NAV_STATE_FLAG) != 0;
  }

  /**
   * @return true if refinements are present
   */
  public boolean containsEdgesGroup() {
    return (flags & CONTAINS_EDGES_GROUP_FLAG) != 0;
  }

  /**
   * @return true if implicit locations are present
   */
  public boolean containsContractedState() {
    return (flags & CONTAINS_CONTRACTED_STATE_FLAG) != 0;
  }

  /**
   * @return true if the dimension is implicit, that is, has a contracted state
   */
  public boolean isImplicit() {
    // This reads the same bit as containsContractedState.
    return containsContractedState();
  }

  ////////////////////////////////////////////////////////////
  // Package methods

  long getFlags() {
    return flags;
  }

  DimLocation getNavigationState() {
    return navigationState;
  }

  DimValList getEdgeLcaAncestors() {
    return edgeLcaAncestors;
  }

  void setFlags(long flags) {
    this.flags = flags;
  }

  void setRoot(DimVal root) {
    this.root = root;
  }

  /**
   * Writes the root's id, so the root must be set.
   */
  void setId(long id) {
    // This throws NullPointerException if setRoot has not been called yet.
    root.setId(id);
  }

  void setNavId(long navId) {
    this.navId = navId;
  }

  void setNavigationState(DimLocation navigationState) {
    this.navigationState = navigationState;
  }

  void setEdgeLcaAncestors(DimValList edgeLcaAncestors) {
    this.edgeLcaAncestors = edgeLcaAncestors;
  }

  void setEdgesSelected(DimValList edgesSelected) {
    this.edgesSelected = edgesSelected;
  }

  void setEdges(DimValList edges) {
    this.edges = edges;
  }

  void setEdgeLca(DimVal edgeLca) {
    this.edgeLca = edgeLca;
  }

  void setContractedState(DimLocationList contractedState) {
    this.contractedState = contractedState;
  }

  void setGrouping(String grouping) {
    this.grouping = grouping;
  }

  void setGroupingId(long groupingId) {
    this.groupingId = groupingId;
  }

  /**
   * Builds the complete path: the root, then the descriptor's ancestors, then the descriptor.
   * A value already on the path (by id) is not repeated, so an unselected dimension whose
   * descriptor is the root gives a path of the root alone.
   */
  void calculateCompletePath() {
    // The path is built in a new list and stored only at the end, so completePath never holds a
    // partial path.
    DimValList path = new DimValList();
    if (root != null) {
      path.appendDeDup(root);
    }
    // This is empty when there is no navigation state, so the path is then just the root.
    DimValList ancestors = getAncestors();
    for (int i = 0; i < ancestors.size(); i++) {
      path.appendDeDup(ancestors.getDimValue(i));
    }
    if (getDescriptor() != null) {
      path.appendDeDup(getDescriptor());
    }
    // For example, root 10, ancestors [10, 20] and descriptor 30 give the path [10, 20, 30].
    completePath = path;
  }
}
