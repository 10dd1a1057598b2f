/*
 * Builds HTTP query URLs for four kinds of lookup (navigation under /graph, aggregated record
 * under /abin, single record under /bin, dimension search under /search), sends each at once, and
 * later decodes the binary reply. Each request method appends parameters to a StringBuffer and
 * passes the URL to makeRequest, which builds and fires an OptiBackendRequest. The caller then
 * hands that request to the matching get method, which reads the header, checks its version
 * against HTTP_ENEC_VERSION_SPECIFICATION, parses the body and closes the content. The connection
 * settings, the optional language id and two timing stamps are shared by all requests made through
 * one instance.
 */
package com.midadex.navigation;

import com.midadex.navigation.analytics.AnalyticsQuery;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;

/**
 * Holds the connection settings for one backend and the timing and language state that every URL
 * built through it shares.
 */
class OptiBackend
{
  /**
   * checkNEVersion hands this spec to VersionCheck, and every reply header's version must satisfy
   * it or the reply is rejected before its body is parsed.
   */
  static String HTTP_ENEC_VERSION_SPECIFICATION = "READS:dgraph=IR620 WRITES:api=4.0.0";
  /**
   * Indexed by unsigned byte value (0 to 255), filled by the static initializer below and read by
   * urlEncode to decide which bytes are written literally.
   */
  static BitSet dontNeedEncoding;
  private String hostname;
  private int port;
  private int maxUrl;
  /**
   * Handed unchanged to every OptiBackendRequest this instance creates.
   */
  private List httpHeaders;
  private boolean sslEnabled;
  /**
   * The key stores, passphrase and hostname verifier are not read here; makeRequest passes each of
   * them to OptiBackendRequest together with sslEnabled.
   */
  private KeyStore ks;
  private KeyStore ts;
  private char[] passphrase;
  private HostnameVerifier hv;
  /**
   * The value -1 means "not yet recorded". The start is stamped by the first makeRequest call only
   * and the end by the first get method call only, so later requests never move either stamp.
   */
  private double networkAndComputeTimeStart = -1.0D;
  private double networkAndComputeTimeEnd = -1.0D;
  /**
   * While null, appendLangId adds no lang parameter.
   */
  private String langId = null;

  /**
   * Stores every argument by reference; the passphrase array and header list stay shared with the
   * caller.
   */
  public OptiBackend(String hostname, int port, int maxUrl, List httpHeaders, boolean sslEnabled, KeyStore ks, char[] passphrase, KeyStore ts, HostnameVerifier hv) {
    this.hostname = hostname; this.port = port; this.maxUrl = maxUrl; this.httpHeaders = httpHeaders; this.sslEnabled = sslEnabled; this.ks = ks; this.ts = ts; this.passphrase = passphrase; this.hv = hv;
  }

  /**
   * Returns the other filter when one is null or empty, otherwise wraps both, e.g. "A" and "B"
   * give "AND(A,B)". Two nulls give null, which makes callers leave out the filter parameter. A
   * null first filter with an empty second one gives the empty string.
   */
  private static String combineFilters(String firstFilter, String secondFilter)
  {
    String combined;
    if ((firstFilter == null) || ("".equals(firstFilter))) {
      combined = secondFilter;
    }
    else
    {
      if ((secondFilter == null) || ("".equals(secondFilter))) {
        combined = firstFilter;
      }
      else
      {
        combined = new StringBuffer()
          .append("AND(")
          .append(firstFilter)
          .append(",")
          .append(secondFilter)
          .append(")")
          .toString(); }
    }
    return combined;
  }

  /**
   * Writes "&sort=" once before the first usable key and "||" between later ones, skipping keys
   * that are null or have a null name. For example, Price ascending then Name descending gives
   * "&sort=Price|asc||Name|desc". Nothing is written when the list is null or every key is
   * skipped.
   */
  private static void formatSortKeys(StringBuffer url, ERecSortKeyList sortKeys)
  {
    if (sortKeys != null) {
      boolean first = true;
      for (int i = 0;
        i < sortKeys.size(); i++) {
        ERecSortKey sortKey = sortKeys.getKey(i);
        if ((sortKey == null) || (sortKey.getName() == null))
          continue;
        if (first) {
          url.append("&sort="); first = false;
        }
        else
        {
          url.append("||");
        }

        // A relrank key stops after its name, so it never gets a geocode point or a direction
        // suffix.
        url.append(urlEncodeUTF8(sortKey.getName())); if (sortKey.getType() == ERecSortKey.RELRANK_SORT_KEY)
        {
          continue;
        }
        // A geocode key writes its reference point right after the name, e.g.
        // "Loc(42.1,-71.2)|asc".
        if (sortKey.getType() == ERecSortKey.GEOCODE_SORT_KEY) {
          url.append("(").append(sortKey.getReferenceLatitude()).append(",").append(sortKey.getReferenceLongitude()).append(")");
        }

        // An order that is neither ascending nor descending adds no suffix.
        if (sortKey.getOrder() == ERecSortKey.ASCENDING)
          url.append("|asc");
        else if (sortKey.getOrder() == ERecSortKey.DESCENDING)
          url.append("|desc");
      }
    }
  }

