/*
 * Turns query objects into HTTP request URLs for a search engine, sends them, and parses the
 * binary replies into result objects. Four request methods build URLs for the /graph, /abin, /bin
 * and /search paths on one host and port. Each URL is handed to makeRequest, which sends it at
 * once and returns an OptiBackendRequest. The caller passes that request to the matching get
 * method, which checks the version header and then parses the body. The object keeps the
 * connection settings, an optional language ID and a pair of timestamps, which run from the first
 * request sent to the first response read and give the elapsed time in seconds.
 */
package com.midadex.navigation;

import com.midadex.navigation.analytics.AnalyticsQuery;

import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;

class OptiBackend {

    /**
     * Stores the required and supported versions of the internal ENEC/ENEN communication
     * protocol.
     *
     * @see com.midadex.navigation.VersionCheck
     */
    static String HTTP_ENEC_VERSION_SPECIFICATION = "READS:dgraph=IR640 WRITES:api=4.0.0";

    /**
     * -1 means unset. The start is set only by the first makeRequest call and the end only by the
     * first get method call, and neither is reset afterwards. Both hold System.currentTimeMillis
     * values, so the difference is in milliseconds.
     */
    private double networkAndComputeTimeStart = -1;
    private double networkAndComputeTimeEnd = -1;

    /**
     * Connection settings fixed by the constructor and passed on unchanged to every
     * OptiBackendRequest that makeRequest builds.
     */
    private String hostname;
    private int port, maxUrl;
    private List httpHeaders;
    private boolean sslEnabled;
    private KeyStore ks, ts;
    private char[] passphrase;
    private HostnameVerifier hv;
    
    /**
     * The language ID appended to queries
     */
    private String langId = null;

    /**
     * Byte values that urlEncode copies through as literal characters: ASCII letters, digits and
     * the four marks - _ . *. Every other byte except space is percent-encoded.
     */
    static BitSet dontNeedEncoding;
    static {
        // Sized for every value 0 to 255, which is the range urlEncode produces when it masks each
        // byte with 0xff.
        dontNeedEncoding = new BitSet(256);
        int i;
        for (i = 'a'; i <= 'z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            dontNeedEncoding.set(i);
        }
        for (i = '0'; i <= '9'; i++) {
            dontNeedEncoding.set(i);
        }
        dontNeedEncoding.set('-');
        dontNeedEncoding.set('_');
        dontNeedEncoding.set('.');
        dontNeedEncoding.set('*');
    }

    /**
     * Stores each argument by reference. The headers list, key stores and passphrase array are
     * assigned as given, not copied, so later changes by the caller show up in requests made
     * afterwards.
     */
    public OptiBackend(String hostname, int port, int maxUrl, List httpHeaders,
                       boolean sslEnabled, KeyStore ks, char[] passphrase, KeyStore ts, HostnameVerifier hv) {
        this.hostname = hostname;
        this.port = port;
        this.maxUrl = maxUrl;
        this.httpHeaders = httpHeaders;
        this.sslEnabled = sslEnabled;
        this.ks = ks;
        this.ts = ts;
        this.passphrase = passphrase;
        this.hv = hv;
    }

    /**
     * Null and empty are treated alike. If a is blank the result is b exactly as passed, so it is
     * null when b is null and an empty string when b is empty. Two non-blank filters give
     * AND(a,b); for example "X" and "Y" give "AND(X,Y)", which callers then URL-encode as one
     * value.
     */
    private static String combineFilters(String a, String b) {
        if (a == null || "".equals(a)) {
            return b;
        }

        if (b == null || "".equals(b)) {
            return a;
        }

        StringBuffer retval = new StringBuffer();

        retval.append("AND(").
               append(a).
               append(",").
               append(b).
               append(")");

        return retval.toString();
    }

    /**
     * Appends nothing for a null list, and skips keys that are null or have no name. The first
     * usable key opens with &sort= and later keys are joined with ||. Names are URL-encoded, so a
     * | inside a name becomes %7c and cannot clash with the separators. For example, price
     * ascending then name descending gives "&sort=price|asc||name|desc". If every key is skipped,
     * no sort parameter is written.
     */
    private static void formatSortKeys(StringBuffer urlBfr, ERecSortKeyList sortKeyList) {

        if (sortKeyList != null) {

            ERecSortKey key = null;
            boolean firstSortKey = true;

            for (int i = 0; i < sortKeyList.size(); i++) {
                key = sortKeyList.getKey(i);
                if (key == null || key.getName() == null) {
                    continue;
                }
                if (firstSortKey) {
                    urlBfr.append("&sort=");
                    firstSortKey = false;
                } else {
                    urlBfr.append("||");
                }
                urlBfr.append(OptiBackend.urlEncodeUTF8(key.getName()));
                // A relevance-ranking key is written as its bare name, with no coordinates and no
                // order suffix.
                if (key.getType() != ERecSortKey.RELRANK_SORT_KEY) {
                    // A geocode key carries its reference point in parentheses before the order,
                    // for example "loc(42.1,-71.3)|asc".
                    if (key.getType() == ERecSortKey.GEOCODE_SORT_KEY) {
                        urlBfr.append("(")
                          .append(key.getReferenceLatitude())
                          .append(",")
                          .append(key.getReferenceLongitude())
                          .append(")");
                    }

                    // An order that is neither ASCENDING nor DESCENDING adds no suffix.
                    if (key.getOrder() == ERecSortKey.ASCENDING) {
                        urlBfr.append("|asc");
                    } else if (key.getOrder() == ERecSortKey.DESCENDING) {
                        urlBfr.append("|desc");
                    }
                }
            }
        }
    }

