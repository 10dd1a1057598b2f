package com.midadex.navigation;

/**
 * A Mock implementation of the ESearchAutoSuggestion class
 * to help in testing.
 */
public class MockESearchAutoSuggestion extends ESearchAutoSuggestion {

  /**
   * These fields shadow the flags passed to the superclass; the getters read only these.
   */
  private boolean didSuggestionIncludeAutomaticPhrasing;
  private boolean didSuggestionIncludeSpellingCorrection;
  private String terms;
  
  /**
   * Constructor passing the given values to the superclass.
   * 
   * @param originalSearchQuery     Original search terms entered by the user
   * @param suggestIncludeAutomaticPhrasing   Boolean flag field. True when the suggestion included automatic phrasing.
   * @param suggestIncludeSpellingCorrection  Boolean flag field. True when the suggestion included spelling correction.
   */
  public MockESearchAutoSuggestion(String originalSearchQuery, boolean suggestIncludeAutomaticPhrasing, boolean suggestIncludeSpellingCorrection) {
    // Values given here reach the superclass only; the mock's getters still return false and null
    // until the setters are used.
    super(originalSearchQuery, suggestIncludeAutomaticPhrasing, suggestIncludeSpellingCorrection);
  }
  
  /**
   * Convenience mock constructor using placeholder values.
   * The mock's own values are set through its setters.
   */
  public MockESearchAutoSuggestion() {
    // Placeholder values only; the getters do not read them.
    this("Noop", false, false);
  }
  
  public boolean didSuggestionIncludeAutomaticPhrasing() {
    return this.didSuggestionIncludeAutomaticPhrasing;
  }

  public boolean didSuggestionIncludeSpellingCorrection() {
    return this.didSuggestionIncludeSpellingCorrection;
  }

  public String getTerms() {
    return this.terms;
  }

  public void setDidSuggestionIncludeAutomaticPhrasing(boolean value) {
    this.didSuggestionIncludeAutomaticPhrasing = value;
  }

  public void setDidSuggestionIncludeSpellingCorrection(boolean value) {
    this.didSuggestionIncludeSpellingCorrection = value;
  }

  /**
   * Returns this so calls can be chained.
   */
  public MockESearchAutoSuggestion setTerms(String terms) {
    this.terms = terms;
    return this;
  }
}
