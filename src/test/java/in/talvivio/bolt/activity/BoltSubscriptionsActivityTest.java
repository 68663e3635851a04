/*
 * Runs the renewal flow from the tools tab and checks that only a correctly signed checkout result
 * extends the vehicle's subscription. setUp starts the server and builds a session before each
 * test. The test selects one vehicle, confirms the order and reads the order id from the checkout
 * intent's options. It then feeds the screen's onPaymentSuccess first an unsigned result and then
 * a signed one through PaymentFlow. The expiry date in Realm is the state compared before and
 * after each result.
 */
package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Renewal from the tools tab: the rates and the vehicles come from the server, the order opens
 * Razorpay's checkout and nothing is paid; only a checkout result signed with the merchant's secret
 * (which only this test holds, from the server's data file) is verified and renews the vehicle.
 */
@RunWith(RobolectricTestRunner.class)
public class BoltSubscriptionsActivityTest {

    @Before
    public void setUp() {
        // The server has to be running before any screen opens, since rates, vehicles and orders
        // are fetched from it.
        AppTestSupport.startServer();
        new SessionManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theOrderChecksOutUnpaidAndOnlyASignedPaymentRenewsTheVehicle() throws Exception {
        FragmentActivity home = ToolsTestSupport.openTools();
        final BoltSubscriptionsActivity screen = (BoltSubscriptionsActivity) AppTestSupport.open(
                ToolsTestSupport.tapTile(home, home.getString(R.string.text_subscriptions))).get();
        final RecyclerView list = screen.findViewById(R.id.list_vehicleSubscription);
        // Rows load from the server, and device 101's extra fields arrive separately; the expiry
        // read next needs those fields in Realm.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 1
                        && RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId("101") != null;
            }
        });
        // The expiry before payment is the baseline both the refusal and the renewal are checked
        // against.
        String expiry = RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId("101").getSubscriptionExpiryDate();

        PaymentFlow.tapRow(list, "KA01 AB 1234", R.id.toggle_subscription);
        assertEquals("1 selected", ((TextView) screen.findViewById(R.id.text_deviceSubscriptionSelectedCount)).getText().toString());
        assertEquals("Total : INR 2358.82", ((TextView) screen.findViewById(R.id.text_deviceSubscriptionTotal)).getText().toString());

        ToolsTestSupport.click(screen, R.id.btn_completeSubscriptionPayment);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent checkout = PaymentFlow.waitForCheckout(screen);
        JSONObject options = new JSONObject(checkout.getStringExtra("OPTIONS"));
        // Razorpay's checkout takes the amount in the currency's smallest unit, paise for INR, not
        // in rupees.
        assertEquals(235883, options.getInt("amount"));
        // The result signatures below must be built over this order id, the one the server created
        // for this order.
        String order = options.getString("order_id");

        // The payment id is paired with a signature that was not computed with the merchant's
        // secret, so verification fails and the expiry must stay as it was.
        screen.onPaymentSuccess("pay_made_up", PaymentFlow.result(order, "pay_made_up", "0123abcd"));
        PaymentFlow.waitForToast("Subscription purchase verification failed, Please contact customer care for further support.");
        assertEquals(expiry, RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId("101").getSubscriptionExpiryDate());

        screen.onPaymentSuccess("pay_1", PaymentFlow.signed(order, "pay_1"));
        PaymentFlow.waitForToast("Subscription purchase verification success.");
        // The renewed date reaches Realm after the success toast, so the test waits for it to
        // change before comparing.
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId("101").getSubscriptionExpiryDate().equals(expiry);
            }
        });
        LocalDate before = LocalDate.parse(expiry);
        // The renewal runs from the later of today and the old expiry: an expiry already past
        // renews to one year from today, a future one to one year after itself.
        LocalDate from = before.isBefore(LocalDate.now()) ? LocalDate.now() : before;
        assertEquals(from.plusYears(1).toString(), RealmManager.getInstance().getVehicleExtraFieldsFromDeviceId("101").getSubscriptionExpiryDate());
        // A verified renewal clears the selection, so the count drops back to zero.
        assertEquals("0 selected", ((TextView) screen.findViewById(R.id.text_deviceSubscriptionSelectedCount)).getText().toString());
    }
}
