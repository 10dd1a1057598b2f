package com.midadex.navigation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *
 * The API representation of a navigation state, including query
 * refinements and the resulting record set and refinement dimensions.
 * 
 * Note: MNavigation can be completely mutated.
 *
 */

public class MNavigation extends Navigation {
    /*
     * The list of sort keys.
     */
    private ERecSortKeyList sortKeys;

    /**
     * The list of active sort keys; <code>null</code> unless set.
     */
    private ERecSortKeyList activeSortKeys;

    /*
     * The list of rollup keys.
     */
    private ERecRollupKeyList rollupKeys;

    /*
     * The list of record search keys.
     */
    private ERecSearchKeyList eRecSearchKeys;

    /*
     * The list of record compound search keys.
     */
    private ERecCompoundSearchKeyList eRecCompoundSearchKeys;

   	/**
   	 * List of range filters used in this navigation.
   	 */
   	private RangeFilterList rangeFilters;

    /**
     * Integrated dimension groups.
     */
    private DimGroupList integratedDimGroups;

    /*
     * Integrated dimensions.
	 */
    private DimensionList integratedDimensions;

	/*
     * Dimension groups used for query refinement.
	 */
    private DimGroupList refinementDimGroups;

    /**
     * Dimensions used for query refinement.
	 */
    private DimensionList refinementDimensions;

	/**
     * Dimension groups describing the current navigation state.
     */
    private DimGroupList descriptorDimGroups;

    /*
     * Dimensions describing the current navigation state.
	 */
    private DimensionList descriptorDimensions;

	/*
     * The complete set of dimension groups.
	 */
    private DimGroupList completeDimGroups;

	/**
     * The complete set of dimensions.
     */
    private DimensionList completeDimensions;

	/**
	 * Map of complete search reports.
	 */
	private Map eSearchReportsComplete;

    /**
     * Iterator over bulk records; <code>null</code> unless set.
     */
    private Iterator bulkERecIter;

    /**
     * Iterator over bulk aggregated records; <code>null</code> unless set.
     */
    private Iterator bulkAggrERecIter;

    /**
     * Map of key properties; <code>null</code> unless set.
     */
    private Map keyProperties;

	/*
	 * Default constructor made public.
	 */
	public MNavigation() {
        // The superclass lists start empty rather than null. activeSortKeys, the bulk iterators
        // and keyProperties stay null until they are set.
        this.setERecs(new ERecList());
        this.setAggrERecs(new AggrERecList());
        this.setSupplements(new SupplementList());

		sortKeys = new ERecSortKeyList();
		activeSortKeys = null;
		rollupKeys = new ERecRollupKeyList();
		eRecSearchKeys = new ERecSearchKeyList();
		eRecCompoundSearchKeys = new ERecCompoundSearchKeyList();
		rangeFilters = new RangeFilterList();
    	integratedDimGroups = new DimGroupList();
		integratedDimensions = new DimensionList();
    	refinementDimGroups = new DimGroupList();
    	refinementDimensions = new DimensionList();
    	descriptorDimGroups = new DimGroupList();
    	descriptorDimensions = new DimensionList();
    	completeDimGroups = new DimGroupList();
    	completeDimensions = new DimensionList();
		eSearchReportsComplete = new HashMap();
        bulkERecIter = null;
        bulkAggrERecIter = null;
        keyProperties = null;
	}

	// Does nothing, badName differentiates it from the public no-arg.
	MNavigation(boolean badName) {
	}

	public static MNavigation mutableCopy(Navigation another) {
		if(another == null) {
			return null;
		}

		return new MNavigation(another);
	}

	/**
	 * Every list, map and iterator is taken by reference from the source, but for the entries of
	 * the search reports and analytics results, which are copied. Nothing is deep-copied, so the
	 * copy and the source share state, including the position of the bulk iterators.
	 */
	private MNavigation(Navigation another) {
        setERecs(another.getERecs());
        setERecsOffset(another.getERecsOffset());
        setTotalNumERecs(another.getTotalNumERecs());
        setAggrERecs(another.getAggrERecs());
        setAggrERecOffset(another.getAggrERecsOffset());
        setTotalNumAggrERecs(another.getTotalNumAggrERecs());
        setSupplements(another.getSupplements());

		// These fields are read through the source's getters. For another MNavigation, the getters
		// return its own fields.
		sortKeys = another.getSortKeys();
		activeSortKeys = another.getActiveSortKeys();
		rollupKeys = another.getRollupKeys();
		eRecSearchKeys = another.getERecSearchKeys();
		eRecCompoundSearchKeys = another.getERecCompoundSearchKeys();
		rangeFilters = another.getRangeFilters();
    	integratedDimGroups = another.getIntegratedDimGroups();
		integratedDimensions = another.getIntegratedDimensions();
    	refinementDimGroups = another.getRefinementDimGroups();
    	refinementDimensions = another.getRefinementDimensions();
    	descriptorDimGroups = another.getDescriptorDimGroups();
    	descriptorDimensions = another.getDescriptorDimensions();
    	completeDimGroups = another.getCompleteDimGroups();
    	completeDimensions = another.getCompleteDimensions();
		eSearchReportsComplete = another.getESearchReportsComplete();
        bulkERecIter = another.getBulkERecIter();
        bulkAggrERecIter = another.getBulkAggrERecIter();
        keyProperties = another.getKeyProperties();

		// Navigation keeps the search reports and the analytics results without setters for
		// another's maps, so their entries are copied in through the package methods.
		getESearchReports().putAll(another.getESearchReports());
		Map analyticsResults = new HashMap();
		for (Iterator names = another.getAnalyticsStatementNames().iterator(); names.hasNext();) {
			String name = (String) names.next();
			analyticsResults.put(name, another.getAnalyticsStatementResult(name));
		}
		setAnalyticsResultsMap(analyticsResults);
		setAnalyticsQueryError(another.getAnalyticsQueryError());
   }

