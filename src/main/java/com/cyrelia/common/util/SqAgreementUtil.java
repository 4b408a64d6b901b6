/*
 * Shows a terms page in an AgreementDialog, and skips it when there is no url.
 */
package com.cyrelia.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.ui.dialog.AgreementDialog;

/**
 * 条款/协议页面
 */
public class SqAgreementUtil {

    /**
     * 在 AgreementDialog 中打开条款页面；context 需为 Activity
     */
    public static void onAgreementClick(String url, Context context) {
        // A null or empty url only logs; no dialog is created.
        if (TextUtils.isEmpty(url)) {
            SqLogUtil.e("条款地址为空，不显示");
            return;
        }
        AgreementDialog dialog = new AgreementDialog(context);
        dialog.setUrl(url);
        dialog.show();
    }
}
