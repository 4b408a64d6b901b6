/*
 * Tests the media events that one reported payment logs through AppsFlyerLib, using the event
 * config that the started app reads. Before each test the reporter singletons are reset and the
 * current number of logged events is stored in mMark. events, names and revenues then look only at
 * entries logged after that mark. pay reports an amount through EventReporter's pay reporter, the
 * same entry point the app uses.
 */
package com.cyrelia.media.statistics.event.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.cyrelia.common.StartedAppBase;
import com.cyrelia.media.statistics.event.helper.EventHelper;
import com.cyrelia.media.statistics.event.parser.EventConfigParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The media events of a payment, with the server's event config: which thresholds and ranges of
 * the lifetime total and which scaled values are reported.
 */
public class PayEventReporterTest extends StartedAppBase {

    /**
     * Index in AppsFlyerLib's logged-event list where the events under test begin; tests may move
     * it forward.
     */
    private int mMark;

    @Before
    public void newReporters() {
        // the reporters read the config once per process
        ReflectionHelpers.setStaticField(PayEventReporter.class, "sInstance", null);
        ReflectionHelpers.setStaticField(RoleLevelEventReporter.class, "sInstance", null);
        // The mark is taken after the reset, so events from app start and from earlier tests are
        // left out.
        mMark = AppsFlyerLib.getInstance().getLoggedEvents().size();
    }

    private List<Map.Entry<String, Map<String, Object>>> events() {
        List<Map.Entry<String, Map<String, Object>>> all = AppsFlyerLib.getInstance().getLoggedEvents();
        // Everything before mMark is dropped, so the names and revenues helpers see only the
        // current payment's events.
        return all.subList(mMark, all.size());
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> event : events()) {
            names.add(event.getKey());
        }
        return names;
    }

    private List<Object> revenues(String name) {
        List<Object> revenues = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> event : events()) {
            if (event.getKey().equals(name)) {
                // af_revenue of each matching event, kept in log order; an event without that key
                // adds null.
                revenues.add(event.getValue().get("af_revenue"));
            }
        }
        return revenues;
    }

    private void pay(float money) {
        EventReporter.getInstance().getPayReporter().reportPayEvent(money);
    }

    @Test
    public void firstPaymentReportsItsEventsScaledValuesAndTheTotalsRange() {
        start();
        click("submitRoleInfoUpgrade"); // level 200

        pay(150);
        // Waits up to 15 s for both purchase_value2 reports, because the second one arrives later.
        idleUntil(15000, () -> revenues("purchase_value2").size() == 2);

        assertTrue(names().toString(), names().containsAll(List.of("first_purchase", "af_purchase",
                "event_rank_30_first_recharge", "event_rank_40_first_recharge", "smallr", "purchase30", "purchase100")));
        assertFalse(names().contains("mediumr"));
        assertFalse(names().contains("bigr"));
        assertFalse(names().contains("second_recharge"));
        // A payment of 150 scaled by 0.3, 0.7 and 1.3 gives 45.0, 105.0 and 195.0, which are
        // logged as strings.
        assertEquals(List.of("45.0"), revenues("purchase_value03"));
        assertEquals(List.of("105.0"), revenues("purchase_value07"));
        assertEquals(List.of("195.0"), revenues("purchase_value13"));
        // the second report 11 s later carries the price, not a scaled value
        assertEquals(List.of("150.0", "150.0"), revenues("purchase_value2"));
    }

    @Test
    public void secondPaymentReportsSecondRechargeAndTheRangeOfTheTotal() {
        start();
        pay(20);
        // The mark is moved after the first payment of 20, so only the second payment's events are
        // checked.
        mMark = AppsFlyerLib.getInstance().getLoggedEvents().size();

        pay(600);

        // After both payments the total is 620. Its range event must be mediumr, not smallr, and
        // first_purchase must not repeat.
        assertTrue(names().toString(), names().containsAll(List.of("second_recharge", "mediumr", "purchase30", "purchase100")));
        assertFalse(names().contains("first_purchase"));
        assertFalse(names().contains("smallr"));
    }

    @Test
    public void aRangeWrittenWithSpacesIsRead() {
        start();
        // The config is replaced by one that defines only smallr as "[100, 500]", with a space
        // after the comma. 300 lies inside that range, so smallr must still be logged.
        EventHelper.eventConfigs = new EventConfigParser().parse("{\"events\":{\"smallr\":\"[100, 500]\"}}");

        pay(300);

        assertTrue(names().toString(), names().contains("smallr"));
    }
}
