/*
 * Keeps the SDK's endpoint addresses as mutable static fields that other code reads directly.
 * updateUrlHost fills most of them from one domain. updateUrlWhenActive then parses the active
 * response, copies every key of its account, payment, report, website and report.statistics
 * sections into a shared map, and overwrites each field whose key maps to a non-empty value. Order
 * matters: calling updateUrlHost after the active update replaces the online addresses with
 * rebuilt defaults. Because the map is never cleared, keys from earlier responses keep applying on
 * later calls.
 */
package com.cyrelia.common.net;

import android.text.TextUtils;

import com.sq.sdk.tool.util.SqLogUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so there is one set of addresses per process and a change made here is seen
 * by every caller at once.
 */
public class UrlSqPlatform {

    //注册账号
    public static String REG;
    //登录账号
    public static String LOGIN;
    //绑定账号
    public static String BIND;
    //查询绑定列表
    public static String BIND_LIST;
    //解绑账号
    public static String UNBIND;
    //游客登录
    public static String OAUTH_LOGIN;
    //游客注册
    public static String GUEST_REG;
    //重置密码
    public static String RESET_PWD;
    //游客补充信息
    public static String COMPLETE_INFO;
    //安全绑定发送验证码
    public static String SAFETYBIND_SEND;
    //安全绑定验证码校验
    public static String SAFETYBIND_VERIFY;
    //安全绑定列表
    public static String SAFETYBIND_LIST;
    //安全绑定 绑定
    public static String SAFETYBIND_BIND;
    //账号安全绑定列表
    public static String ACCOUNT_SAFETYBIND_LIST;
    //找回密码
    public static String SAFETYBIND_RESETPWD;

    /**
     * M充地址
     */
    public static String M_PAY_ORDER;
    /**
     * S充地址
     */
    public static String S_PAY_ORDER;
    /**
     * 获取M商户配置,S初始化
     */
    public static String URL_S_INIT_NEW;
    /**
     * 获取M商户配置
     */
    public static String URL_M_INIT;

    //S google内购订单信息验证
    public static String URL_VERIFY_PAY;
    //S onestore内购订单信息验证
    public static String URL_VERIFY_PAY_ONESTORE;
    //S 订单查询
    public static String URL_SDK_FINDORDER;

    //新服务中心
    public static String CUSTOMER_SERVICE_V3 = "https://www.platform.example/CustomerService/roleList";

    /**
     * 隐私政策
     */
    public static String URL_PRIVACY;

    // 分地区数据
    private static HashMap<String, String> ONLINE_URL_MAP = new HashMap<String, String>();

    // 服务条款地区链接
    public static String SEA_TERMSOFSERVICE = "https://sdk.platform.example/userAgreement/index?id=0";

    // 隐私政策地区链接
    public static String SEA_PRIVACYPOLICY = "https://sdk.platform.example/userAgreement/index?id=1";

    // 联系我们地区链接
    public static String SEA_CONTACTUS = "https://sdk.platform.example/userAgreement/index?id=2";

    //官网地址
    public static String CUSTOMER_SERVICE_BAN = "https://www.platform.example";

    /**
     * H5服务中心
     */
    public static String CUSTOMER_SERVICE = "http://portal.example/huodong/oversea/service-h.html";

    /**
     * 竖版服务中心
     */
    public static String CUSTOMER_SERVICE_V = "http://portal.example/huodong/oversea/service-v.html";

    /**
     * 竖版服务中心
     */
    public static String CUSTOMER_SERVICE_V2 = "https://service-center.example/service/home";

    /**
     * 错误上报
     */
    public static String URL_EXCEPTION_REPORT;

    //进入游戏中心
    public static String ENTER;

    //创建角色
    public static String CREATE_ROLE;

    //埋点
    public static String URL_STATISTICS_CONF;
    /**
     * Filled from the inapp_event_report_url key, or by default from the tj-api subdomain of the
     * configured domain over http.
     */
    public static String URL_STATISTICS_REPORT;
    /**
     * Its default uses a fixed host rather than the configured domain, so only a batch_report_url
     * value in the active response can point it elsewhere.
     */
    public static String URL_SDK_STATISTICS;


    /**
     * 在线拉取url变化时,在active接口后调用
     *
     * @param active 解析返回的渠道信息
     */
    public static void updateUrlWhenActive(String active) {
        try {
            JSONObject jsonObject = new JSONObject(active);
            // optJSONObject yields null for a missing or non-object section, and updateApi ignores
            // null, so an absent section leaves its fields untouched.
            JSONObject account = jsonObject.optJSONObject("account");
            JSONObject payment = jsonObject.optJSONObject("payment");
            JSONObject report = jsonObject.optJSONObject("report");
            JSONObject website = jsonObject.optJSONObject("website");
            //埋点接口存放在report的statistics，所以单独拉出来处理.
            if (report != null) {
                // The statistics object is handled first, so if report, account, payment or
                // website carries the same key, that later value overwrites it in the map. For
                // example, statistics giving batch_report_url X and report giving Y ends with Y.
                updateApi(report.optJSONObject("statistics"));
            }
            updateApi(account);
            updateApi(payment);
            // Copying report itself also stores its statistics entry under the key statistics as
            // JSON text, and no field looks that key up.
            updateApi(report);
            updateApi(website);
        } catch (JSONException e) {
            // A malformed response throws before any section is read, so the map gains nothing.
            // The failure is only printed, and update() below still runs and reapplies whatever
            // earlier calls stored.
            e.printStackTrace();
        }
        //替换本地完整路径.
        update();
    }

