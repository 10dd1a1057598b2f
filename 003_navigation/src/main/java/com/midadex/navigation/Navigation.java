package com.midadex.navigation;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Encapsulates a single record list inside a navigation object returned by the
 * Navigation Engine. Exposes ERecList, SupplementList, and AggrERecIter
 * objects.
 */
public class Navigation {

    private ERecList records = new ERecList();

    private AggrERecList aggrBins;
    private ERecSortKeyList sortKeys = new ERecSortKeyList();
    private ERecSortKeyList activeSortKeys = null;
    private ERecRollupKeyList rollupKeys = new ERecRollupKeyList();
    private ERecSearchKeyList textSearchKeys = new ERecSearchKeyList();
    private ERecCompoundSearchKeyList textSearchGroupKeys = new ERecCompoundSearchKeyList();
    private RangeFilterList rangeFilters = new RangeFilterList();

    private DimensionList allDimensions = new DimensionList();
    private DimGroupList integratedDimensionGroups = new DimGroupList();
    private DimensionList integratedDimensions = new DimensionList();
    private DimGroupList refinementDimensionGroups = new DimGroupList();
    private DimensionList refinementDimensions = new DimensionList();
    private DimGroupList descriptorDimensionGroups = new DimGroupList();
    private DimensionList descriptorDimensions = new DimensionList();
    private DimGroupList completeDimensionGroups = new DimGroupList();
    private DimensionList completeDimensions = new DimensionList();
    private SupplementList supplements = new SupplementList();
    private HashMap searchreports = new HashMap();
    private HashMap searchreportsComplete = new HashMap();

    private long numBins;
    private long eRecsOffset;
    private long numAggrBins;
    private long aggrERecsOffset;
    private Iterator bulkERecIter;
    private Iterator bulkAggrERecIter;

    private Map nlResultsMap = null;
    private String nlQueryErrorMessage = null;
    private Map keyProps = null;

    /**
     * Orders active sort keys by ascending multikey rank, with ties broken by name.
     */
    private class ERecSortKeyListActiveSortCompare implements Comparator {
        public int compare(Object o1, Object o2) {
            ERecSortKey key1 = (ERecSortKey) o1;
            ERecSortKey key2 = (ERecSortKey) o2;
            if (key1 == key2)
                return 0;
            int rank1 = key1.getMultikeyRank();
            int rank2 = key2.getMultikeyRank();
            // Keys with equal rank are ordered by name so the result is deterministic. Two
            // distinct keys with the same rank and name compare as 0, and their relative order is
            // left to the stable sort.
            if (rank1 == rank2) {
                // equal ranks: sort by key name
                return key1.getName().compareTo(key2.getName());
            }
            // Subtraction is only safe while ranks stay far from the int limits; for example,
            // Integer.MIN_VALUE minus 1 would overflow and flip the sign of the result.
            return rank1 - rank2;
        }

        /**
         * Equality is identity, so two comparator instances are never treated as equal.
         */
        public boolean equals(Object obj) {
            return (obj == this);
        }
    }

    Navigation() {
        aggrBins = new AggrERecList();
        numBins = 0;
        numAggrBins = 0;
        bulkERecIter = null;
        bulkAggrERecIter = null;
    }

    /**
     * <p>
     * Returns the list of individual records in this navigation.
     * </p>
     * 
     * @return the list of individual records in this navigation
     */
    public ERecList getERecs() {
        return records;
    }

    /**
     * <p>
     * Returns the iterator containing the aggregated records from the specified
     * aggregated record spec in the request. This is only present if
     * {@link com.midadex.navigation.ENEQuery#setBulkAggrERecORList(List)} was
     * called when the reqeust was made. Note that although the iterator spans
     * multiple blocks of aggregated records, when this navigation wraps a
     * response from the Dgraph, the iterator is only valid while the
     * {@link com.midadex.navigation.HttpENEConnection} used to send the request
     * remains valid.
     * </p>
     * 
     * @return the bulk aggregated record iterator
     */
    public Iterator getBulkAggrERecIter() {
        return this.bulkAggrERecIter;
    }

