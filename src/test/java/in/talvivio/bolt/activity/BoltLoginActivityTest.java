/*
 * Tests the account flows (login, OTP login, password reset, sign-up and logout) starting from the
 * activity the manifest declares as the launcher. Each test types into fields and clicks, then
 * follows the started intent with AppTestSupport.open, or with waitForStart when a server reply
 * must arrive first. Assertions check the next activity's class, toasts and the SessionManager
 * fields. OTP codes come from StubServer.otpFor, except in the reset flow, where deliverSms
 * broadcasts an SMS carrying the code.
 */
package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.hbb20.CountryCodePicker;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.managers.SessionManager;

import java.io.ByteArrayOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    /**
     * Holds the session singleton fetched in setUp, compared after each flow.
     */
    private SessionManager session;

    @Before
    public void setUp() {
        AppTestSupport.startServer();
        AppTestSupport.closeAll();
        // The singleton outlives a test's application: point its preferences at this one's.
        new SessionManager(RuntimeEnvironment.getApplication());
        // Fetched after the constructor call, so the field is the same instance the screens read.
        session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    /**
     * With the completed-login flag set, the launcher goes straight to BoltMainActivity with
     * showProgress true.
     */
    @Test
    public void aCompletedLoginGoesStraightToHome() {
        session.setIsCompleteLogin(true);

        // Nothing is typed; the launcher's first started intent is the result.
        Intent home = shadowOf(launch()).getNextStartedActivity();

        assertEquals(BoltMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("showProgress", false));
    }

    /**
     * A password login stores the token, credentials, user id 1, login type and config id, and
     * marks the login complete.
     */
    @Test
    public void loggingInSavesTheSessionAndOpensHome() {
        Intent home = AppTestSupport.logIn("demo", "demo123");

        assertEquals(BoltMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("FIRST_TIME", false));
        assertTrue(session.getBearerToken().startsWith("Bearer "));
        assertEquals("demo", session.getUsername());
        assertEquals("demo123", session.getPassword());
        assertEquals("1", session.getUserId());
        assertEquals("admin", session.getLoginType());
        assertEquals(11, session.getUserConfigId());
        assertTrue(session.isCompleteLogin());
    }

    /**
     * A refused password leaves the token and username empty and starts no screen.
     */
    @Test
    public void aWrongPasswordIsRefusedAndNothingIsStored() {
        Activity login = launch();
        type(login, R.id.edt_loginUsername, "demo");
        type(login, R.id.edt_loginPassword, "wrong");
        login.findViewById(R.id.btn_login).performClick();

        // The login reply is asynchronous, so the test waits for any toast before reading its
        // text.
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertEquals("", session.getBearerToken());
        assertEquals("", session.getUsername());
        // Null means the login screen started nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Mobile, then SMS code, then a new password, ending on the login screen with a success toast.
     */
    @Test
    public void aForgottenPasswordIsResetBySmsCodeAndLeadsToLogin() {
        Activity login = launch();
        login.findViewById(R.id.text_forgotPassword).performClick();
        Activity forgot = AppTestSupport.open(shadowOf(login).getNextStartedActivity()).get();
        type(forgot, R.id.edt_forgotPassMobile, "9876599999");
        forgot.findViewById(R.id.img_submitMobileForgotPass).performClick();

        // The forgot screen starts the confirm screen only after the server replies; that intent
        // also carries the code as receivedOtp.
        Intent confirmIntent = AppTestSupport.waitForStart(forgot);
        // The confirm screen is opened before the SMS is broadcast, since that screen reads the
        // code.
        Activity confirm = AppTestSupport.open(confirmIntent).get();
        // The screen reads the code from characters 28 to 31 of the message.
        deliverSms("Your OTP verification code: " + confirmIntent.getStringExtra("receivedOtp"));

        Activity reset = AppTestSupport.open(AppTestSupport.waitForStart(confirm)).get();
        type(reset, R.id.edt_resetPassword, "dealer123");
        type(reset, R.id.edt_resetConfirmPassword, "dealer123");
        reset.findViewById(R.id.img_resetSubmit).performClick();

        // After a reset the app returns to BoltLoginActivity.
        assertEquals(BoltLoginActivity.class.getName(), AppTestSupport.waitForStart(reset).getComponent().getClassName());
        assertEquals(reset.getString(R.string.toast_password_reset_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Entering the mobile in the username field and choosing OTP login opens an OTP screen. The
     * code sent to that mobile logs in as user 2.
     */
    @Test
    public void aCodeSentToTheMobileLogsInOnTheOtpScreen() {
        // Started before the launch so the code sent to the mobile can be read back with otpFor.
        StubServer server = StubServer.start();
        Activity login = launch();
        type(login, R.id.edt_loginUsername, "9876500001");
        login.findViewById(R.id.text_loginWithOtp).performClick();
        Activity otp = AppTestSupport.open(AppTestSupport.waitForStart(login)).get();
        typeCode(otp.getWindow().getDecorView(), server.otpFor("9876500001"));
        otp.findViewById(R.id.loginwithotp).performClick();

        assertEquals(BoltMainActivity.class.getName(), AppTestSupport.waitForStart(otp).getComponent().getClassName());
        // User id 2 shows that the account tied to the mobile logged in, not the password account
        // (id 1).
        assertEquals("2", session.getUserId());
        assertTrue(session.isCompleteLogin());
    }

    @Test
    public void aCodeSentToTheMobileLogsInOnTheBottomSheet() {
        StubServer server = StubServer.start();
        Activity login = launch();
        login.findViewById(R.id.text_loginWithMobile).performClick();
        Activity mobile = AppTestSupport.open(shadowOf(login).getNextStartedActivity()).get();
        // Empties the queue of started intents so that later waits see only new starts.
        while (shadowOf(mobile).getNextStartedActivity() != null) {
            // drops the permission request the screen makes when it opens
        }
        type(mobile, R.id.edt_mobileNo, "9876500001");
        mobile.findViewById(R.id.sendbtn).performClick();
        // Other dialogs may show first, so the wait holds out for the bottom sheet that takes the
        // code.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        Dialog sheet = ShadowDialog.getLatestDialog();
        typeCode(sheet.getWindow().getDecorView(), server.otpFor("9876500001"));
        sheet.findViewById(R.id.loginwithotp).performClick();

        assertEquals(BoltMainActivity.class.getName(), AppTestSupport.waitForStart(mobile).getComponent().getClassName());
        assertEquals("2", session.getUserId());
        assertTrue(session.isCompleteLogin());
    }

    /**
     * The same unknown mobile is refused with the server's text on both the OTP path and the
     * mobile screen.
     */
    @Test
    public void aMobileOfNoUserIsRefusedWithTheServersMessage() {
        Activity login = launch();
        type(login, R.id.edt_loginUsername, "9000000000");
        login.findViewById(R.id.text_loginWithOtp).performClick();
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No user with this mobile number", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.text_loginWithMobile).performClick();
        Activity mobile = AppTestSupport.open(shadowOf(login).getNextStartedActivity()).get();
        // Clears the earlier toast; otherwise the next wait would end at once on the old message.
        ShadowToast.reset();
        type(mobile, R.id.edt_mobileNo, "9000000000");
        mobile.findViewById(R.id.sendbtn).performClick();
        AppTestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No user with this mobile number", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Step one takes mobile and password, step two the SMS code, and step three name and e-mail,
     * then the app returns to login.
     */
    @Test
    public void signingUpInThreeStepsLeadsBackToLogin() {
        StubServer server = StubServer.start();
        String mobile = "9700000001";
        Activity login = launch();
        login.findViewById(R.id.text_signUp).performClick();
        Activity one = AppTestSupport.open(shadowOf(login).getNextStartedActivity()).get();
        type(one, R.id.edt_SignUpUsername, mobile);
        type(one, R.id.edt_signupPassword, "secret1");
        type(one, R.id.edt_signupConfirmPassword, "secret1");
        one.findViewById(R.id.img_signUpOneSubmit).performClick();

        Activity two = AppTestSupport.open(AppTestSupport.waitForStart(one)).get();
        // Waits until the latest dialog is no longer showing before the code is typed.
        AppTestSupport.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        typeCode(two.getWindow().getDecorView(), server.otpFor(mobile));
        two.findViewById(R.id.img_submitOTP).performClick();
        // Taken without waiting, so step three must be started during the click itself.
        Intent threeIntent = shadowOf(two).getNextStartedActivity();
        // The country code chosen on step one must be passed through to step three.
        assertEquals(((CountryCodePicker) one.findViewById(R.id.ccp)).getSelectedCountryCode(), threeIntent.getStringExtra("countryCode"));
        Activity three = AppTestSupport.open(threeIntent).get();
        type(three, R.id.edt_fullName, "New Driver");
        type(three, R.id.edt_emailID, "driver@fleet.example");
        three.findViewById(R.id.img_helloSubmit).performClick();

        assertEquals(BoltLoginActivity.class.getName(), AppTestSupport.waitForStart(three).getComponent().getClassName());
        assertEquals(three.getString(R.string.toast_signup_success_login_to_continue), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Logging out from the tools tab clears the token and the completed-login flag and opens
     * BoltLoginActivity.
     */
    @Test
    public void loggingOutFromTheToolsTabClearsTheSessionAndOpensLogin() {
        FragmentActivity home = ToolsTestSupport.openTools();
        ToolsTestSupport.tapTile(home, home.getString(R.string.xml_logout));
        // The home screen's prompts (plain dialogs) may open over the question once a refresh ends.
        AlertDialog confirm = null;
        // Keeps the last showing dialog that is an androidx AlertDialog, which skips plain
        // framework dialogs. If none is found, confirm stays null and the click below throws.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) confirm = (AlertDialog) dialog;
        }
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertEquals(BoltLoginActivity.class.getName(), AppTestSupport.waitForStart(home).getComponent().getClassName());
        assertEquals("", session.getBearerToken());
        assertFalse(session.isCompleteLogin());
    }

    /** Starts the activity that the manifest names as the launcher. */
    private static Activity launch() {
        // The launch intent is resolved from the package manager, so the test follows whatever
        // activity the manifest names.
        return AppTestSupport.open(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())).get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills one character per box; the code needs at least four characters, and a code of "4821"
     * puts "4", "8", "2" and "1" in boxes one to four.
     */
    private static void typeCode(View screen, String code) {
        int[] boxes = {R.id.edt_code1, R.id.edt_code2, R.id.edt_code3, R.id.edt_code4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) screen.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
    }

    /** An SMS as Android delivers it (a GSM deliver PDU), which the SMS retriever stand-in hands to the app. */
    private static void deliverSms(String text) {
        // The fixed header bytes are written as they are, followed by the message length in
        // characters. pdu.write keeps only the low 8 bits, so texts longer than 255 characters
        // would wrap.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x55, 0x65, 0x00, 0x00, 0x42, 0x10, 0x71, 0x21, 0x00, 0x00, 0x00};
        pdu.write(head, 0, head.length);
        pdu.write(text.length());
        // Packs each character's low 7 bits into bytes, least significant bit first, with acc
        // holding bits not yet written. For "ab" (0x61, 0x62): after 'a' acc is 0x61 with 7 bits.
        // 'b' makes acc 0x3161 with 14 bits, so 0x61 is written, leaving 0x31 with 6 bits, which
        // the final write emits.
        int bits = 0, acc = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7f) << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) pdu.write(acc & 0xff);
        }
        if (bits > 0) pdu.write(acc);
        // Carries the PDU array and the "3gpp" format in the extras an SMS_RECEIVED broadcast
        // uses. Idling the main looper lets the receivers handle it before the test continues.
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[]{pdu.toByteArray()});
        sms.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
