package com.midadex.navigation;

import com.midadex.navigation.analytics.AnalyticsQuery;
import com.midadex.navigation.analytics.SyntaxException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Class for parsing / serializing Url based ENE queries.
 */
public class UrlENEQuery extends ENEQuery implements Serializable {
    public static final String NAV_DESCRIPTORS_PARAM = "N";

    public static final String NAV_ERECS_OFFSET_PARAM = "No";

    public static final String NAV_AGGR_ERECS_OFFSET_PARAM = "Nao";

    public static final String NAV_SPECIFIC_REFINEMENTS_PARAM = "Ne";

    public static final String NAV_REFINEMENT_CONFIGS_PARAM = "Nrc";

    public static final String NAV_STRATIFIED_DIM_VALS_PARAM = "Nrcs";

    public static final String NAV_DISABLED_REFINEMENTS_CONFIGS_PARAM = "Ndr";

    public static final String NAV_ERECS_PER_AGGR_EREC_PARAM = "Np";

    public static final String NAV_MERCH_PREVIEW_TIME_PARAM = "Nmpt";

    public static final String NAV_MERCH_RULE_FILTER_PARAM = "Nmrf";

    public static final String NAV_SORT_KEY_PARAM = "Ns";

    public static final String NAV_SORT_ORDER_PARAM = "Nso";

    public static final String NAV_ROLLUP_KEY_PARAM = "Nu";

    public static final String NAV_EREC_SEARCH_KEYS_PARAM = "Ntk";

    public static final String NAV_EREC_SEARCH_TERMS_PARAM = "Ntt";

    /** Parameter names for searching for explicit relevance ranked records. */
    public static final String NAV_RELRANK_EREC_RANK_KEY_PARAM = "Nrk";

    public static final String NAV_RELRANK_EREC_RANK_TERMS_PARAM = "Nrt";

    public static final String NAV_RELRANK_EREC_RANK_STRATEGY_PARAM = "Nrr";

    public static final String NAV_RELRANK_EREC_RANK_MATCHMODE_PARAM = "Nrm";

    /** Parameter names for record searches that use relevance ranking. */
    public static final String NAV_RELRANK_EREC_SEARCH_KEY_PARAM = "Nrk";

    public static final String NAV_RELRANK_EREC_SEARCH_TERMS_PARAM = "Nrt";

    public static final String NAV_RELRANK_EREC_SEARCH_STRATEGY_PARAM = "Nrr";

    public static final String NAV_EREC_SEARCH_DID_YOU_MEAN_PARAM = "Nty";

    public static final String NAV_RANGE_FILTERS_PARAM = "Nf";

    public static final String NAV_RECORD_FILTER_PARAM = "Nr";

    public static final String NAV_RECORD_STRUCTURE_EXPR_PARAM = "Nrs";

    public static final String NAV_KEY_PROPERTIES_PARAM = "Nk";

    public static final String NAV_EREC_SEARCH_OPTS_PARAM = "Ntx";

    public static final String NAV_EREC_SEARCH_PHRASING_COMPUTE_PARAM = "Ntpc";

    public static final String NAV_EREC_SEARCH_PHRASING_REWRITE_PARAM = "Ntpr";

    public static final String NAV_OPTS_PARAM = "Nx";

    public static final String ERECS_PARAM = "R";

    public static final String AGGR_EREC_PARAM = "A";

    public static final String AGGR_EREC_NAV_DESCRIPTORS_PARAM = "An";

    public static final String AGGR_EREC_NAV_RANGE_FILTERS_PARAM = "Af";

    public static final String AGGR_EREC_NAV_RECORD_FILTER_PARAM = "Ar";

    public static final String AGGR_EREC_STRUCTURE_EXPR_PARAM = "Ars";

    public static final String AGGR_EREC_ROLLUP_KEY_PARAM = "Au";

    public static final String AGGR_EREC_SORT_KEY_PARAM = "As";

    public static final String DIM_SEARCH_TERMS_PARAM = "D";

    public static final String DIM_SEARCH_NAV_DESCRIPTORS_PARAM = "Dn";

    public static final String DIM_SEARCH_NAV_RANGE_FILTERS_PARAM = "Df";

    public static final String DIM_SEARCH_NAV_RECORD_FILTER_PARAM = "Dr";

    public static final String DIM_SEARCH_REFINEMENT_CONFIGS_PARAM = "Drc";

    public static final String DIM_SEARCH_NAV_RECORD_STRUCTURE_EXPR_PARAM = "Drs";

    public static final String DIM_SEARCH_NUM_DIM_VALUES_PARAM = "Dp";

    public static final String DIM_SEARCH_DIMENSIONS_PARAM = "Di";

    public static final String DIM_SEARCH_RESULTS_OFFSET_PARAM = "Do";

    public static final String DIM_SEARCH_OPTS_PARAM = "Dx";

    public static final String DIM_SEARCH_RANK_RESULTS_PARAM = "Dk";

    public static final String DIM_SEARCH_ROLLUP_KEY_PARAM = "Du";

    public static final String ANALYTICS_PARAM = "Na";

    public static final String SESSION_ID_PARAM = "sid";

    public static final String QUERY_ID_PARAM = "rid";

    public UrlENEQuery() {
    }

    /** 
     * Parses the query string, decoding it as windows-1252.
     */
    public UrlENEQuery(String queryString) throws UrlENEQueryParseException {
        // Parsing defaults to windows-1252, while toQueryString defaults to UTF-8. Non-ASCII
        // values round-trip correctly only when the same encoding is passed to both.
        parse(queryString, "windows-1252");
    }

    public UrlENEQuery(String queryString, String encoding) throws UrlENEQueryParseException {
        parse(queryString, encoding);
    }

    /**
     * Parse the supplied query. Each parameter is passed to the matching
     * set&lt;name&gt; method; unknown parameters are skipped.
     */
    private void parse(String queryString, String encoding) throws UrlENEQueryParseException {
        // A null query string leaves every field at the ENEQuery default.
        if (queryString == null) {
            return;
        }

        // Parameters are applied in the order they appear. This matters for the record search
        // setters (Ntk, Ntt, Ntx) and the relevance ranking setters (Nrk, Nrt, Nrr, Nrm), which
        // combine values across several parameters.
        StringTokenizer templateToks = new StringTokenizer(queryString, "&");
        while (templateToks.hasMoreTokens()) {
            String field;
            String value = null;
            Method method = null;
            Class args[] = null;
            Object[] objects = null;

            field = templateToks.nextToken();
            int sep = field.indexOf('=');
            // A token with no '=' (sep == -1) or an empty name (sep == 0) is skipped. "=x" is
            // dropped, while "N=" is kept with an empty value.
            if (sep <= 0) { //no parameter name
                continue;
            }
            // The split is at the first '=', so any later '=' stays part of the value.
            value = field.substring(sep + 1);
            field = field.substring(0, sep);
            // Decoding happens after splitting on '&' and '='. This way an encoded %26 or %3D
            // inside a value is kept as data and never acts as a separator.
            value = urlDecode(value, encoding);

            // The setter is found by name as "set" + field and must take exactly one String. The
            // match is case sensitive, so "Ns" maps to setNs and "ns" matches nothing.
            args = new Class[] { "".getClass() };
            objects = new Object[] { value };
            Class cls = this.getClass();

            try {
                // Any public one-String setter on this class or its superclasses can be reached
                // this way, not only the URL setters defined here.
                method = cls.getMethod("set" + field, args);
            } catch (NoSuchMethodException e) {
                // Parameters with no matching setter are ignored, so unknown names in the URL do
                // not fail the parse.
                continue;
            } catch (SecurityException e) {
                continue;
            }

            try {
                method.invoke(this, objects);
            } catch (IllegalAccessException e) {
                throw new InternalException("Parsing - introspection failure.", e);
            } catch (IllegalArgumentException e) {
                throw new InternalException("Parsing - introspection failure.", e);
            } catch (InvocationTargetException e) {
                // A UrlENEQueryParseException thrown by a setter is rethrown as is, so callers see
                // the setter's own message. All other reflection failures become
                // InternalException.
                Throwable cause = e.getTargetException();
                if (cause instanceof UrlENEQueryParseException) {
                    throw (UrlENEQueryParseException) cause;
                } else {
                    throw new InternalException("Parsing - introspection failure.", e);
                }
            }
        }
    }

    static void writeSessionID(ENEQuery query, StringBuffer buffer, String encoding) {
        // Both the query info and its session id must be non-null for sid to be written.
        if (query.getQueryInfo() != null && query.getQueryInfo().getSessionIdentifier() != null) {
            writeString(SESSION_ID_PARAM, query.getQueryInfo().getSessionIdentifier(), buffer,
                    encoding);
        }
    }

