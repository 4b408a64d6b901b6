/*
 * Reports a role event to the platform. submit turns the int type into an event_type name and
 * supplies a callback that only logs and sends statistics. submitRoleInfo builds the JSON request
 * from the role's server and role fields and posts it. Callers that need the outcome call
 * submitRoleInfo with their own callback.
 */
package com.cyrelia.function.statistics.user;

import android.content.Context;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.BaseRequestBean;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.net.sq.SqRequestBean;

/**
 * 玩家信息的提交， 如角色创建、角色进游戏、角色升级
 */

public class PlayInfoSubmitter {


    /**
     * type 0, 1 and 2 map to createrole, levelup and entergame; any other value sends an empty
     * event_type.
     */
    public static void submit(Context context, RoleInfoBean roleInfoBean, int type) {
        String eventType = "";
        if (type == 0) {//创角
            eventType = "createrole";
        } else if (type == 2) {//角色进入
            eventType = "entergame";
        } else if (type == 1) {//角色升级
            eventType = "levelup";
        }
        // Neither outcome reaches the caller of submit; both go only to the log, to statistics
        // and, for a rejected reply, to exception reporting.
        submitRoleInfo(context, roleInfoBean, eventType, new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                // Only state 0 counts as accepted. Other states are logged, sent as an
                // "entergame_failed" event for all three event types, and reported under code 127.
                if (response.getState() == 0) {
                    SqLogUtil.d("上报玩家信息成功");
                } else {
                    SqLogUtil.d("平台事件上报异常（创角进服升级）:" + response.getMessage());
                    SdkStatisticHelper.sendEvent(true, "entergame_failed", response.getMessage());

                    BuglessAction.reportCatchException(new Exception(BuglessAction.getMsg(BuglessAction.ENTER_REPORT)), response.getMessage(), BuglessAction.ENTER_REPORT);
                }
            }

            @Override
            public void onRequestError(String error) {
                SqLogUtil.d("上报玩家信息失败:" + error);
                // Unlike a rejected reply, a request error is not sent to BuglessAction.
                SdkStatisticHelper.sendEvent(true, "entergame_request_error", error);
            }
        });
    }

    /**
     * 玩家创角、进服、升级事件上报
     */
    public static void submitRoleInfo(Context context, RoleInfoBean roleInfoBean, String type, HttpCallBack<Response> callBack) {
        SqLogUtil.i("submit role info");
        SqSdkCommonDataRam.getInstance().getUserInfo();
        // All three event types use the UrlSqPlatform.ENTER endpoint and differ only by
        // event_type.
        final BaseRequestBean<Response> requestBean = SqRequestBean.jsonBuilder()
                .addParam("event_type", type)
                .addParam("dsid", roleInfoBean.getServerId())
                .addParam("dsname", roleInfoBean.getServerName())
                .addParam("drid", roleInfoBean.getRoleId())
                .addParam("drname", roleInfoBean.getRoleName())
                .addParam("drlevel", roleInfoBean.getRoleLevel())
                .addParam("drctime", roleInfoBean.getRoleCreateTime())
                .setUrl(UrlSqPlatform.ENTER)
                .build();
        requestBean.post(UrlSqPlatform.ENTER, callBack);
    }
}
