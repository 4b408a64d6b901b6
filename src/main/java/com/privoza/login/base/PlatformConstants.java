/*
 * Holds the string keys and int codes shared by the login pages, preferences, requests and
 * listeners, grouped into SafetyBind and PageConnect. Nothing here has behavior. Changing a value
 * changes a stored key, a request key or a code that other classes compare against.
 */
package com.privoza.login.base;

/**
 * 登录模块常量：本地存储key、接口json key、页面间传参key及结果码
 */
public class PlatformConstants {

    /**
     * 安全绑定（手机、邮箱）及页面传参
     */
    public static class SafetyBind {
        //页面传参：SocialApi
        public static final String SQ_SOCIALAPI = "sq_social_api";
        //Fragment保存状态中子Fragment的key（androidx.fragment）
        public static final String SQ_FRAGMENT = "android:support:fragments";
        //FragmentResult请求key
        public static final String SQ_BUNDLE_REQUESTKEY = "sq_bundle_request_key";
        //完善资料后返回游客绑定弹窗（key与值相同）
        public static final String SQ_COMPLETEINFO = "sq_complete_info";
        public static final String SQ_CURRENTPAGE_PHONE = "sq_currentpage_phone";
        public static final String SQ_CURRENTPAGE_EMAIL = "sq_currentpage_email";
        //忘记密码的账号（sp）
        public static final String SQ_FORGETPWD_ACCOUNT = "sq_forgetpwd_account";

        //本地保存的绑定信息（sp）
        public static final String BIND_PHONE_MSG = "bind_phone_msg";
        public static final String BIND_EMAIL_MSG = "bind_email_msg";
        public static final String BIND_UUID_MSG = "bind_uuid_msg";
        public static final String BIND_PHONE_STATUS = "bind_phone_status";
        public static final String BIND_EMAIL_STATUS = "bind_email_status";
        public static final String BIND_UUID_STATUS = "bind_uuid_status";
        public static final String BIND_PHONE_SEND_TIMES = "bind_phone_send_times";

        //接口json key
        public static final String BIND_LIST_KEY = "list";
        public static final String BIND_TOTAL_KEY = "total";
        /**
         * SqLoginHttpUtil sends the bind type and the phone number or email under these two keys.
         */
        public static final String BIND_TYPE = "bind_type";
        public static final String BIND_MSG = "bind_msg";
        public static final String BIND_STATUS = "bind_status";

        //发送验证码场景
        public static final String SCENE_BIND = "bind";
        public static final String SCENE_PWD = "password";

        //ILoginListener.onSuccess 结果码
        public static final int SUCC = 1;
        public static final int BIND_SEND_SUCC = 2;
        public static final int BIND_VERIFY_SUCC = 3;

        //绑定类型
        public static final int BINDTYPE_PHONE = 1;
        public static final int BINDTYPE_EMAIL = 2;
        public static final int BINDTYPE_UUID = 3;

        //绑定状态
        public static final int UNBOUND = 0;
        public static final int BOUND = 1;
        public static final int BOUND_CHANGE = 2;
    }

    /**
     * 账号连携页面
     */
    public static class PageConnect {
        //游客登录次数（sp），绑定后置为TOURIST_BOUND
        public static final String TOURIST_LOGIN_TIME = "tourist_login_time";
        /**
         * 99 replaces the login count stored under TOURIST_LOGIN_TIME once the guest is bound.
         */
        public static final int TOURIST_BOUND = 99;
        public static final String TOURIST_BINDED_TOTAL = "tourist_binded_total";
        //sp中的登录类型，同时是绑定列表中的json key
        public static final String LOGIN_TYPE = "login_type";
        public static final String NICKNAME = "nickname";
        public static final String MG_NICKNAME = "mg_nickname";
        public static final String GP_NICKNAME = "gp_nickname";
        public static final String FB_NICKNAME = "fb_nickname";
        //绑定项默认展示名
        public static final String MG_USER = "Privoza Account";
        public static final String GP_USER = "Google";
        public static final String FB_USER = "Facebook";
        public static final String LINE_USER = "LINE";
        public static final String TWITTER_USER = "Twitter";
        //引继码（sp）
        public static final String GUIDE_CODE = "guide_code";
    }
}
