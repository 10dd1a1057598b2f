/*
 * Holds every parameter of one query request, which can combine four kinds of query: navigation by
 * dimension values, record lookup by id, aggregated record lookup, and dimension search. Callers
 * fill it through setters, and the contains* predicates decide which kinds are present by testing
 * their key fields. validate() then rejects any parameter that belongs to a kind which is not
 * present. Sort state is shared by setNavSortKey, setNavActiveSortKeys, setNavSortOrder and
 * getNavSortOrder through sortAscending and newSortSyntax, so their call order changes the result.
 * setAnalyticsQuery checks syntax before it stores anything.
 */
package com.midadex.navigation;

import com.midadex.navigation.analytics.AnalyticsQuery;
import com.midadex.navigation.analytics.SyntaxException;

import java.io.Serializable;
import java.util.Set;

/**
 * Implements Serializable, so every object held in its fields is written along with an instance;
 * storing a value whose class is not serializable makes serialization of the whole query fail.
 */
public class ENEQuery implements Serializable {
  // Constants for use with getNavSortOrder()
  public static final int NAV_SORT_ASCENDING = 0;
  /**
   * The only two values setNavSortOrder acts on; it ignores any other int. getNavSortOrder returns
   * one of these two.
   */
  public static final int NAV_SORT_DESCENDING = 1;

  // Used with set functions to indicate that all available records per aggregation
  // be returned.
  public static final int ALL_ERECS_PER_AGGR = -1;

  // Used with set functions to indicate that only one record per aggregation
  // be returned.
  public static final int ONE_EREC_PER_AGGR = 1;

  // A value of the number of records per aggregation that indicates
  // that no records are to be retrieved.
  public static final int ZERO_ERECS_PER_AGGR = 0;

  // A value of the number of dimension values per dimension that indicates
  // the number of dimension values to return is to be determined by the
  // Midadex server and will be the maximum number.
  public static final int DIM_SEARCH_ALL_DIM_VALUES = -1;

  // A value of the number of bulk records that indicates that all available records
  // are to be returned. This special value is not the default; the default is to
  // return no bulk records.
  public static final int MAX_BULK_ERECS_AVAILABLE = -1;

  // Key properties - indicates that the properties are not to be included in the search key.
  public static final String KEY_PROPS_NONE = "none";

  // Key properties - indicates that all properties are to be included in the search key.
  public static final String KEY_PROPS_ALL  = "all";

  /** Default number of records to skip */
  static final int DEFAULT_NAV_ERECS_OFFSET = 0;

  /** Default number of records to retrieve */
  static final int DEFAULT_NAV_NUM_ERECS    = 10;

  /** Default number of aggregated records to skip */
  static final int DEFAULT_NAV_AGGR_ERECS_OFFSET    = 0;

  /** Default sort order */
  static final int DEFAULT_NAV_SORT_ORDER    = NAV_SORT_ASCENDING;

  /** Default offset within the results of a dimension search */
  static final long DEFAULT_DIM_SEARCH_RESULTS_OFFSET = 0L;

  /** Default ranking of search results */
  static final boolean DEFAULT_DIM_SEARCH_RANK_RESULTS = false;

  /** Default number of records to return per navigation query aggregation */
  static final int DEFAULT_NAV_ERECS_PER_AGGR = 1;

  /** Default dimension for a search, indicating no dimension is specified */
  static final long  DEFAULT_DIM_SEARCH_DIM_NONE = -1;

  // The default phrase-quoting indicator for compound search
  static final boolean DEFAULT_SEARCH_AUTOPHRASE_PARAM = false;
  // The default phrase-quoting indicator for the dim-search-wildcard-index
  static final boolean DEFAULT_DWIM_AUTOPHRASE_PARAM = false;

  /**
   * A non-null, non-empty list here is what makes containsNavQuery true; an empty list counts as
   * no navigation query.
   */
  private DimValIdList         navigationValues;
  /**
   * validate rejects any value other than DEFAULT_NAV_ERECS_OFFSET unless a navigation query is
   * present.
   */
  private long                 navigationRecordOffset;
  private long                 navigationNumRecords;
  /**
   * Zero means no bulk records; MAX_BULK_ERECS_AVAILABLE (-1) asks for all of them.
   */
  private long                 navigationNumBulkRecords;

  private DimValIdList         navigationExposedRefinements;
  private RefinementConfigList navigationRefinementConfigs;
  private DimSearchRefinementConfigList dimSearchRefinementConfigs;
  private StratifiedDimValList navigationStratifiedDimVals;
  private boolean              navigationAllRefinements;

  private boolean              computeAlternativePhrasings;
  private boolean              rewriteQueryWithAnAlternativePhrasing;

