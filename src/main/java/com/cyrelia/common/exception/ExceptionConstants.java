/*
 * Holds the string keys for client exception events, loosely grouped by area: network, crash,
 * account registration, login, binding, safety binding, store orders and activation. Most values
 * join a stage name to an outcome suffix such as request_error, failed, exception or succ, and
 * three are bare type words. The class has no methods and no state. When a value is passed as the
 * event of ExceptionHttpUtil.sendExceptionEvent, its string begins the reported content, so
 * renaming a constant changes nothing that is sent, but editing its string does.
 */
package com.cyrelia.common.exception;

/**
 * Only public constants live here, read through the class name; as compile-time constants they are
 * inlined into callers, so a changed value takes effect only in code compiled again.
 */
public class ExceptionConstants {
    //网络部分 事件
    public static final String EVENT_NETWORK_INVALID = "network_invalid";
    /**
     * Both network values lack the request_error, failed and exception suffixes that the later
     * families use.
     */
    public static final String EVENT_NETWORK_PARSE_EXCEPTION = "network_parse_exception";


    //崩溃部分
    public static final String EVENT_APP_CRASH = "bugless_crash";

    /**
     * No other value shares the delivery_ prefix, so this event has no request_error, exception or
     * succ partner.
     */
    public static final String EVENT_DELIVERY_FAILED = "delivery_failed";


    //账号注册部分
    public static final String EVENT_ACCOUNT_REGISTER_REQUEST_ERROR = "account_register_request_error";
    /**
     * With the request_error value above, this completes the set request_error, failed and
     * exception, which tourist register, FB login, complete info and reset password repeat below.
     */
    public static final String EVENT_ACCOUNT_REGISTER_FAILED = "account_register_failed";
    public static final String EVENT_ACCOUNT_REGISTER_EXCEPTION = "account_register_exception";
    //登陆部分
    public static final String EVENT_TYPE_LOGIN = "login";
    //绑定部分
    public static final String EVENT_TYPE_BIND = "bind";
    //支付部分
    public static final String EVENT_TYPE_PAY = "pay";
    /**
     * The three section comments above head only the single words login, bind and pay; from here
     * on, login, order and bind events are mixed with no further headings.
     */
    public static final String EVENT_AUTO_LOGIN_FAILED = "auto_login_failed";
    public static final String EVENT_INVOKE_LOGIN_REQUEST_ERROR = "invoke_login_request_error";
    public static final String EVENT_INVOKE_LOGIN_FAILED = "invoke_login_failed";
    public static final String EVENT_INVOKE_LOGIN_EXCEPTION = "invoke_login_exception";
    /**
     * The automatic FB and GP login values have only a failed outcome, unlike the manual FB and GP
     * login families below.
     */
    public static final String EVENT_AUTO_FB_LOGIN_FAILED = "auto_fb_login_failed";
    public static final String EVENT_AUTO_GP_LOGIN_FAILED = "auto_gp_login_failed";
    public static final String EVENT_TOURIST_REGISTER_REQUEST_ERROR = "tourist_register_request_error";
    public static final String EVENT_TOURIST_REGISTER_FAILED = "tourist_register_failed";
    public static final String EVENT_TOURIST_REGISTER_EXCEPTION = "tourist_register_exception";
    public static final String EVENT_FB_LOGIN_REQUEST_ERROR = "fb_login_request_error";
    public static final String EVENT_FB_LOGIN_FAILED = "fb_login_failed";
    public static final String EVENT_FB_LOGIN_EXCEPTION = "fb_login_exception";
    /**
     * Service connection failure has a ONE counterpart further down with the same failed suffix.
     */
    public static final String EVENT_GP_SERVICE_CONNECT_FAILED = "gp_service_connect_failed";
    public static final String EVENT_GP_LOGIN_REQUEST_ERROR = "gp_login_request_error";
    public static final String EVENT_GP_LOGIN_FAILED = "gp_login_failed";
    public static final String EVENT_GP_LOGIN_EXCEPTION = "gp_login_exception";
    /**
     * GP login adds data_empty and token_invalidation to the usual three outcomes, giving it five
     * values.
     */
    public static final String EVENT_GP_LOGIN_DATA_EMPTY = "gp_login_data_empty";
    public static final String EVENT_GP_LOGIN_TOKEN_INVALIDATION = "gp_login_token_invalidation";

