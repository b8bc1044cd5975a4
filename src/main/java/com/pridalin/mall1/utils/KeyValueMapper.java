/*
 * Static lookups over flat pair arrays: mapForward turns an even-index name into the entry after
 * it, mapBackward the reverse.
 */
package com.pridalin.mall1.utils;

public class KeyValueMapper {

    public static String mapForward(String key, String[] mapper) {


        // Null, empty and the literal "null" all come back as the string "null" before the mapper
        // is examined.
        if (key == null || key.equals("") || key.equals("null")) {
            return "null";
        }
        // mapper holds pairs: {from, to, from, to, ...}
        if (mapper == null || mapper.length == 0 || mapper.length % 2 != 0) {
            // An odd-length table turns mapping off entirely instead of dropping the last entry.
            return key;
        }
        int size = mapper.length;

        // Steps by 2 so only even indexes are compared; with {a, b} and key "b" nothing matches
        // and "b" is returned.
        for (int i = 0; i < size; i = i + 2) {
            if (key.equals(mapper[i])) {

                return mapper[i + 1];
            }
        }

        return key;
    }

    public static String mapBackward(String key, String[] mapper) {


        if (key == null || key.equals("") || key.equals("null")) {
            return "null";
        }
        if (mapper == null || mapper.length == 0 || mapper.length % 2 != 0) {
            return key;
        }
        int size = mapper.length;

        // Starts at 1 so only target names are tested, then returns the entry before; on
        // duplicates the first match wins.
        for (int i = 1; i < size; i = i + 2) {
            if (key.equals(mapper[i])) {

                return mapper[i - 1];
            }
        }

        return key;
    }

}
