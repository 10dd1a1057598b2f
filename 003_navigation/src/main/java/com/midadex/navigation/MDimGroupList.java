/*
 * Keeps an ordered list of dimension groups together with a name-to-group table, and add, set and
 * remove update both so that lookups by name follow the list. mutableCopy fills a new list with
 * group copies in source order, and assignNavIds numbers the dimensions of the groups already
 * held.
 */
package com.midadex.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable extension to DimGroupList.
 */
public class MDimGroupList extends DimGroupList {

    private List<DimGroup> backingArray;
    /**
     * Each name maps to one group; if two groups share a name, the entry points to the one stored
     * last, and removing either group drops the entry.
     */
    private Map<String, DimGroup> nameTable;

    public MDimGroupList() {
        this.backingArray = new ArrayList<DimGroup>();
        this.nameTable = new HashMap<String, DimGroup>();
    }

    public MDimGroupList(Collection<DimGroup> startList) {
        this();
        addAll(startList);
    }

    /**
     * Factory method for creating mutable copies of DimGroupList objects.
     * @param dgl DimGroupList to create mutable copy of.
     * @return Newly created mutable DimGroupList.
     */
    public static MDimGroupList mutableCopy(DimGroupList dgl) {
        if (dgl == null) {
            return null;
        }
        MDimGroupList result = new MDimGroupList();
        for (int i = 0; i < dgl.size(); i++) {
            result.add(MDimGroup.mutableCopy((DimGroup) dgl.get(i)));
        }
        return result;
    }

    public DimGroup getDimGroup(String name) {
        return nameTable.get(name);
    }

    /* Internal helpers */
    void append(DimGroup dg) {
        add(dg);
    }

    DimGroup elementAt(int i) {
        return (DimGroup) get(i);
    }

    // Numbers all dimensions across all groups consecutively, starting at 1.
    void assignNavIds() {
        // Starting at zero with a pre-increment gives the first dimension id 1, so groups of 2 and
        // 3 dimensions receive 1, 2 and then 3, 4, 5, in list order.
        int nid = 0;
        for (int i = 0; i < size(); i++) {
            DimGroup currentGroup = backingArray.get(i);
            for (int j = 0; j < currentGroup.navs.size(); j++) {
                Dimension currentNav = currentGroup.navs.elementAt(j);
                currentNav.setNavId(++nid);
            }
        }
    }

    /* List interface implementation. */
    public Object get(int index) {
        return backingArray.get(index);
    }

    public int size() {
        return backingArray.size();
    }

    /**
     * The replaced group's name entry is dropped and the new group's name entry added.
     */
    public Object set(int index, Object element) {
        if (element instanceof DimGroup) { 
            DimGroup dg = (DimGroup) element;
            // The old name is removed before the new one is put, so replacing a group with one of
            // the same name still leaves that name mapped.
            DimGroup replaced = backingArray.set(index, dg);
            nameTable.remove(replaced.getName());
            nameTable.put(dg.getName(), dg);
            return replaced;
        } else {
            throw new IllegalArgumentException(
                    "Only DimGroup objects can be " + "added to this list"
            );
        }
    }

    public void add(int index, Object element) {
        // A null element fails the instanceof test and is rejected with IllegalArgumentException.
        if (element instanceof DimGroup) { 
            DimGroup dg = (DimGroup) element;
            backingArray.add(index, dg);
            nameTable.put(dg.getName(), dg);
        } else {
            throw new IllegalArgumentException(
                    "Only DimGroup objects can be added to this list"
            );
        }
    }

    public Object remove(int index) {
        // An out-of-range index throws from the list before the name table is touched.
        DimGroup dg = backingArray.remove(index);
        if (dg != null) {
            nameTable.remove(dg.getName());
        }
        return dg;
    }
}