    /**
     * These values keep the spelling comfirm, and the gp and onestore confirm events below use it
     * too. A search for confirm will not find them.
     */
    public static final String EVENT_MYCARD_ORDER_CONFIRM_REQUEST_ERROR = "mycard_order_comfirm_request_error";
    public static final String EVENT_MYCARD_ORDER_CONFIRM_FAILED = "mycard_order_comfirm_failed";
    public static final String EVENT_MYCARD_ORDER_CONFIRM_EXCEPTION = "mycard_order_comfirm_exception";
    /**
     * The TW and HW values differ only in that token; each fail_or_cancel value covers two
     * outcomes in one event, as the ONE pay value below does.
     */
    public static final String EVENT_MYCARD_TW_PAY_FAIL_OR_CANCEL = "mycard_tw_pay_fail_or_cancel";
    public static final String EVENT_MYCARD_HW_PAY_FAIL_OR_CANCEL = "mycard_hw_pay_fail_or_cancel";
    public static final String EVENT_MYCARD_PAY_URL_EMPTY = "mycard_pay_url_empty";

    public static final String EVENT_COMPLETE_INFO_REQUEST_ERROR = "complete_info_request_error";
    public static final String EVENT_COMPLETE_INFO_FAILED = "complete_info_failed";
    public static final String EVENT_COMPLETE_INFO_EXCEPTION = "complete_info_exception";
    public static final String EVENT_RESET_PWD_REQUEST_ERROR = "reset_pwd_request_error";
    public static final String EVENT_RESET_PWD_FAILED = "reset_pwd_failed";
    public static final String EVENT_RESET_PWD_EXCEPTION = "reset_pwd_exception";
    public static final String EVENT_GP_ORDER_CREATE_REQUEST_ERROR = "gp_order_create_request_error";
    /**
     * GP order stages also report succ, as do the SQ order, safety bind and both active families,
     * so not every value in this class records a failure.
     */
    public static final String EVENT_GP_ORDER_CREATE_SUCC = "gp_order_create_succ";

    public static final String EVENT_GP_ORDER_CREATE_FAILED = "gp_order_create_failed";

    public static final String EVENT_GP_ORDER_CREATE_EXCEPTION = "gp_order_create_exception";

    /**
     * The GP change-account pair mirrors the FB pair at the end of the class.
     */
    public static final String EVENT_GP_CHANGE_ACCOUNT_CANCEL = "gp_change_account_cancel";
    public static final String EVENT_GP_CHANGE_ACCOUNT_FAILED = "gp_change_account_failed";
    /**
     * Values for the ENTER_SUBMIT names start with entergame, not enter_submit, so report text
     * must be searched by that string.
     */
    public static final String EVENT_ENTER_SUBMIT_REQUEST_ERROR = "entergame_request_error";
    public static final String EVENT_ENTER_SUBMIT_FAILED = "entergame_failed";
    /**
     * The value is gp_order_request_error, without search, unlike the other GP search values; the
     * ONE search request_error value takes the same form.
     */
    public static final String EVENT_GP_ORDER_SEARCH_REQUEST_ERROR = "gp_order_request_error";
    public static final String EVENT_GP_ORDER_SEARCH_FAILED = "gp_order_search_failed";
    public static final String EVENT_GP_ORDER_SEARCH_EXCEPTION = "gp_order_search_exception";
    public static final String EVENT_GP_ORDER_SEARCH_SUCC = "gp_order_search_succ";
    public static final String EVENT_GP_ORDER_CONSUME_FAILED = "gp_order_consumefailed";
    public static final String EVENT_GP_ORDER_CONSUME_SUCC = "gp_order_consume_succ";
    public static final String EVENT_GP_ORDER_CONSUME_EXCEPTION = "gp_order_consume_exception";
    /**
     * This value has no gp_ prefix; the ONE family has its own order complete value further down.
     */
    public static final String EVENT_ORDER_COMPLETE_FAILED = "order_complete_failed";
    public static final String EVENT_GP_ORDER_CONSUME_NULL = "gp_order_consume_null";
    public static final String EVENT_GP_ORDER_VERIFY_REQUEST_ERROR = "gp_order_verify_request_error";
    public static final String EVENT_GP_ORDER_VERIFY_FAILED = "gp_order_verify_failed";
    public static final String EVENT_GP_ORDER_VERIFY_EXCEPTION = "gp_order_verify_exception";
    /**
     * GP verify has needless alongside request_error, failed, exception and succ, five outcomes in
     * all.
     */
    public static final String EVENT_GP_ORDER_VERIFY_NEEDLESS = "gp_order_verify_needless";
    public static final String EVENT_GP_ORDER_VERIFY_SUCC = "gp_order_verify_succ";

