/*
 * Input wrapper whose background follows View state: activated when the field has text, selected
 * when it has focus.
 */
package com.privoza.login.ui.editTextWithHint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 输入框外层布局。获得焦点时为选中态，有输入内容时为激活态，背景按这两个状态显示。
 */
public class EditTextInputLayout extends RelativeLayout {

    public EditTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param hasText 输入框是否有内容
     * @param focused 输入框是否获得焦点
     */
    public void setLayoutState(boolean hasText, boolean focused) {
        // The two states are independent, so a focused empty field is selected but not activated.
        setActivated(hasText);
        setSelected(focused);
    }

    /**
     * 回到未输入的状态
     */
    public void removeLayoutState() {
        setActivated(false);
        setSelected(false);
    }
}
