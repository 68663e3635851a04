/*
 * Binds the five views of a subscription row holder to their layout ids: the toggle, the name
 * text, the days-left text, the row layout and the state icon. Unbind sets them all back to null.
 * Each lookup is required, so a layout missing any id fails at construction rather than later, and
 * unbind may be called only once.
 */
package in.talvivio.bolt.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltSubscriptionAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private BoltSubscriptionAdapter.ItemViewHolder target;

  public BoltSubscriptionAdapter$ItemViewHolder_ViewBinding(
      BoltSubscriptionAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // Each lookup also checks the view's class, so an id that points to a different widget type
    // fails here.
    target.subscriptionSwitch = Utils.findRequiredViewAsType(source, R.id.toggle_subscription, "field 'subscriptionSwitch'", ToggleButton.class);
    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.text_subscriptionListName, "field 'vehicleName'", TextView.class);
    target.subscriptionDaysLeft = Utils.findRequiredViewAsType(source, R.id.text_subscriptionDaysLeft, "field 'subscriptionDaysLeft'", TextView.class);
    target.vehicleRow = Utils.findRequiredViewAsType(source, R.id.layout_subscriptionMain, "field 'vehicleRow'", LinearLayout.class);
    target.subscriptionState = Utils.findRequiredViewAsType(source, R.id.img_subscriptionState, "field 'subscriptionState'", ImageView.class);
  }

  @Override
  public void unbind() {
    BoltSubscriptionAdapter.ItemViewHolder target = this.target;
    // Clearing the target first makes a repeated unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscriptionSwitch = null;
    target.vehicleName = null;
    target.subscriptionDaysLeft = null;
    target.vehicleRow = null;
    target.subscriptionState = null;
  }
}
