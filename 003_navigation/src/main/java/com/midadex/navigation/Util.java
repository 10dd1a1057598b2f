/*
 * Splits strings into token arrays with StringTokenizer, counting tokens in one pass to size the
 * array, then filling it from a fresh tokenizer.
 */
package com.midadex.navigation;

import java.util.StringTokenizer;

/*
** class Util
** Contains helper functions to process strings
*/
class Util {
  /**
   * Splits on whitespace; an empty or blank string gives a zero-length array.
   */
  public static String[] splitString(String str) {
    StringTokenizer tok = new StringTokenizer(str);
    int count = 0;
    int i = 0, k = 0;
    
    while(tok.hasMoreTokens()) {
      count++;
      tok.nextToken();
    }
    
    String[] returnVal = new String[count];
    tok = new StringTokenizer(str);
    
    while(tok.hasMoreTokens()) {
      returnVal[k++] = tok.nextToken();
    }
    
    return returnVal;
  }
  
  /**
   * Each character of del is a separate delimiter and empty tokens are dropped, so "a,,b" with
   * ",;" gives {"a","b"}.
   */
  public static String[] splitString(String str, String del) {
    StringTokenizer tok = new StringTokenizer(str, del);
    int count = 0;
    int i = 0, k = 0;
    
    while(tok.hasMoreTokens()) {
      count++;
      tok.nextToken();
    }
    
    String[] returnVal = new String[count];
    tok = new StringTokenizer(str, del);

    while(tok.hasMoreTokens()) {
      returnVal[k++] = tok.nextToken();
    }

    return returnVal;
  }
}
