/*
 * Checks that MockDataFactory builds a fixed, known set of navigation objects: an aggregated
 * record, dimension values, dimensions with their refinements and ancestors, and ordered lists of
 * dimensions and of locations. Apart from the aggregated-record test, each test* method asks the
 * factory for one object and passes it to the validate* method of the matching name, which asserts
 * exact ids, names, sizes and positions. The validators are layered: list checks call dimension or
 * location checks, and those call the single dimension-value checks and the property-map checks at
 * the bottom. Changing one expected value in a low-level validator therefore changes what many
 * higher-level tests expect.
 */
package com.midadex.navigation;

import junit.framework.TestCase;

/**
 * Unit test for the mock data factory.
 */
public class MockTest extends TestCase {

    /**
     * Mock data factory. Created anew for each test in setUp.
     */
    private MockDataFactory mdf;


    /**
     * JUnit 3 runs setUp before every test* method, so no test sees objects or factory state left
     * behind by another test.
     */
    public void setUp() throws Exception {
        mdf = new MockDataFactory();
    }


    /**
     * Checks an aggregated record directly, without a validator: it must report 2 records in
     * total, and the spec "67490" must appear three ways, on its representative record, on the
     * aggregate itself and as its P_WineID property.
     */
    public void testAggrERecs() {

        AggrERec rec = mdf.createMerlotNapaAggrERec();

        assertEquals(2L, rec.getTotalNumERecs());

        // The aggregate's own spec is held to the same value as its representative's, so a factory
        // change to either one alone breaks this test.
        assertEquals("67490", rec.getRepresentative().getSpec());
        assertEquals("67490", rec.getSpec());

        assertEquals("67490", rec.getProperties().get("P_WineID"));
    }

    /**
     * The tests from here down to testRegionDimVal each build one dimension value and leave every
     * check to the validator of the same name; they hold no assertions of their own.
     */
    public void testWineTypeCabernetDimVal() {

        DimVal dimVal = mdf.createWineTypeCabernetDimVal();

        validateWineTypeCabernetDimVal(dimVal);
    }


    public void testWineTypeMerlotDimVal() {

        DimVal dimVal = mdf.createWineTypeMerlotDimVal();

        validateWineTypeMerlotDimVal(dimVal);
    }


    public void testWineTypeRedDimVal() {

        DimVal dimVal = mdf.createWineTypeRedDimVal();

        validateWineTypeRedDimVal(dimVal);
    }


    /**
     * The Wine Type root value is built and checked like any other value, but its validator
     * expects an empty property map rather than the foo/bar map.
     */
    public void testWineTypeDimVal() {

        DimVal dimVal = mdf.createWineTypeDimVal();

        validateWineTypeDimVal(dimVal);
    }


    public void testRegionNapaDimVal() {

        DimVal dimVal = mdf.createRegionNapaDimVal();

        validateRegionNapaDimVal(dimVal);
    }


    public void testRegionSonomaDimVal() {

        DimVal dimVal = mdf.createRegionSonomaDimVal();

        validateRegionSonomaDimVal(dimVal);
    }


    public void testRegionDimVal() {

        DimVal dimVal = mdf.createRegionDimVal();

        validateRegionDimVal(dimVal);
    }


    /**
     * Both list tests expect a Wine Type value at position 0 followed by a Region value at
     * position 1.
     */
    public void testWineTypeRedRegionSonomaDimValList() {

        DimValList dimValList = mdf.createWineTypeRedRegionSonomaDimValList();

        validateWineTypeRedRegionSonomaDimValList(dimValList);
    }


    public void testWineTypeRedRegionNapaDimValList()  {

        DimValList dimValList = mdf.createWineTypeRedRegionNapaDimValList();

        validateWineTypeRedRegionNapaDimValList(dimValList);
    }

    /**
     * Each dimension test builds one dimension and checks its id, name, descriptor, root,
     * ancestors and refinements through the matching validator.
     */
    public void testWineTypeDimension() {

        Dimension dim = mdf.createWineTypeDimension();

        validateWineTypeDimension(dim);
    }


    public void testWineTypeRedDimension() {

        Dimension dim = mdf.createWineTypeRedDimension();

        validateWineTypeRedDimension(dim);
    }


    public void testWineTypeMerlotDimension() {

        Dimension dim = mdf.createWineTypeMerlotDimension();

        validateWineTypeMerlotDimension(dim);
    }


    public void testWineTypeCabernetDimension() {

        Dimension dim = mdf.createWineTypeCabernetDimension();

        validateWineTypeCabernetDimension(dim);
    }


    public void testRegionDimension() {

        Dimension dim = mdf.createRegionDimension();

        validateRegionDimension(dim);
    }


    public void testRegionNapaDimension() {

        Dimension dim = mdf.createRegionNapaDimension();

        validateRegionNapaDimension(dim);
    }


    public void testRegionSonomaDimension() {

        Dimension dim = mdf.createRegionSonomaDimension();

        validateRegionSonomaDimension(dim);
    }


    /**
     * Refinement tests check the child values listed under a node; testEmptyRefinements covers the
     * leaf case, where the list must exist but have size 0.
     */
    public void testWineTypeRefinements() {

        DimValList refinements = mdf.createWineTypeRefinements();

        validateWineTypeRefinements(refinements);
    }


