package com.midadex.navigation;

/** A compound search key the engine reports: a name for a group of search
  * keys that records can be searched by together. It has a name and tells
  * whether it is active in the current query. See ERecCompoundSearchKeyList.
  */
public class ERecCompoundSearchKey
{
    private String name;
    private boolean active;

    /** Keys are made by the library when it reads a reply. */
    ERecCompoundSearchKey() {
        // Until the reply reader sets them, getName() returns null and isActive() false; the
        // setters are package-private, so outside code cannot change a key.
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
