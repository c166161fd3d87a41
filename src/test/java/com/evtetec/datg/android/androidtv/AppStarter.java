/*
 * Drives the app in Robolectric as a scripted session. run sets up the server and the launch
 * intent, opens the first activity, then walks the key list; each key is either a host step or a
 * remote key followed by settle. The backStack of Screen objects mirrors the activity stack: open
 * pushes, and dropFinishedActivities removes and delivers results. settle and waitFor both move
 * the main looper's clock in step with real time through catchUp, so delayed work runs in the
 * order it would on a device.
 */
package com.evtetec.datg.android.androidtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evtetec.datg.standin.StandInServer;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

/**
 * The start command (not a test that a plain {@code mvn test} runs): starts the stand-in server,
 * launches the manifest's launcher activity as the TV does, follows every activity the app starts,
 * presses the keys given in {@code -Dkeys=DPAD_DOWN,DPAD_CENTER,...} as a remote control would, and
 * after each step prints the screen's visible text and saves it as target/screens/NN-Name.png.
 * It also plays the rest of the host's part: a second screen (APPROVE), time passing (WAIT n), the
 * server's state (-Dversions, -Doffline, -Dtoken, -Dprompt, GEOOFF/GEOON) and other programs
 * (-Ddata, -Dcapabilities, LAUNCH).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = ShadowTaskStackInstrumentation.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {

    /**
     * How long there must be no change and no running background thread before settle treats the
     * app as idle.
     */
    private static final long QUIET_MILLIS = 600;
    /**
     * Upper bound on one settle, so an app that never goes quiet still lets the session go on.
     */
    private static final long MAX_SETTLE_MILLIS = 30000;

    /** One running activity and, if it was started for a result, who asked and how. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity requester;
        /**
         * Null unless the activity was started with a request code of 0 or more. This decides
         * whether a result goes back to requester.
         */
        final ShadowActivity.IntentForResult request;

        Screen(ActivityController<? extends Activity> controller, Activity requester, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.requester = requester;
            this.request = request;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * The head of the deque is the foreground activity; push and peek both work at the head.
     */
    private final Deque<Screen> backStack = new ArrayDeque<>();
    private final File screens = new File("target/screens");
    /**
     * Counts screenshots so the file names sort in the order they were taken: 01, 02 and so on.
     */
    private int shot;
    private StandInServer server;
    private Intent launch;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With -Doffline=true no server is started and server stays null. Every server-dependent
        // step checks for that.
        if (!Boolean.getBoolean("offline")) {
            server = StandInServer.startFor(app.getString(R.string.prod_config_url));
            String versions = System.getProperty("versions");
            if (versions != null) {
                // Takes the first two parts split at slashes, so -Dversions=2/3 passes 2 and 3.
                server.setVersions(versions.split("/")[0], versions.split("/")[1]);
            }
            if (System.getProperty("token") != null) {
                server.setTokenLifetime(Long.getLong("token"));
            }
            if (System.getProperty("prompt") != null) {
                server.setContinuePromptInterval(Integer.getInteger("prompt"));
            }
        }
        // Lets alarms the app sets fire on their own as the looper clock moves.
        ShadowAlarmManager.setAutoSchedule(true);
        try {
            screens.mkdirs();
            // Clears screenshots from an earlier session so the folder holds only this one's.
            for (File old : screens.listFiles()) {
                old.delete();
            }
            launch = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                    .setPackage(app.getPackageName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
            // Naming the resolved leanback launcher class gives the intent the component that open
            // needs to build the activity.
            launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            if (Boolean.getBoolean("capabilities")) {
                System.out.println("== broadcast com.amazon.device.REQUEST_CAPABILITIES");
                app.sendBroadcast(new Intent("com.amazon.device.REQUEST_CAPABILITIES").setPackage(app.getPackageName()));
            }
            Intent first = launch;
            if (System.getProperty("data") != null) {
                // A -Ddata URI goes to the launcher activity as a VIEW intent, the way another
                // program would open the app with a link.
                first = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("data")))
                        .setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Request code -1 means no result is expected, so this first Screen keeps no request.
            open(new ShadowActivity.IntentForResult(first, -1, null), null);
            show(backStack.peek().activity());
            settle();

            String keys = System.getProperty("keys", "");
            for (String key : keys.split(",")) {
                // Blank entries, such as one from a trailing comma, are skipped, and once the last
                // activity has finished the remaining keys are ignored.
                if (key.trim().isEmpty() || backStack.isEmpty()) {
                    continue;
                }
                // Only a remote key is followed by settle here. WAIT and LAUNCH advance time
                // themselves, while APPROVE and the GEO keys leave that to the next key.
                if (!hostStep(key.trim())) {
                    press(key.trim());
                    settle();
                }
            }
            System.out.println(backStack.isEmpty() ? "== the app has closed" : "== done");
            if (server != null) {
                Map<String, Integer> kinds = new TreeMap<>();
                for (StandInServer.Posted posted : server.received()) {
                    // Counts each post by its second path segment: "/a/b?c" splits into "", "a",
                    // "b" and "c", so it counts under b. The TreeMap prints the kinds sorted.
                    kinds.merge(posted.path.split("[/?]")[2], 1, Integer::sum);
                }
                System.out.println("== the stand-in server's sink received: " + kinds);
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** The host's pseudo-keys (a second screen, time passing, the server's state, the TV's launcher); false for a remote key. */
    private boolean hostStep(String key) throws Exception {
        // The seconds follow WAIT directly, so WAIT30 waits 30 seconds.
        if (key.startsWith("WAIT")) {
            System.out.println("== wait " + key.substring(4) + " s");
            waitFor(Long.parseLong(key.substring(4)) * 1000);
            return true;
        }
        if (key.equals("LAUNCH")) {
            System.out.println("== the launcher opens the app again");
            open(new ShadowActivity.IntentForResult(launch, -1, null), null);
            settle();
            return true;
        }
        // Any key other than APPROVE, APPROVE:<mvpd>, GEOOFF and GEOON is treated as a remote key
        // name for press.
        if (!key.startsWith("APPROVE") && !key.equals("GEOOFF") && !key.equals("GEOON")) {
            return false;
        }
        if (server == null) {
            System.out.println("== (" + key + " ignored: no stand-in server with -Doffline=true)");
        } else if (key.startsWith("GEO")) {
            System.out.println("== geolocation " + (key.equals("GEOON") ? "allows" : "refuses") + " the user");
            server.setGeoAllowed(key.equals("GEOON"));
        } else {
            // substring(8) skips "APPROVE:", so APPROVE:xyz approves for xyz, and a bare APPROVE
            // uses the first distributor of the server's data.
            String mvpd = key.startsWith("APPROVE:") ? key.substring(8) : firstDistributor();
            ViewGroup boxes = backStack.peek().activity().findViewById(R.id.activation_code);
            StringBuilder code = new StringBuilder();
            // The activation code is read box by box from the children of R.id.activation_code, so
            // every child must be a TextView. A screen without that view gives an empty code.
            for (int i = 0; boxes != null && i < boxes.getChildCount(); i++) {
                code.append(((TextView) boxes.getChildAt(i)).getText());
            }
            if (code.length() == 0) {
                System.out.println("== (APPROVE ignored: no activation code on the screen)");
            } else {
                System.out.println("== a second screen approves " + code + " for " + mvpd);
                server.approve(code.toString(), mvpd);
            }
        }
        return true;
    }

    /** The id of the stand-in data's first distributor. */
    private static String firstDistributor() throws Exception {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/data.json")) {
            // The \A delimiter makes Scanner return the whole stream as a single token.
            String json = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // Throws JSONException if the data has no distributors array or the array is empty.
            return new JSONObject(new JSONTokener(json)).getJSONArray("distributors").getJSONObject(0).getString("id");
        }
    }

    /** Lets time pass, in real time and on the main looper's clock, following screens and services as they change. */
    private void waitFor(long millis) throws Exception {
        long last = System.currentTimeMillis();
        long end = last + millis;
        while (System.currentTimeMillis() < end) {
            // Sleeping in 20 ms slices keeps following new activities and services while time
            // passes, instead of jumping the clock in one step.
            Thread.sleep(20);
            last = catchUp(last);
            followTheApp();
        }
        if (!backStack.isEmpty()) {
            show(backStack.peek().activity());
        }
    }

    /** Runs the main looper and lets background work finish, opening and closing screens as the app asks. */
    private void settle() throws Exception {
        long start = System.currentTimeMillis();
        long lastChange = start;
        long last = start;
        while (System.currentTimeMillis() - start < MAX_SETTLE_MILLIS) {
            last = catchUp(last);
            boolean changed = followTheApp();
            // A running Rx, AsyncTask or OkHttp thread counts as a change, so settle keeps waiting
            // while background work may still post results to the main looper.
            if (changed || backgroundBusy()) {
                lastChange = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastChange > QUIET_MILLIS) {
                // With QUIET_MILLIS at 600, a screen that last changed at 1000 ms settles on the
                // first pass after 1600 ms.
                break;
            }
            Thread.sleep(10);
        }
        // Also runs when the loop ended on MAX_SETTLE_MILLIS, so a screen that never quiets is
        // still captured.
        if (!backStack.isEmpty()) {
            show(backStack.peek().activity());
        }
    }

    /** Moves the main looper's clock by the real time that passed since {@code last}, running what falls due; returns now. */
    private static long catchUp(long last) {
        long now = System.currentTimeMillis();
        // idleFor runs every task due up to the new clock time, so postDelayed work fires in the
        // order real time would bring it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
        return now;
    }

    /** Opens and closes screens and runs services as the app asked; true if any did. */
    private boolean followTheApp() {
        // Non-short-circuit | makes all three run in every pass, even when an earlier one already
        // reports a change.
        return followStartedActivities() | dropFinishedActivities() | runStartedServices();
    }

    private static boolean backgroundBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            // Matches threads by name prefix and counts only RUNNABLE ones, so pooled threads
            // waiting for work don't hold settle back. A thread blocked in a native socket read
            // still shows as RUNNABLE.
            if ((name.startsWith("RxIoScheduler") || name.startsWith("RxComputation") || name.startsWith("RxNewThread")
                    || name.startsWith("AsyncTask") || name.startsWith("OkHttp http")) && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** Runs each service the app started, as the system would (an IntentService handles its intent on its own thread). */
    @SuppressWarnings("unchecked")
    public static boolean runStartedServices() {
        boolean ran = false;
        // Drains the queue of started services. ran becomes true after each service handled, so
        // the result is true when at least one was started.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ran = true) {
            try {
                // create, then startCommand with flags 0 and start id 1, as for a first start;
                // every started intent gets a new service instance.
                Robolectric.buildService((Class<? extends Service>) Class.forName(started.getComponent().getClassName()), started)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("The app started a missing service: " + started, e);
            }
        }
        return ran;
    }

    private boolean followStartedActivities() {
        // Robolectric hands them back latest first: put them back in the order the app started them.
        Deque<ShadowActivity.IntentForResult> startedInOrder = new ArrayDeque<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            // push puts each intent at the head, so the later loop starts with the last one taken,
            // which is the first the app started.
            startedInOrder.push(next);
        }
        boolean changed = false;
        for (ShadowActivity.IntentForResult started : startedInOrder) {
            // The requester is whatever is on top when this intent is opened. For two intents in
            // one pass, the second's requester is the activity opened for the first.
            Activity requester = backStack.isEmpty() ? null : backStack.peek().activity();
            // An implicit intent has no component and is only logged, since open needs a class
            // name to build from.
            if (started.intent.getComponent() == null) {
                System.out.println("== (not followed: an intent for another program) " + started.intent);
                continue;
            }
            open(started, requester);
            changed = true;
        }
        return changed;
    }

    @SuppressWarnings("unchecked")
    private void open(ShadowActivity.IntentForResult started, Activity requester) {
        Class<? extends Activity> type;
        try {
            // Built by class name, so the target must be an activity class on this app's
            // classpath.
            type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The app started a missing activity: " + started.intent, e);
        }
        if (!backStack.isEmpty()) {
            // Follows the platform's order: the old top pauses, setup creates and resumes the new
            // one, then the old top stops.
            backStack.peek().controller.pause();
        }
        System.out.println("== start " + type.getSimpleName() + (started.requestCode >= 0 ? " for result " + started.requestCode : ""));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, started.intent).setup();
        if (!backStack.isEmpty()) {
            backStack.peek().controller.stop();
        }
        // The request is kept only for a request code of 0 or more; -1 marks a plain start.
        backStack.push(new Screen(controller, requester, started.requestCode >= 0 ? started : null));
    }

    private boolean dropFinishedActivities() {
        boolean changed = false;
        // Iterates over a copy because screens are removed during the loop. Every screen is
        // checked, not only the top, since any activity can finish itself.
        for (Screen screen : backStack.toArray(new Screen[0])) {
            if (!screen.activity().isFinishing()) {
                continue;
            }
            boolean wasTop = screen == backStack.peek();
            backStack.remove(screen);
            changed = true;
            System.out.println("== finish " + screen.activity().getClass().getSimpleName());
            ShadowActivity shadow = shadowOf(screen.activity());
            if (wasTop) {
                // Only the top screen is resumed, so only it needs pausing and stopping; the
                // others were already stopped when something opened over them.
                screen.controller.pause().stop().destroy();
            } else {
                screen.controller.destroy();
            }
            // A result goes back only when the screen was started for one and its requester has
            // not finished.
            if (screen.request != null && screen.requester != null && !screen.requester.isFinishing()) {
                shadowOf(screen.requester).receiveResult(screen.request.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            if (wasTop && !backStack.isEmpty()) {
                // The new top comes back through restart and resume, as after pressing back.
                backStack.peek().controller.restart().resume();
            }
        }
        return changed;
    }

    /** A key press from the remote: the focused view gets it; arrows left over move the focus. */
    private void press(String name) throws ReflectiveOperationException {
        // Names are KeyEvent constants without the prefix, so DPAD_CENTER becomes
        // KEYCODE_DPAD_CENTER.
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + name);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            throw new IllegalArgumentException("Unknown key " + name);
        }
        // A dialog on top of the screen has the keys: its window's callback is the dialog, else the activity.
        Window window = shownDialog() != null ? shownDialog().getWindow() : backStack.peek().activity().getWindow();
        Window.Callback target = window.getCallback();
        System.out.println("== key " + name);
        // A TV leaves touch mode on any remote key, as the platform's view root does when it gets one.
        Object viewRoot = window.getDecorView().getViewRootImpl();
        // ensureTouchModeLocally is a hidden method of the platform's view root, reached by
        // reflection. A failed lookup surfaces as ReflectiveOperationException.
        Method leave = viewRoot.getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
        leave.setAccessible(true);
        leave.invoke(viewRoot, false);
        boolean handled = target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        // The key counts as handled if either the down or the up event was consumed.
        handled |= target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int direction = direction(code);
        if (!handled && direction != 0) {
            ViewGroup root = (ViewGroup) window.getDecorView();
            View focused = root.findFocus();
            // With nothing focused, FocusFinder picks the first focusable view in that direction
            // from the root.
            View next = focused != null ? focused.focusSearch(direction) : FocusFinder.getInstance().findNextFocus(root, null, direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
    }

    /** The dialog showing over the screen, if any. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * 0 marks a key that is not an arrow, which tells press to skip the focus move.
     */
    private static int direction(int code) {
        switch (code) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return View.FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return View.FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return View.FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return View.FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    /** Prints the visible text of the screen (the focused view marked with *) and saves it as a PNG. */
    private void show(Activity activity) throws IOException {
        View root = (shownDialog() != null ? shownDialog().getWindow() : activity.getWindow()).getDecorView();
        // For example, the third capture of a MainActivity with a dialog showing is named
        // 03-MainActivity-Dialog.
        String name = String.format("%02d-%s%s", ++shot, activity.getClass().getSimpleName(), shownDialog() != null ? "-Dialog" : "");
        System.out.println("== screen " + name);
        StringBuilder text = new StringBuilder();
        collectText(root, false, text);
        System.out.print(text);
        // A view that was never laid out has zero size and createBitmap rejects it, so in that
        // case only the text is printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void collectText(View view, boolean inFocus, StringBuilder text) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Focus is passed down, so every text inside a focused group is marked, not only a focused
        // TextView itself.
        boolean focused = inFocus || view.isFocused();
        if (view instanceof TextView) {
            CharSequence value = ((TextView) view).getText();
            if (value != null && value.length() > 0) {
                text.append(focused ? "  * " : "    ").append(value).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), focused, text);
            }
        }
    }
}
