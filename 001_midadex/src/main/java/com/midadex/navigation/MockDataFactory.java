package com.midadex.navigation;

/**
 * Factory for Midadex API objects, for use by Midadex API mock tests.
 * Objects are populated with sample wine data.
 */
public class MockDataFactory {

    // Merlot Dimval properties.
    public static final long ID_MERLOT = 8025; //Midadex ID for Merlot wine
    public static final String NAME_MERLOT = "Merlot"; // Name of the Merlot dimval.

    // Cabernet Dimval properties.
    public static final long ID_CABERNET = 8026; //Midadex ID for Cabernet wine

    public static final String NAME_CABERNET = "Cabernet Franc"; // Name of the Cabernet Franc dimval.

    // Red Dimval properties.
    public static final long ID_RED = 8021; //Midadex ID for Red wine
    public static final String NAME_RED = "Red"; // Name of the Red dimval.

    // Wine Type Dimension properties.
    public static final long ID_WINE_TYPE = 6200; //Midadex ID for Wine
                                               // Type wine.
    public static final String NAME_WINE_TYPE = "Wine Type"; // Name of the
                                                          // Wine Type
                         // dimension.

    // Napa Dimval properties.
    public static final long ID_NAPA = 4294967160L; //Midadex ID for Napa wine

    public static final String NAME_NAPA = "Napa"; // Name of the Napa dimval.

    // Sonoma Dimval properties.
    public static final long ID_SONOMA = 4294967281L; //Midadex ID for Sonoma
                                   // wine.

    public static final String NAME_SONOMA = "Sonoma"; // Name of the Sonoma dimval.

    // Region Dimension properties.
    public static final long ID_REGION = 8; //Midadex ID for Region.

    public static final String NAME_REGION = "Region";
    // Name of the Region dimension.

    //Property keys and values.
    public static final String KEY_FOO = "foo"; // Sample dimval property key.
    public static final String VALUE_FOO = "bar"; // Sample dimval property
                   // value.
    public static final String KEY_BAR = "bar"; // Sample dimval property key.
    public static final String VALUE_BAR = "foo"; // Sample dimval property
                    // value.
    public static final String KEY_NAME = "P_Name"; // Sample ERec property
                       // key.
    public static final String KEY_PRICE = "P_Price"; // Sample ERec property
                       // key.
    public static final String KEY_REGION = "P_Region"; // Sample ERec property
                        // key.
    public static final String KEY_WINERY = "P_Winery"; // Sample ERec property
                         // key.
    public static final String KEY_SCORE = "P_Score"; // Sample ERec property
                       // key.
    public static final String KEY_WINE_TYPE = "P_WineType";
                               // Sample ERec property key.
    public static final String KEY_YEAR = "P_Year"; // Sample ERec property
                     // key.
    public static final String KEY_WINE_ID = "P_WineID"; // Sample ERec property
                          // key.
    public static final String KEY_DESCRIPTION = "P_Description";
                               // Sample ERec property key.
    public static final String KEY_DATE_REVIEWED = "P_DateReviewed";
                               // Sample ERec property key.
    public static final String D_GRAPH_BINS = "DGraph.Bins"; 
      // Dimension initial binning flag.
    public static final String D_GRAPH_AGGR_BINS = "DGraph.AggrBins";
      // Dimension aggregated binning flag.

    /**
     * Creates an <code>AggrERec</code> whose representative is the Merlot
     * Napa record and which holds the Merlot Napa and Merlot Sonoma records.
     *
     *  * @return the MerlotNapaAggrERec object
     */
    public AggrERec createMerlotNapaAggrERec() {
        MockAggrERec erec = new MockAggrERec(); 
        // Object to return to test code.
        erec.setRepresentative(createMerlotNapaERec());
        // The aggregate takes its properties from its representative, so property lookups on the
        // aggregate and on its representative give the same values.
        erec.setProperties(erec.getRepresentative().getProperties());
        // The spec matches the Merlot Napa wine ID, 67490, which is also the representative's
        // spec.
        erec.setSpec("67490");
        
        ERecList erecList = new ERecList();
        // This call builds a second Merlot Napa record, separate from the representative set
        // above. The list gets its own instance with equal content.
        erecList.append(createMerlotNapaERec());
        erecList.append(createMerlotSonomaERec());
        erec.setErecs(erecList);
        
        // The total is set by hand. It must match the number of records appended above, which is
        // two. If a record is added or removed, update this count too.
        erec.setTotalErecs(2);
        return erec;
    }
    