  private ERecSortKeyList      navigationSortKeys;
  /**
   * Used for two things: it is passed to the key that setNavSortKey builds, and getNavSortOrder
   * falls back to it when no usable first key exists.
   */
  private boolean              sortAscending;    // true if active key sort value is ascending
  /**
   * True after setNavActiveSortKeys and false after setNavSortKey; while true, setNavSortOrder
   * returns without changing anything.
   */
  private boolean              newSortSyntax;
  private String               navigationRecordFilter;
  private String               navigationRecordStructureExpr;
  private String               navigationOpts;
  private String               navigationRollupKey;
  private long                 navigationAggrRecordOffset;
  private long                 navigationNumBulkAggrRecords;
  /**
   * Takes ALL_ERECS_PER_AGGR, ONE_EREC_PER_AGGR, ZERO_ERECS_PER_AGGR or a count; validate requires
   * the default of 1 unless a navigation query is present.
   */
  private int                  navigationRecordsPerAggrRecord;
  private String               navigationKeyProperties;

  private ERecSearchList       navigationRecordSearches;
  private ERecRank             navigationRelRankRecordRank;
  private ERecSearch           navigationRelRankRecordSearch;
  private boolean              navigationRecordSearchDidYouMean;

  private RangeFilterList      navigationRangeFilters;

  // The following is for preview
  private String               navigationMerchPreviewTime;
  private String               navigationMerchRuleFilter;

  // The following for disabled refinements
  private DisabledRefinementsConfig disabledRefinementsConfig;

  /**
   * A non-null, non-empty id list is what makes containsERecsQuery true.
   */
  private ERecIdList           recordIds;

  /**
   * Stored as text; setAggrERec writes a decimal id into it and getAggrERec parses it back.
   */
  private String               aggrRecordSpec;
  private DimValIdList         aggrRecordNavigationValues;
  private RangeFilterList      aggrRecordNavigationRangeFilters;
  private String               aggrRecordRollupKey;
  private String               aggrRecordNavigationRecordFilter;
  private String               aggrRecordStructureExpr;
  private ERecSortKeyList      aggrRecordSortKeys;
  private String               dimensionSearchTerms;
  private String               dimensionSearchOpts;
  private boolean              dimensionSearchCompound;
  private DimValIdList         dimensionSearchNavigationRestriction;
  private RangeFilterList      dimensionSearchNavigationRangeFilters;
  private String               dimensionSearchNavigationRecordFilter;
  private String               dimensionSearchNavigationRecordStructureExpr;
  private String               dimensionSearchRollupKey;
  /**
   * getDimSearchDimension reports a dimension only when this list holds exactly one entry.
   */
  private DimValIdList         dimensionSearchDimensions;
  /**
   * DIM_SEARCH_ALL_DIM_VALUES (-1) leaves the count to the server; validate rejects any other
   * value unless dimension search terms are set.
   */
  private int                  dimensionSearchNumPerDimension;
  private long                 dimensionSearchResultsOffset;
  private boolean              dimensionSearchRankResults;

  private ENEQueryInfo queryInfo;
  private String accessControlFilter;
  private boolean              merchDebugOn = false;

  // Stores langId value to be used for search queries.
  private String langId;

  // Represents the subset of field names (properties) to be returned.
  private FieldList selectFields;

  private AnalyticsQuery analyticsQuery;

  /**
   * Raw Set with no element type, so the compiler checks nothing about what callers put in it.
   */
  private Set profiles;

