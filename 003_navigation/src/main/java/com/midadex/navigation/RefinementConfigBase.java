/*
 * Holds the dimension value id and the optional show-counts and synonyms flags shared by
 * refinement configs, parses their string values and writes them out in toString.
 */
package com.midadex.navigation;

public abstract class RefinementConfigBase {

  protected long id;
  /**
   * Empty means unset; toString leaves an empty flag out, and the subclass parser uses emptiness
   * to reject a second occurrence of the key.
   */
  protected OptionalBoolean showCounts;
  protected OptionalBoolean synonyms;

  /**
   * Creates a new refinement config object by assigning a
   * dimension value id.
   * @param dimValID  the dimension value id
   */
  public RefinementConfigBase(long dimValID) {
    id = dimValID;
    showCounts = new OptionalBoolean();
    synonyms = new OptionalBoolean();
  }

  /**
   * @return the dimension value id
   */
  public long getDimValId() {
    return id;
  }

  public void setShowCounts(OptionalBoolean value) {
    showCounts = value;
  }

  public OptionalBoolean getShowCounts() {
    return showCounts;
  }

  public void setSynonyms(OptionalBoolean value) {
    synonyms = value;
  }

  public OptionalBoolean getSynonyms() {
    return synonyms;
  }

  /**
   * Returns the String representation of this refinement config
   * object. It has the following format:
   * id+<dimval id>+showcounts+true+synonyms+false
   * @return the String representation
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();

    sb.append("id+" + id);

    // Example: id 5 with show counts true and synonyms unset gives "id+5+showcounts+true".
    if (!showCounts.isEmpty()) {
      sb.append("+showcounts+" + (showCounts.getBoolean() ? "true" : "false"));
    }
    if (!synonyms.isEmpty()) {
      sb.append("+synonyms+" + (synonyms.getBoolean() ? "true" : "false"));
    }

    return sb.toString();
  }

  protected void parseDimValId(String id) throws UrlENEQueryParseException {
    long longId;
    try {
      longId = Long.parseLong(id);
    } catch (NumberFormatException ex) {
      throw new UrlENEQueryParseException(ex.toString());
    }
    // Zero and negative ids are rejected, so an id of 0 set by a constructor can only remain if no
    // id was parsed.
    if (longId <= 0) {
      throw new UrlENEQueryParseException("Invalid dimension value id set for dynamic refinement config: \"" + id + '"');
    }
    this.id = longId;
  }

  protected void parseShowCounts(String showcountsStr) throws UrlENEQueryParseException {
    // Only exact lowercase "true" or "false" pass; the value is stored as a filled
    // OptionalBoolean, which also marks the key as seen.
    if ("true".equals(showcountsStr) || "false".equals(showcountsStr)) {
      setShowCounts(new OptionalBoolean("true".equals(showcountsStr)));
    } else {
      throw new UrlENEQueryParseException("Invalid argument: \"" + showcountsStr + '"' +
                                          " passed to 'showcounts'");
    }
  }


  protected void parseSynonyms(String synonymsStr) throws UrlENEQueryParseException {
    if ("true".equals(synonymsStr) || "false".equals(synonymsStr)) {
      setSynonyms(new OptionalBoolean("true".equals(synonymsStr)));
    } else {
      throw new UrlENEQueryParseException("Invalid argument: \"" + synonymsStr + '"' +
                                          " passed to 'synonyms'");
    }
  }
}
