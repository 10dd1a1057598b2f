package com.midadex.navigation;

/** A rollup key the engine reports: a key that records can be aggregated
  * by. It has a name and tells whether it is active in the current query.
  * See ERecRollupKeyList.
  */
public class ERecRollupKey
{
    private String name;
    private boolean active;

    /** Keys are made by the library when it reads a reply. */
    ERecRollupKey() {
        // A new key has a null name and is inactive until the library fills it in; outside code
        // can only read it.
        name = null;
        active = false;
    }

    /** Get the key name. */
    public String getName() { return name; }

    /** Checks whether this key is active. */
    public boolean isActive() { return active; }

    /** Change the name of the key. */
    void setName(String name) { this.name = name; }

    /** Set whether the key is active. */
    void setActive(boolean active) { this.active = active; }
}
