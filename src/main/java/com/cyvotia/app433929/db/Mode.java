/*
 * Statement kinds: dependencies query with select; scripts run only update and insert.
 */
package com.cyvotia.app433929.db;

public enum Mode {
    select, update, insert
}
