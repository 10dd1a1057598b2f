package com.midadex.navigation;

/**
 * Thrown when a login or logout fails.
 */
public class ENEAuthenticationException extends ENEQueryException {
    /**
     * The constructor is package-private, so only classes in this package can throw this
     * exception.
     */
    ENEAuthenticationException(String msg) {
        // Only a message is kept; no cause exception is chained.
        super(msg);
    }
}
