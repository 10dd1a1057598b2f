/*
 * A changeable list of range filters that hands indexed set, add, remove and get to an internal
 * ArrayList; AbstractList builds add(Object), iteration and the other list methods on these five,
 * and element types are not checked.
 */
package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RangeFilterList extends AbstractList implements List{

    private List filterList;

    public RangeFilterList(){
        filterList = new ArrayList();
    }

    public Object set(int index,Object element){
        return filterList.set(index, element);
    }

    public void add(int index,Object element){
        filterList.add(index, element);
    }

    public Object remove(int index){
        return filterList.remove(index);
    }

    public Object get(int index){
        return filterList.get(index);
    }

    public int size(){
        return filterList.size();
    }
}
