/*
 * Wires BoltFuelActivity's views and click handlers from a given root view, and detaches them
 * later. The constructor looks up each view by id and stores the typed views in the activity's
 * fields. For six views it also installs a DebouncingOnClickListener that forwards the tap to a
 * no-argument activity method, and it keeps each of those views in a private field so unbind can
 * remove the listener. The one-argument constructor uses the activity's window decor view as the
 * root, so it must run after the content view is set. unbind may be called only once, and it
 * leaves the activity fields null.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltFuelActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the bindings; unbind sets it to null, which also marks the binding as
   * already cleared.
   */
  private BoltFuelActivity target;

  /**
   * Holds the petrol toggle only so unbind can clear its click listener; the other view fields
   * below do the same for their views.
   */
  private View view2131363495;

  private View view2131363472;

  private View view2131362436;

  private View view2131362656;

  private View view2131362592;

  private View view2131362632;

  public BoltFuelActivity_ViewBinding(BoltFuelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails with the quoted description if the layout under source lacks that id or the
   * view has another type, so binding stops at the first missing view.
   */
  public BoltFuelActivity_ViewBinding(final BoltFuelActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and then cast, because it is both assigned to a field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.toggle_petrol, "field 'toggle_petrol' and method 'petrolToggleClick'");
    target.toggle_petrol = Utils.castView(view, R.id.toggle_petrol, "field 'toggle_petrol'", ToggleButton.class);
    view2131363495 = view;
    // The debouncing listener drops a tap that arrives before the previous one is handled, so a
    // quick double tap does not run petrolToggleClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.petrolToggleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_diesel, "field 'toggle_diesel' and method 'dieselToggleClick'");
    target.toggle_diesel = Utils.castView(view, R.id.toggle_diesel, "field 'toggle_diesel'", ToggleButton.class);
    view2131363472 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dieselToggleClick();
      }
    });
    // Plain field bindings with no click handling; the class in each call must match the layout's
    // view or the lookup fails.
    target.edt_vehicleMileage = Utils.findRequiredViewAsType(source, R.id.edt_vehicleMileage, "field 'edt_vehicleMileage'", EditText.class);
    target.edt_totalAmountFuel = Utils.findRequiredViewAsType(source, R.id.edt_totalAmountFuel, "field 'edt_totalAmountFuel'", EditText.class);
    target.edt_pricePerLitre = Utils.findRequiredViewAsType(source, R.id.edt_pricePerLitre, "field 'edt_pricePerLitre'", EditText.class);
    target.txt_totalFilled = Utils.findRequiredViewAsType(source, R.id.txt_totalFilled, "field 'txt_totalFilled'", TextView.class);
    target.txt_lastFilledPrice = Utils.findRequiredViewAsType(source, R.id.txt_lastFilledPrice, "field 'txt_lastFilledPrice'", TextView.class);
    target.txt_lastFilledDate = Utils.findRequiredViewAsType(source, R.id.txt_lastFilledDate, "field 'txt_lastFilledDate'", TextView.class);
    target.txt_lastFilledFuel = Utils.findRequiredViewAsType(source, R.id.txt_lastFilledFuel, "field 'txt_lastFilledFuel'", TextView.class);
    target.text_fuelPaymentMethodLabel = Utils.findRequiredViewAsType(source, R.id.text_fuelPaymentMethodLabel, "field 'text_fuelPaymentMethodLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_addFuelSubmit, "field 'img_addFuelSubmit' and method 'addFuelImageClick'");
    target.img_addFuelSubmit = Utils.castView(view, R.id.img_addFuelSubmit, "field 'img_addFuelSubmit'", AppCompatImageView.class);
    view2131362436 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addFuelImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_fuelPaymentMethod, "field 'layout_fuelPaymentMethod' and method 'onCLickPaymentType'");
    target.layout_fuelPaymentMethod = Utils.castView(view, R.id.layout_fuelPaymentMethod, "field 'layout_fuelPaymentMethod'", LinearLayout.class);
    view2131362656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickPaymentType();
      }
    });
    // The history icon and the bill-attach layout are bound only for clicks; the activity holds no
    // field for either of them.
    view = Utils.findRequiredView(source, R.id.img_viewFuelHistory, "method 'onCLickFuelHistory'");
    view2131362592 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickFuelHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_attachFuelBill, "method 'onClickAttachImage'");
    view2131362632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAttachImage();
      }
    });
  }

  @Override
  public void unbind() {
    BoltFuelActivity target = this.target;
    // A second unbind reaches this check with target already null and throws instead of touching
    // stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views; activity code that reads
    // them afterwards gets null.
    target.toggle_petrol = null;
    target.toggle_diesel = null;
    target.edt_vehicleMileage = null;
    target.edt_totalAmountFuel = null;
    target.edt_pricePerLitre = null;
    target.txt_totalFilled = null;
    target.txt_lastFilledPrice = null;
    target.txt_lastFilledDate = null;
    target.txt_lastFilledFuel = null;
    target.text_fuelPaymentMethodLabel = null;
    target.img_addFuelSubmit = null;
    target.layout_fuelPaymentMethod = null;

    // Listeners are removed so the views no longer refer back to the activity through the
    // anonymous classes that captured target.
    view2131363495.setOnClickListener(null);
    view2131363495 = null;
    view2131363472.setOnClickListener(null);
    view2131363472 = null;
    view2131362436.setOnClickListener(null);
    view2131362436 = null;
    view2131362656.setOnClickListener(null);
    view2131362656 = null;
    view2131362592.setOnClickListener(null);
    view2131362592 = null;
    view2131362632.setOnClickListener(null);
    view2131362632 = null;
  }
}
