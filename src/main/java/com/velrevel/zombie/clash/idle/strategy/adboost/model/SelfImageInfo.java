/*
 * A plain Serializable record of one creative, carried inside SelfAdData.imgs.
 */
package com.velrevel.zombie.clash.idle.strategy.adboost.model;

import java.io.Serializable;

/**
 * One creative of a campaign: its kind ("l" for the large image) and its URL, absolute or under
 * PluginConfig.imageBaseUrl.
 */
public class SelfImageInfo implements Serializable {
    public String type;
    public String imgurl;
}