    /**
     * Creates an <code>ERec</code> object populated with properties for
     * a Merlot Napa wine.
     *<br><br>
     * Properties include the following:
     *    * <br><code>Key: P_DateReviewed
     * Value: 02/28/99</code>
     *    * <br><code>Key: P_Description
     * Value: Impeccably balanced, remarkably complex and concentrated.
     *         </code>
     *    * <br><code>Key: P_Name Value: Merlot Napa Valley</code>
     *    * <br><code>Key: P_Price Value: 60.000000</code>
     *    * <br><code>Key: P_Region Value: Napa</code>
     *    * <br><code>Key: P_Score Value: 92</code>
     *    * <br><code>Key: P_Winery Value: Pahlmeyer</code>
     *    * <br><code>Key: P_WineType Value: Merlot</code>
     *    * <br><code>Key: P_WineType Value: Red</code>
     *    * <br><code>Key: P_Year Value: 1996</code>
     *    * <br><code>Key: P_WineID Value: 67490</code>
     *    * <br><code>Key: P_Score Value: 92</code>
     * 
     *  * @return the MerlotNapaERec object
     */
    public ERec createMerlotNapaERec() {
        // This ID is both the P_WineID value and the spec set on the record. Change both together.
        String id = "67490";
        // P_WineType and P_Score each appear twice. The map is built from all the listed
        // properties in order, so lookups that expect one value per key will see repeated keys
        // here.
        MockPropertyMap properties = new MockPropertyMap(
                new MockProperty(KEY_WINE_ID, id),
                new MockProperty(KEY_NAME, "Merlot Napa Valley"),
                new MockProperty(KEY_PRICE, "60.000000"),
                new MockProperty(KEY_REGION, "Napa"),
                new MockProperty(KEY_WINERY, "Pahlmeyer"),
                new MockProperty(KEY_SCORE, "92"),
                new MockProperty(KEY_WINE_TYPE, "Merlot"),
                new MockProperty(KEY_WINE_TYPE, "Red"),
                new MockProperty(KEY_YEAR, "1996"),
                new MockProperty(KEY_SCORE, "92"),
                new MockProperty(KEY_DESCRIPTION, "Impeccably balanced,"
                    + " remarkably complex and concentrated."), 
                new MockProperty(KEY_DATE_REVIEWED, "02/28/99"));

        // The wine type association pairs the Wine Type root with the Merlot location. The Merlot
        // location carries Red as its ancestor.
        MockAssocDimLocations dimValues1 = new MockAssocDimLocations();
        dimValues1.setDimRoot(createWineTypeDimVal());
        dimValues1.setDimLocationList(createMerlotDimLocationList());

        // The region association pairs the Region root with the Napa location. This ties the
        // record to the Napa refinement that Region dimensions offer.
        MockAssocDimLocations dimValues2 = new MockAssocDimLocations();
        dimValues2.setDimRoot(createRegionDimVal());
        dimValues2.setDimLocationList(createNapaDimLocationList());

        // Wine Type is appended before Region. Tests that read associations by position rely on
        // this order.
        MockAssocDimLocationsList dimVals = new MockAssocDimLocationsList();
        dimVals.appendAssocDimLocations(dimValues1);
        dimVals.appendAssocDimLocations(dimValues2);

        MockERec erec = new MockERec();
        erec.setProperties(properties);
        erec.setDimValues(dimVals);
        erec.setSpec("67490");
        return erec;
    }

    /**
     * Creates an <code>ERec</code> object populated with properties for
     * a Merlot Sonoma wine.
     *<br><br>
     * Properties include the following:
     *    * <br><code>Key: P_DateReviewed
     * Value: 10/15/98</code>
     *   * <br><code>Key: P_Description
     * Value: Concentrated, showing layers of mineral, herb and
     *         black cherry. A minty note lingers on the lean finish.
     *         Drink now through 2000.</code>
     *    * <br><code>Key: P_Name Value: Merlot Sonoma Valley Estate
     *          Vineyards
     * </code>
     *    * <br><code>Key: P_Price Value: 32.000000</code>
     *    * <br><code>Key: P_Region Value: Sonoma</code>
     *    * <br><code>Key: P_Score Value: 83</code>
     *    * <br><code>Key: P_Winery Value: Bartholomew Park</code>
     *    * <br><code>Key: P_WineType Value: Merlot</code>
     *    * <br><code>Key: P_WineType Value: Red</code>
     *    * <br><code>Key: P_Year Value: 1995</code>
     *    * <br><code>Key: P_WineID Value: 58523</code>
     *    * <br><code>Key: P_Score Value: 83</code>
     * 
     *  * @return the MerlotSonomaERec object
     */

    public ERec createMerlotSonomaERec() {

        // This ID matches the P_WineID value and the spec below.
        String id = "58523";
        MockPropertyMap properties = new MockPropertyMap(
                new MockProperty(KEY_WINE_ID, id),
                new MockProperty(KEY_NAME, "Merlot Sonoma Valley Estate"
                        + " Vineyards"),
                new MockProperty(KEY_PRICE, "32.000000"),
                new MockProperty(KEY_REGION, "Sonoma"),
                new MockProperty(KEY_WINERY, "Bartholomew Park"),
                new MockProperty(KEY_SCORE, "83"),
                new MockProperty(KEY_WINE_TYPE, "Merlot"),
                new MockProperty(KEY_WINE_TYPE, "Red"),
                new MockProperty(KEY_YEAR, "1995"),
                new MockProperty(KEY_SCORE, "83"),
                new MockProperty(KEY_DESCRIPTION, "Concentrated, showing"
                        + " layers of mineral, herb and black cherry. A minty"
                        + " note lingers on the lean finish.Drink now"
                        + " through 2000."), 
                new MockProperty(KEY_DATE_REVIEWED, "10/15/98"));

        // This is built the same way as the Merlot Napa record. Only the region location differs:
        // Sonoma instead of Napa.
        MockAssocDimLocations dimValues1 = new MockAssocDimLocations();
        dimValues1.setDimRoot(createWineTypeDimVal());
        dimValues1.setDimLocationList(createMerlotDimLocationList());

        MockAssocDimLocations dimValues2 = new MockAssocDimLocations();
        dimValues2.setDimRoot(createRegionDimVal());
        dimValues2.setDimLocationList(createSonomaDimLocationList());

        // Wine Type is appended first, then Region, the same order as the Merlot Napa record.
        MockAssocDimLocationsList dimVals = new MockAssocDimLocationsList();
        dimVals.appendAssocDimLocations(dimValues1);
        dimVals.appendAssocDimLocations(dimValues2);

        MockERec erec = new MockERec();
        erec.setProperties(properties);
        erec.setDimValues(dimVals);
        erec.setSpec("58523");
        return erec;
    }

