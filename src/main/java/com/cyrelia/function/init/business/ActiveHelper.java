/*
 * Activates the SDK against the gateway and tells an ActiveListener the outcome. active sends
 * statistics events and posts the activation request. For state 0, it applies the returned API
 * domain and hands the "game" config to the update check and, when that config is present, to the
 * maintenance check. Only the update check produces onActiveSuccess, either directly or after a
 * first-run agreement dialog is accepted. A non-zero state, a request error or a parse failure
 * produces onActiveFail. setActiveListener must be called before active, because every outcome
 * uses mActiveListener without a null check.
 */
package com.cyrelia.function.init.business;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.SqBindPopupConfigBean;
import com.cyrelia.common.data.bean.SqMaintainConfigBean;
import com.cyrelia.common.data.bean.SqStyleConfigBean;
import com.cyrelia.common.data.bean.SqUpdateConfigBean;
import com.cyrelia.common.exception.BuglessAction;
import com.cyrelia.common.exception.ExceptionHttpUtil;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.helper.StatisticsHttpUtil;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.net.base.HttpCallBack;
import com.cyrelia.common.net.sq.Response;
import com.cyrelia.common.ui.dialog.FirstLoginAgreementDialog;
import com.cyrelia.function.SqSdkHttpUtil;
import com.cyrelia.function.init.api.ActiveListener;
import com.cyrelia.function.init.api.SqActiveUpdateListener;

import org.json.JSONObject;

/**
 * 海外m层激活
 */
public class ActiveHelper {
    /**
     * Passed to the helpers, and cast to FragmentActivity to reach its fragment manager when the
     * agreement dialog is needed.
     */
    private Context mContext;
    ActiveListener mActiveListener;

    ActiveHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Assigned only in active and read by the update callbacks and checkBindPopupConfig, so those
     * work only after active has run.
     */
    private SpUtils mSpUtils;

