/*
 * The social platforms a login can go through.
 */
package com.sq.hwsocial.platform;

/**
 * 社交平台类型
 */
public enum PlatformType {
    GOOGLE_PLAY,
    FACEBOOK
}
