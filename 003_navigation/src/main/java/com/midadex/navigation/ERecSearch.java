package com.midadex.navigation;

/** A search object for a record. A search is specified by
  * a set of whitespace separated terms and a key. Search can also take a set of options.
  * The options are specified as name-value pairs, 
  * each pair separated by a space. 
  * <p>
  *  For example "MatchMode=ALL RefinementBiasKey=Midadex.Search.Refinement.Bias.Zero MustOccurDims=Brands"
  * <p>
  * @see ERecRank
  */
public class ERecSearch 
{
    private String term, key, opts;

    /** Constructor. Default constructor. */
    public ERecSearch() { }

    /** Constructor
      * @param aKey The key
      * @param someTerms The whitespace separated terms associated with
      *   the key
      */
    public ERecSearch(String aKey, String someTerms) { 
        term = someTerms; 
        key = aKey;
        // A null opts means no options, and equals treats it as different from an empty string.
        opts = null;
    } 

    /** Constructor 
      * @param aKey The key
      * @param someTerms The whitespace separated terms associated with
      *   the key.
      * @param anOpts The additional search parameter options 
      */
    public ERecSearch(String aKey, String someTerms, String anOpts) { 
        term = someTerms; 
        key = aKey;
        opts = anOpts;
    }

    /** Gets the terms of this search object.
      * @return the terms of this search object. */
    public String getTerms() { return term; }

    /** Gets the key.
      * @return the Key of this search object. */
    public String getKey() { return key; }

    /** Gets the additional search parameters.
      * @return the additional search parameters. */
    public String getOpts() { return opts; }

    void setTerms(String someTerms) { term = someTerms; }
    void setKey(String aKey) { key = aKey; } 
    void setOpts(String anOpts) { opts = anOpts; }

    /** Gets the hash code for this object. This is based on the terms
      * of this search object. */
    public int hashCode() { 
        // Based only on the terms, which is consistent with equals because equal searches always
        // share their terms.
        return (term == null) ? 0 : term.hashCode();
    }

    /** Checks whether one ERecSearch is equal to another. The results are equal
      * if all of the getTerms, getKey and getOpts 
      * methods return the same string values.
      * @param obj the object to compare  */
    public boolean equals(Object obj) {
        if (obj instanceof ERecSearch) {
            ERecSearch other = (ERecSearch)obj;
            boolean t = (term != null && term.equals(other.term)) || (term == null && other.term == null);
            boolean k = (key  != null && key.equals(other.key))   || (key  == null && other.key  == null);
            // All three fields must match, each compared null-safely.
            boolean o = (opts != null && opts.equals(other.opts)) || (opts == null && other.opts == null);
            return (t && k && o);
        }
        return false;
    }

     /** Return the search object as a string */
    public String toString() {
        // Null fields print as "null", for example "t/k/null" when there are no options.
        return term + "/" + key + "/" + opts;
    }
}
