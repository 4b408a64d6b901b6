/*
 * Holds the parsed media reporting config: two reporter switches, an extra push URL and the map of
 * event switches, exposed through getters only.
 */
package com.cyrelia.media.statistics.event.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 媒体事件上报配置：Firebase/Facebook 开关、额外回传地址和事件开关（键存在即开启）
 */
public class EventConfig {

    private boolean mReportFirebase;
    private boolean mReportFb;
    private String mExtPushUrl;
    private Map<String, String> mEvents;

    public EventConfig(boolean reportFirebase, boolean reportFb, String extPushUrl, Map<String, String> events) {
        this.mReportFirebase = reportFirebase;
        this.mReportFb = reportFb;
        this.mExtPushUrl = extPushUrl;
        // A null map becomes an empty HashMap, so getEvents() never returns null and callers can
        // call get on it directly; a non-null map is kept as given.
        this.mEvents = events == null ? new HashMap<String, String>() : events;
    }

    public boolean isReportFirebase() {
        return mReportFirebase;
    }

    public boolean isReportFb() {
        return mReportFb;
    }

    public String getExtPushUrl() {
        return mExtPushUrl;
    }

    public Map<String, String> getEvents() {
        return mEvents;
    }
}
