package com.midadex.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This is a simple mutable extension of the PropertyMap class. Properties are kept in the order
 * in which they were added, and several properties may share the same key.
 */
public class MPropertyMap extends PropertyMap
{
  /**
   * The backing mutable List implementation. This List is mutable and all entries in the List are
   * mutable. The entries are in the order in which they were added to the Map.
   */
  private List mutablePairs;

  /**
   * The backing mutable Map implementation for key-based lookups. Each key maps to a mutable List
   * of the property values that correspond to that key.
   */
  private Hashtable mutableMultiMap;

  /**
   * Constructor. Constructs a new MPropertyMap object.
   *
   */
  public MPropertyMap() {
    // The pair list and the per-key map must be kept in step; add is the only path that writes
    // both.
    mutablePairs = new MPropertyList();
    mutableMultiMap = new Hashtable();
  }

  /**
   * Constructs a new MPropertyMap object by cloning a PropertyMap object.
   * All Property objects of the resulting MPropertyMap object will be MProperty 
   * objects (cloned from the PropertyList of the given PropertyMap object).
   *
   * @param propertyMap
   *          The PropertyMap object that should be cloned.
   * @return 
   *          Returns a mutable copy of the given PropertyMap object, or null if it is null.
   * 
   */
  public static MPropertyMap mutableCopy(PropertyMap propertyMap)
  {
    // A null source yields null rather than an empty map.
    if (propertyMap == null) {
      return null;
    }

    MPropertyMap mpropertyMap = new MPropertyMap();
    
    // Entries are copied in the source's insertion order, so duplicate keys and their order
    // survive the copy.
    for (Iterator iter = propertyMap.entrySet().iterator(); iter.hasNext();)
    {
      Property p = (Property) iter.next();
      // Each property is copied on its own, so edits to this map never reach the source's
      // properties.
      mpropertyMap.add(MProperty.mutableCopy(p));
    }
    
    return mpropertyMap;
  }  

  /**
   * Removes all of the mappings from this map.
   */
  public void clear() {
    mutablePairs.clear();
    mutableMultiMap.clear();
  }

  /**
   * Returns true if this map contains a mapping for the specified key.
   *
   * @param key The key whose presence in this map is to be tested.
   * @return true if this map contains a mapping for the specified key.
   */
  public boolean containsKey(Object key) {
    return mutableMultiMap.containsKey(key);
  }

  /**
   * Returns a set view of the mappings contained in this map.
   *
   * @return a set view of the mappings contained in this map.
   */
  public Set entrySet() {
    // The cast relies on the backing list also being a Set; the returned view is the live backing
    // store, not a copy.
    return (Set) mutablePairs;
  }

  /**
   * Returns a collection of the mappings for a single key.
   *
   * @param key The key whose mappings are to be returned.
   * @return A collection of mappings for a single key.
   */
  public Collection getValues(String key) {
    // The returned list is the live per-key list, so changes to it bypass the pair list.
    List l = (List) mutableMultiMap.get(key);
    if (l == null) {
      return null;
    }
    return l;
  }

  /**
   * Returns true if this map contains no key-value mappings.
   *
   * @return true if this map contains no key-value mappings.
   */
  public boolean isEmpty() {
    // Emptiness is judged from the key map, so it only matches size() while both stores agree.
    return mutableMultiMap.isEmpty();
  }

  /**
   * Returns a Set view of the keys contained in this map.
   *
   * @return a set view of the keys contained in this map.
   */
  public Set keySet() {
    return mutableMultiMap.keySet();
  }

