/*
 * Shows a maintenance notice with a title, a scrollable description and a close button. The static
 * show method builds the dialog, stores the texts and shows it. onCreate then inflates the layout
 * through the activity held by SQContextWrapper, binds and re-finds the three views, fills them
 * and makes the dialog non-cancelable. onStart sizes the window once to a share of the screen, and
 * both the close button and the back key dismiss the dialog.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqResUtil;
import com.sqinject.annotation.BindView;
import com.sqinject.core.SqInject;

/**
 * 维护说明弹窗
 *
 */
public class MaintainDialog extends Dialog implements View.OnClickListener {


    private SpUtils mSpUtils = SpUtils.getInstance();

    /**
     * 关闭按钮
     */
    @BindView("page_maintain_iv_close")
    ImageView mCloseBtn;

    /**
     * 维护提示标题
     */
    @BindView("page_maintain_title")
    TextView mTitleView;

    /**
     * 维护提示内容
     */
    @BindView("page_maintain_desc")
    TextView mDescView;

    WindowManager.LayoutParams params;
    private String mTitle;
    private String mDesc;
    private String mUrl;


    public MaintainDialog(@NonNull Context context) {
        this(context, SqResUtil.getStyleId("Dialog",context));
    }

    public MaintainDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflation and every id lookup use SQContextWrapper.getActivity(), not the context passed
        // to the constructor, so that activity must be available when the dialog is created.
        View view = LayoutInflater.from(SQContextWrapper.getActivity()).inflate(SqResUtil.getLayoutId("sy37_maintain_dialog_global", SQContextWrapper.getActivity()), null);
        SqInject.bindView(this, MaintainDialog.class, view);
        mTitleView = view.findViewById(SqResUtil.getId("page_maintain_title", SQContextWrapper.getActivity()));
        mDescView = view.findViewById(SqResUtil.getId("page_maintain_desc", SQContextWrapper.getActivity()));
        mCloseBtn = view.findViewById(SqResUtil.getId("page_maintain_iv_close", SQContextWrapper.getActivity()));
        // Title and description are read only here, so they must be assigned before the first
        // show, as the static show method does.
        mTitleView.setText(mTitle);
        mDescView.setText(mDesc);
        // ScrollingMovementMethod lets a long description scroll inside the text view instead of
        // being cut off.
        mDescView.setMovementMethod(ScrollingMovementMethod.getInstance());
        //给图标设置监听x事件
        mCloseBtn.setOnClickListener(this);
        setCancelable(false);
        setContentView(view);
    }

    public static void show(Context context, String title, String desc, String url) {
        MaintainDialog dialog = new MaintainDialog(context);
        dialog.mTitle = title;
        dialog.mDesc = desc;
        dialog.mUrl = url;
        dialog.show();
    }

    @Override
    public void onClick(View view) {

        // Only the close button's id triggers dismissal; any other view sent to this listener is
        // ignored.
        if (view.getId() == (SqResUtil.getId("page_maintain_iv_close", SQContextWrapper.getActivity()))) {
            dismiss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Default key handling runs first and its result is discarded. The back key then always
        // dismisses and is reported as handled, despite setCancelable(false); other keys return
        // false.
        super.onKeyDown(keyCode, event);
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            //在此处修改尺寸
            if (params != null) {
                return;
            }
            Window dialogWindow = getWindow();
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            DisplayMetrics metrics = new DisplayMetrics();
            SQContextWrapper.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            params = dialogWindow.getAttributes();
            params.gravity = Gravity.CENTER;

            // Example: a 1080 x 2340 screen gives a width of (int)(1080 * 0.7) = 756 and a height
            // of (int)(2340 * 0.8) = 1872; the cast truncates any fraction.
            params.width = (int) (metrics.widthPixels * 0.7); // 宽度为屏幕的70%
            params.height = (int) (metrics.heightPixels * 0.80); // 高度为屏幕的80%

           dialogWindow.setAttributes(params);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static NonMandatoryUpdateCancellation updateCancellation;



    public interface NonMandatoryUpdateCancellation {
        void onCancel();
    }
}
