package com.midadex.navigation;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.StringTokenizer;

/**
 * Configures options that should be applied globally, regardless of the
 * dimension being searched.
 */
public class GlobalDimSearchRefinementConfig {
	private OptionalBoolean showCounts;
	private OptionalInt numResults;
	private OptionalBoolean synonyms;
	private OptionalInt maxDepth;	
	private OptionalBoolean includeInert;
	
	/**
	 * Every option starts empty, and toString writes only the options that were set.
	 */
	public GlobalDimSearchRefinementConfig() {
		this.showCounts = new OptionalBoolean();
		this.numResults = new OptionalInt();
		this.synonyms = new OptionalBoolean();
		this.maxDepth = new OptionalInt();
		this.includeInert = new OptionalBoolean();
	}

	/**
	 * Sets whether counts should be returned for refining into each of the
	 * search results.
	 * 
	 * @param showCounts true if counts should be returned
	 */	  		  				
	public void setShowCounts(OptionalBoolean showCounts) { 
		this.showCounts = showCounts;
	}
	
	/** 
	 * Returns whether counts should be returned for refining into each of the
	 * search results.
	 * 
	 * @return true if counts should be returned
	 */
	public OptionalBoolean getShowCounts() {
		return this.showCounts;
	}
	
	/**
	 * Sets the number of search results to be returned.
	 * 
	 * @param numResults the number of results to return.
	 */	
	public void setNumResults(OptionalInt numResults) { 
		this.numResults = numResults;
	}
	
	/** 
	 * Returns the number of search results to be returned.
	 * 
	 * @return the number of results to return.
	 */
	public OptionalInt getNumResults() {
		return this.numResults;
	}  
	
	
	/**
	 * Sets whether synonyms are enabled for dimension search.
	 * 
	 * @param enabled true if synonyms are enabled
	 */	  		  				
	public void setSynonyms(OptionalBoolean enabled) { 
		this.synonyms = enabled;
	}
	
	/** 
	 * Returns whether synonyms are enabled for dimension search.
	 * 
	 * @return true if synonyms are enabled
	 */
	public OptionalBoolean getSynonyms() {
		return this.synonyms;
	}
	

	/**
	 * Sets the max number of ancestors to return for each search result.
	 * 
	 * @param maxDepth the max number of ancestors to return for each search
	 * result.
	 */	
	public void setMaxDepth(OptionalInt maxDepth) { 
		this.maxDepth = maxDepth;
	}
	
	/** 
	 * Returns the max number of ancestors to return for each search result.
	 * 
	 * @return the max number of ancestors to return for each search result.
	 */
	public OptionalInt getMaxDepth() {
		return this.maxDepth;
	}  

	/**
	 * Sets whether inert dimension values are included in the DGraph.
	 * 
	 * @param includeInert true if inert dimension values are included in 
	 * DGraph.
	 */	
	public void setIncludeInert(OptionalBoolean includeInert) {
		this.includeInert = includeInert;
	}
	 
	/** 
	 * Returns whether inert dimension values are to be included in the
	 * dgraph.
	 */ 	
	public OptionalBoolean getIncludeInert() {
		return this.includeInert;
	}


	/**
	 * Pairs are joined with "+" in a fixed order. With showcounts true and numresults 5 the result
	 * is "showcounts+true+numresults+5". parse splits on spaces, not "+".
	 */
	public String toString() {
		LinkedList paramList = new LinkedList();
		if (!this.showCounts.isEmpty()) {
			paramList.add( "showcounts+" + 
			(this.showCounts.getBoolean() ? "true" : "false"));
		}
		if (!this.numResults.isEmpty()) {
			paramList.add( "numresults+" + this.numResults.getInt());
		}
		if (!this.synonyms.isEmpty()) {
			paramList.add( "synonyms+" + 
			(this.synonyms.getBoolean() ? "true" : "false"));
		}
		if (!this.maxDepth.isEmpty()) {
			paramList.add( "maxdepth+" + this.maxDepth.getInt());
		}
		if (!this.includeInert.isEmpty()) {
			paramList.add( "includeinert+" +
				(this.includeInert.getBoolean() ? "true" : "false"));
		}		
		
		StringBuffer buf = new StringBuffer();
		
		for (ListIterator li = paramList.listIterator(); li.hasNext();) {
			buf.append( (String) li.next());
			if(li.hasNext()) {
				buf.append("+");
			}
		}
		
		return buf.toString();
	}		

