package com.midadex.navigation;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** Simple String list.
 * A container class representing string data.
 */
public class StringList extends AbstractList implements Serializable, java.util.List
{
	List strlist;

	/** Constructs StringList. */
	public StringList()
	{
		strlist = new ArrayList();
	}

  /** Constructs StringList.
    * Construct a StringList from a copy of the provided string collection.
    * The collection should be a collection of Strings.
    */
  public StringList(Collection strings)
  {
    // A null collection throws NullPointerException. A non-String element throws
    // ClassCastException, and any elements added before it remain in the list.
    this();
    Iterator it = strings.iterator();
    while (it.hasNext()) {
      String next = (String)(it.next());
      strlist.add(new String(next));
    }
  }

	/** Add a String to list.  This method makes a copy of the String provided.
	 * @param	 value		 String to add to list
	 *
	 */
	public void add(String value)
	{
		// A null value throws NullPointerException, because new String copies its argument.
		strlist.add(new String(value));
	}

	/** Insert a String into the list; add(Object) and addAll come here.
	 * This method makes a copy of the String provided.
	 * @param	 i		 Index at which to insert
	 * @param	 value		 String to insert
	 */
	public void add(int i, Object value)
	{
		strlist.add(i, new String((String)value));
	}

	/** Retrieve String from list by index.
	 * @param	 i		 Index of String to be retrieved
	 *
	 */
	public String getString(int i)
	{
		return (String)strlist.get(i);
	}

	/** Remove Object from list by index.
	 * @param	 i		 Index of Object to be removed
	 *
	 */
	public Object remove(int i)
	{
		return strlist.remove(i);
	}
	
	/** Retrieve String from list by index.
	 * Called by Iterator.
	 * @param	 i		 Index of String to be retrieved
	 *
	 */
	public Object get(int i)
	{
		return strlist.get(i);
	}
	
	/** Overrides List method to return list size.
	 * 
	 *
	 */
	public int size()
	{
		return strlist.size();
	}
	
	/** Overrides toString.
	 * 
	 *
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		Iterator it = iterator();
		while (it.hasNext())
		{
			sb.append((String)(it.next()));
			// Elements are joined with single spaces and get no trailing space. An element that
			// itself holds a space cannot be told apart when the text is read back.
			if (it.hasNext()) sb.append(" ");
		}
		return sb.toString();
	}
}
