package com.midadex.navigation;

import java.util.List;
import java.util.Map;

/**
 * A mock {@link Navigation} that exposes setters for its data so that
 * navigation results can be built for testing.
 */
public class MockNavigation extends Navigation {
  /**
   * These fields stand in for the superclass data; every getter here returns the local field, so
   * null until set.
   */
  private DimensionList mRefinementDimensions = null;
  private DimensionList mDescriptorDimensions = null;
  private SupplementList mSupplements = null;
  /**
   * Not linked to eSearchReportsComplete; the two are set on their own.
   */
  private Map<String, MockESearchReports> eSearchReports = null;
  private Map<String, List<MockESearchReports>> eSearchReportsComplete = null;
  private ERecSortKeyList sortKeys = null;
  
  /**
   * Sets descriptor dimensions.
   *
   * @param pDimDescriptorDimensions DimensionList to hold the descriptor dimensions.
   */
  public void setDescriptorDimensions(DimensionList pDimDescriptorDimensions) {
    mDescriptorDimensions = pDimDescriptorDimensions;
  }

  public Map<String, MockESearchReports> getESearchReports() {
    return eSearchReports;
  }

  public void setESearchReports(Map<String, MockESearchReports> value) {
    this.eSearchReports = value;
  }

  public Map<String, List<MockESearchReports>> getESearchReportsComplete() {
    return eSearchReportsComplete;
  }

  public void setESearchReportsComplete(Map<String, List<MockESearchReports>> value) {
    this.eSearchReportsComplete = value;
  }

  /**
   * Access the descriptor dimensions.
   *
   * @return a list of descriptor dimensions.
   */
  public DimensionList getDescriptorDimensions() {
    return mDescriptorDimensions;
  }
  
  /**
   * Sets Supplements.
   *
   * @param pDimSupplements SupplementList to hold the supplements.
   */
  public void setSupplements(SupplementList pDimSupplements) {
    mSupplements = pDimSupplements;
  }
  /**
   * Access the supplements.
   *
   * @return a list of supplements.
   */
  public SupplementList getSupplements() {
    return mSupplements;
  }
  
  /**
   * Sets Refinement dimensions.
   *
   * @param pRefDimensions DimensionList to hold the refinement dimensions.
   */
  public void setRefinementDimensions(DimensionList pRefDimensions) {
    mRefinementDimensions = pRefDimensions;
  }

  /**
   * Access the refinement dimensions.
   *
   * @return DimensionList object containing refinement dimensions.
   */
  public DimensionList getRefinementDimensions() {
    return mRefinementDimensions;
  }

  
  /**
   * Sets the total number of ERecs.
   *
   * @param num the total number
   */
  public void setTotalNumERecs(long num) {
    // Stored in the superclass count and not checked against the size of the list set by setERecs.
    super.setNumBins(num);
  }

  /**
   * Sets the list of ERecs that matched the query search criteria.
   *
   * @param pERecs ERecList to set.
   */
  public void setERecs(ERecList pERecs) {
    super.setRecords(pERecs);
  }
  
  /**
   * Sets total number of aggregate ERecs.
   * @param num
   */
  public void setTotalNumAggrERecs(long num) {
      // Not checked against the size of the list set by setAggrERecs.
      super.setNumAggrBins(num);
  }

    
  public void setAggrERecs(AggrERecList pAggrERecs) {
      // Stored in the superclass, unlike the dimension lists kept in this class.
      super.setAggrBins(pAggrERecs);
  }

  /**
   * Sets the sort keys.
   * @param list the sort keys
   */
  public void setSortKeys(ERecSortKeyList list) {
    // Local only; getSortKeys returns null until this is set.
    sortKeys = list;
  }

  /**
   * Gets the sort keys.
   * @return the sort keys
   */
  public ERecSortKeyList getSortKeys() {
    return sortKeys;
  }
  
}
