/*
 * Reports login, registration, role, level and checkout events. Four of them depend on switches
 * read from `EventHelper.eventConfigs`; the rest are always reported. Every public method calls
 * `init` until config is available, so whichever is called first loads the switches. A switch is
 * on when its key exists in the config map, regardless of value.
 */
package com.cyrelia.media.statistics.event.reporter;

import com.cyrelia.media.statistics.event.helper.EventHelper;

import java.util.Map;

/**
 * @Description: 角色相关事件上报
 */
public class RoleEventReporter {

    private static volatile RoleEventReporter sInstance;
    /**
     * Stays false while `eventConfigs` is null, so each call retries `init` until config arrives;
     * after that the switches are fixed.
     */
    private boolean isInited;
    private boolean isLoginEnable;          //login上报开关
    private boolean isCreateRoleEnable;     //role上报开关
    private boolean isRegEnable;          //reg上报开关
    private boolean isLevelAchieved;        //level_achieved上报开关

    private RoleEventReporter() {
        isInited = false;
        isLoginEnable = false;
        isCreateRoleEnable = false;
        isRegEnable = false;
        isLevelAchieved = false;
    }

    public static RoleEventReporter getInstance() {
        if (sInstance == null) {
            synchronized (RoleEventReporter.class) {
                if (sInstance == null) {
                    sInstance = new RoleEventReporter();
                }
            }
        }
        return sInstance;
    }

    private void init() {
        if (EventHelper.eventConfigs != null) {
            Map<String, String> eventSwitch = EventHelper.eventConfigs.getEvents();
            // This is set before reading the switches, so an exception while reading leaves the
            // remaining switches false with no retry.
            isInited = true;
            try {
                // These four switches are the only ones loaded here.
                isLoginEnable = eventSwitch.get("event_login") != null;
                isCreateRoleEnable = eventSwitch.get("event_create_role") != null;
                isRegEnable = eventSwitch.get("reg") != null;
                isLevelAchieved = eventSwitch.get("event_level_achieved") != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            isInited = false;
        }
    }

    /**
     * 上报首次登录
     */
    public void reportFirstLogin() {
        if (!isInited) {
            init();
        }
        // This is sent unconditionally; `init` still runs here so the switches load as early as
        // possible.
        EventHelper.report("first_open");
    }

    /**
     * 上报日常登录
     */
    public void reportAppOpen() {
        if (!isInited) {
            init();
        }
        EventHelper.report("app_open");
    }

    /**
     * 上报游戏内登录
     */
    public void reportLogin() {
        if (!isInited) {
            init();
        }
        if (isLoginEnable) {
            EventHelper.report("event_login");
        }
    }

    /**
     * 上报创建角色
     */
    public void reportCreateRole() {
        if (!isInited) {
            init();
        }
        if (isCreateRoleEnable) {
            EventHelper.report("event_create_role");
        }
    }

    /**
     * 上报角色等级变化
     */
    public void reportLevelAchieved() {
        if (!isInited) {
            init();
        }
        if (isLevelAchieved) {
            // This is gated by the switch. `RoleLevelEventReporter.levelUp` sends the same event
            // name without any switch.
            EventHelper.report("event_level_achieved");
        }
    }

    /**
     * 上报打开充值页（总是上报）
     */
    public void reportInitiatedCheckout() {
        if (!isInited) {
            init();
        }
        // Same event name that `PayEventReporter.reportPayInit` sends.
        EventHelper.report("event_initiated_checkout");
    }

    /**
     * 上报充值成功
     */
    public void reportPurchased() {
        if (!isInited) {
            init();
        }
        // This sends the plain event name without the revenue values and switch that
        // `PayEventReporter.reportPayEvent` uses for it.
        EventHelper.report("event_purchased");
    }


    /**
     * 上报充值取消
     */
    public void reportPurchasedCancel() {
        if (!isInited) {
            init();
        }
        EventHelper.report("event_purchased_cancel");
    }

    /**
     * 上报注册用户
     */
    public void reportReg() {
        if (!isInited) {
            init();
        }
        if (isRegEnable) {
            // Sent only when the "reg" key is present in the config.
            EventHelper.report("reg");
        }
    }

}
