/*
 * Computes a request signature, either from sorted form fields or from a URL plus a JSON body, and
 * says where to place it.
 */
package com.cyrelia.common.net.base;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 签名生成接口
 */
public interface ISignGenerator {

    String getSignName();
    boolean isSignHeader();
    String generate(TreeMap<String, String> param);
    String generate(String url,JSONObject jsonParam);

}
