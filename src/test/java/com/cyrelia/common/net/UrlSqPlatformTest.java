/*
 * Checks the endpoint URLs held in UrlSqPlatform's static fields. First come the defaults built at
 * app start from the multiconfig host; then come the replacements that updateUrlWhenActive applies
 * for an M reply and SqUrlUpdate.update applies for an S reply. Because the fields outlive a test,
 * the @After method writes empty values back and restores the two agreement URLs it captured.
 */
package com.cyrelia.common.net;

import static org.junit.Assert.assertEquals;

import com.privoza.official.function.init.business.SqUrlUpdate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The endpoint URLs: built from the multiconfig host at app start, then replaced by what the M
 * and S activation replies name (an empty or absent value keeps the URL).
 */
@RunWith(RobolectricTestRunner.class)
public class UrlSqPlatformTest {

    /**
     * Field initialisers run when each test instance is created, before its test body, so these
     * hold the values from before that test's changes.
     */
    private final String mTerms = UrlSqPlatform.SEA_TERMSOFSERVICE;
    private final String mContact = UrlSqPlatform.SEA_CONTACTUS;

    @After
    public void forgetOnlineUrls() {
        // the URL map lives as long as the class: empty values make later activations keep the defaults
        UrlSqPlatform.updateUrlWhenActive("{\"account\":{\"login_url\":\"\"},"
                + "\"report\":{\"statistics\":{\"batch_report_url\":\"\"}}}");
        // The agreement URLs are assigned back directly, because the reset JSON above only touches
        // the login and batch report URLs.
        UrlSqPlatform.SEA_TERMSOFSERVICE = mTerms;
        UrlSqPlatform.SEA_CONTACTUS = mContact;
    }

    @Test
    public void appStartBuildsTheUrlsFromTheMulticonfigHost() {
        assertEquals("https://sdk-api.platform.example/sdk/v1/active/m", UrlSqPlatform.URL_M_INIT);
        assertEquals("https://sdk-api.platform.example/sdk/v1/active/s", UrlSqPlatform.URL_S_INIT_NEW);
        assertEquals("https://sdk-api.platform.example/sdk/v1/user/login", UrlSqPlatform.LOGIN);
        assertEquals("https://sdk-api.platform.example/sdk/v1/user/password/reset", UrlSqPlatform.RESET_PWD);
        assertEquals("https://sdk-api.platform.example/sdk/v1/order/create", UrlSqPlatform.M_PAY_ORDER);
    }

    @Test
    public void mActivationReplacesTheNamedUrls() {
        // login_url and batch_report_url are replaced; register_url is empty, so REG keeps its
        // default built from the host.
        UrlSqPlatform.updateUrlWhenActive("{\"account\":{\"login_url\":\"http://a.example/login\",\"register_url\":\"\"},"
                + "\"report\":{\"statistics\":{\"batch_report_url\":\"http://t.example/batch\"}}}");

        assertEquals("http://a.example/login", UrlSqPlatform.LOGIN);
        assertEquals("http://t.example/batch", UrlSqPlatform.URL_SDK_STATISTICS);
        assertEquals("https://sdk-api.platform.example/sdk/v1/user/register", UrlSqPlatform.REG);
    }

    @Test
    public void sActivationReplacesTheAgreementUrls() {
        // Only agreement_url is named, so the terms URL changes while the contact URL keeps its
        // value.
        SqUrlUpdate.update("{\"api\":{\"user\":{\"agreement_url\":\"http://a.example/terms\"}}}");

        assertEquals("http://a.example/terms", UrlSqPlatform.SEA_TERMSOFSERVICE);
        assertEquals(mContact, UrlSqPlatform.SEA_CONTACTUS);
    }
}
