/*
 * Mutable Dimension whose setters keep a flag word in step with the parts they change. A new
 * instance starts with an empty mutable root, navigation state, contracted state and edge lists.
 * mutableCopy returns null for null and otherwise fills one through the private constructor with
 * mutable copies of each part. The descriptor and implicit-location setters turn a flag bit on
 * when they store a part and off when they clear it, and getFlags rebuilds the bits from the
 * contains checks.
 */
package com.midadex.navigation;

/**
 * A <code>Dimension</code> represents a dimension
 * within the navigation graph.
 * 
 * Note: All MDimension objects can be completely mutated.
 * 
 * @see DimensionList
 * @see DimVal
 *
 */

public class MDimension extends Dimension {
    /**
     * Each part has its own power of two so the bits combine, e.g. 1 | 4 = 5 for a navigation
     * state plus a contracted state.
     */
    private static final int CONTAINS_NAV_STATE_FLAG = 1;
    private static final int CONTAINS_EDGES_GROUP_FLAG = 2;
    private static final int CONTAINS_CONTRACTED_STATE_FLAG = 4;

    /**
     * Holds the path that getCompletePath returns; only the constructors set it.
     */
    private MDimValList mutableCompletePath;

    public MDimension() {
        setRoot(new MDimVal());
        setNavigationState(new MDimLocation());
        setContractedState(new MDimLocationList());
        setEdges(new MDimValList());
        setEdgesSelected(new MDimValList());
        this.mutableCompletePath = new MDimValList();
    }

    public static MDimension mutableCopy(Dimension d) {
    	if(d == null) {
    		return null;
    	}
    	return new MDimension(d);
    }

    /**
     * The root, navigation state, contracted state, all three DimVal lists and the edge LCA are
     * copied as mutable objects. Group id and name, and the flags, are set directly.
     */
    private MDimension(Dimension d) {
    	setRoot(MDimVal.mutableCopy(d.getRoot()));
    	setNavigationState(MDimLocation.mutableCopy(d.getNavigationState()));
    	setContractedState(MDimLocationList.mutableCopy(d.getImplicitLocations()));
    	setRefinements(MDimValList.mutableCopy(d.getRefinements()));
    	setIntermediates(MDimValList.mutableCopy(d.getIntermediates()));
       	this.mutableCompletePath = MDimValList.mutableCopy(d.getCompletePath());
       	setDimGroupId(d.getDimGroupId());
       	setDimGroupName(d.getDimGroupName());
       	setFlags(d.getFlags());
       	setEdgeLca(MDimVal.mutableCopy(d.getRefinementParent()));
    }

    void setRoot(DimVal root) {
    	super.setRoot(root);
    }

    public void setDescriptor (DimVal dimVal) {
    	DimLocation navState = getNavigationState();

        // A null descriptor resets the navigation state to an empty location and clears bit 1 by
        // masking with 2 | 4, e.g. flags 7 become 6; with no navigation state nothing changes.
        if (dimVal == null) {
            if (navState != null) {
                navState = new MDimLocation();
                setNavigationState(navState);
                setFlags(getFlags() & (CONTAINS_EDGES_GROUP_FLAG | CONTAINS_CONTRACTED_STATE_FLAG));
            }
        } else {
        	// The cast below needs a mutable location, so a missing one is created and any other
        	// kind is replaced by its mutable copy before bit 1 is set.
        	if (navState == null) {
        		navState = new MDimLocation();
        		setNavigationState(navState);
        	} else if (! (navState instanceof MDimLocation)) {
        		navState = MDimLocation.mutableCopy(navState);
        		setNavigationState(navState);
        	}
        	setFlags(getFlags() | CONTAINS_NAV_STATE_FLAG);
        	((MDimLocation)navState).setDimValue(dimVal);
        }
    }

    public void setAncestors (DimValList ancestors) {
    	DimLocation navState = getNavigationState();
        // Same conversion as in setDescriptor so the cast below succeeds; a null ancestor list is
        // stored as an empty one.
        if (!(navState instanceof MDimLocation)) { 
        	navState = MDimLocation.mutableCopy(navState);
        	setNavigationState(navState);
        }
        if (ancestors == null) {
            ((MDimLocation)navState).setAncestors(new MDimValList());
        } else {
        	((MDimLocation)navState).setAncestors(ancestors);
        }
    }

    public void setImplicitLocations (DimLocationList subtree) {
    	DimLocationList contractedSubtree = getImplicitLocations();

        // Clearing works like setDescriptor with mask 1 | 2, e.g. 7 becomes 3. Bit 4 is set only
        // when there was no contracted state and the new list is not empty, and the given list
        // itself is stored.
        if (subtree == null) {
            if (contractedSubtree != null) {
            	contractedSubtree = new MDimLocationList();
            	setContractedState(contractedSubtree);
            	setFlags(getFlags() & (CONTAINS_NAV_STATE_FLAG | CONTAINS_EDGES_GROUP_FLAG));
            }
        } else {
            if (contractedSubtree == null) {
                if (subtree.size() > 0) {
                    setFlags(getFlags() | CONTAINS_CONTRACTED_STATE_FLAG);
                }
            }
            super.setContractedState(subtree);
        }
    }

    public void setRefinements (DimValList edges) {
        // Null is replaced by an empty mutable list.
        if (edges == null) {
            super.setEdges(new MDimValList());
        } else {
        	super.setEdges(edges);
        }
    }

    public void setIntermediates (DimValList edgesSelected) {
        if (edgesSelected == null) {
            super.setEdgesSelected(new MDimValList());
        } else {
        	super.setEdgesSelected(edgesSelected);
        }
    }


    public DimValList getCompletePath() {
    	return(mutableCompletePath);
    }

    /**
     * Rebuilt from the contains checks on each call, e.g. a navigation state and an edges group
     * give 1 + 2 = 3.
     */
    long getFlags() {
      long flags = 0;

      if (containsNavState())
	flags += CONTAINS_NAV_STATE_FLAG;

      if (containsEdgesGroup())
    	  flags += CONTAINS_EDGES_GROUP_FLAG;

      if (containsContractedState())	
        flags += CONTAINS_CONTRACTED_STATE_FLAG;

      return flags;
    }
    
    public void setDimGroupName(String dimGroupName) {
    	setGrouping(dimGroupName);
    }
    
    public void setDimGroupId(long dimGroupId) {
    	setGroupingId(dimGroupId);
    }

    /**
     * Id and name live on the root value, which both constructors set.
     */
    public void setId(long id) {
    	getRoot().setId(id);
    }

    public void setName(String name) {
    	getRoot().setName(name);
    }

}
