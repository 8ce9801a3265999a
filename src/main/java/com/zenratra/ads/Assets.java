/*
 * A serializable bean for one ad asset. It holds the server's fields: name, file and store links,
 * generic, video and interstitial tracking links, language, package, priority and impression cap.
 * It also holds local state: the downloaded path, whether the file exists or failed, the shown
 * count and the deactivation time. Fields are private behind plain getters and setters, so a bean
 * mapper binds them by property name.
 */
package com.zenratra.ads;

import java.io.Serializable;

/**
 * One ad asset of the server's reply (a video file and its links) with its local state: whether
 * the file is on disk, failed to download, how often it was shown, and when it was deactivated.
 * Kept in the store, hence Serializable. The spellings "stauts" and "prority" are the server's keys.
 */
public class Assets implements Serializable {
    /**
     * Kept fixed so stored objects still deserialize after compatible field changes; changing it
     * makes previously stored assets unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to true when the server's data leaves it out.
     */
    private boolean stauts = true;
    private String name;
    /**
     * fileUrl is the remote file and filePath the local copy; both stay null until set.
     */
    private String fileUrl;
    private String filePath;
    private String language;
    private String trackingLink;
    private String trackingImpression;
    private String videoTrackingLink;
    private String videoTrackingImpression;
    private String interstitialTrackingLink;
    private String interstitialTrackingImpression;
    private String storeUrl;
    private String packageName;
    private int maxImpression;
    /**
     * Keeps the server's spelling, because the getter name getPrority gives the property name a
     * bean mapper binds to.
     */
    private int prority;
    private int impression;
    private boolean exists;
    private boolean error;
    /** Seconds since the epoch when the asset was found deactivated. */
    private long delTime;

    public boolean isStauts() {
        return stauts;
    }

    public void setStauts(boolean stauts) {
        this.stauts = stauts;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getTrackingLink() {
        return trackingLink;
    }

    public void setTrackingLink(String trackingLink) {
        this.trackingLink = trackingLink;
    }

    public String getTrackingImpression() {
        return trackingImpression;
    }

    public void setTrackingImpression(String trackingImpression) {
        this.trackingImpression = trackingImpression;
    }

    public String getVideoTrackingLink() {
        return videoTrackingLink;
    }

    public void setVideoTrackingLink(String videoTrackingLink) {
        this.videoTrackingLink = videoTrackingLink;
    }

    public String getVideoTrackingImpression() {
        return videoTrackingImpression;
    }

    public void setVideoTrackingImpression(String videoTrackingImpression) {
        this.videoTrackingImpression = videoTrackingImpression;
    }

    public String getInterstitialTrackingLink() {
        return interstitialTrackingLink;
    }

    public void setInterstitialTrackingLink(String interstitialTrackingLink) {
        this.interstitialTrackingLink = interstitialTrackingLink;
    }

    public String getInterstitialTrackingImpression() {
        return interstitialTrackingImpression;
    }

    public void setInterstitialTrackingImpression(String interstitialTrackingImpression) {
        this.interstitialTrackingImpression = interstitialTrackingImpression;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getMaxImpression() {
        return maxImpression;
    }

    public void setMaxImpression(int maxImpression) {
        this.maxImpression = maxImpression;
    }

    public int getPrority() {
        return prority;
    }

    public void setPrority(int prority) {
        this.prority = prority;
    }

    public int getImpression() {
        return impression;
    }

    public void setImpression(int impression) {
        this.impression = impression;
    }

    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public long getDelTime() {
        return delTime;
    }

    public void setDelTime(long delTime) {
        this.delTime = delTime;
    }
}
