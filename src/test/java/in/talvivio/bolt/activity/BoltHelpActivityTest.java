/*
 * Tests the help entries of the tools tab under Robolectric; each test opens the tools tab and
 * taps a tile by its label. JUnit assumptions skip, rather than fail, the tests that do not fit
 * the build. The chat test runs only where shouldUseFreshChat is true and the contacts test only
 * where it is false. The FAQ and assistant tests run only when app_name is "Bolt". The contacts
 * test drives the call-permission round trip through answer and started, and the assistant test
 * checks the saved e-mail and device both in SessionManager and in the server's loginInfo reply.
 */
package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.Freshchat;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.lang.reflect.Field;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Help from the tools tab: the support chat or the contacts of the flavour (mail, call, WhatsApp),
 * the FAQ page, and the voice assistant's linked e-mail and vehicle.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltHelpActivityTest {

    /**
     * Built fresh in setUp against this test's application. It is read back to compare the chat
     * user's name and the assistant's e-mail and device id.
     */
    private SessionManager session;

    @Before
    public void setUp() {
        // Runs ahead of the session and of any screen, so every test starts with the server up.
        AppTestSupport.startServer();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void helpOpensTheSupportChatWhereTheFlavourUsesIt() throws Exception {
        assumeTrue(BoltCommonMethods.shouldUseFreshChat(RuntimeEnvironment.getApplication()));
        FragmentActivity home = ToolsTestSupport.openTools();

        // A null intent means the Help tile started no activity of the app's own.
        assertNull(ToolsTestSupport.tapTile(home, home.getString(R.string.xml_help)));
        // FreshchatUser keeps firstName private, so it is read by reflection to check that the
        // session's name reached the chat user.
        Field name = Class.forName("com.freshchat.consumer.sdk.FreshchatUser").getDeclaredField("firstName");
        name.setAccessible(true);
        assertEquals(session.getName(), name.get(Freshchat.getInstance(home).getUser()));
    }

    @Test
    public void theFlavoursContactsAreMailedAndCalledOnceCallsAreAllowed() {
        assumeFalse(BoltCommonMethods.shouldUseFreshChat(RuntimeEnvironment.getApplication()));
        FragmentActivity home = ToolsTestSupport.openTools();
        // The cast fails the test if the Help tile opens any screen other than BoltHelpActivity.
        BoltHelpActivity help = (BoltHelpActivity) AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.xml_help))).get();
        // The screen asks for calls when it opens; the user says no for now.
        answer(help, PackageManager.PERMISSION_DENIED);
        RecyclerView contacts = help.findViewById(R.id.list_help);
        // Without a measure and layout pass the RecyclerView binds no rows and getChildCount stays
        // 0. The 1000 by 2000 box limits how many rows are bound and checked.
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1000, 2000);
        // Keeps the first contact that is not an e-mail address, for the call checks after the
        // loop.
        String number = null;
        for (int i = 0; i < contacts.getChildCount(); i++) {
            View row = contacts.getChildAt(i);
            String contact = ((TextView) row.findViewById(R.id.text_contactDetails)).getText().toString();
            VehicleTestSteps.tap(row.findViewById(R.id.text_contactDetails));
            if (contact.contains("@")) {
                Intent mail = started(help).getParcelableExtra(Intent.EXTRA_INTENT);
                assertEquals(Intent.ACTION_SENDTO, mail.getAction());
                assertEquals("mailto", mail.getData().getScheme());
                assertEquals(contact, mail.getData().getSchemeSpecificPart());
            } else if (number == null) {
                number = contact;
            }
        }
        // With no phone row in this flavour, the rest of the test is skipped.
        assumeTrue(number != null);

        // The tap on the number asks for calls again, and the grant places the call.
        assertEquals("Please allow call permission to use this feature.", ShadowToast.getTextOfLatestToast());
        // The grant comes after the number's tap, so the pending request being answered is the one
        // that tap made.
        answer(help, PackageManager.PERMISSION_GRANTED);
        Intent call = started(help);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The row shows the number after the country code ("+91 - 9000000066").
        assertEquals("tel:" + number.substring(number.lastIndexOf(' ') + 1), call.getData().toString());

        // Without WhatsApp on the phone, its row offers to call the WhatsApp number instead.
        if (help.findViewById(R.id.layout_contactWhatsapp).getVisibility() == View.VISIBLE) {
            // This row click opens an AlertDialog whose positive button is pressed on the next
            // line.
            ToolsTestSupport.click(help, R.id.layout_contactWhatsapp);
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the dialog's click handling run before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("tel:9000000067", started(help).getData().toString());
        }
    }

    /** The next screen the activity started, past the system's permission requests. */
    private static Intent started(Activity activity) {
        // Permission requests also appear as started activities, so they are skipped. The method
        // returns null once nothing else was started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    /** Answers the screen's pending permission request as the system's permission dialog does. */
    private static void answer(Activity activity, int result) {
        // The last request must name CALL_PHONE first; any other permission fails the test here.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Only a grant changes the application's permission state, so later permission checks
            // by the screen see the new answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The "@android:requestPermissions:" who is the prefix Activity uses for its permission
        // requests, so the result is routed to onRequestPermissionsResult with the request's own
        // code.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
        // Runs whatever the permission callback posted, such as the toast or the call, before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFaqPageOpensInItsWebView() {
        assumeTrue(RuntimeEnvironment.getApplication().getString(R.string.app_name).equals("Bolt"));
        FragmentActivity home = ToolsTestSupport.openTools();
        Activity faq = AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.text_faq))).get();

        // The shadow WebView records the last URL passed to it, which is compared with the fixed
        // FAQ address.
        assertEquals("https://help.fleetapp.example/v1/faq.html", shadowOf((WebView) faq.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theAssistantLinksAnEmailAndADefaultVehicleOnTheServer() throws Exception {
        assumeTrue(RuntimeEnvironment.getApplication().getString(R.string.app_name).equals("Bolt"));
        FragmentActivity home = ToolsTestSupport.openTools();
        Activity assistant = AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.text_voice_assist))).get();
        EditText email = assistant.findViewById(R.id.edt_mailIdAssistant);

        // An invalid address must be refused with a toast before any vehicle is chosen.
        email.setText("not an email");
        ToolsTestSupport.click(assistant, R.id.img_proceedAssistant);
        assertEquals(assistant.getString(R.string.toast_enter_valid_email), ShadowToast.getTextOfLatestToast());

        // The vehicle currently shown, so the test can pick a different one.
        String shown = ((TextView) assistant.findViewById(R.id.text_selectedVehicleAssistant)).getText().toString();
        ToolsTestSupport.click(assistant, R.id.layout_selectVehicleAssistance);
        // The picker is a dialog whose list needs the same manual layout as the contacts list.
        RecyclerView vehicles = ShadowDialog.getLatestDialog().findViewById(R.id.list_searchDialog);
        vehicles.measure(0, 0);
        vehicles.layout(0, 0, 1000, 3000);
        String picked = null;
        // Picks the first row whose name differs from the shown vehicle, falling back to the last
        // row. With rows "A" and "B" and "A" shown, "B" is picked at i = 1. With only "A", i = 0
        // is the last row, so "A" is picked.
        for (int i = 0; i < vehicles.getChildCount() && picked == null; i++) {
            String name = ((TextView) vehicles.getChildAt(i).findViewById(R.id.text_searchItemName)).getText().toString();
            if (!name.equals(shown) || i == vehicles.getChildCount() - 1) {
                picked = name;
                vehicles.getChildAt(i).performClick();
            }
        }
        // The device id is looked up by name among the stored trackers, and the last match wins.
        // It stays 0 if nothing matches, which the final assertion rejects.
        int deviceId = 0;
        for (TrackerData tracker : RealmManager.getInstance().getAllData()) {
            if (tracker.getName().equals(picked)) deviceId = tracker.getDeviceid();
        }
        // Eight random characters give each run a new address, so a value stored on the server by
        // an earlier run cannot satisfy the checks.
        String address = "assistant." + UUID.randomUUID().toString().substring(0, 8) + "@demo.example";
        email.setText(address);
        ToolsTestSupport.click(assistant, R.id.img_proceedAssistant);
        // Blocks until the success toast appears, since the update reply arrives asynchronously.
        PaymentFlow.waitForToast("Google assistant email updated successfully.");

        assertEquals(address, session.getGoogleAssistantEmail());
        assertEquals(deviceId, session.getGoogleAssistantDeviceId());
        // Reads the user record back from the server, so the e-mail and device id are checked
        // where they are stored remotely, not only in the session.
        JSONObject user = ToolsTestSupport.serverPost("loginInfo/1").getJSONObject("data").getJSONObject("user");
        assertEquals(address, user.getString("google_assistant_email"));
        assertEquals(String.valueOf(deviceId), user.getString("default_device_id"));
        // Checked last: a 0 would mean the picked name matched no stored tracker.
        assertTrue(deviceId != 0);
    }
}
