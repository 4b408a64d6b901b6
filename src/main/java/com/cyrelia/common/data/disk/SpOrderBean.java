/*
 * Thin wrapper that reads and writes order-related values in the "sq_prefs_sea" preferences
 * through the SpUtils singleton: an order id under "moid", a UUID, a URL and a product id. Each
 * getter and setter pair uses one key.
 */
package com.cyrelia.common.data.disk;

import com.sq.sdk.tool.util.SpUtils;

public class SpOrderBean {
    private SpUtils mSpUtils;

    public SpOrderBean() {
        mSpUtils = SpUtils.getInstance();
    }

    public void saveMOrderId(String mOrderId){
        mSpUtils.putString("sq_prefs_sea", "moid",mOrderId);
    }

    public String getMOrderId(){
        return mSpUtils.getString("sq_prefs_sea", "moid");
    }


    /**
     * 保存uuid号
     * @param uuid
     */
    public void saveUUID(String uuid){
        mSpUtils.putString("sq_prefs_sea", "uuid",uuid);
    }

    /**
     * 获取保存的uuid号
     * @return
     */
    public String getUUID(){
        return mSpUtils.getString("sq_prefs_sea", "uuid");
    }

    /**
     * 获取保存的url
     * @return
     */
    public String getOpenUrl() {
        // getOpenUrl, saveOpenUrl, getUrl and saveUrl all use the same "url" key, so saving
        // through either setter replaces what both getters return.
        return mSpUtils.getString("sq_prefs_sea", "url");
    }

    public void saveOpenUrl(String url){
        mSpUtils.putString("sq_prefs_sea", "url", url);
    }


    public String getUrl(){
        return mSpUtils.getString("sq_prefs_sea", "url");
    }


    public void saveUrl(String url) {
        mSpUtils.putString("sq_prefs_sea", "url", url);
    }

    public String getProductId(){
        return mSpUtils.getString("sq_prefs_sea", "productId");
    }

    public void saveProductId(String productId){
        mSpUtils.putString("sq_prefs_sea", "productId", productId);
    }
}