    /**
     * Builds the /graph URL from the navigation parts of the query and sends it. Optional parts
     * add a parameter only when set, and the URL always ends with the language and irversion
     * parameters. Throws PartialENEQueryException for non-string profiles or incomplete searches.
     * The returned request is meant to be passed to getNavigation.
     */
    public OptiBackendRequest requestNavigation(ENEQuery query)
        throws ENEConnectionException, ENEException, PartialENEQueryException {
        StringBuffer urlBfr = null;

        if (sslEnabled) {
            urlBfr = new StringBuffer("https://" + hostname + ":" + port + "/graph?");
        } else {
            urlBfr = new StringBuffer("http://" + hostname + ":" + port + "/graph?");
        }

        // The query must be a navigation query.
        if (!query.containsNavQuery()) {
            throw new InternalException("Expected query to be a navigation query.");
        }

        // Appending node parameter
        DimValIdList dvidl = query.getNavDescriptors();
        // The descriptor list must be non-null and hold at least one ID, because index 0 is read
        // without a check. IDs are numbers joined by +, so no encoding is needed; for example 10
        // and 20 give "node=10+20".
        urlBfr.append("node=" + dvidl.getDimValueId(0));
        for (int i = 1; i < dvidl.size(); i++) {
            urlBfr.append("+" + dvidl.getDimValueId(i));
        }

        // Appending select
        FieldList select = query.getSelection();
        if (null != select && 0 != select.size()) {
            // Fields are encoded one by one and joined with a literal |, for example
            // "&select=name|price".
            urlBfr.append("&select=").append(getEncodedFieldListString(select));
        }

        // Appending analytics
        AnalyticsQuery analyticsQuery = query.getAnalyticsQuery();
        if (null != analyticsQuery) {
            urlBfr.append("&analytics=" + OptiBackend.urlEncodeUTF8(analyticsQuery.toWire()));
        }

        // Appending merchpreviewtime if it is set
        if (query.getNavMerchPreviewTime() != null) {
            urlBfr.append("&merchpreviewtime="
                    + OptiBackend.urlEncodeUTF8(query.getNavMerchPreviewTime()));
        }

        if (query.getNavMerchRuleFilter() != null) {
            urlBfr.append("&merchrulefilter="
                    + OptiBackend.urlEncodeUTF8(query.getNavMerchRuleFilter()));
        }

        // Profiles are written in the set's iteration order, joined by |. An empty set adds no
        // parameter. The first non-String element throws, and the partly built URL is then dropped
        // because the method exits.
        Set profiles = query.getProfiles();
        if (profiles != null) {
            Iterator iter = profiles.iterator();
            boolean firstProfile = true;
            while (iter.hasNext()) {
                Object profileObj = iter.next();
                if (!(profileObj instanceof String)) {
                    throw new PartialENEQueryException("User profiles must be strings!");
                }
                String profile = (String) profileObj;
                if (firstProfile) {
                    urlBfr.append("&profiles=");
                    firstProfile = false;
                } else {
                    urlBfr.append("|");
                }

                urlBfr.append(OptiBackend.urlEncodeUTF8(profile));
            }
        }

        DimValIdList refineDims = query.getNavExposedRefinements();
        if (refineDims != null && refineDims.size() > 0) {
            // Same list format as node: numeric IDs joined by +.
            urlBfr.append("&group=" + refineDims.getDimValueId(0));
            for (int i = 1; i < refineDims.size(); i++) {
                urlBfr.append("+" + refineDims.getDimValueId(i));
            }
        }

        StratifiedDimValList stratifiedDimVals = query.getNavStratifiedDimVals();
        if (stratifiedDimVals != null && stratifiedDimVals.size() > 0) {
            // Written in the list's own toString form, without passing through urlEncodeUTF8.
            urlBfr.append("&dvalstrata=" + stratifiedDimVals.toString());
        }

        // Each config whose ID is greater than zero adds its own &refinement= parameter; configs
        // with zero or negative IDs are skipped. exposed is always written, and the other settings
        // only when they were set explicitly. For example, ID 5, exposed, dynamic ranking enabled
        // and showcounts true give "&refinement=dimvalid:5+dynrank:1+exposed:1+showcounts:1".
        RefinementConfigList refinementConfigs = query.getNavRefinementConfigs();
        if (refinementConfigs != null && refinementConfigs.size() > 0) {
            RefinementConfig config = null;
            for (int i = 0; i < refinementConfigs.size(); i++) {
                config = (RefinementConfig) refinementConfigs.get(i);
                long dvid = config.getDimValId();
                if (dvid > 0) {
                    urlBfr.append("&refinement=dimvalid:" + config.getDimValId());
                    if (config.isDynamicRankingEnabled()) {
                        urlBfr.append("+dynrank:1");
                    } else if (config.isDynamicRankingDisabled()) {
                        urlBfr.append("+dynrank:0");
                    }

                    urlBfr.append("+exposed:" + (config.isExposed() ? "1" : "0"));
                    if (config.isDynamicRankOrderStatic()) {
                        urlBfr.append("+dynorder:0");
                    } else if (config.isDynamicRankOrderDynamic()) {
                        urlBfr.append("+dynorder:1");
                    }
                    // isEmpty on these setting holders means the value was left unset, so the
                    // server default applies and no key is sent.
                    if (!config.getDynamicRefinementCount().isEmpty()) {
                        urlBfr.append("+dyncount:"
                                + config.getDynamicRefinementCount().getInt());
                    }
                    if (!config.getShowCounts().isEmpty()) {
                        urlBfr.append("+showcounts:"
                                + (config.getShowCounts().getBoolean() ? "1" : "0"));
                    }
                    if (!config.getSynonyms().isEmpty()) {
                        urlBfr.append("+synonyms:"
                                + (config.getSynonyms().getBoolean() ? "1" : "0"));
                    }
                }

            }
        }

        // The included-dimension set must hold Long values, because each element is cast to Long
        // and read with longValue.
        if (query.getNavDisabledRefinementsConfig() != null) {
            DisabledRefinementsConfig drc = query.getNavDisabledRefinementsConfig();
            urlBfr.append("&disabledrefinements=");
            StringBuffer drcBfr = new StringBuffer("");
            Iterator itr = drc.getIncludedDimensionIds().iterator();

            while (itr.hasNext()) {
                long id = ((Long) itr.next()).longValue();
                // Each entry is built with a leading + so that one substring(1) at the end can
                // remove the extra separator in front of the first entry.
                drcBfr.append("+basenavdim:").append(Long.toString(id));
            }

            // The three base flags are always written. The buffer is therefore never empty when
            // substring(1) runs, even with no included dimensions.
            drcBfr.append("+basetextsearch:" + (drc.getTextSearchesInBase() ? "1" : "0"));
            drcBfr.append("+baseeqlfilter:" + (drc.getEQLFilterInBase() ? "1" : "0"));
            drcBfr.append("+baserangefilter:" + (drc.getRangeFiltersInBase() ? "1" : "0"));
            // For example, dimension 7 with text searches on and the other flags off gives
            // "basenavdim:7+basetextsearch:1+baseeqlfilter:0+baserangefilter:0".
            urlBfr.append(drcBfr.substring(1));
        }

        // Appending ALLGROUPS if we want
        if (query.getNavAllRefinements()) {
            urlBfr.append("&allgroups=1");
        }

        // Appending sort
        OptiBackend.formatSortKeys(urlBfr, query.getNavActiveSortKeys());

        // Appending rollup if it is set
        if (query.getNavRollupKey() != null) {
            urlBfr.append("&groupby=" + OptiBackend.urlEncodeUTF8(query.getNavRollupKey()));
            urlBfr.append("&offset=" + query.getNavAggrERecsOffset());
            urlBfr.append("&nbins=" + query.getNavNumAggrERecs());
            // nbulkbins is sent only when it is non-zero; zero means the parameter is left out.
            if (query.getNavNumBulkAggrERecs() != 0) {
                urlBfr.append("&nbulkbins=" + query.getNavNumBulkAggrERecs());
            }

            // Appending allbins determined by query.getNavERecsPerAggrERec();
            urlBfr.append("&allbins=");
            // Maps the per-aggregate record mode to its wire digit: one gives 1, all gives 2, zero
            // gives 0. Any other value falls back to 2, the same as ALL_ERECS_PER_AGGR.
            switch (query.getNavERecsPerAggrERec()) {
            case ENEQuery.ONE_EREC_PER_AGGR:
                urlBfr.append("1");
                break;
            case ENEQuery.ALL_ERECS_PER_AGGR:
                urlBfr.append("2");
                break;
            case ENEQuery.ZERO_ERECS_PER_AGGR:
                urlBfr.append("0");
                break;
            default:
                urlBfr.append("2");
                break;
            }
        }
        // Appending additional parameters for normal search
        else {
            // Appending pagination
            urlBfr.append("&offset=" + query.getNavERecsOffset());
            urlBfr.append("&nbins=" + query.getNavNumERecs());

            if (query.getNavNumBulkERecs() != 0) {
                urlBfr.append("&nbulkbins=" + query.getNavNumBulkERecs());
            }
        }

        // Appending record search parameters
        if (query.getNavERecSearches() != null) {
            // Each complete search adds its own &attrs= parameter, so several searches give
            // several repeated parameters. Key, terms and the optional opts are encoded separately
            // and joined by literal |, for example "&attrs=title|red+shoe".
            Iterator it = query.getNavERecSearches().iterator();
            while (it.hasNext()) {
                ERecSearch search = (ERecSearch) it.next();
                if (search.getKey() == null || search.getTerms() == null) {
                    // Incomplete searches are skipped for UrlENEQuery and rejected otherwise.
                    if (query instanceof UrlENEQuery) {
                        continue;
                    } else {
                        throw new PartialENEQueryException("Navigation record searches "
                                + "specified with a missing keys or terms or both.");
                    }
                } else {
                    urlBfr.append("&attrs=");
                    urlBfr.append(OptiBackend.urlEncodeUTF8(search.getKey()));
                    urlBfr.append("|");
                    urlBfr.append(OptiBackend.urlEncodeUTF8(search.getTerms()));
                    if (search.getOpts() != null) {
                        urlBfr.append("|");
                        urlBfr.append(OptiBackend.urlEncodeUTF8(search.getOpts()));
                    }
                }

            }
        }

        // Check to look at potential relrank parameters
        // Note: The record search and the relrank record search will produce
        // different query parameters, so they are treated separately here.
        if (query.getNavRelRankERecRank() != null) {
            ERecRank search = query.getNavRelRankERecRank();

            // The match mode is optional, but a missing key, terms or strategy rejects the whole
            // query.
            if (search.getKey() == null || search.getTerms() == null
                    || search.getStrategy() == null) {

                throw new PartialENEQueryException("Navigation relrank record search "
                        + "specified with a missing key or terms or relrank "
                        + "strategy or all.");
            } else {
                urlBfr.append("&relrank=");
                urlBfr.append(OptiBackend.urlEncodeUTF8(search.getKey()));
                urlBfr.append("|");
                urlBfr.append(OptiBackend.urlEncodeUTF8(search.getTerms()));
                urlBfr.append("|");
                urlBfr.append(OptiBackend.urlEncodeUTF8(search.getStrategy()));
                if (search.getMatchMode() != null) {
                    urlBfr.append("|");
                    urlBfr.append(OptiBackend.urlEncodeUTF8(search.getMatchMode()));
                }
            }
        } else if (query.getNavRelRankERecSearch() != null) {
            ERecSearch search = query.getNavRelRankERecSearch();

            // Unlike the plain record searches above, this form requires opts, which fill the
            // third field.
            if (search.getKey() == null || search.getTerms() == null
                    || search.getOpts() == null) {

                throw new PartialENEQueryException("Navigation relrank record search "
                        + "specified with a missing key or terms or relrank "
                        + "strategy or all.");
            } else {
                urlBfr.append("&relrank=");
                urlBfr.append(OptiBackend.urlEncodeUTF8(search.getKey()));
                urlBfr.append("|");
                urlBfr.append(OptiBackend.urlEncodeUTF8(search.getTerms()));
                urlBfr.append("|");
                urlBfr.append(OptiBackend.urlEncodeUTF8(search.getOpts()));
            }
        }

        // Check for did-you-mean
        if (query.getNavERecSearchDidYouMean()) {
            urlBfr.append("&dym=1");
        }

        // Check for auto-phrasing
        if (query.getNavERecSearchComputeAlternativePhrasings()) {
            urlBfr.append("&autophrase=1");
        }

        // Check for auto-phrase-DWIM
        if (query.getNavERecSearchRewriteQueryWithAnAlternativePhrasing()) {
            urlBfr.append("&autophrasedwim=1");
        }
        
        // Add range filters
        if (query.getNavRangeFilters() != null) {
            RangeFilterList pList = query.getNavRangeFilters();
            RangeFilter rfilter = null;
            for (int i = 0; i < pList.size(); i++) {
                rfilter = (RangeFilter) pList.get(i);
                urlBfr.append("&pred=");
                urlBfr.append(OptiBackend.urlEncodeUTF8(rfilter.toString()));

            }
        }

        // Add access control filter here too
        String compoundFilter = OptiBackend.combineFilters(query.getNavRecordFilter(), query
                .getAccessControlFilter());
        if (compoundFilter != null) {
            urlBfr.append("&filter=");
            urlBfr.append(OptiBackend.urlEncodeUTF8(compoundFilter));
        }

        // Appending separate structure parameter
        if (query.getNavRecordStructureExpr() != null) {
            urlBfr.append("&structured=");
            urlBfr.append(OptiBackend.urlEncodeUTF8(query.getNavRecordStructureExpr()));
        }

        // Setting merchdebug=1 if we want it
        if (query.isMerchDebugOn()) {
            urlBfr.append("&merchdebug=1");
        }

        // Appending keyprops if it is set and not "none"
        if (query.getNavKeyProperties() != null && !query.getNavKeyProperties().equals("none")) {
            urlBfr.append("&keyprops=" + query.getNavKeyProperties());
        }

        // Appending opts if it is set
        if (query.getNavOpts() != null) {
            urlBfr.append("&opts=");
            urlBfr.append(OptiBackend.urlEncodeUTF8(query.getNavOpts()));
        }

        // Appending log
        if (query.getQueryInfo() != null) {
            // An empty log string adds no parameter.
            String log = query.getQueryInfo().generateString();
            if (!"".equals(log)) {
                urlBfr.append("&log=" + OptiBackend.urlEncodeUTF8(log));
            }
        }
        
		// Append language id
		appendLangId(urlBfr);

        // Request format version
        urlBfr.append("&irversion=640");

        String url = urlBfr.toString();
        // The request is sent here. The returned object already holds the server's reply for
        // getNavigation to read.
        return this.makeRequest(url, OptiBackendRequest.OPTI_BACKEND_REQTYPE_NODE);

    }

