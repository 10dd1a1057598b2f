package com.midadex.navigation.charting;

import com.midadex.navigation.AssocDimLocations;
import com.midadex.navigation.DimLocation;
import com.midadex.navigation.ERec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Can be used to build a grid from a sequence of ERec records. Each record
 * supplies one Label per axis and one value; CordaChartBuilder uses a Grid
 * to plot a chart.
 * <p>
 *
 * For example:
 * <p>
 * <code>
 *   One axis:
 *   <BR>  Grid grid = new Grid(aggrs, "SUM(Sold)", "Color");
 *   <BR>
 *   <BR>----
 *   Two axes:
 *   <BR>  Grid grid = new Grid(aggrs, "SUM(Sold)", "Region", "Color");
 * </code>
 */
public class Grid {
    /**
     * One list for each axis. Labels in these lists will be unique. This
     * array's length is called "N". Therefore, labelsByAxis[N-1] contains the
     * Labels for the Nth axis.
     */
    private List[] labelsByAxis;

    /**
     * The values. Key is List, value is Cell. In the List, the 0th element is
     * the Label for the 0th axis, the 1th element is the Label for the 1st axis,
     * etc. For each List here, there is a Cell associated with it. That Cell
     * (value) is the value for the given Labels (aka the Cell's dimension).
     */
    private Map values = new HashMap();

    /**
     * General Grid constructor.
     *
     * @param analytics A sequence of ERecs, which contains the labels and values
     * that will end up in the grid.
     * @param valueName The property name for the value. For example, if you are
     * rendering the q:"select Region, State, COUNT(p_ID) from records", your valueName
     * is "COUNT(p_ID)". The label is either a property or a dimension (it gets the property
     * specified, and if no property with that name is present in the ERec, it gets the
     * specified dimension). If the grid is one-dimensional, there is 1 label. Otherwise
     * there are 2 labels (e.g. the value is the SUM(p_Number_Sold); the labelNames are
     * "Region" and "State").
     * @param labelNames The property/dimension names used for labels in this grid. These
     * get Label objects for a label name in the following order: property, dimension.
     * The first label corresponds to the columns
     * in the grid (i.e. "Jan", "Feb", "Mar"), and the second label corresponds to the
     * rows in the grid (i.e. "North", "East", "South", "West").
     */
    public Grid(Iterator analytics, String valueName, List labelNames) {

        if (analytics == null)
            throw new IllegalArgumentException("analytics is null");

        if (valueName == null)
            throw new IllegalArgumentException("valueName is null");

        if (labelNames == null)
            throw new IllegalArgumentException("axisNames is null");

        // Initialize the array of Labels.
        int numAxes = labelNames.size();

        // The number of names fixes the axis count; an empty list gives a grid with zero axes.
        this.labelsByAxis = new List[numAxes];

        for (int i = 0; i < numAxes; i++)
            this.labelsByAxis[i] = new ArrayList();

        // Create the values and labels.
        ERec rec;

        // Records are read in order; a later record with the same labels replaces the earlier Cell
        // in values.
        while (analytics.hasNext()) {
            rec = (ERec) analytics.next();

            List axisLabels = new ArrayList(numAxes);

            // Create the labels, and add each label to its axis's label list.
            // If a label already existed before this point, we don't bother
            // adding it to the list (since the same dimension value should
            // not be listed twice).
            for (int i = 0; i < numAxes; i++) {
                String labelName = (String) labelNames.get(i);

                Label label = createLabel(rec, labelName);

                // This is the live axis list, so labels are appended to the grid's own state.
                List labels = getLabels(i);

                // Label.equals compares property text or dimension ID, so axis order is first-seen
                // order with duplicates removed; contains makes this quadratic in the label count.
                if (!labels.contains(label))
                    labels.add(label);

                // The label is added even when an equal one is already on the axis, so the key
                // matches later lookups by equality.
                axisLabels.add(label);
            }

            // Create the value (i.e. the properties that correspond to valueName).
            Label value = createLabel(rec, valueName);

            // The value goes through createLabel, so it may come from a dimension's name when no
            // property is found.
            Cell cell = new Cell(value.toString(), axisLabels);

            // The list is used as a HashMap key, relying on List.equals/hashCode over Label
            // equality; it must not change after insertion.
            values.put(axisLabels, cell);
        }
    }