    /**
     *set BulkAggrERec Iterator
     */
    void setBulkAggrERecIter(Iterator iter) {
        bulkAggrERecIter = iter;
    }

    /**
     * <p>
     * Returns the iterator containing the non-aggregated records from the
     * specified record spec in the request. This is only present if
     * {@link com.midadex.navigation.ENEQuery#setBulkERecORList(List)} was called
     * when the reqeust was made. Note that although the iterator spans multiple
     * blocks of records, when this navigation wraps a response from the Dgraph,
     * the iterator is only valid while the
     * {@link com.midadex.navigation.HttpENEConnection} used to send the request
     * remains valid.
     * </p>
     * 
     * @return the bulk (non-aggregated) record iterator
     */
    public Iterator getBulkERecIter() {
        return this.bulkERecIter;
    }

    /**
     *set BulkERec Iterator
     */
    void setBulkERecIter(Iterator iter) {
        bulkERecIter = iter;
    }

    /**
     * <p>
     * Returns the list of the natural language statement names found in the
     * analyticsState.
     * </p>
     * <p>
     * If no analytics results are present, an empty set is returned.
     * </p>
     * <p>
     * @see {#getAnalyticsQueryError} for more details.
     * 
     * @return the set of individual analytics statement names
     */
    public SortedSet getAnalyticsStatementNames() {
        // A fresh set is returned on each call, so callers can change it without affecting this
        // navigation.
        if (nlResultsMap == null) {
            return new TreeSet();
        } else {
            return new TreeSet(nlResultsMap.keySet());
        }
    }

    /**
     * <p>
     * If the Navigation was created from a failed analytics state response,
     * getAnalyticsQueryError() provides information about the error. Otherwise
     * it returns null.
     * </p>
     * <p>
     * @see {#getAnalyticsStatementNames}, {#getAnalyticsStatementResult} for
     * more details.
     * </p>
     * 
     * @return An error message when calculation of the analytics state results
     * failed.
     */
    public String getAnalyticsQueryError() {
        return nlQueryErrorMessage;
    }

    /**
     *set analyticsQueryError Error message
     */
    void setAnalyticsQueryError(String qErr) {
        nlQueryErrorMessage = qErr;
    }

    /**
     * <p>
     * Returns the complete results for a statement in the analytics state at a
     * particular drill-down level.
     * </p>
     * <p>
     * The returned object can be used to fetch the record information (see
     * {@link com.midadex.navigation.AnalyticsStatementResult#getRecordResultBlocks()}
     * ), and bulk aggregated record interator (see
     * {@link com.midadex.navigation.AnalyticsStatementResult#getBulkAggrERecIter()}
     * ) specific to this statement and level of drilldown navigation.
     * </p>
     * <p>
     * Note that although the results of a statement feature individual legs of a
     * cross-product whose order is preserved, the legend is a <code>Map</code>
     * which has no known ordering. Thus the list of leg lables for a particular
     * statement should be obtained from the metadata obtained using
     * {@link QueryRequest#metadata()}.
     * </p>
     * <p>
     * If there was an error compiling the state, this getter may return
     * <code>null</code>. Specifically, an <code>ENEQueryException</code> is
     * thrown if the MDEX Engine cannot parse and process the state.
     * </p>
     * <p>
     * Note that the object returned by this call is only valid while the
     * {@link com.midadex.navigation.HttpENEConnection} used to send the request
     * remains valid.
     * </p>
     * @see AnalyticsStatementResult#getRecordResultBlocks()
     * @see AnalyticsStatementResult#getBulkAggrERecIter()
     * @see QueryRequest#metadata()
     * @param statementName is the name of the statement whose data is fetched.
     * @return the complete AnalyticsStatementResult at the current navigational
     * level
     */
    public AnalyticsStatementResult getAnalyticsStatementResult(
            String statementName) {
        // A null name returns null without a lookup, because some Map implementations throw on a
        // null key.
        if (nlResultsMap == null || statementName == null) {
            return null;
        }
        return (AnalyticsStatementResult) nlResultsMap.get(statementName);
    }