    public void testWineTypeRedRefinements() {

        DimValList refinements = mdf.createWineTypeRedRefinements();

        validateWineTypeRedRefinements(refinements);
    }


    public void testRegionRefinements() {

        DimValList refinements = mdf.createRegionRefinements();

        validateRegionRefinements(refinements);
    }


    public void testEmptyRefinements() {

        DimValList refinements = mdf.createEmptyRefinements();

        validateEmptyRefinements(refinements);
    }


    /**
     * Location tests pair a selected value with its ancestor list; among these tests Merlot and
     * Cabernet expect Red as their one ancestor, and the others expect none.
     */
    public void testWineTypeDimLocation() {

        DimLocation dimLocation = mdf.createWineTypeDimLocation();

        validateWineTypeDimLocation(dimLocation);
    }


    public void testWineTypeRedDimLocation() {

        DimLocation dimLocation = mdf.createWineTypeRedDimLocation();

        validateWineTypeRedDimLocation(dimLocation);
    }


    public void testWineTypeMerlotDimLocation() {

        DimLocation dimLocation = mdf.createWineTypeMerlotDimLocation();

        validateWineTypeMerlotDimLocation(dimLocation);
    }


    public void testWineTypeCabernetDimLocation() {

        DimLocation dimLocation = mdf.createWineTypeCabernetDimLocation();

        validateWineTypeCabernetDimLocation(dimLocation);
    }


    public void testRegionDimLocation() {

        DimLocation dimLocation = mdf.createRegionDimLocation();

        validateRegionDimLocation(dimLocation);
    }


    public void testRegionNapaDimLocation() {

        DimLocation dimLocation = mdf.createRegionNapaDimLocation();

        validateRegionNapaDimLocation(dimLocation);
    }


    public void testRegionSonomaDimLocation() {

        DimLocation dimLocation = mdf.createRegionSonomaDimLocation();

        validateRegionSonomaDimLocation(dimLocation);
    }


    /**
     * Dimension-list tests come in empty, single, two-dimension and reversed-order forms; the
     * names give the order, so Red-Napa and Napa-Red hold the same two dimensions in opposite
     * positions and use different validators.
     */
    public void testEmptyDimensionList() {

        DimensionList dimensionList = mdf.createEmptyDimensionList();

        validateEmptyDimensionList(dimensionList);
    }


    public void testRedDimensionList() {

        DimensionList dimensionList = mdf.createRedDimensionList();

        validateRedDimensionList(dimensionList);
    }


    public void testMerlotDimensionList() {

        DimensionList dimensionList = mdf.createMerlotDimensionList();

        validateMerlotDimensionList(dimensionList);
    }


    public void testCabernetDimensionList() {

        DimensionList dimensionList = mdf.createCabernetDimensionList();

        validateCabernetDimensionList(dimensionList);
    }


    public void testNapaDimensionList() {

        DimensionList dimensionList = mdf.createNapaDimensionList();

        validateNapaDimensionList(dimensionList);
    }


    public void testSonomaDimensionList() {

        DimensionList dimensionList = mdf.createSonomaDimensionList();

        validateSonomaDimensionList(dimensionList);
    }


    /**
     * From here the two-dimension lists put the Wine Type dimension first and the Region dimension
     * second.
     */
    public void testRedNapaDimensionList() {

        DimensionList dimensionList = mdf.createRedNapaDimensionList();

        validateRedNapaDimensionList(dimensionList);
    }


    public void testRedSonomaDimensionList() {

        DimensionList dimensionList = mdf.createRedSonomaDimensionList();

        validateRedSonomaDimensionList(dimensionList);
    }


    public void testMerlotNapaDimensionList() {

        DimensionList dimensionList = mdf.createMerlotNapaDimensionList();

        validateMerlotNapaDimensionList(dimensionList);
    }


    public void testMerlotSonomaDimensionList() {

        DimensionList dimensionList = mdf.createMerlotSonomaDimensionList();

        validateMerlotSonomaDimensionList(dimensionList);
    }


    public void testCabernetNapaDimensionList() {

        DimensionList dimensionList = mdf.createCabernetNapaDimensionList();

        validateCabernetNapaDimensionList(dimensionList);
    }


    public void testCabernetSonomaDimensionList() {

        DimensionList dimensionList = mdf.createCabernetSonomaDimensionList();

        validateCabernetSonomaDimensionList(dimensionList);
    }


    /**
     * From here the order is reversed: the Region dimension is expected at index 0 and the Wine
     * Type dimension at index 1.
     */
    public void testNapaRedDimensionList() {

        DimensionList dimensionList = mdf.createNapaRedDimensionList();

        validateNapaRedDimensionList(dimensionList);
    }


    public void testSonomaRedDimensionList() {

        DimensionList dimensionList = mdf.createSonomaRedDimensionList();

        validateSonomaRedDimensionList(dimensionList);
    }


    public void testNapaMerlotDimensionList() {

        DimensionList dimensionList = mdf.createNapaMerlotDimensionList();

        validateNapaMerlotDimensionList(dimensionList);
    }


    public void testSonomaMerlotDimensionList() {

        DimensionList dimensionList = mdf.createSonomaMerlotDimensionList();

        validateSonomaMerlotDimensionList(dimensionList);
    }