  /**
   * Defaults are chosen so that a new query passes validate(): offsets are zero, records per
   * aggregate is 1, dimension values per dimension is -1, and ranking is off. Fields not assigned
   * here, such as navigationRecordStructureExpr, aggrRecordSpec, the preview fields and the
   * alternative-phrasing flags, keep Java's defaults of null or false.
   */
  public ENEQuery() {
    navigationValues             = null;
    navigationRecordOffset       = DEFAULT_NAV_ERECS_OFFSET;
    navigationNumRecords         = DEFAULT_NAV_NUM_ERECS;
    // Zero, not MAX_BULK_ERECS_AVAILABLE, so no bulk records are requested by default.
    navigationNumBulkRecords = 0;

    navigationExposedRefinements = null;
    navigationRefinementConfigs  = null;
    dimSearchRefinementConfigs = null;
    navigationStratifiedDimVals  = null;
    navigationAllRefinements     = false;
    navigationSortKeys           = null;
    // Starts ascending, so a key made by setNavSortKey before any setNavSortOrder call is built
    // with true.
    sortAscending                = true;
    newSortSyntax                = false;
    navigationRecordFilter       = null;
    navigationOpts               = null;
    navigationRollupKey          = null;
    navigationAggrRecordOffset   = DEFAULT_NAV_AGGR_ERECS_OFFSET;
    navigationNumBulkAggrRecords = 0;
    navigationRecordsPerAggrRecord
                                 = DEFAULT_NAV_ERECS_PER_AGGR;

    navigationRecordSearches     = null;
    // Both the relevance rank and its search are cleared.
    navigationRelRankRecordRank     = null;
    navigationRelRankRecordSearch   = null;
    navigationRecordSearchDidYouMean
                                 = false;

    navigationRangeFilters       = null;
    navigationKeyProperties      = null;

    recordIds                    = null;
    accessControlFilter          = null;
    aggrRecordNavigationValues   = null;
    aggrRecordNavigationRangeFilters = null;
    aggrRecordRollupKey          = null;
    aggrRecordNavigationRecordFilter = null;
    aggrRecordStructureExpr      = null;
    aggrRecordSortKeys           = null;
    dimensionSearchTerms         = null;
    dimensionSearchOpts          = null;
    dimensionSearchCompound      = DEFAULT_SEARCH_AUTOPHRASE_PARAM;

    dimensionSearchRollupKey     = null;
    dimensionSearchNavigationRestriction
                                 = null;
    dimensionSearchNavigationRangeFilters
                                 = null;
    dimensionSearchNavigationRecordFilter
                                 = null;
    dimensionSearchDimensions    = null;
    // validate treats this exact value as "not set" when no dimension search is present.
    dimensionSearchNumPerDimension = DIM_SEARCH_ALL_DIM_VALUES;
    dimensionSearchResultsOffset = DEFAULT_DIM_SEARCH_RESULTS_OFFSET;
    dimensionSearchRankResults   = DEFAULT_DIM_SEARCH_RANK_RESULTS;

    queryInfo                    = null;

    langId                       = null;

    selectFields                 = null;

    profiles = null;
  }

  /**
   * Syntax is checked before the field is assigned. If validateSyntax throws SyntaxException, the
   * query keeps its previous analytics query. A null argument skips the check and clears the
   * field.
   */
  public void setAnalyticsQuery(AnalyticsQuery analyticsQuery) throws SyntaxException {
    if (null != analyticsQuery) {
      analyticsQuery.validateSyntax();
    }
    this.analyticsQuery = analyticsQuery;
  }

  public AnalyticsQuery getAnalyticsQuery() {
    return analyticsQuery;
  }

  public void setQueryInfo(ENEQueryInfo queryInfo) {
    this.queryInfo = queryInfo;
  }

  public ENEQueryInfo getQueryInfo() {
    return queryInfo;
  }

  public void setNavDescriptors(DimValIdList descriptors) {
    navigationValues = descriptors;
  }

  public DimValIdList getNavDescriptors() {
    return navigationValues;
  }

   public void  setNavERecsOffset (long offset){
       navigationRecordOffset = offset;
   }

   public long getNavERecsOffset () {
       return this.navigationRecordOffset;
   }

   /**
    * The int count is widened into a long field; the getter returns long.
    */
   public void  setNavNumERecs (int numRecords) {
    navigationNumRecords = numRecords;
  }

  public long getNavNumERecs() {
    return navigationNumRecords;
  }

  public void  setNavNumBulkERecs(int numBulkRecords){
    this.navigationNumBulkRecords = numBulkRecords;
  }

  public long getNavNumBulkERecs(){
    return navigationNumBulkRecords;
  }

  /**
   * validate rejects a non-null value unless a navigation query is present.
   */
  public void setNavExposedRefinements(DimValIdList refinements){
    this.navigationExposedRefinements=refinements;
  }
  public DimValIdList getNavExposedRefinements() {
    return this.navigationExposedRefinements;
  }

  public void setNavRefinementConfigs(RefinementConfigList configs){
      this.navigationRefinementConfigs=configs;
  }
  public RefinementConfigList getNavRefinementConfigs() {
      return this.navigationRefinementConfigs;
  }

  public void setDimSearchRefinementConfigs(DimSearchRefinementConfigList configs) {
    this.dimSearchRefinementConfigs = configs;
  }

  public DimSearchRefinementConfigList getDimSearchRefinementConfigs() {
    return this.dimSearchRefinementConfigs;
   }

  public void setNavStratifiedDimVals(StratifiedDimValList dimVals){
    this.navigationStratifiedDimVals=dimVals;
  }
  public StratifiedDimValList getNavStratifiedDimVals() {
    return this.navigationStratifiedDimVals;
  }

  /**
   * Not checked by validate, so it may be set on any kind of query.
   */
  public void setNavAllRefinements(boolean allRefinements){
    this.navigationAllRefinements=allRefinements;
  }
  public boolean getNavAllRefinements() {
    return this.navigationAllRefinements;
  }

  /**
   * This flag and the rewrite flag below are never checked by validate.
   */
  public void setNavERecSearchComputeAlternativePhrasings(boolean compute){
    this.computeAlternativePhrasings=compute;
  }
  public boolean getNavERecSearchComputeAlternativePhrasings() {
    return this.computeAlternativePhrasings;
  }

