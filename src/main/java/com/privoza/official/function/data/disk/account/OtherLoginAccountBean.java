/*
 * Remembers which fb and gp account ids have logged in before, stored as one JSON string in the
 * sq_prefs_sea preferences under account_sp, shaped like {"fb":[...],"gp":[...]}. Every public
 * method reloads that string into a fresh bean. The save methods append an id and write the whole
 * object back, while the isNew checks only read. Nothing is cached between calls, so each call
 * sees the latest stored state.
 */
package com.privoza.official.function.data.disk.account;

import android.text.TextUtils;

import com.sq.sdk.tool.util.SpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherLoginAccountBean {
    private ArrayList<String> fb;
    private ArrayList<String> gp;

    private static final String ACCOUNT_SP = "account_sp";
    public OtherLoginAccountBean() {
        this.fb = new ArrayList<>();
        this.gp = new ArrayList<>();
    }

    private static OtherLoginAccountBean getAccountBean(){
        OtherLoginAccountBean accountBean = new OtherLoginAccountBean();
        // An empty string or malformed JSON leaves the lists empty; if parsing fails midway,
        // entries read before the failure are kept.
        String accountInfo = SpUtils.getInstance().getString("sq_prefs_sea", ACCOUNT_SP);
        if (!TextUtils.isEmpty(accountInfo)){
            try {
                JSONObject jsonObject = new JSONObject(accountInfo);
                if (jsonObject.has("fb")) {
                    JSONArray fbArray = jsonObject.getJSONArray("fb");
                    for (int i = 0; i < fbArray.length() ; i++) {
                        accountBean.fb.add(fbArray.getString(i));
                    }
                }
                if (jsonObject.has("gp")) {
                    JSONArray gpArray = jsonObject.getJSONArray("gp");
                    for (int i = 0; i < gpArray.length() ; i++) {
                        accountBean.gp.add(gpArray.getString(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accountBean;
    }

    private static void saveAccountBean(OtherLoginAccountBean accountBean){
        JSONArray fbArray = new JSONArray();
        if (accountBean.fb != null && accountBean.fb.size() > 0) {
            for (String str : accountBean.fb) {
                fbArray.put(str);
            }
        }
        JSONArray gpArray = new JSONArray();
        if (accountBean.gp != null && accountBean.gp.size() > 0) {
            for (String str : accountBean.gp) {
                gpArray.put(str);
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Both keys are always written, as empty arrays when a list has no entries, so the
            // stored JSON keeps the same shape.
            jsonObject.put("fb", fbArray);
            jsonObject.put("gp", gpArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SpUtils.getInstance().putString("sq_prefs_sea", ACCOUNT_SP, jsonObject.toString());
    }

    public static void saveGpAccount(String account){
        OtherLoginAccountBean accountBean = getAccountBean();
        ArrayList<String> gpList = accountBean.gp;
        // Duplicates are skipped, but the object is written back either way; with stored gp ["a"],
        // saving "a" leaves ["a"] and saving "b" gives ["a","b"].
        if (!gpList.contains(account)){
            gpList.add(account);
        }
        saveAccountBean(accountBean);
    }

    public static void saveFbAccount(String account){
        OtherLoginAccountBean accountBean = getAccountBean();
        ArrayList<String> fbList = accountBean.fb;
        if (!fbList.contains(account)){
            fbList.add(account);
        }
        saveAccountBean(accountBean);
    }

    public static boolean isNewGpAccount(String account){
        OtherLoginAccountBean accountBean = getAccountBean();
        ArrayList<String> gp = accountBean.gp;
        // True when the id has never been saved through saveGpAccount, including when nothing is
        // stored yet.
        return gp == null || !gp.contains(account);
    }

    public static boolean isNewFbAccount(String account){
        OtherLoginAccountBean accountBean = getAccountBean();
        ArrayList<String> fb = accountBean.fb;
        // Mirrors isNewGpAccount for the fb list.
        return fb == null || !fb.contains(account);
    }
}
