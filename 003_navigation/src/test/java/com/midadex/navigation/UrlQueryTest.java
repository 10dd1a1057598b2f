/*
 * QUERY sets nearly every URL parameter at once. The first test reads it and checks each value
 * through the query's getters. The second test compares toQueryString's output with WRITTEN
 * character for character, and checks that the output reads back to the same text. The third test
 * expects UrlENEQueryParseException for a non-numeric value and for a broken percent escape.
 */
package com.midadex.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * A URL query string is read into a query's fields, and UrlENEQuery.toQueryString writes
 * the same parameters back; a bad value raises UrlENEQueryParseException.
 */
public class UrlQueryTest {

    /**
     * Parameters are joined by &, + stands for a space, and | separates list items. For example,
     * Ns=Price|1||Name|0 holds two sort keys, Price with 1 and Name with 0, and the first test
     * reads them as DESCENDING and ASCENDING. Ntk, Ntt and Ntx are matched by position, so Desc
     * goes with "red wine" and "mode matchall".
     */
    private static final String QUERY = "N=10+20&No=30&Ne=40&Ns=Price|1||Name|0"
            + "&Ntk=Desc|Name&Ntt=red+wine|merlot&Ntx=mode+matchall|mode+matchany"
            + "&Nf=Price|BTWN+10+20&Nr=AND(Color:red)"
            + "&Nrc=id+5+exposed+false+dynrank+enabled+dyncount+3+dynorder+static"
            + "&Ndr=basenavdim+7+basetextsearch+true+baseeqlfilter+false+baserangefilter+true"
            + "&Nu=Winery&Nx=whyprecedencerulefired&R=101&A=55&An=60+61&Au=Winery"
            + "&D=cabernet&Dn=70&Dr=NOT(Color:red)"
            + "&Drc=id+9+showcounts+true+numresults+4|numresults+12+synonyms+false";

    /** What toQueryString writes for QUERY, in its own order and escaping. */
    private static final String WRITTEN = "N=10+20&No=30&Ne=40&Ns=Price%7c1%7c%7cName%7c0"
            + "&Nrc=id+5+exposed+false+dynrank+enabled+dyncount+3+dynorder+static"
            + "&Ndr=basenavdim+7+basetextsearch+true+baseeqlfilter+false+baserangefilter+true"
            + "&Nu=Winery&Nx=whyprecedencerulefired"
            + "&Ntk=Desc|Name&Ntt=red+wine|merlot&Ntx=mode+matchall|mode+matchany"
            + "&Nf=Price|BTWN 10 20&Nr=AND%28Color%3ared%29&R=101&A=55&An=60+61&Au=Winery"
            + "&D=cabernet&Dn=70&Dr=NOT%28Color%3ared%29"
            + "&Drc=id+9+showcounts+true+numresults+4|numresults+12+synonyms+false";

