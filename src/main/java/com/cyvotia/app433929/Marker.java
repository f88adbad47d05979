/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.cyvotia.app433929;

public final class Marker {

}
