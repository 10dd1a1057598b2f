/*
 * Pairs a stratum number with a dimension value id, and both can be changed after construction.
 * toString writes them as "stratum,id" and parse reads that same form back, throwing
 * UrlENEQueryParseException when the structure or a number is bad.
 */
package com.midadex.navigation;

/*
** Class StratifiedDimVal represents the combination of a
**  Dimvalue and a stratum.
*/
public class StratifiedDimVal {
  private int strata;
  private long dimValId;

  public StratifiedDimVal(int stratum, long dVal) {
    this.strata = stratum;
    this.dimValId = dVal;
  }

  public void setDimValId( long id ) {
    this.dimValId = id;
  }

  public long getDimValId() {
    return dimValId;
  }

  public void setStratum( int strat ) {
    this.strata = strat;
  }

  public int getStratum() {
    return strata;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(strata);
    buf.append(",");
    buf.append(dimValId);
    return buf.toString();
  }

  /*
  ** This function takes a string of the form "stratum,dimValId"
  **  and generates a StratifiedDimVal from it.
  */
  static StratifiedDimVal parse(String str) throws UrlENEQueryParseException {
    // split drops trailing empty strings, so "3,42," still gives two parts and parses, while
    // "3,,42" gives three parts and is rejected.
    String[] parts = str.split(",");

    if(parts.length != 2) {
      throw new UrlENEQueryParseException("String "+str+" has invalid structure. Should be in the form: [strata],[DValId]");
    }

    Integer strata = null;
    try {
      // decode also accepts hex ("0x1F") and leading-zero octal, so "010" yields stratum 8.
      strata = Integer.decode(parts[0]);
    }
    catch(NumberFormatException ex) {

      throw new UrlENEQueryParseException("Error parsing strata value from "+parts[0]);
    }

    Long dVal = null;
    try {
      dVal = Long.decode(parts[1]);
    }
    catch(NumberFormatException ex) {

      throw new UrlENEQueryParseException("Error parsing dvalId value from "+parts[1]);
    }

    return new StratifiedDimVal(strata.intValue(), dVal.longValue());
  }
}
