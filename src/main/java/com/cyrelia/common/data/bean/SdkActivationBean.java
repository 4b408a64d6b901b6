/*
 * Holds the decoded activation response: update level, real-name flag, API endpoint strings, an
 * optional user record, and anti-addiction and beta sections. Instances come from valueOf, which
 * passes non-empty JSON to SdkActivationBeanParser and returns whatever it builds.
 */
package com.cyrelia.common.data.bean;

import android.text.TextUtils;

import com.cyrelia.common.data.parser.SdkActivationBeanParser;

public class SdkActivationBean extends BaseOnlineBean {

    /**
     * These constants give names to the values stored in code.
     */
    public static final int IGNORE_UPDATE = 1;// 忽略更新
    public static final int NORMAL_UPDATE = 2;// 普通更新
    public static final int STRONG_UPDATE = 3;// 强制更新

    public int code;// 升级 1-忽略,2-普通,3-强制
    public int ry;// 是否实名 0不实名，1实名

    public int de;
    public int ph;
    public String dev;

    public int td;
  
    /**
     * Starts at 0, so it reads as 0 when nothing assigns it.
     */
    public int aliauthswitch = 0;
    
    public String lApi;
    public String sData;
    public String oApi;
    public String eApi;
    public String pApi;
    public String vptApi;
    
    public String lurl;
    public int uType;

    public UserActive user;

	/**
	 * The nested records are public and static, so they can be built and filled without an outer
	 * instance.
	 */
	public static class UserActive {
		public String token;
	    public String uName;
	    public String uPwd;
	    public String uid;
	    public String nUrl;
	}
    
    public String uUrl;
    public String uct;
    public String uvs;

    public AntiAddition antiAddition;

    public Beta beta;

    public static class AntiAddition {
        public int state;//1: 开启  2：关闭
        public int exitTime;//弹窗弹出时间
        public int ejectionTime;//未成年弹窗命令间隔
        public String message;//弹出消息
    }

    public static class Beta {
        public String title;
        public String desc;
        public String url;
    }

    public String nurl;

    public SdkActivationBean() {
        super();
    }

    /**
     * 通过json字符串转换成实体
     *
     * @param infoDetail json字符串
     * @return 解析后的实体，字符串为空时返回null
     * @throws Exception 解析失败
     */
    public static SdkActivationBean valueOf(String infoDetail) throws Exception {
        // TextUtils.isEmpty is true for both null and "", so either one returns null without
        // building a parser; parse failures propagate as exceptions.
        if (!TextUtils.isEmpty(infoDetail)) {
            SdkActivationBeanParser parser = new SdkActivationBeanParser();
            return parser.parse(infoDetail);
        }
        return null;
    }
}
