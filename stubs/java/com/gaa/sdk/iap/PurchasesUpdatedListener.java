// Stand-in for the ONE store IAP SDK (a plain stand-in, not the real service).
package com.gaa.sdk.iap;

import java.util.List;

/** Receives the outcome of PurchaseClient.launchPurchaseFlow (purchases is null unless paid). */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(IapResult result, List<PurchaseData> purchases);
}
