/*
 * Holds the JSON key names that the online address update reads. UrlSqPlatform copies every key of
 * the active response sections into a map, then looks up each address by one of these constants,
 * so each value must match the server's key text exactly.
 */
package com.cyrelia.common.net;

/**
 * Only the string values matter at runtime. If one is changed, the matching address is no longer
 * found in the map and silently keeps its locally built default instead of the online one.
 */
public class UrlKeySqPlatform {
    //在线url变化，可添加key,或修改key值的字段。
    //注册账号
    public static final String URL_KEY_REG = "register_url";
    //登录账号
    public static final String URL_KEY_LOGIN = "login_url";
    //绑定账号
    public static final String URL_KEY_BIND = "bind_url";
    //查询绑定列表
    public static final String URL_KEY_BIND_LIST = "bind_list_url";
    //解绑账号
    public static final String URL_KEY_UNBIND = "unbind_url";
    //游客登录
    public static final String URL_KEY_OAUTH_LOGIN = "oauth_login_url";
    //游客注册
    public static final String URL_KEY_GUEST_REG = "guest_register_url";
    //找回密码
    public static final String URL_KEY_FORGET_PWD = "forget_password_url";
    //重置密码
    public static final String URL_KEY_RESET_PWD = "pwd_reset_url";
    //游客补充信息
    public static final String URL_KEY_COMPLETE_INFO = "guest_complete_info_url";
    //安全绑定发送验证码
    public static final String URL_KEY_SAFETY_BIND_SEND = "send_code_url";
    //安全绑定验证码校验
    public static final String URL_KEY_SAFETY_BIND_VERIFY = "verify_code_url";
    //已安全绑定账号列表
    public static final String URL_KEY_SAFETY_BIND_LIST = "safety_bind_list_url";
    //安全绑定
    public static final String URL_KEY_SAFETY_BIND = "safety_bind_url";
    //账号安全绑定列表
    public static final String URL_KEY_ACCOUNT_SAFETY_BIND = "account_safety_bind_url";
    //M订单
    public static final String URL_KEY_ORDER = "morder_url";
    //S订单
    public static final String URL_KEY_SORDER = "sorder_url";
    //google内购验证
    public static final String URL_KEY_VERIFY_PAY = "google_verify_url";
    //onestore内购验证
    public static final String URL_KEY_VERIFY_PAY_ONESTORE = "onestore_verify_url";
    //订单查询
    public static final String URL_KEY_ORDER_SEARCH = "order_search_url";
    //官网
    public static final String URL_KEY_CUSTOMER_SERVICE_BAN = "official_website_url";
    //新服务中心
    public static final String URL_KEY_CUSTOMER_SERVICE_V3 = "role_list_url";

    //隐私政策 分地区URL, 对应json key
    public static final String URL_KEY_SEA_PRIVACY = "privacy_url";

    //服务条款 分地区URL, 对应json key
    public static final String URL_KEY_SEA_TERMSOFSERVICE = "agreement_url";

    //联系我们 分地区URL, 对应json key
    public static final String URL_KEY_SEA_CONTACTUS = "contact_url";
    //进入游戏中心
    public static final String URL_KEY_ENTER_GAME = "event_report_url";
    //创建角色
    public static final String URL_KEY_CREATE_ROLE = "create_role_url";
    //异常上报
    public static final String URL_KEY_EXCEPTION_REPORT = "exception_report_url";

    //埋点
    public static final String URL_KEY_BURIED_POINT_CONF = "buried_point_conf_url";
    /**
     * Looked up for URL_STATISTICS_REPORT. Like the other tracking keys it is expected inside the
     * report section's statistics object, but a key with the same name placed directly in report
     * or in a later section wins over it.
     */
    public static final String URL_KEY_INAPP_EVENT_REPORT_URL = "inapp_event_report_url";
    /**
     * Looked up for URL_SDK_STATISTICS, the only tracking address whose default host does not come
     * from the configured domain.
     */
    public static final String URL_KEY_BATCH_REPORT = "batch_report_url";
}
