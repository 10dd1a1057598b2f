package com.midadex.navigation;

/**
 * Base class of the exceptions raised while building or running a query.
 * It is abstract: callers catch it and the package throws its subclasses.
 */
public abstract class ENEQueryException extends Exception {
    /**
     * Without a message, getMessage() returns null.
     */
    protected ENEQueryException() {
        super();
    }

    protected ENEQueryException(String msg) {
        super(msg);
    }
}
