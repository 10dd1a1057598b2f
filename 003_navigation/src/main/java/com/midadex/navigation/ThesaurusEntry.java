/*
 * Holds a list of forms set by package code and returns that same list.
 */
package com.midadex.navigation;

import java.util.List;

/**
 * An entry in a thesaurus.
 */
public class ThesaurusEntry {
	List forms;

	private ThesaurusEntry() {
		forms = null;
	}

	ThesaurusEntry(List forms) {
		this.forms = forms;
	}

	public List getForms() {
		return forms;
	}
}
