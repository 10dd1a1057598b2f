package com.midadex.navigation;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *
 * Map that can be used for storing name / value pairs of properties
 * from either Records or Dimension Values.
 *
 */
public class PropertyMap extends AbstractMap implements Map{

    private List pairs;                           // master list of Property entries
    private Hashtable multiMap;                   // for quick lookup

  /**
   * Creates a new instance of the <code>PropertyMap</code> class.
   */
    PropertyMap(){
        pairs = new PropertyList();
        multiMap = new Hashtable();
    }

    /**
     * Adds a Property to the pair list and to the <code>Hashtable</code> <code>multiMap</code>
     */
    void add(Property aPair){
        // Every pair is kept in order, including duplicate keys; multiMap groups values per key in
        // insertion order.
        pairs.add(aPair);

        //entry for the multiMap
        ArrayList propValues = (ArrayList)multiMap.get(aPair.getKey());
        if (propValues == null){
            propValues = new ArrayList();
        }
        propValues.add(aPair.getValue());
        // Re-putting the same list is harmless and also covers a key seen for the first time.
        multiMap.put(aPair.getKey(), propValues);
    }

    /**
     * Returns a collection of string values corresponding to the given key.
     * @param key The key for which values are desired.
     * @return A collection of corresponding values, or null if there is no
     * property with that key.
     */
    public Collection getValues(String key){
        List re = (List)multiMap.get(key);
        if( re == null ) return null;
        return re;
    }

    /**
     * @return a set of map.Entry objects representing this PropertyMap
     * @see AbstractMap
     * @see Map.Entry
     */
    public Set entrySet(){
        // Depends on PropertyList implementing Set; the cast fails otherwise.
        return (Set)pairs;
    }
}
