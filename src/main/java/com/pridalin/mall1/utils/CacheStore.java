/*
 * Key-value cache contract: untyped put and get, plus int, String and boolean pairs whose getters
 * take a default value.
 */
package com.pridalin.mall1.utils;

public interface CacheStore {
    public void put(String key, Object o);
    public Object get(String key);
    public void putInt(String key, int i);
    public int getInt(String key, int i);
    public void putString(String key, String i);
    public String getString(String key, String o);
    public void putBoolean(String key, boolean i);
    public boolean getBoolean(String key, boolean o);
}
