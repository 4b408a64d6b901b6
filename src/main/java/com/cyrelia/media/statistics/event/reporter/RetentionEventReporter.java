/*
 * Sends the day-2, day-3 and day-7 retention events through EventHelper. The install day and one
 * sent flag per event are kept under sq_prefs_sea through SpUtils. Each call compares today's
 * local day number with the stored install day and picks at most one event. That event is sent
 * only when the parsed config lists it and its flag is not yet set. An event fires only if
 * reportRetention runs on that exact day; a missed day is never made up later.
 */
package com.cyrelia.media.statistics.event.reporter;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.media.statistics.event.constants.IReporter;
import com.cyrelia.media.statistics.event.helper.EventHelper;

import java.util.TimeZone;

/**
 * @Description: 留存事件上报（次日、三日、七日），每个事件只上报一次
 */
public class RetentionEventReporter {

    private static volatile RetentionEventReporter sInstance;
    private final String INSTALL_DAY = "INSTALL_DAY";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private SpUtils mSpUtils;

    private RetentionEventReporter() {
        mSpUtils = SpUtils.getInstance();
    }

    public static RetentionEventReporter getInstance() {
        if (sInstance == null) {
            synchronized (RetentionEventReporter.class) {
                if (sInstance == null) {
                    sInstance = new RetentionEventReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * 首次调用记下安装当天；之后按本地日历天数：第 2 天、第 3 天、第 7 天分别上报，需配置中有对应开关
     */
    public void reportRetention() {
        long now = System.currentTimeMillis();
        // Shifts UTC milliseconds by the zone offset at now, then integer-divides by a day to get
        // a local day count; at UTC+8 an instant at 20:00 UTC is 04:00 local the next day, so
        // today is one more than the UTC day number.
        long today = (now + TimeZone.getDefault().getOffset(now)) / DAY_MILLIS;
        // -1 means no install day has been stored yet; that first call only stores today and
        // reports nothing.
        long installDay = mSpUtils.getLong("sq_prefs_sea", INSTALL_DAY, -1);
        if (installDay < 0) {
            mSpUtils.putLong("sq_prefs_sea", INSTALL_DAY, today);
            return;
        }
        long days = today - installDay;
        String event = null;
        // days counts local calendar days since install: installed on day 100, a call on day 101
        // gives 1 and the day-2 event, and a call on day 106 gives 6 and the day-7 event; a
        // negative value after a clock change matches nothing.
        if (days == 1) {
            event = IReporter.DAY2_RETENTION;
        } else if (days == 2) {
            event = IReporter.DAY3_RETENTION;
        } else if (days == 6) {
            event = IReporter.DAY7_RETENTION;
        }
        // Returns without reporting when no config has been parsed, when the config has no key for
        // this event, or when its flag is already set.
        if (event == null || EventHelper.eventConfigs == null
                || EventHelper.eventConfigs.getEvents().get(event) == null
                || mSpUtils.getBoolean("sq_prefs_sea", event, false)) {
            return;
        }
        SqLogUtil.i("上报留存事件: " + event);
        // The flag is written before the report call, so the event stays marked as sent even if
        // reporting throws.
        mSpUtils.putBoolean("sq_prefs_sea", event, true);
        EventHelper.report(event);
    }
}