    public void testNapaCabernetDimensionList() {

        DimensionList dimensionList = mdf.createNapaCabernetDimensionList();

        validateNapaCabernetDimensionList(dimensionList);
    }


    public void testSonomaCabernetDimensionList() {

        DimensionList dimensionList = mdf.createSonomaCabernetDimensionList();

        validateSonomaCabernetDimensionList(dimensionList);
    }


    /**
     * Location-list tests mirror the dimension-list tests above, with the same names, counts and
     * orderings, but each element is a DimLocation checked for its value and its ancestors.
     */
    public void testEmptyDimLocationList() {

        DimLocationList dimLocationList = mdf.createEmptyDimLocationList();

        validateEmptyDimLocationList(dimLocationList);
    }


    public void testRedDimLocationList() {

        DimLocationList dimLocationList = mdf.createRedDimLocationList();

        validateRedDimLocationList(dimLocationList);
    }


    public void testMerlotDimLocationList() {

        DimLocationList dimLocationList = mdf.createMerlotDimLocationList();

        validateMerlotDimLocationList(dimLocationList);
    }


    public void testCabernetDimLocationList() {

        DimLocationList dimLocationList = mdf.createCabernetDimLocationList();

        validateCabernetDimLocationList(dimLocationList);
    }


    public void testNapaDimLocationList() {

        DimLocationList dimLocationList = mdf.createNapaDimLocationList();

        validateNapaDimLocationList(dimLocationList);
    }


    public void testSonomaDimLocationList() {

        DimLocationList dimLocationList = mdf.createSonomaDimLocationList();

        validateSonomaDimLocationList(dimLocationList);
    }


    /**
     * Two-location lists in this run keep the Wine Type location at index 0 and the Region
     * location at index 1.
     */
    public void testRedNapaDimLocationList() {

        DimLocationList dimLocationList = mdf.createRedNapaDimLocationList();

        validateRedNapaDimLocationList(dimLocationList);
    }


    public void testRedSonomaDimLocationList() {

        DimLocationList dimLocationList = mdf.createRedSonomaDimLocationList();

        validateRedSonomaDimLocationList(dimLocationList);
    }


    public void testMerlotNapaDimLocationList() {

        DimLocationList dimLocationList = mdf.createMerlotNapaDimLocationList();

        validateMerlotNapaDimLocationList(dimLocationList);
    }


    public void testMerlotSonomaDimLocationList() {

        DimLocationList dimLocationList = mdf.createMerlotSonomaDimLocationList();

        validateMerlotSonomaDimLocationList(dimLocationList);
    }


    public void testCabernetNapaDimLocationList() {

        DimLocationList dimLocationList = mdf.createCabernetNapaDimLocationList();

        validateCabernetNapaDimLocationList(dimLocationList);
    }


    public void testCabernetSonomaDimLocationList() {

        DimLocationList dimLocationList = mdf.createCabernetSonomaDimLocationList();

        validateCabernetSonomaDimLocationList(dimLocationList);
    }


    /**
     * Reversed again: the Region location leads and the Wine Type location follows.
     */
    public void testNapaRedDimLocationList() {

        DimLocationList dimLocationList = mdf.createNapaRedDimLocationList();

        validateNapaRedDimLocationList(dimLocationList);
    }


    public void testSonomaRedDimLocationList() {

        DimLocationList dimLocationList = mdf.createSonomaRedDimLocationList();

        validateSonomaRedDimLocationList(dimLocationList);
    }


    public void testNapaMerlotDimLocationList() {

        DimLocationList dimLocationList = mdf.createNapaMerlotDimLocationList();

        validateNapaMerlotDimLocationList(dimLocationList);
    }


    public void testSonomaMerlotDimLocationList() {

        DimLocationList dimLocationList = mdf.createSonomaMerlotDimLocationList();

        validateSonomaMerlotDimLocationList(dimLocationList);
    }


    public void testNapaCabernetDimLocationList() {

        DimLocationList dimLocationList = mdf.createNapaCabernetDimLocationList();

        validateNapaCabernetDimLocationList(dimLocationList);
    }


    public void testSonomaCabernetDimLocationList() {

        DimLocationList dimLocationList = mdf.createSonomaCabernetDimLocationList();

        validateSonomaCabernetDimLocationList(dimLocationList);
    }


    /**
     * Cabernet Franc is expected with id 8026 in the Wine Type dimension, id 6200, carrying the
     * two-entry foo/bar property map.
     */
    public void validateWineTypeCabernetDimVal(DimVal pDimVal) {

        // The null check runs first, here and in the other validators, so a null result fails as
        // an assertion rather than as a NullPointerException from the getters below.
        assertNotNull(pDimVal);
        assertEquals(8026, pDimVal.getId());
        assertEquals("Cabernet Franc", pDimVal.getName());
        assertEquals(6200, pDimVal.getDimensionId());
        assertEquals("Wine Type", pDimVal.getDimensionName());
        validateFooBarPropertyMap(pDimVal.getProperties());
    }


    /**
     * Merlot differs from Cabernet Franc only in id, 8025 against 8026, and in name; both sit in
     * dimension 6200 and share the foo/bar map.
     */
    public void validateWineTypeMerlotDimVal(DimVal pDimVal) {

        assertNotNull(pDimVal);
        assertEquals(8025, pDimVal.getId());
        assertEquals("Merlot", pDimVal.getName());
        assertEquals(6200, pDimVal.getDimensionId());
        assertEquals("Wine Type", pDimVal.getDimensionName());
        validateFooBarPropertyMap(pDimVal.getProperties());
    }


