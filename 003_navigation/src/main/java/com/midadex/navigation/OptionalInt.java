package com.midadex.navigation;

import java.util.NoSuchElementException;

/**
 * An <code>OptionalInt</code> allows a programmer to express an optional
 * integer value as a value that is either empty
 * or contains an integer.
 */
public class OptionalInt {

    private int value;
    private boolean empty;

    /**
     * Constructs an empty OptionalInt.
     */
    public OptionalInt() {
        empty = true;
    }

    /**
     * Constructs an OptionalInt with the given int value.
     */
    public OptionalInt(int value) {
        // Zero and negative values are valid contents; only the no-arg constructor makes an empty
        // instance.
        this.empty = false;
        this.value = value;
    }

    /**
     * Returns the int value of this OptionalInt.
     * @throws NoSuchElementException if this OptionalInt is empty.
     */
    public int getInt() throws NoSuchElementException {
        if (isEmpty()) {
            throw new NoSuchElementException("OptionalInt is empty " +
                "and has no int to get.");
        }
        return value;
    }

    /**
     * Returns true if this OptionalInt is empty.
     * @return A boolean that is true of this OptionalInt is empty, false
     * otherwise.
     */
    public boolean isEmpty() {
        return empty;
    }
}
