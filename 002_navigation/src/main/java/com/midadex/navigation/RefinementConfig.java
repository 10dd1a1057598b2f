package com.midadex.navigation;

import java.util.StringTokenizer;

/**
 * This class represents one dimension or dimension value to be used in dynamic
 * ranking. Attributes include the dimension value id and dynamic ranking info.
 */

public class RefinementConfig extends RefinementConfigBase {

  /**
   * Three-state field: ENABLED, DISABLED or DEFAULT (-1). Only the setters write it, so it always
   * holds one of these three.
   */
  private int dynamicRanking = -1;
  private OptionalInt dynamicRefinementCount;
  private int dynamicRankOrder;
  private boolean exposed = true;
  /**
   * The rank-order constants share values with the ranking-status constants (1 and 0) but only
   * ever go into separate fields, so never compare across the two sets.
   */
  private static final int DYNAMIC = 1; // Dynamic rank order
  private static final int STATIC = 0; // Static rank order
  private static final int ENABLED = 1; // Dynamic ranking enabled
  private static final int DISABLED = 0; // Dynamic ranking disabled
  private static final int DEFAULT = -1; // Default setting

  /**
   * Constructs a RefinementConfig using the specified id
   * 
   * @param id the dimension value id
   * 
   * 
   */
  public RefinementConfig(long id) {
    super(id);
    // An empty OptionalInt means the count is unset. toString prints it as "default", and parse
    // reads that back as an empty value.
    dynamicRefinementCount = new OptionalInt();
    dynamicRankOrder = DEFAULT;
  }

  /**
   * Gets the dynamic ranking enabled status of this dimension or dimension
   * value. A value of <code>true</code> means that the dimension or dimension
   * value will be ranked, <code>false</code> means that the dimension or
   * dimension value will not be ranked.
   * 
   * @return <code>true</code> if enabled <code>false</code> if disabled
   * 
   * 
   */
  public boolean isDynamicRankingEnabled() {
    // DEFAULT makes both this and isDynamicRankingDisabled return false, so "not enabled" does not
    // mean disabled.
    return (dynamicRanking == ENABLED);
  }

  /**
   * Checks whether dynamic ranking for this dimension or dimension value is
   * disabled or not.
   * 
   * @return <code>true</code> if disabled <code>false</code> if enabled
   * 
   * 
   */
  public boolean isDynamicRankingDisabled() {
    return (dynamicRanking == DISABLED);
  }

  /**
   * Checks whether the "enabled" status of dynamic ranking for this dimension or
   * dimension value is default or not.
   * 
   * @return <code>true</code> if default <code>false</code> if specified value
   * 
   * 
   */
  public boolean isDynamicRankingDefault() {
    return (dynamicRanking == DEFAULT);
  }

  /**
   * Checks whether dynamic ranking order is static or not.
   * 
   * @return <code>true</code> if static <code>false</code> if not static
   * 
   * 
   */
  public boolean isDynamicRankOrderStatic() {
    return (dynamicRankOrder == STATIC);
  }

  /**
   * Checks whether dynamic ranking order is dynamic or not.
   * 
   * @return <code>true</code> if dynamic <code>false</code> if not dynamic
   * 
   * 
   */
  public boolean isDynamicRankOrderDynamic() {
    return (dynamicRankOrder == DYNAMIC);
  }

  /**
   * Checks whether the "rankorder" value of dynamic ranking for this dimension or
   * dimension value is default or not.
   * 
   * @return <code>true</code> if default <code>false</code> if specified value
   * 
   * 
   */
  public boolean isDynamicRankOrderDefault() {
    return (dynamicRankOrder == DEFAULT);
  }

  /**
   * Gets the number of refinements to return for this dimension or dimension
   * value. This value can be at least 0 or unset.
   * 
   * @return an OptionalInt
   * 
   * 
   */
  public OptionalInt getDynamicRefinementCount() {
    return dynamicRefinementCount;
  }

  /**
   * Returns the exposed property.
   * 
   * @return boolean
   */
  public boolean isExposed() {
    return exposed;
  }

  /**
   * Sets dynamic ranking to <code>true</code>.
   * 
   * 
   */
  public void setDynamicRankingEnabled() {
    this.dynamicRanking = ENABLED;
  }

