/*
 * Builds the signature sent with a payment. Ten fields, most taken from the pay bean plus the
 * logged-in uid, are sorted by key and joined as key=value pairs separated by &. A secret string
 * is then appended and the whole text is encoded by MD5Util.
 */
package com.sq.seasdk.demo;

import com.sq.sdk.tool.util.MD5Util;
import com.sq.sdk.tool.util.SqLogUtil;
import com.cyrelia.common.data.bean.SqPayBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名工具类
 * sign = md5(参数按照Key名字典顺序拼接成 key=value&... 后再拼接密钥)
 * 此为示例签名算法，实际使用时需使用与平台确定的密钥，切勿直接将演示密钥应用于正式包
 */
public class OrderSignUtils {
    public static String generateOrderSign(String uid,SqPayBean sqPayBean) {
        //验签字段
        Map<String, String> signMap = new TreeMap<>();

        // TreeMap keeps keys in natural String order, so they are joined as dext, dmoney, doid,
        // drid, dsid, dtime, gid, pid, product_id, uid, whatever the insertion order.
        signMap.put("pid", "1");
        signMap.put("gid", "YOUR_GAME_ID");
        signMap.put("uid", uid);
        signMap.put("doid", sqPayBean.getOrderId());
        signMap.put("drid", sqPayBean.getRoleId() + "");
        signMap.put("dsid", sqPayBean.getServerId());
        signMap.put("product_id", sqPayBean.getProductId());
        signMap.put("dext", sqPayBean.getExtend());
        // Locale.US forces a dot as the decimal separator on any device locale. The pattern gives
        // four decimals and no required integer digit, so 6f formats as 6.0000 and 0.5f as .5000.
        signMap.put("dmoney", new DecimalFormat(".0000", DecimalFormatSymbols.getInstance(Locale.US)).format(sqPayBean.getMoney()));
        signMap.put("dtime", sqPayBean.getTime());

        String temp = "";
        for (String key : signMap.keySet()) {
            // A null value, such as a missing uid, becomes the text null through string
            // concatenation.
            temp += key + "=" + signMap.get(key) + "&";
        }
        // Removes the final & left by the loop. The map always holds ten entries, so temp is never
        // empty at this point.
        temp = temp.substring(0, temp.length() - 1);
        SqLogUtil.e("支付签名原串: " + temp);

        return MD5Util.encode(temp + "YOUR_SIGN_KEY");
    }
}
