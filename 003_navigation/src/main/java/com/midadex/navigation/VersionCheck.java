package com.midadex.navigation;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/* This class checks the version of the framework with the
**  format of the EQL used by the application.
**
**
*/
class VersionCheck {
  // The version string holds read properties, i.e.
  //  "READS: key1 value1 key2 value2", optionally followed by
  //  "WRITES key value ...".
  // The double quotes should not be copied, it is just to show
  //  that the keys and values can be delimited by a white space.
  private String m_separators = ":=, \n\r\t";
  private int m_expectedMaxPairs = 32;
  private int m_expectedMaxElementLen = 16;
  private Hashtable m_readHash = new Hashtable(m_expectedMaxPairs); 
    // This is the read string converted to a hash
  private Hashtable m_writeHash = new Hashtable(m_expectedMaxPairs); 
    // This is the write string converted to a hash
  
  public static void main(String[] args) {
    // Both options and their values are required, so exactly four arguments must be given.
    if (args.length != 4){
      System.out.println("Usage: VersionCheck -vs \"<version string>\" -fs \"<format string>\"");
      System.exit(1);
    }

    String versionSpec = null;
    String formatSpec = null;

    String curOpt = null;
    int index = 0;
    while (index < args.length) {
      if (!args[index].startsWith("-")) {
        break;
      }
      curOpt = args[index++];
      if(curOpt.equals("-vs")) {
        versionSpec = args[index++];
      } else if(curOpt.equals("-fs")) {
        formatSpec = args[index++];
      } else {
        // all others are not allowed
        System.out.println("Unknown option type: ["+curOpt+"]");
        System.exit(1);
      }
    }
    
    VersionCheck vc = new VersionCheck();

    try {
      vc.SetVersionSpec(versionSpec);
      
      if(vc.CheckFormatString(formatSpec)) {
        System.out.println("Check passed.");
        System.out.println("Resulting Output Format: ["+vc.MakeFormatString(formatSpec)+"]\n");
      } else
        System.out.println("Check failed.");
      
    } catch(Exception ex) {
      System.out.println(ex.toString());
    }
  }

  public void SetVersionSpec(String readStr) throws Exception{
    // This has to be called first before
    //  CheckFormatString can be called.
    // It also fills m_readHash and
    //  m_writeHash
    String[] keysAndVals = Util.splitString(readStr, m_separators);
    int i;

    // An empty or all-separator string gives a zero-length array, and this index then throws
    // ArrayIndexOutOfBoundsException.
    if(!keysAndVals[0].equals("READS")) {
      throw new Exception("Malformed version string: Missing opening READS statement");
    }
    // The parity check covers the whole string: READS and WRITES each add one token to their
    // pairs. For example, "READS a 1" has three tokens and "READS a 1 WRITES b 2" six, so both
    // pass.
    if (keysAndVals.length % 2 != (Arrays.asList(keysAndVals).contains("WRITES") ? 0 : 1)) {
      throw new Exception("Malformed version string: Invalid number of parameters");
    }

    // List1 is key value(dd)
    for(i = 1; (i+1)<keysAndVals.length; i+=2) {
      String key;
      String val;
      key = keysAndVals[i];
      val = keysAndVals[i+1];
      if(key.equals("WRITES")) {
        // This rejects a WRITES keyword that is directly followed by another WRITES.
        if(val.equals("WRITES")) {
          throw new Exception("Malformed version string: Found WRITES when expecting a version");
        }
        break;
      } else {
        // A repeated key keeps its last value.
        m_readHash.put(key, val);
      }
    }

    // i points at WRITES here; skip it
    for(i++; i<keysAndVals.length; i+=2) { // List2 is key value(ss)
      String key;
      String val;
      key = keysAndVals[i];
      // The parity check above leaves an even count after WRITES, so i+1 is in range.
      val = keysAndVals[i+1];
      m_writeHash.put(key, val);
    }
  }

