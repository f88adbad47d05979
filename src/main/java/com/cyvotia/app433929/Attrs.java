package com.cyvotia.app433929;

/**
 * Attribute IDs for app-specific XML attributes.
 */
public final class Attrs {
  /**
   * One-element array of attribute IDs, so index 0 is the only valid position.
   */
  public static final int[] styleableIds = new int[] {
    0x7f010000, 
  };
}