    /**
     * Builds the /abin URL for one aggregated record and sends it. The reply is meant to be read
     * with getAggrRecord. The spec and rollup key are both URL-encoded, so neither may be null.
     */
    public OptiBackendRequest requestAggrRecord(ENEQuery query)
        throws ENEConnectionException, ENEException {

        // Obtain fields if we have any
        String fields = getEncodedFieldListString(query.getSelection());

        StringBuffer urlBfr = null;

        if (sslEnabled) {
            urlBfr = new StringBuffer("https://" + hostname + ":" + port + "/abin?");
        } else {
            urlBfr = new StringBuffer("http://" + hostname + ":" + port + "/abin?");
        }

        // Check to make sure query is really an aggregated record query
        if (!query.containsAggrERecQuery()) {
            throw new InternalException("Expected query to be a aggregated record query.");
        }

        urlBfr.append("id=" + OptiBackend.urlEncodeUTF8(query.getAggrERecSpec()));
        urlBfr.append("&groupby=" + OptiBackend.urlEncodeUTF8(query.getAggrERecRollupKey()));
        // The descriptor list must hold at least one ID, because index 0 is read without a check.
        DimValIdList dvidl = query.getAggrERecNavDescriptors();
        urlBfr.append("&node=" + dvidl.getDimValueId(0));
        for (int i = 1; i < dvidl.size(); i++) {
            urlBfr.append("+" + dvidl.getDimValueId(i));
        }

        // Add range filters
        if (query.getAggrERecNavRangeFilters() != null) {
            RangeFilterList pList = query.getAggrERecNavRangeFilters();
            RangeFilter rfilter = null;
            for (int i = 0; i < pList.size(); i++) {
                rfilter = (RangeFilter) pList.get(i);
                urlBfr.append("&pred=");
                urlBfr.append(OptiBackend.urlEncodeUTF8(rfilter.toString()));

            }
        }

        // Add access control filter here too
        String compoundFilter = OptiBackend.combineFilters(query
                .getAggrERecNavRecordFilter(), query.getAccessControlFilter());
        if (compoundFilter != null) {
            urlBfr.append("&filter=");
            urlBfr.append(OptiBackend.urlEncodeUTF8(compoundFilter));
        }

        // Appending separate structure parameter
        if (query.getAggrERecStructureExpr() != null) {
            urlBfr.append("&structured=");
            urlBfr.append(OptiBackend.urlEncodeUTF8(query.getAggrERecStructureExpr()));
        }

        OptiBackend.formatSortKeys(urlBfr, query.getAggrERecActiveSortKeys());

        if (fields != null) {
            urlBfr.append("&select=" + fields);
        }

        // Appending log
        if (query.getQueryInfo() != null) {
            String log = query.getQueryInfo().generateString();
            if (!"".equals(log)) {
                urlBfr.append("&log=" + OptiBackend.urlEncodeUTF8(log));
            }
        }
        
		// Append language id
		appendLangId(urlBfr);

        // Request format version
        urlBfr.append("&irversion=640");

        String url = urlBfr.toString();
        return this.makeRequest(url, OptiBackendRequest.OPTI_BACKEND_REQTYPE_ABIN);

    }

