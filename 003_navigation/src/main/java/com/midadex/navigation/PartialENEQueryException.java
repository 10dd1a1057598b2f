package com.midadex.navigation;

/**
 * Thrown when a query executes successfully but only returns partial
 * results.
 */

public class PartialENEQueryException extends ENEQueryException {

    /**
     * Constructors are package-private, so only this package can raise the exception.
     */
    PartialENEQueryException() {
        super();
    }

    PartialENEQueryException(String msg) {
        super(msg);
    }

}
