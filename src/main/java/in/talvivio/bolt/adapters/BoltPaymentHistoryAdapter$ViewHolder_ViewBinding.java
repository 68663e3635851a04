/*
 * Wires the amount, purchase-description and time text views of a payment history row into the
 * holder's fields by id, and clears them in unbind. Each lookup throws if its view is missing or
 * is not a TextView. unbind throws once the binding has already been cleared.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltPaymentHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BoltPaymentHistoryAdapter.ViewHolder target;

  @UiThread
  public BoltPaymentHistoryAdapter$ViewHolder_ViewBinding(BoltPaymentHistoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.amount = Utils.findRequiredViewAsType(source, R.id.text_paymentHistoryAmount, "field 'amount'", TextView.class);
    target.purchase_text = Utils.findRequiredViewAsType(source, R.id.purchase_text, "field 'purchase_text'", TextView.class);

    target.time = Utils.findRequiredViewAsType(source, R.id.text_paymentHistoryTime, "field 'time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltPaymentHistoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled first, so any second unbind call fails at the check above.
    this.target = null;

    target.amount = null;
    target.purchase_text =null;
    target.time = null;
  }
}
