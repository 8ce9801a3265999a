/*
 * Serializes any object to JSON text through fastjson.
 */
package com.zenratra.utils;

import com.alibaba.fastjson.JSON;

/**
 * Objects to JSON.
 */
public class JsonUtils {

    /**
     * obj as a JSON object string of its public fields and getters.
     */
    public static String toJson(Object obj) {
        return JSON.toJSONString(obj);
    }
}
