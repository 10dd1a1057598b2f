package com.midadex.navigation;

public class DimLocation {
  DimValList ancestors;
  /**
   * Stays null until set by package code. ancestors starts empty.
   */
  DimVal cat = null;

  DimLocation() {
    ancestors = new DimValList();
  }

  /**
   * DimVal representation of current node of interest.
   *
   * @return DimVal representing current node
   */
  public DimVal getDimValue() {
    return cat;
  }

  /**
   * Ancestors of the current node.
   *
   * @return DimValList representing all ancestors of current node
   */
  public DimValList getAncestors() {
    return ancestors;
  }
}