    /**
     *set analyticsResutsMap Map
     */
    void setAnalyticsResultsMap(Map resultsMap) {
        nlResultsMap = resultsMap;
    }

    /**
     * <p>
     * Returns the list of aggregated individual records in this navigation.
     * These are what are sometimes referred to as <p>
     * <b>bins</b></p>
     * or <p>
     * <b>aggregated records</b></p>
     * .
     * </p>
     * 
     * @return the list of aggregated individual records
     */
    public AggrERecList getAggrERecs() {
        return aggrBins;
    }

    /**
     * <p>
     * Returns the position of the first individual record returned by the
     * navigation.
     * </p>
     * 
     * @return the position of the first individual record returned by the
     * navigation
     */
    public long getERecsOffset() {
        return eRecsOffset;
    }

    /**
     * <p>
     * Returns the position of the first aggregated individual record returned
     * by the navigation.
     * </p>
     * 
     * @return the position of the first aggregated individual record returned by
     * the navigation
     */
    public long getAggrERecsOffset() {
        return aggrERecsOffset;
    }

    /**
     * <p>
     * Returns the total number of individual records matching the query.
     * </p>
     * 
     * @return the total number of individual records matching the query
     */
    public long getTotalNumERecs() {
        return numBins;
    }

    /**
     * <p>
     * Returns the total number of aggregated individual records matching the
     * query.
     * </p>
     * 
     * @return the total number of aggregated individual records matching the
     * query
     */
    public long getTotalNumAggrERecs() {
        return numAggrBins;
    }

    /**
     * <p>
     * Returns {@link com.midadex.navigation.ERecSortKeyList} that represent all
     * sort keys available to be sorted upon (but the list may be empty). Each
     * {@link com.midadex.navigation.ERecSortKey} contains information about
     * whether it is an ascending or descending sort key, and the sequence in
     * which it will be used if there is a tie during the sort.
     * </p>
     * 
     * @return {@link com.midadex.navigation.ERecSortKeyList} of all sort keys
     */
    public ERecSortKeyList getSortKeys() {
        return sortKeys;
    }

    /**
     * <p>
     * Returns {@link com.midadex.navigation.ERecSortKeyList} that represent the
     * active sort keys being used to sort the results (but the list may be
     * empty). Each {@link com.midadex.navigation.ERecSortKey} contains
     * information about whether it is an ascending or descending sort key, and
     * the sequence in which it will be used if there is a tie during the sort.
     * The list is guaranteed to be non-null, but may be empty.
     * </p>
     * 
     * @return {@link com.midadex.navigation.ERecSortKeyList} of active sort keys
     */
    public ERecSortKeyList getActiveSortKeys() {
        // The result is cached on first call and never recomputed, so sort keys added to sortKeys
        // after this point are not reflected. When sortKeys is empty, sortKeys itself is returned
        // and nothing is cached.
        if (activeSortKeys != null)
            return activeSortKeys;
        // recompute if needed
        if (sortKeys.size() < 1) {
            // everything is not sorted, the normal priority sorting will apply
            return sortKeys;
        }
        // If there is a sortkeys list, we process the list looking for multikey
        // rank. We do this so that each invocation of getActiveSortKeys doesn't
        // have to.
        int nKeys = sortKeys.size();
        ERecSortKey[] keys = new ERecSortKey[nKeys];
        int nActiveKeys = 0;
        // keep only keys with a nonzero multikey rank
        for (int i = 0; i < nKeys; i++) {
            ERecSortKey key = sortKeys.getKey(i);
            // A multikey rank of 0 marks a key that is not in use for sorting, so it is dropped.
            // Ranks 2, 0, 1 give active keys ordered as rank 1, then rank 2.
            if (key.getMultikeyRank() != 0)
                keys[nActiveKeys++] = key;
        }
        // ok we have a list of keys. sort them.
        activeSortKeys = new ERecSortKeyList();
        if (nActiveKeys > 0) {
            // Only the first nActiveKeys slots are sorted, because the rest of keys is still null
            // and the comparator would fail on it.
            Arrays.sort(keys, 0, nActiveKeys,
                    new ERecSortKeyListActiveSortCompare());
            for (int i = 0; i < nActiveKeys; i++)
                activeSortKeys.add(keys[i]);
        }
        return activeSortKeys;
    }

