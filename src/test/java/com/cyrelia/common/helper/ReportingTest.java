/*
 * Drives the started demo app through role reports, game-event buttons, backgrounding, the upload
 * alarm, a forced crash and a refused activation. It then checks the three places a report can
 * land: the calls and statistics rows the test server received, the SDK statistics table read
 * through SdkStatisticProvider, and the AppsFlyer, Facebook and Firebase event logs. Those media
 * logs build up across tests, so each test looks only at entries after the counts taken in the
 * @Before method.
 */
package com.cyrelia.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.appsflyer.AppsFlyerLib;
import com.cyrelia.common.StartedAppBase;
import com.cyrelia.common.database.bean.SdkStatisticBean;
import com.cyrelia.common.database.provider.SdkStatisticProvider;
import com.cyrelia.media.statistics.event.helper.EventHelper;
import com.cyrelia.media.statistics.event.parser.EventConfigParser;
import com.cyrelia.media.statistics.event.reporter.RoleEventReporter;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sq.seasdk.demo.server.StandInServer.Call;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * From the demo app: role reports, game events, the SDK event table and its upload, media
 * events, crash and exception reports.
 */
public class ReportingTest extends StartedAppBase {

    /**
     * Sizes of each media event log before the test. The helpers below slice from these, so events
     * from earlier tests are ignored.
     */
    private int mAppsFlyerMark;
    private int mFacebookMark;
    private int mFirebaseMark;

    @Before
    public void markMediaEvents() {
        mAppsFlyerMark = AppsFlyerLib.getInstance().getLoggedEvents().size();
        mFacebookMark = AppEventsLogger.getLoggedEvents().size();
        mFirebaseMark = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents().size();
    }

    /**
     * Pausing and stopping the activity is the background trigger the upload tests use; settle
     * lets the work it starts finish before the asserts.
     */
    private void toBackground() {
        controller.pause().stop();
        settle();
    }

    /**
     * Event names now in the SDK statistics table, in query order; the list is empty once an
     * upload has deleted the rows.
     */
    private static List<String> storedEvents() {
        List<String> events = new ArrayList<>();
        for (SdkStatisticBean bean : SdkStatisticProvider.getInstance().query()) {
            events.add(bean.mEvent);
        }
        return events;
    }

    private List<String> uploadedEvents() {
        List<String> events = new ArrayList<>();
        for (JSONObject row : server.statistics()) {
            events.add(row.optString("event"));
        }
        return events;
    }

    /**
     * Returns the first uploaded row with this event name. On failure the message lists every
     * uploaded name, so it shows what did arrive.
     */
    private JSONObject uploaded(String event) {
        for (JSONObject row : server.statistics()) {
            if (event.equals(row.optString("event"))) {
                return row;
            }
        }
        throw new AssertionError(event + " not uploaded: " + uploadedEvents());
    }

    /**
     * AppsFlyer event names logged since mAppsFlyerMark.
     */
    private List<String> appsFlyerEvents() {
        List<String> names = new ArrayList<>();
        List<Map.Entry<String, Map<String, Object>>> events = AppsFlyerLib.getInstance().getLoggedEvents();
        for (Map.Entry<String, Map<String, Object>> event : events.subList(mAppsFlyerMark, events.size())) {
            names.add(event.getKey());
        }
        return names;
    }

    /** The event names logged since {@code mark}. */
    private static List<String> names(List<Bundle> events, int mark) {
        List<String> names = new ArrayList<>();
        for (Bundle event : events.subList(mark, events.size())) {
            names.add(event.getString("event_name"));
        }
        return names;
    }

    /**
     * Each of the three role buttons must send one /sdk/v1/report/event call, in click order. The
     * levels pair with the types, so create role and enter game report 59 while level up reports
     * 200. The same reports must also show up as table rows and as media events, whose names
     * differ for each network.
     */
    @Test
    public void roleReportsReachTheServerTheTableAndTheMedia() throws Exception {
        startLoggedIn();

        click("submitRoleInfoTypeCreate");
        click("submitRoleInfoUpgrade");
        click("submitRoleInfoTypeSubmit");

        List<Call> calls = server.received("/sdk/v1/report/event");
        assertEquals(3, calls.size());
        String[] types = {"createrole", "levelup", "entergame"};
        int[] levels = {59, 200, 59};
        for (int i = 0; i < 3; i++) {
            JSONObject p = calls.get(i).params;
            assertEquals(types[i], p.getString("event_type"));
            assertEquals("001", p.getString("drid"));
            assertEquals("亚历山大大帝", p.getString("drname"));
            assertEquals("test_00", p.getString("dsid"));
            assertEquals(levels[i], p.getInt("drlevel"));
        }
        assertTrue(storedEvents().containsAll(List.of("create_role", "levelup", "entergame")));
        assertTrue(appsFlyerEvents().containsAll(List.of("event_create_role", "af_level_achieved")));
        assertTrue(names(AppEventsLogger.getLoggedEvents(), mFacebookMark)
                .containsAll(List.of("event_create_role", "fb_mobile_level_achieved")));
        assertTrue(names(FirebaseAnalytics.getInstance(activity).getLoggedEvents(), mFirebaseMark)
                .containsAll(List.of("event_create_role", "level_up")));
    }

