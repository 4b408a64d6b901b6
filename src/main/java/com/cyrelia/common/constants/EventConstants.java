/*
 * Holds the string values used as statistics event types and event codes, grouped loosely by flow:
 * SDK start-up, login and account pages, binding and service pages, payment channel choice, and
 * the order pipeline. Every field is a static final String set from a literal, so the compiler
 * copies each value into any class that reads it, and a changed value only takes effect in classes
 * that are recompiled. The class has no state or methods, so nothing here depends on call order.
 * Field names often differ from their values, and any code comparing or sending these codes works
 * with the value, not the name.
 */
package com.cyrelia.common.constants;

/**
 * 常量类
 */
public class EventConstants {
    /**
     * 统计事件Type
     */
    public static final String ANDROID = "Android";
    /**
     * Differs from ANDROID only by the "_H5" suffix; String.equals is case-sensitive, so a value
     * such as "android" matches neither constant.
     */
    public static final String ANDROID_H5 = "Android_H5";
    /**
     * 统计事件Code
     */
    public static final String EVENT_SDK_INIT = "sdk_init";
    /**
     * Login-flow codes start here; the values mix full words such as "_success" with short forms
     * such as "login_succ", so a lookup must use the exact value rather than a string rebuilt from
     * the field name.
     */
    public static final String EVENT_INVOKE_LOGIN = "invoke_login";
    public static final String EVENT_AUTO_LOGIN = "auto_login";
    public static final String EVENT_USER_LOGIN = "user_login";
    public static final String EVENT_USER_LOGIN_PAGE = "user_login_page";
    public static final String EVENT_ACCOUNT_LOGIN_SUCCESS = "account_login_success";
    /**
     * From here several names differ from their values: EVENT_ACCOUNT_MANAGE is "account",
     * EVENT_TAB_CONNECT is "account_bind" and EVENT_TAB_GUIDE is "account_guide".
     */
    public static final String EVENT_ACCOUNT_MANAGE = "account";
    public static final String EVENT_TAB_CONNECT = "account_bind";
    public static final String EVENT_TAB_GUIDE = "account_guide";
    public static final String EVENT_GP_LOGIN_SUCCESS = "gp_login_success";
    public static final String EVENT_FB_LOGIN_SUCCESS = "fb_login_success";
    public static final String EVENT_LOGIN_SUCCESS = "login_succ";
    public static final String EVENT_SDK_INIT_SUCC = "sdk_init_succ";
    public static final String EVENT_FLOAT = "float";
    public static final String EVENT_CLICK = "sdk_btn_click";
    public static final String EVENT_CREATE_ROLE = "create_role";
    public static final String EVENT_AUTO_FB_LOGIN = "auto_fb_login";
    public static final String EVENT_AUTO_FB_LOGIN_FAILED = "auto_fb_login_failed";
    public static final String EVENT_GAME_INIT = "game_init";
    public static final String EVENT_GAME_INIT_SUCC = "game_init_succ";
    public static final String EVENT_GAME_OPEN = "game_open";
    public static final String EVENT_ORDER_INIT_SUCC = "order_init_succ";
    public static final String EVENT_ACTIVE_SUCC = "sdk_active_succ";
    public static final String EVENT_ACTIVE = "sdk_active";
    public static final String EVENT_GAME_TUTORIAL_COMPLETION = "tutorial_completion";
    public static final String EVENT_ORDER_INIT_FAIL = "order_init_fail";
    /**
     * These three values, "levelup", "entergame" and "exitgame", share no prefix with their field
     * names, so searching for the value will not find the constant by name.
     */
    public static final String EVENT_LEVELUP_ROLE = "levelup";
    public static final String EVENT_SUBMIT_ROLE = "entergame";
    public static final String EVENT_EXIT_GAME = "exitgame";
    public static final String EVENT_LOGIN_CHANGE_SUCCESS = "login_change_succ";
    public static final String EVENT_LOGIN_FAIL = "login_fail";
    public static final String EVENT_FLOAT_CS = "float_cs";
    public static final String EVENT_FORGET_PWD = "forget_pwd";
    public static final String EVENT_TOURIST_LOGIN_SUCCESS = "tourist_login_success";
    /**
     * The "first_loginpage_" values keep mixed-case suffixes such as "Guest", "Facebook" and
     * "Google"; because matching is case-sensitive, a consumer must compare them letter for
     * letter.
     */
    public static final String EVENT_GUEST_REG = "first_loginpage_Guest";
    public static final String EVENT_GUEST_LOGIN = "account_change_guest";
    public static final String EVENT_FIRST_FB_LOGIN = "first_loginpage_Facebook";
    public static final String EVENT_FIRST_GP_LOGIN = "first_loginpage_Google";
    public static final String EVENT_FIRST_ACCOUNT = "first_loginpage_37login";
    public static final String EVENT_REGISTER_SUCCESS = "register_succ";
    /**
     * EVENT_PAY's value starts with "order_init_" like the ORDER_INIT_ codes further down, not
     * with "pay_", so a filter on the "order_init" prefix also catches it.
     */
    public static final String EVENT_PAY = "order_init_p";
    public static final String EVENT_PAY_GOOGLE_CHOOSE = "pay_google_choose";
    public static final String EVENT_PAY_MYCARD_CONFIRM = "pay_mycard_confirm";
    public static final String EVENT_PAY_MYCARD_SUCCESS = "pay_mycard_success";
    public static final String EVENT_AR_LOGIN = "ar_login";
    public static final String EVENT_FIRST_CODE_LOGIN = "first_loginpage_Code";
    public static final String EVENT_AL_LOGIN = "al_login";
    public static final String EVENT_FIRST_REG = "first_loginpage_37reg";
    public static final String EVENT_ACCOUNT_REGISTER_PAGE = "account_register_page";
    public static final String EVENT_ACCOUNT_REGISTER = "account_register";
    public static final String EVENT_FIRST_MG_LOGIN = "first_loginpage_37Mobile";
    public static final String EVENT_ACCOUNT_LOGIN_PAGE = "account_login_page";
    public static final String EVENT_FB_LOGIN = "account_change_facebook";
    public static final String EVENT_GP_LOGIN = "account_change_google";
    public static final String EVENT_FB_LOGIN_CANCEL = "fb_login_cancel";
    /**
     * EVENT_TAB_SWITCH holds the bare "account_change", which is a prefix of every
     * "account_change_" value (facebook, google, guest, twitter and the two below), so a prefix
     * test on it matches all of them.
     */
    public static final String EVENT_TAB_SWITCH = "account_change";
    public static final String EVENT_GP_LOGIN_CANCEL = "gp_login_cancel";
    public static final String EVENT_GP_REG_SUCCESS = "gp_reg_success";
    public static final String EVENT_FB_REG_SUCCESS = "fb_reg_success";
    public static final String EVENT_ACCOUNT_CHANGE_ACCOUNT="account_change_37mobile";;
    public static final String EVENT_ACCOUNT_CHANGE_REG="account_change_37mobile_reg";

