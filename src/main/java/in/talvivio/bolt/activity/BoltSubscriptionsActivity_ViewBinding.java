/*
 * Connects the subscription renewal activity's views and handlers by id under a root view. The
 * constructor assigns four labels, the recycler, the search box, the payment button and the header
 * views into the activity's fields. It also attaches a text watcher to the search box and
 * debouncing click listeners to the payment button, the back image and the summary layout. Every
 * view that gets a listener is kept in a field, so unbind can detach it before nulling the
 * activity's fields.
 */
package in.talvivio.bolt.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds the subscription labels, vehicle list, search box, payment button and header to the
 * renewal screen, routes the pay, back and amount-summary clicks and forwards the search text after
 * each change. unbind may be called only once.
 */
public class BoltSubscriptionsActivity_ViewBinding implements Unbinder {
  private BoltSubscriptionsActivity target;

  private View viewCompletePayment;

  private View viewDefaultBack;

  private View viewSubscription;

  private View viewSearchVehicle;

  private TextWatcher viewSearchVehicleTextWatcher;

  public BoltSubscriptionsActivity_ViewBinding(BoltSubscriptionsActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BoltSubscriptionsActivity_ViewBinding(final BoltSubscriptionsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mSubscriptionCountLabel = Utils.findRequiredViewAsType(source, R.id.text_deviceSubscriptionCountLabel, "field 'mSubscriptionCountLabel'", TextView.class);
    target.mSubscriptionCountLabelTwo = Utils.findRequiredViewAsType(source, R.id.text_deviceSubscriptionCountLabelTwo, "field 'mSubscriptionCountLabelTwo'", TextView.class);
    target.mSubscriptionSelectedCount = Utils.findRequiredViewAsType(source, R.id.text_deviceSubscriptionSelectedCount, "field 'mSubscriptionSelectedCount'", TextView.class);
    target.mSubscriptionTotal = Utils.findRequiredViewAsType(source, R.id.text_deviceSubscriptionTotal, "field 'mSubscriptionTotal'", TextView.class);
    target.mSubscriptionRecycler = Utils.findRequiredViewAsType(source, R.id.list_vehicleSubscription, "field 'mSubscriptionRecycler'", RecyclerView.class);
    // This view is both a bound field and a listener source, so it is fetched untyped first and
    // then cast; the error text names both uses.
    view = Utils.findRequiredView(source, R.id.edt_searchVehicleSubscription, "field 'mSearchVehicle' and method 'onAfterTextChangedAdminTwo'");
    target.mSearchVehicle = Utils.castView(view, R.id.edt_searchVehicleSubscription, "field 'mSearchVehicle'", EditText.class);
    viewSearchVehicle = view;
    // Only afterTextChanged forwards to the activity. The before and on callbacks do nothing.
    viewSearchVehicleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Runs after every edit, including clearing the box, and passes the field's current
        // Editable.
        target.onAfterTextChangedAdminTwo(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewSearchVehicleTextWatcher);
    // Same fetch-then-cast as the search box, because the button is both a field and a click
    // source.
    view = Utils.findRequiredView(source, R.id.btn_completeSubscriptionPayment, "field 'mCompletePaymentBtn' and method 'onClickSubmit'");
    target.mCompletePaymentBtn = Utils.castView(view, R.id.btn_completeSubscriptionPayment, "field 'mCompletePaymentBtn'", Button.class);
    viewCompletePayment = view;
    // Debounced, so a quick double tap triggers onClickSubmit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubmit();
      }
    });
    target.mHeaderText = Utils.findRequiredViewAsType(source, R.id.text_headerDefault, "field 'mHeaderText'", TextView.class);
    target.mHeaderImage = Utils.findRequiredViewAsType(source, R.id.img_headerDefault, "field 'mHeaderImage'", AppCompatImageView.class);
    // The back image and the summary layout are only listener sources, not fields on the activity,
    // so no cast is needed.
    view = Utils.findRequiredView(source, R.id.img_defaultBack, "method 'onClick'");
    viewDefaultBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_subscription, "method 'onClickAmountSummary'");
    viewSubscription = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAmountSummary();
      }
    });
  }

  @Override
  public void unbind() {
    BoltSubscriptionsActivity target = this.target;
    // The first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields become null here, so the activity must not use them after
    // unbinding.
    target.mSubscriptionCountLabel = null;
    target.mSubscriptionCountLabelTwo = null;
    target.mSubscriptionSelectedCount = null;
    target.mSubscriptionTotal = null;
    target.mSubscriptionRecycler = null;
    target.mSearchVehicle = null;
    target.mCompletePaymentBtn = null;
    target.mHeaderText = null;
    target.mHeaderImage = null;

    ((TextView) viewSearchVehicle).removeTextChangedListener(viewSearchVehicleTextWatcher);
    // The watcher is removed from the search box before its reference is dropped; otherwise it
    // would keep forwarding text to the unbound activity.
    viewSearchVehicleTextWatcher = null;
    viewSearchVehicle = null;
    // Clearing each click listener stops the stored views from calling into the activity after
    // unbind.
    viewCompletePayment.setOnClickListener(null);
    viewCompletePayment = null;
    viewDefaultBack.setOnClickListener(null);
    viewDefaultBack = null;
    viewSubscription.setOnClickListener(null);
    viewSubscription = null;
  }
}
