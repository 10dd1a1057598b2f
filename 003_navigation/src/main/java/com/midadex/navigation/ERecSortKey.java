package com.midadex.navigation;

/** The ERecSortKey is used to specify the sort order of returned
  * records.
  * <p>
  * There are three types of sort keys, ALPHA_NUM_SORT_KEY, 
  * GEOCODE_SORT_KEY and RELRANK_SORT_KEY. The type of the sort key is
  * chosen by the constructor used.
  * <p>
  * A GEOCODE_SORT_KEY carries a reference latitude and longitude, which
  * can be read with getReferenceLatitude and getReferenceLongitude.
  * Reading them from any other type of sort key throws an
  * UnsupportedOperationException.
  */

public class ERecSortKey 
{

    /**
     * Mixed use: the sign gives the direction and, via setActive, the absolute value holds the
     * multikey rank. Zero means inactive.
     */
    private String name;
    private int active;
    private double lat,lon;
    private int type;

    /** Indicates that the type of the sort key is an AlphaNumericSortKey. */
    public static final int ALPHA_NUM_SORT_KEY = 101;
    /** Indicates that the type of the sort key is a GeoCodeSortKey. */
    public static final int GEOCODE_SORT_KEY = 102;
    /** Indicates that the type of the sort key is a RelevanceRankingSortKey. */
    public static final int RELRANK_SORT_KEY = 103;

    /** Indicates that the order of the sort is ascending.  */
    public static final int ASCENDING = 1;
    /** Indicates that the order of the sort is descending.  */
    public static final int DESCENDING = -1;
    /** Indicates that the sort of this key is not active.  */
    public static final int NOT_ACTIVE = 0;

    /**
     * The package-private default is an inactive alphanumeric key with no name.
     */
    ERecSortKey() {
        name = null;
        active = NOT_ACTIVE;
        type = ALPHA_NUM_SORT_KEY;
        // only meaningful for a GEOCODE_SORT_KEY
        lat = 0.0;
        lon = 0.0;
    }

    /** Constructor for an AlphaNumericSortKey.
    * @param name the key name.
    * @param ascending the order of the sort. */
    public ERecSortKey(String name, boolean ascending) {
        this.name = name;
        this.active = ascending ? ASCENDING : DESCENDING;
        lat = 0.0;
        lon = 0.0;
        type = ALPHA_NUM_SORT_KEY;
    }

    /** Constructor for a GeoCodeSortKey.
    * @param name the key name.
    * @param ascending the order of the sort.
    * @param lat the latitude of the reference point.
    * @param lon the longitude of the reference point. */
    public ERecSortKey(String name, boolean ascending, double lat, double lon) {
        this.name = name;
        this.active = ascending ? ASCENDING : DESCENDING;
        this.lat = lat;
        this.lon = lon;
        type = GEOCODE_SORT_KEY;
    }

    /** Constructor for a RelevanceRankingSortKey. 
    * @param name the key name.
    * this simply ensures that key name has the "Midadex." prefix */
    public ERecSortKey(String name) {
        // Prefix check is case-sensitive: "Foo" becomes "Midadex.Foo", while "Midadex.Foo" is kept
        // and not doubled.
        if (name.indexOf("Midadex.") == 0) { 
            this.name = name;
        } else {
            this.name = "Midadex." + name;
        }
        // Relevance-ranking keys are always active and ascending.
        this.active = ASCENDING;
        lat = 0.0;
        lon = 0.0;
        type = RELRANK_SORT_KEY;
    }

    /** Get the key name */
    public String getName() { return name; }
    
    /** Get the sort key type, return either ALPHA_NUM_SORT_KEY 
      * or GEOCODE_SORT_KEY or RELRANK_SORT_KEY */
    public int getType() { return type; }

    /** Set the sort key type. GEOCODE_SORT_KEY sets a geocode key;
      * any other value sets ALPHA_NUM_SORT_KEY */
    void setType(int i) { switch(i) {

    // RELRANK_SORT_KEY is not preserved here; passing it sets ALPHA_NUM_SORT_KEY.
    case GEOCODE_SORT_KEY : type = GEOCODE_SORT_KEY;break;  
    default: type = ALPHA_NUM_SORT_KEY;  break;
            } }

    /** Checks whether this sort key is active. */
    public boolean isActive() { return ((active != NOT_ACTIVE) ? true : false);   }

    /** Get the sort order. Return either ASCENDING, DESCENDING or NOT_ACTIVE. */
    public int getOrder() { 
            // Collapses a multikey rank to its sign: setActive(-3) gives DESCENDING and
            // setActive(2) gives ASCENDING.
            return (active == NOT_ACTIVE) ? NOT_ACTIVE : ((active < 0) ? DESCENDING : ASCENDING);
        }

    /** Set the sort order for a given sort key. The sign gives the
      * direction, the absolute value the multikey rank. */
   void setActive(int val) { active = val; }

    /** Strip off sort order, returning the absolute value of the rank. */
    int getMultikeyRank() { return (active >= 0) ? active : (0 - active); }

    /** Change the name associated with a sort key. */
    void setName(String name) {  this.name = name;}

    /** Get the reference latitude used during a proximity sort.
      * @return the latitude */
    public double getReferenceLatitude() {
        // Throws UnsupportedOperationException for non-geocode keys instead of returning the
        // default 0.0.
        checkGeo();
        return lat;
    }

    /** Set the reference latitude used for a geocode sort.
      * @param lat the latitude */
    void setReferenceLatitude(double lat) {
        // Not checked for type: this setter stores the value whatever the key type, even though
        // only geocode keys can read it back.
        this.lat = lat;
    }

    /** Get the reference longitude used during a proximity sort.
    * @return the longitude */
    public double getReferenceLongitude() {
        checkGeo();
        return lon;
    }

    /** Set the reference longitude used for a geocode sort.
      * @param lon the longitude */
    void setReferenceLongitude(double lon) {
        this.lon = lon;
    }
    
    /** lat/lon make sense only for a geocode sort - this checks */
    private void checkGeo() {
        if (getType() != GEOCODE_SORT_KEY) {
            throw new UnsupportedOperationException("Cannot get or set the reference latitude " +
            "or longitude on a non-geocode ERecSortKey");
        }
    }
}