    /**
     * Each value in this block starts with "forget_pwd", the same string as EVENT_FORGET_PWD, so a
     * prefix check on that value matches all five.
     */
    public static final String EVENT_FORGET_PWD_SEND = "forget_pwd_send";
    public static final String EVENT_FORGET_PWD_VIA_SMS = "forget_pwd_via_sms";

    public static final String EVENT_FORGET_PWD_VIA_EMAIL = "forget_pwd_via_email";
    public static final String EVENT_FORGET_PWD_RESET = "forget_pwd_reset";
    public static final String EVENT_FORGET_PWD_NEXT = "forget_pwd_next";
    /**
     * These bind values, EVENT_BIND_TWITTER further down and EVENT_ACCOUNT_BIND_SUCCESS all begin
     * with "account_bind", which is EVENT_TAB_CONNECT's own value.
     */
    public static final String EVENT_BIND_GOOGLE = "account_bind_google";
    public static final String EVENT_BIND_FACEBOOK = "account_bind_facebook";
    public static final String EVENT_BIND_37MOBILE = "account_bind_37mobile";
    /**
     * Every value from here through EVENT_SERVICE_CS starts with "account_service", this
     * constant's value, and EVENT_SERVICE_CS's value is itself a prefix of EVENT_SERVICE_CS_BAN's.
     */
    public static final String EVENT_TAB_MORESERVICE = "account_service";
    public static final String EVENT_SERVICE_CS_BAN = "account_service_cs_ban";
    /**
     * SMS and email binding each use four codes in the same order (send, bind, confirm, change);
     * the confirm values end in "_comfirm", and a consumer must match that exact string.
     */
    public static final String EVENT_BIND_SMS_SEND = "account_service_bind_sms_send";
    public static final String EVENT_BIND_SMS = "account_service_bind_sms";
    public static final String EVENT_BIND_SMS_CONFIRM = "account_service_bind_sms_comfirm";
    public static final String EVENT_BIND_SMS_CHANGE = "account_service_bind_sms_change";

