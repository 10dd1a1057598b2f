package com.midadex.navigation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A thesaurus maps terms to lists of synonyms and hypernyms.  A term "car"
 * may have hypernyms {"vehicle", "transportation"} and the synonym {"automobile"}.
 */
public class Thesaurus {
	/**
	 * Stays null until the first addSynonyms, which is why the getters return null rather than an
	 * empty result.
	 */
	Map terms = null;

	/**
	 * This constructor is not for public use.
	 */
	Thesaurus() {
	}

	/**
	 * Inserts a thesaurus entry into the thesaurus.
	 *
	 * @param term the term mapped by the entry.
	 * @param synonyms is a java.util.List of synonyms and/or hypernyms
	 * for the term.
	 */
	public void addSynonyms(String term, List synonyms) {
		if (null == terms)
			terms = new HashMap();
		// Adding a term again replaces its earlier list.
		terms.put(term, synonyms);
	}

	/**
	 * @param term A term that might be found in the thesaurus.
	 * @return null if no synonyms exist, List containing the synonyms and hypernyms.
	 */
	public List getSynonyms(String term) {
		return null == terms ? null : (List) terms.get(term);
	}

	/**
	 * Gathers all of the terms in the thesaurus.
	 * @return null if the thesaurus is empty, otherwise, Set of all of the
	 * terms mapped by the thesaurus.
	 */
	public Set getTerms() {
		// The returned key set is backed by the map, so later additions appear in it.
		return null == terms ? null : terms.keySet();
	}
}
