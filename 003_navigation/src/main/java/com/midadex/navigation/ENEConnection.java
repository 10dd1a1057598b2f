package com.midadex.navigation;

/**
 * A connection to the engine: runs a query and returns its results.
 */
public interface ENEConnection {
    /**
     * The declared exception type is abstract, so a failure is always one of its subclasses.
     */
    ENEQueryResults query(ENEQuery query) throws ENEQueryException;
}
