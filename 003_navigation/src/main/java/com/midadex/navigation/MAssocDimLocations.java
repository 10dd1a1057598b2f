package com.midadex.navigation;

import java.util.Collection;

/**
 * Mutable extension to AssocDimLocations.
 */
public class MAssocDimLocations extends AssocDimLocations {

    private MDimLocationList backingArray;

    /**
     * Starts with no group and a total of zero; the backing list is created before the super
     * setters are called.
     */
    public MAssocDimLocations() {
        super();
        this.backingArray = new MDimLocationList();
        super.setGroup(null);
        super.setTotalNumElements(0);
    }

    /**
     * Relies on this() having created the backing list, because addAll goes through add.
     */
    public MAssocDimLocations(Collection<DimLocation> elements) {
        this();
        addAll(elements);
    }

    /**
     * Factory method for creating mutable copies of AssocDimLocations objects.
     * @param another AssocDimLocations to create mutable copy of.
     * @return Newly created mutable AssocDimLocations.
     */
    public static MAssocDimLocations mutableCopy(AssocDimLocations another) {
        if (another == null) {
            return null;
        }
        MAssocDimLocations result = new MAssocDimLocations();
        // The total is copied separately, so it can exceed size() when the source list was
        // truncated.
        result.setTotalNumElements(another.getTotalNumLocations());
        // The dimension root becomes the group of the copy.
        result.setGroup(MDimVal.mutableCopy(another.getDimRoot()));
        for (int i = 0; i < another.size(); i++) {
            result.add(MDimLocation.mutableCopy((DimLocation) another.get(i)));
        }
        return result;
    }

    /* List interface implementation. */
    public Object get(int index) {
        return backingArray.get(index);
    }

    public int size() {
        return backingArray.size();
    }

    /**
     * No type check here; the backing MDimLocationList rejects anything that is not a DimLocation.
     */
    public Object set(int index, Object element) {
        return backingArray.set(index, element);
    }

    public void add(int index, Object element) {
        backingArray.add(index, element);
    }

    public Object remove(int index) {
        return backingArray.remove(index);
    }

    /**
     * Set the dimension group for this navigation dimension.
     * @param group Dimension group for this navigation dimension.
     */
    public void setDimGroup(DimVal group) {
        super.setGroup(group);
    }

    /**
     * Set the total number of locations (before truncation of location list).
     * @param numLocations Total number of locations.
     */
    public void setTotalNumLocations(long numLocations) {
        super.setTotalNumElements(numLocations);
    }

    /**
     * Sets locations list for this navigation dimension.
     * @param elements Locations elements.
     */
    void setElements(DimLocationList elements) {
        // An MDimLocationList is shared, not copied, so later edits to it show in this object; any
        // other list is copied into a new one.
        if (elements instanceof MDimLocationList) {
            this.backingArray = (MDimLocationList) elements;
        } else {
            this.backingArray = new MDimLocationList(elements);
        }
    }
}
