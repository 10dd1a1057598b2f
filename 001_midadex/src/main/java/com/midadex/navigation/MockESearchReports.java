/*
 * Mock search report for tests. Key, terms, mode and the auto-suggestion and did-you-mean lists
 * live in this class's own fields with public accessors, while the overridden getters and
 * package-level setters simply delegate to the inherited report. getDYMSuggestions prefers the
 * local did-you-mean list, which also backs getDYMSuggestion.
 */
package com.midadex.navigation;

import java.util.List;

public class MockESearchReports extends ESearchReport {

  private String key;
  private String terms;
  private Mode mode;
  /**
   * Null until set, so getAutoSuggestions returns null on a fresh instance.
   */
  private List<MockESearchAutoSuggestion> eSearchAutoSuggestion;
  private List<MockESearchDYMSuggestion> eSearchDYMSuggestion;

  public List<MockESearchAutoSuggestion> getAutoSuggestions() {
    return eSearchAutoSuggestion;
  }

  public void setAutoSuggestions(List<MockESearchAutoSuggestion> value) {
    this.eSearchAutoSuggestion = value;
  }

  public List<MockESearchDYMSuggestion> getDYMSuggestion() {
    return eSearchDYMSuggestion;
  }

  public void setDYMSuggestion(List<MockESearchDYMSuggestion> eSearchDYMSuggestion) {
    this.eSearchDYMSuggestion = eSearchDYMSuggestion;
  }

  @Override
  public List getDYMSuggestions() {
    // A set but empty list is still returned rather than the inherited suggestions; only null
    // falls back.
    return eSearchDYMSuggestion == null ? super.getDYMSuggestions() : eSearchDYMSuggestion;
  }

  @Override
  public String getErrorMessage() {
    return super.getErrorMessage();
  }

  public String getKey() {
    return key;
  }

  public void setKey(String value) {
    this.key = value;
  }

  @Override
  public Mode getMatchedMode() {
    return super.getMatchedMode();
  }

  /**
   * Reads the local mode from setMode, not the matched mode set through setMatchedMode.
   */
  public Mode getMode() {
    return this.mode;
  }

  @Override
  public long getNumMatchedTerms() {
    return super.getNumMatchedTerms();
  }

  @Override
  public long getNumMatchingResults() {
    return super.getNumMatchingResults();
  }

  public String getTerms() {
    return terms;
  }

  @Override
  public String getTruncatedTerms() {
    return super.getTruncatedTerms();
  }

  @Override
  public PropertyMap getWordInterps() {
    return super.getWordInterps();
  }

  @Override
  public boolean isValid() {
    return super.isValid();
  }

  @Override
  void setErrorMessage(String errorMessage) {
    super.setErrorMessage(errorMessage);
  }

  @Override
  void setIsValid(boolean valid) {
    super.setIsValid(valid);
  }

  @Override
  void setMatchedMode(Mode matchedMode) {
    super.setMatchedMode(matchedMode);
  }

  public void setMode(final Mode value) {
    this.mode = value;
  }

  @Override
  void setNumMatchedTerms(long numMatchedTerms) {
    super.setNumMatchedTerms(numMatchedTerms);
  }

  @Override
  void setNumMatchingRecords(long numMatchingRecords) {
    super.setNumMatchingRecords(numMatchingRecords);
  }

  /**
   * Sets only the local terms read by getTerms; getTruncatedTerms keeps the inherited value.
   */
  public void setTerms(String terms) {
    this.terms = terms;
  }

  @Override
  void setTruncatedTerms(String truncatedTerms) {
    super.setTruncatedTerms(truncatedTerms);
  }
}
