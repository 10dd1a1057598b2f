package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** List of search keys. Each search key has a name. 
  * See ERecSearchKey.
  */
public class ERecSearchKeyList extends AbstractList implements List
{
    /**
     * Name index built alongside the ordered list; the two are filled together by add.
     */
    private Hashtable mMapByName;
    private List mList;

    ERecSearchKeyList() { 
        mMapByName = new Hashtable();
        mList = new ArrayList();
    }

    /** Adds a search key to the list. Duplicate key names are not allowed
      * @param key the key to be added. */
    void add(ERecSearchKey key) { 
        // A repeated name replaces the map entry while both keys remain in the list; a null name
        // throws NullPointerException.
        mMapByName.put(key.getName(), key);
        mList.add(key);
    }

    /** Gets the search key at a given index. Search keys are kept in
      * the order they were added. 
      * @param index the index on which a search key is obtained.
      * @return the ERecSearchKey at the index. */
    public ERecSearchKey getKey(int index) {
        return (ERecSearchKey)(mList.get(index)); 
    }

    /** Gets the search key at a given index. Search keys are kept in
      * the order they were added.
      * @param index the index on which a search key is obtained.
      * @return the ERecSearchKey at the index. */
    public Object get(int index) { return mList.get(index); }

    /** Gets the number of search keys in the ERecSearchKeyList. 
      * @return the number of search keys in the ERecSearchKeyList. */
    public int size() { return mList.size(); }

    /** Gets the search key associated with a particular name. 
      * @param name the name of the search key.
      * @return the ERecSearchKey of the corresponding name, 
      * or null if there is no corresponding search key. */
    public ERecSearchKey getKey(String name) { 
        // A null name throws NullPointerException from Hashtable.
        return (ERecSearchKey)(mMapByName.get(name));
    }
}
