package com.midadex.navigation;

/** A suggestion for a search query based on
  * number of matching records
  */
public class ESearchDYMSuggestion {

   String mTerms;
   /**
    * Count of records the suggested terms would match.
    */
   long mNumMatchingResults;
   private boolean withSpelling;
   private boolean withAutophrase;

   /**
    * Prevents building an empty suggestion; only the package constructor creates instances.
    */
   private ESearchDYMSuggestion() {}

   ESearchDYMSuggestion(String suggestion, long num_matching_results, boolean spell_correct, boolean autophrase) 
   { 
      mNumMatchingResults = num_matching_results; 
      mTerms = suggestion; 
      withSpelling = spell_correct;
      withAutophrase = autophrase;
   }


   /** Get the suggested terms
     * @return the list of appropriated suggested terms */
   public String getTerms() { return mTerms; }


   /** Get the number of matching records
     * @return the number of matching records */
   public long getNumMatchingResults() { return mNumMatchingResults; }


   /** Did the suggestion include an automatic spelling correction?
     * @return return true if suggestion includes spelling correction */
   public boolean didSuggestionIncludeSpellingCorrection() { return withSpelling; }


   /** Did the suggestion include automatic phrasing?
     * @return return true if suggestion includes automatic phrasing */
   public boolean didSuggestionIncludeAutomaticPhrasing() { return withAutophrase; }

}
