package com.midadex.navigation;

import java.util.Collection;

/**
 * Mutable extension to DimGroup.
 */
public class MDimGroup extends DimGroup {
 
    /**
     * Replaces the inherited dimension list with a mutable one; addAll in the other constructor
     * depends on this.
     */
    public MDimGroup() {
        super();
        navs = new MDimensionList();
    }

    public MDimGroup(Collection<Dimension> startList) {
        this();
        addAll(startList);
    }

    /**
     * Factory method for creating mutable copies of DimGroup objects.
     * @param dg DimGroup to create mutable copy of.
     * @return Newly created mutable DimGroup.
     */
    public static MDimGroup mutableCopy(DimGroup dg) {
        if (dg == null) {
            return null;
        }
        // The copy keeps the source group's name and id, so a copied list finds it by name.
        MDimGroup result = new MDimGroup();
        result.setName(dg.getName());
        result.setId(dg.getId());
        for (int i = 0; i < dg.size(); i++) {
            result.add(MDimension.mutableCopy((Dimension) dg.get(i)));
        }
        return result;
    }

    public Dimension getDimension(long id) {
        return navs.getDimension(id);
    }

    public Dimension getDimension(String name) {
        return navs.getDimension(name);
    }

    /* Internal helper functions */
    void addNav(Dimension dim) {
        dim.setGrouping(name);
        dim.setGroupingId(id);

        navs.add(dim);
    }

    /* List Interface */
    public Object set(int index, Object element) {
        return navs.set(index, element);
    }

    public void add(int index, Object element) {
        navs.add(index, element);
    }

    public Object remove(int index) {
        return navs.remove(index);
    }

    /* Public Getters and Setters */
    public void setName(String s) {
        super.setName(s);
    }

    public void setId(long i) {
        super.setId(i);
    }

}
