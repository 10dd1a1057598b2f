package com.midadex.navigation;

/**
 * Class for holding aggregate record data.  Each aggregate record will contain a
 * set of attributes describing the record's contents, and a list of all the ERecs
 * which belong in the bin.  In addition, each aggregate record will contain a
 * representative item of the set.
 */
public class AggrERec implements PropertyContainer {
  /**
   * The specification is kept as a String and parsed only when getId() is called.
   */
  String specification;
  ERec rep = null;
  PropertyMap attributes = new PropertyMap();
  /**
   * Holds the total match count returned by getTotalNumERecs(). It is stored apart from bins, so
   * it need not equal bins.size().
   */
  long numBins = 0;
  ERecList bins = new ERecList();

  /**
   * Aggr ERec Constructor
   */
  AggrERec() {
  }

  /**
   * Get this aggregate record's specification
   * @return aggregate record's spec, as a String
   */
  public String getSpec() {
    return specification;
  }

  /**
   * Get the attributes describing the ERec's content
   * @return PropertyMap describing ERec contents
   */
  public PropertyMap getProperties() {
    return attributes;
  }

  /**
   * Get the representative ERec
   * @return ERec representing the record set
   */
  public ERec getRepresentative() {
    return rep;
  }

  /**
   * Get a list of all the ERec contained in this bin
   * @return ERecList of ERecs
   */
  public ERecList getERecs() {
    return bins;
  }

  /**
   * Returns the total number of ERecs which match the query.
   * @return total match count
   */
  public long getTotalNumERecs() {
    return numBins;
  }

  /**
   * Returns the id for this aggregate record, parsed from its specification.
   *
   * @return a long value representing id
   * @throws NumberFormatException if the specification is not a number
   */
  public long getId() throws NumberFormatException {
    return (new Long(specification)).longValue();
  }

}
