/*
 * Mock did-you-mean suggestion whose terms are kept locally and settable, while the match count
 * and both suggestion flags are fixed values that ignore what the constructor passed on.
 */
package com.midadex.navigation;

public class MockESearchDYMSuggestion extends ESearchDYMSuggestion {
  private String terms;

  public MockESearchDYMSuggestion() {
    this("", 0L, false, false);
  }

  /**
   * Constructor passing the given values to the superclass and keeping the terms.
   */
  public MockESearchDYMSuggestion(String terms, long numMatchingResults, boolean suggestIncludeSpellingCorrection, boolean suggestIncludeAutomaticPhrasing) {
    super(terms, numMatchingResults, suggestIncludeSpellingCorrection, suggestIncludeAutomaticPhrasing);
    this.terms = terms;
  }


  /**
   * Always 1, whatever count was given.
   */
  public long getMatchingResults() {
    return 1;
  }

  /**
   * Both flags always report true.
   */
  public boolean didSuggestionIncludeSpellingCorrection() {
    return true;
  }

  public boolean didSuggestionIncludeAutomaticPhrasing() {
    return true;
  }

  public String getTerms() {
    return terms;
  }

  public void setTerms(String terms) {
    this.terms = terms;
  }
}