    /**
     * Constructs a Grid from a list of ERec records using strings for the column labels.
     * @param analytics The list of ERec records.
     * @param valueName The property or dimension value name.
     * @param colLabelName The property or dimension name for the column value.
     */
    public Grid(Iterator analytics, String valueName, String colLabelName) {
        // Gives a one-axis grid; only getValue(Label) can then be used.
        this(analytics, valueName, toList(colLabelName));
    }

    /**
     * Constructs a Grid from a list of ERec records using strings for the column and row labels.
     * @param analytics The list of ERec records.
     * @param valueName The property or dimension value name.
     * @param colLabelName The property or dimension name for the column value.
     * @param rowLabelName The property or dimension name for the row value.
     */
    public Grid(Iterator analytics, String valueName, String colLabelName,
                String rowLabelName) {

        // The column name comes first, so columns are axis 0 and rows axis 1.
        this(analytics, valueName, toList(colLabelName, rowLabelName));
    }

    /**
     * Reorders the labels list for the given axis using the given comparator.
     *
     * @param axis The axis to sort. This value is 0-based.
     *             Must be less than {@link #getNumAxes()}.
     */
    public void sortLabels(int axis, final Comparator comparator) {
        // Only axis order changes; Cells are keyed by labels, so lookups still work after sorting.
        Collections.sort(labelsByAxis[axis], comparator);
    }

    /**
     * Gets the number of axes in this grid. If this grid has only columns,
     * this method returns 1. If this grid has columns and rows, this
     * method returns 2.
     */
    public int getNumAxes() {
        return labelsByAxis.length;
    }

    /**
     * Gets the labels for a given axis.
     * @param axis The axis number. Must be less than {@link #getNumAxes()}.
     * This value is 0-based.
     * @return a List of {@link Label}s.
     */
    public List getLabels(int axis) {
        // The live list is returned, so callers that change it change the grid's axis.
        return labelsByAxis[axis];
    }

    /**
     * Gets the Cell that corresponds to the given Label. Can only be called
     * if {@link #getNumAxes} returns 1.
     */
    public Cell getValue(Label axis1Val) {
        return getValue(toList(axis1Val));
    }

    /**
     * Gets the Cell that corresponds to the given Labels. Can only be called
     * if {@link #getNumAxes} returns 2.
     */
    public Cell getValue(Label axis1Val, Label axis2Val) {
        return getValue(toList(axis1Val, axis2Val));
    }

    /**
     * Gets the Cell that corresponds to the given list of Labels, one per
     * axis, or null if there is no such Cell. The size of the list must be
     * the same as grid.getNumAxes().
     */
    public Cell getValue(List axes) {
        // A size mismatch throws rather than returning null, since such a key could never match.
        if (axes.size() != getNumAxes()) {
            throw new IllegalArgumentException("The grid has " + getNumAxes() +
                " axes, so getValue() must be called with " + getNumAxes()
                + " Labels, not " + axes.size() + ".");
        }

        // Null when no record supplied this combination of labels.
        return (Cell) values.get(axes);
    }

    /**
     * Creates a label for the specified property or dimension (e.g.
     * "Region"). Looks first for a property by that name, otherwise looks
     * for a dimension with that name.
     */
    private Label createLabel(ERec rec, String name) {
        // Attempt to find a property by this name.
        String property = (String) rec.getProperties().get(name);
        // A property takes precedence over a dimension with the same name.
        if (property != null) {
            return new Label(property);
        }

        // Label doesn't exist as a property of the Rec, so attempt to
        // find a dimension value with that name.
        AssocDimLocations dimLocs = rec.getDimValues().getAssocDimLocations(name);
        // A name that is neither a property nor a dimension aborts the whole grid construction.
        if (dimLocs == null) {
            throw new IllegalArgumentException("Could not find property or " +
                "dimension named '" + name + "'.");
        }

        // Only the first location is used when the record has several values for this dimension.
        DimLocation dimLoc = (DimLocation) dimLocs.get(0);
        return new Label(dimLoc.getDimValue());
    }

    /**
     * Convenience method. Turns an object into a single-element List.
     */
    static List toList(Object obj) {
        List list = new ArrayList(1);
        list.add(obj);
        return list;
    }

    /**
     * Convenience method. Constructs and returns a list from the two given
     * objects, in the order they are provided.
     */
    static List toList(Object obj1, Object obj2) {
        List list = new ArrayList(2);
        list.add(obj1);
        list.add(obj2);
        return list;
    }
}
