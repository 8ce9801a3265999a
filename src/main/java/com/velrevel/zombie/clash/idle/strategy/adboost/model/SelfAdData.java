/*
 * Carries one campaign between components, among them as a Serializable intent extra.
 * getRandomImageByType picks a creative from imgs for views that show a large image.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.model;

import com.zenratra.utils.RandomUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One campaign entry of the app config ("selfads"). The field names are the config's keys and
 * the keys the HTML pages read, so they keep the config's spelling.
 */
public class SelfAdData implements Serializable {
    public String pkgname;
    public String title;
    public String sdesc;
    public String ldesc;
    public String offer_title;
    public String offer_sdesc;
    public String offer_ldesc;
    /** Name of the icon creative, sent as the shown picture. */
    public String icon;
    public String iconurl;
    /** The creative last shown, sent with the events. */
    public String res;
    public String ad_pubid;
    public int coins;
    /** "install" or "follow" for offer tasks. */
    public String tasktype;
    public String socialid;
    public String pageid;
    public String feature;
    /** Pages the entry may show on, comma-separated; empty for every page. */
    public String page;
    /** Seconds a follow task must last. */
    public int duration;
    /** When the task was started, in seconds. */
    public long taskStartTime;
    /** Link to open on a click; empty opens the store page of pkgname. */
    public String url;
    /**
     * Starts empty but may be replaced with null, which getRandomImageByType tolerates.
     */
    public List<SelfImageInfo> imgs = new ArrayList<>();

    /**
     * One of the creatives of the given type, drawn at random; null when there is none.
     */
    public SelfImageInfo getRandomImageByType(String type) {
        // Collects every match first, then RandomUtils.nextInt picks one by index; type must not
        // be null because the match calls type.equals.
        List<SelfImageInfo> found = new ArrayList<>();
        if (imgs != null) {
            for (SelfImageInfo info : imgs) {
                // Null entries in imgs are skipped.
                if (info != null && type.equals(info.type)) {
                    found.add(info);
                }
            }
        }
        return found.isEmpty() ? null : found.get(RandomUtils.nextInt(found.size()));
    }
}
