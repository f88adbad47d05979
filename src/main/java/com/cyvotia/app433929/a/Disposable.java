package com.cyvotia.app433929.a;

/**
 * Marker for indicating an object is ready for disposal.
 *
 */
public interface Disposable  {

}
