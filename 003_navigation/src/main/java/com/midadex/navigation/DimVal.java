package com.midadex.navigation;

/**
 * Container for the application-friendly representation of a Dimension
 * Value.
 */

public class DimVal implements PropertyContainer {
  /**
   * These are bit masks tested against flags. Example: flags 12 means navigable (4) and
   * multi-select AND (8).
   */
  private static final int OPTI_CAT_FLAGS_LEAF = 1;
  private static final int OPTI_CAT_FLAGS_VIRTUAL = 2;
  private static final int OPTI_CAT_FLAGS_NAVIGABLE = 4;
  private static final int OPTI_CAT_FLAGS_MULTI_AND = 8;
  private static final int OPTI_CAT_FLAGS_MULTI_OR = 16;
  private static final int OPTI_CAT_FLAGS_DEAD_END = 32;
  private static final int OPTI_CAT_FLAGS_COLLAPSIBLE = 64;
  private static final int OPTI_CAT_FLAGS_CONTRACTED = 128;

  private long id;
  private String name;
  private long dimensionId;
  private String dimensionName;
  private long flags;

  private PropertyMap properties = new PropertyMap();
  private StringList synonyms = new StringList();

  /**
   * Until the setters run, ids are 0, names are null and no flag is set.
   */
  DimVal() {
    id = 0;
    name = null;
    dimensionId = 0;
    dimensionName = null;
    flags = 0;
  }

  /**
   * Does this DimVal represent an end point in the dimension hierarchy.
   *
   * @return true if the leaf flag is set
   */
  public boolean isLeaf() {
    return (flags & OPTI_CAT_FLAGS_LEAF) != 0;
  }

  /**
   * Is this a virtual DimVal.
   *
   * @return true if the virtual flag is set
   */
  boolean isVirtual() {
    return (flags & OPTI_CAT_FLAGS_VIRTUAL) != 0;
  }

  /**
   * Indicates whether the DimVal is navigable.
   *
   * @return true if the navigable flag is set
   */
  public boolean isNavigable() {
    return (flags & OPTI_CAT_FLAGS_NAVIGABLE) != 0;
  }

  /**
   * Is this DimVal's associated dimension configured to allow multi-select AND.
   */
  public boolean isMultiSelectAnd() {
    return (flags & OPTI_CAT_FLAGS_MULTI_AND) != 0;
  }

  /**
   * Is this DimVal's associated dimension configured to allow multi-select OR.
   */
  public boolean isMultiSelectOr() {
    return (flags & OPTI_CAT_FLAGS_MULTI_OR) != 0;
  }

  /**
   * Has this DimVal been "contracted"?
   *
   * @return true if the contracted flag is set
   */
  boolean isContracted() {
    return (flags & OPTI_CAT_FLAGS_CONTRACTED) != 0;
  }

  /**
   * Name of this DimVal.
   *
   * @return the DimVal's name
   */
  public String getName() {
    return name;
  }

  /**
   * Id of this DimVal.
   */
  public long getId() {
    return id;
  }

  /**
   * Name of this DimVal's associated Dimension.
   *
   * @return the dimension name
   */
  public String getDimensionName() {
    return dimensionName;
  }

  /**
   * Id of this DimVal's associated Dimension.
   *
   * @return the dimension id
   */
  public long getDimensionId() {
    return dimensionId;
  }

  /**
   * Get all the properties of this refinement.
   *
   * @return PropertyMap with name/value pairs associated with this DimVal.
   */
  public PropertyMap getProperties() {
    return properties;
  }

  /**
   * Synonyms of this DimVal.
   *
   * @return StringList of synonyms
   */
  public StringList getSynonyms() {
    return synonyms;
  }


  ////////////////////////////////////////////////////////////
  // Low-level Methods: All little-used methods below here

  void setName(String name) {
    this.name = name;
  }

  void setId(long x) {
    id = x;
  }


  void setModelName(String dimensionName) {
    this.dimensionName = dimensionName;
  }

  void setModelId(long x) {
    dimensionId = x;
  }

  /**
   * Replaces every bit at once and always returns true.
   */
  boolean setFlags(long x) {
    flags = x;
    return true;
  }

  long getFlags() {
    return flags;
  }

}
