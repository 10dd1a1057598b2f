/*
 * Describes how refinements under one dimension value are set up: whether they are exposed, plus
 * three-state dynamic ranking, dynamic rank order and an optional dynamic refinement count, on top
 * of the base class's id, show-counts and synonyms settings. The static parse method turns one
 * space-separated key/value string into an instance by sending each key to a private or inherited
 * parse helper, which checks the value and calls the matching setter. toString writes all settings
 * back with '+' separators.
 */
package com.midadex.navigation;

import java.util.StringTokenizer;

public class RefinementConfig extends RefinementConfigBase {
    /**
     * Holds ENABLED, DISABLED or DEFAULT; only the constructor, the three setters and
     * parseDynamicRanking write it, so exactly one of the three is-methods is true.
     */
    private int dynamicRanking;
    /**
     * Empty means the default count; parseDynamicRefinementCount only stores counts of zero or
     * more, while setDynamicRefinementCount takes any OptionalInt as given.
     */
    private OptionalInt dynamicRefinementCount;
    private int dynamicRankOrder;
    private boolean exposed;

    /**
     * DYNAMIC and ENABLED share 1 and STATIC and DISABLED share 0, which does no harm because each
     * pair is compared against a different field; DEFAULT is the starting value of both.
     */
    private static final int DYNAMIC = 1;
    private static final int STATIC = 0;
    private static final int ENABLED = 1;
    private static final int DISABLED = 0;
    private static final int DEFAULT = -1;

    /**
     * A new config is exposed, with ranking, rank order and count at their defaults and the base
     * flags left empty.
     */
    public RefinementConfig(long dimValId) {
        super(dimValId);
        exposed = true;
        dynamicRanking = DEFAULT;
        dynamicRefinementCount = new OptionalInt();
        dynamicRankOrder = DEFAULT;
    }

    public boolean isDynamicRankingEnabled() {
        return dynamicRanking == ENABLED;
    }

    public boolean isDynamicRankingDisabled() {
        return dynamicRanking == DISABLED;
    }

    public boolean isDynamicRankingDefault() {
        return dynamicRanking == DEFAULT;
    }

    public boolean isDynamicRankOrderStatic() {
        return dynamicRankOrder == STATIC;
    }


    public boolean isDynamicRankOrderDynamic() {
        return dynamicRankOrder == DYNAMIC;
    }


    public boolean isDynamicRankOrderDefault() {
        return dynamicRankOrder == DEFAULT;
    }

    public OptionalInt getDynamicRefinementCount() {
        return dynamicRefinementCount;
    }

    public boolean isExposed() {
        return exposed;
    }

    public void setDynamicRankingEnabled() {
        dynamicRanking = ENABLED;
    }

    public void setDynamicRankingDisabled() {
        dynamicRanking = DISABLED;
    }

    public void setDynamicRankingDefault() {
        dynamicRanking = DEFAULT;
    }

    public void setDynamicRankOrderStatic() {
        dynamicRankOrder = STATIC;

    }

    public void setDynamicRankOrderDynamic() {
        dynamicRankOrder = DYNAMIC;

    }

    public void setDynamicRankOrderDefault() {
        dynamicRankOrder = DEFAULT;
    }

    public void setDynamicRefinementCount(OptionalInt value) {
        dynamicRefinementCount = value;

    }

    public void setExposed(boolean value) {
        exposed = value;
    }