    /**
     * Sends one /bin request per record ID and returns the sent requests in ID order. Each one is
     * meant to be read with getRecord. An empty ID list returns an empty list and sends nothing.
     * Only the access control filter is sent here, with no record filter to combine it with.
     */
    public ArrayList requestRecords(ENEQuery query) throws ENEConnectionException, ENEException {

        // Holds only the scheme, host, port and path. Each loop pass copies it into a new buffer,
        // so parameters never carry over between records.
        StringBuffer urlBfrBase = new StringBuffer((sslEnabled ? "https://" : "http://")
                + hostname + ":" + port + "/bin?");

        // Access filter
        String accessFilter = null == query.getAccessControlFilter() ? null : OptiBackend
                .urlEncodeUTF8(query.getAccessControlFilter());

        // Encode the query log
        String encodedQueryLog = (null != query.getQueryInfo() && !"".equals(query.getQueryInfo()
                .generateString())) ? OptiBackend.urlEncodeUTF8(query.getQueryInfo()
                .generateString()) : null;

        // Obtain fields if we have any
        String fields = getEncodedFieldListString(query.getSelection());

        // populate individual erec IDs
        ERecIdList erecIdList = query.getERecs();

        ArrayList retval = new ArrayList();

        for (int i = 0; i < erecIdList.size(); i++) {

            StringBuffer urlBfr = new StringBuffer(urlBfrBase);
            urlBfr.append("id=" + OptiBackend.urlEncodeUTF8(erecIdList.getERecSpec(i)));

            // Sending log parameter
            if (encodedQueryLog != null) {
                urlBfr.append("&log=" + encodedQueryLog);
            }

            if (accessFilter != null) {
                urlBfr.append("&filter=").append(accessFilter);
            }

            // Sending select parameter
            if (fields != null) {

                urlBfr.append("&select=" + fields);
            }

			// Append language id
			appendLangId(urlBfr);

            // Request format version
            urlBfr.append("&irversion=640");

            String url = urlBfr.toString();
            // Each request is sent as soon as it is built. If one fails, the exception ends the
            // loop and the requests already sent are not returned.
            retval.add(this.makeRequest(url, OptiBackendRequest.OPTI_BACKEND_REQTYPE_BIN));
        }

        return retval;

    }

