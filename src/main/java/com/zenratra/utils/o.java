package com.zenratra.utils;

import com.alibaba.fastjson.JSON;

/**
 * Objects to JSON.
 */
public class o {

    /**
     * obj as a JSON object string of its public fields and getters.
     */
    public static String a(Object obj) {
        return JSON.toJSONString(obj);
    }
}
