/*
 * Binds the payment-history activity's recycler view and swipe layout by id into its fields, and
 * routes debounced taps on the back image to onClickGoBack. unbind clears those fields and the
 * listener, and throws if called a second time.
 */
package in.talvivio.bolt.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltPaymentHistoryActivity_ViewBinding implements Unbinder {
  private BoltPaymentHistoryActivity target;

  private View imgGoBackPaymentHistory;

  public BoltPaymentHistoryActivity_ViewBinding(BoltPaymentHistoryActivity target) {
    // Searches the whole window, so each bound id must exist in the inflated layout or the lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  public BoltPaymentHistoryActivity_ViewBinding(final BoltPaymentHistoryActivity target,
      View source) {
    this.target = target;

    target.mPaymentRecycler = Utils.findRequiredViewAsType(source, R.id.list_paymentHistory, "field 'mPaymentRecycler'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipeRefreshPaymentHistory, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // The image is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.img_goBackPaymentHistory, "method 'onClickGoBack'");
    imgGoBackPaymentHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
  }

  @Override
  public void unbind() {
    BoltPaymentHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call hits the check above.
    this.target = null;

    target.mPaymentRecycler = null;
    target.mSwipeRefreshLayout = null;

    imgGoBackPaymentHistory.setOnClickListener(null);
    imgGoBackPaymentHistory = null;
  }
}
