/*
 * Maps one ONE store purchase to a row of the purchase table and back. writeObject stores the
 * server uuid, order id, price and currency, plus the purchase's original JSON and signature.
 * readObject rebuilds the PurchaseData from those last two columns. When the bean is built from a
 * PurchaseData, gpOrderId is copied from that purchase's order id.
 */
package com.cyrelia.onestore;

import android.content.ContentValues;
import android.database.Cursor;

import com.gaa.sdk.iap.PurchaseData;
import com.sq.sdk.tool.database.IDatabaseObject;

import org.json.JSONException;

/**
 * 已支付未发货的ONE store订单，与purchase表对应
 */
public class OnestorePurchaseBean implements IDatabaseObject {

    /**
     * Read back from the id column; writeObject never writes it.
     */
    public long id;
    // 服务端订单uuid
    public String mUUID;
    // ONE store订单号
    public String gpOrderId;
    public String price;
    public String currencyCode;
    private PurchaseData mPurchase;

    public OnestorePurchaseBean() {
    }

    public OnestorePurchaseBean(String uuid, String price, String currencyCode, PurchaseData purchase) {
        this.mUUID = uuid;
        this.price = price;
        this.currencyCode = currencyCode;
        this.mPurchase = purchase;
        // purchase must not be null, because the order id is read from it here.
        this.gpOrderId = purchase.getOrderId();
    }

    public PurchaseData getPurchase() {
        return mPurchase;
    }

    @Override
    public void writeObject(ContentValues values, String tableName) {
        values.put("uuid", mUUID);
        values.put("gp_order_id", gpOrderId);
        // Needs mPurchase to be set; a bean made with the no-arg constructor and not yet filled
        // from a cursor has none.
        values.put("json_purchase_info", mPurchase.getOriginalJson());
        values.put("signature", mPurchase.getSignature());
        values.put("price", price);
        values.put("currency_code", currencyCode);
    }

    @Override
    public void readObject(Cursor cursor, String tableName) {
        id = cursor.getLong(cursor.getColumnIndex("id"));
        mUUID = cursor.getString(cursor.getColumnIndex("uuid"));
        gpOrderId = cursor.getString(cursor.getColumnIndex("gp_order_id"));
        price = cursor.getString(cursor.getColumnIndex("price"));
        currencyCode = cursor.getString(cursor.getColumnIndex("currency_code"));
        try {
            // If the stored JSON cannot be parsed, mPurchase keeps its previous value (null for a
            // fresh bean), while the other fields are still read.
            mPurchase = new PurchaseData(cursor.getString(cursor.getColumnIndex("json_purchase_info")),
                    cursor.getString(cursor.getColumnIndex("signature")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "OnestorePurchaseBean{id=" + id + ", mUUID=" + mUUID + ", gpOrderId=" + gpOrderId
                + ", price=" + price + ", currencyCode=" + currencyCode + ", purchase=" + mPurchase + "}";
    }
}
