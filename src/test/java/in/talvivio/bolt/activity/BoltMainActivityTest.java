/*
 * Drives the home screen end to end. Each test opens home through AppTestSupport, then uses taps,
 * broadcasts, pushed messages or direct server changes, and waits with idleUntil until the app's
 * stored state or its shown dialogs reflect them. Server state is read back over HTTP with OkHttp,
 * using basic credentials for the positions and devices API or the session's bearer token for the
 * user-config API. The subscription and update tests change server values and write them back in a
 * finally block.
 */
package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.RemoteMessage;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.fcm.MyFcmListenerService;
import in.talvivio.bolt.helper.JWTUtils;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.SocketConnection;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import stubserver.StubServer;

/**
 * The home screen's jobs from the app's start: the launcher's login opens it, then the tabs, the
 * live data from the server stand-in and the start-up work run as the program joins them.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltMainActivityTest {

    /**
     * Comes from the same getInstance call on the application the app uses, so tests read the
     * tokens, names and flags the app has saved.
     */
    private SessionManager session;

    @Before
    public void setUp() {
        // The server must be running before SessionManager or any screen makes a call; it is
        // started for every test.
        AppTestSupport.startServer();
        session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // @After runs even when the test fails, so closeAll is never skipped.
        AppTestSupport.closeAll();
    }

    @Test
    public void theTabBarSwitchesTabsAndOtherScreensReturnToTheTabTheyName() {
        // A home screen opened from a login starts on the map fragment.
        Intent homeIntent = AppTestSupport.logIn(AppTestSupport.USER, AppTestSupport.PASSWORD);
        FragmentActivity home = (FragmentActivity) AppTestSupport.open(homeIntent).get();
        assertTrue(visible(home, "map"));

        // Each tap idles the main looper, so the fragment transaction the tab posts has run before
        // visible looks up the tag.
        tap(home, R.id.layout_vehicles);
        assertTrue(visible(home, "add_vehicle"));
        assertFalse(visible(home, "map"));
        tap(home, R.id.layout_boltTools);
        assertTrue(visible(home, "bolt_tools"));
        // The selected tab's label must take the selected colour and must differ from its tab's
        // background colour.
        assertEquals(ContextCompat.getColor(home, R.color.bottom_nav_text_selected_color),
                ((TextView) home.findViewById(R.id.text_boltTools)).getCurrentTextColor());
        // The label reads on the tab's background.
        assertNotEquals(((ColorDrawable) home.findViewById(R.id.layout_boltTools).getBackground()).getColor(),
                ((TextView) home.findViewById(R.id.text_boltTools)).getCurrentTextColor());
        tap(home, R.id.layout_notifications);
        assertTrue(visible(home, "notification"));
        tap(home, R.id.layout_parkingMode);
        assertTrue(visible(home, "parking_mode"));

        // Reopening home with fragmentFlag set to a tab's tag and showProgress off must select
        // that tab instead of the default map.
        FragmentActivity returned = (FragmentActivity) AppTestSupport.open(
                new Intent(home, BoltMainActivity.class).putExtra("fragmentFlag", "bolt_tools").putExtra("showProgress", false)).get();
        assertTrue(visible(returned, "bolt_tools"));
        assertFalse(visible(returned, "map"));
    }

    @Test
    public void theDeviceFetchAndPositionPollStoreTheServersVehicles() throws Exception {
        // Once home is open, the device fetch and the position poll run without further input; the
        // test only waits for them.
        AppTestSupport.openHome();

        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until a tracker row for device 101 has been written to the database.
                return RealmManager.getInstance().getTrackerByDeviceId(101) != null;
            }
        });

        TrackerData stored = RealmManager.getInstance().getTrackerByDeviceId(101);
        // Reads the position directly from the GPS API, so the comparison does not depend on fixed
        // coordinates.
        JSONObject served = gpsPosition(101);
        assertEquals("KA01 AB 1234", stored.getName());
        // The 0.01-degree tolerance lets the stored position and the one read now differ slightly
        // instead of requiring equal values.
        assertEquals(served.getDouble("latitude"), stored.getLatitude(), 0.01);
        assertEquals(served.getDouble("longitude"), stored.getLongitude(), 0.01);
    }

    @Test
    public void aDeviceChangePushedOverTheWebsocketReachesTheDatabase() throws Exception {
        // As after a logout: the process-wide socket of an earlier test is closed.
        SocketConnection.getInstance().disconnectSocket();
        AppTestSupport.openHome();
        // The socket's first message (the server's device list) marks the devices as updating.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks are needed: the updating flag alone could be set before device 101
                // is written, and the wait below calls getContact on that row, which would throw
                // on null.
                return session.isUpdatingDevices() && RealmManager.getInstance().getParticularDeviceResponse(101) != null;
            }
        });
        // A fresh random contact cannot match anything already stored, so the final wait succeeds
        // only after this change has arrived.
        final String contact = UUID.randomUUID().toString();

        // The change is made on the server with basic credentials, not through the app, so the app
        // must learn of it from the server side.
        Response changed = new OkHttpClient().newCall(new Request.Builder()
                .url("https://trackapi.tracker.example/api/devices/101")
                .header("Authorization", Credentials.basic(AppTestSupport.USER, AppTestSupport.PASSWORD))
                .put(RequestBody.create(MediaType.get("application/json"), "{\"contact\":\"" + contact + "\"}"))
                .build()).execute();
        // A status of 200 confirms the server accepted the change before the test waits on the
        // app.
        assertEquals(200, changed.code());

        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // No screen is reopened between the PUT and this check, so the stored contact can
                // only change through what the running app receives.
                return contact.equals(RealmManager.getInstance().getParticularDeviceResponse(101).getContact());
            }
        });
    }

    @Test
    public void theStoredCredentialsSilentlyRenewTheTokenAtStart() throws Exception {
        Intent homeIntent = AppTestSupport.logIn(AppTestSupport.USER, AppTestSupport.PASSWORD);
        // An invalid token and a blank name mean that both the new token and the name checked
        // below must come from a renewal done at start.
        session.saveBearerToken("Bearer expired");
        session.setName("");

        AppTestSupport.open(homeIntent);
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for any change of token; the assertions below then check what it became.
                return !session.getBearerToken().equals("Bearer expired");
            }
        });

        // JWTUtils.decoded must give "1" for the renewed token.
        assertEquals("1", JWTUtils.decoded(session.getBearerToken()));
        assertEquals("Demo Fleet", session.getName());
    }

    @Test
    public void thePushTokenIsSentToTheServerWhenNotificationsAreOn() throws Exception {
        AppTestSupport.openHome();

        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // optString returns an empty string when the config has no device_token, so the
                // isEmpty check stops an empty local token from matching a config that was never
                // written.
                return !session.getGCMToken().isEmpty() && session.getGCMToken().equals(userConfig().optString("device_token"));
            }
        });

        JSONObject config = userConfig();
        // The type is sent twice, at top level and inside device_details, and both must be
        // ANDROID.
        assertEquals("ANDROID", config.getString("device_type"));
        assertEquals("ANDROID", config.getJSONObject("device_details").getString("deviceType"));
    }

    @Test
    public void losingTheConnectionShowsTheBannerAndRegainingItSaysSo() {
        FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network is how the shadow reports no connection; the broadcast makes the
        // app's receiver read it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling delivers the broadcast and runs whatever the receiver posts before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(session.isInternetAvailable());
        // shows searches the whole window, so the banner is found wherever it is attached, but
        // only while it is visible.
        assertTrue(shows(home.getWindow().getDecorView(), home.getString(R.string.snackbar_msg_no_internet)));

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The offline banner slides out before the next one is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(session.isInternetAvailable());
        assertTrue(shows(home.getWindow().getDecorView(), home.getString(R.string.snackbar_msg_connection_established)));
    }

    // Prompts: subscriptions, app update, call credits and a push that arrives while home is covered.

    @Test
    public void theSubscriptionPromptsNameExpiredAndExpiringVehiclesAndRenewingAsksSupport() throws Exception {
        // 102 and 104 have expired; 101 is made to end within the week.
        StubServer server = StubServer.start();
        // Three days ahead puts 101 within the week, so it belongs in the expiring prompt; the
        // value kept in end is written back in finally.
        String end = server.setDeviceProperty(101, "subscriptionExpiry", LocalDate.now().plusDays(3).toString());
        try {
            FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
            String expiredText = home.getString(R.string.text_your_subscription_has_expired);
            // Waits for the expired prompt first; the expiring one must also be showing by then,
            // because shown would return null and text would throw.
            AppTestSupport.idleUntil(() -> shown(R.id.text_subscriptionAlertMsg, expiredText) != null);
            String expiring = text(shown(R.id.text_subscriptionAlertMsg, home.getString(R.string.text_your_subscription_for)));
            // The expiring prompt names 101's vehicle and leaves out KA05 MN 4321, which has
            // already expired.
            assertTrue(expiring, expiring.contains("KA01 AB 1234") && !expiring.contains("KA05 MN 4321"));
            Dialog expired = shown(R.id.text_subscriptionAlertMsg, expiredText);
            String listed = text(expired);
            // The expired notice lists both expired vehicles and not 101, which has not run out
            // yet.
            assertTrue(listed, listed.contains("KA05 MN 4321") && listed.contains("KA03 XY 9999") && !listed.contains("KA01 AB 1234"));
            // Other vehicles still run, so the notice can be closed.
            assertTrue(shadowOf(expired).isCancelable());

            // Tapping renew closes the notice and sends a chat message, and the last message
            // recorded is the one from this tap.
            expired.findViewById(R.id.txt_renewSubscription).performClick();
            assertFalse(expired.isShowing());
            List<?> sent = (List<?>) field(Freshchat.getInstance(home), "sentMessages");
            Object request = sent.get(sent.size() - 1);
            assertEquals("premium", field(request, "tag"));
            // The expected text reuses the notice's vehicle list, cut from just after "( " to just
            // before the last " )", so it follows whatever list and order the notice shows.
            assertEquals("I want to renew the subscription for " + listed.substring(listed.indexOf("( ") + 2, listed.lastIndexOf(" )")),
                    field(request, "message"));
        } finally {
            // Puts back 101's earlier expiry so later tests see the same device.
            server.setDeviceProperty(101, "subscriptionExpiry", end);
        }
    }

    @Test
    public void anOlderAppIsAskedToUpdateAndMadeToOnceBelowTheForcedVersion() {
        StubServer server = StubServer.start();
        // With these entries the app is offered an update it may skip; below, the second entry is
        // raised so the same app falls under the forced one.
        server.publishAndroidVersions("2:1.1", "1:1.0");
        try {
            Activity home = AppTestSupport.openHome().get();
            // Both messages start with the old-version line and a newline, then the optional or
            // the forced wording, so the start of the text tells the two prompts apart.
            String old = home.getString(R.string.text_app_version_old) + "\n";
            String optional = old + home.getString(R.string.text_update_your_app);
            String required = old + home.getString(R.string.text_force_update_your_app);
            AppTestSupport.idleUntil(() -> shown(android.R.id.message, optional) != null);
            AlertDialog update = (AlertDialog) shown(android.R.id.message, optional);
            assertTrue(shadowOf(update).isCancelable());
            while (shadowOf(home).getNextStartedActivity() != null) {
                // drops what the home screen started before the tap
            }
            update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The positive button starts an intent whose data is a market details address.
            assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://details?id="));

            // Making the second entry equal to the first turns the same check into a forced
            // update.
            server.publishAndroidVersions("2:1.1", "2:1.1");
            // A new home instance runs the version check again with the changed entries.
            AppTestSupport.open(new Intent(home, BoltMainActivity.class));
            AppTestSupport.idleUntil(() -> shown(android.R.id.message, required) != null);
            AlertDialog forced = (AlertDialog) shown(android.R.id.message, required);
            assertFalse(shadowOf(forced).isCancelable());
            // The forced prompt cannot be dismissed: it is not cancelable and it shows no negative
            // button.
            assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        } finally {
            // Restores the entries so later tests are not asked to update.
            server.publishAndroidVersions("1:1.0", "1:1.0");
        }
    }

    @Test
    public void aUserWithoutCallCreditsIsOfferedThemAndCanOptOut() {
        // The seeded user ravi has no call credits left.
        Activity home = AppTestSupport.open(AppTestSupport.logIn("ravi", "ravi123")).get();
        // An empty start matches any text, so this waits for whichever dialog has the buy button,
        // without checking the button's label.
        AppTestSupport.idleUntil(() -> shown(R.id.btn_buyNow, "") != null);
        Dialog offer = shown(R.id.btn_buyNow, "");
        ((CheckBox) offer.findViewById(R.id.cb_doNotShowAgain)).setChecked(true);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drops what the home screen started before the tap
        }
        // The checkbox is ticked first, so this one tap both opens the credits screen and records
        // the opt-out.
        offer.findViewById(R.id.btn_buyNow).performClick();

        assertEquals(BoltCallCreditsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The opt-out is kept in the session, not only on the dialog.
        assertFalse(session.shouldShowLowCallCreditPopup());
    }

    @Test
    public void aPromotionPushedWhileHomeIsCoveredShowsOnReturnAndItsImageOpensFullScreen() {
        ActivityController<? extends Activity> home = AppTestSupport.openHome();
        // Opening another screen on top covers home, so the push arrives while home is not in
        // front.
        AppTestSupport.open(new Intent(home.get(), BoltHelpActivity.class));
        Bundle data = new Bundle();
        data.putString("eventType", "Promotion");
        data.putString("title", "Monsoon offer");
        data.putString("imgPath", "promotions/monsoon.jpg");
        // Robolectric creates the service, which is handed a RemoteMessage built from the bundle,
        // as a data push would arrive.
        Robolectric.setupService(MyFcmListenerService.class).onMessageReceived(new RemoteMessage(data));
        shadowOf(Looper.getMainLooper()).idle();
        // While home is covered, no promotion dialog may show.
        assertNull(shown(R.id.text_promotionInfoTitle, "Monsoon offer"));

        // Back on the home screen.
        AppTestSupport.back();
        // No second push is sent, so the dialog shown after back must come from the promotion that
        // arrived while home was covered.
        Dialog promotion = shown(R.id.text_promotionInfoTitle, "Monsoon offer");
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // drops what the home screen started before the tap
        }
        promotion.findViewById(R.id.img_promotionInfoImage).performClick();
        // The image tap starts the full-screen viewer, flagged as started from the home screen.
        Intent image = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(BoltFullScreenImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getBooleanExtra("isMainActivity", false));
        // The session holds imgPath joined to the media host's base address.
        assertEquals("https://media.tracker.example/promotions/monsoon.jpg", session.getSelectedImageString());
    }

    /**
     * The showing dialog whose view with this id starts with the text, or null: the home screen may
     * show several prompts at once.
     */
    private static Dialog shown(int id, String start) {
        // ShadowDialog keeps every dialog shown during the test, including closed ones, so each is
        // checked with isShowing first.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.findViewById(id) : null;
            // The text only has to start with the given text, so messages with variable endings
            // such as vehicle lists still match; a missing id or a view that is not a TextView is
            // skipped.
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) return dialog;
        }
        // Null lets idleUntil keep waiting.
        return null;
    }

    private static String text(Dialog subscriptionDialog) {
        // A dialog without the subscription message view causes a NullPointerException here.
        return ((TextView) subscriptionDialog.findViewById(R.id.text_subscriptionAlertMsg)).getText().toString();
    }

    /** A field of the support-chat stand-in, which keeps what the app sends but has no getters. */
    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        // Needed because the recorded fields are private.
        field.setAccessible(true);
        return field.get(owner);
    }

    private static boolean visible(FragmentActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Also false when the fragment exists but is hidden or not added, which is how a tab looks
        // after switching away from it.
        return fragment != null && fragment.isVisible();
    }

    private static void tap(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posts, such as fragment transactions, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String text) {
        // Depth-first over the view tree: a TextView counts only with exactly equal text and
        // isShown true, which needs it and all its ancestors to be visible and attached.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The latest position the GPS server gives for the device. */
    private static JSONObject gpsPosition(int deviceId) throws Exception {
        // The positions list comes back for all devices, so the loop below picks the entry by
        // deviceId.
        Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("https://trackapi.tracker.example/api/positions")
                .header("Authorization", Credentials.basic(AppTestSupport.USER, AppTestSupport.PASSWORD)).build()).execute();
        JSONArray positions = new JSONArray(response.body().string());
        for (int i = 0; i < positions.length(); i++) {
            if (positions.getJSONObject(i).getInt("deviceId") == deviceId) return positions.getJSONObject(i);
        }
        // Fails the test instead of returning null when the server has no position for the device.
        throw new AssertionError("no position for " + deviceId);
    }

    /** The signed-in user's config as the server keeps it. */
    private JSONObject userConfig() throws Exception {
        Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.tracker.example/api/v1/auth/user_config?user_id_equal=" + session.getUserId())
                .header("Authorization", session.getBearerToken()).build()).execute();
        // Only the first row of data is used; an empty data array throws JSONException.
        return new JSONObject(response.body().string()).getJSONArray("data").getJSONObject(0);
    }
}