  private Hashtable ParseFormatString(String formatStr) throws Exception{
    // Parse the format string into a hash, this functions does
    //  basic error checking of the structure.
    // It does not check if keys and values are properly identified.

    String[] keysAndVals = Util.splitString(formatStr, m_separators);
    Hashtable retHash = new Hashtable(m_expectedMaxPairs);
    int i;

    if(!keysAndVals[0].equals("FORMAT")) {
      throw new Exception("Malformed format string: Missing opening FORMAT statement");
    }
    // FORMAT plus whole pairs gives an odd count. For example, "FORMAT:a=1,b=2" has five tokens.
    if (keysAndVals.length % 2 != 1) {
      throw new Exception("Malformed format string: Invalid number of parameters");
    }

    for(i = 1; i<keysAndVals.length; i+=2) {
      retHash.put(keysAndVals[i], keysAndVals[i+1]);
    }

    return retHash;
  }

  /**
   * Every read key must appear in the format string with an equal value. Extra format keys are
   * allowed. With an empty m_readHash the check always passes once parsing succeeds.
   */
  public boolean CheckFormatString(String formatStr) {
    // Returns true if the format matches the version.
    // Basically, first extract the values from the formatStr
    //  by identifying keys and values.
    // m_readHash is just a set of constraints. So if all the
    //  keys and values in it has a corresponding match in the
    //  format string then return true.

    String curKey;
    String correspondingVal;
    Hashtable formatHash = null;
    Enumeration keyList;
    
    try {
      formatHash = ParseFormatString(formatStr);
    } catch(Exception ex) {
      // A parse error is printed and then reported as a mismatch, not thrown.
      System.err.println(ex.toString());
      return false;
    }

    keyList = m_readHash.keys();
    while(keyList.hasMoreElements()) {
      curKey = (String) keyList.nextElement();
      correspondingVal = (String) formatHash.get(curKey);
      if(correspondingVal == null) {
        return false;
      } else if(!correspondingVal.equals((String) m_readHash.get(curKey))) {
        return false;
      }
    }

    return true;
  }

  public String MakeFormatString(String curFormatStr) throws Exception{
    //  This is basically the reverse of CheckFormat string. The end result
    //  is the format that the framework expects to the reader that is
    //  using it.
    //  It is like saying, these are my read requirements, these are the
    //    data supplied, generate what I can give you.
    //  The result holds the format keys that are not read keys,
    //    followed by the write keys, e.g. "FORMAT:foo=bar,WRITE=ss".

    Hashtable formatHash = ParseFormatString(curFormatStr);
    Enumeration keyList;
    boolean got1 = false;
    keyList = m_readHash.keys();

    while(keyList.hasMoreElements()) {
      String key = (String) keyList.nextElement();
      // Only the presence of the key is checked here, not its value, unlike CheckFormatString.
      if(formatHash.get(key) == null) {
        // read requirement is not satisfied, throw exception
        throw new Exception("Tried to create a format string when current requirements are not met.");
      }
    }

    // This is only an initial capacity estimate: 16 characters per key/value pair. The buffer
    // grows if that is exceeded.
    StringBuffer retVal = new StringBuffer((formatHash.size() + m_writeHash.size()) * m_expectedMaxElementLen);

    retVal.append("FORMAT:");

    got1 = false;
    keyList = formatHash.keys();
    
    // Hashtable enumeration order is unspecified, so the order of pairs in the output can vary.
    while(keyList.hasMoreElements()) {
      String key = (String) keyList.nextElement();
      if(m_readHash.get(key) == null) {
        if(got1) 
          retVal.append(",");
        else
          got1 = true;
        retVal.append(key+"="+(String) formatHash.get(key));
      }
    }

    keyList = m_writeHash.keys();

    while(keyList.hasMoreElements()) {
      String key = (String) keyList.nextElement();
      if(got1) 
        retVal.append(",");
      else
        got1 = true;
        
      retVal.append(key+"="+(String) m_writeHash.get(key));
    }
    
    return retVal.toString();
  }
  
}
