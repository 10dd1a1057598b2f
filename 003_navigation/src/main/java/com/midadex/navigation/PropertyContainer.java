package com.midadex.navigation;

/**
 * An object which has a property collection. Properties are implemented as
 * a "multi-value Map", in which keys are strings and values can be single
 * strings or lists of strings.
 *
 * Any client may use this interface for its own property collections.
 */

public interface PropertyContainer
{
  /**
   * Returns an object which encapsulates the properties of this object.
   */
    public PropertyMap getProperties();
}