    /**
     * <p>
     * Returns {@link com.midadex.navigation.ERecRollupKeyList} that represents
     * all rollup keys used for aggregating the record list (but the list may be
     * empty).
     * </p>
     * 
     * @return {@link com.midadex.navigation.ERecRollupKeyList} of all rollup
     * aggregation keys
     */
    public ERecRollupKeyList getRollupKeys() {
        return rollupKeys;
    }

    /**
     * <p>
     * Returns {@link com.midadex.navigation.ERecSearchKeyList} that represents
     * all keys used to search the record list (but the list may be empty).
     * </p>
     * 
     * @return {@link com.midadex.navigation.ERecSearchKeyList} of all search keys
     */
    public ERecSearchKeyList getERecSearchKeys() {
        return textSearchKeys;
    }

    /**
     * Gets the value of ERecCompoundSearchKeys
     */
    public ERecCompoundSearchKeyList getERecCompoundSearchKeys() {
        return textSearchGroupKeys;
    }

    public RangeFilterList getRangeFilters() {
        return this.rangeFilters;
    }

    void setRangeFilters(RangeFilterList rangeFilters) {
        this.rangeFilters = rangeFilters;
    }

    /**
     * <p>
     * Returns {@link com.midadex.navigation.DimensionList} for all qualifying
     * descriptor dimensions. A dimension coming back from the Navigation Engine
     * qualifies for inclusion in this DimensionList if the dimension has an
     * non-null descriptor.
     * </p>
     * 
     * @return {@link com.midadex.navigation.DimensionList} of all qualifying
     * dimensions
     */
    public DimensionList getDescriptorDimensions() {
        return descriptorDimensions;
    }

    /**
     * <p>
     * Returns {@link com.midadex.navigation.DimGroupList}. The subset of
     * dimensions within each dimension group has been reduced to include only
     * those dimensions that have a non-null descriptor.
     * </p>
     * 
     * @return reduced {@link com.midadex.navigation.DimGroupList} of all groups
     * of all qualifying descriptor dimensions
     */
    public DimGroupList getDescriptorDimGroups() {
        return descriptorDimensionGroups;
    }

    /**
     * <p>
     * Returns {@link com.midadex.navigation.DimensionList} for all qualifying
     * refinement dimensions. A dimension coming back from the Navigation Engine
     * qualifies for inclusion in this DimensionList if the EdgesGroup of the
     * dimension is not null, regardless of the state of the dimension
     * descriptor. This DimensionList is a refinement view of
     * <p>
     * <b>allDimensions</b></p>
     * , another DimensionList object accessible with
     * {@link com.midadex.navigation.Navigation#getCompleteDimensions()}.
     * </p>
     * 
     * @return {@link com.midadex.navigation.DimensionList} of all qualifying
     * dimensions
     */
    public DimensionList getRefinementDimensions() {
        return refinementDimensions;
    }

    /**
     * <p>
     * Gets the valid {@link com.midadex.navigation.DimGroupList} of the
     * DimGroups contained by a particular navigation. DimGroups not containing
     * dimensions which qualify as refinement dimensions are excluded from this
     * list.
     * </p>
     * 
     * @return a {@link com.midadex.navigation.DimGroupList}
     * @see #getRefinementDimensions()
     */
    public DimGroupList getRefinementDimGroups() {
        return refinementDimensionGroups;
    }

