/*
 * Lets an object report whether it is out of date and should be reloaded.
 */
package com.cyvotia.app433929.cache;

public interface Refreshable {
    boolean needsRefresh();
}