    /**
     * Red, id 8021, is the value that the refinement and ancestor checks further down place
     * between the Wine Type root and Merlot or Cabernet Franc.
     */
    public void validateWineTypeRedDimVal(DimVal pDimVal) {

        assertNotNull(pDimVal);
        assertEquals(8021, pDimVal.getId());
        assertEquals("Red", pDimVal.getName());
        assertEquals(6200, pDimVal.getDimensionId());
        assertEquals("Wine Type", pDimVal.getDimensionName());
        validateFooBarPropertyMap(pDimVal.getProperties());
    }


    /**
     * A root value reuses its dimension's id and name, so both id and dimension id must be 6200
     * and both names "Wine Type"; roots expect an empty property map, while the non-root values in
     * this class expect the foo/bar map.
     */
    public void validateWineTypeDimVal(DimVal pDimVal) {

        assertNotNull(pDimVal);
        assertEquals(6200, pDimVal.getId());
        assertEquals("Wine Type", pDimVal.getName());
        assertEquals(6200, pDimVal.getDimensionId());
        assertEquals("Wine Type", pDimVal.getDimensionName());
        validateEmptyPropertyMap(pDimVal.getProperties());
    }


    /**
     * The id literal needs the L suffix because 4294967160 exceeds the range of int and would not
     * compile as a plain literal; Napa belongs to the Region dimension, id 8.
     */
    public void validateRegionNapaDimVal(DimVal pDimVal) {

        assertNotNull(pDimVal);
        assertEquals(4294967160L, pDimVal.getId());
        assertEquals("Napa", pDimVal.getName());
        assertEquals(8, pDimVal.getDimensionId());
        assertEquals("Region", pDimVal.getDimensionName());
        validateFooBarPropertyMap(pDimVal.getProperties());
    }


    /**
     * Sonoma follows the same pattern as Napa, with id 4294967281L in dimension 8 and the foo/bar
     * property map.
     */
    public void validateRegionSonomaDimVal(DimVal pDimVal) {

        assertNotNull(pDimVal);
        assertEquals(4294967281L, pDimVal.getId());
        assertEquals("Sonoma", pDimVal.getName());
        assertEquals(8, pDimVal.getDimensionId());
        assertEquals("Region", pDimVal.getDimensionName());
        validateFooBarPropertyMap(pDimVal.getProperties());
    }


    /**
     * The Region root follows the root rule: id 8 equals dimension id 8, the name matches the
     * dimension name, and the property map is empty.
     */
    public void validateRegionDimVal(DimVal pDimVal) {

        assertNotNull(pDimVal);
        assertEquals(8, pDimVal.getId());
        assertEquals("Region", pDimVal.getName());
        assertEquals(8, pDimVal.getDimensionId());
        assertEquals("Region", pDimVal.getDimensionName());
        validateEmptyPropertyMap(pDimVal.getProperties());
    }


    /**
     * Only positions 0 and 1 are inspected, Wine Type value first and Region value second; if the
     * factory swapped them, the id check on Red, 8021, would meet Sonoma's id instead and fail.
     */
    public void validateWineTypeRedRegionSonomaDimValList(DimValList pDimValList) {

        assertNotNull(pDimValList);

        validateWineTypeRedDimVal(pDimValList.getDimValue(0));
        validateRegionSonomaDimVal(pDimValList.getDimValue(1));
    }


    /**
     * Same layout as the Red-Sonoma list, with Napa at position 1.
     */
    public void validateWineTypeRedRegionNapaDimValList(DimValList pDimValList) {

        assertNotNull(pDimValList);

        validateWineTypeRedDimVal(pDimValList.getDimValue(0));
        validateRegionNapaDimVal(pDimValList.getDimValue(1));
    }


    /**
     * Same two-position layout, with Merlot at position 0 and Sonoma at position 1.
     */
    public void validateWineTypeMerlotRegionSonomaDimValList(DimValList pDimValList) {

        assertNotNull(pDimValList);

        validateWineTypeMerlotDimVal(pDimValList.getDimValue(0));
        validateRegionSonomaDimVal(pDimValList.getDimValue(1));
    }


    /**
     * Same two-position layout, with Cabernet Franc at position 0 and Sonoma at position 1.
     */
    public void validateWineTypeCabernetRegionSonomaDimValList(DimValList pDimValList) {

        assertNotNull(pDimValList);

        validateWineTypeCabernetDimVal(pDimValList.getDimValue(0));
        validateRegionSonomaDimVal(pDimValList.getDimValue(1));
    }


    /**
     * Same two-position layout, with Merlot at position 0 and Napa at position 1.
     */
    public void validateWineTypeMerlotRegionNapaDimValList(DimValList pDimValList) {

        assertNotNull(pDimValList);

        validateWineTypeMerlotDimVal(pDimValList.getDimValue(0));
        validateRegionNapaDimVal(pDimValList.getDimValue(1));
    }


