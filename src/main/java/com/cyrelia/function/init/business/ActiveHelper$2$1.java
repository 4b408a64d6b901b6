package com.cyrelia.function.init.business;

import com.cyrelia.common.ui.dialog.FirstLoginAgreementDialog;

class ActiveHelper$2$1 implements FirstLoginAgreementDialog.AgreementAcceptListener {
    final ActiveHelper$2 outer;
    
    ActiveHelper$2$1(ActiveHelper$2 outer) {
        this.outer = outer;
    }
    
    /**
     * Accepting the agreement reports activation success. onReject does nothing, so no result
     * follows.
     */
    @Override
    public void onAccept() {
        this.outer.this$0.mActiveListener.onActiveSuccess();
    }
    
    @Override
    public void onReject() {
    }
}
