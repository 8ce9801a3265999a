/*
 * SparseArray lookups that accept null and treat a null or empty array as containing nothing.
 */
package com.velrevel.zombie.clash.idle.strategy.nads.util;

import android.util.SparseArray;

public class SparseArrayUtils {

    public static boolean containsKey(SparseArray map, int key) {
        if (isEmpty(map)) return false;
        return map.indexOfKey(key) > -1 ? true : false;
    }

    public static boolean containsValue(SparseArray map, Object value) {
        if (isEmpty(map)) return false;
        // indexOfValue compares with ==, so an equal but distinct object is not found.
        return map.indexOfValue(value) > -1 ? true : false;
    }

    public static boolean isEmpty(SparseArray sparseArray) {
        if (sparseArray == null || sparseArray.size() == 0) {
            return true;
        }

        return false;
    }

}
