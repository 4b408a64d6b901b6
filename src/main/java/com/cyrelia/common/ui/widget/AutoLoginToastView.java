/*
 * A RelativeLayout that inflates a named layout, fills its tv_msg TextView with text pieces joined
 * into one string, and styles each piece by its index. Builder collects the pieces and a map from
 * piece index to style, and build passes them, with the color flag, rule verb and layout name, to
 * the seven-argument constructor. The inflated content is placed by the RelativeLayout rule in
 * verb, and the first touch removes the inflated view's children, leaving an empty container.
 */
package com.cyrelia.common.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sq.sdk.tool.util.SqResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoLoginToastView extends RelativeLayout{
    /**
     * Set to true by the touch listener once the inflated content has been cleared.
     */
    private boolean isToastViewFinished = false;

    public AutoLoginToastView(Context context) {
        super(context);
        // Only this constructor makes the view clickable; the others keep the default.
        setClickable(true);
    }

    public AutoLoginToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLoginToastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoLoginToastView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * layout must name a layout that has a view with id tv_msg, and textList and spannable must be
     * non-null; Builder always supplies non-null ones.
     */
    public AutoLoginToastView(Context context, int backgroundColor, List<String> textList, Map<Integer, CharacterStyle> spannable,int gravity,int verb,String layout) {
        super(context);
        isToastViewFinished = false;
        ViewGroup addedView;
        addedView = (ViewGroup) LayoutInflater.from(context).inflate(SqResUtil.getLayoutId(layout, context),null,false);
        TextView autoLoginToastTv = addedView.findViewById(SqResUtil.getId("tv_msg", context));

        // Any nonzero value turns on the fixed fullscreen toast drawable; the color value itself
        // is not applied.
        if(backgroundColor!= 0){
            addedView.setBackground(context.getResources().getDrawable(SqResUtil.getDrawableId("sy37_toast_fullscreen_bg")));
        }

        StringBuilder msg = new StringBuilder();
        for (String text: textList) {
            msg.append(text);
        }
        SpannableString spannableString = new SpannableString(msg.toString());
        int start = 0;
        int end ;
        // Each piece spans from the running start to start plus its length; pieces "Hi " and "Bob"
        // with a style at index 1 give a span over 3..6.
        for (int i = 0; i< textList.size(); i++) {
            end = start + textList.get(i).length();
            if(spannable.get(i)!=null){
                spannableString.setSpan(spannable.get(i),start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            start= end;
        }

        autoLoginToastTv.setText(spannableString);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // verb is a RelativeLayout rule constant applied to the content's params; Builder passes
        // its value unchanged.
        params.addRule(verb);

        this.addView(addedView,params);

        // The first touch clears the inflated view's children, and returning false leaves the
        // touch unconsumed.
        addedView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(addedView != null){
                    isToastViewFinished = true;
                    addedView.removeAllViews();
                }
                return false;
            }
        });
    }

    public static class Builder{
        //上下文
        private Context mContext;

        private int mBackgroundColor;
        private List<String> mTextList;
        /**
         * Keys are indexes into mTextList, matched to pieces in the constructor's span loop.
         */
        private Map<Integer, CharacterStyle> mSpannable;
        private int mGravity = Gravity.CENTER;
        private int mVerb;
        private String mLayout;


        /**
         * @param context
         *            传入的上下文：Service、Activity或外部上下文
         */
        public Builder(Context context ) {
            this.mContext = context;
            mTextList = new ArrayList<>();
            mSpannable = new HashMap<>();
        }

        public String getLayout() {
            return mLayout;
        }

        public Builder setLayout(String layout) {
            mLayout = layout;
            return this;
        }

        public int getVerb() {
            return mVerb;
        }

        public Builder setVerb(int verb) {
            mVerb = verb;
            return this;
        }

        /**
         * 设置视图的背景色
         * @param color 色值，为0时不设置背景
         */
        public Builder setBackgroundColor(int color) {
            mBackgroundColor = color;
            return this;
        }

        /**
         *  去掉背景
         * */
        public Builder removeBackgroundColor() {
            mBackgroundColor = 0;
            return this;
        }

        public Builder addText(String msg) {
            // Replaces all earlier pieces but leaves mSpannable unchanged, so a style stored under
            // index 0 would now apply to this text.
            mTextList.clear();
            mTextList.add(msg);
            return this;
        }

        /**
         * 添加一段需要改变样式的文本
         * @param msg 需要改变样式的文本
         * @param spannable 需要修改的文本样式
         */
        public Builder addText(String msg, CharacterStyle spannable) {
            mTextList.add(msg);
            // The key is the index of the piece just appended, for example 2 after two earlier
            // pieces.
            mSpannable.put( mTextList.size()-1,spannable);
            return this;
        }

        /**
         * 设置展示位置,默认是居中显示
         */
        public Builder setGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public AutoLoginToastView build() {
            // Passes this builder's list and map objects to the constructor.
            return new AutoLoginToastView(mContext, mBackgroundColor, mTextList, mSpannable,mGravity,mVerb,mLayout);
        }
    }
}
