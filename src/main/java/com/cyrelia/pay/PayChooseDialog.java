/*
 * Shows a full-screen choice of payment methods and reports the pick through a ChooseCallBack.
 * show sets the static mType before it builds the dialog, and onCreate reads that value to hide
 * the Google Play button for the ONE store channel or the ONE store button for the Google channel.
 * The layout follows the screen orientation. Every button and the close view are looked up by
 * resource name, so both layouts must define those ids.
 */
package com.cyrelia.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sq.sdk.tool.util.SqDeviceUtil;
import com.sq.sdk.tool.util.SqResUtil;
import com.cyrelia.common.ui.dialog.FullTranslucentDialog;

public class PayChooseDialog extends FullTranslucentDialog {

    /**
     * These codes are sent to onChoose; the channel codes below decide which buttons are shown.
     */
    public static final Integer REGION_TW = 1;
    public static final Integer REGION_HW = 2;
    public static final Integer GOOGLE_PAY = 3;
    public static final Integer ONESTORE_PAY = 4;
    /**
     * Because the field is static, it keeps the value from the latest show call, and a dialog
     * built without show sees that value or the default.
     */
    public static int mType = REGION_TW;
    public static final Integer ONESTORE_CHANNEL = 0;
    /**
     * Shares the value 1 with REGION_TW but is compared only with mType, while REGION_TW goes to
     * onChoose.
     */
    public static final Integer GOOGLE_CHANNEL = REGION_TW;
    private ChooseCallBack mCallback;
    private PayItemView mTwBtn;
    private PayItemView mHwBtn;
    private PayItemView mGpBtn;
    private PayItemView mOneStoreBtn;
    private Context mContext;

    public PayChooseDialog(Context context) {
        super(context);
        mContext = context;
    }

    public static void show(int payType,Context context, ChooseCallBack callback) {
        mType = payType;
        PayChooseDialog dialog = new PayChooseDialog(context);
        dialog.setCallBack(callback);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!SqDeviceUtil.isScreenOrientationPortrait(getContext())){
            setContentView(LayoutInflater.from(getContext()).inflate(SqResUtil.getLayoutId("sy37_mycard_choose_dialog_horizontal",mContext), null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else {
            setContentView(LayoutInflater.from(getContext()).inflate(SqResUtil.getLayoutId("sy37_mycard_choose_dialog_port",mContext), null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mTwBtn = findViewById(SqResUtil.getId("choose_tw",mContext));
        mHwBtn = findViewById(SqResUtil.getId("choose_hw",mContext));
        mGpBtn = findViewById(SqResUtil.getId("choose_gp",mContext));
        mOneStoreBtn = findViewById(SqResUtil.getId("choose_onestore",mContext));

        // Any other type leaves all four buttons visible. The Integer constants are unboxed, so ==
        // compares their values.
        if(mType == ONESTORE_CHANNEL){
            mGpBtn.setVisibility(View.GONE);
        }else if(mType == GOOGLE_CHANNEL){
            mOneStoreBtn.setVisibility(View.GONE);
        }

        mTwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the option buttons do nothing, not even dismiss; the close
                // view below dismisses in either case.
                if (mCallback != null) {
                    mCallback.onChoose(REGION_TW);
                    dismiss();
                }
            }
        });
        mHwBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onChoose(REGION_HW);
                    dismiss();
                }
            }
        });
        mGpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onChoose(GOOGLE_PAY);
                    dismiss();
                }
            }
        });

        mOneStoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onChoose(ONESTORE_PAY);
                    dismiss();
                }
            }
        });

        findViewById(SqResUtil.getId("sy37_pay_close",mContext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * Back counts as a cancel, and then the parent class closes the dialog.
     */
    @Override
    public void onBackPressed() {
        if (mCallback != null) {
            mCallback.onCancel();
        }
        super.onBackPressed();
    }

    /**
     * Must be set before the user picks an option; show sets it right after construction.
     */
    public void setCallBack(ChooseCallBack cb) {
        this.mCallback = cb;
    }


    public interface ChooseCallBack {
        void onChoose(Integer type);
        void onCancel();
    }

}
