/*
 * Adds no members to MapPersistable; FilePersistable extends it with file reading and writing.
 */
package com.cyvotia.app433929.cache.store;

public abstract class AbstractPersistable implements MapPersistable
{
}