    /**
     * Creates a <code>DimVal</code> object with Dimension name 'Wine
     *     Type', DimValID 8026, Dimension ID 6200, and containing properties
     *     for a Cabernet Franc wine.
     *<br><br>
     * Properties include the following:
     *    * <br><code>Key: foo Value: bar</code>
     *    * <br><code>Key: bar Value: foo</code>
     *  
     *  * @return the WineTypeCabernetDimVal object
     */
    public DimVal createWineTypeCabernetDimVal() {

        MockDimVal dimval = new MockDimVal();
        dimval.setDimValName(NAME_CABERNET);
        dimval.setDimValId(ID_CABERNET);
        dimval.setDimensionName(NAME_WINE_TYPE);
        dimval.setDimensionId(ID_WINE_TYPE);
        // Every dimension value made by this factory uses flag value 4. The one exception is the
        // multi-select Region root, which is changed to 16 after it is created.
        dimval.setDimValFlags(4);

        // All leaf dimension values share the same two sample properties, foo=bar and bar=foo.
        // Keys and values are swapped between the two, so a test can tell whether it looked up by
        // key or by value.
        Property[] properties = new Property[2];
        properties[0] = new MockProperty(KEY_FOO, VALUE_FOO);
        properties[1] = new MockProperty(KEY_BAR, VALUE_BAR);
        MockPropertyMap propertyMap = new MockPropertyMap(properties);
        dimval.setProperties(propertyMap);

        return dimval;
    }

    /**
     * Creates a <code>DimVal</code> object with Dimension name 'Wine
     *     Type', DimValID 8025, Dimension ID 6200, and containing properties
     *     for a Merlot wine.
     *<br><br>
     * Properties include the following:
     *    * <br><code>Key: foo Value: bar</code>
     *    * <br><code>Key: bar Value: foo</code>
     * 
     *  * @return the MerlotDimVal object
     */
    public DimVal createWineTypeMerlotDimVal() {

        MockDimVal dimval = new MockDimVal();
        dimval.setDimValName(NAME_MERLOT);
        dimval.setDimValId(ID_MERLOT);
        dimval.setDimensionName(NAME_WINE_TYPE);
        dimval.setDimensionId(ID_WINE_TYPE);
        dimval.setDimValFlags(4);

        Property[] properties = new Property[2];
        properties[0] = new MockProperty(KEY_FOO, VALUE_FOO);
        properties[1] = new MockProperty(KEY_BAR, VALUE_BAR);
        MockPropertyMap propertyMap = new MockPropertyMap(properties);
        dimval.setProperties(propertyMap);

        return dimval;
    }

    /**
     * Creates a <code>DimVal</code> object with Dimension name 'Wine
     *     Type', DimValID 8021, Dimension ID 6200, and containing properties
     *     for a Red wine.
     *<br><br>
     * Properties include the following:
     *    * <br><code>Key: foo Value: bar</code>
     *    * <br><code>Key: bar Value: foo</code>
     * 
     *  * @return the RedDimVal object
     */
    public DimVal createWineTypeRedDimVal() {

        MockDimVal dimval = new MockDimVal();
        dimval.setDimValName(NAME_RED);
        dimval.setDimValId(ID_RED);
        dimval.setDimensionName(NAME_WINE_TYPE);
        dimval.setDimensionId(ID_WINE_TYPE);
        dimval.setDimValFlags(4);

        Property[] properties = new Property[2];
        properties[0] = new MockProperty(KEY_FOO, VALUE_FOO);
        properties[1] = new MockProperty(KEY_BAR, VALUE_BAR);
        MockPropertyMap propertyMap = new MockPropertyMap(properties);
        dimval.setProperties(propertyMap);

        return dimval;
    }

