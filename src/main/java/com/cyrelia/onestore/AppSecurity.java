/*
 * Checks ONE store purchase signatures. getPublicKey reads the key text from the app's resources.
 * verifyPurchase decodes that text as an X.509 RSA public key and checks a SHA512withRSA signature
 * over the UTF-8 bytes of the signed data.
 */
package com.cyrelia.onestore;

import android.util.Base64;

import com.sq.sdk.tool.util.SqLogUtil;
import com.sq.sdk.tool.util.SqResUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * ONE store购买签名校验
 * The public key is the app's string resource named onestore_public_key ("" when the app has none,
 * and then no purchase passes).
 */
public class AppSecurity {

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA512withRSA";

    public static String getPublicKey() {
        return SqResUtil.getStringByName(OnestoreConstants.ONESTORE_PUBLIC_KEY);
    }

    /**
     * True only when signature is a valid RSA signature of signedData under the base64 X.509 key.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        try {
            PublicKey publicKey = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes("UTF-8"));
            // Any failure, such as bad base64, a malformed key or a null argument, is logged and
            // treated as not verified, so this method never throws.
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            SqLogUtil.e("Signature verification failed: " + e);
            return false;
        }
    }
}
