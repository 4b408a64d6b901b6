/*
 * Computes the sign value over every other key of a JSONObject and writes it back into that same
 * object, which is also returned, so the caller's object is changed in place.
 */
package com.belvazo.bugless.net;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报数据签名: "sign" = MD5 (lower-case hex) of the key-sorted "k1=v1&k2=v2..." followed by the
 * secret.
 */
public class SignHelper {

    public static final String KEY_SIGN = "sign";

    public static JSONObject sign(JSONObject json, String secret) throws IOException {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            // Skipping an existing sign key means that signing an already signed object replaces
            // the old value instead of hashing it.
            if (!KEY_SIGN.equals(key)) {
                keys.add(key);
            }
        }
        Collections.sort(keys);
        StringBuilder source = new StringBuilder();
        for (String key : keys) {
            if (source.length() > 0) {
                source.append('&');
            }
            // Values are appended in their plain string form with no escaping; for example
            // {"b":2,"a":"x"} with secret "s" hashes the text a=x&b=2s.
            source.append(key).append('=').append(json.opt(key));
        }
        source.append(secret == null ? "" : secret);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0..255 with two-digit padding turns byte -1 into ff and byte 10 into
                // 0a, giving 32 characters for the 16-byte digest.
                hex.append(String.format("%02x", b & 0xff));
            }
            json.put(KEY_SIGN, hex.toString());
            return json;
        } catch (JSONException | java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