    /**
     * Creates a dimensionlist of all dimensions which qualify as refinement
     * dimensions or as descriptor dimensions. A dimension
     * qualifies as a refinement dimension if it returns a valid edgesgrouplist,
     * regardless of the state of the dimension descriptor. Also, any dimension
     * which qualifies as a descriptor dimension qualifies as a refinement
     * dimension. This DimensionList is a refinement view of
     * <p>
     * <b>allDimensions</b></p>
     * , another DimensionList object accessible with
     * {@link com.midadex.navigation.Navigation#getCompleteDimensions()}.
     * 
     * @return All dimensions qualifying as refinements or descriptors
     */
    public DimensionList getIntegratedDimensions() {
        return integratedDimensions;
    }

    /**
     * <p>
     * Gets the valid {@link com.midadex.navigation.DimGroupList} of the
     * DimGroups contained by a particular navigation. DimGroups not containing
     * dimensions which qualify as integrated dimensions are excluded from this
     * list.
     * </p>
     * 
     * @return a {@link com.midadex.navigation.DimGroupList}
     * @see #getIntegratedDimensions()
     */
    public DimGroupList getIntegratedDimGroups() {
        return integratedDimensionGroups;
    }

    /**
     * Creates a dimensionlist of all dimensions which qualify as refinement
     * dimensions or descriptor dimensions, or which are implicit. A dimension
     * qualifies as a refinement dimension if it returns a valid edgesgrouplist,
     * regardless of the state of the dimension descriptor. Also, any dimension
     * which qualifies as a descriptor dimension qualifies as a refinement
     * dimension. This DimensionList is a refinement view of
     * <p>
     * <b>allDimensions</b></p>
     * , another DimensionList object accessible with
     * {@link com.midadex.navigation.Navigation#getCompleteDimensions()}.
     * 
     * @return All dimensions and descriptors qualifying as returned from eNE
     */
    public DimensionList getCompleteDimensions() {
        return completeDimensions;
    }

    /**
     * <p>
     * Gets the valid {@link com.midadex.navigation.DimGroupList} of the
     * DimGroups contained by a particular navigation. DimGroups not containing
     * dimensions which qualify as complete dimensions are excluded from this
     * list.
     * </p>
     * 
     * @return a {@link com.midadex.navigation.DimGroupList}
     * @see #getCompleteDimensions()
     */
    public DimGroupList getCompleteDimGroups() {
        return completeDimensionGroups;
    }

    /**
     * <p>
     * Returns {@link com.midadex.navigation.SupplementList} that contains all
     * accumulated supplemental information from the JSP Engine.
     * </p>
     * 
     * @return {@link com.midadex.navigation.SupplementList} of all supplements
     * returned from the JSP Engine
     */
    public SupplementList getSupplements() {
        return supplements;
    }

    /**
     * <p>
     * Returns information about terms (by field) that match a search.
     * </p>
     * 
     * @return terms (by field) that match a search
     */
    public Map getESearchReports() {
        return searchreports;
    }

    /**
     * <p>
     * Returns information about complete terms (by field) that match a search.
     * </p>
     * 
     * @return complete terms (by field) that match a search
     */
    public Map getESearchReportsComplete() {
        return searchreportsComplete;
    }

    public Map getKeyProperties() {
        return keyProps;
    }

    // ===================================================================
    // set methods
    //	
    void setRecords(ERecList records_p) {
        records = records_p;
    }

    void setNumBins(long i) {
        numBins = i;
    }

    void setTotalAggrERecsOffset(long offset) {
        aggrERecsOffset = offset;
    }

    void setTotalERecsOffset(long offset) {
        eRecsOffset = offset;
    }

