/*
 * A Dialog whose theme is looked up by resource name at runtime through SqResUtil, so that style
 * must exist in the app under that name.
 */
package com.cyrelia.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.sq.sdk.tool.util.SqResUtil;

/**
 * 全屏透明dialog
 * A touch outside does not close it; Back keeps the default handling.
 */
public class FullTranslucentDialog extends Dialog {

    public FullTranslucentDialog(@NonNull Context context) {
        super(context, SqResUtil.getStyleId("sy37_full_translucent_dialog", context));
        setCanceledOnTouchOutside(false);
    }
}
