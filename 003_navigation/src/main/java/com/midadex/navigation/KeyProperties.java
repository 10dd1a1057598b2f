package com.midadex.navigation;

/**
 * Grouping of the <code>PropertyMap</code> object with a string name
 * which could be used as the key to retrieve
 * this <code>KeyProperties</code> object.
 *
 */

public class KeyProperties implements PropertyContainer {

   // Name by which this property container can be referred to.
   String keyName;


   // PropertyMap object which stores the property values for this
   // key.
   PropertyMap props;

   /**
    * Constructor.  Associates a string name with this
    * KeyProperties object.
    */
       
   KeyProperties(String name) {
       keyName = name;
       // Each instance starts with its own empty PropertyMap. getProperties returns that same map,
       // so changes made through it stay with this key.
       props = new PropertyMap();
   }

   /**
    * Returns the string name associated with this KeyProperties object.
    */

   public String getKey() {
       return keyName;
   }
   
   /**
    * Returns the property values associated with this object.
    */

   public PropertyMap getProperties() {
       return props;
   }
}
