/*
 * In-memory CacheStore backed by a HashMap; typed getters return the given default for an absent
 * key or a stored null, and throw ClassCastException when the stored value has another type.
 */
package com.pridalin.mall1.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CacheImpl implements CacheStore, Serializable {
    /**
     * One map serves every typed put, so a key written with putString and read with getInt throws.
     */
    Map<String, Object> map = new HashMap<>();

    @Override
    public void put(String key, Object o) {
        map.put(key, o);
    }

    @Override
    public Object get(String key) {
        return map.get(key);
    }

    @Override
    public void putInt(String key, int i) {
        // i is autoboxed to Integer, the type that getInt's instanceof test expects.
        map.put(key, i);
    }

    @Override
    public int getInt(String key, int defualt) {
        Object o = map.get(key);
        // Null means an absent key or a stored null; both return the default, e.g. getInt("x", 5)
        // on an empty cache gives 5.
        if (o != null) {
            if (o instanceof Integer) {
                defualt = (int) o;
            } else {
                throw new ClassCastException("the value is not int");
            }
        }
        return defualt;
    }

    @Override
    public void putString(String key, String i) {
        map.put(key, i);

    }

    @Override
    public String getString(String key, String defualt) {
        Object o = map.get(key);
        // Same pattern as getInt: putInt("k", 3) then getString("k", "a") throws rather than
        // returning "a".
        if (o != null) {
            if (o instanceof String) {
                defualt = (String) o;
            } else {
                throw new ClassCastException("the value is not string");
            }
        }
        return defualt;
    }

    @Override
    public void putBoolean(String key, boolean i) {
        map.put(key, i);
    }

    @Override
    public boolean getBoolean(String key, boolean defualt) {
        Object o = map.get(key);
        if (o != null) {
            // A Boolean stored by putBoolean unboxes here; a stored Integer such as 1 does not
            // count as true and throws.
            if (o instanceof Boolean) {
                defualt = (boolean) o;
            } else {
                throw new ClassCastException("the value in not boolean");
            }
        }
        return defualt;
    }
}
