/*
 * Channel implementation with the same flow as OnestoreChannel. Its behavior differs only in
 * getPayWay, which asks SqPayHelper for getPayWay() instead of the Onestore pay way. init wires
 * PlatformInitManager and a login listener that forwards every result and initializes the pay way
 * on login states 1 and 3. pay runs pay-way init and then the purchase, and reports state 2 with
 * code 0 or 1. submitPlayerInfo maps player-info types to statistics events. The lifecycle and
 * activity-result hooks forward events to the pay way and the login manager.
 */
package com.privoza.official;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.data.bean.OrderBean;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.data.disk.DevManager;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.helper.SdkStatisticHelper;
import com.cyrelia.common.pay_api.BasePayWay;
import com.cyrelia.function.channel.IChannel;
import com.cyrelia.function.statistics.user.PlayInfoSubmitter;
import com.cyrelia.media.statistics.appsflyer.AppsFlyerHelper;
import com.cyrelia.media.statistics.event.reporter.EventReporter;
import com.cyrelia.pay.SqPayHelper;
import com.privoza.login.SqLoginManager;
import com.privoza.official.function.init.business.PlatformInitManager;

public class SeaChannel implements IChannel {
    /**
     * Assigned in init and cast to Activity when the pay way is initialized, so init must receive
     * an Activity.
     */
    private Context mContext;
    private SqLoginManager mSqLoginManager;
    private SqResultListener mListener4Sdk;
    private BasePayWay mPayWay;
    /**
     * Set to true by a login callback with state 1 or 3 and code 0 and never cleared here. It is
     * sent with every game event.
     */
    private boolean isLogin;
    private SpUtils mSpUtils = SpUtils.getInstance();
    private boolean isFirstLogin = false;

    @Override
    public void afterCheckPermission(Context context) {
        // Uses the statically held application rather than the passed context. That field is
        // filled at the end of SeaOfficialApplication.onCreate.
        AppsFlyerHelper.getInstance().setCustomerIdAndTrack(DevManager.getDev(), SeaOfficialApplication.sInstance);
    }

    @Override
    public void init(Context context, SqResultListener listener) {
        SqSdkCommonDataRam.getInstance().getGaidInfo().refreshGaid();
        mContext = context;
        mListener4Sdk = listener;
        new PlatformInitManager().init(mContext, mListener4Sdk);
        mSqLoginManager = SqLoginManager.getInstance(mContext);
        // SqLoginManager comes from getInstance, and this call installs the listener that receives
        // its login results.
        mSqLoginManager.setSqResultListener(new SqResultListener() {
            @Override
            public void onResult(int state, int code, Bundle params) {
                // Forwarding comes first, so the SDK sees every result, including states other
                // than 1 and 3.
                mListener4Sdk.onResult(state, code, params);
                //登录状态回调
                switch (state) {
                    case 1:
                    case 3: {
                        // isLogin changes only on code 0, while the pay-way init below runs for
                        // any code in these two states.
                        if (code == 0) {
                            isLogin = true;
                        }
                        tryCompleteOrder();
                        break;
                    }
                }
            }
        });
    }

