/*
 * Builds navigation structures by hand, copies them with the M* mutableCopy methods, and checks
 * both what a copy keeps and that edits to the copy leave the original alone. The first test
 * copies one level at a time (results, then their navigation, then its refinement dimension list),
 * placing each copy into the level above before editing the innermost one. The second test checks
 * that search reports and analytics results are carried into a copied navigation. The third test
 * checks that the mutable lists and maps keep their name and id lookups in step with adds,
 * replacements and removals.
 */
package com.midadex.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A mutable copy of query results keeps each dimension's descriptor and refinements, its
 * search reports and analytics results, and can be changed without changing the original.
 */
public class MutableResultsTest {

    /**
     * Only the id and name are set; every other field of the DimVal keeps its default.
     */
    private static DimVal dimVal(long id, String name) {
        DimVal dv = new DimVal();
        dv.setId(id);
        dv.setName(name);
        return dv;
    }

    @Test
    public void copyKeepsDimensionsAndIsIndependent() {
        // Wine Type with Red selected and Merlot offered, as OptiBinaryInterp.FormatNav builds it.
        DimVal red = dimVal(8021, "Red");
        // The navigation state's cat field holds the selected value, Red (8021), which the copy
        // later reports as its descriptor.
        DimLocation state = new DimLocation();
        state.cat = red;
        DimValList edges = new DimValList();
        edges.append(dimVal(8025, "Merlot"));
        Dimension dim = new Dimension();
        dim.setFlags(3);
        dim.setRoot(dimVal(6200, "Wine Type"));
        dim.setNavigationState(state);
        dim.setEdges(edges);
        // The edge LCA is Red again, so the copy's refinement parent is expected to be 8021 as
        // well.
        dim.setEdgeLca(red);
        dim.calculateCompletePath();
        // The dimension is nested as group, group list, navigation and then results, which is the
        // shape the copy starts from.
        DimGroup group = new DimGroup();
        group.addNav(dim);
        DimGroupList groups = new DimGroupList();
        groups.append(group);
        Navigation nav = new Navigation();
        nav.setGroupings(groups);
        ENEQueryResults results = new ENEQueryResults();
        results.setNavigation(nav);

        MENEQueryResults copy = MENEQueryResults.mutableCopy(results);
        MNavigation mnav = MNavigation.mutableCopy(copy.getNavigation());
        // The list is read from the original navigation; the test expects it to hold the dimension
        // that was placed in the group, at index 0.
        mnav.setRefinementDimensions(MDimensionList.mutableCopy(nav.getRefinementDimensions()));
        copy.setNavigation(mnav);

        // The lookup is by the root's id, 6200, and the cast checks that the copied list now holds
        // MDimension elements.
        MDimension mdim = (MDimension) copy.getNavigation().getRefinementDimensions().getDimension(6200);
        assertEquals("Wine Type", mdim.getName());
        assertEquals(8021, mdim.getDescriptor().getId());
        assertTrue(mdim.containsNavState());
        assertTrue(mdim.containsEdgesGroup());
        assertEquals(8021, mdim.getRefinementParent().getId());
        assertEquals(8025, ((DimVal) mdim.getRefinements().get(0)).getId());

        // The copy is edited at three points: its descriptor, its refinements and the navigation
        // held by the copied results.
        mdim.setDescriptor(null);
        mdim.setRefinements(null);
        copy.setNavigation(new MNavigation());

        assertNull(mdim.getDescriptor());
        // Refinements that were set to null read back as an empty list, not as null.
        assertEquals(0, mdim.getRefinements().size());
        // The original results still hold the original navigation object, and its dimension still
        // has descriptor 8021 and one refinement.
        assertSame(nav, results.getNavigation());
        Dimension orig = (Dimension) nav.getRefinementDimensions().get(0);
        assertEquals(8021, orig.getDescriptor().getId());
        assertEquals(1, orig.getRefinements().size());
    }

    @Test
    public void copyKeepsSearchReportsAndAnalytics() {
        Navigation nav = new Navigation();
        ESearchReport report = new ESearchReport();
        report.setKey("P_Name");
        // The report goes straight into the map returned by getESearchReports, keyed by the same
        // name as its key.
        nav.getESearchReports().put("P_Name", report);
        AnalyticsStatementResult result =
                new AnalyticsStatementResult("Totals", new ERecList(), null, 1, 1);
        java.util.Map results = new java.util.HashMap();
        results.put("Totals", result);
        nav.setAnalyticsResultsMap(results);
        nav.setAnalyticsQueryError("partial");

        MNavigation copy = MNavigation.mutableCopy(nav);
        // assertSame means the copy holds the same report object, not a copy of it.
        assertSame(report, copy.getESearchReports().get("P_Name"));
        // Statement names come from the keys of the analytics results map; here there is one key,
        // so the list prints as [Totals].
        assertEquals("[Totals]", copy.getAnalyticsStatementNames().toString());
        assertSame(result, copy.getAnalyticsStatementResult("Totals"));
        assertEquals("partial", copy.getAnalyticsQueryError());
    }

    @Test
    public void editsKeepLookupsInStep() {
        // A copied list finds a named group by its name.
        MDimGroup group = new MDimGroup();
        group.setName("Wines");
        group.setId(7);
        MDimGroupList groups = new MDimGroupList();
        groups.add(group);
        // The copied group list must rebuild its name lookup, so "Wines" still finds the group
        // with id 7.
        assertEquals(7, MDimGroupList.mutableCopy(groups).getDimGroup("Wines").getId());

        // A replaced dimension is no longer found by its id or name.
        MDimension wineType = new MDimension();
        wineType.setId(6200);
        wineType.setName("Wine Type");
        MDimension region = new MDimension();
        region.setId(6300);
        MDimensionList dims = new MDimensionList();
        dims.add(wineType);
        // set replaces the element at index 0; lookups by both the old id and the old name must
        // then miss, even though the replacement has no name.
        dims.set(0, region);
        assertNull(dims.getDimension(6200));
        assertNull(dims.getDimension("Wine Type"));

        // A dimension appended to a record's dimension values is found by its root's name.
        MAssocDimLocationsList values = new MAssocDimLocationsList();
        values.append(wineType);
        // No root was set on wineType, yet the test expects its root to carry the dimension's own
        // id, 6200, when looked up by the name "Wine Type".
        assertEquals(6200, values.getAssocDimLocations("Wine Type").getDimRoot().getId());

        // Removing a key's only property drops the key; a String value replaces an object value.
        MPropertyMap props = new MPropertyMap();
        MProperty year = new MProperty("Year", Integer.valueOf(2015));
        props.add(year);
        // Year is the only property under its key, so removing it drops the key entirely.
        props.remove(year);
        assertFalse(props.containsKey("Year"));
        // The value changes from an Integer to a String on the same property object.
        year.setValue("2016");
        assertEquals("2016", year.getValue());
    }
}
