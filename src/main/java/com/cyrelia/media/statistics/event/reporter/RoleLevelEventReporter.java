/*
 * Stores the role's current level and reports configured level milestones. `levelUp` saves the
 * level in the "sq_prefs_sea" preferences; `PayEventReporter` later reads it through
 * `getCurrentLevel` for its first-recharge checks. Up to three milestone levels are loaded lazily
 * from `EventHelper.eventConfigs`. A matching level is sent to both `SdkStatisticHelper` and
 * `EventHelper`, with `af_level` attached.
 */
package com.cyrelia.media.statistics.event.reporter;

import android.text.TextUtils;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.media.statistics.event.helper.EventHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 角色等级事件上报
 */
public class RoleLevelEventReporter {

    private static volatile RoleLevelEventReporter sInstance;
    private final String CURRENT_LEVEL = "CURRENT_LEVEL";
    private SpUtils mSpUtils;
    private boolean isInited;
    /**
     * Milestone levels parsed from `event_rank_1` to `event_rank_3`; 0 means not configured.
     */
    private int rank59Level;
    private int rank90Level;
    private int rank120Level;

    private RoleLevelEventReporter() {
        rank59Level = 0;
        rank90Level = 0;
        rank120Level = 0;
        isInited = false;
        mSpUtils = SpUtils.getInstance();
    }

    public static RoleLevelEventReporter getInstance() {
        if (sInstance == null) {
            synchronized (RoleLevelEventReporter.class) {
                if (sInstance == null) {
                    sInstance = new RoleLevelEventReporter();
                }
            }
        }
        return sInstance;
    }

    private void init() {
        if (EventHelper.eventConfigs != null) {
            Map<String, String> eventSwitch = EventHelper.eventConfigs.getEvents();
            isInited = true;
            // All three parses share one try, so a non-numeric `event_rank_1` skips the other two,
            // leaving them at 0.
            try {
                String rank59 = eventSwitch.get("event_rank_1");
                if (!TextUtils.isEmpty(rank59)) {
                    rank59Level = Integer.valueOf(rank59);
                }
                String rank90 = eventSwitch.get("event_rank_2");
                if (!TextUtils.isEmpty(rank90)) {
                    rank90Level = Integer.valueOf(rank90);
                }
                String rank120 = eventSwitch.get("event_rank_3");
                if (!TextUtils.isEmpty(rank120)) {
                    rank120Level = Integer.valueOf(rank120);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isInited = false;
        }
    }

    /**
     * 获取当前等级
     *
     * @return 当前等级
     */
    public int getCurrentLevel() {
        // Returns whatever the most recent `levelUp` stored.
        return mSpUtils.getInt("sq_prefs_sea", CURRENT_LEVEL);
    }

    /**
     * 角色等级变化
     *
     * @param currentLevel 当前等级
     */
    public void levelUp(int currentLevel) {
        if (!isInited) {
            init();
        }

        // This is sent on every call without checking a switch.
        EventHelper.report("event_level_achieved");
        //存储到本地，用于上报首充事件
        mSpUtils.putInt("sq_prefs_sea", CURRENT_LEVEL, currentLevel);
        Map<String, String> levelValues = new HashMap<>();
        levelValues.put("af_level", "" + currentLevel);
        // Matching is exact and in an else-if chain. Jumping from level 58 to 60 never fires a
        // milestone set at 59. If two ranks share the same level, only the first is reported.
        if (rank59Level != 0 && currentLevel == rank59Level) {
            SdkStatisticHelper.sendEvent(true, "event_rank_1", "" + currentLevel);
            EventHelper.report("event_rank_1", levelValues, "" + currentLevel);
        } else if (rank90Level != 0 && currentLevel == rank90Level) {
            SdkStatisticHelper.sendEvent(true, "event_rank_2", "" + currentLevel);
            EventHelper.report("event_rank_2", levelValues, "" + currentLevel);
        } else if (rank120Level != 0 && currentLevel == rank120Level) {
            SdkStatisticHelper.sendEvent(true, "event_rank_3", "" + currentLevel);
            EventHelper.report("event_rank_3", levelValues, "" + currentLevel);
        } else {
            // Reached for every level that is not a configured milestone.
            SqLogUtil.i("等级不符或没配置上报等级事件，当前等级: " + currentLevel);
        }
    }
}
