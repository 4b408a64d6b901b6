/*
 * Builds the JSON strings handed to the server to check a purchase. There is a short form with
 * package, product and token, and a fuller order-lookup form, each in a Google Play Billing flavor
 * that takes a Purchase and a ONE store flavor that takes a PurchaseData. Every method is static
 * and stateless: it fills a fresh JSONObject, logs it and returns its text. None of them throws,
 * because any exception is printed and the empty string is returned instead.
 */
package com.cyrelia.google.payway.googlepay;

import com.android.billingclient.api.Purchase;
import com.gaa.sdk.iap.PurchaseData;
import com.sq.sdk.tool.util.SqLogUtil;

import org.json.JSONObject;

/**
 * CyreLia GP 验证相关
 */

public class GpVerifyUtil {
    /**
     * 生成just to check purchase token 要提供给后端的验证字符
     */
    public static String generateVerifyStr(Purchase purchase) {
        // Any JSON error yields "", so callers must treat an empty string as missing verify data.
        try {
            // A new JSONObject per call means no state is shared, so concurrent callers do not
            // interfere with each other.
            JSONObject json = new JSONObject();
            // Carries only package, product and token; productId is the Google sku.
            json.put("packageName", purchase.getPackageName());
            json.put("productId", purchase.getSku());
            json.put("token", purchase.getPurchaseToken());

            // The logged text is exactly the string that is returned.
            SqLogUtil.d("vertify: " + json.toString());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 生成 order concrete payment info 要提供给后端的验证字符
     */
    public static String generateVerifyStrFindOrder(Purchase purchase) {

        // Fuller purchase snapshot used for order lookup; productId and sku both carry getSku().
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", purchase.getOrderId());
            json.put("packageName", purchase.getPackageName());
            json.put("productId", purchase.getSku());
            // purchaseTime is put as a long and purchaseState as an int, so both become JSON
            // numbers; acknowledged and autoRenewing below become JSON booleans, not strings.
            json.put("purchaseTime", purchase.getPurchaseTime());
            json.put("purchaseState", purchase.getPurchaseState());
            json.put("token", purchase.getPurchaseToken());
            json.put("acknowledged", purchase.isAcknowledged());
            // JSONObject.put with a null value removes the key, so a null payload or signature
            // leaves that field out.
            json.put("developerPayload", purchase.getDeveloperPayload());
            json.put("signature", purchase.getSignature());
            json.put("sku", purchase.getSku());
            json.put("autoRenewing", purchase.isAutoRenewing());
            // "hascode" is the hashCode of this Purchase object in the running process, not a
            // value from the store.
            json.put("hascode", purchase.hashCode());
            SqLogUtil.d("order search verify: " + json.toString());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }


    /**
     * Onestore just to check purchase token 要提供给后端的验证字符
     */
    public static String generateVerifyOnestoreStr(PurchaseData purchase) {
        try {
            JSONObject json = new JSONObject();
            json.put("packageName", purchase.getPackageName());
            json.put("productId", purchase.getProductId());
            json.put("token", purchase.getPurchaseToken());
            // The Onestore strings add env "1"; the Google strings have no env field.
            json.put("env", "1");

            // Logged under the purchase_token label, although the string holds the package and
            // product as well as the token.
            SqLogUtil.d("purchase_token: " + json.toString());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Onestore生成 order concrete payment info 要提供给后端的验证字符
     */
    public static String generateVerifyStrOnestoreFindOrder(PurchaseData purchase) {

        // Same keys as the Google lookup except autoRenewing; sku is copied from getProductId().
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", purchase.getOrderId());
            json.put("packageName", purchase.getPackageName());
            json.put("productId", purchase.getProductId());
            // The number and boolean fields keep their JSON types here, just as in the Google
            // lookup.
            json.put("purchaseTime", purchase.getPurchaseTime());
            json.put("purchaseState", purchase.getPurchaseState());
            json.put("token", purchase.getPurchaseToken());
            json.put("acknowledged", purchase.isAcknowledged());
            json.put("developerPayload", purchase.getDeveloperPayload());
            json.put("signature", purchase.getSignature());
            json.put("sku", purchase.getProductId());
            json.put("hascode", purchase.hashCode());

            SqLogUtil.d("【Onestore】order search verify:  " + json.toString());
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }


}
