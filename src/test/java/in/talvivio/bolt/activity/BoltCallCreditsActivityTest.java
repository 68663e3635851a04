/*
 * Robolectric tests for the call-credit purchase screen, reached from the app settings row that
 * shows the credits left. openCredits waits for the session and the settings screen to be ready,
 * then opens the screen that the row's click starts. callsCount reads the server's credit balance,
 * so each purchase is judged by what the server stored rather than by what the screen shows. The
 * first test checks the count dialog, the checkout amount and the rejected and accepted payment
 * results. The second test checks the plus and minus buttons, held and tapped, against the floor
 * of 100.
 */
package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.managers.SessionManager;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Call credits from the settings screen: at least 100 credits, one rupee each; the order opens
 * Razorpay's checkout and nothing is bought until a payment signed with the merchant's secret (only
 * the tests hold it) is verified by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltCallCreditsActivityTest {

    /**
     * Session for the test application, polled by openCredits before the settings screen is
     * opened.
     */
    private SessionManager session;

    @Before
    public void setUp() {
        // The server must be up before each test, because openCredits and callsCount both read
        // from it.
        AppTestSupport.startServer();
        session = new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Returns the credits screen itself, built from the intent that the settings row's click
     * starts.
     */
    private Activity openCredits() {
        FragmentActivity home = ToolsTestSupport.openTools();
        // Opening settings waits until the session reports call credits as active, so the screen
        // is opened in that state.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return session.isCallCreditActive();
            }
        });
        final Activity settings = AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.xml_app_settings))).get();
        // The credits-left text has to be visible before its layout is clicked; otherwise the
        // click may start nothing.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return settings.findViewById(R.id.text_callCreditLeft).getVisibility() == View.VISIBLE;
            }
        });
        ToolsTestSupport.click(settings, R.id.layout_callCreditLeft);
        // getNextStartedActivity pops the intent that the click queued, and open builds that
        // activity.
        return AppTestSupport.open(shadowOf(settings).getNextStartedActivity()).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * calls_count comes back as a string inside "data" and is parsed as a long; a value that is
     * not a number makes the test fail with an exception.
     */
    private static long callsCount() throws Exception {
        return Long.parseLong(ToolsTestSupport.serverGet("userConfig/1").getJSONObject("data").getString("calls_count"));
    }

    @Test
    public void atLeastAHundredCreditsAreOrderedAndOnlyASignedPaymentAddsThem() throws Exception {
        final BoltCallCreditsActivity credits = (BoltCallCreditsActivity) openCredits();
        // The screen starts at the floor of 100, so minus begins disabled.
        assertEquals("100", text(credits, R.id.text_creditCount));
        assertFalse(credits.findViewById(R.id.img_minusCredits).isEnabled());
        ToolsTestSupport.click(credits, R.id.text_knowMore);
        // Opening the know-more intent takes it off the queue, so the check at the end of the test
        // finds the settings intent next.
        AppTestSupport.open(shadowOf(credits).getNextStartedActivity());

        ToolsTestSupport.click(credits, R.id.text_creditCount);
        Dialog count = ShadowDialog.getLatestDialog();
        // The field takes decimals; a count that is not whole is refused as the one below the floor is.
        ((EditText) count.findViewById(R.id.edt_amountForCredits)).setText("150.5");
        count.findViewById(R.id.btn_submitAmountForCredits).performClick();
        assertEquals(credits.getString(R.string.text_enter_valid_amount), ShadowToast.getTextOfLatestToast());
        ((EditText) count.findViewById(R.id.edt_amountForCredits)).setText("99");
        count.findViewById(R.id.btn_submitAmountForCredits).performClick();
        assertEquals(credits.getString(R.string.text_enter_valid_amount), ShadowToast.getTextOfLatestToast());
        ((EditText) count.findViewById(R.id.edt_amountForCredits)).setText("150");
        count.findViewById(R.id.btn_submitAmountForCredits).performClick();
        // At one rupee a credit, 150 credits show as INR 150.
        assertEquals("INR 150", text(credits, R.id.text_amountForCredits));

        long before = callsCount();
        ToolsTestSupport.click(credits, R.id.text_completePayment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent checkout = PaymentFlow.waitForCheckout(credits);
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        // 150 credits at one rupee each go to checkout as 15000, which is the 150 rupees times
        // 100.
        assertEquals(15000, options.getInt("amount"));
        String order = options.getString("order_id");

        // A result whose signature was not made with the secret is refused with a toast, and the
        // server's balance stays where it was.
        credits.onPaymentSuccess("pay_made_up", PaymentFlow.result(order, "pay_made_up", "0123abcd"));
        PaymentFlow.waitForToast("Credits purchase verification failed.");
        assertEquals(before, callsCount());

        // The result from PaymentFlow.signed for the same order is accepted: the balance rises by
        // exactly the 150 ordered, and the screen then starts the settings screen.
        credits.onPaymentSuccess("pay_2", PaymentFlow.signed(order, "pay_2"));
        PaymentFlow.waitForToast("Credits Purchased successfully");
        assertEquals(before + 150, callsCount());
        assertEquals(BoltAppSettingsActivity.class.getName(), shadowOf(credits).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressCountsOnFromTheTappedCountAndStopsAtTheFloor() {
        Activity credits = openCredits();
        View plus = credits.findViewById(R.id.img_plusCredits);
        View minus = credits.findViewById(R.id.img_minusCredits);

        // Three taps raise 100 to 103; the long press, run by one idle, adds one more, so 104 is
        // shown after the finger lifts.
        for (int i = 0; i < 3; i++) {
            ToolsTestSupport.click(credits, R.id.img_plusCredits);
        }
        plus.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        release(plus);
        assertEquals("104", text(credits, R.id.text_creditCount));

        // Three taps bring 104 down to 101; the held minus then steps over five 50 ms idles but
        // stops at 100 and disables itself.
        for (int i = 0; i < 3; i++) {
            ToolsTestSupport.click(credits, R.id.img_minusCredits);
        }
        minus.performLongClick();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        release(minus);
        assertEquals("100", text(credits, R.id.text_creditCount));
        assertFalse(minus.isEnabled());
        // Back closes the screen and shows the settings.
        credits.onBackPressed();
        assertTrue(credits.isFinishing());
    }

    /** Lifts the finger that holds the view. */
    private static void release(View view) {
        // Down time and event time are both now; the ACTION_UP ends the hold, and the idle runs
        // what the release posted before the count is read.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