    @Test
    public void levelAchievedIsReportedWhenTheConfigHasItsSwitch() {
        start();
        // Installs an event config whose event_level_achieved switch is "1"; the reporter
        // singleton is cleared next so it is rebuilt after this.
        EventHelper.eventConfigs = new EventConfigParser().parse("{\"events\":{\"event_level_achieved\":\"1\"}}");
        ReflectionHelpers.setStaticField(RoleEventReporter.class, "sInstance", null); // reads the config above

        RoleEventReporter.getInstance().reportLevelAchieved();

        assertTrue(appsFlyerEvents().toString(), appsFlyerEvents().contains("af_level_achieved"));
    }

    /**
     * Each of the five game buttons must leave its own row in the table; the row names differ from
     * the button names, for example submitGameExit stores exitgame.
     */
    @Test
    public void gameEventButtonsWriteTheirRows() {
        startLoggedIn();

        for (String button : new String[]{"submitGameOpen", "submitGameInit", "submitGameInitSucc",
                "submitGameTutorialCompletion", "submitGameExit"}) {
            click(button);
        }

        assertTrue(storedEvents().toString(), storedEvents().containsAll(
                List.of("game_open", "game_init", "game_init_succ", "tutorial_completion", "exitgame")));
    }

    /**
     * Backgrounding must upload every stored row, one server statistics row per table row, and
     * empty the table. The checks then look at the fields individual rows carry.
     */
    @Test
    public void backgroundUploadsTheRowsWithWhatEachHoldsAndDeletesThem() throws Exception {
        startLoggedIn();
        click("submitGameOpen");
        click("submitGameInitSucc");
        int stored = storedEvents().size();

        toBackground();

        assertEquals(stored, server.statistics().size());
        assertTrue(storedEvents().isEmpty());
        // a game event of a logged-in player: user, role and the text as ext
        JSONObject game = uploaded("game_init_succ");
        assertEquals("10001", game.getString("uid"));
        assertEquals("guest10001", game.getString("uname"));
        assertEquals("002", game.getString("drid"));
        assertEquals("test_02", game.getString("dsid"));
        assertEquals("20", game.getString("dviplevel"));
        assertEquals("CP调用上报游戏初始化成功", game.getString("ext"));
        // an event saved before login carries no user
        JSONObject open = uploaded("game_open");
        assertFalse(open.has("uid"));
        assertFalse(open.has("drid"));
        // a button click: btn_id and btn_ext
        JSONObject click = uploaded("sdk_btn_click");
        assertFalse(click.getString("btn_id").isEmpty());
        assertTrue(click.has("btn_ext"));
    }

    /**
     * With the server refusing statistics, backgrounding still posts to /event/batch_report. The
     * rows must stay in the table, and a caught report with code 211 must be sent.
     */
    @Test
    public void refusedUploadKeepsTheRowsAndReportsTheFailure() throws Exception {
        startLoggedIn();
        int stored = storedEvents().size();
        server.refuseStatistics = true;

        toBackground();

        assertFalse(server.received("/event/batch_report").isEmpty());
        assertEquals(stored, storedEvents().size());
        assertTrue(crashReports("caught").toString(), crashReports("caught").stream()
                .anyMatch(p -> p.optInt("code") == 211));
    }

    /**
     * Nineteen rows upload nothing on their own; the twentieth click must upload all 20 and empty
     * the table with no background or alarm.
     */
    @Test
    public void twentyRowsUploadWithoutATrigger() {
        startLoggedIn();
        // Login already stores some rows, so clicks go on until the count reaches 19 instead of
        // running a fixed number of times.
        while (storedEvents().size() < 19) {
            click("submitGameOpen");
        }
        assertTrue(server.statistics().isEmpty());

        click("submitGameOpen");

        assertEquals(20, server.statistics().size());
        assertTrue(storedEvents().isEmpty());
    }