  public void setNavERecSearchRewriteQueryWithAnAlternativePhrasing(boolean rewrite){
    this.rewriteQueryWithAnAlternativePhrasing=rewrite;
  }
  public boolean getNavERecSearchRewriteQueryWithAnAlternativePhrasing() {
    return this.rewriteQueryWithAnAlternativePhrasing;
  }

  /**
   * Stores the caller's set itself, so later changes the caller makes to that set show through
   * getProfiles.
   */
  public void setProfiles(Set set) {
    this.profiles = set;
  }

  public Set getProfiles() {
    return this.profiles;
  }

  public void setSelection(FieldList fields){
    this.selectFields = fields;
  }
  public FieldList getSelection() {
    return this.selectFields;
  }

  /**
   * Replaces any existing key list, including one given to setNavActiveSortKeys, with a new
   * one-key list that is passed the current sortAscending flag. Clearing newSortSyntax lets
   * setNavSortOrder adjust the key again. Example: setNavSortOrder(NAV_SORT_DESCENDING) with no
   * keys sets sortAscending to false, then setNavSortKey("price") builds its key with false.
   */
  public void setNavSortKey(String key) {
    ERecSortKey sortKey = new ERecSortKey(key, sortAscending);
    navigationSortKeys = new ERecSortKeyList();
    navigationSortKeys.add(sortKey);
    newSortSyntax = false;
  }

  /**
   * Returns the name of the first key only; returns null when no list is set or the list is empty,
   * whichever setter built the list.
   */
  public String getNavSortKey() {
    if (navigationSortKeys == null) {
      return null;
    }
    if (navigationSortKeys.size() < 1) {
      return null;
    }

    ERecSortKey firstKey = navigationSortKeys.getKey(0);

    return firstKey.getName();
  }

  public ERecSortKeyList getNavActiveSortKeys() {
    return navigationSortKeys;
  }

  /**
   * Keeps the caller's list itself, null included. newSortSyntax stays true even for null, so
   * setNavSortOrder is ignored until setNavSortKey runs again.
   */
  public void setNavActiveSortKeys(ERecSortKeyList sortKeys) {
    newSortSyntax = true;
    navigationSortKeys = sortKeys;
  }

  public void setNavSortOrder(int order) {
    // If we've given an Array of sortKeys,
    // then setSortOrder is not valid since
    // we can potentially pass ascending and
    // descending folks all in the same array
    //
    if (newSortSyntax) {
      return;
    }

    // sortAscending is updated even when no key list exists, so a later setNavSortKey picks up the
    // chosen direction.
    if (order == NAV_SORT_ASCENDING) {
      sortAscending = true;
    } else if (order == NAV_SORT_DESCENDING) {
      sortAscending = false;
    } else {
      // If it's neither of those we can't do anything
      return;
    }

    // Since we believe the sort key array is active
    // just tweak its order (1 = ascending, -1 = descending).
    //
    if (navigationSortKeys != null) {
      // Only the first key's direction is changed; later keys in the list keep theirs.
      if (navigationSortKeys.size() > 0) {
        ERecSortKey firstKey = navigationSortKeys.getKey(0);

        firstKey.setActive((sortAscending ? ERecSortKey.ASCENDING : ERecSortKey.DESCENDING));
      }
    }
  }

  /**
   * The first key's order wins when it is ERecSortKey.ASCENDING or DESCENDING. If it is neither,
   * or there is no key, sortAscending decides. Example: with no keys and sortAscending false, this
   * returns NAV_SORT_DESCENDING (1).
   */
  public int getNavSortOrder() {
    // If a sortKey array has been allocated, then
    // use the first value. If no array, then return
    // the value of sortAscending.
    //
    if (navigationSortKeys != null) {
      if (navigationSortKeys.size() > 0) {
        ERecSortKey firstKey = navigationSortKeys.getKey(0);

        if (firstKey.getOrder() == ERecSortKey.ASCENDING) {
          return NAV_SORT_ASCENDING;
        } else if (firstKey.getOrder() == ERecSortKey.DESCENDING) {
          return NAV_SORT_DESCENDING;
        }
      }
    }

    // Otherwise fall back on the sortAscending value.
    //
    return (sortAscending ? NAV_SORT_ASCENDING : NAV_SORT_DESCENDING);
  }

  public void setNavOpts(String opts) {
    navigationOpts=opts;
  }

  public String getNavOpts() {
    return navigationOpts;
  }

  public void setNavRollupKey(String rollupKey) {
    navigationRollupKey=rollupKey;
  }

  public String getNavRollupKey() {
    return navigationRollupKey;
  }

  public void  setNavAggrERecsOffset (long offset){
    navigationAggrRecordOffset=offset;
  }

  public long getNavAggrERecsOffset () {
    return navigationAggrRecordOffset;
  }

