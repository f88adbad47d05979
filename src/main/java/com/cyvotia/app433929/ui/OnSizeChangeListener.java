/*
 * Empty abstract type, usable only through a subclass.
 */
package com.cyvotia.app433929.ui;

public abstract class OnSizeChangeListener {
}
