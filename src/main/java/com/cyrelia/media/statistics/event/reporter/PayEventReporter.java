/*
 * Turns each completed purchase into media events, each gated by switches and numbers read lazily
 * from `EventHelper.eventConfigs`. Every call increments a stored purchase count and handles
 * first-purchase events once. It then sends the plain, doubled and scaled revenue events. Next it
 * adds the price to a stored running total and sends tier and threshold events based on that
 * total. Finally it sends the second-recharge event. Counters and flags persist in the
 * "sq_prefs_sea" preferences. The first-recharge level checks read the level that
 * `RoleLevelEventReporter.levelUp` stored. Switches keep their defaults until `eventConfigs` is
 * non-null and are not reloaded afterwards.
 */
package com.cyrelia.media.statistics.event.reporter;

import android.text.TextUtils;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.media.statistics.event.helper.EventHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @Description: 支付事件上报
 */
public class PayEventReporter {

    private static volatile PayEventReporter sInstance;
    private final String IS_FIRST_PAY = "IS_FIRST_PAY";
    private final String PAY_COUNT = "PAY_COUNT";
    private final String PAY_TIME = "PAY_TIME";
    /**
     * Becomes true the first time `eventConfigs` is found. After that, `init` never runs again, so
     * later config changes are not picked up.
     */
    private boolean isInited;
    private SpUtils mSpUtils;
    /**
     * Appended to every reported price string and sent as `af_currency`.
     */
    private String KRW = "KRW";
    private boolean isFirstPurchaseEnable;  //  首次充值事件上报
    private boolean isPurchaseValueEnable;  // 充值事件上报
    private boolean isPurchaseDoubleEnable; //  充值双倍上报
    /**
     * Range strings in the form "[a, b]" parsed by `parsePayRange`; null or empty disables that
     * tier. `bigRScope` is instead a single integer lower bound.
     */
    private String smallRScope;             // 小R,中R,大R事件上报
    private String mediumRScope;
    private String bigRScope;
    private boolean isSecondRechargeEnable; // 第二次充值事件上报
    /**
     * Compared against the running purchase total, not a single purchase; 0 disables the event.
     */
    private int purchase30;                 //  充值大于30美元，上报媒体
    private int purchase100;                //   充值大于100美元，上报媒体
    /**
     * Multipliers applied to each purchase price; 0, including a failed parse, disables that
     * scaled event.
     */
    private float purchaseValue03;           //    充值事件 * 0.3上报
    private float purchaseValue07;           // 充值事件 * 0.7上报
    private float purchaseValue13;           //   充值事件 * 1.3上报
    private int eventRank30FirstRecharge;  //    30级以后首充事件上报
    private int eventRank40FirstRecharge;  // 40级以后首充事件上报

    private PayEventReporter() {
        isInited = false;
        isFirstPurchaseEnable = false;
        isPurchaseDoubleEnable = false;
        isPurchaseValueEnable = false;
        smallRScope = "";
        mediumRScope = "";
        bigRScope = "";
        purchase30 = 0;
        purchase100 = 0;
        purchaseValue03 = 0;
        purchaseValue07 = 0;
        purchaseValue13 = 0;
        eventRank30FirstRecharge = 0;
        eventRank40FirstRecharge = 0;
        isSecondRechargeEnable = false;
        mSpUtils = SpUtils.getInstance();
    }

