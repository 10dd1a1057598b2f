package com.midadex.navigation.charting;

import javax.servlet.http.HttpServletRequest;

/**
 * Drilldown determines the URLs for values and labels
 * within a Grid.
 */
public interface Drilldown {

    /**
     * Gets the URL for the row or column value corresponding to the
     * given label. This method may return null, if there is no such URL.
     */
    public String getLabelURL(Label label, HttpServletRequest request);

    /**
     * Gets the URL for the given Cell. This method may return null, if
     * there is no such URL.
     */
    public String getValueURL(Cell cell, HttpServletRequest request);

}