    public static final String EVENT_BIND_EMAIL_SEND = "account_service_bind_email_send";
    public static final String EVENT_BIND_EMAIL = "account_service_bind_email";
    public static final String EVENT_BIND_EMAIL_CONFIRM = "account_service_bind_email_comfirm";
    public static final String EVENT_BIND_EMAIL_CHANGE = "account_service_bind_email_change";

    public static final String EVENT_PWD_RESET = "account_service_pwd_reset";
    public static final String EVENT_SERVICE_CS = "account_service_cs";
    /**
     * Value is "open_img", which shares no word with the field name.
     */
    public static final String EVENT_GAME_IMG = "open_img";

    public static final String EVENT_CHANGE_TWITTER = "account_change_twitter";
    public static final String EVENT_BIND_TWITTER = "account_bind_twitter";

    /**
     * Terms and privacy codes come in two pairs, one with the "first_" prefix and one without, and
     * in both pairs "01" goes with terms and "02" with privacy.
     */
    public static final String EVENT_FIRST_PRIVACY = "first_loginpage_02";
    public static final String EVENT_FIRST_TERMS = "first_loginpage_01";

    public static final String EVENT_PRIVACY = "loginpage_02";
    public static final String EVENT_TERMS = "loginpage_01";

    public static final String EVENT_ACCOUNT_BIND_SUCCESS = "account_bind_success";//绑定成功


    public static final String EVENT_FB_BIND_SUCCESS = "fb_bind_success";//绑定Facebook


    /**
     * For the mc_tw, mc_hw and onestore channels the pattern is one choose code, one success code
     * and a single combined fail-or-cancel code, so these codes alone cannot tell a failure from a
     * cancellation.
     */
    public static final String EVENT_PAY_CHOOSE_SHOW = "pay_choose_show";
    public static final String EVENT_PAY_MC_TW_CHOOSE = "pay_mc_tw_choose";
    public static final String EVENT_PAY_MC_HW_CHOOSE = "pay_mc_hw_choose";
    public static final String EVENT_PAY_ONESTORE_CHOOSE = "pay_onestore_choose";

    public static final String EVENT_PAY_MC_TW_PAY_SUCC = "pay_mc_tw_pay_succ";
    public static final String EVENT_PAY_MC_TW_PAY_FAIL_OR_CANCEL = "pay_mc_tw_pay_fail_or_cancel";

    public static final String EVENT_PAY_MC_HW_PAY_SUCC = "pay_mc_hw_pay_succ";
    public static final String EVENT_PAY_MC_HW_PAY_FAIL_OR_CANCEL = "pay_mc_hw_pay_fail_or_cancel";

    public static final String EVENT_PAY_ONESTORE_PAY_SUCC = "pay_onestore_pay_succ";
    public static final String EVENT_PAY_ONESTORE_PAY_FAIL_OR_CANCEL = "pay_onestore_pay_fail_or_cancel";

    /**
     * Channel names rather than event codes; HUAWEIPAY's value has no "pay" suffix while
     * GOOGLEPAY's does, so each must be used exactly as written.
     */
    public static final String MYCARDPAY = "mycard";
    public static final String GOOGLEPAY = "googlepay";
    public static final String HUAWEIPAY = "huawei";
    public static final String ONESTOREPAY = "onestore";


