package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** List of rollup keys. Each key has a name. */
public class ERecRollupKeyList extends AbstractList implements List
{
    /**
     * Name lookup index kept in step with the ordered element list.
     */
    private Hashtable mMapByName= new Hashtable();
    private List mElements = new ArrayList();

    ERecRollupKeyList() { }

    /** Add a rollup key to the list. Duplicate key names are not allowed */
    void add(ERecRollupKey key) { 
        // A duplicate name overwrites the map entry, but both keys stay in the list; a null name
        // throws NullPointerException.
        mMapByName.put(key.getName(), key);
        mElements.add(key);
    }

    /** Gets the rollup key at a given index.
      * @param index the index on which a rollup key is obtained.
      * @return the ERecRollupKey at the index. */
    public Object get(int index) { return mElements.get(index); }

    /** Gets the number of rollup keys in the ERecRollupKeyList.
      * @return the number of rollup keys in the ERecRollupKeyList. */
    public int size() { return mElements.size(); }

    /** Gets the rollup key at a given index. 
      * @param index the index on which a rollup key is obtained.
      * @return the ERecRollupKey at the index. */
    public ERecRollupKey getKey(int index) { return (ERecRollupKey)(mElements.get(index)); }

    /** Gets the rollup key associated with a particular name. 
      * @param name the name of the rollup key.
      * @return the ERecRollupKey of the corresponding name, 
      * or null if there is no corresponding rollup key. */
    public ERecRollupKey getKey(String name) { 
        // A null name throws NullPointerException from Hashtable.
        return (ERecRollupKey)(mMapByName.get(name));
    }
}
