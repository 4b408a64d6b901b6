/*
 * Shows an update prompt whose buttons and back key depend on the update type: type 2 is optional
 * and can be dismissed with a callback, while any other value is mandatory and ends the process or
 * asks to exit the game. Callers go through the static show, which fills type, description and url
 * before dialog.show() runs onCreate, where those fields are read. onCreate inflates and binds the
 * layout, sets texts for the type, and checks the top task's package to choose between the Google
 * Play helper and OnestoreMarketUtils. onClick and onKeyDown share mUpdateType and the static
 * callback, and onStart sizes the window once.
 */
package com.cyrelia.common.ui.dialog;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sq.sdk.tool.util.AppUtils;
import com.sq.sdk.tool.util.GoogleMarketUtils;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;
import com.cyrelia.common.util.OnestoreMarketUtils;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private String mTitle;
    private String mDesc;
    private String mUrl;
    @BindView("page_update_iv_close")
    ImageView mCloseBtn;
    @BindView("page_update_cancel")
    TextView mCancelBtn;
    @BindView("page_update_btn")
    TextView mSureBtn;
    @BindView("page_update_title")
    TextView mTitleView;
    @BindView("page_update_desc")
    TextView mDescView;//描述
    private SpUtils mSpUtils = SpUtils.getInstance();
    /**
     * Static, so each call to show replaces the callback used by every UpdateDialog, including
     * ones already open.
     */
    public static NonMandatoryUpdateCancellation updateCancellation;
    /**
     * 2 means optional; 0 (the default when show was not used) or any other value is handled as
     * mandatory.
     */
    private int mUpdateType;
    /**
     * Stays true unless onCreate finds the top task package equal to the one checked string;
     * onClick uses it to pick the store helper.
     */
    private boolean isGooglePkg = true;
    /**
     * Non-null after the first successful onStart, which makes later onStart calls skip resizing.
     */
    WindowManager.LayoutParams params;

    public UpdateDialog(@NonNull Context context) {
        // Uses the style resource named "Dialog", resolved by name at run time.
        this(context,SqResUtil.getStyleId("Dialog",context));
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(SqResUtil.getLayoutId("sy37_update_dialog_global",getContext()), null);
        // Fills the five @BindView fields; it must come before the text setup below, which
        // dereferences them.
        SqInject.bindView(this,view);
        // Mandatory updates hide the cancel text, leaving only the close icon and confirm button,
        // and both of those handle the mandatory case.
        if(mUpdateType == 2){
            mTitleView.setText(SqResUtil.getStringByName("str_new_version_found"));
            mCancelBtn.setText(SqResUtil.getStringByName("str_update_ignore"));
            mSureBtn.setText(SqResUtil.getStringByName("str_update"));
        }else{
            mTitleView.setText(SqResUtil.getStringByName("str_mandatory_update_announcement"));
            mCancelBtn.setVisibility(View.GONE);
            mSureBtn.setText(SqResUtil.getStringByName("str_sy37_update_sure"));
        }
        mDescView.setText(mDesc);
        // Lets a long description scroll inside its own TextView.
        mDescView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mCloseBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
        // With cancelable off, outside touches do not dismiss the dialog; the back key is handled
        // by onKeyDown.
        setCancelable(false);
        setContentView(view);

        // Reads the package of the top activity in the first running task; get(0) needs at least
        // one task in the returned list.
        String packageName = ((ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getPackageName();
        SqLogUtil.e("当前运行的应用是："+packageName);
        if(packageName != null && packageName.equals("com.krysczg.onestore")){
            isGooglePkg = false;
        }
    }


    /**
     * Fields must be set before dialog.show(), because show triggers onCreate on first display and
     * onCreate reads mUpdateType and mDesc.
     */
    public static void show(Context context,int type, String title, String desc, String url,NonMandatoryUpdateCancellation updateCancellation){
        UpdateDialog dialog = new UpdateDialog(context);
        dialog.mTitle = title;
        dialog.mUpdateType = type;
        dialog.mDesc = desc;
        dialog.mUrl = url;
        UpdateDialog.updateCancellation = updateCancellation;
        dialog.show();
    }

    public interface NonMandatoryUpdateCancellation{
        /**
         * 非强制更新关闭
         * */
        void onCancel();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved from resource names on each click and compared with the clicked view's
        // id.
        if(id == SqResUtil.getId("page_update_iv_close",getContext()) ){
            if(mUpdateType == 2){
                dismiss();
                if (updateCancellation != null) {
                    updateCancellation.onCancel();
                }
            }else{
                // In mandatory mode, closing the dialog ends the app process instead of
                // dismissing.
                AppUtils.killProcess();
            }
        }else if(id == SqResUtil.getId("page_update_cancel",getContext())){
            if(mUpdateType == 2){
                dismiss();
                if (updateCancellation != null) {
                    updateCancellation.onCancel();
                }
            }else{
                AppUtils.killProcess();
            }
        }else if(id == SqResUtil.getId("page_update_btn",getContext())){
            if(mSpUtils != null){
                // Writes 999 under UPDATE_NEEDED_TYPE and true under UPDATE_NEEDED, both in the
                // "sq_prefs_sea" preferences.
                mSpUtils.putInt("sq_prefs_sea", "UPDATE_NEEDED_TYPE", 999);
                mSpUtils.putBoolean("sq_prefs_sea", "UPDATE_NEEDED", true);//需要更新
            }
            // A non-empty url opens that listing; a null or empty url opens the current app's own
            // listing.
            if(!TextUtils.isEmpty(mUrl)){
                if(isGooglePkg)
                    GoogleMarketUtils.gotoMarket(getContext(),mUrl,true);
                else
                    OnestoreMarketUtils.gotoMarket(getContext(),mUrl,true);
            }else{
                if(isGooglePkg)
                    GoogleMarketUtils.goToMarketMyApp(getContext());
                else
                    OnestoreMarketUtils.goToMarketMyApp(getContext());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Calls super for its side effects, but the result is ignored; back always returns true
        // below.
        super.onKeyDown(keyCode, event);
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {

            if(mUpdateType == 2){
                dismiss();
                if (updateCancellation != null) {
                    updateCancellation.onCancel();
                }
            }else{
                SqLogUtil.e("提示退出游戏的警告");
                // In mandatory mode, back shows an ExitGameDialog with the exit message instead of
                // dismissing; the current activity from SQContextWrapper must be a
                // FragmentActivity or the cast fails.
                ExitGameDialog exitGameDialog = new ExitGameDialog();
                Bundle bundle = new Bundle();
                bundle.putString("msg", SqResUtil.getStringByName("str_sy37_exit_tip"));
                exitGameDialog.setArguments(bundle);
                // showAllowingStateLoss lets the fragment be committed even after the activity has
                // saved its state.
                exitGameDialog.showAllowingStateLoss(((FragmentActivity) SQContextWrapper.getActivity()).getSupportFragmentManager(), exitGameDialog.getClass().getSimpleName());
                exitGameDialog.setCancelable(false);//设置点击空白处不可以取消
            }
            return true;
        }
        // Keys other than back return false so they are not treated as handled.
        return false;
    }
    @Override
    public void onStart() {
        super.onStart();
        try{
            // Resizing runs only once per dialog, on the first onStart that gets this far.
            if(params != null)
                return;

            Window window = getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //获取屏幕宽高和密度
            DisplayMetrics dm = new DisplayMetrics();
            SQContextWrapper.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //修改dialog的外观属性
            params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // Size comes from the activity's display, for example 1080x1920 pixels gives a
            // 756x1536 window.
            params.width = (int) (dm.widthPixels * 0.7);
            params.height = (int) (dm.heightPixels * 0.8);
            window.setAttributes(params);
        }catch (NullPointerException e){
            e.printStackTrace();
        }


    }
}
