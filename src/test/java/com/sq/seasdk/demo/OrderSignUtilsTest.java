/*
 * Checks generateOrderSign against an MD5 computed here over the order fields sorted by key,
 * joined as key=value with &, with the key appended directly.
 */
package com.sq.seasdk.demo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyrelia.common.data.bean.SqPayBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderSignUtilsTest {

    @Test
    public void signsTheSortedOrderFieldsWithTheKey() throws Exception {
        SqPayBean bean = new SqPayBean().setOrderId("A1").setExtend("ext").setMoney(6f)
                .setTime("1700000000").setProductId("p.60").setRoleId(9).setServerId("S001");

        // The money 6f must be written with four decimals, as 6.0000.
        String plain = "dext=ext&dmoney=6.0000&doid=A1&drid=9&dsid=S001&dtime=1700000000"
                + "&gid=YOUR_GAME_ID&pid=1&product_id=p.60&uid=u1YOUR_SIGN_KEY";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
        // %032x puts back the leading zeros that BigInteger drops, so the expected sign is always
        // 32 lowercase hex digits.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), OrderSignUtils.generateOrderSign("u1", bean));

        // the same sign in a locale whose decimal separator is a comma
        Locale locale = Locale.getDefault();
        try {
            // Under this locale a locale-sensitive format would write the money as 6,0000 and
            // change the hash.
            Locale.setDefault(Locale.GERMANY);
            assertEquals(String.format("%032x", new BigInteger(1, md5)), OrderSignUtils.generateOrderSign("u1", bean));
        } finally {
            // Restores the default so the tests that run later keep their own locale.
            Locale.setDefault(locale);
        }
    }
}