  public void  setNavNumAggrERecs (int numRecords) {
    navigationNumRecords = numRecords;
  }

  public long getNavNumAggrERecs() {
    return navigationNumRecords;
  }

  /**
   * validate rejects anything other than DEFAULT_NAV_ERECS_PER_AGGR (1) unless a navigation query
   * is present.
   */
  public void  setNavERecsPerAggrERec (int recordsPerAggr){
    navigationRecordsPerAggrRecord=recordsPerAggr;
  }

  public int getNavERecsPerAggrERec() {
    return navigationRecordsPerAggrRecord;
  }

  /**
   * Zero by default, meaning no bulk aggregated records.
   */
  public void  setNavNumBulkAggrERecs(int numBulkAggrRecords){
    navigationNumBulkAggrRecords=numBulkAggrRecords;
  }

  public long getNavNumBulkAggrERecs(){
    return navigationNumBulkAggrRecords;
  }

  public void setNavERecSearches(ERecSearchList searches){
    navigationRecordSearches=searches;
  }

  public ERecSearchList getNavERecSearches() {
    return navigationRecordSearches;
  }

  /**
   * validate treats either relevance-rank field being non-null as a navigation-only parameter.
   */
  public void setNavRelRankERecRank(ERecRank rank) {
    navigationRelRankRecordRank=rank;
  }

  public ERecRank getNavRelRankERecRank() {
    return navigationRelRankRecordRank;
  }

  public void setNavRelRankERecSearch(ERecSearch search) {
    navigationRelRankRecordSearch=search;
  }

  public ERecSearch getNavRelRankERecSearch() {
    return navigationRelRankRecordSearch;
  }

  /**
   * validate rejects true unless a navigation query is present.
   */
  public void setNavERecSearchDidYouMean(boolean didYouMean) {
    navigationRecordSearchDidYouMean=didYouMean;
  }

  public boolean getNavERecSearchDidYouMean() {
    return navigationRecordSearchDidYouMean;
  }

  /**
   * Navigation range filters are separate from the aggregated-record and dimension-search range
   * filters below; each is checked against its own query kind.
   */
  public void setNavRangeFilters(RangeFilterList filters){
    navigationRangeFilters=filters;
  }

  public RangeFilterList getNavRangeFilters() {
    return navigationRangeFilters;
  }

  public void setNavRecordFilter (String filter){
    navigationRecordFilter=filter;
  }

  public String getNavRecordFilter () {
    return navigationRecordFilter;
  }

  public void setNavRecordStructureExpr(String expr) {
    navigationRecordStructureExpr = expr;
  }

  public String getNavRecordStructureExpr() {
    return navigationRecordStructureExpr;
  }

  /**
   * Takes KEY_PROPS_NONE, KEY_PROPS_ALL, or another string; null by default. validate never checks
   * it.
   */
  public void setNavKeyProperties(String keyProperties){
    this.navigationKeyProperties=keyProperties;
  }

  public String getNavKeyProperties() {
      return navigationKeyProperties;
  }


  /**
   * The id text is parsed by the ERecIdList constructor, and the result replaces any earlier id
   * list.
   */
  public void setERecSpec(String spec){
    setERecs(new ERecIdList(spec));
  }

  public void setERecs(ERecIdList ids){
    recordIds = ids;
  }

  public ERecIdList getERecs() {
    return recordIds;
  }

  /**
   * Package-private: only classes in this package can read or set the access control filter.
   */
  String getAccessControlFilter() {
    return accessControlFilter;
  }

  void setAccessControlFilter(String accessControlFilter) {
    this.accessControlFilter = accessControlFilter;
  }

  /**
   * containsAggrERecQuery needs this to be non-null and non-empty, plus navigation descriptors and
   * a rollup key.
   */
  public void setAggrERecSpec(String spec){
    aggrRecordSpec=spec;
  }

  public String getAggrERecSpec() {
    return aggrRecordSpec;
  }

  public void setAggrERecNavDescriptors(DimValIdList descriptors) {
    aggrRecordNavigationValues=descriptors;
  }

  public DimValIdList getAggrERecNavDescriptors() {
    return aggrRecordNavigationValues;
  }

  public void setAggrERecNavRangeFilters(RangeFilterList filters) {
    aggrRecordNavigationRangeFilters=filters;
  }

  public RangeFilterList getAggrERecNavRangeFilters() {
    return aggrRecordNavigationRangeFilters;
  }

  public void setAggrERecNavRecordFilter(String filter) {
    aggrRecordNavigationRecordFilter=filter;
  }

  public String getAggrERecNavRecordFilter() {
    return aggrRecordNavigationRecordFilter;
  }

  /**
   * validate rejects a non-null value unless containsAggrERecQuery is true.
   */
  public void setAggrERecStructureExpr(String expr) {
    aggrRecordStructureExpr=expr;
  }