    /**
     * Creates a <code>DimVal</code> object with Dimension name 'Wine
     *     Type', DimValID 6200, Dimension ID 6200, and no properties.
     *     
     * 
     *  * @return the WineTypeDimVal object
     */
    public DimVal createWineTypeDimVal() {

        MockDimVal dimval = new MockDimVal();
        dimval.setDimValName(NAME_WINE_TYPE);
        // For the Wine Type root, the dimension value ID and the dimension ID are the same: 6200.
        dimval.setDimValId(ID_WINE_TYPE);
        dimval.setDimensionName(NAME_WINE_TYPE);
        dimval.setDimensionId(ID_WINE_TYPE);
        dimval.setDimValFlags(4);

        // The root has an empty property map rather than none, so getProperties on it never yields
        // a missing map.
        MockPropertyMap propertyMap = new MockPropertyMap();
        dimval.setProperties(propertyMap);

        return dimval;
    }

    /**
     * Creates a <code>DimVal</code> object with Dimension name 'Region',
     *     DimValID 4294967160, Dimension ID 8, and containing properties for
     *     a Napa wine.
     *<br><br>
     * Properties include the following:
     *    * <br><code>Key: foo Value: bar</code>
     *    * <br><code>Key: bar Value: foo</code>
     * 
     *  * @return the NapaDimVal object
     */
    public DimVal createRegionNapaDimVal() {

        MockDimVal dimval = new MockDimVal();
        dimval.setDimValName(NAME_NAPA);
        // The Napa ID, 4294967160, is larger than an int can hold, so it is stored as a long.
        dimval.setDimValId(ID_NAPA);
        dimval.setDimensionName(NAME_REGION);
        dimval.setDimensionId(ID_REGION);
        dimval.setDimValFlags(4);

        Property[] properties = new Property[2];
        properties[0] = new MockProperty(KEY_FOO, VALUE_FOO);
        properties[1] = new MockProperty(KEY_BAR, VALUE_BAR);
        MockPropertyMap propertyMap = new MockPropertyMap(properties);
        dimval.setProperties(propertyMap);

        return dimval;
    }

    /**
     * Creates a <code>DimVal</code> object with Dimension name 'Region',
     *     DimValID 4294967281, Dimension ID 8, and containing properties for
     *     a Sonoma wine.
     *<br><br>
     * Properties include the following:
     *    * <br><code>Key: foo Value: bar</code>
     *    * <br><code>Key: bar Value: foo</code>
     * 
     *  * @return the SonomaDimVal object
     */
    public DimVal createRegionSonomaDimVal() {

        MockDimVal dimval = new MockDimVal();
        dimval.setDimValName(NAME_SONOMA);
        // The Sonoma ID, 4294967281, is also beyond int range.
        dimval.setDimValId(ID_SONOMA);
        dimval.setDimensionName(NAME_REGION);
        dimval.setDimensionId(ID_REGION);
        dimval.setDimValFlags(4);

        Property[] properties = new Property[2];
        properties[0] = new MockProperty(KEY_FOO, VALUE_FOO);
        properties[1] = new MockProperty(KEY_BAR, VALUE_BAR);
        MockPropertyMap propertyMap = new MockPropertyMap(properties);
        dimval.setProperties(propertyMap);

        return dimval;
    }

    /**
     * Creates a <code>DimVal</code> object with Dimension name 'Region',
     *     DimValID 8 and Dimension ID 8, without any given properties.
     * 
     *  * @return  the created DimVal object
     */
    public DimVal createRegionDimVal() {
        // The cast makes the varargs parameter itself null. Without it, the call would pass an
        // array holding one null Property.
        return createRegionDimVal((Property[]) null);
    }

    /**
     *  * @param properties  Property objects that will be added
   * to the DimVal
     *  * @return  the created DimVal object
     */
    public DimVal createRegionDimVal(Property... properties) {

        MockDimVal dimval = new MockDimVal();
        dimval.setDimValName(NAME_REGION);
        // For the Region root, the dimension value ID and the dimension ID are both 8.
        dimval.setDimValId(ID_REGION);
        dimval.setDimensionName(NAME_REGION);
        dimval.setDimensionId(ID_REGION);
        dimval.setDimValFlags(4);

        // This is called with null from the no-argument overload, so the map here is built from
        // either a null array or the caller's varargs array.
        MockPropertyMap props = new MockPropertyMap(properties);

        dimval.setProperties(props);

        return dimval;
    }

    /**
     *  * @return a DimValList.
     */
    public DimValList createWineTypeRedRegionSonomaDimValList() {
        MockDimValList list = new MockDimValList();
        // Wine Type values come first in these lists, then Region values. Tests that index into
        // the list depend on that position.
        list.appendDimVal(createWineTypeRedDimVal());
        list.appendDimVal(createRegionSonomaDimVal());

        return list;
    }

    /**
     *  * @return a DimValList.
     */
    public DimValList createWineTypeRedRegionNapaDimValList() {
        MockDimValList list = new MockDimValList();
        list.appendDimVal(createWineTypeRedDimVal());
        list.appendDimVal(createRegionNapaDimVal());

        return list;
    }

    /**
     *  * @return a DimValList.
     */
    public DimValList createWineTypeMerlotRegionSonomaDimValList() {

        MockDimValList list = new MockDimValList();
        list.appendDimVal(createWineTypeMerlotDimVal());
        list.appendDimVal(createRegionSonomaDimVal());

        return list;
    }

