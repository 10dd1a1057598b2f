package com.midadex.navigation;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Container class that describes the dimension search refinement configuration of an
 * ENEQuery instance.
 *
 * <p>
 * The URL parameter name that is associated with this class is Drc.
 * </p>
 *
 */
public class DimSearchRefinementConfigList extends AbstractList implements List {


  private List refCfgList = new ArrayList();
  private GlobalDimSearchRefinementConfig globalRefCfg ;


  /**
   * Constructor for the DimSearchRefinementConfigList class.
   */
  public DimSearchRefinementConfigList() {
    this.globalRefCfg = new GlobalDimSearchRefinementConfig();
  }


  /**
   * Overriding this is what lets the inherited add(Object) append to the list instead of throwing
   * UnsupportedOperationException.
   */
  public void add(int index, Object refCfg) {
    refCfgList.add(index, refCfg);
  }

  /**
   * Return the element stored at given index in the list.
   *
   * @param index an int inside list index range
   * @return an Object
   */
  public Object get(int index) {
    return refCfgList.get(index);
  }

  /**
   * Get the length of the list.
   *
   * @return an int
   */
  public int size() {
    return refCfgList.size();
  }

  /**
   * Sets the global dimension search configuration.
   *
   * @param globalRefCfg a GlobalDimSearchRefinementConfig that will applied globally by
   * default to all the refinements list in DimSearchRefinementConfigList.
   */
  public void setGlobalDimSearchRefinementConfig(GlobalDimSearchRefinementConfig globalRefCfg) {
    this.globalRefCfg = globalRefCfg;
  }

  /**
   * Gets the global dimension search configuration.
   *
   * @return a GlobalDimSearchRefinementConfig object.
   */
  public GlobalDimSearchRefinementConfig getGlobalDimSearchRefinementConfig() {
    return globalRefCfg;
  }

  /**
   * Return a string representation of the DimSearchRefinementConfigList object.
   */
  public String toString() {

    StringBuffer sb = new StringBuffer();
    if(refCfgList!=null && refCfgList.size()>0) {
      sb.append(refCfgList.get(0).toString());
      for(int i=1;i<refCfgList.size();i++) {
        DimSearchRefinementConfig drc = (DimSearchRefinementConfig)refCfgList.get(i);
        sb.append("|" + drc.toString());
      }
    }

    // The global config's text follows the entries after a '|', the separator parse splits on.
    if(globalRefCfg!=null) {
      String globalStr = globalRefCfg.toString();
      if (sb.length() > 0 && globalStr.length() > 0) {
        sb.append("|");
      }
      sb.append(globalStr);
    }
    return sb.toString();
  }


  /**
   * This is a linear scan. It returns the first match or null.
   */
  private DimSearchRefinementConfig getConfigForDimValId(long id) {
    for(int i = 0 ; i < refCfgList.size(); i++ ){
      if(((DimSearchRefinementConfig)refCfgList.get(i)).getDimValId() == id){
        return (DimSearchRefinementConfig)refCfgList.get(i) ;
      }
    }
    return null;
  }

  // Keeps only the first config per dimension value id and the first global config.
  void parse(String drcStr)
      throws UrlENEQueryParseException {
    StringTokenizer st = new StringTokenizer(drcStr, "|");
    boolean parsedGlobalConfig = false ;
    while (st.hasMoreTokens()) {
      // Segments starting with "id" are per-value configs. Every other segment is a global config.
      String refStr = st.nextToken();
      if (refStr.startsWith("id")) {
        // Each segment is parsed before the duplicate check, so a malformed repeat still throws
        // even though its value would be dropped.
        DimSearchRefinementConfig refCfg = DimSearchRefinementConfig.parse(refStr) ;
        if(getConfigForDimValId(refCfg.getDimValId()) == null){
          this.add(refCfg);
        }
      } else {
        // Later global segments are parsed, which validates them, and then ignored.
        GlobalDimSearchRefinementConfig globalRefCfg = GlobalDimSearchRefinementConfig.parse(refStr) ;
        if(!parsedGlobalConfig){
          this.setGlobalDimSearchRefinementConfig(globalRefCfg);
          parsedGlobalConfig = true ;
        }

      }
    }
  }
}
