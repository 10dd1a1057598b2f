package com.midadex.navigation;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/** This object is an Midadex record ID list.
  * An Midadex record ID is represented as a string.
  * This list is used for inputting lists of ERec id's to a query.
*/

public class ERecIdList extends java.util.AbstractList implements Serializable,List
{

    /**
     * Every element is a String spec; getERecSpec and getERecId cast each element to String.
     */
    List specList;

    /** Construct a empty ERecIdList */
    public ERecIdList() { specList = new ArrayList(); }

    /** Construct a ERecIdList from a string representing the list.
      * The string represents either a single ERec id, or a space separated 
      * sequence of record ids.
      * @param recordIdList the list of record identifers of the generic format "321 8878 998".
      */
    public ERecIdList(String recordIdList) { 
        specList = new ArrayList();
        // An empty or all-space string yields an empty list rather than an error.
        parseRecordIdList(this,recordIdList);
    }

    /** Add a record ID (as a string) to the record ID list.
      * @param recordSpec an ERec identifer of the form "321".
      */
    public void addERecSpec(String recordSpec) { specList.add(new String(recordSpec)); 
    }

    /** Get the string representation of the Nth record ID from the list.
      * @return the ERec identifer of the generic format "321".
      */
    public String getERecSpec(int index) {
        return (String)(specList.get(index)); 
    }

    /** Uses the default delimiter (space) to separate multiple IDs */
    private static void parseRecordIdList(ERecIdList recordIds, String recordIdList) 
    throws NumberFormatException { 
        // Only the space character splits ids; tabs and newlines stay inside tokens.
        parseRecordIdList(recordIds, recordIdList, " ");
    }
    private static void parseRecordIdList(ERecIdList recordIds, String recordIdList, String delim)
    throws NumberFormatException { 
        // StringTokenizer skips runs of delimiters, so "321  8878" gives two ids and no empty
        // entries. A null string throws NullPointerException here.
        StringTokenizer tok = new StringTokenizer(recordIdList, delim);
        while (tok.hasMoreElements()) {
            // Tokens are stored as given and are not checked to be numeric here; a bad id fails
            // only later, in getERecId.
            recordIds.addERecSpec(tok.nextToken());
        }
    }

    /** Returns the number of ERec IDs in the ERecIdList
      * @return the number of ERec IDs in the ERecIdList. */
    public int size() { return specList.size();   }

    /** Removes the ERec ID at index.
      * @param index the index of the ERec ID to remove. */
    public Object remove(int index) { return specList.remove(index);  }

    /** Gets the index-th ERec ID in the ERecIdList
      * @param index the index of the ERec ID to get.
      * @return the String representation of  the ERec ID at the index. */
    public Object get(int index) { return specList.get(index); }

    /** Create an ERecIDList with the single ERec ID
      * @param id the id of the ERec
      */
    public ERecIdList(long id) {
        specList = new ArrayList();
        // Stored as text, so new ERecIdList(42) holds the spec "42", and negative ids keep their
        // minus sign.
        addERecSpec(String.valueOf(id));
    }

    /** push an ERec id onto the end of the list
      * @param recordId the id of the ERec
      */
    public void addERecId(long recordId) 
    {
        addERecSpec(String.valueOf(recordId));
    }

    // @throws NumberFormatException if the id is non-numeric
    /** Get the ERec ID at the supplied index
      * @return the ERec ID at the supplied index */
    public long getERecId(int index) throws NumberFormatException
    { 
        Object recId = specList.get(index);
        // Throws NumberFormatException for non-numeric specs and ClassCastException if a
        // non-String was stored.
        return Long.parseLong((String)recId);
    }

    /** Get the String representation of the record id list.
      * @return the String representation of the record id list. */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        Iterator it = this.iterator();
        while (it.hasNext()) {
            // Joins ids with single spaces, giving "321 8878 998", which the String constructor
            // can parse back into the same list.
            sb.append(it.next());
            if (it.hasNext()) sb.append(" ");
        }
        return sb.toString();
    }
}
