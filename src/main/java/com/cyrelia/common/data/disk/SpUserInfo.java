/*
 * Stores the logged-in account in the "sq_prefs_sea" preferences through SpUtils: user name, id,
 * token, display name, login type, a custom-bind flag, a current account pair and passwords.
 * Passwords are encrypted with SqPwdAesUtil using the app key from SqSdkCommonDataRam on write and
 * decrypted with it on read, so reading needs the key that was current at write time. The static
 * save helpers parse a server login response with saveFromJson, then add the login type and, in
 * one overload, the entered credentials.
 */
package com.cyrelia.common.data.disk;

import android.text.TextUtils;

import com.sq.sdk.tool.util.SpUtils;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.util.SqPwdAesUtil;

import org.json.JSONObject;

public class SpUserInfo {

    private SpUtils mSpUtils;

    public SpUserInfo() {
        mSpUtils = SpUtils.getInstance();
    }

    /**
     * 保存密码
     * @param password
     */
    public void savePassword(String password) {
        password = SqPwdAesUtil.aesEncrypt(password, SqSdkCommonDataRam.getInstance().getAppKey());
        mSpUtils.putString("sq_prefs_sea", "password", password);
    }

    /**
     * 获取密码
     * @return
     */
    public String getPassword() {
        String pwd = mSpUtils.getString("sq_prefs_sea", "password");
        pwd = SqPwdAesUtil.aesDecrypt(pwd, SqSdkCommonDataRam.getInstance().getAppKey());
        return pwd;
    }

    /**
     * 解析用户信息
     * @param json
     * @param spUserInfo
     * @throws Exception
     */
    public static void saveFromJson(String json, SpUserInfo spUserInfo) throws Exception {
        //1. 保存基本信息
        JSONObject jsonObject = new JSONObject(json);
        // Keys are applied in order, so later keys overwrite earlier ones in the same slot: uname
        // over puname, token over ptoken, pwd over upwd, uid over puid, and oauth nickname over
        // both names. For example, {"puname":"a","uname":"b"} stores "b". Each value is written as
        // soon as it is read, so an exception partway through leaves the earlier keys saved.
        if (jsonObject.has("puname")) {
            spUserInfo.saveUserName(jsonObject.getString("puname"));
        }

        if (jsonObject.has("puid")) {
            spUserInfo.saveUserId(jsonObject.getString("puid"));
        }
        if (jsonObject.has("ptoken")) {
            spUserInfo.saveToken(jsonObject.getString("ptoken"));
        }

        if (jsonObject.has("uname")) {
            spUserInfo.saveUserName(jsonObject.getString("uname"));
        }
        if (jsonObject.has("upwd")) {
            spUserInfo.savePassword(jsonObject.getString("upwd"));
        }

        if (jsonObject.has("pwd")) {
            spUserInfo.savePassword(jsonObject.getString("pwd"));
        }
        if (jsonObject.has("token")) {
            spUserInfo.saveToken(jsonObject.getString("token"));
        }
        // For example, a uid of 123.0 is stored as "123"; a value that is not a number throws
        // JSONException.
        if (jsonObject.has("uid")) {
            //如果有【uid】，就把【uid】转为long类型，去除小数点后面部分
            spUserInfo.saveUserId(String.valueOf(jsonObject.getLong("uid")));
        }

        if (jsonObject.has("disname")) {
            spUserInfo.setDisName(jsonObject.getString("disname"));
        }

        if(jsonObject.has("hashed_password")){
            spUserInfo.saveHashPassword(jsonObject.getString("hashed_password"));
        }

        //2. json中可能会有【oauth】且【oauth】的值为json对象
        if (jsonObject.has("oauth")) {
            // optJSONObject gives null when oauth is not an object, which the null check below
            // skips.
            JSONObject oauthjsonObject = jsonObject.optJSONObject("oauth");
            //3. 保存oauth json对象里面的【nickname】，作为用户名
            if (oauthjsonObject != null && oauthjsonObject.has("nickname")) {
                spUserInfo.saveUserName(oauthjsonObject.getString("nickname"));
            }
        }
    }

    /**
     * 保存密码的哈希值
     */
    public void saveHashPassword(String hashPassword){
        // Stored exactly as given, with no encryption, unlike savePassword.
        SqLogUtil.i("spUserInfo save hash_password");
        mSpUtils.putString("sq_prefs_sea", "hash_password", hashPassword);
    }


    /**
     * 保存用户名
     *
     * @param user
     */
    public void saveUserName(String user) {
        SqLogUtil.i("saveUserName : " + user);
        mSpUtils.putString("sq_prefs_sea", "username", user);
    }

    public String getUserName() {
        return mSpUtils.getString("sq_prefs_sea", "username");
    }

    public void saveToken(String token) {
        SqLogUtil.i("saveToken");
        mSpUtils.putString("sq_prefs_sea", "token", token);
    }

    public String getToken() {
        return mSpUtils.getString("sq_prefs_sea", "token");
    }


