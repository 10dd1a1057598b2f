package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** List of search objects.
  * See ERecSearch.
  */

public class ERecSearchList extends AbstractList implements List
{
    /**
     * Together these overrides make the list fully modifiable through the AbstractList API;
     * elements are not checked to be ERecSearch.
     */
    private List m_searchList = new ArrayList();

    /** Replace the search object at the position.
      * @param loc the index of the search object to replace.
      * @param o the search object.
      * @return the replaced search object. */
    public Object set(int loc, Object o) {
        // The ArrayList checks bounds and throws IndexOutOfBoundsException outside 0..size()-1.
        return m_searchList.set(loc, o);
    }

    /** Insert the search object at the position.
      * @param loc the index at which to insert the search object.
      * @param o the search object to insert. */
    public void add(int loc, Object o) {
        // Inserting at size() appends; any index beyond that throws.
        m_searchList.add(loc, o);
    }

    /** Remove the search object at the position.
      * @param loc the index to remove.
      * @return the removed search object at the index. */
    public Object remove(int loc) {
        return m_searchList.remove(loc);
    }

    /** Get the search object at the position.
      * @param loc the index of the search object to get.
      * @return the search object at the index. */
    public Object get(int loc) {
        return m_searchList.get(loc);
    }

    /** Get the size of the search object list.
      * @return the length of the search object list. */
    public int size() {
        return m_searchList.size();
    }
}