    @Test
    public void parametersAreReadIntoTheQuery() throws Exception {
        UrlENEQuery q = new UrlENEQuery(QUERY, "UTF-8");

        // N's two descriptor ids print separated by a space, as "10 20".
        assertEquals("10 20", q.getNavDescriptors().toString());
        assertEquals(30, q.getNavERecsOffset());
        assertEquals("40", q.getNavExposedRefinements().toString());

        ERecSortKeyList sort = q.getNavActiveSortKeys();
        assertEquals(2, sort.size());
        assertEquals("Price", sort.getKey(0).getName());
        assertEquals(ERecSortKey.DESCENDING, sort.getKey(0).getOrder());
        assertEquals("Name", sort.getKey(1).getName());
        assertEquals(ERecSortKey.ASCENDING, sort.getKey(1).getOrder());

        ERecSearchList searches = q.getNavERecSearches();
        assertEquals(2, searches.size());
        // Each Ntk key is paired with the Ntt term and the Ntx options at the same position.
        assertEquals(new ERecSearch("Desc", "red wine", "mode matchall"), searches.get(0));
        assertEquals(new ERecSearch("Name", "merlot", "mode matchany"), searches.get(1));

        assertEquals(1, q.getNavRangeFilters().size());
        assertEquals("Price|BTWN 10 20", q.getNavRangeFilters().get(0).toString());
        assertEquals("AND(Color:red)", q.getNavRecordFilter());

        // Nrc is read as keyword and value pairs: id 5, exposed false, dynrank enabled, dyncount 3
        // and dynorder static, which the five assertions check in turn.
        RefinementConfig rc = (RefinementConfig) q.getNavRefinementConfigs().get(0);
        assertEquals(5, rc.getDimValId());
        assertFalse(rc.isExposed());
        assertTrue(rc.isDynamicRankingEnabled());
        assertEquals(3, rc.getDynamicRefinementCount().getInt());
        assertTrue(rc.isDynamicRankOrderStatic());

        DisabledRefinementsConfig drc = q.getNavDisabledRefinementsConfig();
        // basenavdim 7 becomes the single included dimension id, a Long with value 7.
        assertEquals(1, drc.getIncludedDimensionIds().size());
        assertEquals(Long.valueOf(7), drc.getIncludedDimensionIds().get(0));
        assertTrue(drc.getTextSearchesInBase());
        assertFalse(drc.getEQLFilterInBase());
        assertTrue(drc.getRangeFiltersInBase());

        assertEquals("Winery", q.getNavRollupKey());
        assertEquals("whyprecedencerulefired", q.getNavOpts());

        // R=101 gives one record spec, "101".
        assertEquals("101", q.getERecs().getERecSpec(0));
        assertEquals("55", q.getAggrERecSpec());
        assertEquals("60 61", q.getAggrERecNavDescriptors().toString());
        assertEquals("Winery", q.getAggrERecRollupKey());

        assertEquals("cabernet", q.getDimSearchTerms());
        assertEquals("70", q.getDimSearchNavDescriptors().toString());
        assertEquals("NOT(Color:red)", q.getDimSearchNavRecordFilter());
        DimSearchRefinementConfigList dsrc = q.getDimSearchRefinementConfigs();
        // The Drc item that carries an id, 9, becomes a per-dimension config with showcounts true
        // and numresults 4.
        DimSearchRefinementConfig dimCfg = (DimSearchRefinementConfig) dsrc.get(0);
        assertEquals(9, dimCfg.getDimValId());
        assertTrue(dimCfg.getShowCounts().getBoolean());
        assertEquals(4, dimCfg.getNumResults().getInt());
        // The Drc item after the bar has no id, so it becomes the global config: numresults 12 and
        // synonyms false.
        GlobalDimSearchRefinementConfig global = dsrc.getGlobalDimSearchRefinementConfig();
        assertEquals(12, global.getNumResults().getInt());
        assertFalse(global.getSynonyms().getBoolean());
    }

    @Test
    public void toQueryStringWritesTheParametersBack() throws Exception {
        String written = UrlENEQuery.toQueryString(new UrlENEQuery(QUERY, "UTF-8"));
        // Running the output through the parser again must give the same text, so the written form
        // is stable under a round trip.
        assertEquals(WRITTEN, written);
        // What is written reads back into the same query.
        assertEquals(WRITTEN, UrlENEQuery.toQueryString(new UrlENEQuery(written, "UTF-8")));

        // A search without options writes no Ntx.
        assertEquals("Ntk=Desc&Ntt=merlot",
                UrlENEQuery.toQueryString(new UrlENEQuery("Ntk=Desc&Ntt=merlot", "UTF-8")));
        // A Drc holding only the global config is written too; a query with nothing writes "".
        assertEquals("D=napa&Drc=numresults+20",
                UrlENEQuery.toQueryString(new UrlENEQuery("D=napa&Drc=numresults+20", "UTF-8")));
        // The single-argument constructor is used here; an empty query string is expected to write
        // back as an empty string.
        assertEquals("", UrlENEQuery.toQueryString(new UrlENEQuery("")));
    }

    @Test
    public void badValueRaisesParseException() {
        try {
            new UrlENEQuery("N=0&No=abc");
            fail("No=abc was accepted");
        } catch (UrlENEQueryParseException expected) {
            // The exception's message must name the bad value, "abc".
            assertTrue(expected.getMessage(), expected.getMessage().contains("abc"));
        }
        try {
            // The trailing % in Ntt=50% has no two hex digits after it, so the query is rejected.
            new UrlENEQuery("N=0&Ntk=Desc&Ntt=50%");
            fail("a '%' without its two hex digits was accepted");
        } catch (UrlENEQueryParseException expected) {
        }
    }
}