    /**
     * 保存展示昵称
     */
    public void setDisName(String name) {
        mSpUtils.putString("sq_prefs_sea", "disname", name);
    }

    public String getDisName() {
        return mSpUtils.getString("sq_prefs_sea", "disname");
    }


    /**
     * 保存用户id
     */
    public void saveUserId(String userId) {
        SqLogUtil.i("saveUserId : " + userId );
        mSpUtils.putString("sq_prefs_sea", "user_id", userId);
    }

    public String getUserId() {
        return mSpUtils.getString("sq_prefs_sea", "user_id");
    }


    /**
     * 用户登录方式
     */
    public int getLoginType() {
        return mSpUtils.getInt("sq_prefs_sea", "login_type");
    }

    public void saveLoginType(int loginType) {
        mSpUtils.putInt("sq_prefs_sea", "login_type", loginType);
    }

    /**
     * 是否使用的是自定义绑定
     *
     * @return
     */
    public boolean customBind() {
        return mSpUtils.getBoolean("sq_prefs_sea", "custom_bind");
    }
    public void setCustomBind(boolean customBind) {
        mSpUtils.putBoolean("sq_prefs_sea", "custom_bind",customBind);
    }


    /**
     * Stores the account name as plain text; its paired password goes through setSqCurrentPwd.
     */
    public void setSqCurrentAccount(String name) {
        mSpUtils.putString("sq_prefs_sea", "p_current_name", name);
    }

    /**
     * Null or empty passwords are stored as given, unencrypted; all others are encrypted with the
     * app key.
     */
    public void setSqCurrentPwd(String pwd) {
        if (!TextUtils.isEmpty(pwd)) {
            pwd = SqPwdAesUtil.aesEncrypt(pwd, SqSdkCommonDataRam.getInstance().getAppKey());
        }
        mSpUtils.putString("sq_prefs_sea", "p_current_password", pwd);
    }

    public String getSqCurrentAccount() {
        return mSpUtils.getString("sq_prefs_sea", "p_current_name");
    }

    /**
     * Returns the stored value unchanged when it is empty, when decryption throws, or when it
     * decrypts to empty, so a plain-text stored value is read back as it is.
     */
    public String getSqCurrentPwd() {
        String stored = mSpUtils.getString("sq_prefs_sea", "p_current_password");
        if (TextUtils.isEmpty(stored)) {
            return stored;
        }
        String pwd = null;
        try {
            pwd = SqPwdAesUtil.aesDecrypt(stored, SqSdkCommonDataRam.getInstance().getAppKey());
        } catch (Exception e) {
            pwd = null;
        }
        if (TextUtils.isEmpty(pwd)) {
            // 兼容旧版本以明文保存的数据
            return stored;
        }
        return pwd;
    }

    /**
     * 获取密码的哈希值
     * @return
     */
    public String getHashPassword(){
        String hashPassword = mSpUtils.getString("sq_prefs_sea", "hash_password");
        SqLogUtil.i("spUserInfo get hash_password");
        return hashPassword;
    }

    /**
     * 解析用户信息并保存登陆的状态type
     */
    public static void customSave(String info, SpUserInfo spUserInfo, int loginType) throws Exception {
        saveFromJson(info, spUserInfo);
        spUserInfo.saveLoginType(loginType);
    }

    /**
     * 保存登陆相关信息
     *
     * @param info
     * @param spUserInfo
     * @param username
     * @param password
     * @param loginType
     * @throws Exception
     */
    public static void save(String info, SpUserInfo spUserInfo, String username, String password, int loginType) throws Exception {
        // The explicit username and password are saved after the JSON, so they replace any name or
        // password the response carried.
        saveFromJson(info, spUserInfo);
        spUserInfo.saveUserName(username);
        spUserInfo.savePassword(password);
        spUserInfo.saveLoginType(loginType);
    }

    public static void save(String info, SpUserInfo spUserInfo, int loginType) throws Exception {
        saveFromJson(info, spUserInfo);
        spUserInfo.saveLoginType(loginType);
    }

    /**
     * Unlike saveFromJson, this reads only token, uid, disname and uname, so no password, hash or
     * oauth nickname is stored.
     */
    public static void saveOthers(String info, SpUserInfo spUserInfo, int loginType) throws Exception {
        SqLogUtil.d("解析成功登陆后返回的数据");
        JSONObject jsonObject = new JSONObject(info);

        if (jsonObject.has("token"))
            spUserInfo.saveToken(jsonObject.getString("token"));
        if (jsonObject.has("uid"))
            //如果有【uid】，就把【uid】转为long类型，去除小数点后面部分
            spUserInfo.saveUserId(String.valueOf(jsonObject.getLong("uid")));
        if (jsonObject.has("disname"))
            spUserInfo.setDisName(jsonObject.getString("disname"));
        if (jsonObject.has("uname")) {
            SqLogUtil.d("有uname，存起来");
            spUserInfo.saveUserName(jsonObject.getString("uname"));
        }
        // The login type is saved last, so it is skipped whenever parsing above throws.
        spUserInfo.saveLoginType(loginType);
    }
}
