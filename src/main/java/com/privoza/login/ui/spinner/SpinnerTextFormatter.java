/*
 * Turns one data item into the styled text that the spinner and popup show.
 */
package com.privoza.login.ui.spinner;

import android.text.Spannable;

/**
 * 把数据项转换为下拉框及其列表中显示的文字
 */
public interface SpinnerTextFormatter<T> {
    Spannable format(T item);
}
