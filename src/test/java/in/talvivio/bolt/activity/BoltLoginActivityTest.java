package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import in.talvivio.bolt.R;
import in.talvivio.bolt.managers.SessionManager;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The account jobs from the app's start: the manifest's launcher, then what the user types and taps,
 * against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltLoginActivityTest {

    private SessionManager session;

    @Before
    public void setUp() {
        StubServer.start();
        // The singleton outlives a test's application: point its preferences at this one's.
        new SessionManager(RuntimeEnvironment.getApplication());
        session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aCompletedLoginGoesStraightToHome() {
        session.setIsCompleteLogin(true);

        Intent home = shadowOf(launch()).getNextStartedActivity();

        assertEquals(BoltMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("showProgress", false));
    }

    @Test
    public void loggingInSavesTheSessionAndOpensHome() {
        Activity login = launch();
        type(login, R.id.edt_loginUsername, "demo");
        type(login, R.id.edt_loginPassword, "demo123");
        login.findViewById(R.id.btn_login).performClick();

        Intent home = waitForStart(login);

        assertEquals(BoltMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("FIRST_TIME", false));
        assertTrue(session.getBearerToken().startsWith("Bearer "));
        assertEquals("demo", session.getUsername());
        assertEquals("demo123", session.getPassword());
        assertEquals("1", session.getUserId());
        assertEquals("Demo Fleet", session.getName());
        assertEquals("admin", session.getLoginType());
        assertEquals(11, session.getUserConfigId());
        assertTrue(session.isCompleteLogin());
    }

    @Test
    public void aWrongPasswordIsRefusedAndNothingIsStored() {
        Activity login = launch();
        type(login, R.id.edt_loginUsername, "demo");
        type(login, R.id.edt_loginPassword, "wrong");
        login.findViewById(R.id.btn_login).performClick();

        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", session.getBearerToken());
        assertEquals("", session.getUsername());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aForgottenPasswordIsResetBySmsCodeAndLeadsToLogin() {
        Activity login = launch();
        login.findViewById(R.id.text_forgotPassword).performClick();
        Activity forgot = open(shadowOf(login).getNextStartedActivity());
        type(forgot, R.id.edt_forgotPassMobile, "9876599999");
        forgot.findViewById(R.id.img_submitMobileForgotPass).performClick();

        Intent confirmIntent = waitForStart(forgot);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity confirm = open(confirmIntent);
        // The screen reads the code from characters 28 to 31 of the message.
        deliverSms("Your OTP verification code: " + confirmIntent.getStringExtra("receivedOtp"));

        Activity reset = open(waitForStart(confirm));
        type(reset, R.id.edt_resetPassword, "dealer123");
        type(reset, R.id.edt_resetConfirmPassword, "dealer123");
        reset.findViewById(R.id.img_resetSubmit).performClick();

        assertEquals(BoltLoginActivity.class.getName(), waitForStart(reset).getComponent().getClassName());
        assertEquals(reset.getString(R.string.toast_password_reset_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeSentToTheMobileLogsInOnTheOtpScreen() {
        StubServer server = StubServer.start();
        assumeNotNull(server);
        Activity login = launch();
        type(login, R.id.edt_loginUsername, "9876500001");
        login.findViewById(R.id.text_loginWithOtp).performClick();
        Activity otp = open(waitForStart(login));
        typeCode(otp.getWindow().getDecorView(), server.otpFor("9876500001"));
        otp.findViewById(R.id.loginwithotp).performClick();

        assertEquals(BoltMainActivity.class.getName(), waitForStart(otp).getComponent().getClassName());
        assertEquals("2", session.getUserId());
        assertTrue(session.isCompleteLogin());
    }

    @Test
    public void aCodeSentToTheMobileLogsInOnTheBottomSheet() {
        StubServer server = StubServer.start();
        assumeNotNull(server);
        Activity login = launch();
        login.findViewById(R.id.text_loginWithMobile).performClick();
        Activity mobile = open(shadowOf(login).getNextStartedActivity());
        type(mobile, R.id.edt_mobileNo, "9876500001");
        mobile.findViewById(R.id.sendbtn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        typeCode(sheet.getWindow().getDecorView(), server.otpFor("9876500001"));
        sheet.findViewById(R.id.loginwithotp).performClick();

        assertEquals(BoltMainActivity.class.getName(), waitForStart(mobile).getComponent().getClassName());
        assertEquals("Ravi Kumar", session.getName());
        assertTrue(session.isCompleteLogin());
    }

    @Test
    public void loggingOutFromTheToolsTabClearsTheSessionAndOpensLogin() {
        Activity login = launch();
        type(login, R.id.edt_loginUsername, "demo");
        type(login, R.id.edt_loginPassword, "demo123");
        login.findViewById(R.id.btn_login).performClick();
        Activity home = open(waitForStart(login));
        home.findViewById(R.id.layout_boltTools).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tools = home.findViewById(R.id.list_boltTools);
        // Lays the list out so that its tiles exist.
        tools.measure(0, 0);
        tools.layout(0, 0, 1000, 5000);
        assertTrue(clickText(tools, home.getString(R.string.xml_logout)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(BoltLoginActivity.class.getName(), waitForStart(home).getComponent().getClassName());
        assertEquals("", session.getBearerToken());
        assertFalse(session.isCompleteLogin());
    }

    /** Starts the activity that the manifest names as the launcher. */
    private static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void typeCode(View screen, String code) {
        int[] boxes = {R.id.edt_code1, R.id.edt_code2, R.id.edt_code3, R.id.edt_code4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /** Taps the label's nearest ancestor that listens for taps. */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Retrofit answers on OkHttp's threads and posts to the main looper: run it until a screen is started. */
    private static Intent waitForStart(final Activity activity) {
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            // Permission requests go to the system, not to a screen of the app.
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null;
        });
        return started[0];
    }

    private static void waitUntil(Callable<Boolean> done) {
        try {
            for (int i = 0; i < 300; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) return;
                Thread.sleep(100);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out");
    }

    /** An SMS as Android delivers it (a GSM deliver PDU), which the SMS retriever stand-in hands to the app. */
    private static void deliverSms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x55, 0x65, 0x00, 0x00, 0x42, 0x10, 0x71, 0x21, 0x00, 0x00, 0x00};
        pdu.write(head, 0, head.length);
        pdu.write(text.length());
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7f) << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) pdu.write(acc & 0xff);
        }
        if (bits > 0) pdu.write(acc);
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