    /**
     * Most order steps have a plain code plus "_succ" and "_fail" variants (create, confirm,
     * find_order, sq_complete_order, query_sku_detail, appstore), while some have only a failure
     * code, such as connect_fail; these field names drop the EVENT_ prefix.
     */
    public static final String ORDER_INIT_QUERY_FAIL = "order_init_query_fail";
    public static final String ORDER_INIT_CREATE_FAIL = "order_init_create_fail";
    public static final String ORDER_INIT_CONFIRM_FAIL = "order_init_confirm_fail";
    public static final String ORDER_INIT_CONFIRM_SUCC = "order_init_confirm_succ";
    public static final String ORDER_INIT_CREATE_SUCC = "order_init_create_succ";
    public static final String ORDER_INIT_FIND_ORDER = "order_init_find_order";
    public static final String ORDER_INIT_FIND_ORDER_SPECIAL = "order_init_find_order_special";
    public static final String ORDER_INIT_FIND_ORDER_SUCC = "order_init_find_order_succ";
    public static final String ORDER_INIT_FIND_ORDER_FAIL = "order_init_find_order_fail";
    public static final String ORDER_INIT_QUERY_PRODUCT = "order_init_query_product";
    public static final String ORDER_INIT_LAUNCH_BILLING = "order_init_launch_billing";
    public static final String ORDER_INIT_CONNECT_FAIL = "order_init_connect_fail";
    public static final String ORDER_INIT_QUERY_SKU_EMPTY = "order_init_query_sku_empty";
    public static final String ORDER_INIT_QUERY_SKU_RESPONSE_FAIL = "order_init_query_sku_response_fail";
    public static final String ORDER_INIT_SQ_COMPLETE_ORDER = "order_init_sq_complete_order";
    public static final String ORDER_INIT_SQ_COMPLETE_ORDER_SUCC = "order_init_sq_complete_order_succ";
    public static final String ORDER_INIT_SQ_COMPLETE_ORDER_FAIL = "order_init_sq_complete_order_fail";
    public static final String ORDER_INIT_CREATE = "order_init_create";
    public static final String ORDER_INIT_ORDER_PENDING = "order_init_order_pending";

    /**
     * Payment results with the "pay_order_" prefix keep success, failure and cancel as three
     * separate codes, unlike the per-channel fail-or-cancel codes above.
     */
    public static final String PAY_ORDER_SUCC = "pay_order_succ";
    public static final String PAY_ORDER_FAIL = "pay_order_fail";

    public static final String PAY_ORDER_CANCEL = "pay_order_cancel";
    /**
     * consume_null is a third consume outcome next to consume_succ and consume_fail, so a consumer
     * switching on these codes must handle three cases.
     */
    public static final String PAY_ORDER_CONSUME_NULL = "pay_order_consume_null";

    public static final String PAY_ORDER_CONSUME_SUCC = "pay_order_consume_succ";

    public static final String PAY_ORDER_CONSUME_FAIL = "pay_order_consume_fail";


    public static final String ORDER_INIT_CONFIRM = "order_init_confirm";



    /**
     * Verification has only the success and failure pair, with no plain step code.
     */
    public static final String PAY_ORDER_VERIFY_FAIL="pay_order_verify_fail";
    public static final String PAY_ORDER_VERIFY_SUCC="pay_order_verify_succ";

    public static final String ORDER_INIT_QUERY_SKU_DETAIL = "order_init_query_sku_detail";
    public static final String ORDER_INIT_QUERY_SKU_DETAIL_SUCC = "order_init_query_sku_detail_succ";
    public static final String ORDER_INIT_QUERY_SKU_DETAIL_FAIL = "order_init_query_sku_detail_fail";

    public static final String ORDER_INIT_APPSTORE = "order_init_appstore";
    public static final String ORDER_INIT_APPSTORE_SUCC = "order_init_appstore_succ";
    public static final String ORDER_INIT_APPSTORE_FAIL = "order_init_appstore_fail";

    /**
     * Both this value and the one below start with "order_init_query", as do the QUERY_FAIL,
     * QUERY_PRODUCT and QUERY_SKU codes, so a prefix test on "order_init_query" cannot single out
     * this pair.
     */
    public static final String ORDER_INIT_QUERY_NOT_EMPTY= "order_init_query_not_empty";


    /**
     * "order_init_query_empty" differs from ORDER_INIT_QUERY_SKU_EMPTY's
     * "order_init_query_sku_empty" only by "sku_", so the two are easy to swap by mistake.
     */
    public static final String ORDER_INIT_QUERY_EMPTY= "order_init_query_empty";
}
