/*
 * Drives one game screen through the Platform SDK. onCreate initialises the SDK with this activity
 * as the result listener, and onResult reacts to init, login, payment and account-switch results,
 * starting login automatically once init reports 0. Public handlers taking a View build SqPayBean
 * or RoleInfoBean objects from fixed sample values and hand them to Platform for payments, role
 * reports and game-event reports. The uid field is the shared state: login and account-switch
 * callbacks set it, and pay signs each order with it through OrderSignUtils. Activity results and
 * permission results are passed on to the SDK, and the back key is intercepted here.
 */
package com.sq.seasdk.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.ui.SqToast;
import com.sq.sdk.tool.util.SqDeviceUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.SqResultListener;
import com.cyrelia.common.constants.BundleConstants;
import com.cyrelia.common.data.bean.RoleInfoBean;
import com.cyrelia.common.data.bean.SqPayBean;
import com.cyrelia.common.net.UrlSqPlatform;
import com.cyrelia.common.ui.widget.ToastView;
import com.cyrelia.platform37.Platform;

public class MainActivity extends AppCompatActivity implements SqResultListener {

    /*申请的游戏key,此demo用于给第三方参照,正式使用请换成正式的appkey*/
    private String appKey = "YOUR_APP_KEY";

    private boolean isChangeAccount = false;
    private boolean isLogin = false;
    /**
     * Holds the user id from the latest login or account-switch callback. It starts as an empty
     * string, so an order signed before any login uses an empty uid.
     */
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps a focused EditText visible by shifting the window instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.browser_actions_context_menu_page);
        // Fullscreen is applied after the content view is set. SDK init runs last and reports back
        // through onResult with type 0, using this activity as the listener.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        /*初始化SDK*/
        Platform.getInstance().init(MainActivity.this, appKey, this);

    }

    /**
     * 通过回调处理请求后,sdk返回的相应结果,CP通过对resultCode判断处理自己的业务.
     *
     * @param resultType 回调类型: 0初始化, 1登录, 2支付, 3账号切换
     * @param resultCode 返回码 0表示成功
     * @param bundle     回调的Bundle,包括登陆后的用户信息等
     */
    @Override
    public void onResult(int resultType, int resultCode, Bundle bundle) {
        // Dispatches on resultType. Unknown types reach the empty default and are ignored. Cases 1
        // and 3 overwrite uid, which pay later uses for signing.
        switch (resultType) {
            case 0:
                // Login starts automatically only when init returns 0. A failed init only logs and
                // shows a toast, so no login follows.
                if (resultCode == 0) {
                    SqLogUtil.e("【MainActivity】初始化成功");
                    SqToast.show("【MainActivity】初始化成功");
                    /** 内部的初始化成功之后,可以直接发起登录调用*/
                    Platform.getInstance().login();
                } else {
                    SqLogUtil.e("【MainActivity】初始化失败");
                    SqToast.show("【MainActivity】初始化失败");

                }
                break;

            case 1:
                // The login branch does not look at resultCode. If the bundle is null, uid keeps
                // its previous value and the logged text reads null.
                String loginInfo;
                if (bundle != null) {
                    String loginType = bundle.getString(BundleConstants.KeyBundle.KEY_PLATFORM_LOGIN_TYPE);
                    uid = bundle.getString(BundleConstants.KeyBundle.KEY_PLATFORM_USER_ID);
                    loginInfo = "loginType = " + loginType + ", uid = " + uid;
                } else {
                    loginInfo = "null";
                }
                SqLogUtil.i("【MainActivity】登录成功: " + loginInfo);
                break;
            case 2:
                if (resultCode == 0) {
                    SqLogUtil.e("支付成功");
                    SqToast.show("支付成功");
                    SqLogUtil.e("扩展字段: " + bundle.getString("dext"));
                } else {
                    SqLogUtil.e("支付失败");
                    SqToast.show("支付失败");
                }
                break;
            //账号切换成功的回调
            case 3:
                // Unlike the login case, a null bundle here leaves the logged text empty rather
                // than showing null.
                String accountBundle = "";
                if (bundle != null) {
                    String loginType = bundle.getString(BundleConstants.KeyBundle.KEY_PLATFORM_LOGIN_TYPE);
                    uid = bundle.getString(BundleConstants.KeyBundle.KEY_PLATFORM_USER_ID);
                    accountBundle = "loginType = " + loginType + ", uid = " + uid;
                }
                SqLogUtil.i("【MainActivity】账号切换成功: " + accountBundle);
                break;
            default:
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the superclass has handled it, so the SDK sees every request code and
        // data intent this activity receives.
        Platform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void login(View view) {
        SqLogUtil.e("当前调用账号登录");
        Platform.getInstance().login();
    }

    public void changeAccount(View view) {
        SqLogUtil.e("切换账号");
        Platform.getInstance().changeAccount();
    }

    public void manageAccount(View view) {
        SqLogUtil.e("【2021年6月2日】新增账户管理");
        Platform.getInstance().manageAccount();
    }

    //游戏中内购功能
    public void pay(View view) {
        SqPayBean sqPayBean = new SqPayBean();
        // The order id is A followed by the current epoch milliseconds, so 5000123 ms gives
        // A5000123. The same value is reused as the extend field. The time field is in whole
        // seconds as a string, which here is 5000.
        String payId = "A" + System.currentTimeMillis();
        sqPayBean.setOrderId(payId)
                .setProductName("一堆金币")
                .setMoney(6f)
                .setCurrencyName("KRW")
                .setTime(System.currentTimeMillis() / 1000 + "")

                .setExtend(payId)
                .setProductDesc("一堆钱")
                .setProductId("com.tg.ysczgkr.60")

                .setRoleId(100000009)
                .setRoleName("路人甲")
                .setRadio(1)
                .setRoleLevel(1)

                .setServerId("S001")
                .setServerName("铁马金戈");

        // 使用SDK回调中返回的uid生成订单签名,以下generateOrderSign方法仅做参照
        String sign = OrderSignUtils.generateOrderSign(uid, sqPayBean);
        // The sign is computed only after every field is set, because OrderSignUtils reads those
        // fields from the bean. It must be attached before pay is called, and the payment outcome
        // returns through onResult as type 2.
        sqPayBean.setSign(sign);

        Platform.getInstance().pay(sqPayBean);
    }

    /**
     * 角色信息提交: 角色升级.
     */
    public void submitRoleInfoUpgrade(View view) {
        // Creation and level-up times are epoch seconds cast to int. This level-up report passes
        // type code 1.
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setServerId("test_00")
                .setServerName("测试机一号")
                .setPartyName("亚历山大工会")
                .setRoleId("001")
                .setRoleName("亚历山大大帝")
                .setRoleBalance("无限金币")
                .setRoleCreateTime((int) (System.currentTimeMillis() / 1000))
                .setRoleLevel(200)
                .setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000))
                .setVipLevel(120);
        Platform.getInstance().reportRoleInfo(roleInfoBean, 1);
    }

    /**
     * 角色信息提交: 创建角色.
     */
    public void submitRoleInfoTypeCreate(View view) {
        // Same field layout as the level-up report, but sent with type code 0 for role creation.
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setServerId("test_00")
                .setServerName("测试机一号")
                .setPartyName("亚历山大工会")
                .setRoleId("001")
                .setRoleName("亚历山大大帝")
                .setRoleBalance("无限金币")
                .setRoleCreateTime((int) (System.currentTimeMillis() / 1000)) //角色创建时间,单位为秒
                .setRoleLevel(59)
                .setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000))
                .setVipLevel(5);
        Platform.getInstance().reportRoleInfo(roleInfoBean, 0);
    }

    /**
     * 角色信息提交: 进入游戏.
     */
    public void submitRoleInfoTypeSubmit(View view) {
        // Sent with type code 2, which the doc comment above marks as entering the game.
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setServerId("test_00")
                .setServerName("测试机一号")
                .setPartyName("亚历山大工会")
                .setRoleId("001")
                .setRoleName("亚历山大大帝")
                .setRoleBalance("无限金币")
                .setRoleCreateTime((int) (System.currentTimeMillis() / 1000))
                .setRoleLevel(59)
                .setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000))
                .setVipLevel(5);
        Platform.getInstance().reportRoleInfo(roleInfoBean, 2);
    }

    /**
     * 游戏启动信息上报; 上传参数为: "game_open"
     */
    public void submitGameOpen(View view) {
        SqLogUtil.e("CP调用上报游戏启动示例");
        // Events without role data pass false with a null bean. The role-carrying events below
        // pass true together with a filled RoleInfoBean.
        Platform.getInstance().reportGameEvent(false, "game_open", null,"CP调用上报游戏启动");
    }

    /**
     * 游戏初始化上报; 上传参数为: "game_init"
     */
    public void submitGameInit(View view) {
        SqLogUtil.e("CP调用上报游戏初始化示例");
        Platform.getInstance().reportGameEvent(false, "game_init", null,"CP调用上报游戏初始化");
    }

    /**
     * 游戏初始化成功上报; 上传参数为: "game_init_succ"
     */
    public void submitGameInitSucc(View view) {
        SqLogUtil.e("CP调用上报游戏初始化成功示例");
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setServerId("test_02")
                .setServerName("测试机二号")
                .setPartyName("亚历山大工会")
                .setRoleId("002")
                .setRoleName("亚历山大大帝")
                .setRoleBalance("无限金币")
                .setRoleCreateTime((int) (System.currentTimeMillis() / 1000))
                .setRoleLevel(20)
                .setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000))
                .setVipLevel(20);
        Platform.getInstance().reportGameEvent(true, "game_init_succ", roleInfoBean,"CP调用上报游戏初始化成功");
    }

    /**
     * 新手教程完成上报; 上传参数为: "tutorial_completion"
     */
    public void submitGameTutorialCompletion(View view) {
        SqLogUtil.e("CP调用上报新手教程完成示例");
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setServerId("test_02")
                .setServerName("测试机二号")
                .setPartyName("亚历山大工会")
                .setRoleId("002")
                .setRoleName("亚历山大大帝")
                .setRoleBalance("无限金币")
                .setRoleCreateTime((int) (System.currentTimeMillis() / 1000))
                .setRoleLevel(20)
                .setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000))
                .setVipLevel(20);
        Platform.getInstance().reportGameEvent(true, "tutorial_completion", roleInfoBean,"CP调用上报新手教程完成");
    }
    /**
     * 角色登出上报; 上传参数为: "exitgame"
     */
    public void submitGameExit(View view) {
        SqLogUtil.e("CP调用上报角色登出成功示例");
        RoleInfoBean roleInfoBean = new RoleInfoBean();
        roleInfoBean.setServerId("test_02")
                .setServerName("测试机二号")
                .setPartyName("亚历山大工会")
                .setRoleId("002")
                .setRoleName("亚历山大大帝")
                .setRoleBalance("无限金币")
                .setRoleCreateTime((int) (System.currentTimeMillis() / 1000))
                .setRoleLevel(20)
                .setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000))
                .setVipLevel(20);
        Platform.getInstance().reportGameEvent(true, "exitgame", roleInfoBean,"CP调用上报角色登出成功");
    }
    /**
     * 调起客服页面,按当前屏幕方向选择竖版或横版的客服链接.
     */
    public void webClick(View view) {
        SqLogUtil.e("调起客服页面");
        // Orientation is read at click time, so rotating the device changes which link the next
        // click opens. Portrait uses CUSTOMER_SERVICE_V and any other orientation uses
        // CUSTOMER_SERVICE_V3.
        if(SqDeviceUtil.isScreenOrientationPortrait(SqThreadHelper.getContext())){
            SqLogUtil.e("当前为竖版，使用竖版的客服链接");
            Platform.getInstance().openActionWebView(UrlSqPlatform.CUSTOMER_SERVICE_V);
        }else{
            SqLogUtil.e("当前是横板，使用横板的客服链接");
            Platform.getInstance().openActionWebView(UrlSqPlatform.CUSTOMER_SERVICE_V3);
        }
    }

    /**
     * 游戏侧输入的想要打开的界面
     */
    public void actionWebClick(View view) {
        SqLogUtil.e("打开输入的网页");
        // Whatever text the field holds at click time is passed on as the url, including an empty
        // string.
        final String url = ((EditText) findViewById(R.id.forever)).getText().toString();
        Platform.getInstance().openActionWebView(url);
    }

    //模拟运行时崩溃
    public void crashTest(View view) {
        SqLogUtil.e("空指针异常");
        String obj = null;
        // obj is always null here, so this call throws an uncaught NullPointerException on the UI
        // thread.
        obj.length();
    }

    /**
     * 检查更新提示弹窗
     */
    public void update(View view) {
        SqLogUtil.e("更新弹窗");
        Platform.getInstance().update();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the superclass, so the SDK receives the outcome of permission requests
        // made through this activity.
        Platform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not finish the
        // activity. Every other key returns false without being passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            //此处提供方法供CP侧了解是否需要处理返回按钮点击时系统直接结束或最小化游戏
            ToastView.show("游戏界面的返回键监听，需要研发处理");
            return true;
        }
        return false;
    }
}