    static void writeQueryID(ENEQuery query, StringBuffer buffer, String encoding) {
        // Both the query info and its query id must be non-null for rid to be written.
        if (query.getQueryInfo() != null && query.getQueryInfo().getQueryIdentifier() != null) {
            writeString(QUERY_ID_PARAM, query.getQueryInfo().getQueryIdentifier(), buffer,
                    encoding);
        }
    }

    /**
     * Set the list of records to be returned.
     * 
     * @param recListString
     *            the record id list.
     */
    public void setR(String recListString) {
        super.setERecs(new ERecIdList(recListString));
    }

    /**
     * Writes the list of records to return.
     * 
     * @param query
     * @param buffer
     * @param encoding
     */
    static void writeR(ENEQuery query, StringBuffer buffer, String encoding) {
        writeRecIdList(ERECS_PARAM, query.getERecs(), buffer, encoding);
    }

    /**
     * Set the list of 'global' refinements terms. This is the URL parameter
     * version of this property.
     * 
     * @param navDescriptors
     *            the delimited list of refinements terms.
     */
    public void setN(String navDescriptors) throws UrlENEQueryParseException {
        DimValIdList ids = null;
        try {
            // A non-numeric id makes DimValIdList throw NumberFormatException, which is reported
            // as a parse error.
            ids = new DimValIdList(navDescriptors);
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
        if (ids != null) {
            super.setNavDescriptors(ids);
        }
    }

    static void writeN(ENEQuery query, StringBuffer buffer, String encoding) {
        writeValIdList(NAV_DESCRIPTORS_PARAM, query.getNavDescriptors(), buffer, encoding);
    }

    /**
     * Specifies the index of the first document in the list.
     * 
     * @param navERecsOffset
     *            the index of the first document in the sorted list of matching
     *            record search results that will be sent in the response for a
     *            query.
     */
    public void setNo(String navERecsOffset) throws UrlENEQueryParseException {
        long offset = 0l;
        try {
            // Non-numeric text, or a value outside the long range, fails with the
            // NumberFormatException message carried in the parse exception.
            offset = Long.parseLong(navERecsOffset);
            super.setNavERecsOffset(offset);
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
    }

    static void writeNo(ENEQuery query, StringBuffer buffer, String encoding) {
        // An offset of 0 is the default and is left out of the URL.
        writeLong(NAV_ERECS_OFFSET_PARAM, query.getNavERecsOffset(), DEFAULT_NAV_ERECS_OFFSET,
                buffer, encoding);
    }

    /**
     * Specifies an analytics query which will affect the set of records
     * aggregated for the response.
     *
     */
    public void setNa(String aQueryString) throws UrlENEQueryParseException {
        // A null analytics query is ignored, leaving any earlier value in place.
        if (null == aQueryString)
            return;

        try {
            // Analytics syntax errors are turned into parse exceptions so they reach the caller of
            // the constructor.
            super.setAnalyticsQuery(AnalyticsQuery.parseQuery(aQueryString));
        } catch (SyntaxException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
    }

    static void writeNa(ENEQuery query, StringBuffer buffer, String encoding) {
        if (null == query.getAnalyticsQuery())
            return;
        // The analytics query is written in its toString form, which setNa reads back through
        // parseQuery.
        writeString(ANALYTICS_PARAM, query.getAnalyticsQuery().toString(), buffer, encoding);
    }

    /**
     * Sets the index of the first aggregated document in the list. This value
     * is used to deliver multiple pages of (aggregated) records for a navigation
     * 
     * @param navAggrERecsOffset
     *            the aggregated erec offset.
     */
    public void setNao(String navAggrERecsOffset) throws UrlENEQueryParseException {
        long offset = 0l;
        try {
            // Non-numeric or out-of-range text fails the parse with the number error's message.
            offset = Long.parseLong(navAggrERecsOffset);
            super.setNavAggrERecsOffset(offset);
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
    }

    static void writeNao(ENEQuery query, StringBuffer buffer, String encoding) {
        // An aggregated offset of 0 is the default and is not written.
        writeLong(NAV_AGGR_ERECS_OFFSET_PARAM, query.getNavAggrERecsOffset(),
                DEFAULT_NAV_AGGR_ERECS_OFFSET, buffer, encoding);
    }

    /**
     * Sets the list of selected refinements for the navigation.
     * 
     * @param navSpecificRefinements
     *            the list of refinement terms.
     */
    public void setNe(String navSpecificRefinements) throws UrlENEQueryParseException {
        DimValIdList ids = null;
        try {
            ids = new DimValIdList(navSpecificRefinements);
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
        super.setNavExposedRefinements(ids);
    }

    static void writeNe(ENEQuery query, StringBuffer buffer, String encoding) {
        writeValIdList(NAV_SPECIFIC_REFINEMENTS_PARAM, query.getNavExposedRefinements(), buffer,
                encoding);
    }

    /**
     * Sets the number of individual records per aggregated record.
     * 
     * @param navERecsPerAggrERec
     *            the number of individual records per aggregated record. The
     *            default is 1.
     */
    public void setNp(String navERecsPerAggrERec) throws UrlENEQueryParseException {
        int count = 0;

        try {
            // The value must fit in an int; otherwise the parse fails.
            count = Integer.parseInt(navERecsPerAggrERec);
            super.setNavERecsPerAggrERec(count);
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
    }

    static void writeNp(ENEQuery query, StringBuffer buffer, String encoding) {
        // One record per aggregated record is the default, so a value of 1 is omitted.
        writeInt(NAV_ERECS_PER_AGGR_EREC_PARAM, query.getNavERecsPerAggrERec(),
                DEFAULT_NAV_ERECS_PER_AGGR, buffer, encoding);
    }

    public void setNmpt(String navMerchPreviewTime) {
        super.setNavMerchPreviewTime(navMerchPreviewTime);
    }

    static void writeNmpt(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(NAV_MERCH_PREVIEW_TIME_PARAM, query.getNavMerchPreviewTime(), buffer, encoding);
    }

    public void setNmrf(String navMerchRuleFilter) {
        super.setNavMerchRuleFilter(navMerchRuleFilter);
    }

    static void writeNmrf(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(NAV_MERCH_RULE_FILTER_PARAM, query.getNavMerchRuleFilter(), buffer, encoding);
    }

    /**
     * @param sortKey
     *            url string encoding of a sort key (i.e. <i>prop|opt</i> ...
     *            Where:
     *            <ul>
     *            <li><code>prop</code> is a a name of a property</li>
     *            <li><code>opt</code> is either <i>0</i> for ascending sort
     *            order or <i>1</i> for descending sort order</li>
     *            </ul>
     * @return ActiveSort key object
     */
    private ERecSortKey parseSortKey(String sortKey) {
        // The accepted forms are "name", "name|0" (ascending), "name|1" (descending) and
        // "name(lat,lon)|0|1" for a geocode key. Any malformed key returns null and is dropped by
        // the list parser.
        if (sortKey == null || sortKey.length() < 1) {
            return null;
        }

        String name = sortKey;
        String modifier = null;
        int sep = sortKey.indexOf('|');
        if (sep != -1) {
            name = sortKey.substring(0, sep);
            modifier = sortKey.substring(sep + 1);
        }

        if (name == null || name.length() < 1) {
            return null;
        }

        boolean ascending = true;

        // A modifier other than "0" or "1" rejects the whole key rather than falling back to
        // ascending.
        if (modifier != null) {
            if (modifier.equals("0")) {
                ascending = true;
            } else if (modifier.equals("1")) {
                ascending = false;
            } else {
                return null;
            }
        }

        // A name starting with "Midadex." is built without a sort order, so any modifier given with
        // it is parsed but not passed on.
        if (name.indexOf("Midadex.") == 0) {
            return new ERecSortKey(name);
        }

        int lpar = name.indexOf('(');
        if (lpar == -1) {
            return new ERecSortKey(name, ascending);
        }

        // The reference point is everything after '('. For example, "dist(42.3,-71.1)" gives
        // "42.3,-71.1)".
        String refPoint = name.substring(lpar + 1);
        if (refPoint == null || refPoint.length() < 1) {
            return null;
        }

        String realName = name.substring(0, lpar);
        int comma = refPoint.indexOf(',');
        int rpar = refPoint.indexOf(')');

        if (comma == -1 || rpar == -1) {
            return null;
        }

        String lat = refPoint.substring(0, comma);
        // The longitude is taken from after the comma up to, but not including, the last char,
        // which is expected to be ')'. For "42.3,-71.1)" this gives "-71.1".
        String lon = refPoint.substring(comma + 1, refPoint.length() - 1);

        if (lat == null || lat.length() < 1 || lon == null || lon.length() < 1) {
            return null;
        }

        double latd = 0.0;
        double lond = 0.0;
        // A latitude or longitude that is not a number drops the key instead of failing the query.
        try {
            latd = Double.parseDouble(lat);
        } catch (Exception e) {
            return null;
        }
        try {
            lond = Double.parseDouble(lon);
        } catch (Exception e) {
            return null;
        }

        return new ERecSortKey(realName, ascending, latd, lond);
    }

    /**
     * Parse a sort key list in URL form.
     * 
     * @param sortKeys
     *            the sort key encoded in a URL.
     * @return ActiveSort list 
     */
    private ERecSortKeyList parseSortKeyList(String sortKeys) {
        ERecSortKeyList keyList = null;
        ERecSortKey key;
        String curSortKey = null;

        while (sortKeys != null && sortKeys.length() > 0) {
            curSortKey = sortKeys;

            // Keys are separated by "||", while a single '|' separates a name from its order. So
            // "a|1||b" splits into "a|1" and "b".
            int sep = sortKeys.indexOf("||");
            if (sep != -1) {
                curSortKey = sortKeys.substring(0, sep);
                sortKeys = sortKeys.substring(sep + 2);
            } else {
                sortKeys = null;
            }

            key = parseSortKey(curSortKey);
            if (key == null) {
                continue;
            }

            // The list is created only when the first valid key is found, so a value with no valid
            // keys gives null, not an empty list.
            if (keyList == null) {
                keyList = new ERecSortKeyList();
            }
            keyList.add(key);
        }

        return keyList;
    }

    /**
     * Parse the Ns parameter, as either a single sort key or str3||str4||.... A
     * single sort key is encoded as propName|sortOpts.
     * 
     * @param navSortKey
     *            the sort key encoded in a url.
     */
    public void setNs(String navSortKey) {
        // A value with no '|' is passed whole as a plain sort key. Any '|' switches to parsing a
        // key list, for example "price|1||name|0". parse never passes null here.
        int sep = navSortKey.indexOf('|');
        if (sep == -1) {
            super.setNavSortKey(navSortKey);
        } else {
            super.setNavActiveSortKeys(parseSortKeyList(navSortKey));
        }
    }

    /**
     * Format sort key list as a URL string
     * 
     * @param sortKeys
     * @return the list of sort keys formatted as a url.
     */
    private static String formatSortKeys(ERecSortKeyList sortKeys) {
        // This is the inverse of parseSortKeyList: keys are joined with "||" and each order is
        // written as "|0" or "|1".
        StringBuffer sb = new StringBuffer();
        boolean first = true;
        for (int i = 0; i < sortKeys.size(); i++) {
            ERecSortKey key = sortKeys.getKey(i);

            if (!first)
                sb.append("||");
            first = false;

            sb.append(key.getName());

            // type 102: geocode key with a reference point
            if (key.getType() == ERecSortKey.GEOCODE_SORT_KEY) {
                sb.append("(").append(key.getReferenceLatitude()).append(",").append(
                        key.getReferenceLongitude()).append(")");
            }

            // type 103 keys carry no sort order
            if (key.getType() != ERecSortKey.RELRANK_SORT_KEY) {
                // An order of -1 is written as descending ("|1"). Every other order value is
                // written as ascending ("|0").
                if (key.getOrder() == ERecSortKey.DESCENDING)
                    sb.append("|1");
                else
                    sb.append("|0");
            }
        }
        return sb.toString();
    }

    static void writeNs(ENEQuery query, StringBuffer buffer, String encoding) {
        ERecSortKeyList sortKeys = query.getNavActiveSortKeys();
        // A null or empty key list writes nothing, so no empty "Ns=" appears.
        if (sortKeys == null || sortKeys.size() < 1) {
            return;
        }

        String navSortKeys = formatSortKeys(sortKeys);
        writeString(NAV_SORT_KEY_PARAM, navSortKeys, buffer, encoding);
    }

    public void setNso(String navSortOrder) throws UrlENEQueryParseException {
        int order = 0;
        try {
            order = Integer.parseInt(navSortOrder);
            super.setNavSortOrder(order);
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
    }

    static void writeNso(ENEQuery query, StringBuffer buffer, String encoding) {
        // The sort order is not written to the query string.
    }

    /**
     * Set the list of 'stratified' refinements terms, which appear in the
     * navigation attribute of the result set.
     * 
     * @param navStratifiedDimVals
     *            the list of stratified refinement terms.
     */
    public void setNrcs(String navStratifiedDimVals) throws UrlENEQueryParseException {
        // The list parses its own syntax, and any parse error comes from dimVals.parse.
        StratifiedDimValList dimVals = new StratifiedDimValList();
        dimVals.parse(navStratifiedDimVals);

        super.setNavStratifiedDimVals(dimVals);
    }

    static void writeNrcs(ENEQuery query, StringBuffer buffer, String encoding) {
        StratifiedDimValList dimVals;

        dimVals = query.getNavStratifiedDimVals();
        if (dimVals != null && dimVals.size() > 0) {
            // The list's toString is appended as is, without URL encoding.
            buffer.append(NAV_STRATIFIED_DIM_VALS_PARAM);
            buffer.append("=");
            buffer.append(dimVals.toString());
            buffer.append("&");
        }
    }

    /**
     * Set the list of global refinements terms, which appear in the navigation
     * attribute of the result set.
     * 
     * @param navRefinementConfigs
     *            the list of refinement configs.
     */
    public void setNrc(String navRefinementConfigs) throws UrlENEQueryParseException {
        RefinementConfigList configs = new RefinementConfigList();
        configs.parse(navRefinementConfigs);

        super.setNavRefinementConfigs(configs);
    }

    static void writeNrc(ENEQuery query, StringBuffer buffer, String encoding) {
        RefinementConfigList configs;

        configs = query.getNavRefinementConfigs();
        if (configs != null && configs.size() > 0) {
            // The list's toString is appended as is, without URL encoding.
            buffer.append(NAV_REFINEMENT_CONFIGS_PARAM);
            buffer.append("=");
            buffer.append(configs.toString());
            buffer.append("&");
        }
    }

    /**
     * Sets the strategy for processing disabled refinements for a navigation
     * query.
     * 
     * @param navDisabledRefinementsConfig
     *            the URL representation of the configuration for disabled
     *            refinements.
     */
    public void setNdr(String navDisabledRefinementsConfig) throws UrlENEQueryParseException {
        DisabledRefinementsConfig config = DisabledRefinementsConfig.parse(navDisabledRefinementsConfig);
        super.setNavDisabledRefinementsConfig(config);
    }

    /**
     * Write the strategy for processing disabled refinements a URL string.
     * 
     * @param query
     * @param buffer
     * @param encoding
     */
    static void writeNdr(ENEQuery query, StringBuffer buffer, String encoding) {
        DisabledRefinementsConfig config = query
                .getNavDisabledRefinementsConfig();
        // Nothing is written when no disabled refinements configuration is set.
        if (config == null) {
            return;
        }
        buffer.append(NAV_DISABLED_REFINEMENTS_CONFIGS_PARAM).append("=")
                .append(config.toString()).append("&");
    }

    /**
     * Set the navigation rollup property.
     * 
     * @param navRollupKeyString
     *            the rollup property.
     */
    public void setNu(String navRollupKeyString) {
        super.setNavRollupKey(navRollupKeyString);
    }

    static void writeNu(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(NAV_ROLLUP_KEY_PARAM, query.getNavRollupKey(), buffer, encoding);
    }

    /**
     * Sets the key for the relevance ranking record search for a navigation 
     * query.
     * 
     * @param navRelRankERecRankKey
     *            the relevance ranking key.
     */
    public void setNrk(String navRelRankERecRankKey) throws UrlENEQueryParseException {
        if (navRelRankERecRankKey == null) {
            throw new UrlENEQueryParseException("No key specified for the Nrk parameter.");
        }

        // Only a single key is accepted here; any '|' is rejected because it would imply several
        // keys.
        int sep = navRelRankERecRankKey.indexOf('|');
        if (sep != -1) {
            throw new UrlENEQueryParseException(
                    "The use of '|' is not allowed. The Nrk parameter does not support multiple keys.");
        }

        // Nrk, Nrt, Nrr and Nrm all share one ERecRank. Whichever arrives first creates it, and
        // each later one fills its own field.
        ERecRank ranking = super.getNavRelRankERecRank();
        if (ranking == null) {
            ranking = new ERecRank();
            ranking.setKey(navRelRankERecRankKey);
            super.setNavRelRankERecRank(ranking);
        } else {
            // Each ranking field may be set only once, so a repeated Nrk makes the parse throw.
            if (ranking.getKey() != null) {
                throw new UrlENEQueryParseException(
                        "Attempting to set a key for relevance ranking record search while parsing the Nrk parameter but key already present.");
            } else {
                ranking.setKey(navRelRankERecRankKey);
                super.setNavRelRankERecRank(ranking);
            }
        }
    }

    /**
     * Sets the search terms for a relevance ranked record search for a navigation
     * query.
     * 
     * @param navRelRankERecRankTerms
     *            the search terms.
     */
    public void setNrt(String navRelRankERecRankTerms) throws UrlENEQueryParseException {
        if (navRelRankERecRankTerms == null) {
            throw new UrlENEQueryParseException("No terms specified for the Nrt parameter.");
        }

        int sep = navRelRankERecRankTerms.indexOf('|');
        if (sep != -1) {
            throw new UrlENEQueryParseException(
                    "The use of '|' is not allowed. The Nrt parameter does not support multiple sets of search terms.");
        }

        ERecRank ranking = super.getNavRelRankERecRank();
        if (ranking == null) {
            ranking = new ERecRank();
            ranking.setTerms(navRelRankERecRankTerms);
            super.setNavRelRankERecRank(ranking);
        } else {
            // The terms may be set only once per query.
            if (ranking.getTerms() != null) {
                throw new UrlENEQueryParseException(
                        "Attempting to set terms for relevance ranking record search while parsing the Nrt parameter but search terms already present.");
            } else {
                ranking.setTerms(navRelRankERecRankTerms);
                super.setNavRelRankERecRank(ranking);
            }
        }
    }

    /**
     * Set the URL String representation for an 'explicit' relevance ranking strategy 
     * for a navigation query.
     * 
     * @param navRelRankERecRankStrategy
     *            the string representation of the explicit relevance ranking strategy.
     */
    public void setNrr(String navRelRankERecRankStrategy) throws UrlENEQueryParseException {
        if (navRelRankERecRankStrategy == null) {
            throw new UrlENEQueryParseException(
                    "No relevance ranking strategy specified for the Nrr parameter.");
        }

        int sep = navRelRankERecRankStrategy.indexOf('|');
        if (sep != -1) {
            throw new UrlENEQueryParseException(
                    "The use of '|' is not allowed. The Nrr parameter does not support multiple relevance ranking strategies.");
        }

        ERecRank ranking = super.getNavRelRankERecRank();
        if (ranking == null) {
            ranking = new ERecRank();
            ranking.setStrategy(navRelRankERecRankStrategy);
            super.setNavRelRankERecRank(ranking);
        } else {
            // The strategy may be set only once per query.
            if (ranking.getStrategy() != null) {
                throw new UrlENEQueryParseException(
                        "Attempting to set relevance ranking strategy for record search while parsing the Nrr parameter but relevance ranking strategy already present.");
            } else {
                ranking.setStrategy(navRelRankERecRankStrategy);
                super.setNavRelRankERecRank(ranking);
            }
        }
    }

    /**
     * Set the match mode for an 'explicit' relevance ranking strategy 
     * for a navigation query.
     * 
     * @param navRelRankERecRankMatchMode
     *            the match mode for an 'explicit' relevance ranking strategy.
     */
    public void setNrm(String navRelRankERecRankMatchMode) throws UrlENEQueryParseException {
        if (navRelRankERecRankMatchMode == null) {
            throw new UrlENEQueryParseException(
                    "No relevance ranking match mode specified for the Nrm parameter.");
        }

        int sep = navRelRankERecRankMatchMode.indexOf('|');
        if (sep != -1) {
            throw new UrlENEQueryParseException(
                    "The use of '|' is not allowed. The Nrm parameter does not support multiple relevance ranking strategies.");
        }

        ERecRank ranking = super.getNavRelRankERecRank();
        if (ranking == null) {
            ranking = new ERecRank();
            ranking.setMatchMode(navRelRankERecRankMatchMode);
            super.setNavRelRankERecRank(ranking);
        } else {
            // The match mode may be set only once per query.
            if (ranking.getMatchMode() != null) {
                throw new UrlENEQueryParseException(
                        "Attempting to set relevance ranking strategy for record search while parsing the Nrr parameter but relevance ranking strategy already present.");
            } else {
                ranking.setMatchMode(navRelRankERecRankMatchMode);
                super.setNavRelRankERecRank(ranking);
            }
        }
    }

    /**
     * Write the relevance ranking set for an 'explicit' relevance ranking strategy 
     * for a navigation query.
     * 
     * @param query
     * @param buffer
     * @param encoding
     */
    static void writeNrtNrkNrrNrm(ENEQuery query, StringBuffer buffer, String encoding) {
        String nrk;
        String nrt;
        String nrr;
        String nrm;

        // Check if an explicit relevance ranking strategy has been specified
        if (query.getNavRelRankERecRank() != null) {

            ERecRank ranking = query.getNavRelRankERecRank();

            // Missing parts are written as empty values, so all four parameters always appear once
            // a ranking exists.
            nrk = ranking.getKey() == null ? "" : OptiBackend.urlEncode(ranking
                    .getKey(), encoding);

            nrt = ranking.getTerms() == null ? "" : OptiBackend.urlEncode(ranking
                    .getTerms(), encoding);

            nrr = ranking.getStrategy() == null ? "" : OptiBackend.urlEncode(ranking
                    .getStrategy(), encoding);

            nrm = ranking.getMatchMode() == null ? "" : OptiBackend.urlEncode(ranking
                    .getMatchMode(), encoding);

            buffer.append(NAV_RELRANK_EREC_RANK_KEY_PARAM);
            buffer.append("=");
            buffer.append(nrk);
            buffer.append("&");
            buffer.append(NAV_RELRANK_EREC_RANK_TERMS_PARAM);
            buffer.append("=");
            buffer.append(nrt);
            buffer.append("&");
            buffer.append(NAV_RELRANK_EREC_RANK_STRATEGY_PARAM);
            buffer.append("=");
            buffer.append(nrr);
            buffer.append("&");
            buffer.append(NAV_RELRANK_EREC_RANK_MATCHMODE_PARAM);
            buffer.append("=");
            buffer.append(nrm);
            buffer.append("&");
        } // Otherwise - check if a relevance ranking record search has been specified.
        else if (query.getNavRelRankERecSearch() != null) {

            ERecSearch search = query.getNavRelRankERecSearch();

            nrk = search.getKey() == null ? "" : OptiBackend.urlEncode(search.getKey(),
                    encoding);

            nrt = search.getTerms() == null ? "" : OptiBackend.urlEncode(search.getTerms(),
                    encoding);

            // The search options are written under the strategy parameter name Nrr.
            nrr = search.getOpts() == null ? "" : OptiBackend.urlEncode(search.getOpts(),
                    encoding);

            buffer.append(NAV_RELRANK_EREC_SEARCH_KEY_PARAM);
            buffer.append("=");
            buffer.append(nrk);
            buffer.append("&");
            buffer.append(NAV_RELRANK_EREC_SEARCH_TERMS_PARAM);
            buffer.append("=");
            buffer.append(nrt);
            buffer.append("&");
            buffer.append(NAV_RELRANK_EREC_SEARCH_STRATEGY_PARAM);
            buffer.append("=");
            buffer.append(nrr);
            buffer.append("&");
        }
    }

    /**
     * Set the key for one or more record search(es)
     * 
     * @param navERecSearchKeys
     *            the key(s) for the search(es) represented as one key or a string of keys
     *            delimited by a '|'
     */
    public void setNtk(String navERecSearchKeys) throws UrlENEQueryParseException {
        ERecSearchList searchList = super.getNavERecSearches();
        Iterator searchListIterator;

        // Parse the keys in a StringTokenizer
        StringTokenizer keyTokens = new StringTokenizer(navERecSearchKeys, "|");

        // The first of Ntk, Ntt or Ntx to arrive creates one search per '|' token. Later ones fill
        // the existing searches by position. For example, "Ntk=a|b&Ntt=x" gives two searches: the
        // first has key a and terms x, and the second has key b and no terms.
        if (searchList == null) { //i.e. No other search parameters yet, create one search per key
            searchList = new ERecSearchList();
            while (keyTokens.hasMoreTokens()) {
                String key = keyTokens.nextToken();
                ERecSearch search = new ERecSearch();
                search.setKey(key);
                searchList.add(search);
            }
            super.setNavERecSearches(searchList);
        } else { //i.e. Search attributes have arrived before the keys, ensure no key already specified
            searchListIterator = searchList.iterator();
            while (keyTokens.hasMoreTokens()) {
                String key = keyTokens.nextToken();
                // Tokens beyond the number of searches already created are dropped silently; no
                // new search is added for them.
                if (!searchListIterator.hasNext()) {
                    continue;
                } else {
                    ERecSearch search = (ERecSearch) searchListIterator.next();
                    // Setting a key twice on the same search fails, so a repeated Ntk parameter
                    // makes the parse throw.
                    if (search.getKey() != null) {
                        throw new UrlENEQueryParseException(
                                "Attempting to set a key for record search while parsing the Ntk parameter but key already present.");
                    } else {
                        search.setKey(key);
                    }
                }
            }
        }
    }

    /**
     * Set the term or terms for a record search
     * 
     * @param navERecSearchTerms
     *            the term(s) for the search(es) represented as one term or a string of
     *            terms delimited by a '|' character.
     */
    public void setNtt(String navERecSearchTerms) throws UrlENEQueryParseException {

        ERecSearchList searchList = super.getNavERecSearches();
        Iterator searchListIterator;

        // Parse the terms in a StringTokenizer
        StringTokenizer termTokens = new StringTokenizer(navERecSearchTerms, "|");

        // This has the same positional rule as setNtk. Whichever of the three search parameters
        // comes first fixes how many searches there are.
        if (searchList == null) { //i.e. No other search parameters yet, create one search per term
            searchList = new ERecSearchList();
            while (termTokens.hasMoreTokens()) {
                String term = termTokens.nextToken();
                ERecSearch search = new ERecSearch();
                search.setTerms(term);
                searchList.add(search);
            }
            super.setNavERecSearches(searchList);
        } else { //i.e. Search attributes have arrived before the terms, ensure no terms already specified
            searchListIterator = searchList.iterator();
            while (termTokens.hasMoreTokens()) {
                String term = termTokens.nextToken();
                if (!searchListIterator.hasNext()) {
                    continue;
                } else {
                    ERecSearch search = (ERecSearch) searchListIterator.next();
                    // A search that already has terms, for example from a repeated Ntt, makes the
                    // parse throw.
                    if (search.getTerms() != null) {
                        throw new UrlENEQueryParseException(
                                "Attempting to set search terms for record search while parsing the Ntt parameter but terms already present.");
                    } else {
                        search.setTerms(term);
                    }
                }
            }
        }
    }

    /**
     * Set the options for one or more record searches.
     * 
     * @param navERecSearchOpts
     *            the options for the search(es), delimited by a '|' character.
     */
    public void setNtx(String navERecSearchOpts) throws UrlENEQueryParseException {

        ERecSearchList searchList = super.getNavERecSearches();
        Iterator searchListIterator;

        // Parse the options in a StringTokenizer
        StringTokenizer optTokens = new StringTokenizer(navERecSearchOpts, "|");

        // This has the same positional rule as setNtk and setNtt, applied to the per-search
        // options.
        if (searchList == null) { //i.e. No other search parameters yet, create one search per option
            searchList = new ERecSearchList();
            while (optTokens.hasMoreTokens()) {
                String opt = optTokens.nextToken();
                ERecSearch search = new ERecSearch();
                search.setOpts(opt);
                searchList.add(search);
            }
            super.setNavERecSearches(searchList);
        } else { //i.e. Search attributes have arrived before the options, ensure no options already specified
            searchListIterator = searchList.iterator();
            while (optTokens.hasMoreTokens()) {
                String opt = optTokens.nextToken();
                if (!searchListIterator.hasNext()) {
                    continue;
                } else {
                    ERecSearch search = (ERecSearch) searchListIterator.next();
                    // A search that already has options, for example from a repeated Ntx, makes
                    // the parse throw.
                    if (search.getOpts() != null) {
                        throw new UrlENEQueryParseException(
                                "Attempting to set search opts for record search while parsing the Ntx parameter but opts already present.");
                    } else {
                        search.setOpts(opt);
                    }
                }
            }
        }
    }

    /**
     * Write a set of parameters for a record search.
     * 
     * @param query
     * @param buffer
     * @param encoding
     */
    static void writeNttNtk(ENEQuery query, StringBuffer buffer, String encoding) {

        ERecSearchList searchList = query.getNavERecSearches();
        ERecSearch search;
        String ntk, ntt, ntx;
        boolean ntxPresent = false;

        if (searchList == null) {
            return;
        }

        Iterator searchListIterator = searchList.iterator();
        StringBuffer ntkBuffer = new StringBuffer();
        StringBuffer nttBuffer = new StringBuffer();
        StringBuffer ntxBuffer = new StringBuffer();

        // The Ntk and Ntt names are written whenever a search list exists, even if every key or
        // term is null.
        buffer.append(NAV_EREC_SEARCH_KEYS_PARAM);
        buffer.append("=");

        while (searchListIterator.hasNext()) {
            search = (ERecSearch) searchListIterator.next();
            ntk = search.getKey();
            ntt = search.getTerms();
            ntx = search.getOpts();
            // Null keys, terms and options are skipped instead of written empty, so a search
            // missing a value does not take up a '|' slot.
            if (ntk != null) {
                if (ntkBuffer.length() > 0)
                    ntkBuffer.append("|");
                // Each value is URL encoded before it is joined, so a literal '|' inside a key
                // becomes %7C and is not read as a separator.
                ntkBuffer.append(OptiBackend.urlEncode(ntk, encoding));
            }
            if (ntt != null) {
                if (nttBuffer.length() > 0)
                    nttBuffer.append("|");
                nttBuffer.append(OptiBackend.urlEncode(ntt, encoding));
            }
            if (ntx != null) {
                if (ntxBuffer.length() > 0)
                    ntxBuffer.append("|");
                ntxBuffer.append(OptiBackend.urlEncode(ntx, encoding));
                ntxPresent = true;
            }
        }

        buffer.append(ntkBuffer);
        buffer.append("&");
        buffer.append(NAV_EREC_SEARCH_TERMS_PARAM);
        buffer.append("=");
        buffer.append(nttBuffer);
        buffer.append("&");

        // Now write the ntx parameter
        if (ntxPresent) {
            buffer.append(NAV_EREC_SEARCH_OPTS_PARAM);
            buffer.append("=");
            buffer.append(ntxBuffer);
            buffer.append("&");
        }
    }

    /**
     * Interpret value as a boolean
     * 
     * @param navERecSearchDidYouMean
     *            "0" or "1"
     */
    public void setNty(String navERecSearchDidYouMean) throws UrlENEQueryParseException {
        // Only exactly "0" or "1" is accepted. Null or any other text makes the parse throw.
        if ("0".equals(navERecSearchDidYouMean)) {
            super.setNavERecSearchDidYouMean(false);
        } else if ("1".equals(navERecSearchDidYouMean)) {
            super.setNavERecSearchDidYouMean(true);
        } else {
            throw new UrlENEQueryParseException("Did you mean parameter of record search was not a '0|1' value.");
        }
    }

    static void writeNty(ENEQuery query, StringBuffer buffer, String encoding) {
        // Only true is written, as "Nty=1", because false is the default.
        writeBoolean(NAV_EREC_SEARCH_DID_YOU_MEAN_PARAM, query.getNavERecSearchDidYouMean(), false,
                buffer, encoding);
    }

    /**
     * Interpret value as a boolean
     * 
     * @param navERecSearchComputePhrasings
     *            "0" or "1"
     */
    public void setNtpc(String navERecSearchComputePhrasings) throws UrlENEQueryParseException {
        // Only "0" or "1" is accepted. Any other value makes the parse throw.
        if (navERecSearchComputePhrasings.equals("0")) {
            super.setNavERecSearchComputeAlternativePhrasings(false);
        } else if (navERecSearchComputePhrasings.equals("1")) {
            super.setNavERecSearchComputeAlternativePhrasings(true);
        } else {
            throw new UrlENEQueryParseException("'Compute alternative phrasings' parameter of record search was not a '0|1' value.");
        }
    }

    static void writeNtpc(ENEQuery query, StringBuffer buffer, String encoding) {
        writeBoolean(NAV_EREC_SEARCH_PHRASING_COMPUTE_PARAM, query
                .getNavERecSearchComputeAlternativePhrasings(), false, buffer, encoding);
    }

    /**
     * Interpret value as a boolean
     * 
     * @param navERecSearchRewritePhrasing
     *            "0" or "1"
     */
    public void setNtpr(String navERecSearchRewritePhrasing) throws UrlENEQueryParseException {
        // Only "0" or "1" is accepted. Any other value makes the parse throw.
        if (navERecSearchRewritePhrasing.equals("0")) {
            super.setNavERecSearchRewriteQueryWithAnAlternativePhrasing(false);
        } else if (navERecSearchRewritePhrasing.equals("1")) {
            super.setNavERecSearchRewriteQueryWithAnAlternativePhrasing(true);
        } else {
            throw new UrlENEQueryParseException("'Rewrite query to an alternative phrasing'  parameter of record search was not a '0|1' value.");
        }
    }

    static void writeNtpr(ENEQuery query, StringBuffer buffer, String encoding) {
        writeBoolean(NAV_EREC_SEARCH_PHRASING_REWRITE_PARAM, query
                .getNavERecSearchRewriteQueryWithAnAlternativePhrasing(), false, buffer, encoding);
    }

    /**
     * Sets the global options for the navigation query.
     * 
     * @param navOpts
     *            the string of global options to be set.
     */
    public void setNx(String navOpts) {
        super.setNavOpts(navOpts);
    }

    static void writeNx(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(NAV_OPTS_PARAM, query.getNavOpts(), buffer, encoding);
    }

    /**
     * Sets the list of query range filters.
     * 
     * @param navRangeFilters
     *            the list of range filters.
     */
    public void setNf(String navRangeFilters) throws UrlENEQueryParseException {
        StringTokenizer filterTokens = new StringTokenizer(navRangeFilters, "|");
        RangeFilterList rangeFilterList = new RangeFilterList();
        String rangeFilterProperty = null;

        // Tokens are paired as property|expression. For example, "price|BTWN 1 5|size|GT 3" gives
        // two filters, each rebuilt as "property|expression".
        while (filterTokens.hasMoreTokens()) {
            String filterPart = filterTokens.nextToken();
            if (rangeFilterProperty == null) {
                rangeFilterProperty = filterPart;
            } else {
                RangeFilter rangeFilter = new RangeFilter(rangeFilterProperty + "|" + filterPart);

                rangeFilterList.add(rangeFilter);
                rangeFilterProperty = null;
            }
        }

        // An input with no complete pair throws. A leftover property with no expression (an odd
        // token count) also throws rather than being dropped.
        if (rangeFilterList.size() == 0) {
            throw new UrlENEQueryParseException("Unable to parse record filter parameter.");
        } else if (rangeFilterProperty != null) {
            throw new UrlENEQueryParseException(
                    "Malformed record filter parameter. Mismatched number of '|' characters");
        } else {
            super.setNavRangeFilters(rangeFilterList);
        }
    }

    static void writeNf(ENEQuery query, StringBuffer buffer, String encoding) {
        RangeFilterList filters;
        RangeFilter rangeFilter;

        filters = query.getNavRangeFilters();
        if (filters == null) {
            return;
        }

        boolean first = true;
        for (int i = 0; i < filters.size(); i++) {
            // Filters are joined with '|', which gives the same flat token stream that setNf pairs
            // back up.
            rangeFilter = (RangeFilter) filters.get(i);
            if (first) {
                buffer.append(NAV_RANGE_FILTERS_PARAM);
                buffer.append("=");
                first = false;
            } else {
                buffer.append("|");
            }
            buffer.append(rangeFilter.toString());
        }
        buffer.append('&');
    }

    /**
     * Sets an expression that a record must satisfy for it to be matched.
     * 
     * @param aRecordFilter
     *            the expression for disambiguating records matching the query
     *            term.
     */
    public void setNr(String aRecordFilter) throws UrlENEQueryParseException {
        super.setNavRecordFilter(aRecordFilter);
    }

    static void writeNr(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(NAV_RECORD_FILTER_PARAM, query.getNavRecordFilter(), buffer, encoding);
    }

    /**
     * Sets an expression that references a registered structure filter for a 
     * navigation record.
     * 
     * @param aRecordStructureExpr
     *            the structure filter expression.
     */
    public void setNrs(String aRecordStructureExpr) throws UrlENEQueryParseException {
        super.setNavRecordStructureExpr(aRecordStructureExpr);
    }

    static void writeNrs(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(NAV_RECORD_STRUCTURE_EXPR_PARAM, query.getNavRecordStructureExpr(), buffer,
                encoding);
    }

    public void setNk(String navKeyProperties) throws UrlENEQueryParseException {
        super.setNavKeyProperties(navKeyProperties);
    }

    static void writeNk(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(NAV_KEY_PROPERTIES_PARAM, query.getNavKeyProperties(), buffer, encoding);
    }

    public void setA(String aggrERecSpec) {
        super.setAggrERecSpec(aggrERecSpec);
    }

    static void writeA(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(AGGR_EREC_PARAM, query.getAggrERecSpec(), buffer, encoding);
    }

    public void setAn(String aggrERecNavDescriptors) throws UrlENEQueryParseException {
        DimValIdList ids = null;
        try {
            ids = new DimValIdList(aggrERecNavDescriptors);
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
        super.setAggrERecNavDescriptors(ids);
    }

    static void writeAn(ENEQuery query, StringBuffer buffer, String encoding) {
        writeValIdList(AGGR_EREC_NAV_DESCRIPTORS_PARAM, query.getAggrERecNavDescriptors(), buffer,
                encoding);
    }

    public void setAf(String aggrERecNavRangeFilters) throws UrlENEQueryParseException {
        StringTokenizer filterTokens = new StringTokenizer(aggrERecNavRangeFilters, "|");
        RangeFilterList rangeFilterList = new RangeFilterList();
        String rangeFilterProperty = null;

        // This uses the same property|expression pairing and odd-count rule as setNf, applied to
        // aggregated records.
        while (filterTokens.hasMoreTokens()) {
            String filterPart = filterTokens.nextToken();
            if (rangeFilterProperty == null) {
                rangeFilterProperty = filterPart;
            } else {
                RangeFilter rangeFilter = new RangeFilter(rangeFilterProperty + "|" + filterPart);

                rangeFilterList.add(rangeFilter);
                rangeFilterProperty = null;
            }
        }

        if (rangeFilterList.size() == 0) {
            throw new UrlENEQueryParseException("Unable to parse record filter parameter.");
        } else if (rangeFilterProperty != null) {
            throw new UrlENEQueryParseException(
                    "Malformed record filter parameter. Mismatched number of '|' characters");
        } else {
            super.setAggrERecNavRangeFilters(rangeFilterList);
        }
    }

    static void writeAf(ENEQuery query, StringBuffer buffer, String encoding) {
        RangeFilterList filters;
        RangeFilter rangeFilter;

        filters = query.getAggrERecNavRangeFilters();
        if (filters == null) {
            return;
        }

        boolean first = true;
        for (int i = 0; i < filters.size(); i++) {
            rangeFilter = (RangeFilter) filters.get(i);
            if (first) {
                buffer.append(AGGR_EREC_NAV_RANGE_FILTERS_PARAM);
                buffer.append("=");
                first = false;
            } else {
                buffer.append("|");
            }
            buffer.append(rangeFilter.toString());
        }
        buffer.append('&');
    }

    public void setAr(String aggrERecNavRecordFilter) throws UrlENEQueryParseException {
        super.setAggrERecNavRecordFilter(aggrERecNavRecordFilter);
    }

    static void writeAr(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(AGGR_EREC_NAV_RECORD_FILTER_PARAM, query.getAggrERecNavRecordFilter(), buffer,
                encoding);
    }

    public void setArs(String aggrERecStructureExpr) throws UrlENEQueryParseException {
        super.setAggrERecStructureExpr(aggrERecStructureExpr);
    }

    static void writeArs(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(AGGR_EREC_STRUCTURE_EXPR_PARAM, query.getAggrERecStructureExpr(), buffer,
                encoding);
    }

    public void setAu(String aggrERecRollupKey) {
        super.setAggrERecRollupKey(aggrERecRollupKey);
    }

    static void writeAu(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(AGGR_EREC_ROLLUP_KEY_PARAM, query.getAggrERecRollupKey(), buffer, encoding);
    }

    public void setAs(String aggrERecSortKeys) {
        super.setAggrERecActiveSortKeys(parseSortKeyList(aggrERecSortKeys));
    }

    static void writeAs(ENEQuery query, StringBuffer buffer, String encoding) {
        ERecSortKeyList sortKeys = query.getAggrERecActiveSortKeys();
        if (sortKeys == null || sortKeys.size() < 1) {
            return;
        }

        String aggrERecSortKeys = formatSortKeys(sortKeys);
        writeString(AGGR_EREC_SORT_KEY_PARAM, aggrERecSortKeys, buffer, encoding);
    }

    public void setD(String dimSearchTerms) {
        super.setDimSearchTerms(dimSearchTerms);
    }

    static void writeD(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(DIM_SEARCH_TERMS_PARAM, query.getDimSearchTerms(), buffer, encoding);
    }

    public void setDn(String dimSearchNavDescriptors) throws UrlENEQueryParseException {
        DimValIdList ids = null;
        try {
            ids = new DimValIdList(dimSearchNavDescriptors);
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
        super.setDimSearchNavDescriptors(ids);
    }

    static void writeDn(ENEQuery query, StringBuffer buffer, String encoding) {
        writeValIdList(DIM_SEARCH_NAV_DESCRIPTORS_PARAM, query.getDimSearchNavDescriptors(),
                buffer, encoding);
    }

    public void setDf(String dimSearchNavRangeFilters) throws UrlENEQueryParseException {
        StringTokenizer filterTokens = new StringTokenizer(dimSearchNavRangeFilters, "|");
        RangeFilterList rangeFilterList = new RangeFilterList();
        String rangeFilterProperty = null;

        // This uses the same property|expression pairing and odd-count rule as setNf, applied to
        // dimension search.
        while (filterTokens.hasMoreTokens()) {
            String filterPart = filterTokens.nextToken();
            if (rangeFilterProperty == null) {
                rangeFilterProperty = filterPart;
            } else {
                RangeFilter rangeFilter = new RangeFilter(rangeFilterProperty + "|" + filterPart);

                rangeFilterList.add(rangeFilter);
                rangeFilterProperty = null;
            }
        }

        if (rangeFilterList.size() == 0) {
            throw new UrlENEQueryParseException("Unable to parse record filter parameter.");
        } else if (rangeFilterProperty != null) {
            throw new UrlENEQueryParseException(
                    "Malformed record filter parameter. Mismatched number of '|' characters");
        } else {
            super.setDimSearchNavRangeFilters(rangeFilterList);
        }
    }

    static void writeDf(ENEQuery query, StringBuffer buffer, String encoding) {
        RangeFilterList filters;
        RangeFilter rangeFilter;

        filters = query.getDimSearchNavRangeFilters();
        if (filters == null) {
            return;
        }

        boolean first = true;
        for (int i = 0; i < filters.size(); i++) {
            rangeFilter = (RangeFilter) filters.get(i);
            if (first) {
                buffer.append(DIM_SEARCH_NAV_RANGE_FILTERS_PARAM);
                buffer.append("=");
                first = false;
            } else {
                buffer.append("|");
            }
            buffer.append(rangeFilter.toString());
        }
        buffer.append('&');
    }

    public void setDr(String dimSearchNavRecordFilter) throws UrlENEQueryParseException {
        super.setDimSearchNavRecordFilter(dimSearchNavRecordFilter);
    }

    static void writeDr(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(DIM_SEARCH_NAV_RECORD_FILTER_PARAM, query.getDimSearchNavRecordFilter(),
                buffer, encoding);
    }

    public void setDrc(String dimSearchRefinementConfigs) throws UrlENEQueryParseException {
        DimSearchRefinementConfigList configs = new DimSearchRefinementConfigList();
        configs.parse(dimSearchRefinementConfigs);

        super.setDimSearchRefinementConfigs(configs);
    }

    static void writeDrc(ENEQuery query, StringBuffer buffer, String encoding) {
        DimSearchRefinementConfigList configs;

        configs = query.getDimSearchRefinementConfigs();
        // The list's toString, which holds the global config too, is appended as is, without URL
        // encoding.
        String drc = configs == null ? "" : configs.toString();
        if (drc.length() > 0) {
            buffer.append(DIM_SEARCH_REFINEMENT_CONFIGS_PARAM);
            buffer.append("=");
            buffer.append(drc);
            buffer.append("&");
        }
    }

    public void setDrs(String dimSearchNavRecordStructureExpr) throws UrlENEQueryParseException {
        super.setDimSearchNavRecordStructureExpr(dimSearchNavRecordStructureExpr);
    }

    static void writeDrs(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(DIM_SEARCH_NAV_RECORD_STRUCTURE_EXPR_PARAM, query
                .getDimSearchNavRecordStructureExpr(), buffer, encoding);
    }

    public void setDp(String dimSearchNumDimValues) throws UrlENEQueryParseException {
        int count = 0;
        try {
            count = Integer.parseInt(dimSearchNumDimValues);
            super.setDimSearchNumDimValues(count);
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
    }

    static void writeDp(ENEQuery query, StringBuffer buffer, String encoding) {
        // -1 is the default for the number of dimension values, so it is omitted.
        writeInt(DIM_SEARCH_NUM_DIM_VALUES_PARAM, query.getDimSearchNumDimValues(),
                DIM_SEARCH_ALL_DIM_VALUES, buffer, encoding);
    }

    public void setDi(String dimSearchDimensions) throws UrlENEQueryParseException {
        DimValIdList ids = null;
        try {
            ids = new DimValIdList(dimSearchDimensions);
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
        if (ids != null) {
            super.setDimSearchDimensions(ids);
        }
    }

    static void writeDi(ENEQuery query, StringBuffer buffer, String encoding) {
        writeValIdList(DIM_SEARCH_DIMENSIONS_PARAM, query.getDimSearchDimensions(), buffer,
                encoding);
    }

    public void setDo(String dimSearchResultsOffset) throws UrlENEQueryParseException {
        long offset = 0l;
        try {
            offset = Long.parseLong(dimSearchResultsOffset);
            super.setDimSearchResultsOffset(offset);
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
    }

    static void writeDo(ENEQuery query, StringBuffer buffer, String encoding) {
        // A dimension search offset of 0 is the default and is not written.
        writeLong(DIM_SEARCH_RESULTS_OFFSET_PARAM, query.getDimSearchResultsOffset(),
                DEFAULT_DIM_SEARCH_RESULTS_OFFSET, buffer, encoding);
    }

    public void setDu(String dimSearchRollupKey) {
        super.setDimSearchRollupKey(dimSearchRollupKey);
    }

    static void writeDu(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(DIM_SEARCH_ROLLUP_KEY_PARAM, query.getDimSearchRollupKey(), buffer, encoding);
    }

    public void setDx(String dimSearchOpts) {
        super.setDimSearchOpts(dimSearchOpts);
    }

    static void writeDx(ENEQuery query, StringBuffer buffer, String encoding) {
        writeString(DIM_SEARCH_OPTS_PARAM, query.getDimSearchOpts(), buffer, encoding);
    }

    public void setDk(String dimrankresults) throws UrlENEQueryParseException {
        boolean dk = false;
        try {
            // Any integer other than 1 means false, so "2" turns ranking off rather than failing.
            // Non-numeric text throws.
            int dkInt = Integer.parseInt(dimrankresults);
            if (dkInt == 1) {
                dk = true;
            } else {
                dk = false;
            }
        } catch (NumberFormatException e) {
            throw new UrlENEQueryParseException(e.toString());
        }
        super.setDimSearchRankResults(dk);
    }

    static void writeDk(ENEQuery query, StringBuffer buffer, String encoding) {
        writeBoolean(DIM_SEARCH_RANK_RESULTS_PARAM, query.getDimSearchRankResults(), false, buffer,
                encoding);
    }

    public String toString() {
        // toString gives the UTF-8 query string form of this query.
        return toQueryString(this);
    }

    /**
     * Serialize an ENEQuery as a url query string, url encoding user data
     * as UTF-8.
     * 
     * @return string representation of the query
     * @see #toString
     */
    public static String toQueryString(ENEQuery q) {
        // User data is encoded as UTF-8 here.
        return toQueryString(q, "UTF-8");
    }

    /**
     * Serialize an ENEQuery as a url query string.
     * 
     * @param encoding
     *            character encoding to use when url encoding user data
     * @return string representation of the query
     * @see #toString
     */
    public static String toQueryString(ENEQuery q, String encoding) {
        // Parameters are written in a fixed order. Each writer adds a trailing '&' only when it
        // writes something.
        StringBuffer sb = new StringBuffer();

        writeN(q, sb, encoding);
        writeNo(q, sb, encoding);
        writeNao(q, sb, encoding);
        writeNa(q, sb, encoding);
        writeNe(q, sb, encoding);
        writeNmpt(q, sb, encoding);
        writeNmrf(q, sb, encoding);
        writeNp(q, sb, encoding);
        writeNs(q, sb, encoding);
        writeNso(q, sb, encoding);
        writeNrc(q, sb, encoding);
        writeNrcs(q, sb, encoding);
        writeNdr(q, sb, encoding);
        writeNu(q, sb, encoding);
        writeNx(q, sb, encoding);
        writeNttNtk(q, sb, encoding);
        writeNty(q, sb, encoding);
        writeNtpc(q, sb, encoding);
        writeNtpr(q, sb, encoding);
        writeNrtNrkNrrNrm(q, sb, encoding);
        writeNf(q, sb, encoding);
        writeNk(q, sb, encoding);
        writeNr(q, sb, encoding);
        writeNrs(q, sb, encoding);

        writeR(q, sb, encoding);

        writeA(q, sb, encoding);
        writeAn(q, sb, encoding);
        writeAf(q, sb, encoding);
        writeAr(q, sb, encoding);
        writeArs(q, sb, encoding);
        writeAu(q, sb, encoding);
        writeAs(q, sb, encoding);

        writeD(q, sb, encoding);
        writeDn(q, sb, encoding);
        writeDf(q, sb, encoding);
        writeDp(q, sb, encoding);
        writeDi(q, sb, encoding);
        writeDo(q, sb, encoding);
        writeDk(q, sb, encoding);
        writeDu(q, sb, encoding);
        writeDx(q, sb, encoding);
        writeDr(q, sb, encoding);
        writeDrc(q, sb, encoding);
        writeDrs(q, sb, encoding);

        // The session and query ids are written last and only when they are present.
        writeSessionID(q, sb, encoding);
        writeQueryID(q, sb, encoding);

        // remove extra '&' if any
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == '&') {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Write a dimension value id list into an URL.
     * 
     * @param param
     *            the parameter name
     * @param val
     *            the id list
     * @param buffer
     *            output buffer for data
     * @param encoding
     *            which charset to use when url escaping data
     */
    static void writeValIdList(String param, DimValIdList val, StringBuffer buffer, String encoding) {
        // A null list writes nothing. Otherwise the list's toString is URL encoded as a single
        // value.
        if (val == null) {
            return;
        }
        buffer.append(param);
        buffer.append("=");
        buffer.append(OptiBackend.urlEncode(val.toString(), encoding));
        buffer.append("&");
    }

    /**
     * Writes a record id list to the buffer, url encoding it.
     * 
     * @param param
     *            the parameter name
     * @param val
     *            the record id list
     * @param buffer
     *            the output buffer the reference should be added to
     * @param encoding
     *            the encoding
     */
    static void writeRecIdList(String param, ERecIdList val, StringBuffer buffer, String encoding) {
        // A null record id list writes nothing. Otherwise its toString is URL encoded.
        if (val == null) {
            return;
        }

        buffer.append(param);
        buffer.append("=");
        buffer.append(OptiBackend.urlEncode(val.toString(), encoding));
        buffer.append("&");
    }

    /**
     * writes a string
     * 
     * @param param
     *            the parameter for the string value
     * @param val
     *            the parameter value as a string
     * @param buffer
     *            the output buffer the reference should be added to
     * @param encoding
     *            the encoding
     */
    static void writeString(String param, String val, StringBuffer buffer, String encoding) {
        // A null value writes nothing, while an empty string is written as "param=".
        if (val == null) {
            return;
        }
        buffer.append(param);
        buffer.append("=");
        buffer.append(OptiBackend.urlEncode(val, encoding));
        buffer.append("&");
    }

    /**
     * Write a long value into a URL query string. The value
     * is omitted if it is the same as dfltVal
     * 
     * @param param
     *            parameter under which the value should be submitted
     * @param val
     *            the long value
     * @param dfltVal
     *            the default value, for which nothing is submitted
     * @param buffer
     *            output buffer for data
     * @param encoding
     *            which charset to use when url escaping data
     */
    static void writeLong(String param, long val, long dfltVal, StringBuffer buffer, String encoding) {
        // The number is written as decimal digits, which need no escaping, so the encoding is not
        // used.
        if (val == dfltVal) {
            return;
        }

        buffer.append(param);
        buffer.append("=");
        buffer.append(val);
        buffer.append("&");
    }

    /**
     * Write an int value into a URL query string. The value
     * is omitted if it is the same as dfltVal
     * 
     * @param param
     *            parameter under which the value should be submitted
     * @param val
     *            the int value
     * @param dfltVal
     *            the default value, for which nothing is submitted
     * @param buffer
     *            output buffer for data
     * @param encoding
     *            which charset to use when url escaping data
     */
    static void writeInt(String param, int val, int dfltVal, StringBuffer buffer, String encoding) {
        // The int is written as decimal digits, so the encoding is not used.
        if (val == dfltVal) {
            return;
        }

        buffer.append(param);
        buffer.append("=");
        buffer.append(val);
        buffer.append("&");
    }

    /**
     * Write a boolean value into a URL query string as 0 or 1.
     * 
     * @param param
     *            parameter under which the value should be submitted
     * @param val
     *            the boolean value
     * @param dfltVal
     *            the default value, for which nothing is submitted
     * @param buffer
     *            output buffer for data
     * @param encoding
     *            which charset to use when url escaping data
     */
    static void writeBoolean(String param, boolean val, boolean dfltVal, StringBuffer buffer,
            String encoding) {
        // The value is written as 1 or 0, matching what the boolean setters accept.
        if (val == dfltVal) {
            return;
        }

        buffer.append(param);
        buffer.append("=");
        if (val) {
            buffer.append(1);
        } else {
            buffer.append(0);
        }
        buffer.append("&");
    }

    static private final char hex_offset_0 = '0';

    /**
     * The offset is chosen so that 'A' maps to 10 when it is subtracted; hex_offset_a does the
     * same for lower case.
     */
    static private final char hex_offset_A = 'A' - 10;

    static private final char hex_offset_a = 'a' - 10;

    static private final String hex_digits = "0123456789ABCDEFabcdef";

    /**
     * Unescape a URL encoded buffer. This does the % conversion, no more no
     * less. A '%' that is not followed by two hex digits is a parse error.
     */
    static String urlDecode(String in, String encoding) throws UrlENEQueryParseException {
        // Each input char yields at most one byte, because a three-char %XX escape shrinks to one
        // byte, so the input length is always enough. For example, "a%20b" is 5 chars and decodes
        // to 3 bytes; j tracks how many bytes are actually used.
        byte[] urlbytes = new byte[in.length()];
        int j = 0;
        char[] ca = in.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            switch (ca[i]) {
            case '+':
                urlbytes[j++] = ' ';
                break;
            case '%':
                if (i + 2 >= ca.length || hex_digits.indexOf(ca[i + 1]) < 0
                        || hex_digits.indexOf(ca[i + 2]) < 0) {
                    throw new UrlENEQueryParseException("Invalid escape sequence in \"" + in + '"');
                }
                char c = ca[i + 1];
                // This turns one hex digit into its value by subtracting the offset for its range:
                // '7' - '0' = 7, 'C' - ('A' - 10) = 12, and 'c' - ('a' - 10) = 12. For example,
                // "%4F" gives 4 * 16 + 15 = 79.
                int a = (c < 'A') ? (c - hex_offset_0) : ((c < 'a') ? (c - hex_offset_A)
                        : (c - hex_offset_a));
                // The first digit is the high nibble, so it is scaled by 16 before the second
                // digit is added.
                a *= 16;
                c = ca[i + 2];
                a += (c < 'A') ? (c - hex_offset_0) : ((c < 'a') ? (c - hex_offset_A)
                        : (c - hex_offset_a));
                // This skips the two hex digits just consumed. The loop's own increment then moves
                // past them to the next char.
                i += 2;
                // Escaped values are stored as raw bytes and decoded together later. This lets a
                // multi-byte sequence such as two %XX escapes form a single character in the
                // target encoding.
                urlbytes[j++] = (byte) a;
                break;
            default:
                // A char above 0x7f cannot go into one byte without dropping its high bits, so an
                // unescaped non-ASCII char is rejected rather than changed silently.
                if (ca[i] > 0x7f) { // information could be lost
                    throw new InternalException("No support for 8-bit urls");
                } else {
                    urlbytes[j++] = (byte) ca[i];
                }
                break;
            }
        }

        try {
            // Only the first j bytes are filled, so only they are decoded, using the charset
            // passed in.
            return new String(urlbytes, 0, j, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new InternalException(
                    "Java runtime environment does not seem to support the encoding type "
                            + encoding);
        }
    }
}
