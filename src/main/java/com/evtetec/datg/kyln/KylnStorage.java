/*
 * Key-value store that reads a value by key as a given type, writes or removes one entry, or
 * clears everything.
 */
package com.evtetec.datg.kyln;

public interface KylnStorage {
    <T> T get(String key, Class<T> clazz);

    void put(String key, Object value);

    void remove(String key);

    boolean clear();
}
