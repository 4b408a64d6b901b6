/*
 * Defines the single report call that each analytics platform reporter implements, plus the shared
 * set of event names passed as its event argument. Reporters switch on these string values, so it
 * is the text of a value, not the constant name, that selects a platform-specific mapping; any
 * value with no matching case is logged under its own text.
 */
package com.cyrelia.media.statistics.event.constants;

import java.util.Map;

public interface IReporter {

    /**
     * None of these name strings has a dedicated case in the Facebook or Firebase switch, so both
     * log them unchanged under the value text, e.g. "purchase30".
     */
    String PURCHASE30 = "purchase30";
    String PURCHASED_DETAIL = "purchased_detail";

    String PURCHASE_VALUE03 = "purchase_value03";
    String PURCHASE_VALUE07 = "purchase_value07";
    String PURCHASE_VALUE13 = "purchase_value13";
    String PURCHASE_VALUE2 = "purchase_value2";

    String BIGR = "bigr";
    String MEDIUMR = "mediumr";
    String SMALLR = "smallr";

    String PURCHASE100 = "purchase100";
    String FIRST_PURCHASE = "first_purchase";
    String SECOND_RECHARGE = "second_recharge";
    String REG = "reg";
    String FB_REPORT = "fb_report";
    String FIREBASE_REPORT = "firebase_report";
    String DAY2_RETENTION = "2day_retention";
    String DAY3_RETENTION = "3day_retention";
    String DAY7_RETENTION = "7day_retention";
    /**
     * The value keeps its mixed case, and platforms receive it exactly as written because the
     * default branches do not transform names.
     */
    String FIREBASE_PREDICT_PAYER = "Firebase_Predict_Payer";

    /** 通关一个关卡 */
    String EVENT_LEVEL_ACHIEVED = "event_level_achieved";
    /** 玩家发起支付 */
    String EVENT_INITIATED_CHECKOUT = "event_initiated_checkout";
    /** 成功购买的信号 */
    String EVENT_PURCHASED = "event_purchased";
    /** 金额为空的付费上报 */
    String EVENT_PURCHASED_MONEY_NULL = "event_purchased_money_null";
    /** 支付结果为取消 */
    String EVENT_PURCHASED_CANCEL = "event_purchased_cancel";
    /** 账号：游戏登陆 */
    String EVENT_LOGIN = "event_login";
    /** 账号：修改密码 */
    String EVENT_CHANGEPWD = "event_change_pwd";
    /** 账号：忘记密码重置 */
    String EVENT_FORGET_PWD_RESET = "event_forget_pwd_reset";
    /** 用户创角 */
    String EVENT_CREATE_ROLE = "event_create_role";
    /** 首次打开 */
    String EVENT_FIRST_LOGIN = "first_open";
    /** 启动APP事件 */
    String EVENT_APP_OPEN = "app_open";
    /** 完善信息 */
    String EVENT_COMPLETE_INFO = "event_complete_info";
    /** 完成新手指引 */
    String EVENT_COMPLETED_TUTORIAL = "event_completed_tutorial";
    /** 排行榜1 */
    String EVENT_RANK_1 = "event_rank_1";
    /** 排行榜2 */
    String EVENT_RANK_2 = "event_rank_2";
    /** 排行榜3 */
    String EVENT_RANK_3 = "event_rank_3";
    /** 用户等级达到30级之后的首次付费 */
    String EVENT_RANK_30_FIRST_RECHARGE = "event_rank_30_first_recharge";
    /** 用户等级达到40级之后的首次付费 */
    String EVENT_RANK_40_FIRST_RECHARGE = "event_rank_40_first_recharge";

    /**
     * Plain int codes 0, 1 and 2, kept apart from the string event names used by report.
     */
    int REPORT_PURCHASED_TYPE_0 = 0;
    int REPORT_PURCHASED_TYPE_1 = 1;
    int REPORT_PURCHASED_TYPE_ALL = 2;


    /**
     * 事件上报
     * @param event             事件名
     * @param param             事件所带参数
     */
    void report(final String event, final Map<String, String> param);
}
