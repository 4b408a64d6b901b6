/*
 * Holds the string keys for stored SharedPreferences values, plus a few other string constants;
 * interface fields are implicitly public static final, so each is a compile-time constant copied
 * into callers.
 */
package com.cyrelia.common.constants;

/**
 * 此类保存所有SharedPreference的KEY，
 * 类下方可能会有自定义常量
 */
public interface SpConstants {
    String AD_MEDIA_SOURCE = "ad_media_source";
    String ENTER_URL = "enter_url";
    /**
     * PWAY ("pway") and PAY_WAY ("pay_way") are separate keys, so a value written under one is not
     * read back through the other.
     */
    String PWAY = "pway";
    String TOKEN = "token";
    String CODE = "code";
    String SDATA = "sdata";
    String PSAPI = "psapi";
    String PAY_WAY = "pay_way";
    String URL = "url";
    String DRID = "drid";
    String DSNAME = "dsname";
    String DRNAME = "drname";
    String DRLEVEL = "drlevel";
    String DSID = "dsid";
    String PRODUCT_ID = "productId";
    String PAY = "pay";
    String LOGIN_TYPE = "login_type";
    String CODE_OF_LOGIN = "code_of_login";
    String AUTH = "auth";
    String UUID = "uuid";
    String PASSWORD = "password";
    String USERNAME = "username";
    String APP_KEY = "app_key";
    String DPNAME = "dpname";
    String DRCTIME = "drctime";
    String USERALIAS = "useralias";
    String DVIPLEVEL = "dviplevel";
    String DRBALANCE = "drbalance";//账户余额
    String DRLEVELMTIME = "drlevelmtime";

    String LOGIN_PERSONAL_CODE="login_personalcode";
    String PAY_PERSONAL_URL="pay_personalurl";
    String PAY_ORDER_URL="pay_order_url";
    /**
     * The key string is "vertify_token_url"; reads and writes should go through this constant
     * rather than a retyped literal, or they address a different entry.
     */
    String VERIFY_TOKEN_URL="vertify_token_url";

    String LAST_APPS_INFO_UPLOAD_TIME = "last_apps_info_upload_time";

    //个人账号
    String LOGIN_PERSONAL_DURL="login_personaldurl";
    String LOGIN_PERSONAL_URL="login_personalurl";
    String PAY_PERSONAL_CODE="pay_personalcode";
    /**
     * Value is "personal_band", which drops the "is" found in the field name.
     */
    String PERSONAL_ISBAND="personal_band";
    String PERSONAL_SP_PREFS="personal_sp_prefs";
    String PAY_URL_NEW="pay_url_new";
    String PAY_URL_QUERY="pay_url_query";
    String SUBMIT_URL="submit_url";
    String PUSH_IS_DELAY="push_is_delay";
    String PUSH_DELAY="push_delay";
    String PUSH_URL="push_url";
    String SQ_PREFS = "sq_prefs_sea";
    String CUSTOM_BIND = "custom_bind";
    String PAY_CUT = "pay_cut";

    String P_CURRENT_NAME = "p_current_name";
    String P_CURRENT_PASSWORD = "p_current_password";

    String USER_ID = "user_id";
    String DEV_ID = "dev_id";
    String HASH_PASSWORD = "hash_password";

    String GID = "gid";
    String GAID = "gaid";
    String PID = "pid";
    String PS = "ps";
    String PAID = "paid";
    String PON = "pon";

    String IMEI = "imei";
    String MAC = "mac";
    String MOID = "moid";

    String TOGGLE = "toggle";

    String REFER = "refer";

    String GP_DISABLE="gp_disable";

    /**
     * Value "disname" has no underscore, unlike the field name.
     */
    String DIS_NAME ="disname";

}
