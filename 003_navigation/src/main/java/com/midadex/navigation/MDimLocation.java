package com.midadex.navigation;

/**
 * Mutable extension to DimLocation.
 */
public class MDimLocation extends DimLocation {
    /**
     * A blank location has no value and an empty mutable ancestor list.
     */
    public MDimLocation() {
        super();
        cat = null;
        this.ancestors = new MDimValList();
    }

    /**
     * Factory method for creating mutable copies of DimLocation objects.
     * @param dl DimLocation to create mutable copy of.
     * @return Newly created mutable DimLocation.
     */
    public static MDimLocation mutableCopy(DimLocation dl) {
        if (dl == null) {
            return null;
        }
        return new MDimLocation(dl);
    }

    private MDimLocation(DimLocation dl) {
        super();
        // The dimension value is copied only when present, so a null value stays null.
        if (dl.getDimValue() != null) {
            setDimValue(MDimVal.mutableCopy(dl.getDimValue()));
        }
        // A null ancestor list in the source stays null in the copy.
        setAncestors(MDimValList.mutableCopy(dl.getAncestors()));
    }

    /**
     * Set the dimension value of this DimLocation.
     * @param cat Dimension value of this DimLocation.
     */
    public void setDimValue(DimVal cat) {
        this.cat = cat;
    }

    /**
     * Set the ancestors of this location in the dimension.
     * @param ancs Ancestors of this location in the dimension.
     */
    public void setAncestors(DimValList ancs) {
        this.ancestors = ancs;
    }

}