    /**
     *  * @return a DimValList.
     */
    public DimValList createWineTypeCabernetRegionSonomaDimValList() {

        MockDimValList list = new MockDimValList();
        list.appendDimVal(createWineTypeCabernetDimVal());
        list.appendDimVal(createRegionSonomaDimVal());

        return list;
    }

    /**
     *  * @return a DimValList.
     */
    public DimValList createWineTypeMerlotRegionNapaDimValList() {

        MockDimValList list = new MockDimValList();
        list.appendDimVal(createWineTypeMerlotDimVal());
        list.appendDimVal(createRegionNapaDimVal());

        return list;
    }

    /**
     *  * @return a DimValList.
     */
    public DimValList createWineTypeCabernetRegionNapaDimValList() {

        MockDimValList list = new MockDimValList();
        list.appendDimVal(createWineTypeCabernetDimVal());
        list.appendDimVal(createRegionNapaDimVal());

        return list;
    }

    /**
     *  * @return  a Dimension.
     */
    public Dimension createWineTypeDimension() {
        MockDimension dimension = new MockDimension();
        // Every dimension gets a new root from the factory, so changing one dimension's root does
        // not affect another's.
        dimension.setRootDimVal(createWineTypeDimVal());
        // With no selection, the navigation state is the root location and it has no ancestors.
        dimension.setNavState(createWineTypeDimLocation());
        dimension.setDimensionFlags(1);
        // With no selection, Red is the only refinement offered.
        dimension.setEdgesList(createWineTypeRefinements());

        return dimension;
    }

    /**
     *  * @return  a Dimension with a single selection.
     */
    public Dimension createWineTypeRedDimension() {
        MockDimension dimension = new MockDimension();
        dimension.setRootDimVal(createWineTypeDimVal());
        // Once Red is selected, the navigation state points at Red, and its children Cabernet and
        // Merlot become the refinements.
        dimension.setNavState(createWineTypeRedDimLocation());
        dimension.setDimensionFlags(1);
        dimension.setEdgesList(createWineTypeRedRefinements());

        return dimension;
    }

    /**
     *  * @return  a Dimension with a single selection.
     */
    public Dimension createWineTypeMerlotDimension() {
        MockDimension dimension = new MockDimension();
        dimension.setRootDimVal(createWineTypeDimVal());
        dimension.setNavState(createWineTypeMerlotDimLocation());
        dimension.setDimensionFlags(1);
        // Merlot is a leaf, so selecting it leaves an empty refinement list rather than a null
        // one.
        dimension.setEdgesList(createEmptyRefinements());

        return dimension;
    }

    /**
     *  * @return  a Dimension with a single selection.
     */
    public Dimension createWineTypeCabernetDimension() {
        MockDimension dimension = new MockDimension();
        dimension.setRootDimVal(createWineTypeDimVal());
        dimension.setNavState(createWineTypeCabernetDimLocation());
        dimension.setDimensionFlags(1);
        // Cabernet is also a leaf, so it gets an empty refinement list as well.
        dimension.setEdgesList(createEmptyRefinements());

        return dimension;
    }

    /**
     *  * @return  a Dimension.
     */
    public Dimension createRegionDimension() {
        MockDimension dimension = new MockDimension();
        dimension.setRootDimVal(createRegionDimVal());
        dimension.setNavState(createRegionDimLocation());
        dimension.setDimensionFlags(1);
        // Region with nothing selected offers Napa, then Sonoma.
        dimension.setEdgesList(createRegionRefinements());

        return dimension;
    }

    /**
     *  * @return  a Dimension that has more dimension values.
     */
    public Dimension createRegionDimensionWithMore() {
        MockDimension dimension = new MockDimension();

        DimVal regionDimVal = createRegionDimVal();
        Property property = new Property();
        property.setKey("DGraph.More");
        property.setValue("1");
        // This mutates only this dimension's root. createRegionDimVal builds a new MockDimVal on
        // every call, so the added "DGraph.More" property does not reach Region roots made
        // elsewhere.
        regionDimVal.getProperties().add(property);

        dimension.setRootDimVal(regionDimVal);
        dimension.setNavState(createRegionDimLocation());
        dimension.setDimensionFlags(1);
        dimension.setEdgesList(createRegionRefinements());

        return dimension;
    }

    /**
     * Creates a multi-select Region dimension.
     *
     *  * @param hasMore  value of the "DGraph.More" property, or null to leave it out
     *  * @return  a Dimension.
     */
    public Dimension createRegionDimensionWithMultiSelect(Boolean hasMore) {
        MockDimension dimension = new MockDimension();

        DimVal regionDimVal = createRegionDimVal();
        // The multi-select variant is the only place that sets the root flags to 16. It also sets
        // the dimension flags to 0 rather than the 1 used by every other dimension here. Tests
        // that tell the two kinds apart depend on both values.
        regionDimVal.setFlags(16);        
        
        // A null hasMore leaves the property out entirely. This is a different case from false,
        // which writes "0". True writes "1".
        if(hasMore != null) {
            Property property = new Property();
            property.setKey("DGraph.More");
            property.setValue(hasMore ? "1" : "0");
            regionDimVal.getProperties().add(property);
        }

        dimension.setRootDimVal(regionDimVal);
        dimension.setNavState(createRegionDimLocation()); 
        dimension.setDimensionFlags(0);
        // The multi-select variant offers the same refinements as the plain Region dimension. Only
        // the flags and the optional property differ.
        dimension.setEdgesList(createRegionRefinements());

        return dimension;
    }    
    
