/*
 * Builds message popups from text pieces with optional per-piece styles and shows them in one of
 * two ways. show() wraps the view in a system Toast, while show(duration, realShow) adds the view
 * directly to the current activity's window and removes it after a delay or on touch. The static
 * show helpers wrap Builder for a single message. In the second path, the window manager, the
 * added view and the finished flag are shared by the add step, the touch listener and the delayed
 * removal task.
 */
package com.cyrelia.common.ui.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToastView {

    /**
     * 快速显示一个toast
     * */
    public static void show(String msgStr) {
        // The color read from resources is stored on the builder, but show() sets the
        // sy37_toast_bg drawable as the background instead.
        new Builder(SqThreadHelper.getContext())
                .setBackgroundColor(SqThreadHelper.getContext().getResources().getColor(SqResUtil.getColorId("sy37_common_toast_bg_color")))
                .addText(msgStr)
                .setGravity(Gravity.CENTER)
                .show();
    }

    /**
     * 快速显示一个定时toast
     * */
    public static void show(Context context,String msgStr,int duration,boolean realShow) {
        // No background color is set here; duration and realShow go straight to the windowed show
        // path.
        new Builder(context)
                .addText(msgStr)
                .setGravity(Gravity.CENTER)
                .show(duration,realShow);
    }

    public static class Builder{

        private Context mContext;
        private int mBackgroundColor;
        private List<String> mTextList;
        private Map<Integer, CharacterStyle> mSpannable;
        private int mGravity ;
        private ViewGroup mAddedView;
        private WindowManager mWindowManager;
        /**
         * Set by the touch listeners; show(duration, realShow) checks it once before scheduling
         * the delayed removal.
         */
        private boolean isToastViewFinished = false;

        public Builder(Context context) {
            this.mGravity = Gravity.CENTER;
            this.mContext = context;
            mTextList = new ArrayList<>();
            mSpannable = new HashMap<>();
            try {
                // Takes the current activity's window manager; if a ClassCastException is caught,
                // the field stays null.
                mWindowManager = SQContextWrapper.getActivity().getWindowManager();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }

        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        public Builder addText(String msg) {
            mTextList.add(msg);
            return this;
        }

        public Builder addText(String msg, CharacterStyle spannable) {
            mTextList.add(msg);
            mSpannable.put( mTextList.size()-1,spannable);
            return this;
        }

        /**
         * 设置Toast展示位置
         * @param gravity 展示位置
         */
        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public void show() {
            // An empty piece list logs and returns, so nothing is shown.
            if (mTextList.size() == 0) {
                SqLogUtil.e("toast msg is empty!");
                return;
            }
            // The toast is created with empty text because its view is replaced with the custom
            // layout below.
            final Toast toast = Toast.makeText(mContext,"", Toast.LENGTH_SHORT);

            final ViewGroup toastView = (ViewGroup) LayoutInflater.from(mContext).inflate(SqResUtil.getLayoutId("sy37_s_toast_layout", mContext), null, false);
            TextView toastTv = toastView.findViewById(SqResUtil.getId("tv_msg", mContext));
            Drawable drawable = mContext.getResources().getDrawable(SqResUtil.getDrawableId("sy37_toast_bg"));
            toastView.setBackground(drawable);

            StringBuilder msg = new StringBuilder();
            for (String text: mTextList) {
                msg.append(text);
            }
            SpannableString spannableString = new SpannableString(msg.toString());
            int start = 0;
            int end ;
            // Spans are computed the same way as in AutoLoginToastView: each piece covers start to
            // start plus its length in the joined text.
            for (int i = 0; i< mTextList.size(); i++) {
                end = start + mTextList.get(i).length();
                if(mSpannable.get(i)!=null){
                    spannableString.setSpan(mSpannable.get(i),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start= end;
            }

            toastTv.setText(spannableString);

            toast.setView(toastView);
            toast.setGravity(mGravity, 0, 0);
            toast.show();

            toastView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(mWindowManager != null){
                        isToastViewFinished = true;
                        mWindowManager.removeView(toastView);
                    }

                    // Returning false leaves the touch unconsumed.
                    return false;
                }
            });

        }

        public void show(int duration,boolean realShow) {
            if (mTextList.size() == 0) {
                SqLogUtil.e("toast msg is empty!");
                return;
            }

            mAddedView = (ViewGroup) LayoutInflater.from(mContext).inflate(SqResUtil.getLayoutId("sy37_s_toast_layout", mContext), null, false);
            TextView toastTv = mAddedView.findViewById(SqResUtil.getId("tv_msg", mContext));
            Drawable drawable = mContext.getResources().getDrawable(SqResUtil.getDrawableId("sy37_toast_bg"));
            mAddedView.setBackground(drawable);

            StringBuilder msg = new StringBuilder();
            for (String text: mTextList) {
                msg.append(text);
            }
            SpannableString spannableString = new SpannableString(msg.toString());
            int start = 0;
            int end ;
            for (int i = 0; i< mTextList.size(); i++) {
                end = start + mTextList.get(i).length();
                if(mSpannable.get(i)!=null){
                    spannableString.setSpan(mSpannable.get(i),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start= end;
            }

            toastTv.setText(spannableString);

            // Zero flags leave the window focusable and touchable, so it receives touches, and the
            // format lets the rounded background show through.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    0, 0,
                    PixelFormat.TRANSPARENT);
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.gravity = Gravity.CENTER;
            // This replaces the manager taken in the constructor, so removal uses the same window
            // the view was added to. A ClassCastException keeps the constructor's manager.
            try {
                mWindowManager = SQContextWrapper.getActivity().getWindowManager();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            // With no window manager, nothing is added; the later isShown checks then stay false,
            // so neither removal path runs.
            if (mWindowManager != null) {
                mWindowManager.addView(mAddedView, params);
            } else {
                SqLogUtil.e("测试，mWindowManager为空，无法toast");
            }

            mAddedView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN removes the view, and returning true consumes every touch
                    // on it.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (mWindowManager != null && mAddedView != null) {
                            // The isShown check prevents a second removal when the delayed task or
                            // an earlier touch has already detached the view.
                            if (mAddedView.isShown()) {
                                mWindowManager.removeView(mAddedView);
                                isToastViewFinished = true;
                            }
                        }
                    }
                    return true;
                }
            });

            // When realShow is false, no timer is set and the view stays until it is touched.
            if(realShow && !isToastViewFinished){
                SqThreadHelper.postUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mWindowManager != null && mAddedView != null) {
                            // If a touch already removed the view, isShown is false and this
                            // delayed task does nothing.
                            if(mAddedView.isShown()){
                                mWindowManager.removeView(mAddedView);
                            }

                        }
                    }
                }, duration);
            }

        }
    }
}
