/*
 * Turns SDK, pay, login and in-game actions into locally stored statistic records by adding the
 * current user's id and name and handing the fields to StatisticsHttpUtil. Every method repeats
 * the same step. When isLog is true, it reads the cached user info from SqSdkCommonDataRam and
 * keeps its id and name, turning any empty value into an empty string. When isLog is false or no
 * user is cached, both stay empty. The overloads differ only in which save method of
 * StatisticsHttpUtil they call and which extra fields they pass through.
 */
package com.cyrelia.common.helper;

import android.text.TextUtils;

import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.disk.SpUserInfo;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;

public class SdkStatisticHelper {

    /**
     * Shorthand for an event with no button id: the empty string is passed down in the btn_id
     * position.
     */
    public static void sendEvent(boolean isLog, String event) {
        sendEvent(isLog, event, "");
    }
    /**
     * Unpacks a RoleInfoBean into the string role and server fields, turning the role level and
     * VIP level into text with String.valueOf, so a level of 12 becomes "12". With a null bean,
     * the event is sent without any role data.
     */
    public static void sendGameEvent(boolean isLog, String event, RoleInfoBean roleInfo, String btn_id) {
        if (roleInfo != null) {
            sendGameEvent(isLog, event, btn_id, roleInfo.getRoleId(), roleInfo.getRoleName(), String.valueOf(roleInfo.getRoleLevel()), String.valueOf(roleInfo.getVipLevel()), roleInfo.getServerId(), roleInfo.getServerName());
        } else {
            sendEvent(isLog, event, btn_id);
        }
    }
    /**
     * 玩家发生行为
     *
     * @param event 事件
     * @param btn_id 按钮ID
     */
    public static void sendEvent(boolean isLog, String event,String btn_id) {
        // Both start empty, so an unlogged event is stored with blank identity; at upload, a
        // per-event uid and uname are only written when both are non-empty.
        String uid = "", uname = "";

        if (isLog) {
            SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();

            if (spUserInfo != null) {
                uid = TextUtils.isEmpty(spUserInfo.getUserId()) ? "" : spUserInfo.getUserId();
                uname = TextUtils.isEmpty(spUserInfo.getUserName()) ? "" : spUserInfo.getUserName();
            }
        }

        StatisticsHttpUtil.saveSdkEvent(event, uid, uname, btn_id);
    }

    /**
     * btn_ext is stored as the event's data, next to btn_id.
     */
    public static void sendEvent(boolean isLog, String event, String btn_id, String btn_ext) {
        String uid = "", uname = "";

        if (isLog) {
            SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();

            if (spUserInfo != null) {
                uid = TextUtils.isEmpty(spUserInfo.getUserId()) ? "" : spUserInfo.getUserId();
                uname = TextUtils.isEmpty(spUserInfo.getUserName()) ? "" : spUserInfo.getUserName();
            }
        }

        StatisticsHttpUtil.saveSdkEvent(event, uid, uname, btn_id, btn_ext);
    }

    /**
     * With a null pay bean, only extData is stored, and pay_channel, pway and pay_time are dropped.
     */
    public static void sendPayEvent(boolean isLog, String event, String extData, String pay_channel, String pway, String pay_time, SqPayBean pay) {
        // Pay fields go through unchanged; the VIP level stored with them is read from preferences
        // inside saveSdkPayEvent, not taken from this call.
        String uid = "", uname = "";

        if (isLog) {
            SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();

            if (spUserInfo != null) {
                uid = TextUtils.isEmpty(spUserInfo.getUserId()) ? "" : spUserInfo.getUserId();
                uname = TextUtils.isEmpty(spUserInfo.getUserName()) ? "" : spUserInfo.getUserName();
            }
        }

        StatisticsHttpUtil.saveSdkPayEvent(event, uid, uname, extData, pay_channel, pway, pay_time, pay);
    }

    public static void sendLoginEvent(boolean isLog, String event, String extData, String login_way, String login_type, String reg) {
        String uid = "", uname = "";

        if (isLog) {
            SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();

            if (spUserInfo != null) {
                uid = TextUtils.isEmpty(spUserInfo.getUserId()) ? "" : spUserInfo.getUserId();
                uname = TextUtils.isEmpty(spUserInfo.getUserName()) ? "" : spUserInfo.getUserName();
            }
        }

        StatisticsHttpUtil.saveSdkLoginEvent(event, uid, uname, extData, login_way, login_type, reg);
    }
    /**
     * 玩家发生行为
     *
     * @param event         事件
     * @param btn_id
     * @param role_id       角色ID
     * @param role_name     角色名称
     * @param role_level    角色等级
     * @param server_id     区服ID
     * @param server_name   区服名称
     */
    public static void sendGameEvent(boolean isLog, String event, String btn_id, String role_id, String role_name, String role_level, String vip_level, String server_id, String server_name) {
        // Unlike the RoleInfoBean overload, role_level and vip_level already arrive as text here
        // and are stored exactly as given.
        String uid = "", uname = "";

        if (isLog) {
            SpUserInfo spUserInfo = SqSdkCommonDataRam.getInstance().getUserInfo();

            if (spUserInfo != null) {
                uid = TextUtils.isEmpty(spUserInfo.getUserId()) ? "" : spUserInfo.getUserId();
                uname = TextUtils.isEmpty(spUserInfo.getUserName()) ? "" : spUserInfo.getUserName();
            }
        }

        StatisticsHttpUtil.saveGameEvent(event, uid, uname, btn_id, role_id, role_name, role_level, vip_level, server_id, server_name);

    }


}
