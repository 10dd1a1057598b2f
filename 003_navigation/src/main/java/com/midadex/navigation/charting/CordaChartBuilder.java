package com.midadex.navigation.charting;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * Generates a Corda XML definition for a chart from a Grid.
 */
public class CordaChartBuilder {

    /** Stores XML as it is generated. */
    private StringBuffer xml;
    /** The client-side name of the graph. */
    private String graphName;
    /** The data grid to use to plot the chart. */
    private Grid grid;
    /** For computing drilldown URLs. */
    private HttpServletRequest request;
    /** The Drilldown, which may be specified via setDrilldown(). */
    private Drilldown drilldown = new NullDrilldown();

    /**
     * Creates CordaChartBuilder. The default Drilldown is NullDrilldown.
     * @param graphName The graph name. See {@link #graphName}.
     * @param grid The chart information to plot.
     */
    public CordaChartBuilder(String graphName, Grid grid) {
        this.graphName = graphName;
        this.grid = grid;
    }

    /**
     * Specifies a Drilldown to construct URLs from labels and values. This method may
     * be called multiple times, at any point between the construction of this
     * CordaChartBuilder, and before getPCXML() is called. If no Drilldown is
     * provided for this CordaChartBuilder, values and labels will not have URLs
     * attached to them in the XML.
     *
     * @param drilldown The Drilldown to use. Pass in null to specifically unset
     * the value (i.e. to set it back to the default - NullDrilldown).
     * @param request Used to create Drilldowns. Can be null if a Drilldown
     * is unset (Drilldown set to null).
     */
    public void setDrilldown(Drilldown drilldown, HttpServletRequest request) {
        // A null drilldown is replaced so later calls never need a null check; the request is kept
        // either way.
        if (drilldown == null)
            drilldown = new NullDrilldown();
        this.request = request;
        this.drilldown = drilldown;
    }

    /**
     * Generates XML for a Corda graph.
     */
    public String getPCXML() {
        // A fresh buffer on each call lets getPCXML() be called repeatedly without output piling
        // up.
        xml = new StringBuffer();

        buildPCXML();

        return xml.toString();
    }

    private void buildPCXML() {

        // Ensure the caller didn't pass us more than 2 axes.
        if (grid.getNumAxes() > 2) {
            // Rows use axis 1 and columns axis 0, so a third axis would have no place in the
            // Categories/Series layout.
            throw new IllegalArgumentException("CordaChartBuilder does not support a " +
                                               "Grid with more than 2 axes.");
        }

        // Get column and row labels.
        List cols = grid.getLabels(0); // e.g. January, February, March
        List rows = null; // e.g. North, South, East, West
        if (grid.getNumAxes()== 2) {
            rows = grid.getLabels(1);
        }

        startElement("Chart", null, null);
        startElement("GraphData", "Name", graphName);

        // Add each column as a category (e.g. add January, February, March).
        startElement("Categories", null, null);
        for (int i = 0; i < cols.size(); i++) {
            Label label = (Label) cols.get(i);

            // NullDrilldown returns null here, and a null value makes startElement drop the
            // DrilldownURL attribute.
            String url = drilldown.getLabelURL(label, request);

            emptyElement("Category", "Name", label.toString(),
                         "DrilldownURL", url);
        }
        endElement("Categories");

        // A one-axis grid gives a single series named "value" with one Data element per column.
        if (rows == null) {
            // One-dimensional (e.g. add column values).
            writeSeries("value", cols, null, null);
        }
        else {
            // Two-dimensional (e.g. add North values, South values, East values, West values).
            for (int i = 0; i < rows.size(); i++) {
                Label row = (Label) rows.get(i);

                String url = drilldown.getLabelURL(row, request);

                // The row's URL becomes the Series attribute; the loop in writeSeries reuses the
                // url parameter for each cell.
                writeSeries(row.toString(), cols, row, url);
            }
        }

        endElement("GraphData");
        endElement("Chart");
    }

