/*
 * Holds the parameter names and numeric settings the SDK shares: request keys for login, payment,
 * role and device data, custom event names, request codes for Google sign-in and payment, and
 * durations in milliseconds. Interface fields are implicitly public static final, so each is a
 * compile-time constant inlined wherever it is used. Some values repeat: APP_ID and APPID are both
 * "appid", GOOGLE and OAUTH_GP are both "google", and PAYWAY matches SpConstants.PWAY, so
 * different names can reach the same map or preference entry.
 */
package com.cyrelia.common.constants;

/**
 * 此类保存SDK使用的参数常量
 */
public interface SqConstants {
    //全局参数
    String HPI = "hpi";
    String MODE = "mode";
    String APP_LAUNCH = "AppLaunch";
    String FACEBOOK = "facebook";
    String GOOGLE = "google";
    String GUEST = "guest";
    String PURCHASE_TOKEN = "purchase_token";
    String PRODUCT_ID = "product_id";
    String DSIGN = "dsign";
    String SIGN = "sign";
    String STANDARD = "standard";
    String PRODUCT_DESC = "product_desc";
    String TIMEZONE = "timezone";
    String PRODUCT_NAME = "product_name";
    String OS = "os";
    String SKIP_RESPONSE_CHECK = "skip_response_check";
    String PAY_CHANNELS = "pay_channels";
    String PAY_CHANNEL_PRODUCT_ID = "pay_channel_product_id";
    String PAY_CURRENCY = "pay_currency";
    String CURRENCY = "currency";
    String PAY_TIME = "pay_time";
    String REPORT_TIME = "report_time";
    String HAPPEN_TIME = "happen_time";
    String CDATE = "cdate";

    String PACKAGE_NAME = "package_name";
    String APP_ID = "appid";
    /**
     * Same value as APP_ID, so either name addresses the same parameter.
     */
    String APPID = "appid";
    String SESSION_ID = "session_id";
    String CODE = "code";
    String TOKEN = "token";
    int TWO_SECONDS = 2000;
    /**
     * Both are milliseconds: TWO_SECONDS is 2000 ms and THREE_SECONDS is 3500 ms, which is 3.5 s
     * despite the name.
     */
    int THREE_SECONDS = 3500;

    //Google 登录和支付的请求码
    int RC_GP_SIGN_IN = 10001;
    /**
     * The request codes 10001 and 10002 are distinct, so an activity result can be matched to
     * sign-in or payment; both fit in the lower 16 bits that Android's fragment-based result APIs
     * accept.
     */
    int RC_GP_PAY = 10002;

    //自定义事件参数
    String CPU_CORE = "cpu_core";
    String CPU_GHZ = "cpu_Ghz";
    String CPU_HARDWARE = "cpu_hardware";
    String CPU_IS_X86 = "cpu_is_x86";
    String SD_MEMORY = "sd_memory";
    String RAM = "ram";
    String AFID = "afid";
    String AUTO = "auto";
    /**
     * These event names use CamelCase values, while most keys here use snake_case; matching is
     * case-sensitive, so each value must be sent exactly as written.
     */
    String COMPLETED_REGISTRATION = "CompletedRegistration";
    String COMPLETED_TUTORIAL = "CompletedTutorial";
    String LEVEL_ACHIEVED = "LevelAchieved";
    String INITIAL_CHECKOUT = "InitialCheckout";
    String IS_GAME_BEAN = "is_game_bean";
    String IS_LOGIN_BEAN = "is_login_bean";
    String IS_PAY_BEAN = "is_pay_bean";
    String PURCHASED = "Purchased";
    String PURCHASE_CANCELLED = "PurchaseCancelled";
    String PURCHASE_DETAIL = "PurchasedDetail";
    String PURCHASE_DETAIL_ALL = "all";
    String PURCHASE_DETAIL_NONE = "none";
    String PURCHASE_DETAIL_ONE = "one";
    String ALL_CHANNEL = "AllChannel";
    String NON_AUTO = "non_auto";
    String BTN_ID = "btn_id";
    String BTN_EXT = "btn_ext";

