package in.talvivio.bolt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * Shared test steps: the server stand-in, a login through the launcher as the user types it, the
 * home screen opened with the extras the login passes, and a bounded wait on the main looper.
 */
public final class AppTestSupport {

    /** The seeded admin user of stubs/server/data.json. */
    public static final String USER = "demo";
    public static final String PASSWORD = "demo123";

    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();
    private static final List<ActivityController<? extends Activity>> STOPPED = new ArrayList<>();

    private AppTestSupport() {
    }

    public static void startServer() {
        StubServer.start();
    }

    /** Logs in through the manifest's launcher and returns the intent it starts (the home screen's). */
    public static Intent logIn(String username, String password) {
        // Screens an earlier test left open would answer this test's events: close them first.
        closeAll();
        startServer();
        settle();
        // As in a fresh process: SessionManager keeps the preferences of the first test's
        // application in its statics, and its constructor binds them to this test's (empty) ones.
        new SessionManager(RuntimeEnvironment.getApplication());
        Activity login = open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).get();
        ((EditText) login.findViewById(R.id.edt_loginUsername)).setText(username);
        ((EditText) login.findViewById(R.id.edt_loginPassword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return waitForStart(login);
    }

    /** Starts the server, logs in as the demo user and opens the screen the login starts, up to onResume. */
    public static ActivityController<? extends Activity> openHome() {
        startServer();
        return open(logIn(USER, PASSWORD));
    }

    /**
     * Builds the activity that the intent names and brings it up to onResume. As on a phone, the
     * screen it covers pauses first and stops once it shows, so that screen's events and prompts
     * wait until it is back.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> below = OPENED.isEmpty() ? null : OPENED.get(OPENED.size() - 1);
            if (below != null && (below.get().isDestroyed() || STOPPED.contains(below))) below = null;
            if (below != null) below.pause();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            if (below != null) {
                below.stop();
                STOPPED.add(below);
            }
            OPENED.add(controller);
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Closes the top screen as its finish() or the Back key does, and brings back the screen below
     * it (restarted and resumed, as Android does); returns that screen.
     */
    public static Activity back() {
        OPENED.remove(OPENED.size() - 1).pause().stop().destroy();
        ActivityController<? extends Activity> below = OPENED.get(OPENED.size() - 1);
        if (STOPPED.remove(below)) below.restart().resume();
        return below.get();
    }

    /**
     * Stops and destroys the screens opened here, as leaving them does (call it from @After): a
     * screen left running stays subscribed to EventBus and the process-wide receivers, and would
     * answer the next test's events too.
     */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : OPENED) {
            if (controller.get().isDestroyed()) continue;
            try {
                if (STOPPED.contains(controller)) controller.destroy();
                else controller.pause().stop().destroy();
            } catch (RuntimeException closedAlready) {
                // Left over from a test that did not close it, or closed by the test itself.
            }
        }
        OPENED.clear();
        STOPPED.clear();
    }

    /**
     * Runs the main looper until the server stand-in has taken no call for half a second (at most 20 s).
     * An earlier test's screens are closed, but answers to their calls may still be on the way; landing
     * in this test, they would act on its session through SessionManager's statics, and a refused token
     * refresh among them (its credentials read from the empty session) logs this test's user out.
     */
    private static void settle() {
        StubServer server = StubServer.start();
        if (server == null) return;
        try {
            for (int i = 0, seen = -1, quiet = 0; i < 200 && quiet < 5; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                quiet = server.requestCount() == seen ? quiet + 1 : 0;
                seen = server.requestCount();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the activity starts another screen, and returns that intent. */
    public static Intent waitForStart(final Activity activity) {
        final Intent[] started = new Intent[1];
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /**
     * Network answers arrive on OkHttp's threads and are posted to the main looper: runs it until
     * the condition holds, for at most 20 s.
     */
    public static void idleUntil(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) return;
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }
}
