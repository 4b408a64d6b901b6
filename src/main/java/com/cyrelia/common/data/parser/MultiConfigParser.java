/*
 * Loads the properties file named multiconfig through SqFileUtil and maps it onto a
 * MultiConfigBean. parse uses the application context from SQContextWrapper, or SqThreadHelper's
 * context when that is null, and passes the Properties to reflectBean. If the Properties are null,
 * reflectBean logs an error and returns null. Flag keys are read as integers, where any nonzero
 * value means true and a missing key means false. Host keys are copied as strings, or null when
 * absent.
 */
package com.cyrelia.common.data.parser;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqFileUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.IProParser;
import com.cyrelia.common.data.bean.MultiConfigBean;

import java.util.Properties;

/**
 * 类描述：读取 multiconfig
 */
public class MultiConfigParser implements IProParser<MultiConfigBean> {

    private final String FILE_NAME_MULTI_CONFIG = "multiconfig";

    private final String KEY_MULTI_CONFIG_DEBUG = "debug";
    private final String KEY_MULTI_CONFIG_BETA = "beta";
    private final String KEY_MULTI_CONFIG_DETECT = "detect";
    private final String KEY_MULTI_CONFIG_HOST = "host";
    private final String KEY_MULTI_CONFIG_BUGLESSHOST = "buglessHost";
    private final String KEY_MULTI_CONFIG_ONESTORE = "onestore";

    @Override
    public MultiConfigBean parse() {
        Properties properties = null;
        if (SQContextWrapper.getApplicationContext() != null){
            properties = SqFileUtil.readProperties(SQContextWrapper.getApplicationContext(), FILE_NAME_MULTI_CONFIG);
        }else {
            properties = SqFileUtil.readProperties(SqThreadHelper.getContext(), FILE_NAME_MULTI_CONFIG);
        }
        return reflectBean(properties);
    }

    @Override
    public MultiConfigBean reflectBean(Properties properties) {
        MultiConfigBean multiConfigBean = null;
        if (properties != null){

            multiConfigBean = new MultiConfigBean();

            // For example, debug=1 or debug=-2 gives true, while debug=0 or no debug key gives
            // false. A non-integer value such as debug=true makes Integer.parseInt throw
            // NumberFormatException, which reflectBean does not catch.
            multiConfigBean.isDebug =
                    properties.getProperty(KEY_MULTI_CONFIG_DEBUG) != null
                            && Integer.parseInt(properties.getProperty(KEY_MULTI_CONFIG_DEBUG)) != 0;

            multiConfigBean.isBeta =
                    properties.getProperty(KEY_MULTI_CONFIG_BETA) != null
                            && Integer.parseInt(properties.getProperty(KEY_MULTI_CONFIG_BETA)) != 0;

            multiConfigBean.isDetect =
                    properties.getProperty(KEY_MULTI_CONFIG_DETECT) != null
                            && Integer.parseInt(properties.getProperty(KEY_MULTI_CONFIG_DETECT)) != 0;

            // Copied as read, with no parsing; an absent key leaves the field null.
            multiConfigBean.host =
                    properties.getProperty(KEY_MULTI_CONFIG_HOST);

            multiConfigBean.buglessHost =
                    properties.getProperty(KEY_MULTI_CONFIG_BUGLESSHOST);

            multiConfigBean.isOnestore =
                    properties.getProperty(KEY_MULTI_CONFIG_ONESTORE) != null
                            && Integer.parseInt(properties.getProperty(KEY_MULTI_CONFIG_ONESTORE)) != 0;

        }else{
            SqLogUtil.e("prop配置文件为null");
        }

        return multiConfigBean;
    }

}
