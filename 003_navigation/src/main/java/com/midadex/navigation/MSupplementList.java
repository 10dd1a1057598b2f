package com.midadex.navigation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Mutable version of the SupplementList which accepts only
 * Supplement objects.
 */
public class MSupplementList extends SupplementList
{
  /**
   * The backing array.
   */
  private List<Supplement> backingArray;

  /**
   * Constructor. Constructs a new main Supplements list.
   */
  public MSupplementList() {
    // Storage lives in this list rather than in the superclass, so every List method used must
    // route to it.
    super();
    backingArray = new ArrayList<Supplement>();
  }

  /**
   * Constructs a new MSupplementList from a Collection
   *
   * @param collection
   *          the {@link Collection} of {@link Supplement}s to use to construct the MSupplementList.
   */
  public MSupplementList(Collection<Supplement> collection)
  {
    // Elements go through add, so a non-Supplement element stops construction with
    // IllegalArgumentException.
    this();
    this.addAll(collection);
  }

  /**
   * Constructs a new MSupplementList object by cloning a SupplementList object.
   * All Supplement objects of the resulting MSupplementList
   * will be MSupplement objects (cloned from the
   * SupplementList).             
   * 
   * @param slist
   *          The SupplementList object that should be cloned.
   * @return  
   *          Returns a mutable copy of the original SupplementList object.               
   */
  public static MSupplementList mutableCopy(SupplementList slist)
  {
    // A null source yields null rather than an empty list.
    if (slist == null)
      return null;
    
    MSupplementList outList = new MSupplementList();
    
    for (Iterator iter = slist.iterator(); iter.hasNext(); )
    {
      Supplement sup = (Supplement) iter.next();
      // Each element is copied as an MSupplement, sharing its see-bins and see-nodes with the
      // source.
      outList.add(MSupplement.mutableCopy(sup));
    }

    return outList;
  }  
  /* (non-Javadoc)
   * @see java.util.List#get(int)
   */
  public Object get(int index) {
    return backingArray.get(index);
  }

  /* (non-Javadoc)
   * @see java.util.List#size()
   */
  public int size() {
    return backingArray.size();
  }

  /* (non-Javadoc)
   * @see java.util.AbstractList#set(int, java.lang.Object)
   */
  public Object set(int index, Object element)
  {
    // The type check keeps the list holding only Supplement objects; any other value, including
    // null, is refused.
    if (element instanceof Supplement) {
      return backingArray.set(index, (Supplement)element);   
    } else {
      throw new IllegalArgumentException("Only Supplement objects can be added to this list");      
    }
  }

  /* (non-Javadoc)
   * @see java.util.AbstractList#add(int, java.lang.Object)
   */
  public void add(int index, Object element)
  {
    // Same type rule as set; this is also the path taken by add(Object) and addAll.
    if (element instanceof Supplement) {
      backingArray.add(index, (Supplement)element);   
    } else {
      throw new IllegalArgumentException("Only Supplement objects can be added to this list");      
    }
  }

  /* (non-Javadoc)
   * @see java.util.List#remove(int)
   */
  public Object remove(int index) {
    return backingArray.remove(index);
  }
  
}
