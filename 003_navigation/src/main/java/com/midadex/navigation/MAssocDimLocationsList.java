package com.midadex.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable extension to AssocDimLocationsList.
 */
public class MAssocDimLocationsList extends AssocDimLocationsList {

    /**
     * The id and name tables index the list by the dimension root's id and name so lookups need no
     * scan; set, add and remove keep them in step.
     */
    private List<AssocDimLocations> backingArray 
        = new ArrayList<AssocDimLocations>();
    private Map<String, AssocDimLocations> nameTable;
    private Map<Long, AssocDimLocations> idTable 
        = new HashMap<Long, AssocDimLocations>();

    public MAssocDimLocationsList() {
        nameTable = new HashMap<String, AssocDimLocations>();
    }

    public MAssocDimLocationsList(Collection<AssocDimLocations> elements) {
        this();
        addAll(elements);
    }

    /**
     * Factory method for creating mutable copies of AssocDimLocationsList 
     * objects.
     * @param another AssocDimLocationsList to create mutable copy of.
     * @return Newly created mutable AssocDimLocationsList.
     */
    public static MAssocDimLocationsList mutableCopy(AssocDimLocationsList another) {
        if (another == null) {
            return null;
        }
        MAssocDimLocationsList result = new MAssocDimLocationsList();
        for (int i = 0; i < another.size(); i++) {
            result.add(MAssocDimLocations.mutableCopy((AssocDimLocations) another.get(i)));
        }
        return result;
    }

    /**
     * A dimension joins the list as its root with its navigation state, the location selected in
     * it.
     */
    void append(Dimension dim) {
        MAssocDimLocations dloc = new MAssocDimLocations();
        dloc.setDimGroup(dim.getRoot());
        if (dim.getNavigationState() != null) {
            dloc.add(dim.getNavigationState());
        }
        dloc.setTotalNumLocations(dloc.size());
        add(dloc);
    }

    void append(AssocDimLocations dloc) {
        add(dloc);
    }

    /**
     * Returns null when no element has that id. When two elements share an id, the last one added
     * or set wins.
     */
    public AssocDimLocations getAssocDimLocations(long id) {
        return idTable.get(new Long(id));
    }

    public AssocDimLocations getAssocDimLocations(String name) {
        return nameTable.get(name);
    }

    AssocDimLocations elementAt(int i) {
        return (AssocDimLocations) get(i); 
    } 

    /* List interface implementation. */
    public Object get(int index) {
        return backingArray.get(index);
    }

    public int size() {
        return backingArray.size();
    }

    /**
     * The element that is replaced leaves both tables, so its old id and name no longer resolve.
     */
    public Object set(int index, Object element) {
        if (element instanceof AssocDimLocations) { 
            AssocDimLocations locs = (AssocDimLocations) element;
            
            // Requires a non-null dimension root; a null root throws a NullPointerException here,
            // before the list or the tables change.
            Long id = new Long(locs.getDimRoot().getId());
            AssocDimLocations replaced = backingArray.set(index, locs);
            idTable.remove(new Long(replaced.getDimRoot().getId()));
            nameTable.remove(replaced.getDimRoot().getName());
            idTable.put(id, locs);
            nameTable.put(locs.getDimRoot().getName(), locs);
            
            return replaced;
        } else {
            throw new IllegalArgumentException(
                    "Only AssocDimLocations objects can be " + "added " + "to this list"
            );
        }
    }

    public void add(int index, Object element) {
        if (element instanceof AssocDimLocations) { 
            AssocDimLocations locs = (AssocDimLocations) element;
            // The root is read before the list changes, so a null root throws and leaves the list
            // and the tables as they were.
            Long id = new Long(locs.getDimRoot().getId());
            backingArray.add(index, locs);
            
            idTable.put(id, locs);
            nameTable.put(locs.getDimRoot().getName(), locs);
        } else {
            throw new IllegalArgumentException(
                    "Only AssocDimLocations objects can be " + "added" + " to this list"
            );
        }
    }

    /**
     * Removing an element drops its id and name entries even when another element shares them, so
     * a later lookup for that id or name returns null.
     */
    public Object remove(int index) {
        AssocDimLocations elem = backingArray.remove(index);
        if (elem != null) {
            idTable.remove(new Long(elem.getDimRoot().getId()));
            nameTable.remove(elem.getDimRoot().getName());
        }

        return elem;
    }

}
