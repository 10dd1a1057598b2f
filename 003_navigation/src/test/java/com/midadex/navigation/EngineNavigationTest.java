/*
 * Sends URL-style queries through HttpENEConnection to a StandIn engine, which is started once for
 * the class and closed after it, and checks the parsed results. These cover navigation with
 * refinements, sorting, paging and an analytics statement; a record search with a range filter
 * sent as POST; records by id; an aggregated record; and a dimension search. Every expected count,
 * name and id depends on the data StandIn serves, so changing that data means changing these
 * assertions.
 */
package com.midadex.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * End to end: queries through HttpENEConnection to the engine stand-in
 * (stubs/StandInEngine.java, data stubs/wines.txt). Navigation, records by id,
 * an aggregated record and a dimension search.
 */
public class EngineNavigationTest {

    /**
     * Shared by all tests; its port also names the log file read at the end of the navigation
     * test.
     */
    private static StandIn engine;

    @BeforeClass
    public static void start() throws Exception {
        // Started once for all tests; stop() closes it after the last one.
        engine = new StandIn();
    }

    @AfterClass
    public static void stop() {
        engine.close();
    }

    /**
     * Wraps the URL parameters in a UrlENEQuery decoded as UTF-8 and sends it over the connection
     * that engine.connection() returns.
     */
    private static ENEQueryResults query(String url) throws Exception {
        return engine.connection().query(new UrlENEQuery(url, "UTF-8"));
    }

    /**
     * Takes an untyped list element, casts it to ERec and reads its P_Name property as a String.
     */
    private static String name(Object rec) {
        return (String) ((ERec) rec).getProperties().get("P_Name");
    }

    @Test
    public void navigation() throws Exception {
        // Red wines (8021), refinements of Region (8), by price descending from the second,
        // with key properties and an analytics statement
        String analytics = URLEncoder.encode("RETURN \"prices\" AS SELECT SUM(\"P_Price\") AS \"total\" GROUP", "UTF-8");
        // Na carries the analytics statement URL-encoded because of its quotes and spaces. With
        // No=1 the first of the 5 matching records is skipped, which leaves the 4 expected below.
        Navigation nav = query("N=8021&Ne=8&Ns=P_Price|1&No=1&Nk=all&Na=" + analytics).getNavigation();

        assertEquals(5, nav.getTotalNumERecs());
        assertEquals(4, nav.getERecs().size());
        assertEquals("Opus One", name(nav.getERecs().get(0)));              // 600, then 250
        assertEquals("P_Price", nav.getSortKeys().getKey(0).getName());
        Dimension wineType = (Dimension) nav.getDescriptorDimensions().get(0);
        assertEquals("Wine Type", wineType.getName());
        assertEquals(8021, wineType.getDescriptor().getId());
        Dimension region = (Dimension) nav.getRefinementDimensions().get(0);
        assertEquals("Region", region.getName());
        DimVal california = (DimVal) region.getRefinements().get(0);     // Region's top-level values
        assertEquals("California", california.getName());
        // DGraph.Bins is compared as the string "4", not as a number.
        assertEquals("4", california.getProperties().get("DGraph.Bins"));
        assertTrue(nav.getKeyProperties().containsKey("P_Price"));
        assertEquals(4, nav.getAnalyticsStatementResult("prices").getReturnedNumERecs());

        // Napa (4294967160) selected: its ancestor and its path from the dimension's root
        region = (Dimension) query("N=4294967160").getNavigation().getDescriptorDimensions().get(0);
        // Ancestors of Napa do not include the dimension itself. The complete path starts with
        // Region, which gives 3 entries with California at index 1.
        assertEquals("California", ((DimVal) region.getAncestors().get(0)).getName());
        assertEquals(3, region.getCompletePath().size());                  // Region, California, Napa
        assertEquals("California", ((DimVal) region.getCompletePath().get(1)).getName());

        // California (4294967150) by year, then price: Napa has no values below it, and the active
        // sort keys keep the query's order
        nav = query("N=4294967150&Ne=8&Ns=P_Year|1||P_Price|0").getNavigation();
        DimVal napa = (DimVal) ((Dimension) nav.getRefinementDimensions().get(0)).getRefinements().get(0);
        assertEquals("Napa", napa.getName());
        // california is the value from the first query; it is not a leaf, whereas Napa is.
        assertTrue(napa.isLeaf() && !california.isLeaf());
        // Ns joins sort keys with "||", and P_Year comes first in the query, so it is active key
        // 0.
        assertEquals("P_Year", nav.getActiveSortKeys().getKey(0).getName());
        assertEquals("P_Price", nav.getActiveSortKeys().getKey(1).getName());

        // a record search for "riesling" among white-team's wines under 100, aggregated by region,
        // with bulk records, sent as POST because of a small maximum URL length
        HttpENEConnection small = engine.connection();
        // A limit of 40 characters is far shorter than this query, so it is expected to go as
        // POST, which the log check at the end confirms.
        small.setMaxUrl(40);
        // In the range filter "+" decodes to a space, which is why it reads back below as
        // "P_Price|LT 100".
        UrlENEQuery q = new UrlENEQuery("N=0&Ntk=P_Name&Ntt=riesling&Nf=P_Price|LT+100"
                + "&Nr=Midadex.ACL.Allow.Read:white-team&Nu=P_Region&Np=2", "UTF-8");
        // Five bulk aggregated records are asked for, but only one region matches, so the bulk
        // iterator yields Mosel and then ends.
        q.setNavNumBulkAggrERecs(5);
        q.setSelection(new FieldList());                                   // empty: every property
        nav = small.query(q).getNavigation();

        assertEquals(1, nav.getTotalNumERecs());
        assertEquals(1, nav.getTotalNumAggrERecs());
        AggrERec mosel = (AggrERec) nav.getAggrERecs().get(0);
        assertEquals("Mosel", mosel.getProperties().get("P_Region"));
        assertEquals("Wehlener Sonnenuhr Riesling Kabinett", name(mosel.getERecs().get(0)));
        assertEquals("P_Region", nav.getRollupKeys().getKey(0).getName());
        assertEquals("P_Price|LT 100", nav.getRangeFilters().get(0).toString());
        ESearchReport report = (ESearchReport) nav.getESearchReports().get("P_Name");
        assertEquals("riesling", report.getTerms());
        assertEquals(1, report.getNumMatchingResults());
        PropertyMap supplement = ((Supplement) nav.getSupplements().get(0)).getProperties();
        assertEquals("Record Search Report", supplement.get("DGraph.saType"));
        assertEquals("riesling", supplement.get("DGraph.search[0].terms"));
        Iterator bulk = nav.getBulkAggrERecIter();
        assertEquals("Mosel", ((AggrERec) bulk.next()).getProperties().get("P_Region"));
        assertTrue(!bulk.hasNext());
        // The log file is named after the engine's port; its request line shows the query went as
        // POST to /graph with node=0.
        assertTrue(Files.readString(Path.of("target/standin-" + engine.port + ".log")).contains("POST /graph?node=0"));
    }

