// Stand-in for Google Play Billing Library 3.x (a plain stand-in, not the real service).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
