/*
 * Returns a new pay way on each call: OfficialPayWay for standard builds, OfficialOnestorePayWay
 * for ONE store.
 */
package com.cyrelia.pay;

import com.cyrelia.common.pay_api.BasePayWay;

public class SqPayHelper {

    public SqPayHelper() {
    }

    public BasePayWay getPayWay(){
        return new OfficialPayWay();
    }

    public BasePayWay getOnestorePayWay(){
        return new OfficialOnestorePayWay();
    }
}