    /**
     * Same two-position layout, with Cabernet Franc at position 0 and Napa at position 1.
     */
    public void validateWineTypeCabernetRegionNapaDimValList(DimValList pDimValList) {

        assertNotNull(pDimValList);

        validateWineTypeCabernetDimVal(pDimValList.getDimValue(0));
        validateRegionNapaDimVal(pDimValList.getDimValue(1));
    }


    /**
     * An empty property map must still be a non-null object with size 0; the two root values are
     * checked with this.
     */
    public void validateEmptyPropertyMap(PropertyMap pPropertyMap) {

        assertNotNull(pPropertyMap);
        assertEquals(0, pPropertyMap.size());
    }


    /**
     * The two entries map each key to the other word: key "bar" holds "foo" and key "foo" holds
     * "bar"; the size check of 2 also rules out any extra entry.
     */
    public void validateFooBarPropertyMap(PropertyMap pPropertyMap) {

        assertNotNull(pPropertyMap);
        assertEquals(2, pPropertyMap.size());

        // The casts mean a stored value of another type fails with ClassCastException instead of
        // an ordinary assertion failure.
        assertEquals("foo", (String) pPropertyMap.get("bar"));
        assertEquals("bar", (String) pPropertyMap.get("foo"));
    }


    /**
     * A location's ancestor list counts neither the value itself nor the dimension root, so even
     * the Wine Type root location expects zero ancestors.
     */
    public void validateWineTypeDimLocation(DimLocation pDimLocation) {

        assertNotNull(pDimLocation);
        validateWineTypeDimVal(pDimLocation.getDimValue());
        validateEmptyAncestors(pDimLocation.getAncestors());
    }


    /**
     * Red sits directly under the root, so its location has no ancestors; the root is not counted.
     */
    public void validateWineTypeRedDimLocation(DimLocation pDimLocation) {

        assertNotNull(pDimLocation);
        validateWineTypeRedDimVal(pDimLocation.getDimValue());
        validateEmptyAncestors(pDimLocation.getAncestors());
    }


    /**
     * Merlot's location must list exactly one ancestor, Red; the Wine Type root does not appear in
     * it.
     */
    public void validateWineTypeMerlotDimLocation(DimLocation pDimLocation) {

        assertNotNull(pDimLocation);
        validateWineTypeMerlotDimVal(pDimLocation.getDimValue());
        validateWineTypeRedAncestors(pDimLocation.getAncestors());
    }


    /**
     * Cabernet Franc mirrors Merlot here: one ancestor, Red.
     */
    public void validateWineTypeCabernetDimLocation(DimLocation pDimLocation) {

        assertNotNull(pDimLocation);
        validateWineTypeCabernetDimVal(pDimLocation.getDimValue());
        validateWineTypeRedAncestors(pDimLocation.getAncestors());
    }


    /**
     * The Region root location, like the Wine Type root location, expects no ancestors.
     */
    public void validateRegionDimLocation(DimLocation pDimLocation) {

        assertNotNull(pDimLocation);
        validateRegionDimVal(pDimLocation.getDimValue());
        validateEmptyAncestors(pDimLocation.getAncestors());
    }


    /**
     * Napa, like Sonoma below, sits directly under the Region root, so its ancestor list is empty.
     */
    public void validateRegionNapaDimLocation(DimLocation pDimLocation) {

        assertNotNull(pDimLocation);
        validateRegionNapaDimVal(pDimLocation.getDimValue());
        validateEmptyAncestors(pDimLocation.getAncestors());
    }


    public void validateRegionSonomaDimLocation(DimLocation pDimLocation) {

        assertNotNull(pDimLocation);
        validateRegionSonomaDimVal(pDimLocation.getDimValue());
        validateEmptyAncestors(pDimLocation.getAncestors());
    }


    /**
     * Differs from validateWineTypeCabernetDimLocation only in the ancestors: the same Cabernet
     * Franc value is expected with an empty list, where the other check requires Red.
     */
    public void validateDegenerateWineTypeCabernetDimLocation(DimLocation pDimLocation) {

        assertNotNull(pDimLocation);
        validateWineTypeCabernetDimVal(pDimLocation.getDimValue());
        validateEmptyAncestors(pDimLocation.getAncestors());
    }


    /**
     * Expects what validateRegionSonomaDimLocation expects, Sonoma with no ancestors, and is the
     * form called by validateDegenerateCabernetDegenerateSonomaDimLocationList.
     */
    public void validateDegenerateRegionSonomaDimLocation(DimLocation pDimLocation) {

        assertNotNull(pDimLocation);
        validateRegionSonomaDimVal(pDimLocation.getDimValue());
        validateEmptyAncestors(pDimLocation.getAncestors());
    }
    
    
    /**
     * Expects what validateRegionNapaDimLocation expects, Napa with no ancestors, and is the form
     * called by validateMerlotDegenerateNapaDimLocationList.
     */
    public void validateDegenerateRegionNapaDimLocation(DimLocation pDimLocation) {

        assertNotNull(pDimLocation);
        validateRegionNapaDimVal(pDimLocation.getDimValue());
        validateEmptyAncestors(pDimLocation.getAncestors());
    }
    