    @Test
    public void rowWithoutAMsgIdIsStoredNextToTheOthers() {
        startLoggedIn();
        int stored = storedEvents().size();
        assertTrue(stored > 0);

        // The bean's first argument is null; it must still save and sit next to the rows the login
        // wrote.
        boolean saved = SdkStatisticProvider.getInstance().save(List.of(
                new SdkStatisticBean(null, "1700000000", "no_msg_id", "10001", "guest10001", "btn", "")));

        assertTrue(saved);
        assertEquals(stored + 1, storedEvents().size());
        assertTrue(storedEvents().contains("no_msg_id"));
    }

    /**
     * With activation refused, launch still gives result 0. Backgrounding must then post nothing
     * to the batch endpoint, and game_open must stay in the table.
     */
    @Test
    public void nothingIsUploadedBeforeActivation() {
        server.activationRefusal = "game closed";
        launch();
        awaitResult(0);
        click("submitGameOpen");

        toBackground();

        assertTrue(server.received("/event/batch_report").isEmpty());
        assertTrue(storedEvents().contains("game_open"));
    }

    /**
     * The alarm scheduled after login is fired by hand. It must upload and empty the table, and a
     * new alarm must be set more than 4 and at most 5 minutes ahead: 300000 ms passes, while
     * 240000 ms fails.
     */
    @Test
    public void theAlarmUploadsAndComesBackInFiveMinutes() throws Exception {
        startLoggedIn();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();

        alarm.operation.send();
        settle();

        assertFalse(server.statistics().isEmpty());
        assertTrue(storedEvents().isEmpty());
        // Delay, on the elapsed-realtime clock, from now to the newly scheduled alarm.
        long next = alarms.getNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue(String.valueOf(next), next > 4 * 60 * 1000 && next <= 5 * 60 * 1000);
    }

    /**
     * crashTest must throw one of the two exception types, store a bugless_crash row and send a
     * crash report with code 1 whose stack names crashTest.
     */
    @Test
    public void crashIsRecordedTrackedAndReported() {
        startLoggedIn();

        Throwable crash = clickAndCrash("crashTest");

        assertTrue(crash instanceof IllegalStateException || crash instanceof NullPointerException);
        assertTrue(storedEvents().contains("bugless_crash"));
        // (each earlier test's app chained a handler too, so more than one report may arrive)
        List<JSONObject> reports = crashReports("crash");
        assertFalse(reports.isEmpty());
        assertEquals(1, reports.get(0).optInt("code"));
        assertTrue(reports.get(0).optString("stack").contains("crashTest"));
    }

    /**
     * A refused activation must send exactly one exception report, of type login, whose content
     * puts m_active_failed before the refusal text.
     */
    @Test
    public void refusedActivationSendsAnExceptionReport() throws Exception {
        server.activationRefusal = "game closed";
        launch();
        awaitResult(0);

        List<Call> reports = server.received("/sdk/v1/report/exception");
        assertEquals(1, reports.size());
        assertEquals("login", reports.get(0).params.getString("type"));
        assertEquals("m_active_failed: game closed", reports.get(0).params.getString("content"));
    }

    /**
     * The remote value makes the app see a predicted payer, and an INSTALL_DAY of yesterday makes
     * this start fall on the second day; the test expects both AppsFlyer events.
     */
    @Test
    public void predictedPayerAndSecondDayRetentionReachTheMedia() {
        FirebaseRemoteConfig.setRemoteValue("is_predicted_payer", "true");
        long now = System.currentTimeMillis();
        // Local day number. For example, at 00:30 local time in a UTC+8 zone, UTC is still on the
        // previous day, but adding the 8 hour offset before dividing by 86400000 gives the local
        // day.
        long today = (now + TimeZone.getDefault().getOffset(now)) / (24 * 60 * 60 * 1000L);
        RuntimeEnvironment.getApplication().getSharedPreferences("sq_prefs_sea", Context.MODE_PRIVATE)
                .edit().putLong("INSTALL_DAY", today - 1).commit();
        try {
            start();
        } finally {
            FirebaseRemoteConfig.setRemoteValue("is_predicted_payer", "false");
        }

        assertTrue(appsFlyerEvents().toString(), appsFlyerEvents().containsAll(List.of("Firebase_Predict_Payer", "2day_retention")));
    }

    /**
     * Parameters of every /api/report/ call whose type field equals the given type, in arrival
     * order.
     */
    private List<JSONObject> crashReports(String type) {
        List<JSONObject> out = new ArrayList<>();
        for (Call call : server.received("/api/report/")) {
            if (type.equals(call.params.optString("type"))) {
                out.add(call.params);
            }
        }
        return out;
    }
}
