/*
 * Mutable holder for the settings of one ad jump: an app id, title, description, target url, size,
 * duration, priority, retry count and a timestamp. Callers get an instance from create() and fill
 * it through setters that each return the same object, so calls chain as
 * create().setAppId(id).setUrl(u).setWidth(320); the getters then read the values back. Nothing is
 * validated or copied, and no field is final.
 */
package com.zeus.gmc.sdk.mobileads.msa.adjump.internal.params;

/**
 * Holder of Ad Jump params
 */
public class AdJumpParams {
    /**
     * Unset reference fields stay null and unset numeric fields stay 0, so a getter cannot report
     * whether a value was ever supplied.
     */
    private String appId;
    private String title;
    private String description;
    private String url;
    private int width;
    private int height;
    private long duration;
    private int priority;
    private int retryCount;
    private long timestamp;

    /**
     * Same as the implicit public no-argument constructor; each call yields a new, independent
     * instance.
     */
    public static AdJumpParams create() {
        return new AdJumpParams();
    }
    public String getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getPriority() {
        return priority;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Stores the value as given, with no range check, so zero or negative sizes are accepted.
     */
    public AdJumpParams setWidth(int width) {
        this.width = width;
        return this;
    }

    public AdJumpParams setHeight(int height) {
        this.height = height;
        return this;
    }

    public AdJumpParams setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AdJumpParams setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public AdJumpParams setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AdJumpParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public AdJumpParams setDescription(String description) {
        this.description = description;
        return this;
    }

    public AdJumpParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public AdJumpParams setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public AdJumpParams setTimestamp(long timeStamp) {
        this.timestamp = timeStamp;
        return this;
    }
}