  public String getAggrERecStructureExpr() {
    return aggrRecordStructureExpr;
  }

  public void setAggrERecRollupKey(String rollupKey) {
    aggrRecordRollupKey=rollupKey;
  }

  public String getAggrERecRollupKey() {
    return aggrRecordRollupKey;
  }

  /**
   * Separate from the navigation sort keys: setNavSortOrder never touches this list, and validate
   * does not check it.
   */
  public ERecSortKeyList getAggrERecActiveSortKeys() {
    return aggrRecordSortKeys;
  }

  public void setAggrERecActiveSortKeys(ERecSortKeyList keys) {
    aggrRecordSortKeys = keys;
  }

  /**
   * Any non-null value, an empty string included, makes containsDimSearchQuery true and turns on
   * the dimension search checks in validate.
   */
  public void setDimSearchTerms(String terms) {
    dimensionSearchTerms = terms;
  }

  public void setDimSearchOpts(String opts) {
    dimensionSearchOpts = opts;
  }

  /**
   * Starts as DEFAULT_SEARCH_AUTOPHRASE_PARAM; validate does not check it.
   */
  public void setDimSearchCompound(boolean compound){
    dimensionSearchCompound = compound;
  }

  public String getDimSearchTerms() {
    return dimensionSearchTerms;
  }

  public String getDimSearchOpts() {
    return dimensionSearchOpts;
  }

  public boolean getDimSearchCompound(){
    return dimensionSearchCompound;
  }

  /**
   * validate rejects a non-null value unless dimension search terms are set.
   */
  public void setDimSearchNavDescriptors(DimValIdList descriptors) {
    dimensionSearchNavigationRestriction=descriptors;
  }

  public DimValIdList getDimSearchNavDescriptors() {
    return dimensionSearchNavigationRestriction;
  }

  public void setDimSearchRollupKey(String rollupKey) {
    dimensionSearchRollupKey=rollupKey;
  }

  public String getDimSearchRollupKey() {
    return dimensionSearchRollupKey;
  }

  public void setDimSearchNavRangeFilters(RangeFilterList filters) {
    dimensionSearchNavigationRangeFilters=filters;
  }

  public RangeFilterList getDimSearchNavRangeFilters() {
    return dimensionSearchNavigationRangeFilters;
  }

  public void setDimSearchNavRecordFilter(String filter) {
    dimensionSearchNavigationRecordFilter=filter;
  }

  public String getDimSearchNavRecordFilter() {
    return dimensionSearchNavigationRecordFilter;
  }

  public void setDimSearchNavRecordStructureExpr(String expr) {
    dimensionSearchNavigationRecordStructureExpr=expr;
  }

  public String getDimSearchNavRecordStructureExpr() {
    return dimensionSearchNavigationRecordStructureExpr;
  }

  /**
   * Wraps the single id in a new list that replaces any earlier dimension list.
   */
  public void setDimSearchDimension(long dimensionId) {
    DimValIdList dimensions = new DimValIdList();
    dimensions.addDimValueId(dimensionId);
    setDimSearchDimensions(dimensions);
  }

  public void setDimSearchDimensions(DimValIdList dimensions) {
    dimensionSearchDimensions=dimensions;
  }

  /**
   * Returns DEFAULT_DIM_SEARCH_DIM_NONE (-1) both when no list is set and when the list does not
   * hold exactly one id. Example: after setDimSearchDimensions with two ids, this returns -1,
   * while getDimSearchDimensions still returns both.
   */
  public long getDimSearchDimension() {
    if (dimensionSearchDimensions == null) {
      return DEFAULT_DIM_SEARCH_DIM_NONE;
    }

    if (dimensionSearchDimensions.size() != 1) {
      return DEFAULT_DIM_SEARCH_DIM_NONE;
    }

    return dimensionSearchDimensions.getDimValueId(0);
  }

  public DimValIdList getDimSearchDimensions() {
    return dimensionSearchDimensions;
  }

   /**
    * DIM_SEARCH_ALL_DIM_VALUES (-1) lets the server choose the count; validate treats any other
    * value as set.
    */
   public void setDimSearchNumDimValues(int numDimValues) {
     dimensionSearchNumPerDimension = numDimValues;
  }

  public int getDimSearchNumDimValues() {
    return dimensionSearchNumPerDimension;
  }

  /**
   * validate rejects any value other than DEFAULT_DIM_SEARCH_RESULTS_OFFSET (0) unless dimension
   * search terms are set.
   */
  public void setDimSearchResultsOffset(long offset) {
    dimensionSearchResultsOffset = offset;
  }

  public long getDimSearchResultsOffset() {
    return dimensionSearchResultsOffset;
  }

  public void setDimSearchRankResults(boolean rankResults) {
    dimensionSearchRankResults = rankResults;
  }

