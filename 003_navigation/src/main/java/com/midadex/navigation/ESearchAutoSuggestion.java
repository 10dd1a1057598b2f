package com.midadex.navigation;

/** A suggestion for a search query based on some list of
  * possible search terms.
  */
public class ESearchAutoSuggestion {
   /**
    * Field is package-visible, so code in this package can read it directly.
    */
   String mTerms;
   private boolean withSpelling;
   private boolean withAutophrase;

   /**
    * Blocks construction without field values; instances come only from the package constructor.
    */
   private ESearchAutoSuggestion() {}

   ESearchAutoSuggestion(String suggestion, boolean spell_correct, boolean autophrase)  
   { 
      mTerms = suggestion;  
      withSpelling = spell_correct;
      withAutophrase = autophrase;
   }


   /** Get the suggested terms
     * @return the list of appropriated suggested terms */
   public String getTerms() { return mTerms; }


   /** Did the automatic suggestion include an automatic spelling correction?
     * @return return true if suggestion includes spelling correction */
   public boolean didSuggestionIncludeSpellingCorrection() { return withSpelling; }


   /** Did the automatic suggestion include automatic phrasing?
     * @return return true if suggestion includes automatic phrasing */
   public boolean didSuggestionIncludeAutomaticPhrasing() { return withAutophrase; }

}