    /**
     * Example: id 5 with all defaults gives
     * "id+5+exposed+true+dynrank+default+dyncount+default+dynorder+default", and a count of 3
     * prints "dyncount+3" instead. Unlike the base flags, every field here is always written.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append("+exposed+" + (exposed ? "true" : "false"));

        if (dynamicRanking == ENABLED) {
            sb.append("+dynrank+enabled");
        } else if (dynamicRanking == DISABLED) {
            sb.append("+dynrank+disabled");
        } else if (dynamicRanking == DEFAULT) {
            sb.append("+dynrank+default");
        }

        if (!dynamicRefinementCount.isEmpty()) {
            sb.append("+dyncount+" + dynamicRefinementCount.getInt());
        } else {
            sb.append("+dyncount+default");
        }

        if (dynamicRankOrder == STATIC) {
            sb.append("+dynorder+static");
        } else if (dynamicRankOrder == DYNAMIC) {
            sb.append("+dynorder+dynamic");
        } else if (dynamicRankOrder == DEFAULT) {
            sb.append("+dynorder+default");
        }

        return sb.toString();
    }

    /**
     * @param rfcParameter a single refinement config taken from the parameter Nrc
     * @return the RefinementConfig that represents the rfcParameter
     */
    static RefinementConfig parse(String rfcParameter) throws UrlENEQueryParseException {
        // Splits on single spaces, so "id 5 dynrank enabled" yields four tokens read as two
        // key/value pairs.
        StringTokenizer keyValPairs = new StringTokenizer(rfcParameter, " ");
        // An odd token count would leave a key without a value and make nextToken throw inside the
        // loop, so it and an empty string are rejected up front.
        if (keyValPairs.countTokens() % 2 != 0 || !keyValPairs.hasMoreTokens()) {
            throw new UrlENEQueryParseException("Invalid key value pairs in string: \"" + rfcParameter + '"');
        }

        // Id 0 is a placeholder: parseDimValId rejects ids of zero or less, so a result with id 0
        // means no id pair was given.
        RefinementConfig refCfg = new RefinementConfig(0);

        // These flags send a repeated key to the error branch instead of letting it overwrite the
        // first value.
        boolean gotId = false;
        boolean gotExposed = false;
        boolean gotDynrank = false;
        boolean gotDynorder = false;
        boolean gotDyncount = false;
        while (keyValPairs.hasMoreTokens()) {
            String key = keyValPairs.nextToken();
            String val = keyValPairs.nextToken();
            if ("id".equals(key) && !gotId) {
                refCfg.parseDimValId(val);
                gotId = true;
            } else if ("exposed".equals(key) && !gotExposed) {
                refCfg.parseExposed(val);
                gotExposed = true;
            } else if ("dynrank".equals(key) && !gotDynrank) {
                refCfg.parseDynamicRanking(val);
                gotDynrank = true;
            } else if ("dyncount".equals(key) && !gotDyncount) {
                refCfg.parseDynamicRefinementCount(val);
                gotDyncount = true;
            } else if ("dynorder".equals(key) && !gotDynorder) {
                refCfg.parseDynamicRankOrder(val);
                gotDynorder = true;
            } else if ("showcounts".equals(key) && refCfg.getShowCounts().isEmpty()) {
                refCfg.parseShowCounts(val);
            } else if ("synonyms".equals(key) && refCfg.getSynonyms().isEmpty()) {
                refCfg.parseSynonyms(val);
            } else {
                throw new UrlENEQueryParseException("Invalid or duplicated param key: \"" + key
                                                    + "\" found in parameter Nrc");
            }
        }

        return refCfg;
    }

    /**
     * Only the exact lowercase strings pass; "True" or "1" throw.
     */
    private void parseExposed(String exposedStr) throws UrlENEQueryParseException {
        if ("true".equals(exposedStr)) {
            setExposed(true);
        } else if ("false".equals(exposedStr)) {
            setExposed(false);
        } else {
            throw new UrlENEQueryParseException("Invalid parameter passed to 'exposed': \"" + exposedStr + '"');
        }
    }

    private void parseDynamicRanking(String dynrankStr) throws UrlENEQueryParseException {
        if ("default".equals(dynrankStr)) {
            setDynamicRankingDefault();
        } else if ("enabled".equals(dynrankStr)) {
            setDynamicRankingEnabled();
        } else if ("disabled".equals(dynrankStr)) {
            setDynamicRankingDisabled();
        } else {
            throw new UrlENEQueryParseException("Invalid parameter passed to 'dynrank': \"" + dynrankStr + '"');
        }
    }

    /**
     * "7" stores OptionalInt(7) and "default" clears the count; "-1" parses but is refused, while
     * text or values beyond int range fail in parseInt and are rethrown as a parse exception.
     */
    private void parseDynamicRefinementCount(String dyncountStr) throws UrlENEQueryParseException {
        if ("default".equals(dyncountStr)) {
            setDynamicRefinementCount(new OptionalInt());
        } else {
            int count;
            try {
                count = Integer.parseInt(dyncountStr, 10);
            } catch (NumberFormatException ex) {
                throw new UrlENEQueryParseException(ex.toString());
            }

            if (count < 0) {
                throw new UrlENEQueryParseException("Invalid parameter passed to 'dyncount': \""
                                                    + dyncountStr + '"');
            }

            setDynamicRefinementCount(new OptionalInt(count));
        }
    }

    private void parseDynamicRankOrder(String dynorderStr) throws UrlENEQueryParseException {
        if ("default".equals(dynorderStr)) {
            setDynamicRankOrderDefault();
        } else if ("static".equals(dynorderStr)) {
            setDynamicRankOrderStatic();
        } else if ("dynamic".equals(dynorderStr)) {
            setDynamicRankOrderDynamic();
        } else {
            throw new UrlENEQueryParseException("Invalid parameter passed to 'dynorder': \"" + dynorderStr + '"');
        }
    }

}