	static GlobalDimSearchRefinementConfig parse(String str) 
			throws UrlENEQueryParseException {

		// StringTokenizer treats a run of spaces as one separator, so extra spaces make no empty
		// tokens.
		StringTokenizer st = new StringTokenizer(str, " ");

		// An empty string or an odd number of tokens is rejected before any key is read, so each
		// key always has a value. "numresults 5 maxdepth" fails here.
		if (st.countTokens() % 2 != 0 || !st.hasMoreTokens()) {
			throw new UrlENEQueryParseException("Invalid " + 
					"key value pairs in string: \"" + str + '\"');
		}
		
		GlobalDimSearchRefinementConfig gdsrc = 
					new GlobalDimSearchRefinementConfig();
		while (st.hasMoreTokens()) {
			String key = st.nextToken();
			String value = st.nextToken();
			// A second showcounts key fails the isEmpty check and reaches the "Invalid or
			// duplicated" error. Any other repeated key overwrites the earlier value.
			if ("showcounts".equals(key) && gdsrc.getShowCounts().isEmpty()) {
				// Only the lowercase strings "true" and "false" are accepted.
				if ("true".equals(value) || "false".equals(value) ) {
					gdsrc.setShowCounts(
						new OptionalBoolean("true".equals(value)));
				} else {
					throw new UrlENEQueryParseException(
						"Invalid argument: \"" + value + '\"' + 
						"passed to global 'showcounts' config option of Drc");					
				}
			} else if ("numresults".equals(key)) {

				int num = -1;
				try {
					num = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					throw new UrlENEQueryParseException(e.toString());
				}
				
				// Zero is accepted here; only negative values are rejected.
				if (num < 0) {
					throw new UrlENEQueryParseException("Invalid number " +
						"of results to return set for dynamic refinement config: " +
						'\"' + value + '\"');
				} else {

					gdsrc.setNumResults(new OptionalInt(num));
				}

			} else if ("synonyms".equals(key) ) {
								
				if ("true".equals(value) || "false".equals(value) ) {
					gdsrc.setSynonyms(
						new OptionalBoolean("true".equals(value)));
				} else {
					throw new UrlENEQueryParseException(
						"Invalid argument: \"" + value + '\"' + 
						"passed to global 'synonyms' config option of Drc");					
				}		
			} else if ("maxdepth".equals(key)) {

				int maxDepth = -1;
				try {
					maxDepth = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					throw new UrlENEQueryParseException(e.toString());
				}
				
				if (maxDepth < 0) {
					throw new UrlENEQueryParseException("Invalid " + 
							"max depth: " + '\"' + value + '\"');
				} else {
					gdsrc.setMaxDepth(new OptionalInt(maxDepth));
				}

			} else if ("includeinert".equals(key)) {  
									
				if ("true".equals(value) || "false".equals(value) ) {
					gdsrc.setIncludeInert(
						new OptionalBoolean("true".equals(value)));
				} else {
					throw new UrlENEQueryParseException(
						"Invalid argument: \"" + value + '\"' + 
						"passed to global 'includeinert' config option of Drc");					
				}					
			} else {
				// Key matching is case-sensitive, so "ShowCounts" is rejected as an unknown key.
				throw new UrlENEQueryParseException("Invalid or " + 
					"duplicated param key: \"" + key + "\" found in " +
					"parameter Drc");
			}	
		}	
		return gdsrc;
	}	
}
