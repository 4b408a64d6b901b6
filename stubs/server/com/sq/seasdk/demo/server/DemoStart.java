// The start of the demo app with the stand-in for the SDK's server, for the demo run (README):
// SeaOfficialApplication and MainActivity are created in Robolectric as Android would, the buttons
// named on the command line are clicked in order, and what a user would see is printed.
package com.sq.seasdk.demo.server;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sq.seasdk.demo.testsupport.DemoAppBase;
import com.sq.seasdk.demo.testsupport.ShadowMainActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Steps (from the arguments or -Dbuttons, separated by spaces or commas): a name is clicked (a
 * MainActivity handler such as login or pay, or a view's id name or text in the top window);
 * {@code id=text} types into a text field; {@code name@text} clicks the view of that name in the
 * row that shows the text (a list's row); {@code back} presses the back key;
 * {@code google:ID} and {@code facebook:USER} stand for the account that the user picks on the next
 * Google or Facebook sign-in screen (without one, sign-in is cancelled). -Dupgrade=JSON sets the
 * server's upgrade config before init. -Dlog=true also prints the app's log.
 */
public class DemoStart extends DemoAppBase {

    private final Map<View, String> mShown = new LinkedHashMap<>();
    private int mToasts;

    public static void main(String[] args) {
        // a property, since the test class runs in Robolectric's own class loader
        System.setProperty("buttons", String.join(" ", args) + " " + System.getProperty("buttons", ""));
        Result result = new JUnitCore().run(DemoStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[failed] " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        ShadowMainActivity.echo = true;
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        System.out.println("[app] " + RuntimeEnvironment.getApplication().getClass().getName() + " started");
        if (!System.getProperty("upgrade", "").isEmpty()) {
            try {
                server.upgradeConfig = new JSONObject(System.getProperty("upgrade"));
            } catch (JSONException e) {
                throw new IllegalArgumentException("-Dupgrade is no JSON object: " + e.getMessage());
            }
        }
        launch();
        show();
        for (String step : System.getProperty("buttons", "").trim().split("[\\s,]+")) {
            if (step.isEmpty()) {
                continue;
            }
            System.out.println("> " + step);
            try {
                if (step.equals("back")) {
                    pressBack();
                } else if (step.startsWith("google:")) {
                    String id = step.substring("google:".length());
                    GoogleSignIn.setNextSignInAccount(new GoogleSignInAccount(id, "google-id-token-" + id));
                } else if (step.startsWith("facebook:")) {
                    String user = step.substring("facebook:".length());
                    LoginManager.setNextLoginToken(new AccessToken("facebook-token-" + user, "demo", user));
                } else if (step.contains("=")) {
                    type(step.substring(0, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
                } else if (step.contains("@")) {
                    clickInRow(step.substring(0, step.indexOf('@')), step.substring(step.indexOf('@') + 1));
                } else {
                    Throwable crash = clickAndCrash(step);
                    if (crash != null) {
                        show();
                        while (crash.getCause() != null) {
                            crash = crash.getCause();
                        }
                        System.out.println("[crash] the app stopped on an uncaught exception: " + crash);
                        for (int i = 0; i < Math.min(8, crash.getStackTrace().length); i++) {
                            System.out.println("    at " + crash.getStackTrace()[i]);
                        }
                        return;
                    }
                }
            } catch (AssertionError e) {
                System.out.println("[not done] " + e.getMessage());
            }
            show();
        }
    }

    /**
     * Shows the activities of this app that were started (see showStartedActivities) and prints the
     * toasts, started activities and windows that appeared since the last step.
     */
    private void show() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; mToasts < toasts.size(); mToasts++) {
            View view = toasts.get(mToasts).getView();
            if (view != null) { // SqToast's plain toasts print themselves
                System.out.println("[toast] " + describe(view).replaceFirst("^window: ", ""));
            }
        }
        showStartedActivities(started -> System.out.println("[activity started] " + (started.getComponent() != null
                ? started.getComponent().getClassName() : started.getAction())
                + (started.getData() != null ? " " + started.getData() : "")
                + (started.getExtras() != null ? " " + started.getExtras() : "")));
        Map<View, String> now = new LinkedHashMap<>();
        for (View window : windows()) {
            now.put(window, describe(window));
        }
        for (Map.Entry<View, String> gone : mShown.entrySet()) {
            if (!now.containsKey(gone.getKey())) {
                System.out.println("[closed " + gone.getValue().substring(0, gone.getValue().indexOf(':')) + "]");
            }
        }
        for (Map.Entry<View, String> window : now.entrySet()) {
            if (!window.getValue().equals(mShown.get(window.getKey()))) {
                System.out.println("[" + window.getValue().replaceFirst(": ", "] "));
            }
        }
        mShown.clear();
        mShown.putAll(now);
    }
}