    /**
     * For the whole dimension, descriptor and root are both the Wine Type root value, ancestors
     * are empty and refinements hold the single child Red; the root stays the 6200 value in all
     * four Wine Type dimension validators.
     */
    public void validateWineTypeDimension(Dimension pDimension) {

        assertNotNull(pDimension);
        assertEquals(6200, pDimension.getId());
        assertEquals("Wine Type", pDimension.getName());
        validateWineTypeDimVal(pDimension.getDescriptor());
        validateWineTypeDimVal(pDimension.getRoot());
        validateEmptyAncestors(pDimension.getAncestors());
        validateWineTypeRefinements(pDimension.getRefinements());
    }


    /**
     * With Red as descriptor, the root stays Wine Type and ancestors stay empty, while refinements
     * become Red's two children, Cabernet Franc then Merlot.
     */
    public void validateWineTypeRedDimension(Dimension pDimension) {

        assertNotNull(pDimension);
        assertEquals(6200, pDimension.getId());
        assertEquals("Wine Type", pDimension.getName());
        validateWineTypeRedDimVal(pDimension.getDescriptor());
        validateWineTypeDimVal(pDimension.getRoot());
        validateEmptyAncestors(pDimension.getAncestors());
        validateWineTypeRedRefinements(pDimension.getRefinements());
    }


    /**
     * Merlot is a leaf: its refinements must be empty, and its ancestors hold only Red.
     */
    public void validateWineTypeMerlotDimension(Dimension pDimension) {

        assertNotNull(pDimension);
        assertEquals(6200, pDimension.getId());
        assertEquals("Wine Type", pDimension.getName());
        validateWineTypeMerlotDimVal(pDimension.getDescriptor());
        validateWineTypeDimVal(pDimension.getRoot());
        validateWineTypeRedAncestors(pDimension.getAncestors());
        validateEmptyRefinements(pDimension.getRefinements());
    }


    /**
     * Cabernet Franc is checked like Merlot: a leaf with Red as its only ancestor and the Wine
     * Type root as root.
     */
    public void validateWineTypeCabernetDimension(Dimension pDimension) {

        assertNotNull(pDimension);
        assertEquals(6200, pDimension.getId());
        assertEquals("Wine Type", pDimension.getName());
        validateWineTypeCabernetDimVal(pDimension.getDescriptor());
        validateWineTypeDimVal(pDimension.getRoot());
        validateWineTypeRedAncestors(pDimension.getAncestors());
        validateEmptyRefinements(pDimension.getRefinements());
    }


    /**
     * The Region dimension mirrors the Wine Type one: id 8, root and descriptor both the Region
     * root value, and its two children as refinements.
     */
    public void validateRegionDimension(Dimension pDimension) {

        assertNotNull(pDimension);
        assertEquals(8, pDimension.getId());
        assertEquals("Region", pDimension.getName());
        validateRegionDimVal(pDimension.getDescriptor());
        validateRegionDimVal(pDimension.getRoot());
        validateEmptyAncestors(pDimension.getAncestors());
        validateRegionRefinements(pDimension.getRefinements());
    }


    /**
     * Napa is a leaf directly under the Region root, so both ancestors and refinements must be
     * empty.
     */
    public void validateRegionNapaDimension(Dimension pDimension) {

        assertNotNull(pDimension);
        assertEquals(8, pDimension.getId());
        assertEquals("Region", pDimension.getName());
        validateRegionNapaDimVal(pDimension.getDescriptor());
        validateRegionDimVal(pDimension.getRoot());
        validateEmptyAncestors(pDimension.getAncestors());
        validateEmptyRefinements(pDimension.getRefinements());
    }


    /**
     * Sonoma is checked the same way as Napa, only its descriptor value differs.
     */
    public void validateRegionSonomaDimension(Dimension pDimension) {

        assertNotNull(pDimension);
        assertEquals(8, pDimension.getId());
        assertEquals("Region", pDimension.getName());
        validateRegionSonomaDimVal(pDimension.getDescriptor());
        validateRegionDimVal(pDimension.getRoot());
        validateEmptyAncestors(pDimension.getAncestors());
        validateEmptyRefinements(pDimension.getRefinements());
    }


    /**
     * Wine Type's top-level refinements hold exactly one value, Red; Merlot and Cabernet Franc are
     * not listed at this level.
     */
    public void validateWineTypeRefinements(DimValList pRefinements) {

        assertNotNull(pRefinements);
        assertEquals(1, pRefinements.size());
        validateWineTypeRedDimVal((DimVal) pRefinements.get(0));
    }


    /**
     * Order is fixed: Cabernet Franc at index 0 and Merlot at index 1, although Merlot's id, 8025,
     * is the lower one, so a list sorted by ascending id would fail here.
     */
    public void validateWineTypeRedRefinements(DimValList pRefinements) {

        assertNotNull(pRefinements);
        assertEquals(2, pRefinements.size());
        validateWineTypeCabernetDimVal((DimVal) pRefinements.get(0));
        validateWineTypeMerlotDimVal((DimVal) pRefinements.get(1));
    }


    /**
     * Napa is expected at index 0 and Sonoma at index 1, the same order as their ids, 4294967160
     * before 4294967281.
     */
    public void validateRegionRefinements(DimValList pRefinements) {

        assertNotNull(pRefinements);
        assertEquals(2, pRefinements.size());
        validateRegionNapaDimVal((DimVal) pRefinements.get(0));
        validateRegionSonomaDimVal((DimVal) pRefinements.get(1));
    }


