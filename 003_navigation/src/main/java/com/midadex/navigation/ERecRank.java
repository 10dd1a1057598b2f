package com.midadex.navigation;

/** Defines a rank for a search key. Holds the key, the terms, the rank
  * strategy and the match mode.
  * @see ERecSearch
  */
public class ERecRank 
{
    private String term, key, strategy, matchmode;

    /** Constructor; Default Constructor. */
    public ERecRank() { }

    /** Constructor; sets values
      * @param aKey The key
      * @param someTerms The whitespace separated terms associated with
      *   the key
      * @param aStrategy The rank strategy to use
      */
    public ERecRank(String aKey, String someTerms, String aStrategy) { 
        term = someTerms; 
        key = aKey;
        strategy = aStrategy;
    } 

    /** Constructor; 
      * @param aKey The key
      * @param someTerms The whitespace separated terms associated with
      *   the key
      * @param aStrategy The rank strategy to use
      * @param aMatchMode The match mode to use
      * @see #ERecRank(String, String, String)
      */
    public ERecRank(String aKey, String someTerms, String aStrategy, String aMatchMode)
    { 
        term = someTerms; 
        key = aKey;
        strategy = aStrategy;
        matchmode = aMatchMode;
    }

    /** Gets the terms of this object.
      * @return the terms of this rank object. */
    public String getTerms() { return term; }

      /** Get the key.
      * @return the Key of this rank object. */
    public String getKey() { return key; }

    /** Gets the rank strategy being used.
    * @return the rank strategy */
    public String getStrategy() { return strategy; }

    /** Gets the match mode used by this rank.
    * @return the match mode */
    public String getMatchMode() { return matchmode; }
    
    void setTerms(String someTerms) { term = someTerms; }
    void setKey(String aKey) { key = aKey;  }
    void setStrategy(String aStrategy) { strategy = aStrategy;}
    void setMatchMode(String aMatchMode) { matchmode = aMatchMode; }

    /** Gets the hash code for the object. This is based on the terms of the
     *  object. */
    public int hashCode() { 
        // Hashes only the terms, which stays consistent with equals because equal ranks always
        // have equal terms.
        return (term == null) ? 0 : term.hashCode();
    }
    
    /** Checks whether one ERecRank is equal to another.  The results are equal
      * if all of the getTerms, getKey, getStrategy and getMatchMode
      * methods return the same string values.
      * @param obj the object to compare  */
    public boolean equals(Object obj) {
        if (obj instanceof ERecRank) {
            ERecRank rank = (ERecRank)obj;
            // Null-safe comparison: two null terms count as equal, while null against non-null
            // does not.
            boolean t = (term != null && term.equals(rank.term)) || (term == null && rank.term == null);
            boolean k = (key  != null && key.equals(rank.key))   || (key  == null && rank.key  == null);
            boolean s = (strategy != null && strategy.equals(rank.strategy)) || (strategy  == null && rank.strategy == null);
            // The match mode takes part in equality, so ranks built with the three-argument
            // constructor (null mode) differ from those given an explicit mode.
            boolean m = (matchmode  != null && matchmode.equals(rank.matchmode)) || (matchmode  == null && rank.matchmode == null);
            return (t && k && s && m);
        }
        return false;
    }

    /** Get the rank as a string */
    public String toString() {
        // Null fields print as "null", so new ERecRank("k","t","s") gives "t/k/s/null".
        return term + "/" + key + "/" + strategy + "/" + matchmode;
    }
}
