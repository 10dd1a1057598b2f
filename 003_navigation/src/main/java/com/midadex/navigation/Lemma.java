package com.midadex.navigation;

import java.util.List;

/**
 * <code>Lemma</code> contains an array of the individual components that 
 * form a stem.
 */

public class Lemma {
    private String stem;       // the search term "stem"
    private List components;   // list of all the words in the lemma

    // Default constructor disabled.
    private Lemma() {}

    /**
     * The list is stored as given, so later changes by the caller show through getComponents.
     */
    Lemma(String stem, List components) {
        this.stem = stem;
	this.components = components;
    }

    public String getStem() {
	return stem;
    }

    public List getComponents() {
	return components;
    }
}
