/*
 * Public field, set directly by whoever parses the info, and null until then.
 */
package com.cyrelia.common.data.bean;

/**
 * 37wan_info 中的SDK信息
 */
public class SqInfoBean {
    public String sdkVersion;
}