  /**
   * Adds the specified value under the specified key to this map. Existing
   * mappings for the key are kept. A Collection value adds one property per
   * element.
   *
   * @param   key    The key with which the specified value is associated.
   * @param   value  The value to be associated with the specified key.
   * @return  
   *           Returns the added Property, or the given value if it was a
   *           Property or a Collection.
   */
  public Object put(Object key, Object value) {
    // Only String keys are accepted, so getValues and remove(Object) can match keys by String
    // equality.
    if (!(key instanceof String))
      throw new IllegalArgumentException("key must be of type String");
    if (value instanceof String) {
      MProperty prop = new MProperty((String)key, (String)value);
      this.add(prop);
      return prop;
    } else if (value instanceof Collection) {
      // Each element becomes its own entry; Property elements keep their own key, which may differ
      // from the given key.
      Collection values = (Collection)value;
      for (Iterator i = values.iterator(); i.hasNext();) {
        Object next = i.next();
        if (next instanceof Property)
          this.add((Property)next);
        else if (next instanceof String)
          this.add(new MProperty((String)key, (String)next));
        else
          this.add(new MProperty((String)key, next));
      }
      // For a Collection the input itself is returned rather than the added properties.
      return value;
    } else if (value instanceof Property) {
      this.add((Property)value);
      return value;
    }

    // Any other value type, including null, is wrapped as a property under the key.
    MProperty prop = new MProperty((String)key, value);
    this.add(prop);
    return prop;
  }

  /**
   * Copies all of the mappings from the specified map to this map. The effect
   * of this call is equivalent to that of calling
   * <tt>put(k, v)</tt> on this map once for each mapping from key <tt>k</tt>
   * to value <tt>v</tt> in the specified map.
   *
   * @param   t Mappings to be stored in this map.
   */
  public void putAll(Map t) {
    // Each key of the source map goes through put, so Collection values expand into several
    // entries.
    for (Iterator i = t.keySet().iterator(); i.hasNext();) {
      Object key = i.next();
      Object value = t.get(key);
      put(key, value);
    }
  }

  /**
   * Removes all mappings for the given key from this map.
   *
   * @param key The key whose mappings are to be removed.
   * @return  
   *          Returns the values that were associated with the key, or  
   *          <tt>null</tt> if there was no mapping for the key or the key is
   *          <tt>null</tt>.
   */
  public Object remove(Object key) {
    if (key == null) {
      return null;
    }
    // Index is stepped back after a removal so the element shifted into slot i is not skipped.
    for (int i=0; i<mutablePairs.size(); i++) {
      if (key.equals(((Property)mutablePairs.get(i)).getKey())) {
        mutablePairs.remove(i);
        i--;
      }
    }
    // The key map entry is dropped last; its list of values is what the caller gets back.
    return (Collection) mutableMultiMap.remove(key);
  }

  /**
   * Removes a particular mapping from this Map.
   *
   * @param property The Property to remove.
   * @return true if the specified Property was removed.
   */
  public boolean remove(Property property)
  {
    // The pair list is checked first; if the property is not there, the key map is left untouched.
    boolean bRemoved = mutablePairs.remove(property);
    if (bRemoved) {
      // The key's list is removed when it becomes empty, so containsKey no longer reports the
      // key.
      List l = (List) mutableMultiMap.get(property.getKey());
      if (l == null) {
        bRemoved = false;
      } else {
        // the per-key lists hold property values, not Property objects
        bRemoved = l.remove(property.getValue());
        if (l.isEmpty()) {
          mutableMultiMap.remove(property.getKey());
        }
      }
    }
    return bRemoved;
  }

  /**
   * Returns the number of key-value mappings in this map.
   *
   * @return the number of key-value mappings in this map.
   */
  public int size() {
    return mutablePairs.size();
  }

  /**
   * Returns a collection view of the values contained in this map.
   *
   * @return a collection view of the values contained in this map.
   */
  public Collection values() {
    // Values are the live Property entries themselves, not the bare property values.
    return mutablePairs;
  }

  /**
   * Insert new Property element to the internal MPropertyList object.
   * @param property The Property to add.
   */
  public void add(Property property)
  {
    // Add to the mutablePairs.
    mutablePairs.add(property);
    // Add to the map.
    ArrayList values = (ArrayList) mutableMultiMap.get(property.getKey());
    // A new list is created on the first value for a key; later values append so every duplicate
    // is kept.
    if (values == null)
      values = new ArrayList();
    values.add(property.getValue());
    mutableMultiMap.put(property.getKey(), values);
  }

}
