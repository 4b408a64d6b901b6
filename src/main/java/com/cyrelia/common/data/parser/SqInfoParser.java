/*
 * Loads the properties file 37wan_info through SqFileUtil, using the application context or, when
 * that is null, SqThreadHelper's context. It copies the sdkverion entry into a new SqInfoBean's
 * sdkVersion. If the Properties are null, it logs an error and returns null; if only the key is
 * missing, the bean comes back with sdkVersion null.
 */
package com.cyrelia.common.data.parser;

import android.content.Context;

import com.sq.sdk.tool.app.SqThreadHelper;
import com.sq.sdk.tool.util.SQContextWrapper;
import com.sq.sdk.tool.util.SqFileUtil;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.api.IProParser;
import com.cyrelia.common.data.bean.SqInfoBean;

import java.util.Properties;

/**
 * 类描述：读取 37wan_info
 */
public class SqInfoParser implements IProParser<SqInfoBean> {

    private final String FILE_NAME_SQ_WAN_INFO = "37wan_info";
    private final String KEY_SQ_INFO_SDKVERION = "sdkverion";

    @Override
    public SqInfoBean parse() {
        Context context = SQContextWrapper.getApplicationContext() == null
                ? SqThreadHelper.getContext() : SQContextWrapper.getApplicationContext();
        Properties properties = SqFileUtil.readProperties(context, FILE_NAME_SQ_WAN_INFO);
        return reflectBean(properties);
    }

    @Override
    public SqInfoBean reflectBean(Properties properties) {
        SqInfoBean sqInfoBean = null;
        if (properties != null){
            sqInfoBean = new SqInfoBean();
            sqInfoBean.sdkVersion = properties.getProperty(KEY_SQ_INFO_SDKVERION);
        }else{
            SqLogUtil.e("prop配置文件为null");
        }

        return sqInfoBean;
    }

}