    /**
     *  * @return a Dimension.
     */
    public Dimension createRegionNapaDimension() {
        MockDimension dimension = new MockDimension();
        dimension.setRootDimVal(createRegionDimVal());
        dimension.setNavState(createRegionNapaDimLocation());
        dimension.setDimensionFlags(1);
        // Napa is selected with no deeper values, so there are no further refinements.
        dimension.setEdgesList(createEmptyRefinements());

        return dimension;
    }

    /**
     *  * @return a Dimension.
     */
    public Dimension createRegionSonomaDimension() {
        MockDimension dimension = new MockDimension();
        dimension.setRootDimVal(createRegionDimVal());
        dimension.setNavState(createRegionSonomaDimLocation());
        dimension.setDimensionFlags(1);
        // The same applies once Sonoma is selected.
        dimension.setEdgesList(createEmptyRefinements());

        return dimension;
    }

    /**
     *  * @return  a DimValList holding the Red refinement.
     */
    public DimValList createWineTypeRefinements() {
        MockDimValList refinements = new MockDimValList();
        // The only child of the Wine Type root offered here is Red.
        refinements.appendDimVal(createWineTypeRedDimVal());

        return refinements;
    }

    /**
     *  * @return  a DimValList holding the Cabernet and Merlot refinements.
     */
    public DimValList createWineTypeRedRefinements() {
        MockDimValList refinements = new MockDimValList();
        // Cabernet comes before Merlot. Tests that check refinement order rely on this.
        refinements.appendDimVal(createWineTypeCabernetDimVal());
        refinements.appendDimVal(createWineTypeMerlotDimVal());

        return refinements;
    }

    /**
     *  * @return a DimValList holding the Napa and Sonoma refinements.
     */
    public DimValList createRegionRefinements() {
        MockDimValList refinements = new MockDimValList();
        // Napa comes before Sonoma.
        refinements.appendDimVal(createRegionNapaDimVal());
        refinements.appendDimVal(createRegionSonomaDimVal());

        return refinements;
    }

    /**
     *  * @return an empty DimValList.
     */
    public DimValList createEmptyRefinements() {
        // This returns a new empty list on each call, so one dimension's edges can be filled
        // without affecting another's.
        MockDimValList refinements = new MockDimValList();

        return refinements;
    }

    /**
     *  * @return  a DimLocation.
     */
    public DimLocation createWineTypeDimLocation() {
        // The root location has no ancestors, so the ancestor list is empty.
        MockDimValList ancestors = new MockDimValList();

        MockDimLocation location = new MockDimLocation();
        location.setDimValue(createWineTypeDimVal());
        location.setAncestors(ancestors);

        return location;
    }

    /**
     *  * @return  a DimLocation.
     */
    public DimLocation createWineTypeRedDimLocation() {
        // Red sits directly under the Wine Type root, so its ancestor list is empty too.
        MockDimValList ancestors = new MockDimValList();

        MockDimLocation location = new MockDimLocation();
        location.setDimValue(createWineTypeRedDimVal());
        location.setAncestors(ancestors);

        return location;
    }

    /**
     *  * @return  a DimLocation.
     */
    public DimLocation createWineTypeMerlotDimLocation() {
        MockDimValList ancestors = new MockDimValList();
        // Merlot sits under Red, so Red is its single ancestor. The root itself is not listed as
        // an ancestor.
        ancestors.appendDimVal(createWineTypeRedDimVal());

        MockDimLocation location = new MockDimLocation();
        location.setDimValue(createWineTypeMerlotDimVal());
        location.setAncestors(ancestors);

        return location;
    }

    /**
     *  * @return  a DimLocation.
     */
    public DimLocation createWineTypeCabernetDimLocation() {
        MockDimValList ancestors = new MockDimValList();
        // Cabernet has the same parent as Merlot, so Red is again the single ancestor.
        ancestors.appendDimVal(createWineTypeRedDimVal());

        MockDimLocation location = new MockDimLocation();
        location.setDimValue(createWineTypeCabernetDimVal());
        location.setAncestors(ancestors);

        return location;
    }

    /**
     *  * @return  a DimLocation.
     */
    public DimLocation createRegionDimLocation() {
        MockDimValList ancestors = new MockDimValList();

        MockDimLocation location = new MockDimLocation();
        location.setDimValue(createRegionDimVal());
        location.setAncestors(ancestors);

        return location;
    }

    /**
     *  * @return  a DimLocation.
     */
    public DimLocation createRegionNapaDimLocation() {
        // Napa sits directly under the Region root, so it has no ancestors.
        MockDimValList ancestors = new MockDimValList();

        MockDimLocation location = new MockDimLocation();
        location.setDimValue(createRegionNapaDimVal());
        location.setAncestors(ancestors);

        return location;
    }

