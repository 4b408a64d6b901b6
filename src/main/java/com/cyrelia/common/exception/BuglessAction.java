/*
 * Names the numeric codes used when reporting caught exceptions to Bugless and maps each code to a
 * readable Chinese business message. Callers pass a throwable, free-form business data and a code.
 * The short overload looks up the message with getMsg, and both overloads log the report locally
 * through SqLogUtil, then hand it to the Bugless singleton. The codes are not contiguous, so they
 * serve as plain identifiers, not indexes.
 */
package com.cyrelia.common.exception;

import com.sq.sdk.tool.util.SqLogUtil;
import com.belvazo.bugless.core.Bugless;

/**
 * Holds no state; every member is static.
 */
public class BuglessAction {

    /**
     * 异常崩溃
     */
    public static final int APP_CRASH = 1;
    /**
     * 初始化（m）错误
     */
    public static final int M_INIT = 2;
    /**
     * 预下单错误(mpay)
     */
    public static final int CREATE_ORDER = 4;
    /**
     * s层初始化解析过程
     */
    public static final int S_INIT = 5;
    /**
     * 登录异常
     */
    public static final int S_LOGIN = 11;
    /**
     * 支付失败(发货失败)
     */
    public static final int S_PAY_FAIL = 13;
    /**
     * 基础-请求解析错误
     */
    public static final int BASE_RESPONSE_PARSE_ERROR = 14;
    /**
     * 基础-请求错误
     */
    public static final int BASE_REQUEST_ERROR = 15;
    /**
     * 请求响应校验失败
     */
    public static final int SQ_RESPONSE_VERIFICATION = 990;
    /**
     * 平台事件上报异常（创角进服升级）
     */
    public static final int ENTER_REPORT = 127;
    /**
     * 注册异常
     */
    public static final int ACCOUNT_REG = 125;
    /**
     * 确认支付异常（spay）
     */
    public static final int CONFIRM_ORDER = 201;
    /**
     * 查询补单单号失败
     */
    public static final int ORDER_SEARCH = 202;
    /**
     * 修改密码失败
     */
    public static final int RESET_PWD = 203;
    /**
     * 自营/游客绑定第三方账号异常
     */
    public static final int USER_BIND = 204;
    /**
     * 第三方/游客账号完善信息异常
     */
    public static final int COMPLETE_INFO = 205;
    /**
     * 【更多服务】验证码发送异常
     */
    public static final int SAFETYBIND_SEND = 206;
    /**
     * 【更多服务】验证码验证异常
     */
    public static final int SAFETYBIND_VERIFY = 207;
    /**
     * 【更多服务】服务绑定异常
     */
    public static final int SAFETYBIND = 208;
    /**
     * 【更多服务】获取账号绑定信息异常
     */
    public static final int SAFETYBIND_LIST = 209;
    /**
     * 【更多服务】修改密码（忘记密码）异常
     */
    public static final int FORGET_PWD_RESET = 210;
    /**
     * 埋点事件上报异常
     */
    public static final int BATCH_REPORT = 211;
    /**
     * 【忘记密码】通过uname获取用户绑定信息
     */
    public static final int ACCOUNT_SAFETYBIND_LIST = 212;

    /**
     * Overload for callers without their own message text. For example, ORDER_SEARCH (202) is
     * reported with 查询补单单号失败, and an unlisted code such as 3 is reported with 未知类型.
     */
    public static void reportCatchException(Throwable e, String businessData, int code) {
        reportCatchException(e, getMsg(code), businessData, code);
    }

    /**
     * The code appears both in the log line and as a separate argument to Bugless. Logging comes
     * first, so the local line is written even when the Bugless call throws.
     */
    public static void reportCatchException(Throwable e, String businessMsg, String businessData, int code) {
        SqLogUtil.e("【SDK BUGLESS】code：" + code
                + ",businessMsg：" + businessMsg
                + " , businessData：" + businessData);
        Bugless.getInstance().reportCaughtException(e, businessMsg, businessData, code);
    }

    /**
     * Every code constant above has its own case here. Some texts differ from the constant's doc
     * wording, such as 登录失败 for S_LOGIN, so the reported text has to be changed in this switch,
     * not in the docs.
     */
    public static String getMsg(int code) {
        String businessMsg = "";
        // The empty initial value is always replaced, because the default branch assigns as well.
        switch (code) {
            case S_LOGIN:
                businessMsg = "登录失败";
                break;
            case CONFIRM_ORDER:
                businessMsg = "确认支付异常（spay）";
                break;
            case CREATE_ORDER:
                businessMsg = "预下单错误（mpay）";
                break;
            case ACCOUNT_REG:
                businessMsg = "注册异常";
                break;
            case ORDER_SEARCH:
                businessMsg = "查询补单单号失败";
                break;
            case RESET_PWD:
                businessMsg = "修改密码失败";
                break;
            case USER_BIND:
                businessMsg = "自营/游客绑定第三方账号异常";
                break;
            case COMPLETE_INFO:
                businessMsg = "第三方/游客账号完善信息异常";
                break;
            case S_PAY_FAIL:
                businessMsg = "支付失败(发货失败)";
                break;
            case BASE_REQUEST_ERROR:
                businessMsg = "网络请求错误";
                break;
            case S_INIT:
                businessMsg = "s层初始化解析过程-异常";
                break;
            case M_INIT:
                businessMsg = "m层初始化错误";
                break;
            case APP_CRASH:
                businessMsg = "异常崩溃";
                break;
            case ENTER_REPORT:
                businessMsg = "平台事件上报异常（创角进服升级）";
                break;
            case BASE_RESPONSE_PARSE_ERROR:
                businessMsg = "网络请求解析错误";
                break;
            case SAFETYBIND_SEND:
                businessMsg = "【更多服务】验证码发送异常";
                break;
            case SAFETYBIND_VERIFY:
                businessMsg = "【更多服务】验证码验证异常";
                break;
            case SAFETYBIND:
                businessMsg = "【更多服务】服务绑定异常";
                break;
            case SAFETYBIND_LIST:
                businessMsg = "【更多服务】获取账号绑定信息异常";
                break;
            case FORGET_PWD_RESET:
                businessMsg = "【更多服务】修改密码（忘记密码）异常";
                break;
            case BATCH_REPORT:
                businessMsg = "埋点事件上报异常";
                break;
            case SQ_RESPONSE_VERIFICATION:
                businessMsg = "【网络层】请求响应校验失败";
                break;
            case ACCOUNT_SAFETYBIND_LIST:
                businessMsg = "【忘记密码】通过uname获取用户绑定信息";
                break;
            // Any code without a case, zero and negatives included, lands here and yields 未知类型, so
            // the result is never null or empty.
            default:
                businessMsg = "未知类型";
                break;
        }
        return businessMsg;
    }
}
