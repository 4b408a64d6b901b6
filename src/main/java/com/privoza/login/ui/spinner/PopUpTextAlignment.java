/*
 * Horizontal gravity choices that NiceSpinnerBaseAdapter applies to popup rows.
 */
package com.privoza.login.ui.spinner;

/**
 * 下拉列表中文字的水平对齐方式
 */
public enum PopUpTextAlignment {
    START,
    END,
    CENTER
}