    /**
     * Builds the /search URL for a dimension value search and sends it. The reply is meant to be
     * read with getDimensionSearch. Unlike navigation, the node list is optional here, but the
     * search terms are encoded directly and so must not be null.
     */
    public OptiBackendRequest requestDimensionSearch(ENEQuery query)
        throws ENEConnectionException, ENEException {
        DimValIdList dvidl = null;

        StringBuffer urlBfr = null;

        if (sslEnabled) {
            urlBfr = new StringBuffer("https://" + hostname + ":" + port + "/search?");
        } else {
            urlBfr = new StringBuffer("http://" + hostname + ":" + port + "/search?");
        }

        // The query must be a dimension search query.
        if (!query.containsDimSearchQuery()) {
            throw new InternalException("Expected query to be a dimension search query.");
        }

        // Appending terms parameter
        urlBfr.append("terms=");
        urlBfr.append(OptiBackend.urlEncodeUTF8(query.getDimSearchTerms()));

        // Adding opts
        if (query.getDimSearchOpts() != null) {
            urlBfr.append("&opts=");
            urlBfr.append(OptiBackend.urlEncodeUTF8(query.getDimSearchOpts()));

        }

        // Appending nodes
        dvidl = query.getDimSearchNavDescriptors();
        // Written only when a list is given; a given list must still hold at least one ID.
        if (dvidl != null) {
            urlBfr.append("&node=" + dvidl.getDimValueId(0));
            for (int i = 1; i < dvidl.size(); i++) {
                urlBfr.append("+" + dvidl.getDimValueId(i));
            }
        }

        // Add range filters
        if (query.getDimSearchNavRangeFilters() != null) {
            RangeFilterList pList = query.getDimSearchNavRangeFilters();
            RangeFilter rfilter = null;
            for (int i = 0; i < pList.size(); i++) {
                rfilter = (RangeFilter) pList.get(i);
                urlBfr.append("&pred=");
                urlBfr.append(OptiBackend.urlEncodeUTF8(rfilter.toString()));

            }
        }

        // Add access control filter here too
        String compoundFilter = OptiBackend.combineFilters(query
                .getDimSearchNavRecordFilter(), query.getAccessControlFilter());
        if (compoundFilter != null) {
            urlBfr.append("&filter=");
            urlBfr.append(OptiBackend.urlEncodeUTF8(compoundFilter));
        }

        // Appending separate structure parameter
        if (query.getDimSearchNavRecordStructureExpr() != null) {
            urlBfr.append("&structured=");
            urlBfr.append(OptiBackend.urlEncodeUTF8(query.getDimSearchNavRecordStructureExpr()));
        }

        // Appending rank, offset, global refinements maxdepth,
        // includeinert
        urlBfr.append("&rank=").append((query.getDimSearchRankResults()) ? "1" : "0");
        urlBfr.append("&offset=").append(query.getDimSearchResultsOffset());

        // Dimension IDs are joined into one parameter: the first opens &model= and the rest follow
        // with +, for example "&model=3+8".
        if (query.getDimSearchDimensions() != null) {
            for (int i = 0; i < query.getDimSearchDimensions().size(); i++) {
                long dvid = query.getDimSearchDimensions().getDimValueId(i);
                if (i == 0) {
                    urlBfr.append("&model=").append(dvid);
                } else {
                    urlBfr.append("+").append(dvid);
                }
            }
        }

        if (query.getDimSearchRollupKey() != null) {
            urlBfr.append("&groupby=" + OptiBackend.urlEncodeUTF8(query.getDimSearchRollupKey()));
        }

        DimSearchRefinementConfigList refinementConfigs = query
                .getDimSearchRefinementConfigs();

        // The global config sets options for the whole search. Each option is sent only when it
        // was set explicitly.
        if (refinementConfigs != null) {
            GlobalDimSearchRefinementConfig globalConfig = refinementConfigs
                    .getGlobalDimSearchRefinementConfig();
            if (globalConfig != null && !globalConfig.getShowCounts().isEmpty()) {
                urlBfr.append("&refinement=showcounts:").append((globalConfig.getShowCounts()
                        .getBoolean() ? "1" : "0"));
            }

            // numresults comes from the global config when it sets one. Otherwise, if there is a
            // global config and the query asks for a limited number of values, that number is
            // used. For example, a global numresults of 5 wins over a query count of 10.
            if (globalConfig != null && !globalConfig.getNumResults().isEmpty()) {
                urlBfr.append("&refinement=numresults:").append(
                        (globalConfig.getNumResults().getInt()));
            } else if (globalConfig != null
                    && query.getDimSearchNumDimValues() != ENEQuery.DIM_SEARCH_ALL_DIM_VALUES) {
                urlBfr.append("&refinement=numresults:").append(
                        (query.getDimSearchNumDimValues()));
            }

            if (globalConfig != null && !globalConfig.getSynonyms().isEmpty()) {
                urlBfr.append("&refinement=synonyms:").append((globalConfig.getSynonyms()
                        .getBoolean() ? "1" : "0"));
            }

            if (globalConfig != null && !globalConfig.getMaxDepth().isEmpty()) {
                urlBfr.append("&refinement=maxdepth:").append((globalConfig.getMaxDepth()
                        .getInt()));
            }

            if (globalConfig != null && !globalConfig.getIncludeInert().isEmpty()) {
                urlBfr.append("&refinement=includeinert:").append(
                        (globalConfig.getIncludeInert().getBoolean() ? "1" : "0"));
            }

        }

        // Covers the case with no global config, so numresults is still sent once when the query
        // limits the count. With no configs and a count of 10, this gives
        // "&refinement=numresults:10". With a global config present, the branch above has already
        // handled it.
        if (query.getDimSearchNumDimValues() != ENEQuery.DIM_SEARCH_ALL_DIM_VALUES
                && (refinementConfigs == null || refinementConfigs
                        .getGlobalDimSearchRefinementConfig() == null)) {
            urlBfr.append("&refinement=numresults:").append(query.getDimSearchNumDimValues());
        }

        // Sending refinement of miscellaneous dimension values (if present)
        if (refinementConfigs != null && refinementConfigs.size() > 0) {
            DimSearchRefinementConfig config = null;
            for (int i = 0; i < refinementConfigs.size(); i++) {
                config = (DimSearchRefinementConfig) refinementConfigs.get(i);
                long dvid = config.getDimValId();
                if (dvid > 0) {
                    urlBfr.append("&refinement=dimvalid:").append(config.getDimValId());
                    if (!config.getShowCounts().isEmpty()) {

                        urlBfr.append("+showcounts:"
                                + (config.getShowCounts().getBoolean() ? "1" : "0"));
                    }

                    if (!config.getNumResults().isEmpty()) {
                        urlBfr.append("+numresults:" + config.getNumResults().getInt());
                    }

                    if (!config.getSynonyms().isEmpty()) {
                        urlBfr.append("+synonyms:"
                                + (config.getSynonyms().getBoolean() ? "1" : "0"));
                    }
                }

            }
        }

        // Check for compound search
        if (query.getDimSearchCompound()) {
            urlBfr.append("&compound=1");
        }

        // Appending log
        if (query.getQueryInfo() != null) {
            String log = query.getQueryInfo().generateString();
            if (!"".equals(log)) {
                urlBfr.append("&log=" + OptiBackend.urlEncodeUTF8(log));
            }
        }

		// Append language id
		appendLangId(urlBfr);

        // Request format version
        urlBfr.append("&irversion=640");

        String url = urlBfr.toString();
        return this.makeRequest(url, OptiBackendRequest.OPTI_BACKEND_REQTYPE_SEARCH);

    }