    public static final String EVENT_GP_ORDER_CONFIRM_REQUEST_ERROR = "gp_order_comfirm_request_error";
    public static final String EVENT_GP_ORDER_CONFIRM_FAILED = "gp_order_comfirm_failed";
    public static final String EVENT_GP_ORDER_CONFIRM_EXCEPTION = "gp_order_comfirm_exception";
    public static final String EVENT_GP_ORDER_CONFIRM_SUCC = "gp_order_comfirm_succ";
    /**
     * GP and FB bind are split: their request_error values, and the FB exception value, sit near
     * the end of the class.
     */
    public static final String EVENT_GP_BIND_FAILED = "gp_bind_failed";
    public static final String EVENT_GP_BIND_EXCEPTION = "gp_bind_exception";
    public static final String EVENT_FB_BIND_FAILED = "fb_bind_failed";
    /**
     * Safety binding has five stages: send, verify, list, bind and reset password. Each has succ,
     * failed and exception here, and their request_error values are gathered near the end.
     */
    public static final String EVENT_SAFETYBIND_SEND_SUCC = "safety_bind_send_succ";
    public static final String EVENT_SAFETYBIND_SEND_FAILED = "safety_bind_send_failed";
    public static final String EVENT_SAFETYBIND_SEND_EXCEPTION = "safety_bind_send_exception";
    public static final String EVENT_SAFETYBIND_VERIFY_SUCC = "safety_bind_verify_succ";
    public static final String EVENT_SAFETYBIND_VERIFY_FAILED = "safety_bind_verify_failed";
    public static final String EVENT_SAFETYBIND_VERIFY_EXCEPTION = "safety_bind_verify_exception";
    public static final String EVENT_SAFETYBIND_LIST_SUCC = "safety_bind_list_succ";
    public static final String EVENT_SAFETYBIND_LIST_FAILED = "safety_bind_list_failed";
    public static final String EVENT_SAFETYBIND_LIST_EXCEPTION = "safety_bind_list_exception";
    public static final String EVENT_SAFETYBIND_SUCC = "safety_bind_succ";
    public static final String EVENT_SAFETYBIND_FAILED = "safety_bind_failed";
    public static final String EVENT_SAFETYBIND_EXCEPTION = "safety_bind_exception";
    public static final String EVENT_SAFETYBIND_RESETPWD_SUCC = "safety_bind_reset_pwd_succ";
    public static final String EVENT_SAFETYBIND_RESETPWD_FAILED = "safety_bind_reset_pwd_failed";
    public static final String EVENT_SAFETYBIND_RESETPWD_EXCEPTION = "safety_bind_reset_pwd_exception";

    /**
     * ONE values follow the GP order stages of search, verify, create, complete and confirm, but
     * none of them has a succ outcome.
     */
    public static final String EVENT_ONE_SERVICE_CONNECT_FAILED = "onestore_service_connect_failed";
    public static final String EVENT_ONE_PAY_FAIL_OR_CANCEL = "onestore_pay_fail_or_cancel";

    public static final String EVENT_ONE_ORDER_SEARCH_REQUEST_ERROR = "onestore_order_request_error";
    public static final String EVENT_ONE_ORDER_SEARCH_FAILED = "onestore_order_search_failed";
    public static final String EVENT_ONE_ORDER_SEARCH_EXCEPTION = "onestore_order_search_exception";

    public static final String EVENT_ONE_ORDER_VERIFY_REQUEST_ERROR = "onestore_order_verify_request_error";
    public static final String EVENT_ONE_ORDER_VERIFY_FAILED = "onestore_order_verify_failed";
    public static final String EVENT_ONE_ORDER_VERIFY_EXCEPTION = "onestore_order_verify_exception";

