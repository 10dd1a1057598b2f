/*
 * A Principal named by a single string. Equality and hash code depend on the name alone, so two
 * instances with equal names match in sets and maps.
 */
package com.midadex.navigation;

import java.security.Principal;

/**
 * A user or group that a login gives the subject.
 */
public class ENEPrincipal implements Principal {
    private final String name;

    public ENEPrincipal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean equals(Object o) {
        // A null name makes equals and hashCode throw NullPointerException, since the constructor
        // does not check it.
        return (o instanceof ENEPrincipal) && name.equals(((ENEPrincipal) o).name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