    /**
     * Passes the URL, request type and every stored connection setting to a new OptiBackendRequest
     * and sends it before returning. Any failure from request() reaches the caller. The start time
     * is recorded before the first send, so it includes the first request's network time.
     */
    private OptiBackendRequest makeRequest(String url, int type) throws ENEException,
        ENEConnectionException {
        OptiBackendRequest request = new OptiBackendRequest(url, type, maxUrl, httpHeaders,
                sslEnabled, ks, passphrase, ts, hv);
        if (networkAndComputeTimeStart == -1) {
            networkAndComputeTimeStart = System.currentTimeMillis();
        }
        request.request();
        return request;
    }

    /**
     * Check for compatibility of the update version information in the binary header against the
     * required and supported versions.
     *
     * @see com.midadex.navigation.VersionCheck
     * @param binHeaderVersion Version information from the binary header
     * @exception com.midadex.navigation.VersionMismatchException if versions are not compatible
     */
    private void checkNEVersion(String binHeaderVersion) throws VersionMismatchException {
        VersionCheck version = null;

        // A missing header version is rejected before any comparison is made.
        if (binHeaderVersion == null) {
            throw new VersionMismatchException("No version information provided by Navigation Engine");
        }

        version = new VersionCheck();
        // A failure to apply the fixed spec is reported as an InternalException rather than a
        // version mismatch.
        try {
            version.SetVersionSpec(HTTP_ENEC_VERSION_SPECIFICATION);
        } catch (Exception e) {
            throw new InternalException("Unable to set module version specification");
        }
        // The error message quotes both the expected spec and the received string, so the two
        // sides can be compared.
        if (!version.CheckFormatString(binHeaderVersion)) {
            throw new VersionMismatchException("Connection version specification: '"
                    + HTTP_ENEC_VERSION_SPECIFICATION + "', recieved: '" + binHeaderVersion + "'");
        }

    }
    
    
	/**
	 * Appends the language id to the buffer.
	 * @param url a StringBuffer to append to.
	 */
	private void appendLangId(StringBuffer url) {
		// The ID is appended as given, without URL encoding. While it is null, the default, no
		// lang parameter is written.
		if (langId != null) {
			url.append("&lang=");
			url.append(langId);
		}
	}
	
    
	/**
	 * Sets the language ID.
	 * @param langId The new lang ID
	 */
	public void setLangId(String langId) {
		// Applies to every URL built by this object after the call. Passing null stops the lang
		// parameter from being sent.
		this.langId = langId;
	}

