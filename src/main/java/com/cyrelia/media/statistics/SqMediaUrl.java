/*
 * Holds statistics endpoint URLs as static strings built from a host name. updateMediaHost sets
 * the batch-report and media-config URLs; the channel-switch URL is set only by its own updater.
 * Each getter returns null until its updater has run.
 */
package com.cyrelia.media.statistics;

public class SqMediaUrl {

    //SDK渠道埋点
    public static  String URL_SDK_STATISTICS;

    //SDK渠道上报控制
    public static String URL_SDK_TRACK_CONTROL;

    //SDK媒体上报配置
    public static String URL_SDK_MEDIA_REPORT_CONFIG;



    public static void updateMediaHost(String uri){
        updateUrlSdkMediaReportConfig(uri);
        updateUrlSdkStatistics(uri);
    }

    public static String getUrlSdkStatistics() {
        return URL_SDK_STATISTICS;
    }

    public static void updateUrlSdkStatistics(String host) {
        SqMediaUrl.URL_SDK_STATISTICS = "http://track."+host+"/api/v1/event/batch_report";
    }

    public static String getUrlSdkTrackControl() {
        return URL_SDK_TRACK_CONTROL;
    }

    public static void updateUrlSdkTrackControl(String host) {
        SqMediaUrl.URL_SDK_TRACK_CONTROL = "http://m-api."+host+"/statistic/channelSwitch";
    }

    public static String getUrlSdkMediaReportConfig() {
        return URL_SDK_MEDIA_REPORT_CONFIG;
    }

    public static void updateUrlSdkMediaReportConfig(String host) {
        SqMediaUrl.URL_SDK_MEDIA_REPORT_CONFIG = "https://tj-api."+host+"/api/event/pconf";
    }
}
