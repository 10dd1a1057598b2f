package com.midadex.navigation;

import java.util.ArrayList;
import java.util.List;

/** An object that contains report information about a text search.
  */
public class ESearchReport {
   private String mKey;
   /**
    * The mode that was asked for, which may differ from the mode actually applied (mMatchedMode).
    */
   private ESearchReport.Mode mRequestedMode;
   private ESearchReport.Mode mMatchedMode;
   private String mRequestedTerms;
   private long mNumMatchingRecords;
   /**
    * Starts empty, never null.
    */
   private PropertyMap mWordInterps;
   private ArrayList mAutoSuggestions;
   private ArrayList mDYMSuggestions;
   private String mErrorString;
   /**
    * Reports start as valid until the setter marks them otherwise.
    */
   private boolean mIsValid;
 
   // Defaults until set otherwise:
   private String mTruncatedTerms = null;
   private long mNumMatchedTerms = 0;

   ESearchReport()
   {
      mKey = null;
      mRequestedTerms = null;
      // Both modes default to MODE_ALL until set.
      mRequestedMode = MODE_ALL;
      mMatchedMode = MODE_ALL;
      mNumMatchingRecords = 0;
      mWordInterps = new PropertyMap();
      mAutoSuggestions = new ArrayList();
      mDYMSuggestions = new ArrayList();
      mErrorString = null;
      mIsValid = true;
   }

   /** Get the key performed for this search
     * @return the search key */
   public String getKey() { return mKey; }

   /** Get the terms for this search
     * @return the search terms */
   public String getTerms() { return mRequestedTerms; }

   /** Get the requested search mode */
   public ESearchReport.Mode getMode() { return mRequestedMode; }

   /** Get the actual search mode */
   public ESearchReport.Mode getMatchedMode() { return mMatchedMode; }

   /** Get the number of matching records
     * @return the number of matching records */
   public long getNumMatchingResults() { return mNumMatchingRecords; }

   /** Get the word intepretations of this search.
     * @return the word interpretation */
   public PropertyMap getWordInterps() { return mWordInterps; }

   /** Get the automatic suggestions {@link  com.midadex.navigation.ESearchAutoSuggestion ESearchAutoSuggestion}
     * @return the automatic suggestions  */ 
   public List getAutoSuggestions() { return mAutoSuggestions; }

   /** Get the other-did-you-mean(dym) suggestions {@link  com.midadex.navigation.ESearchDYMSuggestion ESearchDYMSuggestion}
     * @return the other-did-you-mean(dym) suggestions */ 
   public List getDYMSuggestions() { return mDYMSuggestions; }

   /** Get the error message.
     * @return if an error occurred during processing, returns the error message, 
     * otherwise returns null. */
   public String getErrorMessage() { return mErrorString; }

   /** is the report a valid one?
     * @return return true if valid. otherwise false. */
   public boolean isValid() { return mIsValid; }

   /** Returns the number of query terms matched
    * @return number of query terms matched */
   public long getNumMatchedTerms() { return mNumMatchedTerms; }

   /** Returns the truncated search terms
     * @return the truncated search terms */ 
   public String getTruncatedTerms() { return mTruncatedTerms; }

   void setKey(String aKey) { mKey = aKey; }
   void setTerms(String someTerms) { mRequestedTerms = someTerms; }
   void setMode(Mode aMode) { mRequestedMode = aMode; }
   void setMatchedMode(Mode aMode) { mMatchedMode = aMode; }
   void setNumMatchingRecords(long num) { mNumMatchingRecords = num; }
   void setErrorMessage(String err) { mErrorString = err; }
   void setIsValid(boolean b) { mIsValid = b; }
   void setNumMatchedTerms(long b) { mNumMatchedTerms = b; }
   void setTruncatedTerms(String b) { mTruncatedTerms = b; }

   /** An constant for the search mode {@link ESearchReport ESearchReport} */
   public static final ESearchReport.Mode MODE_ALL = new Mode();
   /** An constant for the search mode {@link ESearchReport ESearchReport} */
   public static final ESearchReport.Mode MODE_ANY = new Mode();
   /** An constant for the search mode {@link ESearchReport ESearchReport} */
   public static final ESearchReport.Mode MODE_PARTIAL = new Mode();
   /** An constant for the search mode {@link ESearchReport ESearchReport} */
   public static final ESearchReport.Mode MODE_PARTIAL_MAX = new Mode();
   /** An constant for the search mode {@link ESearchReport ESearchReport} */
   public static final ESearchReport.Mode MODE_BOOLEAN = new Mode();
   /** An constant for the search mode {@link ESearchReport ESearchReport} */
   public static final ESearchReport.Mode MODE_ALL_ANY = new Mode();
   /** An constant for the search mode {@link ESearchReport ESearchReport} */
   public static final ESearchReport.Mode MODE_ALL_PARTIAL = new Mode();
   /** An constant for the search mode {@link ESearchReport ESearchReport} */
   public static final ESearchReport.Mode MODE_UNKNOWN = new Mode();

   /** public final static class representing the match mode
     * enumeration used by the search interface. 
     * Cannot be extended. */
   public static final class Mode { }

}
