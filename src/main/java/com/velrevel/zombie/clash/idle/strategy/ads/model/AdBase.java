/*
 * Holds the common fields of an ad entry: name, type, page, ad id, three timestamps that start at
 * zero, and a private string map for extra values. The map can only be read or changed through
 * existExt, getExt and putExt.
 */
package com.velrevel.zombie.clash.idle.strategy.ads.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdBase implements Serializable {
    private Map<String, String> ext;
    public String type;
    public String name;
    public String page;
    public String adId;
    public long adStartLoadTime;
    public long adLoadedTime;
    public long lastLoadFailedTime;


    public AdBase(String name, String type) {
        // The map starts with capacity 1 and grows when more keys are added.
        this.ext = new HashMap<String, String>(1);
        // 广告页面
        this.page = "";
        // 广告id
        this.adId = "";

        this.adStartLoadTime = 0;

        this.adLoadedTime = 0;

        this.lastLoadFailedTime = 0;

        this.type = type;

        this.name = name;
    }
    /**
     * Unlike the two-argument constructor, page and adId are stored exactly as passed, so they can
     * be null here.
     */
    public AdBase(String name, String type, String page, String adId) {
        this.ext = new HashMap<String, String>(1);

        this.adStartLoadTime = 0;

        this.adLoadedTime = 0;

        this.lastLoadFailedTime = 0;

        this.type = type;
        this.name = name;
        this.page = page;
        this.adId = adId;
    }

    /**
     * getExt returns null both for a missing key and for a key stored with a null value, so only
     * this method can tell the two apart.
     */
    public boolean existExt(String key) {
        return ext.containsKey(key);
    }

    public String getExt(String key) {
        return ext.get(key);
    }

    public void putExt(String key, String value) {
        ext.put(key, value);
    }

}
