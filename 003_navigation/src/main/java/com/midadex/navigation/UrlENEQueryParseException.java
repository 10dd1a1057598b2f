package com.midadex.navigation;

/**
 * Thrown when an error is encountered while parsing
 *   URL requests.
 */
public class UrlENEQueryParseException extends ENEQueryException {
    /**
     * Both constructors are package-private, so only classes in this package can throw this
     * exception.
     */
    UrlENEQueryParseException() {
        super();
    }

    UrlENEQueryParseException(String msg) {
        super(msg);
    }
}
