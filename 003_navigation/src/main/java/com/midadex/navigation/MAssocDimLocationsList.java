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
     * @param conf AssocDimLocationsList to create mutable copy of.
     * @return Newly created mutable AssocDimLocationsList.
     */
    public static MAssocDimLocationsList mutableCopy(AssocDimLocationsList conf) {
        if (conf == null) {
            return null;
        }
        MAssocDimLocationsList result = new MAssocDimLocationsList();
        for (int i = 0; i < conf.size(); i++) {
            result.add(MAssocDimLocations.mutableCopy((AssocDimLocations) conf.get(i)));
        }
        return result;
    }

    void append(Dimension dim) {
        add(dim);
    }

    void append(AssocDimLocations dloc) {
        add(dloc);
    }

    /**
     * Returns null when no element has that id. When two elements share an id, the last one added
     * or set wins.
     */
    public AssocDimLocations getAssocDimLocations(long nav_id) {
        return idTable.get(new Long(nav_id));
    }

    public AssocDimLocations getAssocDimLocations(String nav_name) {
        return nameTable.get(nav_name);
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
     * The element that is replaced stays in both tables, so its old id and name still resolve
     * unless the new one overwrites them.
     */
    public Object set(int index, Object element) {
        if (element instanceof AssocDimLocations) { 
            AssocDimLocations aer = (AssocDimLocations) element;
            
            // Requires a non-null dimension root; a null root throws a NullPointerException here.
            idTable.put(new Long(aer.getDimRoot().getId()), aer);
            nameTable.put(aer.getDimRoot().getName(), aer);
            
            return backingArray.set(index, aer);
        } else {
            throw new IllegalArgumentException(
                    "Only AssocDimLocations objects can be " + "added " + "to this list"
            );
        }
    }

    public void add(int index, Object element) {
        if (element instanceof AssocDimLocations) { 
            AssocDimLocations aer = (AssocDimLocations) element;
            // Adds to the list before indexing, so a null root throws only after the element is
            // already in the list.
            backingArray.add(index, aer);
            
            idTable.put(new Long(aer.getDimRoot().getId()), aer);
            nameTable.put(aer.getDimRoot().getName(), aer);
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
