/*
 * Read-only List over a Vector of DimValList entries; only package code can add, through append.
 */
package com.midadex.navigation;

import java.util.AbstractList;
import java.util.List;
import java.util.Vector;

public class NavigationRefsList extends AbstractList
	implements List
{

	private Vector m_v = new Vector();

	NavigationRefsList()
	{
	}

	void append(DimValList offsetRef)
	{
		m_v.addElement(offsetRef);
	}

	public int size()
	{
		return m_v.size();
	}

	public Object get(int index)
	{
		return (DimValList)m_v.elementAt(index);
	}
}