    public void active() {
        // A null context returns before any event or request is sent, so the listener never hears
        // back.
        if (mContext == null) return;
        mSpUtils = SpUtils.getInstance();
        SdkStatisticHelper.sendEvent(false, "sdk_active", "SDK激活接口调用");
        SqLogUtil.i("【SDK 埋点】上报条件-->激活接口调用");
        StatisticsHttpUtil.queryAndSubmitSdkEvent(true);

        SqSdkHttpUtil.active(new HttpCallBack<Response>() {
            @Override
            public void onRequestSuccess(Response response) {
                SqLogUtil.i("海外激活：" + response.getData());
                // State 0 is the only success; any other state reports the server message and
                // fails activation.
                if (response.getState() == 0) {
                    SdkStatisticHelper.sendEvent(false, "m_active_succ", response.getData());
                    try {
                        // Anything thrown from here until the checks are called, such as a
                        // JSONException for malformed data, lands in the catch below and fails
                        // activation.
                        JSONObject json = new JSONObject(response.getData());

                        //激活接口请求成功，动态修改接口
                        String apiDomain = json.optString("api");
                        UrlSqPlatform.updateUrlWhenActive(apiDomain);
                        JSONObject gameConfigJson = json.optJSONObject("game");
                        if (gameConfigJson != null) {
                            // The update check runs first. The maintenance callbacks only log, so
                            // they never decide success or failure.
                            checkUpdate(gameConfigJson);
                            checkMaintain(gameConfigJson);
                        } else {
                            // Without a game config there is no update to offer, so the update
                            // check still runs and activation completes.
                            checkUpdate(new JSONObject());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SdkStatisticHelper.sendEvent(true, "m_active_exception", "Active Data analysis failed.");
                        ExceptionHttpUtil.sendExceptionEvent(false, "m_active_exception", "login", "Active Data analysis failed.");
                        BuglessAction.reportCatchException(e, "Active Data analysis failed.", BuglessAction.M_INIT);
                        mActiveListener.onActiveFail("Active Data analysis failed.");
                    }
                } else {
                    SdkStatisticHelper.sendEvent(true, "m_active_failed", response.getMessage());
                    ExceptionHttpUtil.sendExceptionEvent(false, "m_active_failed", "login", response.getMessage());
                    BuglessAction.reportCatchException(new Exception("m_active_failed"), response.getMessage(), BuglessAction.M_INIT);
                    // Errors are prefixed with the failure kind, so a server message "bad sign"
                    // reaches the listener as "m_active_failed_bad sign".
                    mActiveListener.onActiveFail("m_active_failed_" + response.getMessage());
                }
            }

            @Override
            public void onRequestError(String error) {
                SqLogUtil.i("新的激活失败: " + error);
                SdkStatisticHelper.sendEvent(true, "m_active_request_error", error);
                // Transport errors send only a statistics event, without the exception and bugless
                // reports, and fail with the m_active_request_error_ prefix.
                mActiveListener.onActiveFail("m_active_request_error_" + error);
            }
        });
    }

    /**
     * 检查更新
     */
    private void checkUpdate(JSONObject json) {
        // optJSONObject gives null when "upgrade_config" is absent or not an object, so parse may
        // receive null, as it does for the empty config passed from active.
        SqUpdateConfigBean updateConfigBean = SqUpdateConfigBean.parse(json.optJSONObject("upgrade_config"));
        new SqUpdateHelper(mContext).checkUpdate(updateConfigBean, new SqActiveUpdateListener() {
            @Override
            public void onUpdateNeedless(int from) {
                SqLogUtil.d("当前版本不需要更新");
                // Only a normal-type result is recorded; for other types, any stored
                // UPDATE_NEEDED_TYPE is left as it was.
                if (from == SqUpdateConfigBean.UPDATE_NORMAL) {
                    mSpUtils.putInt("sq_prefs_sea", "UPDATE_NEEDED_TYPE", SqUpdateConfigBean.UPDATE_NORMAL);
                }
                mSpUtils.putBoolean("sq_prefs_sea", "UPDATE_NEEDED", false);
                // FIRST_OPEN_GAME defaults to false, so the agreement dialog is shown until that
                // flag is stored as true.
                if (isAgreementAccepted()) {
                    mActiveListener.onActiveSuccess();
                } else {
                    FirstLoginAgreementDialog dialog = new FirstLoginAgreementDialog();
                    // The cast throws ClassCastException unless mContext is a FragmentActivity.
                    // showAllowingStateLoss permits showing the dialog even after the Activity
                    // state has been saved.
                    dialog.showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), dialog.getClass().getSimpleName());
                    dialog.setAcceptListener(new FirstLoginAgreementDialog.AgreementAcceptListener() {
                        @Override
                        public void onAccept() {
                            mActiveListener.onActiveSuccess();
                        }

                        // Rejecting sends no callback, so activation then neither succeeds nor
                        // fails.
                        @Override
                        public void onReject() {
                        }
                    });
                    // With setCancelable(false), back presses and outside touches do not dismiss
                    // the dialog.
                    dialog.setCancelable(false);
                }
            }

            @Override
            public void onUpdateNeeded(int i) {
                SqLogUtil.d("提示版本更新");
                // This path skips the agreement check. Because UPDATE_NEEDED has just been written
                // as true, success here normally depends on the stored type being UPDATE_NORMAL;
                // otherwise the listener gets no callback.
                mSpUtils.putBoolean("sq_prefs_sea", "UPDATE_NEEDED", true);
                if (mSpUtils.getInt("sq_prefs_sea", "UPDATE_NEEDED_TYPE") == SqUpdateConfigBean.UPDATE_NORMAL
                        || !mSpUtils.getBoolean("sq_prefs_sea", "UPDATE_NEEDED")) {
                    mActiveListener.onActiveSuccess();
                }
            }
        });
    }

    /**
     * 检查维护
     */
    private void checkMaintain(JSONObject json) {
        SqMaintainConfigBean sqMaintainConfigBean = SqMaintainConfigBean.parse(json.optJSONObject("maintain_config"));
        // SqMaintainHelper stores the maintenance flag and description, and the outcome is only
        // logged here.
        new SqMaintainHelper(mContext).checkMaintain(sqMaintainConfigBean, new SqActiveUpdateListener() {
            @Override
            public void onUpdateNeedless(int i) {
                SqLogUtil.e("非维护状态,正常激活");
            }

            @Override
            public void onUpdateNeeded(int i) {
                SqLogUtil.e("游戏维护中,回调激活成功");
            }
        });
    }


    /**
     * 检查UI配置信息
     */
    private void checkStyleConfig(JSONObject json) {
        SqStyleConfigBean styleConfigBean = SqStyleConfigBean.parse(json.optJSONObject("style_config"));
        SqLogUtil.e("checkStyleConfig，" + styleConfigBean.toString());
    }

    /**
     * 绑定弹窗信息配置
     */
    private void checkBindPopupConfig(JSONObject json) {
        SqBindPopupConfigBean configBean = SqBindPopupConfigBean.parse(json.optJSONObject("bind_popup_config"));
        // The counts go to shared preferences under force_count and guide_count. This needs
        // mSpUtils, which only active sets.
        mSpUtils.putInt("sq_prefs_sea", "force_count", configBean.mForceCount);
        mSpUtils.putInt("sq_prefs_sea", "guide_count", configBean.mGuideCount);
        SqLogUtil.e("checkBindPopupConfig，" + configBean.toString());
    }

    public ActiveHelper setActiveListener(ActiveListener activeListener) {
        this.mActiveListener = activeListener;
        return this;
    }

    private boolean isAgreementAccepted() {
        return mSpUtils.getBoolean("sq_prefs_sea", "FIRST_OPEN_GAME", false);
    }
}
