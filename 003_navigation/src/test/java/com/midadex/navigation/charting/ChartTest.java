/*
 * Builds a Grid from a few sales records, first with one axis and then with two, and compares the
 * chart XML that CordaChartBuilder writes for it with the exact expected text. A Drilldown,
 * answered through a proxy request that knows only its URI, adds DrilldownURL attributes to
 * categories, series and data points. Setting the Drilldown back to null removes every such
 * attribute.
 */
package com.midadex.navigation.charting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import com.midadex.navigation.MDimVal;
import com.midadex.navigation.MERec;

/**
 * A Grid from a few records, for one and for two axes, and the chart XML that
 * CordaChartBuilder writes for it, with and without a Drilldown.
 */
public class ChartTest {

    /**
     * Every property is a string, the Sold value included.
     */
    private static MERec rec(String month, String region, String sold) {
        MERec rec = new MERec();
        rec.getProperties().put("Month", month);
        rec.getProperties().put("Region", region);
        rec.getProperties().put("Sold", sold);
        return rec;
    }

    private static List sales() {
        List recs = new ArrayList();
        recs.add(rec("Jan", "North", "10"));
        recs.add(rec("Feb", "North", "20"));
        recs.add(rec("Jan", "South", "5"));
        return recs;
    }

    @Test
    public void oneAxisWithoutDrilldown() {
        // Only the two North records are used, with Sold as the value and Month as the only axis.
        Grid grid = new Grid(sales().subList(0, 2).iterator(), "Sold", "Month");
        assertEquals(1, grid.getNumAxes());
        // Labels appear in the order their records come: Jan, then Feb.
        assertEquals("[Jan, Feb]", grid.getLabels(0).toString());
        // With one axis, the builder writes a single series named "value".
        assertEquals("<Chart>\n<GraphData Name='sales'>\n<Categories>\n"
            + "<Category Name='Jan'/>\n<Category Name='Feb'/>\n</Categories>\n"
            + "<Series Name='value'>\n<Data Value='10'/>\n<Data Value='20'/>\n</Series>\n"
            + "</GraphData>\n</Chart>\n", new CordaChartBuilder("sales", grid).getPCXML());
    }

    @Test
    public void twoAxesWithDrilldown() {
        // Month is the first axis, which becomes the categories, and Region the second, which
        // becomes the series.
        Grid grid = new Grid(sales().iterator(), "Sold", "Month", "Region");
        assertEquals(2, grid.getNumAxes());
        assertEquals("[North, South]", grid.getLabels(1).toString());
        Label jan = (Label) grid.getLabels(0).get(0);
        Label south = (Label) grid.getLabels(1).get(1);
        // The cell at (Jan, South) holds the one South record's Sold value, "5".
        assertEquals("5", grid.getValue(jan, south).getValue());
        assertFalse(new Label(new MDimVal()).equals(jan));   // a dimension label is no property label

        // The proxy answers getRequestURI with "/chart" and returns null for every other method.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
            (proxy, method, args) -> method.getName().equals("getRequestURI") ? "/chart" : null);
        Drilldown drilldown = new Drilldown() {
            public String getLabelURL(Label label, HttpServletRequest req) {
                return req.getRequestURI() + "?l=" + label;
            }
            public String getValueURL(Cell cell, HttpServletRequest req) {
                // A cell's URL names its label on the first axis as c and its label on the second
                // axis as r; the & between them is written as &amp; in the XML.
                return req.getRequestURI() + "?c=" + cell.getLabel(0) + "&r=" + cell.getLabel(1);
            }
        };
        CordaChartBuilder builder = new CordaChartBuilder("sales", grid);
        builder.setDrilldown(drilldown, request);
        // (Feb, South) has no record: 0 without a URL.
        assertEquals("<Chart>\n<GraphData Name='sales'>\n<Categories>\n"
            + "<Category Name='Jan' DrilldownURL='/chart?l=Jan'/>\n"
            + "<Category Name='Feb' DrilldownURL='/chart?l=Feb'/>\n</Categories>\n"
            + "<Series Name='North' DrilldownURL='/chart?l=North'>\n"
            + "<Data Value='10' DrilldownURL='/chart?c=Jan&amp;r=North'/>\n"
            + "<Data Value='20' DrilldownURL='/chart?c=Feb&amp;r=North'/>\n</Series>\n"
            + "<Series Name='South' DrilldownURL='/chart?l=South'>\n"
            + "<Data Value='5' DrilldownURL='/chart?c=Jan&amp;r=South'/>\n"
            + "<Data Value='0'/>\n</Series>\n</GraphData>\n</Chart>\n", builder.getPCXML());

        // With a null Drilldown, no DrilldownURL attribute is written at all.
        builder.setDrilldown(null, null);
        assertFalse(builder.getPCXML().contains("DrilldownURL"));
    }
}
