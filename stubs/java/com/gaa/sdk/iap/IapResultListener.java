// Stand-in for the ONE store IAP SDK (a plain stand-in, not the real service).
package com.gaa.sdk.iap;

public interface IapResultListener {
    void onResponse(IapResult result);
}
