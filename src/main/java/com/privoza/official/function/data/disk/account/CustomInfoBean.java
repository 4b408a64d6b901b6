/*
 * Persists a single custom-login record (name, password, token) as a serialized object in the disk
 * cache, encrypting the password with the app key on save and decrypting it on load. fromJson
 * copies a token out of a server JSON string into an existing record.
 */
package com.privoza.official.function.data.disk.account;

import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.external.SqSdkCommonDataRam;
import com.cyrelia.common.util.SqFileUtil;
import com.cyrelia.common.util.SqPwdAesUtil;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

public class CustomInfoBean implements Serializable {

    private static final long serialVersionUID = 5287992556624271395L;

    private static final String FILE = SqFileUtil.getDiskCacheDir(SQContextWrapper.getApplicationContext()) + File.separator + "37_custom_info";

    public static final String BIND_TYPE_ACCOUNT = "self";
    public static final String BIND_TYPE_FB = "fb";
    public static final String BIND_TYPE_GP = "google";

    //用户名
    private String name;
    //密码
    private String pwd;

    public String token;

    public CustomInfoBean(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public CustomInfoBean() {}

    public static CustomInfoBean load() {
        CustomInfoBean result = null;
        Object object = null;
        // Read failures are swallowed here, so a missing or unreadable file yields null rather
        // than an exception.
        try {
            object = SqFileUtil.readObject(SQContextWrapper.getApplicationContext(), FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (object instanceof  CustomInfoBean){
            result = (CustomInfoBean)object;
        }
        if (result != null){
            result.pwd = SqPwdAesUtil.aesDecrypt(result.pwd, SqSdkCommonDataRam.getInstance().getAppKey());
        }
        return result;
    }

    public static void save(CustomInfoBean info) {
        // Encrypts the caller's object in place: after save, info.getPwd() returns ciphertext, and
        // saving the same object again encrypts it a second time.
        info.pwd = SqPwdAesUtil.aesEncrypt(info.pwd, SqSdkCommonDataRam.getInstance().getAppKey());
        boolean res =  SqFileUtil.saveObject(info, FILE);
        SqLogUtil.i("CustomInfoBean : save result = " + res);
    }

    public static void fromJson(String data, CustomInfoBean bean) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        // The token is set only when the key is present; otherwise the bean keeps its old value.
        // Malformed JSON throws from the constructor above.
        if (jsonObject.has("token")) {
            bean.token = jsonObject.getString("token");
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
