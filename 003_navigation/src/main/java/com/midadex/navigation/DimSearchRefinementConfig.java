package com.midadex.navigation;

import java.util.StringTokenizer;

/**
 * Class that describes the configuration properties of a particular refinement of
 * a dimension value.
 *
 */
public class DimSearchRefinementConfig extends RefinementConfigBase {

  /**
   * Starts empty. An empty value is left out of toString and allows "numresults" to be parsed
   * once.
   */
  private OptionalInt numResults;


  /**
   * Constructs the DimSearchRefinementConfig object with the specified dimension value ID.
   *
   * @param dimValId the ID of the dimension value for which this refinement configuration
   * applies.
   */
  public DimSearchRefinementConfig(long dimValId) {
    super(dimValId);
    this.numResults = new OptionalInt();
  }

  /**
   * Sets the number of results to return during dimension search.
   *
   * @param numResults an OptionalInt value specifying number of results to return.
   */
  public void setNumResults(OptionalInt numResults) {
    this.numResults = numResults;
  }

  /**
   * Gets the number of results to return during dimension search.
   *
   * @return an OptionalInt value specifying number of results to return.
   */
  public OptionalInt getNumResults() {
    return numResults;
  }

  /**
   * A method that parses the number of results to return on dimension search.
   *
   * @param numResultsStr a String representation of the number of results to return.
   *
   * @throws UrlENEQueryParseException if the parsing fails.
   */
  private void parseNumResults(String numResultsStr)
      throws UrlENEQueryParseException {

    int numResults;
    try
    {
      numResults = Integer.parseInt(numResultsStr);
    }
    catch (NumberFormatException ex)
    {
      throw new UrlENEQueryParseException(ex.toString());
    }

    // Zero is accepted. Only negative counts are rejected.
    if (numResults < 0)
    {
      throw new UrlENEQueryParseException( "Invalid number of results to return set for dimension search refinement config: \"" + numResultsStr + '"');
    }

    this.numResults = new OptionalInt(numResults);
  }

  /**
   * Returns a string that describes the DimSearchRefinementConfig.
   *
   * @return String representation of the DimSearchRefinementConfig
   */
  public String toString() {

    StringBuffer sb = new StringBuffer();
    sb.append(super.toString());

    // Example: with 5 results set, "+numresults+5" follows the base class text.
    if(!numResults.isEmpty()) {
      sb.append(String.format("+numresults+%d", numResults.getInt() ));
    }

    return sb.toString();
  }

  /**
   * Parses space-separated key/value pairs; each key may appear only once.
   *
   * @param drcStr  string of key/value pairs separated by spaces
   */
  static DimSearchRefinementConfig parse(String drcStr)

  throws UrlENEQueryParseException {
    StringTokenizer tokenizer = new StringTokenizer(drcStr, " ");
    // The input needs a non-zero, even number of space-separated tokens, so an empty string or
    // "id" alone is rejected.
    if (tokenizer.countTokens() % 2 != 0 || !tokenizer.hasMoreTokens()) {
      throw new UrlENEQueryParseException("Invalid key value pairs in string: \"" + drcStr + '"');
    }

    boolean idParsed = false ;
    // The id stays 0 when no "id" key is given.
    DimSearchRefinementConfig drc = new DimSearchRefinementConfig(0);
    while (tokenizer.hasMoreTokens()) {
      String key = tokenizer.nextToken();
      String value = tokenizer.nextToken();
      // Keys are case-sensitive. A key seen a second time falls to the final else and throws.
      // Example: "id 12 numresults 5" gives id 12 with 5 results.
      if("id".equals(key) && !idParsed){
        drc.parseDimValId(value);
        idParsed = true;
      }
      else if("showcounts".equals(key) && drc.getShowCounts().isEmpty()) {
        drc.parseShowCounts(value);
      }
      else if("numresults".equals(key) && drc.getNumResults().isEmpty()) {
        drc.parseNumResults(value);
      }
      else if("synonyms".equals(key) && drc.getSynonyms().isEmpty()){
        drc.parseSynonyms(value);
      }
      else {
        throw new UrlENEQueryParseException("Invalid or duplicated param key: \"" + key + "\" found in parameter Drc");
      }
    }
    return drc;
  }
}
