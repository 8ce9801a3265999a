/*
 * Adds a weight, a layer name and an optional list of AdId entries to an ad entry. toString
 * formats all of them into one line, listing every AdId only when the list has at least one
 * element.
 */
package com.velrevel.zombie.clash.idle.strategy.ads.model;

import java.util.List;

public class AdData extends AdBase {
    /**
     * These adId and page fields hide the AdBase fields with the same names. Code holding the
     * object as AdBase sees the base values, while toString prints these.
     */
    public String adId;
    public String page;
    public Integer weight;
    public String layerName;

    public List<AdId> adIds;


    /**
     * Passes null for name and type. layerName is set to "default" only here.
     */
    public AdData() {
        super(null, null);
        this.layerName = "default";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append("type : ");
        sb.append(type);
        sb.append(", ");

        sb.append("name : ");
        sb.append(name);
        sb.append(", ");

        sb.append("adId : ");
        sb.append(adId);
        sb.append(", ");

        sb.append("page : ");
        sb.append(page);
        sb.append(", ");

        sb.append("weight : ");
        sb.append(weight);
        sb.append(", ");

        // For a list with two entries the output ends like "AdId0 = adId : a, name : n, price :
        // 1.0 ; AdId1 = ... ; ". An empty or null list ends the string with "layerName : x;"
        // instead.
        if(adIds != null && adIds.size() > 0) {

            sb.append("layerName : ");
            sb.append(layerName);
            sb.append(", ");

            sb.append("AdIds : ");
            for (int i = 0; i < adIds.size(); i++) {
                sb.append("AdId");
                sb.append(i);
                sb.append(" = ");
                sb.append("adId : ");
                sb.append(adIds.get(i).adId);
                sb.append(", ");
                sb.append("name : ");
                sb.append(adIds.get(i).name);
                sb.append(", ");
                sb.append("price : ");
                sb.append(adIds.get(i).adPrice);
                sb.append(" ; ");
            }
        }else {
            sb.append("layerName : ");
            sb.append(layerName);
            sb.append(";");
        }
        return sb.toString();
    }

    /**
     * This constructor sets no layerName, so it stays null.
     */
    public AdData(String name, String type) {
        super(name, type);
    }
}