  public boolean getDimSearchRankResults() {
    return dimensionSearchRankResults;
  }

  /**
   * The getter is protected, so outside this package only subclasses can read the flag back.
   */
  public void setMerchDebugOn(boolean debugOn) {
    this.merchDebugOn = debugOn;
  }

  /**
   * Protected, unlike the public setter above.
   */
  protected boolean isMerchDebugOn() {
      return this.merchDebugOn;
  }

  public void setLanguageId(String langId) {
    this.langId = langId;
  }

  public String getLanguageId() {
    return langId;
  }

  /**
   * An empty descriptor list counts as no navigation query, just as null does.
   */
  public boolean containsNavQuery() {
    return (navigationValues != null && navigationValues.size() > 0);
  }

  /**
   * Same as {@link #containsERecsQuery}.
   *
   * @see #containsERecsQuery
   * @return whether an ENEQuery is doing a query by eRec IDs
   */
  public boolean containsERecQuery() { return containsERecsQuery(); }

  public boolean containsERecsQuery() {
    return (recordIds != null && recordIds.size() > 0);
  }

  /**
   * All five conditions must hold. Example: spec "7", one descriptor and a rollup key give true;
   * remove the descriptors or the rollup key and the result is false. The rollup key is only
   * checked for null, so an empty key still passes.
   */
  public boolean containsAggrERecQuery() {
    return (aggrRecordSpec != null &&
            aggrRecordSpec.length() > 0 &&
            aggrRecordNavigationValues != null &&
            aggrRecordNavigationValues.size() > 0 &&
            aggrRecordRollupKey != null);
  }

  /**
   * Only the terms decide; options, dimensions and other dimension search settings alone do not
   * make this true.
   */
  public boolean containsDimSearchQuery() {
    return (dimensionSearchTerms != null);
  }

  /**
   * True when at least one of the four query kinds is present; it does not run validate.
   */
  public boolean containsQuery() {
    return (containsNavQuery() || containsERecsQuery() || containsAggrERecQuery() || containsDimSearchQuery());
  }

  /**
   * The preview time, the merchandising rule filter and the disabled-refinements config are never
   * checked by validate.
   */
  public String getNavMerchPreviewTime() {
    return navigationMerchPreviewTime;
  }

  public void setNavMerchPreviewTime(String time) {
    this.navigationMerchPreviewTime = time;
  }

  public String getNavMerchRuleFilter() {
    return navigationMerchRuleFilter;
  }

  public void setNavMerchRuleFilter(String filter) {
    this.navigationMerchRuleFilter = filter;
  }

  public DisabledRefinementsConfig getNavDisabledRefinementsConfig() {
    return disabledRefinementsConfig;
  }

  public void setNavDisabledRefinementsConfig(DisabledRefinementsConfig disabledRefinementsConfig) {
    this.disabledRefinementsConfig = disabledRefinementsConfig;
  }

