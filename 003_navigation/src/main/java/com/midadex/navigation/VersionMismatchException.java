package com.midadex.navigation;

/**
 * Thrown when a version mismatch is encountered.
 */
public class VersionMismatchException extends ENEQueryException {
    /**
     * Both constructors are package-private, so only classes in this package can throw this
     * exception.
     */
    VersionMismatchException() {
        super();
    }

    VersionMismatchException(String msg) {
        super(msg);
    }
}
