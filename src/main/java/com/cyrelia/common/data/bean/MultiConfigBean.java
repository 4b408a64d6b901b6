/*
 * Plain holder of environment flags and host strings; isBeta starts false.
 */
package com.cyrelia.common.data.bean;

public class MultiConfigBean {
    public boolean isDebug;
    public String host;
    public String buglessHost;
    public boolean isOnestore;
    public boolean isDetect;
    public boolean isBeta = false;
}