    /**
     * Leaf values still get a non-null list; only its size must be 0.
     */
    public void validateEmptyRefinements(DimValList pRefinements) {

        assertNotNull(pRefinements);
        assertEquals(0, pRefinements.size());
    }


    /**
     * Makes the same checks as validateEmptyRefinements, under a name used wherever ancestor lists
     * are checked.
     */
    public void validateEmptyAncestors(DimValList pAncestors) {

        assertNotNull(pAncestors);
        assertEquals(0, pAncestors.size());
    }


    /**
     * Exactly one ancestor, Red, as expected for Merlot and Cabernet Franc.
     */
    public void validateWineTypeRedAncestors(DimValList pAncestors) {

        assertNotNull(pAncestors);
        assertEquals(1, pAncestors.size());
        validateWineTypeRedDimVal((DimVal) pAncestors.get(0));
    }


    /**
     * An empty dimension list must be non-null with size 0.
     */
    public void validateEmptyDimensionList(DimensionList pDimensionList) {
        assertNotNull(pDimensionList);
        assertEquals(0, pDimensionList.size());
    }


    /**
     * Single-dimension lists hold one Dimension whose descriptor is the selected value, here Red;
     * the casts turn a wrong element type into a ClassCastException rather than an assertion
     * failure.
     */
    public void validateRedDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(1, pDimensionList.size());
        validateWineTypeRedDimension((Dimension) pDimensionList.get(0));
    }


    public void validateMerlotDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(1, pDimensionList.size());
        validateWineTypeMerlotDimension((Dimension) pDimensionList.get(0));
    }


    public void validateCabernetDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(1, pDimensionList.size());
        validateWineTypeCabernetDimension((Dimension) pDimensionList.get(0));
    }


    public void validateNapaDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(1, pDimensionList.size());
        validateRegionNapaDimension((Dimension) pDimensionList.get(0));
    }


    public void validateSonomaDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(1, pDimensionList.size());
        validateRegionSonomaDimension((Dimension) pDimensionList.get(0));
    }


    /**
     * Two-dimension lists in this group keep Wine Type at index 0 and Region at index 1; the group
     * starting at validateNapaRedDimensionList reverses that order.
     */
    public void validateRedNapaDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateWineTypeRedDimension((Dimension) pDimensionList.get(0));
        validateRegionNapaDimension((Dimension) pDimensionList.get(1));
    }


    public void validateRedSonomaDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateWineTypeRedDimension((Dimension) pDimensionList.get(0));
        validateRegionSonomaDimension((Dimension) pDimensionList.get(1));
    }


    public void validateMerlotNapaDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateWineTypeMerlotDimension((Dimension) pDimensionList.get(0));
        validateRegionNapaDimension((Dimension) pDimensionList.get(1));
    }


    public void validateMerlotSonomaDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateWineTypeMerlotDimension((Dimension) pDimensionList.get(0));
        validateRegionSonomaDimension((Dimension) pDimensionList.get(1));
    }


    public void validateCabernetNapaDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateWineTypeCabernetDimension((Dimension) pDimensionList.get(0));
        validateRegionNapaDimension((Dimension) pDimensionList.get(1));
    }


    public void validateCabernetSonomaDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateWineTypeCabernetDimension((Dimension) pDimensionList.get(0));
        validateRegionSonomaDimension((Dimension) pDimensionList.get(1));
    }


    /**
     * Reversed order: the Region dimension must be at index 0 and the Wine Type dimension at index
     * 1.
     */
    public void validateNapaRedDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateRegionNapaDimension((Dimension) pDimensionList.get(0));
        validateWineTypeRedDimension((Dimension) pDimensionList.get(1));
    }


    public void validateSonomaRedDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateRegionSonomaDimension((Dimension) pDimensionList.get(0));
        validateWineTypeRedDimension((Dimension) pDimensionList.get(1));
    }


    public void validateNapaMerlotDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateRegionNapaDimension((Dimension) pDimensionList.get(0));
        validateWineTypeMerlotDimension((Dimension) pDimensionList.get(1));
    }


    public void validateSonomaMerlotDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateRegionSonomaDimension((Dimension) pDimensionList.get(0));
        validateWineTypeMerlotDimension((Dimension) pDimensionList.get(1));
    }


    public void validateNapaCabernetDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateRegionNapaDimension((Dimension) pDimensionList.get(0));
        validateWineTypeCabernetDimension((Dimension) pDimensionList.get(1));
    }


    public void validateSonomaCabernetDimensionList(DimensionList pDimensionList) {

        assertNotNull(pDimensionList);
        assertEquals(2, pDimensionList.size());
        validateRegionSonomaDimension((Dimension) pDimensionList.get(0));
        validateWineTypeCabernetDimension((Dimension) pDimensionList.get(1));
    }


    /**
     * An empty location list must be non-null with size 0.
     */
    public void validateEmptyDimLocationList(DimLocationList pDimLocationList) {
        assertNotNull(pDimLocationList);
        assertEquals(0, pDimLocationList.size());
    }


    /**
     * Single-location lists hold one DimLocation, checked for both its value and its ancestor
     * list.
     */
    public void validateRedDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(1, pDimLocationList.size());
        validateWineTypeRedDimLocation((DimLocation) pDimLocationList.get(0));
    }


    public void validateMerlotDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(1, pDimLocationList.size());
        validateWineTypeMerlotDimLocation((DimLocation) pDimLocationList.get(0));
    }


    public void validateCabernetDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(1, pDimLocationList.size());
        validateWineTypeCabernetDimLocation((DimLocation) pDimLocationList.get(0));
    }


    public void validateNapaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(1, pDimLocationList.size());
        validateRegionNapaDimLocation((DimLocation) pDimLocationList.get(0));
    }


    public void validateSonomaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(1, pDimLocationList.size());
        validateRegionSonomaDimLocation((DimLocation) pDimLocationList.get(0));
    }


    /**
     * Two-location lists in this group keep the Wine Type location first and the Region location
     * second.
     */
    public void validateRedNapaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateWineTypeRedDimLocation((DimLocation) pDimLocationList.get(0));
        validateRegionNapaDimLocation((DimLocation) pDimLocationList.get(1));
    }


    public void validateRedSonomaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateWineTypeRedDimLocation((DimLocation) pDimLocationList.get(0));
        validateRegionSonomaDimLocation((DimLocation) pDimLocationList.get(1));
    }


    public void validateMerlotNapaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateWineTypeMerlotDimLocation((DimLocation) pDimLocationList.get(0));
        validateRegionNapaDimLocation((DimLocation) pDimLocationList.get(1));
    }


    public void validateMerlotSonomaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateWineTypeMerlotDimLocation((DimLocation) pDimLocationList.get(0));
        validateRegionSonomaDimLocation((DimLocation) pDimLocationList.get(1));
    }


    public void validateCabernetNapaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateWineTypeCabernetDimLocation((DimLocation) pDimLocationList.get(0));
        validateRegionNapaDimLocation((DimLocation) pDimLocationList.get(1));
    }


    public void validateCabernetSonomaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateWineTypeCabernetDimLocation((DimLocation) pDimLocationList.get(0));
        validateRegionSonomaDimLocation((DimLocation) pDimLocationList.get(1));
    }


    /**
     * Reversed order: the Region location at index 0 and the Wine Type location at index 1.
     */
    public void validateNapaRedDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateRegionNapaDimLocation((DimLocation) pDimLocationList.get(0));
        validateWineTypeRedDimLocation((DimLocation) pDimLocationList.get(1));
    }


    public void validateSonomaRedDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateRegionSonomaDimLocation((DimLocation) pDimLocationList.get(0));
        validateWineTypeRedDimLocation((DimLocation) pDimLocationList.get(1));
    }


    public void validateNapaMerlotDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateRegionNapaDimLocation((DimLocation) pDimLocationList.get(0));
        validateWineTypeMerlotDimLocation((DimLocation) pDimLocationList.get(1));
    }


    public void validateSonomaMerlotDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateRegionSonomaDimLocation((DimLocation) pDimLocationList.get(0));
        validateWineTypeMerlotDimLocation((DimLocation) pDimLocationList.get(1));
    }


    public void validateNapaCabernetDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateRegionNapaDimLocation((DimLocation) pDimLocationList.get(0));
        validateWineTypeCabernetDimLocation((DimLocation) pDimLocationList.get(1));
    }


    public void validateSonomaCabernetDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateRegionSonomaDimLocation((DimLocation) pDimLocationList.get(0));
        validateWineTypeCabernetDimLocation((DimLocation) pDimLocationList.get(1));
    }
    
    
    /**
     * Mixes the two forms: the Cabernet Franc location at index 0 must have no ancestors, while
     * the Sonoma location at index 1 goes through the regular check, which also expects none.
     */
    public void validateDegenerateCabernetSonomaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateDegenerateWineTypeCabernetDimLocation((DimLocation) pDimLocationList.get(0));
        validateRegionSonomaDimLocation((DimLocation) pDimLocationList.get(1));
    }
    
    
    /**
     * Both positions use the degenerate checks; since the two Sonoma checks match, the only
     * difference from validateCabernetSonomaDimLocationList is that Cabernet Franc must have no
     * ancestors instead of Red.
     */
    public void validateDegenerateCabernetDegenerateSonomaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateDegenerateWineTypeCabernetDimLocation((DimLocation) pDimLocationList.get(0));
        validateDegenerateRegionSonomaDimLocation((DimLocation) pDimLocationList.get(1));
    }


    /**
     * Merlot keeps its regular check with Red as ancestor, while Napa uses the degenerate form;
     * both Napa forms expect no ancestors, so this accepts the same lists as
     * validateMerlotNapaDimLocationList.
     */
    public void validateMerlotDegenerateNapaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateWineTypeMerlotDimLocation((DimLocation) pDimLocationList.get(0));
        validateDegenerateRegionNapaDimLocation((DimLocation) pDimLocationList.get(1));
    }


    /**
     * Cabernet Franc at index 0 must have an empty ancestor list, and Napa at index 1 goes through
     * the regular check.
     */
    public void validateDegenerateCabernetNapaDimLocationList(DimLocationList pDimLocationList) {

        assertNotNull(pDimLocationList);
        assertEquals(2, pDimLocationList.size());
        validateDegenerateWineTypeCabernetDimLocation((DimLocation) pDimLocationList.get(0));
        validateRegionNapaDimLocation((DimLocation) pDimLocationList.get(1));
    }

}
