/*
 * Feeds SqResponseParser JSON replies with a status, a header and a body, and checks the state it
 * gives: 0 with the body's data for a correctly signed reply to the right request, and 2 with a
 * message for a wrong sign, a foreign Req-Id, a text body or a missing header. The expected sign
 * is computed here from the body, the request id and the app key saved before each test.
 * SqResponseParserNoCheck is also shown to give -1 for a text body while still reporting the HTTP
 * status.
 */
package com.cyrelia.common.net.sq;

import static org.junit.Assert.assertEquals;

import com.cyrelia.common.data.external.SqSdkCommonDataRam;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * A reply counts only when it echoes the request's Req-Id and carries Sign = MD5(body + Req-Id +
 * app key); otherwise its state is 2 whatever errcode says.
 */
@RunWith(RobolectricTestRunner.class)
public class SqResponseParserTest {

    /**
     * The body has errcode 0, so a refusal in these tests can only come from the reply checks.
     */
    private static final String BODY = "{\"errcode\":0,\"errmsg\":\"ok\",\"data\":{\"moid\":\"M1\"}}";

    @Before
    public void setAppKey() {
        SqSdkCommonDataRam.getInstance().saveAppKey("key1");
    }

    @Test
    public void signedReplyIsAccepted() throws Exception {
        // The sign covers the body text, the id r1 and the key key1, the same key setAppKey saved.
        Response response = new SqResponseParser().parse(reply(BODY, "r1", md5(BODY + "r1key1")), "r1");

        assertEquals(0, response.getState());
        assertEquals("{\"moid\":\"M1\"}", response.getData());
    }

    @Test
    public void replyWithAnotherSignIsRefused() throws Exception {
        // Same body and id, but signed with a different key, so only the sign check fails.
        Response response = new SqResponseParser().parse(reply(BODY, "r1", md5(BODY + "r1other")), "r1");

        assertEquals(2, response.getState());
        assertEquals("The reply signature is wrong.", response.getMessage());
    }

    @Test
    public void replyToAnotherRequestIsRefused() throws Exception {
        // Correctly signed for r2 but parsed as a reply to r1, so the Req-Id does not match.
        Response response = new SqResponseParser().parse(reply(BODY, "r2", md5(BODY + "r2key1")), "r1");

        assertEquals(2, response.getState());
        assertEquals("The reply does not belong to this request.", response.getMessage());
    }

    @Test
    public void errorReplyWithATextBodyOrNoHeaderIsAFailureWithItsStatus() throws Exception {
        // A 503 reply whose body is plain text, not a JSON object.
        String text = new JSONObject().put("status", 503).put("header", new JSONObject())
                .put("body", "Service Unavailable").toString();
        // A 200 reply with a valid body but no header object, so there is no Req-Id or Sign to
        // check.
        String noHeader = new JSONObject().put("status", 200).put("body", new JSONObject(BODY)).toString();

        Response response = new SqResponseParser().parse(text, "r1");
        assertEquals(2, response.getState());
        assertEquals(503, response.getStatusCode());
        assertEquals(2, new SqResponseParser().parse(noHeader, "r1").getState());

        response = new SqResponseParserNoCheck().parse(text, "r1");
        assertEquals(-1, response.getState());
        assertEquals(503, response.getStatusCode());
    }

    /** What the HTTP helper hands the parser: status, response headers and body. */
    private static String reply(String body, String reqId, String sign) throws Exception {
        // Status 200, the given Req-Id and Sign as headers, and the body as a nested JSON object.
        return new JSONObject().put("status", 200)
                .put("header", new JSONObject().put("Req-Id", reqId).put("Sign", sign))
                .put("body", new JSONObject(body)).toString();
    }

    private static String md5(String text) throws Exception {
        // BigInteger(1, digest) reads the 16 bytes as a positive number, and %032x pads to 32 hex
        // digits, so a digest that starts with zero bytes still yields the full 32-character
        // lowercase form.
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