  /**
   * Package-private. It checks each query kind that is absent, in this order: navigation,
   * aggregated record, dimension search. It throws PartialENEQueryException at the first parameter
   * that needs a missing kind. Example: a new query with only setNavRollupKey("r") fails with the
   * navigation rollup key message. Parameters are compared with their defaults, so setting a value
   * equal to its default, such as setNavERecsOffset(0), passes.
   */
  void validate() throws PartialENEQueryException {
    // Check navigation query parameters
    if (!containsNavQuery()) {
      if (getNavERecSearchDidYouMean()) {
        throw new PartialENEQueryException("Record search did you mean functionality enabled for query when not a navigation query.");
      }

      if (getNavRangeFilters() != null) {
        throw new PartialENEQueryException("Navigation range filters specified when not a navigation query.");
      }

      if (getNavRecordFilter() != null) {
        throw new PartialENEQueryException("Navigation record filter specified when not a navigation query.");
      }

      if (getNavERecSearches() != null) {
        throw new PartialENEQueryException("Navigation record search specified when not a navigation query.");
      }

      if (getNavRelRankERecRank() != null || getNavRelRankERecSearch() != null) {
        throw new PartialENEQueryException("Navigation relrank record search specified when not a navigation query.");
      }

      // A plain inequality test, so any non-zero offset fails when there are no navigation
      // descriptors, including a negative one.
      if (getNavAggrERecsOffset() != DEFAULT_NAV_AGGR_ERECS_OFFSET) {
        throw new PartialENEQueryException("Navigation aggregated record list offset specified when not a navigation query.");
      }

      if (getNavExposedRefinements() != null) {
        throw new PartialENEQueryException("Navigation exposed refinements specified when not a navigation query.");
      }

      if (getNavERecsOffset() != DEFAULT_NAV_ERECS_OFFSET) {
        throw new PartialENEQueryException("Navigation record list offset specified when not a navigation query.");
      }

      if (getNavERecSearchDidYouMean()) {
        throw new PartialENEQueryException("Navigation record search did you mean function enabled when not when not a navigation query.");
      }

      if (getNavERecsPerAggrERec() != DEFAULT_NAV_ERECS_PER_AGGR) {
        throw new PartialENEQueryException("Navigation number of records per aggregated record specified when not a navigation query.");
      }

      if (getNavOpts() != null) {
        throw new PartialENEQueryException("Navigation options specified when not a navigation query.");
      }

      if (getNavRollupKey() != null) {
        throw new PartialENEQueryException("Navigation rollup key specified when not a navigation query.");
      }

      // Any non-null key list fails here, even an empty one given to setNavActiveSortKeys.
      if (getNavSortKey() != null || getNavActiveSortKeys() != null) {
        throw new PartialENEQueryException("Navigation sort key(s) specified when not a navigation query.");
      }
    }

    // Do some additional validations for the ERecs query, if applicable
    if (!containsERecQuery()) {
      // nothing right now
    }

    // Do some additional validations for Aggregated ERecs query, if applicable
    if (!containsAggrERecQuery()) {
      // Runs when the aggregated query is incomplete. A spec without descriptors or a rollup key
      // makes these filter parameters fail as well.
      if (getAggrERecNavRangeFilters() != null) {
        throw new PartialENEQueryException("Aggregated record navigation range filters specified when not a complete aggregated record query");
      }

      if (getAggrERecNavRecordFilter() != null) {
        throw new PartialENEQueryException("Aggregated record navigation record filter specified when not a complete aggregated record query");
      }

      if (getAggrERecStructureExpr() != null) {
        throw new PartialENEQueryException("Aggregated record structure expression specified when not an aggregated record query");
      }
    }

    // Do some additional validations for Dimension Search, if applicable
    if (!containsDimSearchQuery()) {
      // Setting dimension search terms lifts every check in this block.
      if (getDimSearchOpts() != null) {
        throw new PartialENEQueryException("Dimension search options specified when not a complete dimension search query");
      }

      if (getDimSearchNavDescriptors() != null) {
        throw new PartialENEQueryException("Dimension search navigation restrictions specified when not a complete dimension search query");
      }

      if (getDimSearchNavRangeFilters() != null) {
        throw new PartialENEQueryException("Dimension search navigation range filters specified when not a complete dimension search query");
      }

      if (getDimSearchNavRecordFilter() != null) {
        throw new PartialENEQueryException("Dimension search navigation record filter specified when not a complete dimension search query");
      }

      if (getDimSearchNumDimValues() != DIM_SEARCH_ALL_DIM_VALUES) {
        throw new PartialENEQueryException("Dimension search num values per dimension specified when not a complete dimension search query");
      }

      // Goes through getDimSearchDimension, which reports a dimension only when exactly one id is
      // set.
      if (getDimSearchDimension() != DEFAULT_DIM_SEARCH_DIM_NONE) {
        throw new PartialENEQueryException("Dimension search dimension specified when not a complete dimension search query");
      }

      if (getDimSearchResultsOffset() != DEFAULT_DIM_SEARCH_RESULTS_OFFSET) {
        throw new PartialENEQueryException("Dimension search results offset specified when not a complete dimension search query");
      }

      // Fails only when ranking is true, since the default is false.
      if (getDimSearchRankResults() != DEFAULT_DIM_SEARCH_RANK_RESULTS) {
        throw new PartialENEQueryException("Dimension search results ranking specified when not a complete dimension search query");
      }

      if (getDimSearchRollupKey() != null) {
        throw new PartialENEQueryException("Dimension search rollup key specified when not a dimension search query.");
      }
    }
  }


  /**
   * Sets a single record id to retrieve.
   *
   * @see #setERecs
   * @param n the id of the record to get
   */
  public void setERec(long n){
    // Builds a one-id list from the number, replacing any earlier id list; containsERecsQuery then
    // sees a non-empty list.
    setERecs(new ERecIdList(n));
  }

  /**
   * Sets the aggregated record spec from a single id.
   *
   * @see #setAggrERecSpec
   * @param n the id of the aggregated record to get
   */
  public void setAggrERec(long n) {
    // Writes the decimal form, e.g. 42 becomes "42". No other aggregated-record field changes, so
    // containsAggrERecQuery still needs descriptors and a rollup key.
    aggrRecordSpec = String.valueOf(n);
  }

  /**
   * Returns the aggregated record spec parsed as an id.
   *
   * @see #getAggrERecSpec()
   * @return the id of the aggregated record that should be contained in the result
   */
  public long getAggrERec() throws NumberFormatException {
    // Parses the stored spec as a long, e.g. "42" gives 42. A null spec, or text that is not a
    // decimal long, throws NumberFormatException.
    return new Long(aggrRecordSpec).longValue();
  }
}
