/*
 * Comparisons a dependency check makes between its query value and expected result.
 */
package com.cyvotia.app433929.db;

public enum Condition {
    equal, greaterthan, greaterthanequal, lessthanequal, lessthan, notequal, exists, column_exists;
}
