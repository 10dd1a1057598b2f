package com.midadex.navigation;

import java.util.NoSuchElementException;

/**
 * An <code>OptionalBoolean</code> allows a programmer to express an optional
 * boolean value as a value that is either empty
 * or contains a boolean.
 */
public class OptionalBoolean {

    private boolean value;
    private boolean empty;

    /**
     * Constructs an empty OptionalBoolean.
     */
    public OptionalBoolean() {
        empty = true;
    }

    /**
     * Constructs an OptionalBoolean with the given boolean value.
     */
    public OptionalBoolean(boolean value) {
        // The empty flag, not the value, decides whether getBoolean succeeds; a false value is
        // still present.
        this.empty = false;
        this.value = value;
    }

    /**
     * Returns the boolean value of this OptionalBoolean.
     * @throws NoSuchElementException if this OptionalBoolean is empty.
     */
    public boolean getBoolean() throws NoSuchElementException {
        if (isEmpty()) {
            // The message says OptionalInt although this is OptionalBoolean.
            throw new NoSuchElementException("OptionalInt is empty " +
                "and has no int to get.");
        }
        return value;
    }

    /**
     * Returns true if this OptionalBoolean is empty.
     * @return A boolean that is true of this OptionalBoolean is empty, false
     * otherwise.
     */
    public boolean isEmpty() {
        return empty;
    }
}
