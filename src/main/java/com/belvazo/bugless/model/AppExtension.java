/*
 * Plain holder of five strings that Bugless.buildReport copies into each report under channel,
 * sversion, refer, gid and pid. Every field is null until it is set, and a null one reaches the
 * report as the text "null", so set every value that matters before reporting.
 */
package com.belvazo.bugless.model;

/**
 * App information attached to every report.
 */
public class AppExtension {

    private String channel;
    private String sversion;
    private String refer;
    private String gid;
    private String pid;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSversion() {
        return sversion;
    }

    public void setSversion(String sversion) {
        this.sversion = sversion;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
