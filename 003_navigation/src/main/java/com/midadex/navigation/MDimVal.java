package com.midadex.navigation;

/**
 * Mutable extension to DimVal.
 */
public class MDimVal extends DimVal {

    /**
     * Single-bit masks that can be combined with bitwise OR into one flags value.
     */
    public static final int DIM_VAL_FLAGS_LEAF = 0x0001;
    public static final int DIM_VAL_FLAGS_VIRTUAL = 0x0002;
    public static final int DIM_VAL_FLAGS_NAVIGABLE = 0x0004;
    public static final int DIM_VAL_FLAGS_MULTI_AND = 0x0008;
    public static final int DIM_VAL_FLAGS_MULTI_OR = 0x0010;
    public static final int DIM_VAL_FLAGS_DEAD_END = 0x0020;
    public static final int DIM_VAL_FLAGS_COLLAPSIBLE = 0x0040;
    public static final int DIM_VAL_FLAGS_CONTRACTED = 0x0080;

    /**
     * Properties are held here rather than in the superclass, and getProperties is overridden to
     * return this field.
     */
    private PropertyMap mProperties;

    public MDimVal() {
        super();
        this.mProperties = new MPropertyMap();
    }

    /**
     * Factory method for creating mutable copies of DimVal objects.
     * @param dv DimVal to create mutable copy of.
     * @return Newly created mutable DimVal.
     */
    public static MDimVal mutableCopy(DimVal dv) {
        if (dv == null) {
            return null;
        }
        return new MDimVal(dv);
    }

    /**
     * Copies name, ids, flags and a mutable copy of the properties; a null property map yields
     * null properties.
     */
    private MDimVal(DimVal dv) {
        super();
        this.setName(dv.getName());
        this.setId(dv.getId());
        this.setDimensionName(dv.getDimensionName());
        this.setDimensionId(dv.getDimensionId());
        this.setFlags(dv.getFlags());
        this.setProperties(MPropertyMap.mutableCopy(dv.getProperties()));
    }

    /**
     * Sets the user-readable name for the dimension value.
     * @param name Sets the user-readable name for the dimension value.
     */
    public void setName(String name) {
        super.setName(name);
    }

    /**
     * Sets the unique System-defined identifier for this dimension definition.
     * @param id Unique System-defined identifier for this dimension definition.
     */
    public void setId(long id) {
        super.setId(id);
    }

    /**
     * Sets user-readable name of the parent dimension.
     * @param dimensionName User-readable name of the parent dimension.
     */
    public void setDimensionName(String dimensionName) {
        // The dimension name is stored through the superclass model-name field.
        super.setModelName(dimensionName);
    }

    /**
     * Sets system-defined unique identifier for parent dimension definition.
     * @param dimensionId Sys-defined unique dimension definition identifier.
     */
    public void setDimensionId(long dimensionId) {
        // The dimension id is stored through the superclass model-id field.
        super.setModelId(dimensionId);
    }

    /**
     * Sets all the dimension value flags.
     * @param flags Flags to set.
     * @return Result of the superclass flag update.
     */
    public boolean setFlags(long flags) {
        return super.setFlags(flags);
    }

    /**
     * Sets all the user-readable properties attached to this dimension value.
     * @param properties User-readable properties attached to this dimension 
     * value.
     */
    public void setProperties(PropertyMap properties) {
        // A null map is stored as given, unlike MAggrERec.setProperties.
        this.mProperties = properties;
    }

    public PropertyMap getProperties() {
        return this.mProperties;
    }
    

}