  /**
   * Assembles the /graph URL from the navigation parts of the query and sends it. It throws
   * InternalException for a query without a navigation part. It throws PartialENEQueryException
   * for a non-string profile, a record search missing its key or terms (unless the query is a
   * UrlENEQuery), or an incomplete relrank spec.
   */
  public OptiBackendRequest requestNavigation(ENEQuery query)
    throws ENEConnectionException, ENEException, PartialENEQueryException
  {
    OptiBackendRequest request = null;
    StringBuffer url;
    // The scheme depends only on sslEnabled; the host, port and path are always concatenated the
    // same way.
    if (this.sslEnabled)
      url = new StringBuffer("https://" + this.hostname + ":" + this.port + "/graph?");
    else
      url = new StringBuffer("http://" + this.hostname + ":" + this.port + "/graph?");
    if (!query.containsNavQuery()) {
      throw new InternalException("Expected query to be a navigation query.");
    }
    DimValIdList navDescriptors = query.getNavDescriptors();

    // Index 0 is read without a size check, so the descriptor list must hold at least one id.
    // Later ids are joined with '+', e.g. ids 10 and 20 give "node=10+20".
    url.append("node=").append(navDescriptors.getDimValueId(0));
    for (int i = 1; i < navDescriptors.size(); i++) {
      url.append("+").append(navDescriptors.getDimValueId(i));
    }

    // Fields are encoded with hybridURLEncode, which turns a literal '+' inside a name into "%2b",
    // so the bare '+' written between fields stays an unambiguous separator.
    FieldList selection = query.getSelection();
    String field;
    if (null != selection) {
      // The first element is read without a size check, so a non-null selection must not be empty.
      field = (String)selection.get(0);
      url.append("&select=").append(hybridURLEncode(field));
      for (int i = 1; i < selection.size(); i++) {
        field = (String)selection.get(i);
        url.append("+").append(hybridURLEncode(field));
      }
    }

    AnalyticsQuery analyticsQuery = query.getAnalyticsQuery();
    if (null != analyticsQuery) {
      url.append("&analytics=").append(urlEncodeUTF8(analyticsQuery.toWire()));
    }
    if (query.getNavMerchPreviewTime() != null) {
      url.append("&merchpreviewtime=").append(urlEncodeUTF8(query.getNavMerchPreviewTime()));
    }
    if (query.getNavMerchRuleFilter() != null) {
      url.append("&merchrulefilter=").append(urlEncodeUTF8(query.getNavMerchRuleFilter()));
    }

    // Profile names are joined with '+' in the set's iteration order. The "&profiles=" prefix is
    // only written once a first name is reached, so an empty set adds nothing.
    Set profiles = query.getProfiles();
    if (profiles != null) {
      boolean first = true;
      for (Iterator profileIterator = profiles.iterator(); profileIterator.hasNext(); ) {
        Object profile = profileIterator.next();
        if (!(profile instanceof String)) {
          throw new PartialENEQueryException("User profiles must be strings!");
        }
        String profileName = (String)profile;
        if (first) {
          url.append("&profiles="); first = false;
        }
        else
        {
          url.append("+");
        }
        url.append(hybridURLEncode(profileName));
      }
    }
    DimValIdList exposedRefinements = query.getNavExposedRefinements();
    if ((exposedRefinements != null) && (exposedRefinements.size() > 0)) {
      url.append("&group=").append(exposedRefinements.getDimValueId(0));
      for (int i = 1; i < exposedRefinements.size(); i++) {
        url.append("+").append(exposedRefinements.getDimValueId(i));
      }
    }
    StratifiedDimValList stratifiedDimVals = query.getNavStratifiedDimVals();
    // The strata list's toString output is appended without URL encoding.
    if ((stratifiedDimVals != null) && (stratifiedDimVals.size() > 0))
      url.append("&dvalstrata=").append(stratifiedDimVals.toString());
    // Writes one "&refinement=" parameter for each config with a positive dimension value id and
    // silently skips the rest. For example, id 7 with dynamic ranking enabled, exposed and a count
    // of 5 gives "&refinement=dimvalid:7+dynrank:1+exposed:1+dyncount:5". The dynrank and dynorder
    // tokens are left out when neither of their flags is set, while exposed is always written.
    RefinementConfigList refinementConfigs = query.getNavRefinementConfigs();
    if ((refinementConfigs != null) && (refinementConfigs.size() > 0)) {
      for (int i = 0; i < refinementConfigs.size(); i++) {
        RefinementConfig config = (RefinementConfig)refinementConfigs.get(i);

        if (config.getDimValId() <= 0L) {
          continue;
        }
        url.append("&refinement=dimvalid:").append(config.getDimValId());
        if (config.isDynamicRankingEnabled())
          url.append("+dynrank:1");
        else if (config.isDynamicRankingDisabled()) {
          url.append("+dynrank:0");
        }
        url.append("+exposed:").append(config.isExposed() ? "1" : "0");

        if (config.isDynamicRankOrderStatic())
          url.append("+dynorder:0");
        else if (config.isDynamicRankOrderDynamic()) {
          url.append("+dynorder:1");
        }
        // The count and show-counts tokens are written only when the config holds a value for
        // them.
        if (!config.getDynamicRefinementCount().isEmpty())
        {
          url.append("+dyncount:").append(config.getDynamicRefinementCount().getInt());
        }

        if (!config.getShowCounts().isEmpty())
        {
          url.append("+showcounts:").append(config.getShowCounts().getBoolean() ? "1" : "0");
        }
      }
    }

    // Every token below is written with a leading '+', and the three base flags are always added,
    // so the buffer is never empty when its first character is dropped. For example, dimensions 3
    // and 4 with only text search in the base give
    // "basenavdim:3+basenavdim:4+basetextsearch:1+baseeqlfilter:0+baserangefilter:0".
    if (query.getNavDisabledRefinementsConfig() != null) {
      DisabledRefinementsConfig disabledConfig = query.getNavDisabledRefinementsConfig();

      url.append("&disabledrefinements=");

      StringBuffer disabledParams = new StringBuffer("");
      for (Iterator idIterator = disabledConfig.getIncludedDimensionIds().iterator(); idIterator.hasNext(); ) { long dimensionId = ((Long)idIterator.next()).longValue();
        disabledParams.append("+basenavdim:").append(Long.toString(dimensionId));
      }

      disabledParams.append("+basetextsearch:").append(disabledConfig.getTextSearchesInBase() ? "1" : "0");

      disabledParams.append("+baseeqlfilter:").append(disabledConfig.getEQLFilterInBase() ? "1" : "0");

      disabledParams.append("+baserangefilter:").append(disabledConfig.getRangeFiltersInBase() ? "1" : "0");

      // skip the leading '+' separator
      url.append(disabledParams.substring(1));
    }

    if (query.getNavAllRefinements())
      url.append("&allgroups=1");
    formatSortKeys(url, query.getNavActiveSortKeys());

    // With a rollup key, paging uses the aggregated record offset and count. Without one it uses
    // the plain record offset and count. In both branches "nbulkbins" is written only when the
    // bulk count is nonzero.
    if (query.getNavRollupKey() != null) {
      url.append("&groupby=").append(urlEncodeUTF8(query.getNavRollupKey()));

      url.append("&offset=").append(query.getNavAggrERecsOffset());

      url.append("&nbins=").append(query.getNavNumAggrERecs());
      if (query.getNavNumBulkAggrERecs() != 0L) {
        url.append("&nbulkbins=").append(query.getNavNumBulkAggrERecs());
      }
      url.append("&allbins=");
      // Maps zero records per aggregate to "0" and one to "1". The all-records constant and any
      // unrecognised value both give "2".
      switch (query.getNavERecsPerAggrERec()) {
      case ENEQuery.ZERO_ERECS_PER_AGGR:
        url.append("0");
        break;
      case ENEQuery.ONE_EREC_PER_AGGR:
        url.append("1");
        break;
      case ENEQuery.ALL_ERECS_PER_AGGR:
      default:
        url.append("2");
        break;
      }
    }
    else
    {
      url.append("&offset=").append(query.getNavERecsOffset());

      url.append("&nbins=").append(query.getNavNumERecs());
      if (query.getNavNumBulkERecs() != 0L) {
        url.append("&nbulkbins=").append(query.getNavNumBulkERecs());
      }
    }
    // Each search becomes "&attrs=key+terms" with an optional "|opts". The key is hybrid-encoded
    // while terms are form-encoded, so "Product Name" searched for "red shoe" gives
    // "&attrs=Product%20Name+red+shoe".
    if (query.getNavERecSearches() != null) {
      for (Iterator searchIterator = query.getNavERecSearches().iterator(); searchIterator.hasNext(); ) {
        ERecSearch search = (ERecSearch)searchIterator.next();
        if ((search.getKey() == null) || (search.getTerms() == null)) {
          // For a UrlENEQuery, an incomplete search is dropped rather than failing the whole
          // request.
          if ((query instanceof UrlENEQuery))
            continue;
          throw new PartialENEQueryException("Navigation record searches specified with a missing keys or terms or both.");
        }
        url.append("&attrs=");
        url.append(hybridURLEncode(search.getKey()));
        url.append("+");
        url.append(urlEncodeUTF8(search.getTerms()));
        if (search.getOpts() != null) {
          url.append("|");
          url.append(urlEncodeUTF8(search.getOpts()));
        }
      }

    }

    // A relrank given as ERecRank takes precedence, so at most one "&relrank=" is written. It
    // needs a key, terms and strategy, with the match mode as an optional fourth field.
    if (query.getNavRelRankERecRank() != null) {
      ERecRank relRank = query.getNavRelRankERecRank();
      if ((relRank.getKey() == null) || (relRank.getTerms() == null) || (relRank.getStrategy() == null))
      {
        throw new PartialENEQueryException("Navigation relrank record search specified with a missing key or terms or relrank strategy or all.");
      }url.append("&relrank=");
      url.append(hybridURLEncode(relRank.getKey()));
      url.append("|");
      url.append(urlEncodeUTF8(relRank.getTerms()));
      url.append("|");
      url.append(urlEncodeUTF8(relRank.getStrategy()));
      if (relRank.getMatchMode() != null) {
        url.append("|");
        url.append(urlEncodeUTF8(relRank.getMatchMode()));
      }
    }
    else if (query.getNavRelRankERecSearch() != null) {
      ERecSearch relRankSearch = query.getNavRelRankERecSearch();
      if ((relRankSearch.getKey() == null) || (relRankSearch.getTerms() == null) || (relRankSearch.getOpts() == null))
      {
        throw new PartialENEQueryException("Navigation relrank record search specified with a missing key or terms or relrank strategy or all.");
      }url.append("&relrank=");
      url.append(hybridURLEncode(relRankSearch.getKey()));
      url.append("|");
      url.append(urlEncodeUTF8(relRankSearch.getTerms()));
      url.append("|");
      url.append(urlEncodeUTF8(relRankSearch.getOpts()));
    }

    if (query.getNavERecSearchDidYouMean())
      url.append("&dym=1");
    if (query.getNavERecSearchComputeAlternativePhrasings())
      url.append("&autophrase=1");
    if (query.getNavERecSearchRewriteQueryWithAnAlternativePhrasing())
      url.append("&autophrasedwim=1");
    // Each range filter is sent as its own "&pred=" parameter holding its encoded toString form.
    if (query.getNavRangeFilters() != null) {
      RangeFilterList rangeFilters = query.getNavRangeFilters();
      for (int i = 0; i < rangeFilters.size(); i++) {
        RangeFilter rangeFilter = (RangeFilter)rangeFilters.get(i);
        url.append("&pred=");
        url.append(urlEncodeUTF8(rangeFilter.toString()));
      }
    }
    // The navigation filter and the access control filter are joined by combineFilters, so either
    // one alone is sent as is and both together are sent as an AND.
    String recordFilter = combineFilters(query.getNavRecordFilter(), query.getAccessControlFilter());
    if (recordFilter != null) {
      url.append("&filter=");
      url.append(urlEncodeUTF8(recordFilter));
    }

    if (query.getNavRecordStructureExpr() != null) {
      url.append("&structured=");
      url.append(urlEncodeUTF8(query.getNavRecordStructureExpr()));
    }

    if (query.isMerchDebugOn()) {
      url.append("&merchdebug=1");
    }
    // Null and "none" both leave out keyprops; any other value is appended without encoding.
    if ((query.getNavKeyProperties() != null) && (!query.getNavKeyProperties().equals("none"))) {
      url.append("&keyprops=").append(query.getNavKeyProperties());
    }

    if (query.getNavOpts() != null) {
      url.append("&opts=");
      url.append(urlEncodeUTF8(query.getNavOpts()));
    }

    // The log parameter is added only when the generated string is not empty.
    if (query.getQueryInfo() != null) {
      String log = query.getQueryInfo().generateString();
      if (!"".equals(log)) {
        url.append("&log=").append(urlEncodeUTF8(log));
      }

    }

    // Language and version are the last parameters in every URL this class builds.
    appendLangId(url);
    url.append("&irversion=620");

    // The request is sent before this returns; the caller passes it to getNavigation to read the
    // reply.
    request = makeRequest(url.toString(), OptiBackendRequest.OPTI_BACKEND_REQTYPE_NODE);

    return request; }
  /**
   * Builds and sends an /abin URL from the query's aggregated record parts. The spec and rollup
   * key are passed to urlEncode, which calls getBytes on them, so both must be non-null. The
   * descriptor list must be non-null with at least one id, since index 0 is read unchecked.
   */
  public OptiBackendRequest requestAggrRecord(ENEQuery query) throws ENEConnectionException, ENEException {
    OptiBackendRequest request = null;
    int i = 0;

    StringBuffer url = null;
    if (this.sslEnabled)
      url = new StringBuffer("https://" + this.hostname + ":" + this.port + "/abin?");
    else {
      url = new StringBuffer("http://" + this.hostname + ":" + this.port + "/abin?");
    }
    if (!query.containsAggrERecQuery()) {
      throw new InternalException("Expected query to be a aggregated record query.");
    }

    url.append("id=").append(urlEncodeUTF8(query.getAggrERecSpec()));
    url.append("&groupby=").append(urlEncodeUTF8(query.getAggrERecRollupKey()));

    DimValIdList navDescriptors = query.getAggrERecNavDescriptors();

    url.append("&node=").append(navDescriptors.getDimValueId(0));
    for (i = 1; i < navDescriptors.size(); i++) {
      url.append("+").append(navDescriptors.getDimValueId(i));
    }

    RangeFilterList rangeFilters = query.getAggrERecNavRangeFilters();
    RangeFilter rangeFilter;
    if (rangeFilters != null)
      for (i = 0; i < rangeFilters.size(); i++) {
        rangeFilter = (RangeFilter)rangeFilters.get(i);
        url.append("&pred=");
        url.append(urlEncodeUTF8(rangeFilter.toString()));
      }

    // The record filter is combined with the access control filter here as in the other query
    // builders.
    String recordFilter = combineFilters(query.getAggrERecNavRecordFilter(), query.getAccessControlFilter());
    if (recordFilter != null) {
      url.append("&filter=");
      url.append(urlEncodeUTF8(recordFilter));
    }

    if (query.getAggrERecStructureExpr() != null) {
      url.append("&structured=");
      url.append(urlEncodeUTF8(query.getAggrERecStructureExpr()));
    }

    formatSortKeys(url, query.getAggrERecActiveSortKeys());

    String log = null;

    if (query.getQueryInfo() != null) {
      log = query.getQueryInfo().generateString();

      if (!"".equals(log)) {
        url.append("&log=").append(urlEncodeUTF8(log));
      }
    }
    appendLangId(url);
    url.append("&irversion=620");

    request = makeRequest(url.toString(), OptiBackendRequest.OPTI_BACKEND_REQTYPE_ABIN);

    return request; }
  /**
   * Sends a /bin request for one record spec. The filter is sent exactly as passed, without
   * combineFilters, and a null queryInfo or filter just leaves out its parameter.
   */
  public OptiBackendRequest requestRecord(String recordSpec, ENEQueryInfo queryInfo, String recordFilter) throws ENEConnectionException, ENEException {
    OptiBackendRequest request = null;
    StringBuffer url = null;
    if (this.sslEnabled) {
      url = new StringBuffer("https://" + this.hostname + ":" + this.port + "/bin?");
    }
    else
    {
      url = new StringBuffer("http://" + this.hostname + ":" + this.port + "/bin?");
    }
    url.append("id=").append(urlEncodeUTF8(recordSpec));

    String log = null;

    if (queryInfo != null) {
      log = queryInfo.generateString();

      if (!"".equals(log)) {
        url.append("&log=").append(urlEncodeUTF8(log));
      }
    }

    if (recordFilter != null) {
      url.append("&filter=");
      url.append(urlEncodeUTF8(recordFilter));
    }

    appendLangId(url);

    url.append("&irversion=620");

    request = makeRequest(url.toString(), OptiBackendRequest.OPTI_BACKEND_REQTYPE_BIN);

    return request; }
  /**
   * Builds and sends a /search URL. Unlike the other builders, the navigation descriptors are
   * optional here. The terms must be non-null because they are always encoded, and "&rank" and
   * "&offset" are always written.
   */
  public OptiBackendRequest requestDimensionSearch(ENEQuery query) throws ENEConnectionException, ENEException {
    DimSearchRefinementConfig config = null;
    OptiBackendRequest request = null;
    StringBuffer url = null;
    if (this.sslEnabled)
      url = new StringBuffer("https://" + this.hostname + ":" + this.port + "/search?");
    else {
      url = new StringBuffer("http://" + this.hostname + ":" + this.port + "/search?");
    }
    if (!query.containsDimSearchQuery()) {
      throw new InternalException("Expected query to be a dimension search query.");
    }

    url.append("terms=");
    url.append(urlEncodeUTF8(query.getDimSearchTerms()));
    if (query.getDimSearchOpts() != null) {
      url.append("&opts=");
      url.append(urlEncodeUTF8(query.getDimSearchOpts()));
    }

    int i;
    DimValIdList navDescriptors = query.getDimSearchNavDescriptors();
    if (navDescriptors != null) {
      url.append("&node=").append(navDescriptors.getDimValueId(0));
      for (i = 1; i < navDescriptors.size(); i++) {
        url.append("+").append(navDescriptors.getDimValueId(i));
      }
    }
    RangeFilterList rangeFilters = query.getDimSearchNavRangeFilters();
    RangeFilter rangeFilter;
    if (rangeFilters != null) {
      for (i = 0; i < rangeFilters.size(); i++) {
        rangeFilter = (RangeFilter)rangeFilters.get(i);
        url.append("&pred=");
        url.append(urlEncodeUTF8(rangeFilter.toString()));
      }
    }
    String recordFilter = combineFilters(query.getDimSearchNavRecordFilter(), query.getAccessControlFilter());
    if (recordFilter != null) {
      url.append("&filter=");
      url.append(urlEncodeUTF8(recordFilter));
    }

    if (query.getDimSearchNavRecordStructureExpr() != null) {
      url.append("&structured=");
      url.append(urlEncodeUTF8(query.getDimSearchNavRecordStructureExpr()));
    }

    url.append("&rank=").append(query.getDimSearchRankResults() ? "1" : "0");
    // "&num" is left out when the query asks for all dimension values.
    if (query.getDimSearchNumDimValues() != ENEQuery.DIM_SEARCH_ALL_DIM_VALUES) {
      url.append("&num=");
      url.append(query.getDimSearchNumDimValues());
    }
    url.append("&offset=").append(query.getDimSearchResultsOffset());
    long dimValueId;
    // The dimensions to search are joined as "&model=a+b+c", with the prefix written only for
    // index 0.
    if (query.getDimSearchDimensions() != null) {
      for (i = 0; i < query.getDimSearchDimensions().size(); i++) {
        dimValueId = query.getDimSearchDimensions().getDimValueId(i);
        if (i == 0) {
          url.append("&model=").append(dimValueId);
        }
        else
          url.append("+").append(dimValueId);
      }
    }
    if (query.getDimSearchRollupKey() != null) {
      url.append("&groupby=").append(urlEncodeUTF8(query.getDimSearchRollupKey()));
    }

    // Dimension search configs carry only an id and an optional show-counts token. Configs with a
    // non-positive id are skipped.
    DimSearchRefinementConfigList refinementConfigs = query.getDimSearchRefinementConfigs();
    if ((refinementConfigs != null) && (refinementConfigs.size() > 0)) {
      for (i = 0; i < refinementConfigs.size(); i++) {
        config = (DimSearchRefinementConfig)refinementConfigs.get(i);

        if (config.getDimValId() <= 0L) {
          continue;
        }
        url.append("&refinement=dimvalid:").append(config.getDimValId());

        if (!config.getShowCounts().isEmpty())
        {
          url.append("+showcounts:").append(config.getShowCounts().getBoolean() ? "1" : "0");
        }
      }

    }

    if (query.getDimSearchCompound()) {
      url.append("&compound=1");
    }
    String log = null;

    if (query.getQueryInfo() != null) {
      log = query.getQueryInfo().generateString();

      if (!"".equals(log)) {
        url.append("&log=").append(urlEncodeUTF8(log));
      }
    }

    appendLangId(url);
    url.append("&irversion=620");

    request = makeRequest(url.toString(), OptiBackendRequest.OPTI_BACKEND_REQTYPE_SEARCH);

    return request; }
  /**
   * Creates the request from this instance's connection settings and sends it synchronously. The
   * start stamp is taken before request() runs, so the measured time includes the network round
   * trip.
   */
  private OptiBackendRequest makeRequest(String url, int requestType) throws ENEException, ENEConnectionException {
    OptiBackendRequest request = new OptiBackendRequest(url, requestType, this.maxUrl, this.httpHeaders, this.sslEnabled, this.ks, this.passphrase, this.ts, this.hv);
    if (this.networkAndComputeTimeStart == -1.0D) {
      this.networkAndComputeTimeStart = System.currentTimeMillis();
    }
    request.request();
    return request;
  }

