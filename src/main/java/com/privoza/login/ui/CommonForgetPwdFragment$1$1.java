package com.privoza.login.ui;

import com.sq.sdk.tool.util.SqResUtil;

/**
 * Makes the send button clickable again and restores its active colour, leaving its text and
 * padding as they are.
 */
class CommonForgetPwdFragment$1$1 implements Runnable {
    final CommonForgetPwdFragment$1 outer;

    CommonForgetPwdFragment$1$1(CommonForgetPwdFragment$1 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.this$0.mTvSendMsg.setClickable(true);
        outer.this$0.mTvSendMsg.setTextColor(((CommonForgetPwdFragment) outer.this$0).mContext.getResources().getColor(SqResUtil.getColorId("sy37_color_binding")));
    }
}
