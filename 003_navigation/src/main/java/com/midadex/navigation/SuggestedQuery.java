package com.midadex.navigation;

/**
 * A list of alternate query suggestions.
 */
public class SuggestedQuery {
	// null implies there are no alternate query suggestions.
	private java.util.List terms = null;

	/**
	 * Default constructor.  Private to prevent users from calling
	 * constructor.
	 */
	private SuggestedQuery() {
	}

	/**
	 * Constructor for SuggestedQuery.  Takes a List of alternate 
	 * query suggestions.
	 */
	SuggestedQuery(java.util.List terms) {
		// The list is kept as given, so later changes by the caller show through getTerms.
		this.terms = terms;
	}

	/**
	 * Gets suggested query forms from a SuggestedQuery object.
	 * @return A List of suggested query forms.
	 */
	public java.util.List getTerms() {
		return terms;
	}
}