  /**
   * A null version and a version failing the spec both raise VersionMismatchException, the latter
   * quoting both strings. A spec that VersionCheck itself rejects raises InternalException
   * instead.
   */
  private void checkNEVersion(String version) throws VersionMismatchException {
    if (version == null) {
      throw new VersionMismatchException("No version information provided by Navigation Engine");
    }

    VersionCheck check = new VersionCheck();
    try {
      check.SetVersionSpec(HTTP_ENEC_VERSION_SPECIFICATION);
    }
    catch (Exception e) {
      throw new InternalException("Unable to set module version specification");
    }

    if (!check.CheckFormatString(version)) {
      throw new VersionMismatchException("Connection version specification: '" + HTTP_ENEC_VERSION_SPECIFICATION + "', recieved: '" + version + "'");
    }
  }

  /**
   * The language id is appended without URL encoding.
   */
  private void appendLangId(StringBuffer url)
  {
    if (this.langId != null) {
      url.append("&lang=");
      url.append(this.langId);
    }
  }

  /**
   * Affects only URLs built after this call; passing null removes the lang parameter from later
   * requests.
   */
  public void setLangId(String langId)
  {
    this.langId = langId;
  }
  /**
   * Reads the reply, stamps the end time if it is still unset, then parses the header and checks
   * its version before parsing the body, so a mismatched reply is never decoded. The finally block
   * closes the content whether parsing succeeds or throws.
   */
  public Navigation getNavigation(OptiBackendRequest request) throws ENEException, ENEConnectionException, VersionMismatchException {
    Navigation navigation = null;
    OptiInputBuffer content = null;

    content = request.getContent();

    if (this.networkAndComputeTimeEnd == -1.0D) {
      this.networkAndComputeTimeEnd = System.currentTimeMillis();
    }

    String version = null;
    try {
      version = OptiBinaryInterp.ParseBinaryHeader(content);
      checkNEVersion(version);

      navigation = OptiBinaryInterp.ParseBinaryNode(content);
    } finally {
      content.close();
    }

    return navigation; }
  /**
   * Follows the same read, stamp, version check and close sequence as getNavigation, decoding the
   * body as a full aggregated record.
   */
  public AggrERec getAggrRecord(OptiBackendRequest request) throws ENEException, ENEConnectionException, VersionMismatchException {
    AggrERec aggrRecord = null;
    OptiInputBuffer content = null;

    content = request.getContent();

    if (this.networkAndComputeTimeEnd == -1.0D) {
      this.networkAndComputeTimeEnd = System.currentTimeMillis();
    }

    String version = null;
    try {
      version = OptiBinaryInterp.ParseBinaryHeader(content);
      checkNEVersion(version);

      aggrRecord = OptiBinaryInterp.ParseBinaryFullAggrBin(content);
    } finally {
      content.close();
    }

    return aggrRecord; }
  /**
   * Follows the same sequence as getNavigation, decoding the body as one full record.
   */
  public ERec getRecord(OptiBackendRequest request) throws ENEException, ENEConnectionException, VersionMismatchException {
    ERec record = null;
    OptiInputBuffer content = null;

    content = request.getContent();

    if (this.networkAndComputeTimeEnd == -1.0D) {
      this.networkAndComputeTimeEnd = System.currentTimeMillis();
    }

    String version = null;
    try {
      version = OptiBinaryInterp.ParseBinaryHeader(content);
      checkNEVersion(version);

      record = OptiBinaryInterp.ParseBinaryFullBin(content);
    } finally {
      content.close();
    }

    return record; }
  /**
   * Follows the same sequence as getNavigation, decoding the body as a dimension search result.
   */
  public DimensionSearchResult getDimensionSearch(OptiBackendRequest request) throws ENEException, ENEConnectionException, VersionMismatchException { DimensionSearchResult result = null;
    OptiInputBuffer content = null;

    content = request.getContent();

    if (this.networkAndComputeTimeEnd == -1.0D) {
      this.networkAndComputeTimeEnd = System.currentTimeMillis();
    }

    String version = null;
    try {
      version = OptiBinaryInterp.ParseBinaryHeader(content);
      checkNEVersion(version);

      result = OptiBinaryInterp.ParseBinaryDimensionSearch(content);
    } finally {
      content.close();
    }

    return result;
  }