    public static final String EVENT_ONE_ORDER_CREATE_REQUEST_ERROR = "onestore_order_create_request_error";
    public static final String EVENT_ONE_ORDER_CREATE_FAILED = "onestore_order_create_failed";
    public static final String EVENT_ONE_ORDER_CREATE_EXCEPTION = "onestore_order_create_exception";

    public static final String EVENT_ONE_ORDER_COMPLETE_FAILED = "onestore_order_complete_failed";
    public static final String EVENT_ONE_ORDER_CONFIRM_REQUEST_ERROR = "onestore_order_comfirm_request_error";
    public static final String EVENT_ONE_ORDER_CONFIRM_FAILED = "onestore_order_comfirm_failed";
    public static final String EVENT_ONE_ORDER_CONFIRM_EXCEPTION = "onestore_order_comfirm_exception";

    /**
     * SQ names map to values starting 37_order_create, so a search for sq in report text will not
     * find them.
     */
    public static final String EVENT_SQ_ORDER_REQUEST_ERROR = "37_order_create_request_error";
    public static final String EVENT_SQ_ORDER_FAILED = "37_order_create_failed";
    public static final String EVENT_SQ_ORDER_EXCEPTION = "37_order_create_exception";
    public static final String EVENT_SQ_ORDER_SUCC = "37_order_create_succ";
    /**
     * No other account_bind value exists, so this failed value stands alone.
     */
    public static final String EVENT_ACCOUNT_BIND_FAILED = "account_bind_failed";
    /**
     * The s_active and m_active families each carry request_error, failed, exception and succ, and
     * differ only in their first letter.
     */
    public static final String EVENT_S_ACTIVE_REQUEST_ERROR = "s_active_request_error";
    public static final String EVENT_S_ACTIVE_FAILED = "s_active_failed";
    public static final String EVENT_S_ACTIVE_EXCEPTION = "s_active_exception";
    public static final String EVENT_S_ACTIVE_SUCC = "s_active_succ";
    public static final String EVENT_M_ACTIVE_REQUEST_ERROR = "m_active_request_error";
    public static final String EVENT_M_ACTIVE_FAILED = "m_active_failed";
    public static final String EVENT_M_ACTIVE_EXCEPTION = "m_active_exception";
    public static final String EVENT_M_ACTIVE_SUCC = "m_active_succ";

    /**
     * The request_error values for the five safety bind stages above are gathered here, apart from
     * their other outcomes.
     */
    public static final String EVENT_SAFETYBIND_VERIFY_REQUEST_ERROR = "safety_bind_verify_request_error";
    public static final String EVENT_SAFETYBIND_LIST_REQUEST_ERROR = "safety_bind_list_request_error";
    public static final String EVENT_SAFETYBIND_SEND_REQUEST_ERROR = "safety_bind_send_request_error";
    public static final String EVENT_SAFETYBIND_RESETPWD_REQUEST_ERROR = "safety_bind_reset_pwd_request_error";
    public static final String EVENT_SAFETYBIND_REQUEST_ERROR = "safety_bind_request_error";
    /**
     * The bind_list values are separate from the safety bind list values and use only the three
     * failure suffixes.
     */
    public static final String EVENT_BIND_LIST_REQUEST_ERROR = "bind_list_request_error";
    public static final String EVENT_BIND_LIST_FAILED = "bind_list_failed";
    public static final String EVENT_BIND_LIST_EXCEPTION = "bind_list_exception";
    public static final String EVENT_GP_BIND_REQUEST_ERROR = "gp_bind_request_error";
    public static final String EVENT_FB_BIND_REQUEST_ERROR = "fb_bind_request_error";
    public static final String EVENT_FB_BIND_EXCEPTION = "fb_bind_exception";
    /**
     * FB change-account cancel and failed mirror the GP pair earlier in the class, each family
     * having only these two outcomes.
     */
    public static final String EVENT_FB_CHANGE_ACCOUNT_CANCEL = "fb_change_account_cancel";
    public static final String EVENT_FB_CHANGE_ACCOUNT_FAILED = "fb_change_account_failed";

}
