/*
 * Groups trigger dimension values, navigation refs, records and a property map, each created empty
 * in the constructor; the getters return the held objects themselves.
 */
package com.midadex.navigation;

public class Supplement implements PropertyContainer {
  DimValList triggerCats;
  NavigationRefsList seeNodes;
  ERecList seeBins;
  PropertyMap attributes;

  Supplement() {
    triggerCats = new DimValList();
    seeNodes = new NavigationRefsList();
    seeBins = new ERecList();
    attributes = new PropertyMap();
  }

  public PropertyMap getProperties() {
    return attributes;
  }

  public ERecList getERecs() {
    return seeBins;
  }

  public NavigationRefsList getNavigationRefs() {

    return seeNodes;
  }

}
