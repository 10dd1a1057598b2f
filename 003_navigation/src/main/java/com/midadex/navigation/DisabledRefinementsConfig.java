package com.midadex.navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The configuration of disabled refinements for a navigation query: the
 * refinements that the query's filters rule out, computed against a base
 * navigation state. The base keeps the descriptors of the included
 * dimensions, and, as set here, the query's text searches, its EQL filter and
 * its range filters. Everything else is left out of the base.
 *
 * <p>
 * The URL parameter name that is associated with this class is Ndr, as
 * key/value pairs joined by '+', for example
 * <code>basenavdim+10+basenavdim+20+basetextsearch+true+baseeqlfilter+false+baserangefilter+false</code>.
 * </p>
 */
public class DisabledRefinementsConfig {

    private List includedDimensionIds;
    private boolean textSearchesInBase;
    private boolean eqlFilterInBase;
    private boolean rangeFiltersInBase;

    /**
     * Creates a configuration with no included dimensions, and neither text
     * searches, EQL filter nor range filters in the base.
     */
    public DisabledRefinementsConfig() {
        includedDimensionIds = new ArrayList();
        textSearchesInBase = false;
        eqlFilterInBase = false;
        rangeFiltersInBase = false;
    }

    /**
     * Includes a dimension in the base navigation state.
     *
     * @param dimensionId the id of the dimension.
     */
    public void addIncludedDimensionId(long dimensionId) {
        includedDimensionIds.add(Long.valueOf(dimensionId));
    }

    /**
     * @return the ids (Long) of the dimensions included in the base, in the
     * order in which they were added; the list cannot be changed.
     */
    public List getIncludedDimensionIds() {
        // This is a read-only view of the stored list, so ids added later still show through it.
        return Collections.unmodifiableList(includedDimensionIds);
    }

    public void setTextSearchesInBase(boolean value) {
        textSearchesInBase = value;
    }

    /**
     * @return whether the query's text searches are kept in the base.
     */
    public boolean getTextSearchesInBase() {
        return textSearchesInBase;
    }

    public void setEQLFilterInBase(boolean value) {
        eqlFilterInBase = value;
    }

    /**
     * @return whether the query's EQL filter is kept in the base.
     */
    public boolean getEQLFilterInBase() {
        return eqlFilterInBase;
    }

    public void setRangeFiltersInBase(boolean value) {
        rangeFiltersInBase = value;
    }

    /**
     * @return whether the query's range filters are kept in the base.
     */
    public boolean getRangeFiltersInBase() {
        return rangeFiltersInBase;
    }

    /**
     * Returns the URL representation that parse reads back: a basenavdim pair
     * per included dimension, then the three flags.
     */
    public String toString() {
        // For example, ids 10 and 20 with only text searches on give
        // "basenavdim+10+basenavdim+20+basetextsearch+true+baseeqlfilter+false+baserangefilter+false".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < includedDimensionIds.size(); i++) {
            sb.append("basenavdim+").append(includedDimensionIds.get(i)).append("+");
        }
        // The three flags are always written, even when false, so the output never is empty and
        // parse accepts it.
        sb.append("basetextsearch+" + (textSearchesInBase ? "true" : "false"));
        sb.append("+baseeqlfilter+" + (eqlFilterInBase ? "true" : "false"));
        sb.append("+baserangefilter+" + (rangeFiltersInBase ? "true" : "false"));
        return sb.toString();
    }

    /**
     * Parses the URL-decoded value of the Ndr parameter: space-separated
     * key/value pairs. basenavdim may be repeated; each flag may be given
     * once, and a flag not given keeps its default, false.
     *
     * @param ndrStr the value of the Ndr parameter
     * @return the configuration
     * @throws UrlENEQueryParseException if the string is empty, has an odd
     * number of tokens, an unknown or repeated key, or a bad value.
     */
    public static DisabledRefinementsConfig parse(String ndrStr) throws UrlENEQueryParseException {
        // Tokens split on spaces, while toString joins with '+'. URL form decoding turns '+' into
        // a space, so a decoded toString output parses back.
        StringTokenizer tokenizer = new StringTokenizer(ndrStr, " ");
        // An empty or all-space string has zero tokens and is rejected. An odd count is also
        // rejected because every key needs a value, so nextToken below never runs out.
        if (tokenizer.countTokens() % 2 != 0 || !tokenizer.hasMoreTokens()) {
            throw new UrlENEQueryParseException("Invalid key value pairs in string: \"" + ndrStr + '"');
        }

        DisabledRefinementsConfig config = new DisabledRefinementsConfig();
        boolean gotTextSearch = false;
        boolean gotEqlFilter = false;
        boolean gotRangeFilter = false;
        while (tokenizer.hasMoreTokens()) {
            String key = tokenizer.nextToken();
            String value = tokenizer.nextToken();
            // basenavdim may repeat, and duplicate ids are kept.
            if ("basenavdim".equals(key)) {
                try {
                    config.addIncludedDimensionId(Long.parseLong(value));
                } catch (NumberFormatException ex) {
                    // A value such as "1.5" or "abc" fails Long.parseLong and is reported through
                    // the parse exception instead.
                    throw new UrlENEQueryParseException(ex.toString());
                }
            } else if ("basetextsearch".equals(key) && !gotTextSearch) {
                config.setTextSearchesInBase(parseBoolean(key, value));
                gotTextSearch = true;
            } else if ("baseeqlfilter".equals(key) && !gotEqlFilter) {
                config.setEQLFilterInBase(parseBoolean(key, value));
                gotEqlFilter = true;
            } else if ("baserangefilter".equals(key) && !gotRangeFilter) {
                config.setRangeFiltersInBase(parseBoolean(key, value));
                gotRangeFilter = true;
            } else {
                throw new UrlENEQueryParseException("Invalid or duplicated param key: \"" + key
                                                    + "\" found in parameter Ndr");
            }
        }
        return config;
    }

    private static boolean parseBoolean(String key, String value) throws UrlENEQueryParseException {
        // Only lowercase "true" and "false" are accepted, so "TRUE" or "yes" throw instead of
        // quietly meaning false.
        if ("true".equals(value) || "false".equals(value)) {
            return "true".equals(value);
        }
        throw new UrlENEQueryParseException("Invalid argument: \"" + value + '"'
                                            + " passed to '" + key + "'");
    }
}