    void setGroupings(DimGroupList groupings) {
        // Nav ids are renumbered before any dimension is copied into the derived lists, so every
        // view shares the same per-Navigation numbering.
        groupings.assignNavIds(); // resets navIds from groupings to a continuous sequence
        // that is per Navigation object

        Iterator groups = groupings.iterator();
        // Calling this twice appends duplicates, because the lists and groups are only ever added
        // to and never cleared.
        while (groups.hasNext()) {
            DimGroup group = (DimGroup) groups.next();
            // each top level dimgroup might have a descriptor or a filter
            DimGroup dg = null;
            DimGroup rdg = null;
            DimGroup idg = null; // Integrated Group
            DimGroup cdg = null; // Complete Group

            // A single dimension can qualify for several views at once. Each view is tested on its
            // own, and the tests must not be merged into an if/else chain.
            Iterator dims = group.iterator();
            while (dims.hasNext()) {
                Dimension dim = (Dimension) dims.next();
                // allDimensions receives every dimension, even those that qualify for no view.
                allDimensions.append(dim);
                // might have both a descriptor and a filter, so do two 'ifs'
                if (dim.getDescriptor() != null) {
                    descriptorDimensions.append(dim);
                    // A view's group is created lazily, on the first qualifying dimension, and
                    // copies the source group's name and id. A source group with no qualifying
                    // dimensions produces no group in that view.
                    if (dg == null) {
                        dg = new DimGroup();
                        dg.setName(group.getName());
                        dg.setId(group.getId());
                    }
                    dg.addNav(dim);
                }
                if (dim.containsEdgesGroup()) {
                    refinementDimensions.append(dim);
                    if (rdg == null) {
                        rdg = new DimGroup();
                        rdg.setName(group.getName());
                        rdg.setId(group.getId());
                    }
                    rdg.addNav(dim);
                }
                // Integrated: dimensions that are refinements or have a descriptor.
                if (dim.containsEdgesGroup()
                        || dim.getDescriptor() != null) {
                    integratedDimensions.append(dim);
                    if (idg == null) {
                        idg = new DimGroup();
                        idg.setName(group.getName());
                        idg.setId(group.getId());
                    }
                    idg.addNav(dim);
                }
                // Complete: refinements, descriptors and implicit dimensions.
                if (dim.containsEdgesGroup() || dim.getDescriptor() != null
                        || dim.isImplicit()) {
                    completeDimensions.append(dim);
                    if (cdg == null) {
                        cdg = new DimGroup();
                        cdg.setName(group.getName());
                        cdg.setId(group.getId());
                    }
                    cdg.addNav(dim);
                }
            }
            if (dg != null)
                descriptorDimensionGroups.append(dg);
            if (rdg != null)
                refinementDimensionGroups.append(rdg);
            if (idg != null)
                integratedDimensionGroups.append(idg);
            if (cdg != null)
                completeDimensionGroups.append(cdg);
        }
    }

    /**
     * Rebuilds descriptorDimensions in the order given by list. Dimensions whose descriptor id is
     * absent from list are dropped. An id of 0 is skipped.
     */
    void reorderDescriptorDimensions(DimValIdList list) {
        DimensionList sorted = new DimensionList();
        for (int i = 0; i < list.size(); i++) {
            long descId = list.getDimValueId(i);
            if (descId == 0) {
                continue;
            }
            // Only the first dimension with a matching descriptor id is taken. If list repeats an
            // id, that dimension is appended once for each repetition.
            for (int j = 0; j < descriptorDimensions.size(); j++) {
                Dimension dim = (Dimension) descriptorDimensions.get(j);
                DimVal descriptor = dim.getDescriptor();
                if (descriptor != null && descriptor.getId() == descId) {
                    sorted.append(dim);
                    break;
                }
            }
        }
        // Only the flat list is reordered; descriptorDimensionGroups keeps its original order.
        descriptorDimensions = sorted;
    }

    void setSupplements(SupplementList supplements_p) {
        supplements = supplements_p;
    }

    void setNumAggrBins(long i) {
        numAggrBins = i;
    }

    void setAggrBins(AggrERecList aggrBins_p) {
        aggrBins = aggrBins_p;
    }

    void setKeyProps(Map keyProps_p) {
        keyProps = keyProps_p;
    }
}
