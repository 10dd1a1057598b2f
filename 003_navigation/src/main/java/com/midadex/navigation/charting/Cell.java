package com.midadex.navigation.charting;

import java.util.Collections;
import java.util.List;

/**
 * A value in a Grid. A Cell is one value, and pointers to
 * the Labels of that value. For example, say the Grid
 * was built from 4 months by 5 regions. Then the Cell with a value of "2000123" would
 * have a Label list of (January, West); a Cell with a value of "3309442"
 * would have a Label list of (December, South); etc.
 */
public class Cell {

    /** {@link #getValue()}. */
    private String value;

    /** {@link #getLabels()}. */
    private List labels;

    /**
     * Constructor.
     */
    Cell(String value, List labels) {
        this.value = value;
        // The view wraps the caller's list rather than copying it, so later changes to that list
        // show through; callers of getLabels() cannot modify it.
        this.labels = Collections.unmodifiableList(labels);
    }

    /**
     * Gets one label. If this cell has N labels, this
     * method interprets N as 0-based, such that getLabel(0)
     * returns the first label that was provided to the
     * Cell constructor, and getLabel(N-1) returns last label
     * that was provided to the constructor.
     */
    public Label getLabel(int axisNum) {
        // Throws IndexOutOfBoundsException when axisNum is negative or not less than the number of
        // labels.
        return (Label) labels.get(axisNum);
    }

    /**
     * Gets the labels that this cell has.
     * @return A list of Label objects.
     */
    public List getLabels() {
        return labels;
    }

    /**
     * Gets the value of this cell.
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the value of this Cell. Same as {@link #getValue} .
     */
    public String toString() {
        // Returns null when the cell was built with a null value.
        return getValue();
    }
}
