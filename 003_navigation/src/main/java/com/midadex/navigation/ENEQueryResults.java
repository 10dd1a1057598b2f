package com.midadex.navigation;

/**
 * A class to store the results of a query: the navigation object, the records,
 * the aggregated record and the dimension search results.
 * Records are returned as an <code>ERecList</code> of <code>ERec</code> objects.
 * <p>
 * Usage:
 * <pre><code>
 *    // records:
 *    if (queryResults.containsERecs()) {
 *         ERecList recs = queryResults.getERecs();
 *         ERec rec = (ERec)recs.get(0);
 *    }
 *    //or:
 *    if (queryResults.containsERec()) {
 *         ERec rec = queryResults.getERec();
 *    }
 *    // Aggregate
 *    if(queryResults.containsAggrERec()){
 *           AggrERec a= queryResults.getAggrERec();
 *    }
 * </code> </pre>
 */
public class ENEQueryResults {
    private Navigation navigation;
    private ERecList records;
    private AggrERec aggregatedRecord;
    private DimensionSearchResult dimensionSearch;

    /**
     * Time of the query execution.
     */
    private double networkAndComputeTime;

    /**
     * Default constructor.
     */
    ENEQueryResults() {
        // Every part starts null so that each contains method reports false until the matching
        // setter runs.
        navigation = null;
        records = null;
        aggregatedRecord = null;
        dimensionSearch = null;
    }

    /**
     * Gets the navigation result from the query.
     * @return An object representing the navigation state.
     */
    public Navigation getNavigation() {
        return navigation;
    }

    /**
     * Sets the navigation result from the query.
     * @param navigation An object representing the navigation state.
     */
    void setNavigation(Navigation navigation) {
        this.navigation = navigation;
    }

    /**
     * Get the first ERec object from query results.
     * @return Results of record retrieval. Null if a record does not exist.
     */
    public ERec getERec() {
        // Returns null both when no list was set and when the list is empty, so callers need not
        // tell these apart.
        if ((records != null) && (records.size() > 0)) {
            return (ERec)records.get(0);
        }
        return null;
    }

    /**
     * Get records from query results.
     * @return Results of record retrieval. Null if no records were requested.
     */
    public ERecList getERecs() {
        return records;
    }

    /**
     * Sets records from query results.
     * @param l Results of record retrieval.
     */
    void setRecords(ERecList l) {
        records = l;
    }

    /**
     * Gets aggregated records from query results.
     * @return Results of aggregated records. Null if no aggregated records was requested.
     */
    public AggrERec getAggrERec() {
        return aggregatedRecord;
    }

    /**
     * Sets aggregated record from query results.
     * @param l Results of aggregated record retrieval.
     */
    void setAggrRecord(AggrERec l) {
        aggregatedRecord = l;
    }

    /**
     * Gets dimSearch results from query results.
     * @return Results of the dimension search. Null if no dimSearch was requested.
     */
    public DimensionSearchResult getDimensionSearch() {
        return dimensionSearch;
    }

    /**
     * Sets the dimSearch results from query results.
     * @param l Results of the dimension search.
     */
    void setDimensionSearchResult(DimensionSearchResult l) {
        dimensionSearch = l;
    }

    /**
     * Checks whether the query result contains navigation object.
     * @return True if the navigation object is present, false if it isn't.
     */
    public boolean containsNavigation() {
        return (navigation != null);
    }

    /**
     * Checks whether the query result contains records.
     * @return True if records are present, false if they aren't.
     */
    public boolean containsERecs() {
        // An empty list counts as no records, so this can be false even when getERecs returns a
        // non-null list.
        return (records != null) && (records.size() > 0);
    }

    /**
     * Checks whether the query result contains a record.
     * Same as containsERecs().
     * @return True if the record is present, false if it isn't.
     */
    public boolean containsERec() {
        // Both names give the same answer, so a result holding several records also reports that
        // it contains a record.
        return containsERecs();
    }

    /**
     * Checks whether the query result contains an aggregated record.
     * @return True if the aggregated record is present, false if it isn't.
     */
    public boolean containsAggrERec() {
        return (aggregatedRecord != null);
    }

    /**
     * Checks whether the query result contains dim search results.
     * @return True if the dim search results are present, false if they aren't.
     */
    public boolean containsDimSearch() {
        // containsDimSearch and containsDimensionSearch make the same check and must stay in step.
        return (dimensionSearch != null);
    }

    /**
     * Checks whether the query result contains dim search results.
     * @return True if the dim search results are present, false if they aren't.
     */
    public boolean containsDimensionSearch() {
        return (dimensionSearch != null);
    }

    /**
     * Returns the round trip time of the query.
     *
     * @return query round trip time
     */
    public double getTotalNetworkAndComputeTime() {
        return networkAndComputeTime;
    }

    /**
     * Sets the round trip time of the query.
     *
     * @param tm Query round trip time.
     */
    void setTotalNetworkAndComputeTime(double tm) {
        networkAndComputeTime = tm;
    }
}