  /**
   * Sets dynamic ranking to <code>false</code>.
   * 
   * 
   */
  public void setDynamicRankingDisabled() {
    this.dynamicRanking = DISABLED;
  }

  /**
   * Sets dynamic ranking to the default setting.
   * 
   * 
   */
  public void setDynamicRankingDefault() {
    this.dynamicRanking = DEFAULT;
  }

  /**
   * Sets dynamic ranking order to STATIC.
   * 
   * 
   */
  public void setDynamicRankOrderStatic() {
    this.dynamicRankOrder = STATIC;
  }

  /**
   * Sets dynamic ranking order to DYNAMIC.
   * 
   * 
   */
  public void setDynamicRankOrderDynamic() {
    this.dynamicRankOrder = DYNAMIC;
  }

  /**
   * Sets dynamic ranking order to the default setting.
   * 
   * 
   */
  public void setDynamicRankOrderDefault() {
    this.dynamicRankOrder = DEFAULT;
  }

  /**
   * Set dynamic refinement count, which limits the number of refinements
   * returned.
   * 
   * @param refCount OptionalInt
   * 
   * 
   */
  public void setDynamicRefinementCount(final OptionalInt refCount) {
    // Must not be null, because toString calls isEmpty on it. There is no range check here; only
    // parseDynamicRefinementCount rejects negative counts.
    this.dynamicRefinementCount = refCount;
  }

  /**
   * Sets the exposed property.
   * 
   * @param exposed boolean
   */
  public void setExposed(final boolean exposed) {
    this.exposed = exposed;
  }

  /**
   * Creates a String containing all String values for each key-value pair in this
   * request configuration object.
   * 
   * @return the String containing all the properties
   * 
   * 
   */
  public String toString() {
    StringBuffer ruleStr = new StringBuffer();
    ruleStr.append(super.toString());
    // Pairs are joined with '+', but parse splits on spaces, so this output must have '+' turned
    // into spaces before it can be parsed. Example with defaults:
    // "id+5+exposed+true+dynrank+default+dyncount+default+dynorder+default".
    ruleStr.append("+exposed+" + (this.exposed ? "true" : "false"));
    // Exactly one branch appends, because the field only ever holds one of the three constants.
    if (dynamicRanking == ENABLED) {
      ruleStr.append("+dynrank+enabled");
    } else if (dynamicRanking == DISABLED) {
      ruleStr.append("+dynrank+disabled");
    } else if (dynamicRanking == DEFAULT) {
      ruleStr.append("+dynrank+default");
    }

    if (!dynamicRefinementCount.isEmpty()) {
      ruleStr.append("+dyncount+" + dynamicRefinementCount.getInt());
    } else {
      ruleStr.append("+dyncount+default");
    }

    if (dynamicRankOrder == STATIC) {
      ruleStr.append("+dynorder+static");
    } else if (dynamicRankOrder == DYNAMIC) {
      ruleStr.append("+dynorder+dynamic");
    } else if (dynamicRankOrder == DEFAULT) {
      ruleStr.append("+dynorder+default");
    }

    return ruleStr.toString();
  }