    String ACCESS_TOKEN = "access_token";
    String REFRESH_TOKEN = "refresh_token";
    String SCODE = "scode";
    String DPNAME = "dpname";
    String SCUT = "scut";
    String DRCTIME = "drctime";
    String DRBALANCE = "drbalance";//账户余额
    String DRLEVELMTIME = "drlevelmtime";
    String EVENT = "event";
    String EXT = "ext";
    String EVENT_CODE = "event_code";
    String EVENT_VALUE = "event_value";
    //设备参数key
    String MAC = "mac";
    String ANDROID_ID = "android_id";
    String ALIAS_NAME = "alias_name";
    String DEV = "dev";
    String IDFA = "idfa";
    String IDFV = "idfv";
    String OUDID = "oudid";
    String COUNTRY_CODE = "country_code";
    String COUNTRY = "country";
    String IMEI = "imei";
    String APPS = "apps";
    String MOID = "moid";
    String BRAND = "brand";
    String WPI = "wpi";
    String DENSIT = "densit";
    String DATA_SOURCE_AREA = "data_source_area";
    String SIZD = "sizd";
    String VERSION = "version";
    String SVERSION = "sversion";
    String SUA = "sua";
    String UNID = "unid";
    String COMPLEMENT = "complement";
    String UUID = "uuid";
    String GID = "gid";
    String GAID = "gaid";
    String NWK = "nwk";
    String OPEN_ID = "openid";
    String UNAME = "uname";
    String PHONE = "phone";
    String REFER = "refer";
    String PDATA = "pdata";


    //网络返回参数
    String IDENTIFIER = "identifier";
    String PID = "pid";
    String PS = "ps";

    //https 新协议 登录,支付与常用登陆共用

    String TIME = "time";
    String UID="uid";
    String MONEY="money";
    String PTOKEN="ptoken";

    //登录类型
    String LOGIN_WAY = "login_way";


    //构建单机订单支付参数，自定义的验证订单逻辑
    String VERIFY="verify";
    String REG="reg";
    String UPWD="upwd";
    String TIMESTAMP="timestamp";
    /**
     * PAYWAY's value is "pway", the same string as SpConstants.PWAY, not "payway".
     */
    String PAYWAY="pway";

    String DSIZE="dsize";
    String DOID="doid";
    String DPGN="dpgn";
    String DVIPLEVEL="dviplevel";
    String DRID="drid";
    String DSNAME="dsname";
    String DRNAME="drname";
    String DRLEVEL="drlevel";
    String DSID="dsid";
    String DTIME="dtime";
    String DMONEY="dmoney";
    String DRADIO="dradio";
    String DEXT="dext";


    //两次单机支付之间的时间间隔
    int  ONE_MINUTE=60000;

    //上次开机时间戳
    String LAST_OPEN_PHONE_TS = "last_open_phone_ts";

    /**
     * Value is "last_update_phone_ts", although the field name says OS.
     */
    String LAST_OS_UPDATE_TS="last_update_phone_ts";

    //标记用户从FB,GG用email登录
    String OAUTH_TYPE="type";
    /**
     * OAUTH_GP holds the same "google" as GOOGLE, but OAUTH_FB holds "fb" rather than FACEBOOK's
     * "facebook", so the two sets of names cannot be swapped.
     */
    String OAUTH_GP="google";
    String OAUTH_FB="fb";
    String OAUTH_SQ="self";


    String OVER="over";

    String LOCALE = "locale";
    /**
     * Differs from LOCALE only in the case of the first letter, so equals() treats the two strings
     * as different.
     */
    String LOCALE_HEADER = "Locale";

    /**
     * Same key string as SpConstants.LOGIN_TYPE.
     */
    String LOGIN_TYPE = "login_type";
}
