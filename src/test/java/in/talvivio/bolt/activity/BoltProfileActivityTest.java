/*
 * Drives the profile screen reached from the tools tab. edit opens a label's dialog, types a value
 * and confirms it; name and email edits then start a service, which runTaskService has to build
 * and run by hand, because Robolectric records started services without running them. Results are
 * checked on the screen, in the session, and for the assistant email and the picture also in the
 * server's stored data through ToolsTestSupport.
 */
package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.TaskStatusService;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.managers.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The profile from the tools tab: name and e-mail changes go through a server task and the refreshed
 * user is shown; a picked picture is uploaded to the storage stand-in, its address saved in the
 * user's config and shown full screen; the payment history lists the completed payments.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltProfileActivityTest {

    /**
     * A SessionManager on the application, used to read what the app has saved.
     */
    private SessionManager session;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    private static Activity openProfile() {
        FragmentActivity home = ToolsTestSupport.openTools();
        // tapTile returns the intent the tile started; opening it gives the profile activity.
        return AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.text_profile))).get();
    }

    /** Types into the edit dialog the label opens, confirms, and runs the task service it starts. */
    private static void edit(Activity profile, int label, String value) {
        ToolsTestSupport.click(profile, label);
        // Takes the latest shown dialog, so a dialog left open by an earlier edit must be
        // dismissed first, or it would be picked instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_profileUpdate)).setText(value);
        dialog.findViewById(R.id.btn_updateProfileOk).performClick();
    }

    private static void runTaskService() {
        final Application app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the anonymous Callable pass the found intent back out.
        final Intent[] started = new Intent[1];
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each call takes the next queued service intent, and the first one found is the
                // one checked.
                started[0] = shadowOf(app).getNextStartedService();
                return started[0] != null;
            }
        });
        assertEquals(TaskStatusService.class.getName(), started[0].getComponent().getClassName());
        // Builds the service with the started intent and runs startCommand with no flags and start
        // id 1.
        Robolectric.buildService(TaskStatusService.class, started[0]).create().startCommand(0, 1);
    }

    @Test
    public void aNewEmailAndNameGoThroughServerTasksAndTheRefreshedUserIsShown() {
        final Activity profile = openProfile();
        // Random parts keep the expected values from matching anything an earlier run left on the
        // server.
        final String email = "fleet." + UUID.randomUUID().toString().substring(0, 8) + "@demo.example";
        final String name = "Demo Fleet " + UUID.randomUUID().toString().substring(0, 4);

        // An invalid address is refused with a toast and the dialog stays open, so it is dismissed
        // before the next edit takes the latest dialog.
        edit(profile, R.id.text_email, "not-an-email");
        assertEquals(profile.getString(R.string.toast_enter_valid_email), ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        edit(profile, R.id.text_email, email);
        runTaskService();
        // Polls the label rather than the session, so the test waits until the refreshed user has
        // reached the screen.
        ToolsTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return email.equals(((TextView) profile.findViewById(R.id.text_email)).getText().toString());
            }
        });
        assertEquals(email, session.getEmail());

        edit(profile, R.id.text_name, name);
        runTaskService();
        ToolsTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.equals(((TextView) profile.findViewById(R.id.text_name)).getText().toString());
            }
        });
        assertEquals(name, session.getName());
        // The name update must keep the email set by the first edit.
        assertEquals(email, session.getEmail());
    }

    @Test
    public void aNewGoogleAssistantEmailIsSavedOnTheServerAndShown() throws Exception {
        final Activity profile = openProfile();
        final String email = "assistant." + UUID.randomUUID().toString().substring(0, 8) + "@demo.example";

        // Unlike the name and email edits, this one is not followed by runTaskService.
        edit(profile, R.id.text_google_assistant_email, email);
        ToolsTestSupport.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return email.equals(((TextView) profile.findViewById(R.id.text_google_assistant_email)).getText().toString());
            }
        });
        assertEquals(email, session.getGoogleAssistantEmail());
        // Reads the user back from the server, so the check covers more than the session.
        assertEquals(email, ToolsTestSupport.serverPost("loginInfo/1").getJSONObject("data").getJSONObject("user")
                .getString("google_assistant_email"));
    }

    /** The picked file is decoded for the preview as a phone decodes it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPictureIsUploadedSavedInTheUserConfigAndShownFullScreen() throws Exception {
        Activity profile = openProfile();
        // An 8 by 8 PNG written to the cache dir is the file the picker returns below.
        File picture = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ToolsTestSupport.click(profile, R.id.text_view_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_updateImage).performClick();
        Intent picker = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // receiveResult hands RESULT_OK and the file URI to the profile as the picker's answer.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the app's success toast before reading the saved address.
        PaymentFlow.waitForToast("Image upload successfully.");

        String url = session.getProfilePicUrl();
        assertTrue(url, url.contains("PROFILE_1.jpg"));
        // The extension must appear only once in the uploaded file name.
        assertFalse(url, url.contains(".jpg.jpg"));
        // The user config on the server must hold the same address the session saved.
        assertEquals(url, ToolsTestSupport.serverGet("userConfig/1").getJSONObject("data").getString("user_profile_pic"));

        ToolsTestSupport.click(profile, R.id.text_view_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.img_viewRegistrationCertificate).performClick();
        // Idling queues the activity the click starts before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent full = shadowOf(profile).getNextStartedActivity();
        assertEquals(BoltFullScreenImageActivity.class.getName(), full.getComponent().getClassName());
        // The session's selected image is checked only after the viewer has been opened.
        AppTestSupport.open(full);
        assertEquals(url, session.getSelectedImageString());
    }

    @Test
    public void thePaymentHistoryListsTheCompletedPaymentsInRupees() throws Exception {
        Activity profile = openProfile();
        ToolsTestSupport.click(profile, R.id.layout_paymentHistory);
        Activity history = AppTestSupport.open(shadowOf(profile).getNextStartedActivity()).get();
        final RecyclerView list = history.findViewById(R.id.list_paymentHistory);

        // The expected row count is the number of the server's payments with status Completed, so
        // payments in any other status must not be listed.
        JSONArray payments = ToolsTestSupport.serverGet("payments").getJSONArray("data");
        int completed = 0;
        for (int i = 0; i < payments.length(); i++) {
            if (payments.getJSONObject(i).getString("status").equals("Completed")) completed++;
        }
        final int expected = completed;
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == expected;
            }
        });
        // The layout creates the rows; the first row's amount, 235882 paise, is 2358.82 rupees and
        // must show without the fraction as INR 2358.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // The seeded renewal of KA01 AB 1234: 235882 paise.
        assertEquals("INR 2358", ((TextView) list.getChildAt(0).findViewById(R.id.text_paymentHistoryAmount)).getText().toString());
    }
}
