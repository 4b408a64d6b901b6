/*
 * Drives the demo app under Robolectric the way a user and Android would. A test calls launch(),
 * then click, type or pressBack, and each of these ends in settle(). settle() pumps the main
 * looper in step with wall-clock time until nothing is due and the server has stayed quiet. The
 * screen is read from the window views, which are searched top window first by id name, onClick
 * handler name or text, and printed by screen() in every failure message. Activities the app
 * starts are kept in mStarted and driven through their lifecycle by showStartedActivities.
 * MainActivity's onResult calls pile up in ShadowMainActivity.RESULTS, and awaitResult takes them
 * in order through mResultsTaken.
 */
package com.sq.seasdk.demo.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.sq.seasdk.demo.MainActivity;
import com.sq.seasdk.demo.server.StandInServer;
import com.sq.seasdk.demo.testsupport.ShadowMainActivity.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Base of the tests that run the demo app: the stand-in server runs once per JVM and is reset
 * before each test; {@link #launch()} creates MainActivity as Android would, and the idle helpers
 * run the main looper (its clock following real time) while the SDK's HTTP calls are answered on
 * background threads. MainActivity's onResult calls are recorded ({@link #awaitResult}).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMainActivity.class)
public abstract class DemoAppBase {

    /**
     * The longest launch, settle, idleUntil via awaitResult and the other waits here allow, in
     * real milliseconds (15 s).
     */
    private static final long TIMEOUT_MS = 15000;
    /**
     * How long in a row settle needs the looper idle and the server quiet before it returns; it is
     * also the span passed to server.isQuiet.
     */
    private static final long QUIET_MS = 400;

    protected StandInServer server;
    protected MainActivity activity;
    /** The controller of MainActivity. */
    protected ActivityController<MainActivity> controller;
    /**
     * Index into RESULTS just past the last result awaitResult returned; later calls search only
     * from here.
     */
    private int mResultsTaken;

    /**
     * Robolectric gives each test a new Application (SeaOfficialApplication, created as Android
     * would) with its own data dir, so SharedPreferences and files start empty; the server is
     * reset here, and the app's stored files and static state after each test
     * ({@link #resetAppState()}).
     */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        server.reset();
        // RESULTS is static, so without this clear hasResult and awaitResult would find an earlier
        // test's calls; mResultsTaken is zeroed with it so its index still fits the emptied list.
        ShadowMainActivity.RESULTS.clear();
        mResultsTaken = 0;
    }

    /**
     * For the next test: puts the app's static state back as a new process has it, and deletes the
     * files that this and earlier tests stored (the external storage stays for the JVM, and a path
     * that the app keeps in a static final field still names an earlier test's data dir).
     */
    @After
    public void resetAppState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each test has its own data dir, so the static set gathers every dir seen so far, and
        // each test wipes all of them.
        STORAGE.add(new File(app.getApplicationInfo().dataDir));
        if (app.getExternalCacheDir() != null) {
            // The parent of the external cache dir covers the app's whole external folder; there
            // is none when external storage is unavailable, hence the null check.
            STORAGE.add(app.getExternalCacheDir().getParentFile());
        }
        for (File dir : STORAGE) {
            deleteFiles(dir);
        }
        AppStatics.reset(DemoAppBase.class.getClassLoader());
    }

    /**
     * Static so it outlives the test instance, as JUnit makes a new one per test; a HashSet keeps
     * a dir added twice from being walked twice.
     */
    private static final Set<File> STORAGE = new HashSet<>();

    /** Deletes the files under {@code dir} and keeps the directories (a stored path may name one). */
    private static void deleteFiles(File dir) {
        // listFiles gives null when the path is missing or is not a directory, so such a dir is
        // passed over rather than failing the test.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFiles(child);
                } else {
                    child.delete();
                }
            }
        }
    }

    /**
     * Makes MainActivity the running task's top activity as ActivityManager reports it on a device
     * (the task exists before the activity is set up), creates, starts and resumes MainActivity
     * (which starts the SDK's init), and idles until init shows its outcome (an onResult of type 0
     * or a dialog; on a first start the SDK waits a second for the device id on a background
     * thread) and settles.
     */
    protected MainActivity launch() {
        // Counts the results so far, so only an init result that this launch produces ends the
        // wait below, not one left from an earlier launch in the same test.
        int results = ShadowMainActivity.RESULTS.size();
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        // setup() runs create, start, postCreate, resume and visible, so MainActivity's window is
        // shown and counts in windows().
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        try {
            // A timeout is swallowed, so launch still settles and returns; the caller then asserts
            // on the screen or RESULTS.
            idleUntil(TIMEOUT_MS, () -> !showingDialogs().isEmpty() || hasResult(0, results));
        } catch (AssertionError e) {
            // no outcome: the caller checks what it expects
        }
        settle();
        return activity;
    }

    /** The app's activities that steps started, showing over MainActivity, newest last. */
    private final List<Started> mStarted = new ArrayList<>();

    /**
     * One activity shown over MainActivity; forResult decides whether its result code and data go
     * back to MainActivity when it finishes.
     */
    private static final class Started {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final boolean forResult;

        Started(ActivityController<? extends Activity> controller, Intent intent, boolean forResult) {
            this.controller = controller;
            this.intent = intent;
            this.forResult = forResult;
        }
    }

    /**
     * Does Android's part for the activities that the app started: MainActivity pauses, and each
     * one of this app is created and, unless it finished at once, started and resumed over it; each
     * that finished pauses, its result code and data go to MainActivity if it was started for a
     * result, MainActivity resumes once none is left over it, and the finished one is destroyed.
     * Repeats (settling) until nothing more starts or finishes. Each intent started goes to {@code onStart}
     * first, oldest first (one with no activity of this app, such as a store link, only goes there).
     */
    protected void showStartedActivities(Consumer<Intent> onStart) {
        Application app = RuntimeEnvironment.getApplication();
        boolean changed = true;
        while (changed) {
            List<Intent> intents = new ArrayList<>();
            // Each call takes the most recently started intent, so inserting at the front leaves
            // the list oldest first.
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                intents.add(0, intent);
            }
            List<Intent> forResult = new ArrayList<>();
            // Only MainActivity's startActivityForResult calls are read here; Intent does not
            // override equals, so contains below matches the very same Intent object that was
            // recorded in both lists.
            for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                forResult.add(started.intent);
            }
            // A pass with no new starts may still loop again: a finish found below sets changed
            // too.
            changed = !intents.isEmpty();
            for (Intent intent : intents) {
                onStart.accept(intent);
                // An intent with no matching activity, or whose activity belongs to another
                // package, has already gone to onStart and is skipped here.
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                    continue;
                }
                ActivityController<? extends Activity> screen;
                try {
                    screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                // MainActivity is paused only for the first activity over it, so pauses and
                // resumes stay paired.
                if (mStarted.isEmpty()) {
                    controller.pause();
                }
                mStarted.add(new Started(screen, intent, forResult.contains(intent)));
                // An activity that finishes in onCreate is never started or resumed; the loop
                // below still pauses and stops it only if its window got a decor view.
                if (!screen.create().get().isFinishing()) {
                    screen.start().postCreate(null).resume().visible();
                }
            }
            for (Iterator<Started> it = mStarted.iterator(); it.hasNext(); ) {
                Started started = it.next();
                Activity shown = started.controller.get();
                if (shown.isFinishing()) {
                    // A window without a decor view means no pause before removal and no stop
                    // after, only destroy.
                    boolean wasShown = shown.getWindow().peekDecorView() != null;
                    if (wasShown) {
                        started.controller.pause();
                    }
                    it.remove();
                    changed = true;
                    if (started.forResult) {
                        // The result reaches MainActivity before its resume just below, as on a
                        // device, where onActivityResult comes before onResume.
                        shadowOf(activity).receiveResult(started.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
                    }
                    if (mStarted.isEmpty()) {
                        controller.resume();
                    }
                    if (wasShown) {
                        started.controller.stop();
                    }
                    started.controller.destroy();
                }
            }
            // Settling lets callbacks from these lifecycle steps start or finish more activities,
            // which the next pass picks up.
            settle();
        }
    }

    /** MainActivity and the activities showing over it. */
    private List<Activity> activities() {
        List<Activity> out = new ArrayList<>();
        out.add(activity);
        for (Started started : mStarted) {
            out.add(started.controller.get());
        }
        return out;
    }

    private static boolean hasResult(int type, int from) {
        // The lock is held over the size check and every get, so another thread's add can't change
        // the list between them.
        synchronized (ShadowMainActivity.RESULTS) {
            for (int i = from; i < ShadowMainActivity.RESULTS.size(); i++) {
                if (ShadowMainActivity.RESULTS.get(i).type == type) {
                    return true;
                }
            }
            return false;
        }
    }

    /** Runs the main looper until {@code condition} holds; fails after {@code timeoutMs}. */
    protected void idleUntil(long timeoutMs, BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + timeoutMs;
        long last = System.currentTimeMillis();
        // Runs whatever is already due before the first check, so a condition that is true at once
        // returns without sleeping.
        looper.idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out after " + timeoutMs + " ms; results: " + ShadowMainActivity.RESULTS
                        + "; screen: " + screen());
            }
            try {
                // The test thread sleeps so the SDK's background threads get real time to answer.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            long now = System.currentTimeMillis();
            // The looper clock is advanced by the real time that passed, so a message posted with
            // a 1000 ms delay runs after about a second of wall time, roughly 100 passes of this
            // loop.
            looper.idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** Idles until the main looper has nothing due and the server has been quiet for a while (at most 15 s). */
    protected void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // A one-element array so the lambda can update it; 0 means the quiet span has not started.
        long[] quietSince = {0};
        try {
            idleUntil(TIMEOUT_MS, () -> {
                long now = System.currentTimeMillis();
                // Any due message or server activity restarts the quiet span from zero.
                if (!looper.isIdle() || !server.isQuiet(0)) {
                    quietSince[0] = 0;
                    return false;
                }
                if (quietSince[0] == 0) {
                    quietSince[0] = now;
                }
                // Example: quiet first seen at now=1000, it returns true at the first check with
                // now ≥ 1400, provided server.isQuiet(400) also holds then.
                return now - quietSince[0] >= QUIET_MS && server.isQuiet(QUIET_MS);
            });
        } catch (AssertionError e) {
            // still busy (e.g. a request that never ends): the caller checks what it expects
        }
    }

    /** The next onResult of this type not taken before; waits for it. */
    protected Result awaitResult(int type) {
        // Holds the match found inside the lambda; idleUntil throws on timeout, so a return means
        // it is non-null.
        Result[] found = new Result[1];
        idleUntil(TIMEOUT_MS, () -> {
            synchronized (ShadowMainActivity.RESULTS) {
                for (int i = mResultsTaken; i < ShadowMainActivity.RESULTS.size(); i++) {
                    if (ShadowMainActivity.RESULTS.get(i).type == type) {
                        found[0] = ShadowMainActivity.RESULTS.get(i);
                        // Moves past the match, so a result of another type before it is skipped
                        // for good: with RESULTS [type 1, type 0], awaitResult(0) sets
                        // mResultsTaken to 2, and a later awaitResult(1) waits for a new type-1
                        // result.
                        mResultsTaken = i + 1;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /**
     * Clicks, as a user would, the shown view named {@code name} in the top window first: by its id
     * name, its android:onClick handler name, or its text (a label's tap reaches its clickable
     * parent). Then settles.
     */
    protected void click(String name) {
        // The click goes to the view the tap reaches, so a label inside a clickable row fires the
        // row's listener.
        tapped(name).performClick();
        settle();
    }

    /** The view that a tap on the shown view named {@code name} reaches: it, or else its nearest clickable parent. */
    private View tapped(String name) {
        View view = find(name);
        if (view == null) {
            throw new AssertionError("nothing named '" + name + "' on screen: " + screen());
        }
        // Climbs until a view is clickable or has a listener, stopping at the window's root, whose
        // parent is not a View; if nothing on the way is clickable, the root is clicked.
        while (!view.isClickable() && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Clicks the shown view named {@code name} in the row that shows {@code text} (the nearest group
     * around that text that holds one). Then settles.
     */
    protected void clickInRow(String name, String text) {
        // Starts at the view showing the text and widens one parent at a time; the first ancestor
        // whose subtree holds a view with that name is the row, so the nearest match wins.
        for (View row = find(text); row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
            View view = find(row, name);
            if (view != null) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no '" + name + "' in the row of '" + text + "' on screen: " + screen());
    }

    /**
     * Clicks {@code name} and, as Android does with an uncaught exception on the main thread,
     * hands what it throws to the default uncaught-exception handler; then settles.
     * Returns the exception, or null if the click threw none.
     */
    protected Throwable clickAndCrash(String name) {
        // Called outside the try, so "nothing named" still fails the test instead of being handed
        // over as a crash.
        View view = tapped(name);
        try {
            view.performClick();
            settle();
            return null;
        } catch (RuntimeException | Error crash) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            // With no default handler set, the crash is only returned.
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), crash);
            }
            settle();
            return crash;
        }
    }

    /** Types {@code text} into the shown EditText with this id name. */
    protected void type(String idName, String text) {
        View view = find(idName);
        if (!(view instanceof EditText)) {
            throw new AssertionError("no text field '" + idName + "' on screen: " + screen());
        }
        ((EditText) view).setText(text);
    }

    /** Presses the back key: it goes to the top dialog or activity on screen. Then settles. */
    protected void pressBack() {
        // Windows are walked bottom to top and the last match wins, so the topmost dialog or
        // activity gets the key; a window that is neither, such as a toast, leaves the choice
        // unchanged.
        Window.Callback top = activity;
        for (View window : windows()) {
            for (Dialog dialog : showingDialogs()) {
                if (dialog.getWindow().getDecorView() == window) {
                    top = dialog;
                }
            }
            for (Activity shown : activities()) {
                if (shown.getWindow().peekDecorView() == window) {
                    top = shown;
                }
            }
        }
        // Both key actions are sent because Activity and Dialog act on back when the key goes up,
        // after a matching down.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            top.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The dialogs showing now, oldest first. */
    protected static List<Dialog> showingDialogs() {
        List<Dialog> out = new ArrayList<>();
        // getShownDialogs also holds dialogs shown earlier and since dismissed, hence the
        // isShowing filter.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.add(dialog);
            }
        }
        return out;
    }

    /** The windows on screen now, bottom first (the activity, dialogs, overlays such as ToastView). */
    protected static List<View> windows() {
        List<View> out = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            // isShown drops windows whose root is hidden; the rest keep the order in which they
            // were added, bottom first.
            if (view.isShown()) {
                out.add(view);
            }
        }
        return out;
    }

    /** What the user sees: one line per window, top last. */
    protected String screen() {
        StringBuilder sb = new StringBuilder();
        for (View window : windows()) {
            // One indented line per window, so the list reads clearly after "screen:" in an
            // assertion message.
            sb.append("\n  ").append(describe(window));
        }
        return sb.toString();
    }

    /** "Name: text | [button_id: text] | field=value …" for a window (a dialog is named by its DialogFragment). */
    protected String describe(View window) {
        String name = "window";
        // Before launch activity is null and only the generic name "window" is possible; a
        // matching dialog name below overrides an activity name.
        for (Activity shown : activity == null ? Collections.<Activity>emptyList() : activities()) {
            if (shown.getWindow().peekDecorView() == window) {
                name = "activity " + shown.getClass().getSimpleName();
            }
        }
        for (Dialog dialog : showingDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().getDecorView() == window) {
                // The DialogFragment's class names the dialog when one owns it; otherwise the
                // Dialog's own class is used.
                Fragment owner = activity == null ? null : owner(activity.getSupportFragmentManager().getFragments(), dialog);
                name = "dialog " + (owner != null ? owner : dialog).getClass().getSimpleName();
            }
        }
        List<String> parts = new ArrayList<>();
        texts(window, parts);
        return name + ": " + String.join(" | ", parts);
    }

    private static Fragment owner(List<Fragment> fragments, Dialog dialog) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() == dialog) {
                return fragment;
            }
            // Child managers are searched depth-first, only for added fragments, since
            // getChildFragmentManager throws for one not attached.
            Fragment child = fragment.isAdded() ? owner(fragment.getChildFragmentManager().getFragments(), dialog) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private static void texts(View view, List<String> parts) {
        // A view that is not VISIBLE hides its whole subtree from the description.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The handler name stands in only when the view has no resource id name.
        String id = idName(view).isEmpty() && handlerName(view) != null ? handlerName(view) : idName(view);
        // Clickable here means a listener is set, not isClickable, so buttons are bracketed by
        // what a tap would run.
        boolean clickable = view.hasOnClickListeners();
        if (view instanceof WebView) {
            parts.add("page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            parts.add(id + "=" + (field.getText().length() > 0 ? field.getText() : "(" + field.getHint() + ")"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            parts.add(clickable ? "[" + (id.isEmpty() ? "" : id + ": ") + text + "]" : text);
        } else if (clickable && !id.isEmpty()) {
            parts.add("[" + id + "]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), parts);
            }
        }
    }

    /** The shown view named {@code name} (id name, handler name or text), top window first; null if none. */
    protected View find(String name) {
        List<View> windows = windows();
        // Walks the list from its end, so a view in a dialog is found before one with the same
        // name in the activity below it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = find(windows.get(i), name);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private static View find(View view, String name) {
        // isShown is false if this view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return null;
        }
        // contentEquals compares styled text by its characters; a group can match before its
        // children, and children are searched depth-first in child order.
        if (name.equals(idName(view)) || name.equals(handlerName(view))
                || (view instanceof TextView && name.contentEquals(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            // Ids not in the app's resources, such as generated ones, throw NotFoundException and
            // count as no name.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** The method name of an android:onClick attribute (the platform's or AppCompat's listener). */
    private static String handlerName(View view) {
        View.OnClickListener listener = shadowOf(view).getOnClickListener();
        // The listener class is private to the platform or AppCompat, so it is recognised by name
        // and its mMethodName field is read by reflection.
        if (listener == null || !listener.getClass().getName().endsWith("DeclaredOnClickListener")) {
            return null;
        }
        try {
            Field field = listener.getClass().getDeclaredField("mMethodName");
            field.setAccessible(true);
            return (String) field.get(listener);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure counts as no handler name.
            return null;
        }
    }
}
