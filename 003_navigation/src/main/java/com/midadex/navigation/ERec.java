package com.midadex.navigation;

/** An Midadex Record. <p>
  * An object of this class represents an Midadex record. Records have a spec,
  * which is the String representation of the record's id.
  * <p>
  * A PropertyMap contains the metadata associated with each record.
  * Property key entries in the record PropertyMap may have a null value,
  * or may be missing entirely.
  * <p>
  * Records also have a list of associated dimension locations. */

public class ERec implements PropertyContainer
{
   /**
    * Holds the raw record id text; it stays null until set by code in this package, since the
    * constructor leaves it unset.
    */
   String specification;
   PropertyMap attributes;
   AssocDimLocationsList descriptorGroups;
   
   /**
    * Package-private so that only code in this package builds records; properties and dimension
    * locations start empty, never null.
    */
   ERec() { 
      attributes = new PropertyMap();
      descriptorGroups = new AssocDimLocationsList();
    }

    /** Returns the string representing the record spec. The record spec is
      * an identifier of the record.
      * @return the string representing the record spec
      * @see #getProperties */
    public String getSpec() { return specification; }

    /** Returns the list of key, value pairs representing the metadata for 
      * the record.
      * @return the list of key, value pairs representing the metadata for the record
      * @see #getSpec */
    public PropertyMap getProperties() { return attributes; }

    /** Returns the list of dimension locations for the record.
      * @return the list of dimension locations for the record 
      * @see #getSpec */
    public AssocDimLocationsList getDimValues() {return descriptorGroups; }

    /** Gets the id represented by the record's spec as a long. The specs
      * for the loaded records should be numeric. If this is not the case,
      * use other means to identify the record.
      * @see #getSpec
      * @return the record id */
    public long getId() throws NumberFormatException {
        // Parses the whole spec as a signed decimal long, so "321" gives 321, while a null or
        // non-numeric spec such as "a1" throws NumberFormatException.
        return new Long(specification).longValue();
    } 

}