    @Test
    public void navigationFailures() throws Exception {
        // An empty query string is expected to fail with EmptyENEQueryException; any other outcome
        // fails the test.
        try {
            engine.connection().query(new UrlENEQuery("", "UTF-8"));
            fail("a query asking for nothing went through");
        } catch (EmptyENEQueryException expected) {
        }
        try {
            // A connection with no host or port set is expected to throw ENEConnectionException.
            new HttpENEConnection().query(new UrlENEQuery("N=0", "UTF-8"));
            fail("a connection without host or port went through");
        } catch (ENEConnectionException expected) {
        }
    }

    @Test
    public void recordsById() throws Exception {
        // The two record ids are joined by "+", which decodes to a space, and the results come
        // back in the order given, 101 first.
        ERecList recs = query("R=101+105").getERecs();
        assertEquals(2, recs.size());
        assertEquals("101", ((ERec) recs.get(0)).getSpec());
        assertEquals("Château Margaux", name(recs.get(1)));
        AssocDimLocations wineType = (AssocDimLocations) ((ERec) recs.get(1)).getDimValues().get(0);
        assertEquals("Red", ((DimLocation) wineType.get(0)).getDimValue().getName());
    }

    @Test
    public void aggregatedRecord() throws Exception {
        AggrERec napa = query("A=101&An=0&Au=P_Region").getAggrERec();
        assertEquals("101", napa.getSpec());
        assertEquals("Napa", napa.getProperties().get("P_Region"));
        assertEquals(4, napa.getTotalNumERecs());
        // All 4 records of the group come back, so the returned list is as long as the total.
        assertEquals(4, napa.getERecs().size());
        assertEquals("Opus One", name(napa.getRepresentative()));
    }

    @Test
    public void dimensionSearch() throws Exception {
        DimensionSearchResult found = query("D=sonoma").getDimensionSearch();
        assertNotNull(found);
        assertEquals(1, found.getTotalNumResults());
        // Each result group names its dimension through getRoots, and each of its entries is a
        // DimLocationList whose locations carry the matched value and its ancestors.
        DimensionSearchResultGroup group = (DimensionSearchResultGroup) found.getResults().get(0);
        assertEquals("Region", ((DimVal) group.getRoots().get(0)).getName());
        DimLocation location = (DimLocation) ((DimLocationList) group.get(0)).get(0);
        DimVal sonoma = location.getDimValue();
        assertEquals("Sonoma", sonoma.getName());
        // The id needs a long literal because 4294967281 is above the int maximum of 2147483647.
        assertEquals(4294967281L, sonoma.getId());
        assertEquals("California", ((DimVal) location.getAncestors().get(0)).getName());
    }
}
