package com.midadex.navigation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * vocabulary contains the lemmas and their derivational forms for a
 * particular language.
 */
public class Vocabulary {

	String languageId;
	String languageName;
	String stemType;
	boolean diacriticFolding;
	boolean decompounding;

	/**
	 * A vocabulary maps derivational and inflectional variants
	 * of a word to its corresponding lemma.  These lemmas are 
	 * headwords that their variants have been mapped to.
	 */
	Map lemmas = null;

	/**
	 * This constructor is not for public use.
	 */
	Vocabulary(String languageId, String languageName, String stemType, 
			   boolean diacriticFolding, boolean decompounding) {
		this.languageId = languageId;
		this.languageName = languageName;
		this.stemType = stemType;
		this.diacriticFolding = diacriticFolding;
		this.decompounding = decompounding;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}
	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}
	public String getLanguageId() {
		return languageId;
	}

	public void setStemType(String stemType) {
		this.stemType = stemType;
	}
	public String getStemType() {
		return stemType;
	}

	public void setDiacriticFolding(boolean diacriticFolding) {
		this.diacriticFolding = diacriticFolding;
	}
	public boolean getDiacriticFolding() {
		return diacriticFolding;
	}

	public void setDecompounding(boolean decompounding) {
		this.decompounding = decompounding;
	}
	public boolean getDecompounding() {
		return decompounding;
	}

	/**
	 * Inserts a lemma entry into the vocabulary.
	 *
	 * @param lemma the lemma mapped by the entry.
	 * @param variants is a java.util.List of derivationally
	 * related variants of the word.  Never null.
	 */
	public void addLemmas(String lemma, List variants) {
		if (null == lemmas)
			lemmas = new HashMap();
		// Adding the same lemma again replaces its earlier variant list.
		lemmas.put(lemma, variants);
	}

	/**
	 * @param lemma A lemma head word.
	 * @return null if the lemma isn't valid, otherwise, the
	 * list of derivationally related words for the lemma, the
	 * list is never null.
	 */
	public List getLemmas(String lemma) {
		// Returns null both when no lemma has been added yet and when this lemma is absent; the
		// list is the one passed to addLemmas, not a copy.
		return null == lemmas ? null : (List) lemmas.get(lemma);
	}

	/**
	 * Gathers all of the headwords in the vocabulary.
	 * @return null if the vocabulary is empty, otherwise, Set of all of the
	 * headwords mapped by the vocabulary.
	 */
	public Set getTerms() {
		// The key set is backed by the map, so lemmas added later appear in a set already
		// returned.
		return null == lemmas ? null : lemmas.keySet();
	}
}