    public static PayEventReporter getInstance() {
        if (sInstance == null) {
            synchronized (PayEventReporter.class) {
                if (sInstance == null) {
                    sInstance = new PayEventReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * A boolean switch counts as on whenever its key is present, whatever its value.
     */
    private void init() {
        if (EventHelper.eventConfigs != null) {
            Map<String, String> eventSwitch = EventHelper.eventConfigs.getEvents();
            // This is set before parsing, so a failure part-way leaves some fields at defaults and
            // the load is not retried.
            isInited = true;
            try {
                // 媒体支付事件上报开关配置
                isFirstPurchaseEnable = eventSwitch.get("first_purchase") != null;
                isPurchaseValueEnable = eventSwitch.get("event_purchased") != null;
                isPurchaseDoubleEnable = eventSwitch.get("purchase_value2") != null;
                // These stay null when the key is absent; later `TextUtils.isEmpty` checks treat
                // null as disabled.
                smallRScope = eventSwitch.get("smallr");
                mediumRScope = eventSwitch.get("mediumr");
                bigRScope = eventSwitch.get("bigr");
                // The `safeParse` helpers already return 0 on bad numbers, so a malformed value
                // just disables that one feature.
                try {
                    if (eventSwitch.get("purchase30") != null) {
                        purchase30 = safeParseInteger(eventSwitch.get("purchase30"));
                    }
                    if (eventSwitch.get("purchase100") != null) {
                        purchase100 = safeParseInteger(eventSwitch.get("purchase100"));
                    }
                    if (eventSwitch.get("purchase_value03") != null) {
                        purchaseValue03 = safeParseFloat(eventSwitch.get("purchase_value03"));
                    }
                    if (eventSwitch.get("purchase_value07") != null) {
                        purchaseValue07 = safeParseFloat(eventSwitch.get("purchase_value07"));
                    }
                    if (eventSwitch.get("purchase_value13") != null) {
                        purchaseValue13 = safeParseFloat(eventSwitch.get("purchase_value13"));
                    }
                    if (eventSwitch.get("event_rank_30_first_recharge") != null) {
                        eventRank30FirstRecharge = safeParseInteger(eventSwitch.get("event_rank_30_first_recharge"));
                    }
                    if (eventSwitch.get("event_rank_40_first_recharge") != null) {
                        eventRank40FirstRecharge = safeParseInteger(eventSwitch.get("event_rank_40_first_recharge"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This sits outside the inner try, so it is still read when a numeric value is
                // malformed.
                isSecondRechargeEnable = eventSwitch.get("second_recharge") != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isInited = false;
        }
    }

    /**
     * 上报打开充值弹窗
     */
    public void reportPayInit() {
        EventHelper.report("event_initiated_checkout");
    }

    /**
     * 上报充值取消
     */
    public void reportPayCancel() {
        EventHelper.report("event_purchased_cancel");
    }

    /**
     * 上报充值的事件
     *
     * @param pointPrice 充值金额
     */
    public void reportPayEvent(final float pointPrice) {
        // Loads switches lazily; until config is available, every gated event below stays off.
        if (!isInited) {
            init();
        }
        // One map is shared by the revenue reports and mutated by the scaled ones, so report order
        // matters.
        final Map<String, String> afRevenueValues = new HashMap<>();
        // `Float` string form, e.g. 9.9f gives "9.9".
        afRevenueValues.put("af_revenue", "" + pointPrice);
        afRevenueValues.put("af_currency", KRW);

        // The count is incremented first so that `getPayTime` at the end includes this purchase;
        // the second purchase reads 2.
        savePayTime();

        // 首充事件上报
        if (!hasPay()) {
            // The flag is saved even when first-purchase reporting is off, so first-recharge
            // events are only ever considered on the very first purchase.
            saveFirstPay();
            if (isFirstPurchaseEnable) {
                SqLogUtil.i("上报首充事件");
                EventHelper.report("first_purchase", afRevenueValues, pointPrice + KRW);
            }
            //上报30级以后首充值事件 和 40级以后首充值事件
            int currentLevel = RoleLevelEventReporter.getInstance().getCurrentLevel();
            // Strictly greater: with a configured 30, level 30 does not fire and level 31 does.
            // Both level events can fire for the same purchase.
            if (eventRank30FirstRecharge != 0 && currentLevel > eventRank30FirstRecharge) {
                SqLogUtil.i("上报30级+首充事件");
                EventHelper.report("event_rank_30_first_recharge");
            }
            if (eventRank40FirstRecharge != 0 && currentLevel > eventRank40FirstRecharge) {
                SqLogUtil.i("上报40级+首充事件");
                EventHelper.report("event_rank_40_first_recharge");
            }
        }

        if (isPurchaseValueEnable) {
            SqLogUtil.i("上报充值事件");
            EventHelper.report("event_purchased", afRevenueValues, pointPrice + KRW);
        }

        // The same event is sent twice: once now and once 11000 ms later on the UI thread, with a
        // copy of the price, since the scaled reports below overwrite af_revenue.
        if (isPurchaseDoubleEnable) {
            SqLogUtil.i("需要上报充值*2事件");
            EventHelper.report("purchase_value2", afRevenueValues, pointPrice + KRW);
            final Map<String, String> priceValues = new HashMap<>(afRevenueValues);
            SqThreadHelper.postUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    EventHelper.report("purchase_value2", priceValues, pointPrice + KRW);
                }
            }, 11000);
        }

        if (purchaseValue03 != 0) {
            SqLogUtil.i("上报充值事件*03");
            // `Locale.US` keeps a dot decimal separator. For example, price 9.9 and multiplier 0.3
            // give 2.97, formatted as "3.0".
            String value = String.format(Locale.US, "%.1f", pointPrice * purchaseValue03);
            // This overwrites `af_revenue` in the shared map; each later scaled report replaces it
            // again with its own value.
            afRevenueValues.put("af_revenue", value);
            EventHelper.report("purchase_value03", afRevenueValues, value + KRW);
        }

        if (purchaseValue07 != 0) {
            SqLogUtil.i("上报充值事件*07");
            String value = String.format(Locale.US, "%.1f", pointPrice * purchaseValue07);
            afRevenueValues.put("af_revenue", value);
            EventHelper.report("purchase_value07", afRevenueValues, value + KRW);
        }

        if (purchaseValue13 != 0) {
            String value = String.format(Locale.US, "%.1f", pointPrice * purchaseValue13);
            afRevenueValues.put("af_revenue", "" + value);
            EventHelper.report("purchase_value13", afRevenueValues, value + KRW);
        }

        //累计充值金额
        float totalPoint = handlePurchaseCount(pointPrice);
        if (!TextUtils.isEmpty(smallRScope)) {
            int[] scopeAry = parsePayRange(smallRScope);
            // Bounds are inclusive. There is no stored "already sent" flag, so this fires on every
            // purchase while the total is in range. With "[10, 50]", totals of 12 and then 30 both
            // report smallr.
            if (scopeAry != null
                    && totalPoint >= scopeAry[0]
                    && totalPoint <= scopeAry[1]) {
                SqLogUtil.i("需要上报小R媒体事件");
                EventHelper.report("smallr");
            }
        }

        if (!TextUtils.isEmpty(mediumRScope)) {
            int[] scopeAry = parsePayRange(mediumRScope);
            if (scopeAry != null
                    && totalPoint >= scopeAry[0]
                    && totalPoint <= scopeAry[1]) {
                SqLogUtil.i("需要上报中R媒体事件");
                EventHelper.report("mediumr");
            }
        }

        if (!TextUtils.isEmpty(bigRScope)) {
            try {
                // A non-integer `bigRScope` is caught and only skips the big-R event.
                int maxPayPoint = Integer.valueOf(bigRScope);
                if (totalPoint >= maxPayPoint) {
                    SqLogUtil.i("需要上报大R媒体事件");
                    EventHelper.report("bigr");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Like the tiers, the threshold events repeat on every later purchase once the total has
        // reached them.
        if (purchase30 != 0 &&
                totalPoint >= purchase30) {
            SqLogUtil.i("需要上报金额大于30美元事件");
            EventHelper.report("purchase30");
        }
        if (purchase100 != 0 &&
                totalPoint >= purchase100) {
            SqLogUtil.i("需要上报金额大于100美元事件");
            EventHelper.report("purchase100");
        }
        // Fires only when the stored count is exactly 2, i.e. on the second purchase ever
        // recorded.
        if (getPayTime() == 2 && isSecondRechargeEnable) {
            EventHelper.report("second_recharge");
        }
    }

    /**
     * Read-add-store on a float running total. For example, a stored 9.9 plus 20 stores and
     * returns 29.9. Float rounding can build up over many purchases.
     */
    private float handlePurchaseCount(float pointPrice) {
        float purchaseCount = mSpUtils.getFloat("sq_prefs_sea", PAY_COUNT, 0);
        purchaseCount += pointPrice;
        mSpUtils.putFloat("sq_prefs_sea", PAY_COUNT, purchaseCount);
        return purchaseCount;
    }


    /**
     * True means a purchase has already been recorded, despite the key's name.
     */
    private boolean hasPay() {
        return mSpUtils.getBoolean("sq_prefs_sea", IS_FIRST_PAY, false);
    }

    private void saveFirstPay() {
        mSpUtils.putBoolean("sq_prefs_sea", IS_FIRST_PAY, true);
    }

    private void savePayTime() {
        int payCount = mSpUtils.getInt("sq_prefs_sea", PAY_TIME, 0);
        payCount += 1;
        mSpUtils.putInt("sq_prefs_sea", PAY_TIME, payCount);
    }

    //获取充值次数
    private int getPayTime() {
        return mSpUtils.getInt("sq_prefs_sea", PAY_TIME);
    }

    /**
     * 解析 [2, 4] 类型的充值范围
     *
     * @return 起止金额，格式不符时返回 null
     */
    private int[] parsePayRange(String range) {
        // Strips brackets and splits on commas: "[2, 4]" becomes "2" and " 4", which parse to {2,
        // 4}. "5" or "[2,4,6]" gives the wrong count and returns null.
        String[] scopeAry = range.trim().replace("[", "").replace("]", "").split(",");
        if (scopeAry.length != 2) {
            //不是指定格式
            return null;
        }
        try {
            // Start and end are not ordered; if start exceeds end, no total can match.
            int startScope = Integer.valueOf(scopeAry[0].trim());
            int endScope = Integer.valueOf(scopeAry[1].trim());
            return new int[]{startScope, endScope};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    //解析成int，失败返回0
    private int safeParseInteger(String value) {
        // Callers check for null first; any parse failure yields 0, which the callers treat as
        // disabled.
        try {
            return Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    //解析成float，失败返回0
    private float safeParseFloat(String value) {
        try {
            return Float.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
