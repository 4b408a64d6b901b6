/*
 * Holds the two report base URLs as public, non-final statics; the client below posts everything
 * to HWHOST.
 */
package com.belvazo.bugless.net;

/**
 * 服务接口请求的url地址
 */
public class UrlConstant {

    public static String HOST = "https://track2.crash-report-a.example/api/report/";
    public static String HWHOST = "https://api.crash-report-b.example/api/report/";

}
