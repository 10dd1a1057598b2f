package com.midadex.navigation;

/**
 * Thrown when the connection to the engine cannot be made, or breaks while reading.
 */
public class ENEConnectionException extends ENEQueryException {
    /**
     * The constructor is package-private, so only classes in this package can throw this
     * exception.
     */
    ENEConnectionException(String msg) {
        // Carries only the message; an underlying I/O error is not attached as the cause.
        super(msg);
    }
}
