/*
 * Tests BoltImmobilizeActivity against the server. Each test opens the screen through
 * openImmobilise, then acts on rows, dialogs and buttons. It checks the ViewPager page, the
 * immobilised badge and the engine state the server reports through owlMode. The helpers owl and
 * call reach the server directly over OkHttp, outside the app, to set or read that state. The
 * first test resumes device 101 itself through the screen; the other two resume devices 101 and
 * 103 in finally blocks, so a failing assertion does not leave engines stopped.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static in.talvivio.bolt.VehicleTestSteps.tap;
import static in.talvivio.bolt.VehicleTestSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.helper.API;
import in.talvivio.bolt.managers.SessionManager;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The immobiliser overview, reached as the user does: tools tab, "Immobilize". Its two pages list the
 * mobilised and the immobilised vehicles; the engine is stopped or resumed through the server (owlMode).
 */
@RunWith(RobolectricTestRunner.class)
public class BoltImmobilizeActivityTest {

    /**
     * Immobilises KA01 AB 1234 with a yes, then resumes it through the password prompt. The server
     * reports device 101 as "on" after the first step and "off" after the second.
     */
    @Test
    public void aVehicleImmobilisedFromItsRowComesBackToTheMobilisedPageWhenResumed() throws Exception {
        Activity screen = openImmobilise();
        tapRow(screen, R.id.list_mobilizeVehicleList, "KA01 AB 1234");
        confirm();
        // The server reply is asynchronous; the move to page 1 (immobilised) signals that it has
        // been handled.
        AppTestSupport.idleUntil(() -> page(screen) == 1);
        assertEquals("on", owlMode(101));
        assertEquals("1", text(screen, R.id.text_immobilizedVehiclesBadge));

        // With the immobilise password on, it is asked instead of a yes.
        SessionManager.getInstance(screen).setImmobilisePasswordEnabled(true);
        // The password setting is changed on the shared session before the tap, so the row tap
        // reads it and shows the password prompt instead of the yes dialog.
        tapRow(screen, R.id.list_immobilizedVehicleList, "KA01 AB 1234");
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.edt_passwordPrompt)).setText(AppTestSupport.PASSWORD);
        // The correct password lets the resume go through; the screen then returns to page 0 and
        // hides the badge.
        prompt.findViewById(R.id.text_okPasswordPrompt).performClick();
        AppTestSupport.idleUntil(() -> page(screen) == 0);
        assertEquals("off", owlMode(101));
        assertEquals(View.GONE, screen.findViewById(R.id.text_immobilizedVehiclesBadge).getVisibility());
        // Opened again, the screen starts on the mobilised page.
        assertEquals(0, page(AppTestSupport.open(new Intent(screen, BoltImmobilizeActivity.class)).get()));
    }

    /**
     * A server-side stop is pulled in by the refresh button. Immobilise-all then refuses a wrong
     * password and accepts the right one, which stops device 103 and opens home.
     */
    @Test
    public void theSyncShowsTheServersImmobilisedVehiclesAndImmobilisingAllAsksThePassword() throws Exception {
        Activity screen = openImmobilise();
        // Stopped from elsewhere; the server also keeps the expired KA03 XY 9999 stopped.
        owl(101, "engineStop");
        // The finally block resumes both devices whatever happens, so later tests start with
        // running engines.
        try {
            ToolsTestSupport.click(screen, R.id.img_refreshImmobilizeMode);
            AppTestSupport.idleUntil(() -> "Synced successfully.".equals(ShadowToast.getTextOfLatestToast()));
            // After the sync the screen has switched to the immobilised page by itself.
            assertEquals(1, page(screen));
            assertEquals("1", text(screen, R.id.text_immobilizedVehiclesBadge));
            ViewGroup immobilised = layOut((ViewGroup) screen.findViewById(R.id.list_immobilizedVehicleList));
            assertNotNull(VehicleTestSteps.find(immobilised, "KA01 AB 1234"));
            assertNull(VehicleTestSteps.find(immobilised, "KA03 XY 9999"));

            SessionManager.getInstance(screen).setImmobilisePasswordEnabled(true);
            // Immobilise-all is pressed on the mobilised page, so the test switches there first.
            ToolsTestSupport.click(screen, R.id.text_mobilizedVehicles);
            ToolsTestSupport.click(screen, R.id.img_immobilizeAllVehicles);
            Dialog prompt = ShadowDialog.getLatestDialog();
            ((EditText) prompt.findViewById(R.id.edt_passwordPrompt)).setText("wrong");
            prompt.findViewById(R.id.text_okPasswordPrompt).performClick();
            // A wrong password only shows a toast and leaves the prompt open, so the same prompt
            // is filled again.
            assertEquals("Please enter a valid password.", ShadowToast.getTextOfLatestToast());
            ((EditText) prompt.findViewById(R.id.edt_passwordPrompt)).setText(AppTestSupport.PASSWORD);
            prompt.findViewById(R.id.text_okPasswordPrompt).performClick();
            // Immobilising all ends by starting BoltMainActivity; waitForStart waits for that
            // start.
            assertEquals(BoltMainActivity.class.getName(), AppTestSupport.waitForStart(screen).getComponent().getClassName());
            assertEquals("on", owlMode(103));
        } finally {
            owl(101, "engineResume");
            owl(103, "engineResume");
        }
    }

    /**
     * Recreates the activity while an immobilise-all request is being handled, and checks that the
     * request still completes.
     */
    @Test
    public void turningThePhoneWhileTheLastVehicleIsImmobilisedLeavesTheAppRunning() throws Exception {
        Activity screen = openImmobilise();
        try {
            tapRow(screen, R.id.list_mobilizeVehicleList, "KA01 AB 1234");
            confirm();
            AppTestSupport.idleUntil(() -> page(screen) == 1);

            // Immobilising all now queues only Kid's Watch; the phone is turned while it is asked.
            ToolsTestSupport.click(screen, R.id.text_mobilizedVehicles);
            ToolsTestSupport.click(screen, R.id.img_immobilizeAllVehicles);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // recreate() rebuilds the activity as a rotation would while the request is still in
            // flight.
            screen.recreate();
            // String.valueOf turns a missing toast into "null", so the wait keeps polling instead
            // of throwing.
            AppTestSupport.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Kid's Watch"));
            assertEquals("on", owlMode(103));
        } finally {
            owl(101, "engineResume");
            owl(103, "engineResume");
        }
    }

    /** Logs in, opens the tools tab and taps "Immobilize". */
    static Activity openImmobilise() {
        // Package-private so other tests in this package can reach the screen the same way; it
        // also starts the server first.
        AppTestSupport.startServer();
        FragmentActivity home = ToolsTestSupport.openTools();
        Intent intent = ToolsTestSupport.tapTile(home, home.getString(R.string.text_immobilize));
        // Checks the tile's target before opening it, so a wrong tile fails here with a clear
        // class mismatch.
        assertEquals(BoltImmobilizeActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.open(intent).get();
    }

    private static void tapRow(Activity screen, int list, String name) {
        // Runs pending main-thread work first, so list updates from the last server reply are in
        // place before the row is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        tap(layOut((ViewGroup) screen.findViewById(list)), name);
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int page(Activity screen) {
        // 0 is the mobilised page and 1 the immobilised page, as the tests use them.
        return ((ViewPager) screen.findViewById(R.id.viewpager_immobilize)).getCurrentItem();
    }

    /** The engine state the server keeps for the vehicle. */
    private static String owlMode(int deviceId) throws Exception {
        // Sends an empty JSON body with the session's bearer token, so a login must have happened
        // first. Reads data[deviceId].owlMode from the reply, for example "on" after a stop and
        // "off" after a resume.
        return new JSONObject(call(new Request.Builder().url("https://api.tracker.example/api/v1/auth/devices_latest_positions")
                .header("Authorization", SessionManager.getInstance(RuntimeEnvironment.getApplication()).getBearerToken())
                .post(RequestBody.create(MediaType.get("application/json"), "{}")))).getJSONObject("data")
                .getJSONObject(String.valueOf(deviceId)).getString("owlMode");
    }

    /** Stops or resumes the engine on the server directly, as the user's other phone would. */
    private static void owl(int deviceId, String type) throws Exception {
        // Uses basic auth with the test account's user and password instead of the app's token.
        // The body names the device and an action such as "engineStop" or "engineResume".
        call(new Request.Builder().url(API.TRACK_URL + "owlMode")
                .header("Authorization", Credentials.basic(AppTestSupport.USER, AppTestSupport.PASSWORD))
                .post(RequestBody.create(MediaType.get("application/json"), "{deviceId:'" + deviceId + "',type:'" + type + "'}")));
    }

    private static String call(Request.Builder request) throws Exception {
        // try-with-resources closes the response. The body is returned whatever the HTTP status,
        // so failures show up in the callers' parsing or assertions.
        try (okhttp3.Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
