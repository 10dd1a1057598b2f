package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** List of Compound Search Keys. Each Compound Search 
  * key has a name. */

public class ERecCompoundSearchKeyList extends AbstractList implements List
{
    /**
     * Name index kept beside the ordered list; both must be updated together.
     */
    private Hashtable mMapByName = new Hashtable();
    private List mList = new ArrayList();

    ERecCompoundSearchKeyList() { }

    /** Add a search key to the list. Duplicate key names are not allowed */
    void add(ERecCompoundSearchKey key) { 
        // A repeated name replaces the earlier entry in the map, but both stay in the list, so
        // getKey(name) returns only the last one added. A null key name makes Hashtable throw
        // NullPointerException.
        mMapByName.put(key.getName(), key);
        mList.add(key);
    }

    /** Gets the search key at a given index. Search keys are kept in
      * the order they were added.
      * @param index the index on which a search key is obtained.
      * @return the ERecCompoundSearchKey at the index. */
    public ERecCompoundSearchKey getKey(int index) {
        // Throws ClassCastException if a non-ERecCompoundSearchKey was ever stored, and
        // IndexOutOfBoundsException outside 0..size()-1.
        return (ERecCompoundSearchKey)(mList.get(index)); 
    }

    /** Gets the search key at a given index. Search keys are kept in
      * the order they were added.
      * @param index the index on which a search key is obtained.
      * @return the ERecCompoundSearchKey at the index. */
    public Object get(int index) { return mList.get(index); }

    /** Gets the number of search keys in the ERecCompoundSearchKeyList. 
      * @return the number of search keys in the ERecCompoundSearchKeyList. */
    public int size() { return mList.size(); }

    /** Gets the search key associated with a particular name. 
      * @param name the name of the search key.
      * @return the ERecCompoundSearchKey of the corresponding name, 
      * or null if there is no corresponding search key. */
    public ERecCompoundSearchKey getKey(String name) { 
        // A null name makes Hashtable throw NullPointerException rather than return null.
        return (ERecCompoundSearchKey)(mMapByName.get(name));
    }
}
