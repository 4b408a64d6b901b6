/*
 * Implemented by SqSdkCommonDataRam, which stores the app key and returns its multiconfig.
 */
package com.cyrelia.common.data.external;

import com.cyrelia.common.data.bean.MultiConfigBean;

/**
 * SDK公共数据
 */
public interface ISqSdkCommonData {

    void saveAppKey(String appKey);

    MultiConfigBean getMultiConfig();
}