    /**
     * The request should come from requestNavigation, because the body after the header is parsed
     * as a navigation node. The header is read first, and parsing relies on the stream still being
     * positioned just after it.
     */
    public Navigation getNavigation(OptiBackendRequest request) throws ENEException,
        ENEConnectionException, VersionMismatchException {
        OptiInputBuffer in = null;
        String binHeaderVersion = null;
        Navigation retval = null;

        in = request.getContent();

        // Only the first response read sets the end time. The version check runs before parsing,
        // so a mismatch throws before the body is parsed; in.close() runs either way.
        if (networkAndComputeTimeEnd == -1) {
            networkAndComputeTimeEnd = System.currentTimeMillis();
        }

        try {
            binHeaderVersion = OptiBinaryInterp.ParseBinaryHeader(in);
            checkNEVersion(binHeaderVersion);
            retval = OptiBinaryInterp.ParseBinaryNode(in);
        } finally {
            in.close();
        }
        return retval;
    }

    /**
     * Reads a reply to requestAggrRecord. The same header check and close-on-exit apply as in
     * getNavigation, and the body is parsed as a full aggregated record.
     */
    public AggrERec getAggrRecord(OptiBackendRequest request) throws ENEException,
        ENEConnectionException, VersionMismatchException {
        OptiInputBuffer in = null;
        String binHeaderVersion = null;
        AggrERec retval = null;

        in = request.getContent();

        // Only the first reply read through any get method sets the end time.
        if (networkAndComputeTimeEnd == -1) {
            networkAndComputeTimeEnd = System.currentTimeMillis();
        }

        try {
            binHeaderVersion = OptiBinaryInterp.ParseBinaryHeader(in);
            checkNEVersion(binHeaderVersion);
            retval = OptiBinaryInterp.ParseBinaryFullAggrBin(in);
        } finally {
            in.close();
        }
        return retval;
    }

