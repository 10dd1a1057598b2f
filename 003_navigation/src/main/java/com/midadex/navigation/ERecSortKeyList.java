package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** List of sort keys. Each key has a name and a sort order (asc or desc)
  * See ERecSortKey.
  */
public class ERecSortKeyList extends AbstractList implements List
{ 
    /**
     * The name map must mirror the list exactly; every mutator below updates both.
     */
    private Hashtable mMapByName;
    private List mList;

    public ERecSortKeyList() { 
        mMapByName = new Hashtable();
        mList = new ArrayList();
    }

    /** Adds a sort key to the list. Duplicate key names are not allowed
      * @param key the sort key to be added. */
    void add(ERecSortKey key) { 
        // Unlike add(int, Object), this does not reject duplicates; a second key with the same
        // name replaces the map entry but stays in the list.
        mMapByName.put(key.getName(), key);
        mList.add(key);
    }

    /** Gets the sort key at a given index. Sort keys are kept in
      * the order they were added. 
      * @param index the index on which a sort key is obtained.
      * @return the ERecSortKey at the index. */
    public ERecSortKey getKey(int index) {
        return (ERecSortKey)(mList.get(index)); 
    }

    /** Gets the sort key at a given index. Sort keys are kept in
      * the order they were added.
      * @param index the index on which a sort key is obtained.
      * @return the ERecSortKey at the index. */
    public Object get(int index) { return mList.get(index); }

    /** Replace the sort key at the index.
      * @param index the index of the sort key to replace.
      * @param key the sort key to be added.
      * @return the sort key replaced. */
    public Object set(int index, Object key) {
        // remove the replaced element from the mapByName
        ERecSortKey previous = (ERecSortKey) mList.set(index, key);
        // The old name is removed first, so the new key's entry survives when both keys share a
        // name.
        mMapByName.remove(previous.getName());
        // put in the new element (even if replaced with itself)
        mMapByName.put(((ERecSortKey)key).getName(), key);
        // If the new key's name matched a different list element, that element's map entry is now
        // overwritten.
        return previous;
    }

    /** Insert the sort key at the index.
      * @param index the index of the sort key to insert.
      * @param key the sort key to be added. */
    public void add(int index, Object key) {
        // key names must be unique within the list
        if (mMapByName.containsKey(((ERecSortKey)key).getName())) {
            // The check runs before the list changes, so a rejected insert leaves both structures
            // untouched.
            throw new IllegalArgumentException( "'" + ((ERecSortKey)key).getName() + "'" +
                                                " already exists in this list");
        }
        mList.add(index, key);
        // Cast failures happen before insertion, because the name is read in the duplicate check
        // above.
        mMapByName.put(((ERecSortKey)key).getName(), key);
    }

    /** Remove the sort key at the index.
      * @param index the index of the sort key to remove.
      * @return the sort key removed. */
    public Object remove(int index) {
        Object removed = mList.remove(index);
        // Dropping the name from the index keeps getKey(name) returning null for removed keys.
        mMapByName.remove(((ERecSortKey)removed).getName());
        return removed;
    }

    /** Gets the number of sort keys in the ERecSortKeyList. 
      * @return the number of sort keys in the ERecSortKeyList. */
    public int size() { return mList.size(); }

    /** Gets the sort key associated with a particular name. 
      * @param name the name of the sort key.
      * @return the ERecSortKey of the corresponding name, 
      * or null if there is no corresponding sort key. */
    public ERecSortKey getKey(String name) { 
        return (ERecSortKey)(mMapByName.get(name));
    }
}