  /**
   * Creates a refinement config from a string. All keys and values should be
   * separated by space.
   * 
   * @param refStr a string with key and value pairs separated by spaces.
   * @throws UrlENEQueryParseException thrown if any key or value in specified
   *           string is invalid.
   * 
   * 
   */
  static RefinementConfig parse(final String refStr)
  throws UrlENEQueryParseException {
    // Init some flags for required parameters
    boolean idFound = false;

    // StringTokenizer skips empty tokens, so runs of spaces and leading or trailing spaces yield
    // no extra tokens.
    StringTokenizer st = new StringTokenizer(refStr, " ");
    int numTokens = st.countTokens();

    // An odd count leaves a key without a value, and no tokens at all rejects an empty or
    // all-space string. Both checks guarantee the paired nextToken below never runs out.
    if ((numTokens % 2) != 0 || !st.hasMoreTokens()) {
      throw new UrlENEQueryParseException("Invalid key value pairs in string: \""
          + refStr + '"');
    }

    // The placeholder id 0 never survives a successful parse. parseDimValId rejects ids of 0 or
    // less, and idFound forces at least one valid id.
    RefinementConfig config = new RefinementConfig(0);

    while (st.hasMoreTokens()) {
      // get key value pairs of rule properties
      String key = st.nextToken();
      // A key given twice is accepted, and the later value overwrites the earlier one.
      String val = st.nextToken();

      if ("id".equals(key)) { // id attribute
        config.parseDimValId(val);
        idFound = true;
      } else if ("exposed".equals(key)) { // exposed property
        config.parseExposed(val);
      } else if ("dynrank".equals(key)) { // dynamic ranking property
        config.parseDynamicRanking(val);
      } else if ("dyncount".equals(key)) { // dynamic refinement count
        config.parseDynamicRefinementCount(val);
      } else if ("dynorder".equals(key)) { // dynamic rank order
        config.parseDynamicRankOrder(val);
      } else if ("showcounts".equals(key)) { // show counts
        config.parseShowCounts(val);
      } else {
        // An unknown key fails the whole config. No partial result is returned.
        throw new UrlENEQueryParseException("Invalid param key: \""
            + key + '"');
      }
    }

    // All required parameters must be found.
    if (!idFound) {
      throw new UrlENEQueryParseException("No dimension value id set for dynamic refinement config.");
    }

    return config;
  }

  /**
   * Parses the boolean value for the "exposed" refinementconfig property.
   * 
   * @param valStr String
   * 
   * 
   */
  private void parseExposed(String valStr) throws UrlENEQueryParseException {
    // The match is exact and case-sensitive, so "TRUE" or "True" is rejected.
    if ("true".equals(valStr)) {
      setExposed(true);
    } else if ("false".equals(valStr)) {
      setExposed(false);
    } else {
      throw new UrlENEQueryParseException(
          "Invalid parameter passed to 'exposed': \"" + valStr + '"');
    }
  }

  /**
   * Parse the enabled status of dynamic ranking to use for this dimension or
   * dimension value.
   * 
   * @param rankStr String
   * 
   * 
   */
  private void parseDynamicRanking(String rankStr)
  throws UrlENEQueryParseException {
    if ("default".equals(rankStr)) {
      this.setDynamicRankingDefault();
    } else if ("enabled".equals(rankStr)) {
      this.setDynamicRankingEnabled();
    } else if ("disabled".equals(rankStr)) {
      this.setDynamicRankingDisabled();
    } else {
      throw new UrlENEQueryParseException(
          "Invalid parameter passed to 'dynrank': \"" + rankStr + '"');
    }
  }

  /**
   * Parses the dynamic refinement count for the refinement configuration for a
   * single dimension value.
   * 
   * @param rankCountStr String
   * 
   * 
   */
  private void parseDynamicRefinementCount(String rankCountStr)
  throws UrlENEQueryParseException {
    if ("default".equals(rankCountStr)) {
      this.setDynamicRefinementCount(new OptionalInt());
    } else {
      int dynRefCount = -1;
      try {
        // Values outside the int range also throw NumberFormatException, which is rethrown without
        // naming the 'dyncount' key.
        dynRefCount = Integer.parseInt(rankCountStr, 10);
      } catch (NumberFormatException e) {
        throw new UrlENEQueryParseException(e.toString());
      }

      // Zero is accepted as a count, and only negative values are rejected.
      if (dynRefCount < 0) {
        throw new UrlENEQueryParseException(
            "Invalid parameter passed to 'dyncount': \"" + rankCountStr + '"');
      }

      this.setDynamicRefinementCount(new OptionalInt(dynRefCount));
    }
  }

  /**
   * Parses the order of dynamic ranking for this dimension or dimension value.
   * 
   * @param rankOrderStr String
   * 
   * 
   */
  private void parseDynamicRankOrder(String rankOrderStr)
  throws UrlENEQueryParseException {
    if ("default".equals(rankOrderStr)) {
      this.setDynamicRankOrderDefault();
    } else if ("static".equals(rankOrderStr)) {
      this.setDynamicRankOrderStatic();
    } else if ("dynamic".equals(rankOrderStr)) {
      this.setDynamicRankOrderDynamic();
    } else {
      throw new UrlENEQueryParseException(
          "Invalid parameter passed to 'dynorder': \"" + rankOrderStr + '"');
    }
  }

}
