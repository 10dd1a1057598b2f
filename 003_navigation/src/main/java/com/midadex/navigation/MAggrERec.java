/*
 * Holds an aggregated record whose representative, properties, record list, total count and spec
 * can all be replaced after construction. mutableCopy builds one from any AggrERec by passing each
 * part through that part's own mutableCopy factory.
 */
package com.midadex.navigation;

/**
 * Mutable extension to AggrERec.
 */
public class MAggrERec extends AggrERec {
    public MAggrERec() {
        rep         = null;
        attributes  = new MPropertyMap();
        numBins     = 0;
        bins        = new MERecList();
    }

    /**
     * Factory method for creating mutable copies of AggrERec objects.
     * @param aer AggrERec to create mutable copy of.
     * @return Newly created mutable AggrERec.
     */
    public static MAggrERec mutableCopy(AggrERec aer) {
        if (aer == null) {
            return null;
        }
        return new MAggrERec(aer);
    }

    private MAggrERec(AggrERec aer) {
        rep         = MERec.mutableCopy(aer.getRepresentative());
        attributes  = MPropertyMap.mutableCopy(aer.getProperties());
        // The total is read from the source as a separate number rather than taken from the size
        // of the copied list, so both keep the source's values.
        numBins     = aer.getTotalNumERecs();
        bins        = MERecList.mutableCopy(aer.getERecs());
        specification = aer.getSpec();
    }

    public void setSpec(String spec) {
        specification = spec;
    }

    public void setProperties(PropertyMap map) {
        // A null map becomes a new empty map, whereas setRepresentative stores null as given.
        if (map == null) {
            attributes = new MPropertyMap();
        } else {
            attributes = map;
        }
    }
   
    public void setRepresentative(ERec r) {
        rep = r;
    }
    
    public void setERecs(ERecList newBins) {
        if (newBins == null) {
            bins = new MERecList();
        } else {
            bins = newBins;
        }
    }
    
    public void setTotalNumERecs(long newTotalNumBins) {
        this.numBins = newTotalNumBins;
    }

}
