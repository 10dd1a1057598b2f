package com.midadex.navigation;

/**
 * Thrown when the engine answers a request with an error status.
 */
public class ENEException extends ENEQueryException {
    /**
     * The constructor is package-private, so only classes in this package can throw this
     * exception.
     */
    ENEException(String msg) {
        // Only the message is stored; no cause is passed up.
        super(msg);
    }
}