    /**
     * 首次打开游戏时记录时间并返回 true
     */
    private boolean isFirstInstall() {
        // A stored value of 0 means no first-open time has been saved. The first call saves the
        // current time and returns true, and every later call sees the saved time and returns
        // false.
        Long isFirstOpen = mSpUtils.getLong("sq_prefs_sea", "FIRST_OPEN", 0L);
        //当前首次打开游戏
        if (isFirstOpen == 0) {
            mSpUtils.putLong("sq_prefs_sea", "FIRST_OPEN", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    private void tryCompleteOrder() {
        // Initializes the shared pay way after a login callback. Neither outcome is acted on here.
        getPayWay().init((Activity) mContext, new BasePayWay.InitListener() {
            @Override
            public void initSuccess() {

            }

            @Override
            public void initFail(String error) {
            }
        });
    }


    @Override
    public void login() {
        //S登录
        SqLogUtil.i("invoke s login");
        // Calls made before init find mSqLoginManager null and do nothing. The same guard appears
        // in refreshToken, changeAccount and manageAccount.
        if (mSqLoginManager != null) {
            mSqLoginManager.login();
        }
    }


    public void refreshToken() {
        //S登录
        SqLogUtil.i("invoke s refreshToken");
        if (mSqLoginManager != null) {
            mSqLoginManager.refreshTokenLogin();
        }
    }


    @Override
    public void changeAccount() {
        if (mSqLoginManager != null) {
            mSqLoginManager.changeAccount();
        }
    }

    @Override
    public void manageAccount() {
        if (mSqLoginManager != null) {
            mSqLoginManager.manageAccount();
        }
    }

    @Override
    public void queryInventoryAndDeliver() {

    }

    @Override
    public void pay(final SqPayBean sqPayBean, OrderBean orderBean, final Bundle params) {
        // Sent before pay-way init, so the event is logged even when init then fails.
        SdkStatisticHelper.sendEvent(true, "order_init_p");
        // pay re-runs init each time and starts the purchase only inside initSuccess.
        getPayWay().init((Activity) mContext, new BasePayWay.InitListener() {
            @Override
            public void initSuccess() {
                SqLogUtil.d("支付初始化成功");
                getPayWay().pay(sqPayBean, orderBean, new BasePayWay.PayListener() {
                    @Override
                    public void paySuccess(String message) {
                        //关键上报
                        SqLogUtil.e("sq 渠道支付成功");
                        // The paid amount is reported before the SDK listener hears of success.
                        EventReporter.getInstance().getPayReporter().reportPayEvent(sqPayBean.getMoney());
                        mListener4Sdk.onResult(2, 0, params);
                    }

                    @Override
                    public void payFail(String error) {
                        SqLogUtil.e("sq 渠道支付失败");
                        mListener4Sdk.onResult(2, 1, params);
                    }
                });
            }

            @Override
            public void initFail(String error) {
                // An init failure returns state 2 with code 1, the same signal as a failed
                // purchase.
                mListener4Sdk.onResult(2, 1, params);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyed() {
        // getPayWay creates the pay way on demand, so this destroys an object even if no payment
        // ever ran.
        getPayWay().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the pay way, and to the login manager only once init has
        // run.
        getPayWay().onActivityResult(requestCode, resultCode, data);
        if (mSqLoginManager != null) {
            mSqLoginManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void submitPlayerInfo(RoleInfoBean roleInfo, int playerInfoType) {
        if (mSpUtils != null && roleInfo != null) {
            // The VIP level is saved as a string whenever roleInfo is non-null, before the type is
            // checked.
            mSpUtils.putString("sq_prefs_sea", "dviplevel", String.valueOf(roleInfo.getVipLevel()));
        }

        // Type 0 is role creation, 2 is entering the game and 1 is level-up. Any other type is
        // only passed to PlayInfoSubmitter.
        if (playerInfoType == 0) {
            // Events carry the login flag as it stands now, so role creation before a successful
            // login is sent with false.
            SdkStatisticHelper.sendGameEvent(isLogin, "create_role", roleInfo, "IPlayerInfoType.CREATE");
            //关键上报
            EventReporter.getInstance().getRoleEventReporter().reportCreateRole();

        } else if (playerInfoType == 2) {
            SdkStatisticHelper.sendGameEvent(isLogin, "entergame", roleInfo, "IPlayerInfoType.SUBMIT");
        } else if (playerInfoType == 1) {
            SdkStatisticHelper.sendGameEvent(isLogin, "levelup", roleInfo, "IPlayerInfoType.UPGRADE");
            //关键上报
            EventReporter.getInstance().getRoleLevelReporter().levelUp(roleInfo.getRoleLevel());
        }
        // Reached for every type, including those that matched no branch above.
        PlayInfoSubmitter.submit(mContext, roleInfo, playerInfoType);
    }

    private BasePayWay getPayWay() {
        // Created on first access from SqPayHelper.getPayWay(), then shared by login handling,
        // pay, destroy and activity results.
        if (mPayWay == null) {
            mPayWay = new SqPayHelper().getPayWay();
        }
        return mPayWay;
    }
}
