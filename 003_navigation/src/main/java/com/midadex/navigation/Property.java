package com.midadex.navigation;

import java.util.Map;

/**
 * A key-value pair. Public for those trying to parse the
 * contents of a record, but not user instantiable.
 *
 */
public class Property implements Map.Entry, Comparable{

    private String key;
    private String value;

    /**
     * Creates a new empty instance of the <code>Property</code> class.
     */
    Property(){
        key=null;
        value=null;
    }

    /**
     * Returns the key.
     * @return Object the key of the pair
     */
    public Object getKey(){
        return key;
    }

    /**
     * Returns the value.
     * @return Object the String value of the pair
     */
     public Object getValue(){
        return value;
    }

    /**
     * Sets the key.
     * @param sIn the string to become the key of the pair
     */
    void setKey(String sIn){
        key = sIn;
    }

    /**
     * Sets the value.
     * @param sIn the String value
     */
    void setValue(String sIn){
        value = sIn;
    }

    /**
     * Unsupported method of the java.util.Map.Entry interface.
     * Throws <code>UnsupportedOperationException</code>.
     * @param sIn object to set as value
     * @return nothing - throws UnsupportedOperationException.
     */
    public Object setValue(Object sIn){
        throw new UnsupportedOperationException();
    }

    /**
     * Implemented method for java.util.Map.Entry
     * @param o object to compare
     */
    public boolean equals(Object o){
        try{
            Map.Entry e = (Map.Entry)o;
            // A null key or value on either side throws NullPointerException here; only
            // ClassCastException is caught.
            if( e.getKey().equals(getKey()) && e.getValue().equals(getValue())) return true;
        } catch( ClassCastException cException ) {}
    return false;
    }

    /**
     * Implemented method for java.util.Map.Entry
     */
    public int hashCode(){
        // The Map.Entry hash: key hash XOR value hash, so a PropertyMap hashes like any map with
        // the same pairs; throws if the key is null.
        return key.hashCode() ^ (getValue() == null ? 0 : getValue().hashCode());
    }

    /**
     * Required method from implementation of
     * java.util.Comparable interface
     *
     * @return integer from comparison
     * @param obj object to compare
     * @see Comparable
     */
    public int compareTo(Object obj){
        // Sorts by key, then by value when the keys match; a non-Property argument throws
        // ClassCastException.
        Property anObj = (Property)obj;
        // Identical key and value fall through to the key comparison, which yields 0.
        if (getKey().equals(anObj.getKey())){
            if (!getValue().equals(anObj.getValue())){
                return ((String)getValue()).compareTo((String)anObj.getValue());
            }
        }
        return ((String)getKey()).compareTo((String)anObj.getKey());
    }
}
