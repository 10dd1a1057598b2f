/*
 * Mutable query results: mutableCopy returns null for null input and otherwise fills a new
 * instance from another's navigation, records, aggregated record, dimension search result and
 * total network and compute time through the public setters.
 */
package com.midadex.navigation;

/**
 * A mutable {@link com.midadex.navigation.ENEQueryResults} object.
 * 
 * Note: MENEQueryResults may be completely mutated.
 */

public class MENEQueryResults extends ENEQueryResults {
	public MENEQueryResults() {
	}

	public static MENEQueryResults mutableCopy(ENEQueryResults another) {
		if(another == null) {
			return null;
		}

		return new MENEQueryResults(another);
	}

	private MENEQueryResults(ENEQueryResults another) {
		setNavigation(another.getNavigation());
		setERecs(another.getERecs());
		setAggrERec(another.getAggrERec());
		setDimensionSearchResult(another.getDimensionSearch());
		setTotalNetworkAndComputeTime(another.getTotalNetworkAndComputeTime());
	}


	public void setNavigation(Navigation nav) {
		super.setNavigation(nav);
	}

	/**
	 * The record setters forward to the differently named superclass setters setRecords and
	 * setAggrRecord.
	 */
	public void setERecs(ERecList recs) {
        super.setRecords(recs);
	}

	public void setAggrERec(AggrERec recs) {
        super.setAggrRecord(recs);
	}

	public void setDimensionSearchResult(DimensionSearchResult dimSearchResults){
        super.setDimensionSearchResult(dimSearchResults);
	}

	public void setTotalNetworkAndComputeTime(double time) {
        super.setTotalNetworkAndComputeTime(time);
	}
}