    /**
     * Reads one reply from the list returned by requestRecords and parses it as a single full
     * record. Call it once for each request in that list.
     */
    public ERec getRecord(OptiBackendRequest request) throws ENEException,
        ENEConnectionException, VersionMismatchException {
        OptiInputBuffer in = null;
        String binHeaderVersion = null;
        ERec retval = null;

        in = request.getContent();

        if (networkAndComputeTimeEnd == -1) {
            networkAndComputeTimeEnd = System.currentTimeMillis();
        }

        try {
            binHeaderVersion = OptiBinaryInterp.ParseBinaryHeader(in);
            checkNEVersion(binHeaderVersion);
            retval = OptiBinaryInterp.ParseBinaryFullBin(in);
        } finally {
            in.close();
        }
        return retval;

    }

    /**
     * Reads a reply to requestDimensionSearch. The version is checked before the body is parsed as
     * dimension search results.
     */
    public DimensionSearchResult getDimensionSearch(OptiBackendRequest request)
        throws ENEException, ENEConnectionException, VersionMismatchException {
        OptiInputBuffer in = null;
        String binHeaderVersion = null;
        DimensionSearchResult retval = null;

        in = request.getContent();

        if (networkAndComputeTimeEnd == -1) {
            networkAndComputeTimeEnd = System.currentTimeMillis();
        }

        try {
            binHeaderVersion = OptiBinaryInterp.ParseBinaryHeader(in);
            checkNEVersion(binHeaderVersion);
            retval = OptiBinaryInterp.ParseBinaryDimensionSearch(in);
        } finally {
            in.close();
        }
        return retval;

    }

    /**
     * Converts the millisecond difference to seconds; for example, a start of 1000 and an end of
     * 3500 give 2.5. It covers the first request sent through to the first reply read.
     */
    public double getTotalNetworkAndComputeTime() {
        return (networkAndComputeTimeEnd - networkAndComputeTimeStart) / 1000.0;
    }

    /**
     * Encodes the given string in URL-friendly form, using the given character encoding
     * type.
     *
     * @param s The string to encode.
     * @param enc The character encoding type to use.
     * @return The URL-encoded string.
     */
    final static String urlEncode(String s, String enc) {
        // Turns the string into bytes in the given encoding, and an unsupported encoding becomes
        // an InternalException. The bytes are then encoded one at a time, so a multi-byte
        // character becomes several %hh groups. For example, "a b/é" in UTF-8 gives
        // "a+b%2f%c3%a9".
        byte[] strBuf = null;
        try {
            strBuf = s.getBytes(enc);
        } catch (UnsupportedEncodingException e) {
            throw new InternalException("Java runtime environment does not seem to "
                    + "support the encoding type " + enc);
        }

        // The starting capacity is only a size hint; the buffer grows as escapes are added.
        StringBuffer retval = new StringBuffer(strBuf.length + 10);

        byte[] oneByte = new byte[1];
        for (int i = 0; i < strBuf.length; i++) {
            // Masking turns Java's signed bytes into 0 to 255. This lets bytes above 127 index the
            // bit set and print as two hex digits rather than a sign-extended value.
            int d = strBuf[i] & 0xff;
            if (dontNeedEncoding.get(d)) {
                oneByte[0] = strBuf[i];
                try {
                    // Turns the single byte back into a character. For the ASCII bytes in the set,
                    // that is the same character.
                    retval.append(new String(oneByte, enc));
                } catch (UnsupportedEncodingException e) {
                    throw new InternalException("Java runtime environment does not seem to "
                            + "support the  encoding type " + enc);
                }
            } else if (strBuf[i] == ' ') {
                retval.append("+");
            } else {
                retval.append("%");
                // toHexString gives lowercase digits without padding, so values below 16 need the
                // leading zero added next; for example, byte 10 becomes "%0a".
                String h = Integer.toHexString(d);
                if (h.length() == 1) {
                    retval.append("0");
                }
                retval.append(h);
            }
        }
        return retval.toString();
    }

    /**
     * Encodes the given string in URL-friendly form, using UTF-8 encoding type.
     *
     * @param s The string to encode.
     * @return The URL-encoded string.
     */
    final static String urlEncodeUTF8(String s) {
        // Every URL value in this class is encoded through this method, always as UTF-8.
        return urlEncode(s, "UTF-8");
    }

    /**
     * Gets a URL-encoded String representation of a object of the FieldList class.
     * This is used in cases where a query has a FieldList to specify selective attributes 
     * to return, or in a 'select' clause.
     * 
     * @param fl field list
     * @return the encoded string
     */
    final static String getEncodedFieldListString(FieldList fl) {
        // Returns null for a null or empty list, and callers take null to mean that no select
        // parameter is sent.
        if (null == fl || 0 == fl.size()) {
            return null;
        }

        // Each field name is encoded on its own, so a | inside a name becomes %7c and only the
        // joining | stays literal; for example "name" and "price" give "name|price".
        StringBuffer fieldStrBuf = new StringBuffer(OptiBackend.urlEncodeUTF8(fl.getField(0)));
        for (int i = 1; i < fl.size(); i++) {
            fieldStrBuf.append("|").append(OptiBackend.urlEncodeUTF8(fl.getField(i)));
        }
        return fieldStrBuf.toString();
    }
}
