package com.midadex.navigation;

/**
 * This class has the base implementation for ref config types and contains just
 * the dimension value id.
 */
public abstract class RefinementConfigBase {

  /**
   * The constructor does not validate the id. Only parseDimValId enforces a positive value.
   */
  protected long id;
  /** Whether we show counts in navigation refinements for this dimension(value). */
  protected OptionalBoolean showCounts;

  /**
   * Constructs a RefinementConfigBase using the specified id
   * 
   * @param id the dimension value id
   */
  public RefinementConfigBase(final long id) {
    this.id = id;
    // Empty means unset. toString then leaves the showcounts pair out entirely rather than
    // printing "default".
    this.showCounts = new OptionalBoolean();
  }

  /**
   * Get the id value.
   * 
   * @return the dimension value id for this object
   * 
   * 
   */
  public long getDimValId() {
    return id;
  }

  /**
   * Sets whether refinements of the dimension(value) are to show count.
   * 
   * @param counts the show counts setting
   */
  public void setShowCounts(final OptionalBoolean counts) {
    // Must not be null, because toString calls isEmpty on it.
    showCounts = counts;
  }

  /**
   * Gets whether refinements of the dimension(value) are to show count.
   * 
   * @return Returns the showCounts.
   */
  public OptionalBoolean getShowCounts() {
    return showCounts;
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
    ruleStr.append("id+" + id);
    // Leaving out an unset value round-trips, since parse leaves showCounts empty when the key is
    // absent.
    if (!this.showCounts.isEmpty()) {
      ruleStr.append("+showcounts+" + (this.showCounts.getBoolean() ? "true" : "false"));
    }
    return ruleStr.toString();
  }

  /**
   * Parses the dimension value id.
   * 
   * @param val the id string
   * @throws UrlENEQueryParseException if the id is not a positive number
   */
  protected void parseDimValId(final String val)
    throws UrlENEQueryParseException {
    long dvalId = -1;
    try {
      dvalId = Long.parseLong(val);
    } catch (NumberFormatException e) {
      throw new UrlENEQueryParseException(e.toString());
    }

    // Zero and negative ids are rejected. This is what replaces the 0 placeholder
    // RefinementConfig.parse starts with.
    if (dvalId <= 0) {
      throw new UrlENEQueryParseException(
        "Invalid dimension value id set for dynamic refinement config: \"" +
        val + '"');
    }

    // Assigned only after validation, so a failed parse leaves the earlier id in place.
    id = dvalId;
  }

  /**
   * Parses the boolean value for the "showcounts" property.
   * 
   * @param val "true" or "false"
   * @throws UrlENEQueryParseException if the value is neither
   */
  protected void parseShowCounts(final String val)
    throws UrlENEQueryParseException {
    if ("true".equals(val)) {
      setShowCounts(new OptionalBoolean(true));
    } else if ("false".equals(val)) {
      setShowCounts(new OptionalBoolean(false));
    } else {
      throw new UrlENEQueryParseException(
        "Invalid parameter passed to 'showcounts': \"" + val + '"');
    }
  }
}
