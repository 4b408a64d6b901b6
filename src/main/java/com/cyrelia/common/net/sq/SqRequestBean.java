/*
 * Static factory for the three request builders: JSON and form builders on SqBaseRequestBuilder
 * with SqResponseParser, and a JSON builder on SqBaseRequestBuilderNoCheck with
 * SqResponseParserNoCheck. Each call makes a new base builder, so every request gets freshly
 * captured common parameters and headers.
 */
package com.cyrelia.common.net.sq;

import com.cyrelia.common.net.base.BaseRequestBuilder;
import com.cyrelia.common.net.base.FormRequestBuilder;
import com.cyrelia.common.net.base.IParamWrapper;
import com.cyrelia.common.net.base.JsonRequestBuilder;
import com.cyrelia.common.net.base.JsonRequestBuilderNoCheck;
import com.cyrelia.common.util.TypeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Request bean
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SqRequestBean {

    // The private constructor leaves the static methods as the only entry points.
    private SqRequestBean() {}

    /**
     * @return JSON Type
     */
    public static JsonRequestBuilder<Response> jsonBuilder() {
        BaseRequestBuilder builder = new SqBaseRequestBuilder<Response>();
        JsonRequestBuilder<Response> jsonBuilder = new JsonRequestBuilder<>(builder);
        jsonBuilder.setParamWrapper(new IParamWrapper() {

            @Override
            public Map<String, Object> translate(TreeMap<String, Object> oriMap) {
                // The result is a HashMap, so the sorted key order of oriMap is not kept in the
                // translated map.
                Map<String, Object> newMap = new HashMap<>();
                Set<String> keys = oriMap.keySet();
                for (String key : keys) {
                    //加多一层判断
                    if ( key.equals("time") || key.equals("gid")
                            || key.equals("os") || key.equals("pid")
                            || key.equals("timezone") ) {
                        // time, gid, os, pid and timezone are converted from their string form
                        // with TypeUtil.safeParseInteger, 0 being the default passed in; e.g. "1"
                        // for os becomes the integer 1.
                        newMap.put(key, TypeUtil.safeParseInteger(oriMap.get(key).toString(), 0));
                    } else if (key.equals("money")) {
                        // money alone is parsed as a float, again with 0 as the default passed in.
                        newMap.put(key, TypeUtil.safeParseFloat(oriMap.get(key).toString(), 0));
                    } else {
                        newMap.put(key, oriMap.get(key));
                    }
                }
                return newMap;
            }
        });
        // Form and JSON builders both use SqResponseParser, which checks the response Req-Id and
        // Sign header.
        jsonBuilder.setResponseParser(new SqResponseParser());
        return jsonBuilder;
    }

    /**
     * 构建基础的请求类型
     *
     * @return Request builder
     */

    public static FormRequestBuilder<Response> builder() {
        BaseRequestBuilder builder = new SqBaseRequestBuilder<Response>();
        FormRequestBuilder<Response> formRequestBuilder = new FormRequestBuilder<>(builder);
        formRequestBuilder.setResponseParser(new SqResponseParser());
        return formRequestBuilder;
    }


    /**
     * 使用 NoCheck 构建类和解析器的 JSON 请求
     * @return JSON Type
     */
    public static JsonRequestBuilderNoCheck<Response> jsonBuilderNoCheck() {
        BaseRequestBuilder builder = new SqBaseRequestBuilderNoCheck<Response>();
        JsonRequestBuilderNoCheck<Response> jsonBuilder = new JsonRequestBuilderNoCheck<>(builder);
        jsonBuilder.setParamWrapper(new IParamWrapper() {

            @Override
            public Map<String, Object> translate(TreeMap<String, Object> oriMap) {
                Map<String, Object> newMap = new HashMap<>();
                Set<String> keys = oriMap.keySet();
                for (String key : keys) {
                    //加多一层判断
                    if ( key.equals("time") || key.equals("gid")
                            || key.equals("os") || key.equals("pid")
                            || key.equals("timezone") ) {
                        // Applies the same numeric conversions as jsonBuilder, so the NoCheck JSON
                        // parameter types match the checked builder's.
                        newMap.put(key, TypeUtil.safeParseInteger(oriMap.get(key).toString(), 0));
                    } else if (key.equals("money")) {
                        newMap.put(key, TypeUtil.safeParseFloat(oriMap.get(key).toString(), 0));
                    } else {
                        newMap.put(key, oriMap.get(key));
                    }
                }
                return newMap;
            }
        });
        // Only this builder uses SqResponseParserNoCheck, and its base builder differs by its
        // Basic Authorization header.
        jsonBuilder.setResponseParser(new SqResponseParserNoCheck());
        return jsonBuilder;
    }


}