    /**
     * The AggrERecs naming maps onto the superclass's aggregate-bin setters. The offset and total
     * setters below follow the same pattern.
     */
    public void setAggrERecs(AggrERecList aggrRecords) {
       super.setAggrBins(aggrRecords);
   }

    public void setAggrERecOffset(long aggrRecsOffset) {
       super.setTotalAggrERecsOffset(aggrRecsOffset);
    }

    public void setERecs(ERecList records) {
       super.setRecords(records);
    }

    public void setERecsOffset(long recordsOffset) {
       super.setTotalERecsOffset(recordsOffset);
    }

    public void setTotalNumAggrERecs(long totalNumAggrERecs) {
       super.setNumAggrBins(totalNumAggrERecs);
    }

    /**
     * The total record count is stored through the superclass's setNumBins.
     */
    public void setTotalNumERecs(long totalNumERecs) {
       super.setNumBins(totalNumERecs);
    }

    public void setSupplements(SupplementList supplements) {
       super.setSupplements(supplements);
    }

    public ERecSortKeyList getSortKeys() {
        return sortKeys;
    }

    public void setSortKeys(ERecSortKeyList sortKeys) {
        this.sortKeys = sortKeys;
    }

    public ERecSortKeyList getActiveSortKeys() {
        return activeSortKeys;
    }

    public void setActiveSortKeys(ERecSortKeyList activeSortKeys) {
        this.activeSortKeys = activeSortKeys;
    }

    public ERecRollupKeyList getRollupKeys() {
        return rollupKeys;
    }

    public void setRollupKeys(ERecRollupKeyList rollupKeys) {
        this.rollupKeys = rollupKeys;
    }

    public ERecSearchKeyList getERecSearchKeys() {
        return eRecSearchKeys;
    }

    public void setERecSearchKeys(ERecSearchKeyList eRecSearchKeys) {
        this.eRecSearchKeys = eRecSearchKeys;
    }

    public ERecCompoundSearchKeyList getERecCompoundSearchKeys() {
        return eRecCompoundSearchKeys;
    }

    public void setERecCompoundSearchKeys(ERecCompoundSearchKeyList eRecCompoundSearchKeys) {
        this.eRecCompoundSearchKeys = eRecCompoundSearchKeys;
    }

    public RangeFilterList getRangeFilters() {
        return rangeFilters;
    }

    public void setRangeFilters(RangeFilterList rangeFilters) {
        this.rangeFilters = rangeFilters;
    }

    public DimGroupList getIntegratedDimGroups() {
        return integratedDimGroups;
    }

    public void setIntegratedDimGroups(DimGroupList integratedDimGroups) {
        this.integratedDimGroups = integratedDimGroups;
    }

    public DimensionList getIntegratedDimensions() {
        return integratedDimensions;
    }

    public void setIntegratedDimensions(DimensionList integratedDimensions) {
        this.integratedDimensions = integratedDimensions;
    }

    public DimGroupList getRefinementDimGroups() {
        return refinementDimGroups;
    }

    public void setRefinementDimGroups(DimGroupList refinementDimGroups) {
        this.refinementDimGroups = refinementDimGroups;
    }

    public DimensionList getRefinementDimensions() {
        return refinementDimensions;
    }

    public void setRefinementDimensions(DimensionList refinementDimensions) {
        this.refinementDimensions = refinementDimensions;
    }

    public DimGroupList getDescriptorDimGroups() {
        return descriptorDimGroups;
    }

    public void setDescriptorDimGroups(DimGroupList descriptorDimGroups) {
        this.descriptorDimGroups = descriptorDimGroups;
    }

    public DimensionList getDescriptorDimensions() {
        return descriptorDimensions;
    }

    public void setDescriptorDimensions(DimensionList descriptorDimensions) {
        this.descriptorDimensions = descriptorDimensions;
    }

    public DimGroupList getCompleteDimGroups() {
        return completeDimGroups;
    }

    public void setCompleteDimGroups(DimGroupList completeDimGroups) {
        this.completeDimGroups = completeDimGroups;
    }

    public DimensionList getCompleteDimensions() {
        return completeDimensions;
    }

    public void setCompleteDimensions(DimensionList completeDimensions) {
        this.completeDimensions = completeDimensions;
    }

    public Map getESearchReportsComplete() {
        return eSearchReportsComplete;
    }

    public void setESearchReportsComplete(Map eSearchReportsComplete) {
        this.eSearchReportsComplete = eSearchReportsComplete;
    }

    public Iterator getBulkERecIter() {
        return bulkERecIter;
    }

    public void setBulkERecIter(Iterator bulkERecIter) {
        this.bulkERecIter = bulkERecIter;
    }

    public Iterator getBulkAggrERecIter() {
        return bulkAggrERecIter;
    }

    public void setBulkAggrERecIter(Iterator bulkAggrERecIter) {
        this.bulkAggrERecIter = bulkAggrERecIter;
    }

    public Map getKeyProperties() {
        return keyProperties;
    }

    public void setKeyProperties(Map keyProperties) {
        this.keyProperties = keyProperties;
    }
}