    private void writeSeries(String name, List cols, Label row, String url) {
        // Write out the row name and drilldown. (e.g. if there are 3 rows, the series writes <Series Name='North' DrilldownURL='..'> ..
        startElement("Series", "Name", name, "DrilldownURL", url);

        // Write out each column's value, and that column's drilldown url. (e.g. if there are 3 columns, the series writes <Data Value='123' DrilldownURL='..'/>, <Data Value='456' DrilldownURL='..'/>, <Data Value='789' DrilldownURL='..'/>
        for (int i = 0; i < cols.size(); i++) {
            Label col = (Label) cols.get(i);

            Cell value;

            if (row != null)
                value = grid.getValue(col, row);
            else
                value = grid.getValue(col);

            // A missing combination, e.g. (March, West) with no record, is plotted as 0 and gets
            // no URL.
            if (value == null) {
                emptyElement("Data", "Value", "0");
            }
            else {
                // This overwrites the parameter only after the Series tag is written, so the row
                // URL is not affected.
                url = drilldown.getValueURL(value, request);

                emptyElement("Data", "Value", value.toString(),
                             "DrilldownURL", url);
            }
        }

        endElement("Series");
    }

    private void startElement(String tag, String key1, String val1) {
        startElement(tag, key1, val1, null, null, false);
    }

    private void startElement(String tag, String key1, String val1,
                              String key2, String val2) {
        startElement(tag, key1, val1, key2, val2, false);
    }

    private void emptyElement(String tag, String key1, String val1) {
        startElement(tag, key1, val1, null, null, true);
    }

    private void emptyElement(String tag, String key1, String val1,
                              String key2, String val2) {
        startElement(tag, key1, val1, key2, val2, true);
    }

    /**
     * Starts an element. For example, if tag is "Image" and key1/val1 are "URL"/"Bar.jpg",
     * then appends <Image URL='Bar.jpg'> to the XML. Will not append key2/val2 if either
     * are null. If empty is true, this method appends the trailing slash, e.g.
     * this method would append <Image URL='Bar.jpg'/>. Ends the line with the newline
     * character. Performs escaping on val1 and val2.
     */
    private void startElement(String tag, String key1, String val1,
                                String key2, String val2, boolean empty) {

        xml.append('<');
        xml.append(tag);

        if (key1 != null) {
            xml.append(' ');
            xml.append(key1);
            xml.append("='");

            // key1 without val1 throws NullPointerException here, unlike key2, which is skipped
            // when val2 is null.
            escapeValue(val1);

            xml.append("'");
        }

        // Both must be non-null, so a null URL leaves the attribute out entirely.
        if (key2 != null && val2 != null) {
            xml.append(' ');
            xml.append(key2);
            xml.append("='");

            escapeValue(val2);

            xml.append("'");
        }

        if (empty)
            xml.append('/');

        xml.append(">\n");
    }

    private void endElement(String tag) {
        xml.append("</");
        xml.append(tag);
        xml.append(">\n");
    }

    /**
     * Appends the given value to the XML, escaping it if necessary.
     */
    private void escapeValue(String val) {
        for (int i = 0; i < val.length(); i++) {
            char ch = val.charAt(i);
            // The value is quoted with single quotes, so the apostrophe is escaped while '"' and
            // '>' pass through.
            if (ch == '<')
                xml.append("&lt;");
            else if (ch == '&')
                xml.append("&amp;");
            else if (ch == '\'')
                xml.append("&apos;");
            else if (ch <= 127)
                xml.append(ch);
            else {
                // Non-ASCII chars become hex references, e.g. 'é' (0xe9) becomes "&#xe9;";
                // a surrogate pair is written as one reference to its code point.
                int codePoint = val.codePointAt(i);
                i += Character.charCount(codePoint) - 1;
                String hexValue = Integer.toHexString(codePoint);
                xml.append("&#x");
                xml.append(hexValue);
                xml.append(';');
            }
        }
    }

    /**
     * The default when no Drilldown is set, so no URLs are written.
     */
    private static class NullDrilldown implements Drilldown {
        public String getLabelURL(Label label, HttpServletRequest request) {
            return null;
        }

        public String getValueURL(Cell cell, HttpServletRequest request) {
            return null;
        }
    }
}
