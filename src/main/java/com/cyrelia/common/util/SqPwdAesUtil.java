/*
 * Encrypts and decrypts stored passwords with AES in CBC mode; both directions get the key through
 * secretKey, so the same key string always gives the same AES key.
 */
package com.cyrelia.common.util;

import android.text.TextUtils;
import android.util.Base64;

import com.sq.sdk.tool.util.SqLogUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存密码的AES加解密. The AES key is the first 16 bytes of SHA-256(key); the text is
 * Base64(iv + cipher text). Empty input comes back as it is, a failure gives null.
 */
public class SqPwdAesUtil {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String aesEncrypt(String plain, String key) {
        if (TextUtils.isEmpty(plain)) {
            return plain;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh random IV on every call makes the same password encrypt to different text
            // each time; the IV is stored in front of the cipher text so that decrypt can find it.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            // copyOf grows the IV into the output buffer and the cipher text fills the rest: a
            // 5-byte password pads to 16 bytes, which gives 32 bytes and 44 Base64 characters.
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (Exception e) {
            SqLogUtil.e("aesEncrypt: " + e);
            return null;
        }
    }

    public static String aesDecrypt(String text, String key) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            byte[] data = Base64.decode(text, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The first 16 bytes are the IV and the rest is cipher text; input shorter than 16
            // bytes throws, so the method returns null.
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(data, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            SqLogUtil.e("aesDecrypt: " + e);
            return null;
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        // String.valueOf turns a null key into the text "null" instead of failing; the 32-byte
        // digest is cut to its first 16 bytes, which makes an AES-128 key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