    /**
     *  * @return  a DimLocation.
     */
    public DimLocation createRegionSonomaDimLocation() {
        // Sonoma also sits directly under the Region root, with no ancestors.
        MockDimValList ancestors = new MockDimValList();

        MockDimLocation location = new MockDimLocation();
        location.setDimValue(createRegionSonomaDimVal());
        location.setAncestors(ancestors);

        return location;
    }

    /**
     *  * @return an empty DimensionList.
     */
    public DimensionList createEmptyDimensionList() {
        // This is a new empty list, used for a navigation state with no dimensions.
        MockDimensionList dimensions = new MockDimensionList();

        return dimensions;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createRedDimensionList() {
        MockDimensionList dimensions = new MockDimensionList();
        dimensions.appendDimension(createWineTypeRedDimension());

        return dimensions;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createMerlotDimensionList() {
        MockDimensionList dimensions = new MockDimensionList();
        dimensions.appendDimension(createWineTypeMerlotDimension());

        return dimensions;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createCabernetDimensionList() {
        MockDimensionList dimensions = new MockDimensionList();
        dimensions.appendDimension(createWineTypeCabernetDimension());

        return dimensions;
    }

    /**
     *  * @return  a DimensionList.
     */
    public DimensionList createNapaDimensionList() {
        MockDimensionList dimensions = new MockDimensionList();
        dimensions.appendDimension(createRegionNapaDimension());

        return dimensions;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createSonomaDimensionList() {
        MockDimensionList dimensions = new MockDimensionList();
        dimensions.appendDimension(createRegionSonomaDimension());

        return dimensions;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createRedNapaDimensionList() {
        MockDimensionList dimensionList = new MockDimensionList();
        // Wine Type is appended before Region here. The matching Napa-Red list holds the same
        // dimensions in reverse order, so tests can check whether order matters.
        dimensionList.appendDimension(createWineTypeRedDimension());
        dimensionList.appendDimension(createRegionNapaDimension());

        return dimensionList;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createRedSonomaDimensionList() {
        MockDimensionList dimensionList = new MockDimensionList();
        dimensionList.appendDimension(createWineTypeRedDimension());
        dimensionList.appendDimension(createRegionSonomaDimension());

        return dimensionList;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createMerlotNapaDimensionList() {
        MockDimensionList dimensionList = new MockDimensionList();
        dimensionList.appendDimension(createWineTypeMerlotDimension());
        dimensionList.appendDimension(createRegionNapaDimension());

        return dimensionList;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createMerlotSonomaDimensionList() {

        MockDimensionList dimensionList = new MockDimensionList();
        dimensionList.appendDimension(createWineTypeMerlotDimension());
        dimensionList.appendDimension(createRegionSonomaDimension());
        return dimensionList;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createCabernetNapaDimensionList() {

        MockDimensionList dimensionList = new MockDimensionList();
        dimensionList.appendDimension(createWineTypeCabernetDimension());
        dimensionList.appendDimension(createRegionNapaDimension());
        return dimensionList;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createCabernetSonomaDimensionList() {

        MockDimensionList dimensionList = new MockDimensionList();
        dimensionList.appendDimension(createWineTypeCabernetDimension());
        dimensionList.appendDimension(createRegionSonomaDimension());
        return dimensionList;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createNapaRedDimensionList() {

        MockDimensionList dimensionList = new MockDimensionList();
        // Region is appended first here, the reverse of the Red-Napa list.
        dimensionList.appendDimension(createRegionNapaDimension());
        dimensionList.appendDimension(createWineTypeRedDimension());
        return dimensionList;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createSonomaRedDimensionList() {

        MockDimensionList dimensionList = new MockDimensionList();
        // Region comes first, the reverse of the Red-Sonoma list.
        dimensionList.appendDimension(createRegionSonomaDimension());
        dimensionList.appendDimension(createWineTypeRedDimension());
        return dimensionList;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createNapaMerlotDimensionList() {

        MockDimensionList dimensionList = new MockDimensionList();
        // Region comes first, the reverse of the Merlot-Napa list.
        dimensionList.appendDimension(createRegionNapaDimension());
        dimensionList.appendDimension(createWineTypeMerlotDimension());
        return dimensionList;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createSonomaMerlotDimensionList() {

        MockDimensionList dimensionList = new MockDimensionList();
        dimensionList.appendDimension(createRegionSonomaDimension());
        dimensionList.appendDimension(createWineTypeMerlotDimension());
        return dimensionList;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createNapaCabernetDimensionList() {

        MockDimensionList dimensionList = new MockDimensionList();
        // Region comes first, the reverse of the Cabernet-Napa list.
        dimensionList.appendDimension(createRegionNapaDimension());
        dimensionList.appendDimension(createWineTypeCabernetDimension());
        return dimensionList;
    }

    /**
     *  * @return a DimensionList.
     */
    public DimensionList createSonomaCabernetDimensionList() {

        MockDimensionList dimensionList = new MockDimensionList();
        dimensionList.appendDimension(createRegionSonomaDimension());
        dimensionList.appendDimension(createWineTypeCabernetDimension());
        return dimensionList;
    }

    /**
     *  * @return an empty DimLocationList.
     */
    public DimLocationList createEmptyDimLocationList() {
        // This is a new empty location list for records or states that have no dimension
        // locations.
        MockDimLocationList dimValues = new MockDimLocationList();

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createRedDimLocationList() {
        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createWineTypeRedDimLocation());

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createMerlotDimLocationList() {
        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createWineTypeMerlotDimLocation());

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createCabernetDimLocationList() {
        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createWineTypeCabernetDimLocation());

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createNapaDimLocationList() {
        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createRegionNapaDimLocation());

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createSonomaDimLocationList() {
        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createRegionSonomaDimLocation());

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createRedNapaDimLocationList() {
        MockDimLocationList dimValues = new MockDimLocationList();
        // Wine Type comes first here. The Napa-Red location list holds the same entries in reverse
        // order.
        dimValues.appendDimLocation(createWineTypeRedDimLocation());
        dimValues.appendDimLocation(createRegionNapaDimLocation());

        return dimValues;
    }

    /**
     *  * @return  a DimLocationList.
     */
    public DimLocationList createRedSonomaDimLocationList() {
        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createWineTypeRedDimLocation());
        dimValues.appendDimLocation(createRegionSonomaDimLocation());
        return dimValues;
    }

    /**
     *  * @return  a DimLocationList.
     */
    public DimLocationList createMerlotNapaDimLocationList() {
        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createWineTypeMerlotDimLocation());
        dimValues.appendDimLocation(createRegionNapaDimLocation());

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createMerlotSonomaDimLocationList() {

        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createWineTypeMerlotDimLocation());
        dimValues.appendDimLocation(createRegionSonomaDimLocation());

        return dimValues;
    }

    /**
     *  * @return  a DimLocationList.
     */
    public DimLocationList createCabernetNapaDimLocationList() {

        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createWineTypeCabernetDimLocation());
        dimValues.appendDimLocation(createRegionNapaDimLocation());

        return dimValues;
    }

    /**
     *  * @return  a DimLocationList.
     */
    public DimLocationList createCabernetSonomaDimLocationList() {

        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createWineTypeCabernetDimLocation());
        dimValues.appendDimLocation(createRegionSonomaDimLocation());

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createNapaRedDimLocationList() {
        MockDimLocationList dimValues = new MockDimLocationList();
        // Region comes first, the reverse of the Red-Napa location list.
        dimValues.appendDimLocation(createRegionNapaDimLocation());
        dimValues.appendDimLocation(createWineTypeRedDimLocation());

        return dimValues;
    }

    /**
     *  * @return  a DimLocationList.
     */
    public DimLocationList createSonomaRedDimLocationList() {

        MockDimLocationList dimValues = new MockDimLocationList();
        // Region comes first, the reverse of the Red-Sonoma location list.
        dimValues.appendDimLocation(createRegionSonomaDimLocation());
        dimValues.appendDimLocation(createWineTypeRedDimLocation());

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createNapaMerlotDimLocationList() {

        MockDimLocationList dimValues = new MockDimLocationList();
        // Region comes first, the reverse of the Merlot-Napa location list.
        dimValues.appendDimLocation(createRegionNapaDimLocation());
        dimValues.appendDimLocation(createWineTypeMerlotDimLocation());

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createSonomaMerlotDimLocationList() {

        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createRegionSonomaDimLocation());
        dimValues.appendDimLocation(createWineTypeMerlotDimLocation());

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createNapaCabernetDimLocationList() {

        MockDimLocationList dimValues = new MockDimLocationList();
        // Region comes first, the reverse of the Cabernet-Napa location list.
        dimValues.appendDimLocation(createRegionNapaDimLocation());
        dimValues.appendDimLocation(createWineTypeCabernetDimLocation());

        return dimValues;
    }

    /**
     *  * @return a DimLocationList.
     */
    public DimLocationList createSonomaCabernetDimLocationList() {

        MockDimLocationList dimValues = new MockDimLocationList();
        dimValues.appendDimLocation(createRegionSonomaDimLocation());
        dimValues.appendDimLocation(createWineTypeCabernetDimLocation());

        return dimValues;
    }

    /**
     * Creates a dimension search result group with the given root and
     * DimLocationLists.
     * 
     *  * @param root  the root DimVal of the group
     *  * @param dimLocLists  the DimLocationLists added to the group
     *  * @return the created group
     */
    public MockDimensionSearchResultGroup createDimensionSearchResultGroup(DimVal root,
            DimLocationList... dimLocLists) {
        MockDimensionSearchResultGroup group = new MockDimensionSearchResultGroup();
        // The root is stored as given. A null root is passed straight through.
        group.setRoot(root);
        // Lists are added in the order they were passed. If none are given, the varargs array is
        // empty and the group stays empty.
        for(DimLocationList dlList : dimLocLists) {
            group.add(dlList);
        }

        // The group list is filled but not returned.
        MockDimensionSearchResultGroupList list = new MockDimensionSearchResultGroupList();
        // The group is added to a group list, but only the group itself is returned to the caller.
        list.add(group);

        return group;
    }
}
