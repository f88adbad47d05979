/*
 * Type used to parse a dependency's expected result and query value.
 */
package com.cyvotia.app433929.db;

public enum ValueType {
    
    string, integer, bool;
    
}
