/*
 * Part of the small working replacement for the XG push SDK: a local notification to post.
 * date is yyyyMMdd (empty: today); hour and min are digits (empty: 0).
 */
package com.tencent.android.tpush;

/**
 * Holds a local notification's fields as plain values, with empty strings and zeros as defaults.
 * Each setter stores its argument as given, with no parsing or range check of date, hour or
 * minute.
 */
public class XGLocalMessage {
    private String title = "";
    private String content = "";
    private String date = "";
    private String hour = "";
    private String min = "";
    private int type;
    private int actionType;
    private int builderId;
    private String activity = "";
    private String url = "";
    private int styleId;
    private String packageDownloadUrl = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAction_type(int actionType) {
        this.actionType = actionType;
    }

    public int getBuilderId() {
        return builderId;
    }

    public void setBuilderId(int builderId) {
        this.builderId = builderId;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStyle_id(int styleId) {
        this.styleId = styleId;
    }

    public void setPackageDownloadUrl(String packageDownloadUrl) {
        this.packageDownloadUrl = packageDownloadUrl;
    }
}
