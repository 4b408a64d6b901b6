/*
 * Writes OneStore values into the SpUtils preference file named by OnestoreConstants.FileName
 * under fixed keys.
 */
package com.cyrelia.onestore;

import com.sq.sdk.tool.util.SpUtils;

public class FileUtil {

    public static final String TAG = "OneStoreDemo";
    public SpUtils mSpUtils;




    public static void savePayloadString(String payloadString){
        // A NullPointerException during the write is printed and swallowed, so the value is simply
        // not saved.
        try {
            SpUtils.getInstance().putString(OnestoreConstants.FileName,"PAYLOAD",payloadString);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    public static void saveStoreCode(String storeCode){
        try {
            SpUtils.getInstance().putString(OnestoreConstants.FileName,"STORE_CODE",storeCode);
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

}
