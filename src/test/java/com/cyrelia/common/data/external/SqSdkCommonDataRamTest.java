/*
 * Reads the singleton data holder after Robolectric has started the app and checks values from the
 * three config sources. A second test drives MultiConfigParser directly with a Properties object
 * to show how integer flags become booleans and how absent keys come out.
 */
package com.cyrelia.common.data.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyrelia.common.data.bean.BelvaZoConfigBean;
import com.cyrelia.common.data.bean.MultiConfigBean;
import com.cyrelia.common.data.parser.MultiConfigParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

/**
 * The configs read at app start: multiconfig (integer flags), 37wan_info and 37wan_config.xml.
 */
@RunWith(RobolectricTestRunner.class)
public class SqSdkCommonDataRamTest {

    @Test
    public void appStartReadsTheThreeConfigs() {
        // The holder is already filled here by app start; the test loads nothing itself.
        SqSdkCommonDataRam data = SqSdkCommonDataRam.getInstance();
        BelvaZoConfigBean game = data.getBelvaZoConfig();

        assertEquals("platform.example", data.getMultiConfig().host);
        assertFalse(data.getMultiConfig().isOnestore);
        assertEquals("1.0.0", data.getSqInfo().sdkVersion);
        assertEquals("1000001", game.getGameId());
        assertEquals("1", game.getPartner());
        assertEquals("sy00000_1", game.getRefer());
    }

    @Test
    public void multiconfigFlagsAreNonZeroIntegers() {
        Properties properties = new Properties();
        properties.setProperty("onestore", "2");
        properties.setProperty("debug", "0");

        // onestore "2" becomes true and debug "0" becomes false. beta is absent and comes out
        // false, and host is absent and stays null.
        MultiConfigBean bean = new MultiConfigParser().reflectBean(properties);

        assertTrue(bean.isOnestore);
        assertFalse(bean.isDebug);
        assertFalse(bean.isBeta);
        assertNull(bean.host);
    }
}