    /**
     * Copies every key of one section into ONLINE_URL_MAP as text and replaces any earlier value
     * for the same key. A null section is a no-op, and keys that no field looks up are kept but
     * never used.
     */
    private static void updateApi(JSONObject jsonObject) {
        if (jsonObject != null) {
            Iterator<String> it = jsonObject.keys();
            for (; it.hasNext(); ) {
                String key = it.next();
                ONLINE_URL_MAP.put(key, jsonObject.optString(key));
            }
        }
    }

    /**
     * Each field takes the online value only when its key maps to a non-empty string. Otherwise it
     * keeps what it held, normally the address built by updateUrlHost. For example, a response
     * with login_url set to an empty string leaves LOGIN unchanged. URL_M_INIT, URL_S_INIT_NEW,
     * URL_PRIVACY and the SEA_ fields are not assigned here.
     */
    private static void update() {
        REG = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_REG)) ? REG : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_REG);
        LOGIN = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_LOGIN)) ? LOGIN : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_LOGIN);
        BIND = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_BIND)) ? BIND : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_BIND);
        BIND_LIST = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_BIND_LIST)) ? BIND_LIST : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_BIND_LIST);
        UNBIND = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_UNBIND)) ? UNBIND : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_UNBIND);
        OAUTH_LOGIN = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_OAUTH_LOGIN)) ? OAUTH_LOGIN : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_OAUTH_LOGIN);
        GUEST_REG = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_GUEST_REG)) ? GUEST_REG : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_GUEST_REG);
        RESET_PWD = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_RESET_PWD)) ? RESET_PWD : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_RESET_PWD);
        COMPLETE_INFO = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_COMPLETE_INFO)) ? COMPLETE_INFO : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_COMPLETE_INFO);
        SAFETYBIND_SEND = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_SAFETY_BIND_SEND)) ? SAFETYBIND_SEND : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_SAFETY_BIND_SEND);
        SAFETYBIND_VERIFY = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_SAFETY_BIND_VERIFY)) ? SAFETYBIND_VERIFY : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_SAFETY_BIND_VERIFY);
        SAFETYBIND_LIST = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_SAFETY_BIND_LIST)) ? SAFETYBIND_LIST : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_SAFETY_BIND_LIST);
        SAFETYBIND_BIND = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_SAFETY_BIND)) ? SAFETYBIND_BIND : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_SAFETY_BIND);
        ACCOUNT_SAFETYBIND_LIST = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_ACCOUNT_SAFETY_BIND)) ? ACCOUNT_SAFETYBIND_LIST : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_ACCOUNT_SAFETY_BIND);
        // Password recovery is read from the forget_password_url key, while RESET_PWD above uses
        // pwd_reset_url, so the two fields are overridden independently.
        SAFETYBIND_RESETPWD = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_FORGET_PWD)) ? SAFETYBIND_RESETPWD : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_FORGET_PWD);
        M_PAY_ORDER = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_ORDER)) ? M_PAY_ORDER : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_ORDER);
        S_PAY_ORDER = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_SORDER)) ? S_PAY_ORDER : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_SORDER);
        URL_VERIFY_PAY = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_VERIFY_PAY)) ? URL_VERIFY_PAY : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_VERIFY_PAY);
        URL_VERIFY_PAY_ONESTORE = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_VERIFY_PAY_ONESTORE)) ? URL_VERIFY_PAY_ONESTORE : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_VERIFY_PAY_ONESTORE);
        URL_SDK_FINDORDER = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_ORDER_SEARCH)) ? URL_SDK_FINDORDER : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_ORDER_SEARCH);
        // These two start from field initializers rather than updateUrlHost, so without an online
        // value they keep those built-in addresses.
        CUSTOMER_SERVICE_V3 = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_CUSTOMER_SERVICE_V3)) ? CUSTOMER_SERVICE_V3 : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_CUSTOMER_SERVICE_V3);
        CUSTOMER_SERVICE_BAN = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_CUSTOMER_SERVICE_BAN)) ? CUSTOMER_SERVICE_BAN : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_CUSTOMER_SERVICE_BAN);
        ENTER = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_ENTER_GAME)) ? ENTER : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_ENTER_GAME);
        CREATE_ROLE = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_CREATE_ROLE)) ? CREATE_ROLE : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_CREATE_ROLE);
        URL_EXCEPTION_REPORT = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_EXCEPTION_REPORT)) ? URL_EXCEPTION_REPORT : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_EXCEPTION_REPORT);

        //埋点
        URL_STATISTICS_CONF = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_BURIED_POINT_CONF)) ? URL_STATISTICS_CONF : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_BURIED_POINT_CONF);
        URL_STATISTICS_REPORT = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_INAPP_EVENT_REPORT_URL)) ? URL_STATISTICS_REPORT : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_INAPP_EVENT_REPORT_URL);
        URL_SDK_STATISTICS = TextUtils.isEmpty(ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_BATCH_REPORT)) ? URL_SDK_STATISTICS : ONLINE_URL_MAP.get(UrlKeySqPlatform.URL_KEY_BATCH_REPORT);
    }

    /**
     * 根据域名拼接本地的各接口地址.
     * <p>
     * M初始化接口和其余sdk接口使用https,埋点接口使用http
     *
     * @param url 接口域名
     */
    public static void updateUrlHost(String url) {
        // Each address is built as scheme, subdomain, domain and fixed path, with no check of the
        // argument. The login address, for example, is the https scheme, then sdk-api., the
        // domain, and /sdk/v1/user/login.
        SqLogUtil.i("当前接口URL的域名:" + url);
        String keyDefault = "https://";
        // Every call overwrites all the fields below, including online values applied earlier. The
        // domain must therefore be set before updateUrlWhenActive for the online overrides to
        // survive.
        URL_M_INIT = keyDefault + "sdk-api." + url + "/sdk/v1/active/m";
        URL_S_INIT_NEW = keyDefault + "sdk-api." + url + "/sdk/v1/active/s";
        REG = keyDefault + "sdk-api." + url + "/sdk/v1/user/register";
        LOGIN = keyDefault + "sdk-api." + url + "/sdk/v1/user/login";
        BIND = keyDefault + "sdk-api." + url + "/sdk/v1/user/bind";
        BIND_LIST = keyDefault + "sdk-api." + url + "/sdk/v1/user/bind/list";
        UNBIND = keyDefault + "sdk-api." + url + "/sdk/v1/user/bind/delete";
        OAUTH_LOGIN = keyDefault + "sdk-api." + url + "/sdk/v1/user/guest/oauth/login";
        GUEST_REG = keyDefault + "sdk-api." + url + "/sdk/v1/user/guest/register";
        RESET_PWD = keyDefault + "sdk-api." + url + "/sdk/v1/user/password/reset";
        COMPLETE_INFO = keyDefault + "sdk-api." + url + "/sdk/v1/user/guest/complete_info";
        SAFETYBIND_SEND = keyDefault + "sdk-api." + url + "/sdk/v1/user/safetyBind/send";
        SAFETYBIND_VERIFY = keyDefault + "sdk-api." + url + "/sdk/v1/user/safetyBind/verify";
        SAFETYBIND_LIST = keyDefault + "sdk-api." + url + "/sdk/v1/user/safetyBind/list";
        SAFETYBIND_BIND = keyDefault + "sdk-api." + url + "/sdk/v1/user/safetyBind/bind";
        ACCOUNT_SAFETYBIND_LIST = keyDefault + "sdk-api." + url + "/sdk/v1/user/account/safetyBind/list";
        SAFETYBIND_RESETPWD = keyDefault + "sdk-api." + url + "/sdk/v1/user/safetyBind/password/reset";
        M_PAY_ORDER = keyDefault + "sdk-api." + url + "/sdk/v1/order/create";
        S_PAY_ORDER = keyDefault + "sdk-api." + url + "/sdk/v1/order/confirm";
        URL_VERIFY_PAY = keyDefault + "sdk-api." + url + "/sdk/v1/order/verify/googlepay";
        URL_VERIFY_PAY_ONESTORE = keyDefault + "sdk-api." + url + "/sdk/v1/order/verify/onestore";
        URL_SDK_FINDORDER = keyDefault + "sdk-api." + url + "/sdk/v1/order/search";
        ENTER = keyDefault + "sdk-api." + url + "/sdk/v1/report/event";
        CREATE_ROLE = keyDefault + "sdk-api." + url + "/sdk/v1/report/createrole";
        URL_EXCEPTION_REPORT = keyDefault + "sdk-api." + url + "/sdk/v1/report/exception";

        // From here the scheme switches to plain http, so the two tj-api tracking addresses differ
        // in scheme from every address above.
        keyDefault = "http://";
        URL_STATISTICS_CONF = keyDefault + "tj-api." + url + "/api/v1/event/pconf";
        URL_STATISTICS_REPORT = keyDefault + "tj-api." + url + "/api/v1/event/report";
        // This address ignores the domain argument and always uses the same fixed host. Only an
        // online batch_report_url value changes it.
        URL_SDK_STATISTICS = "http://track.platform.example" + "/api/v1/event/batch_report";
    }
}
