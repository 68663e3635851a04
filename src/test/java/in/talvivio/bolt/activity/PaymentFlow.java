package in.talvivio.bolt.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.PaymentData;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadows.ShadowToast;

/**
 * Test-side steps of a payment. Razorpay's checkout never completes here, so a test stands in for
 * its result: it builds the PaymentData the checkout would hand back and signs it, as Razorpay does,
 * with the merchant's key secret read from the server stand-in's data file. Nothing outside the
 * tests can produce a signature the server accepts.
 */
final class PaymentFlow {

    private PaymentFlow() {
    }

    /** Waits until the screen opens Razorpay's checkout and returns that intent. */
    static Intent waitForCheckout(final Activity screen) {
        final Intent[] checkout = new Intent[1];
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null && next.getComponent().getClassName().equals("com.razorpay.CheckoutActivity")) checkout[0] = next;
                return checkout[0] != null;
            }
        });
        return checkout[0];
    }

    /** A checkout result with the signature given. */
    static PaymentData result(String orderId, String paymentId, String signature) throws Exception {
        PaymentData data = new PaymentData();
        set(data, "setOrderId", orderId);
        set(data, "setPaymentId", paymentId);
        set(data, "setSignature", signature);
        return data;
    }

    /** A checkout result signed as Razorpay signs one: HMAC-SHA256 of "order|payment" under the key secret. */
    static PaymentData signed(String orderId, String paymentId) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(ToolsTestSupport.seed("razorpayKeySecret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal((orderId + "|" + paymentId).getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return result(orderId, paymentId, hex.toString());
    }

    private static void set(PaymentData data, String setter, String value) throws Exception {
        Method method = PaymentData.class.getDeclaredMethod(setter, String.class);
        method.setAccessible(true);
        method.invoke(data, value);
    }

    /** Waits for a toast with this text. */
    static void waitForToast(final String text) {
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Clicks the view with this id in the list row that shows the vehicle's name. */
    static void tapRow(RecyclerView list, String name, int id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && name.equals(((TextView) row.itemView.findViewById(R.id.text_subscriptionListName)).getText().toString())) {
                row.itemView.findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