  /**
   * Converts the millisecond stamps to seconds, e.g. a start of 1000 and an end of 3500 give 2.5.
   */
  public double getTotalNetworkAndComputeTime()
  {
    return (this.networkAndComputeTimeEnd - this.networkAndComputeTimeStart) / 1000.0D;
  }

  // Encodes each character on its own, writing spaces as %20 instead of '+'
  static String hybridURLEncode(String value)
  {
    // Each character goes through urlEncodeUTF8 on its own, so "a b+c" becomes "a%20b%2bc".
    StringBuffer encoded = new StringBuffer();
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i); switch (c) {
      case ' ':
        encoded.append("%20");
        break;
      default:
        StringBuffer single = new StringBuffer();

        single.append(c);
        encoded.append(urlEncodeUTF8(single.toString()));
      }
    }
    return encoded.toString();
  }

  /**
   * Converts the string to bytes in the given charset. Bytes in dontNeedEncoding are decoded back
   * to a single character, byte 32 (space) becomes '+', and every other byte becomes '%' followed
   * by two lowercase hex digits. For example, "é" in UTF-8 is bytes C3 A9 and comes out as
   * "%c3%a9". An unsupported charset name raises InternalException.
   */
  static String urlEncode(String value, String encoding)
  {
    byte[] bytes;

    try {
      bytes = value.getBytes(encoding);
    }
    catch (UnsupportedEncodingException e)
    {
      throw new InternalException("Java runtime environment does not seem to support the encoding type " + encoding);
    }

    // Ten extra characters of capacity leave room for a few escapes before the buffer must grow.
    StringBuffer encoded = new StringBuffer(bytes.length + 10);
    byte[] singleByte = new byte[1];
    for (int i = 0;
      i < bytes.length; i++) {
      byte b = bytes[i];
      // Java bytes are signed, so the mask maps e.g. -61 to 195 before the bit set lookup and hex
      // conversion.
      int unsignedByte = b & 0xFF;

      if (dontNeedEncoding.get(unsignedByte)) {
        singleByte[0] = b;
        try {
          encoded.append(new String(singleByte, encoding));
        }
        catch (UnsupportedEncodingException e)
        {
          throw new InternalException("Java runtime environment does not seem to support the  encoding type " + encoding);
        }
      }
      else if (b == 32) {
        encoded.append("+");
      }
      else {
        encoded.append("%");
        String hex = Integer.toHexString(unsignedByte);
        // toHexString drops leading zeros, so a newline byte (10) would give "a" and is padded to
        // "%0a".
        if (hex.length() == 1) {
          encoded.append("0");
        }
        encoded.append(hex);
      }
    }
    return encoded.toString();
  }

  /**
   * Every encoding call in this class goes through here with UTF-8.
   */
  static String urlEncodeUTF8(String value) {
    return urlEncode(value, "UTF-8");
  }

  // Letters, digits and "-_.*" are passed through unencoded
  static
  {
    dontNeedEncoding = new BitSet(256);

    // The three ranges are the ASCII codes of a-z, A-Z and 0-9.
    for (int i = 97; i <= 122; i++) {
      dontNeedEncoding.set(i);
    }
    for (int i = 65; i <= 90; i++) {
      dontNeedEncoding.set(i);
    }
    for (int i = 48; i <= 57; i++) {
      dontNeedEncoding.set(i);
    }
    // These are the ASCII codes of '-', '_', '.' and '*'.
    dontNeedEncoding.set(45);
    dontNeedEncoding.set(95);
    dontNeedEncoding.set(46);
    dontNeedEncoding.set(42);
  }
}
