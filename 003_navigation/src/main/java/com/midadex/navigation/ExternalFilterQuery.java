/*
 * Holds a filter name paired with a query string as mutable fields, set by a constructor or
 * setters and returned unchanged by the getters.
 */
package com.midadex.navigation;

/**
 * A helper class used to store external filter queries.
 */
class ExternalFilterQuery {
    
    protected String filterName;
    
    protected String queryStr;

    /**
     * Both fields stay null until the setters run, so getters can return null.
     */
    public ExternalFilterQuery() {
        filterName = null;
        queryStr = null;
    }

    /**
     * Stores both arguments as given, with no checks.
     */
    public ExternalFilterQuery(String filterName, String queryStr) {
        this.filterName = filterName;
        this.queryStr = queryStr;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterName() {
        return filterName;
    }

    public String getQueryString() {
        return queryStr;
    }
    
    public void setQueryString(String str){
      queryStr = str;
    }

}
