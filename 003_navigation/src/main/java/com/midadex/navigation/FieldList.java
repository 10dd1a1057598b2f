package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A typed list of field names. You should only add a <code>Dimension</code>
 * or a <code>Property</code> to a <code>FieldList</code>.
 */
public class FieldList extends AbstractList implements List {
   /* Holds the field names. */
   List fieldList = new ArrayList();
   
   /**
    * Constructor of new <code>FieldList</code> object.
    */
   public FieldList() {}
   
   /**
    * Adds a <code>Dimension</code> to this list.
    * 
    * @param dim The dimension to be added to this list. 
    */
   public void addField(Dimension dim) {
      // Only the dimension's name is stored, not the dimension, so get and getField return that
      // name as a String.
      fieldList.add(dim.getName());
   }
   
   /**
    * Adds a <code>Property</code> to this list.
    * 
    * @param prop The property to be added to this list.
    */
   public void addField(Property prop) {
      // Only the property's key is stored, not the property, so every entry in the list is a
      // String.
      fieldList.add(prop.getKey());
   }
   
   /**
    * Adds a field to this list.
    * 
    * @param fieldName The name of the field.
    */
   public void addField(String fieldName) {
      fieldList.add(fieldName);
   }
   
   /**
    * Removes a field from this list.
    * 
    * @param index The position in the list of the field to be removed.
    * @return The name of the field that was removed.
    */
   public Object remove(int index) {
      // Later fields move down one position after a removal, so indexes taken before the call
      // point one place too far.
      return fieldList.remove(index);
   }

   /**
    * Finds a field based on its position in the list.
    * 
    * @param index The position in the list of the field you want to find.
    * @return The field at the position specified.
    */
   public Object get(int index) {
   	return fieldList.get(index);
   }
   
   /**
    * Finds the name of the field based on position in the list.
    * 
    * @param index The position in the list of the field name you want to find.
    * @return The name of the field at the position specified.
    */
   public String getField(int index) {
   	// This cast holds because every addField overload stores a String. The add and set methods
   	// from AbstractList are not overridden and throw UnsupportedOperationException.
   	return (String) fieldList.get(index);
   }
   
   /**
    * Finds the number of fields in the list.
    * 
    * @return The number of fields in the list. 
    */
   public int size() {
   	return fieldList.size();
   }
   
}
