/*
 * Connects AddDeviceDetailsActivity to its layout. The constructor fills the activity's five view
 * fields by id and attaches click listeners that call scanChassiNumber, addDeviceDetails and
 * skipDeviceRegister. The add button and the skip text have no activity field, so these references
 * are the only way unbind can remove their listeners. A second call to unbind throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class AddDeviceDetailsActivity_ViewBinding implements Unbinder {
  private AddDeviceDetailsActivity target;

  private View imgScanChassiNumberView;

  private View btnAddDeviceDetailsView;

  private View txtSkipDeviceRegisterView;

  public AddDeviceDetailsActivity_ViewBinding(AddDeviceDetailsActivity target) {
    // The decor view is searched, so the activity must have set its content view before this runs,
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceDetailsActivity_ViewBinding(final AddDeviceDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.edt_plateNumber = Utils.findRequiredViewAsType(source, R.id.edt_plateNumber, "field 'edt_plateNumber'", AppCompatEditText.class);
    target.edt_chassiNumber = Utils.findRequiredViewAsType(source, R.id.edt_chassiNumber, "field 'edt_chassiNumber'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.img_scan_chassiNumber, "field 'img_scan_chassiNumber' and method 'scanChassiNumber'");
    target.img_scan_chassiNumber = Utils.castView(view, R.id.img_scan_chassiNumber, "field 'img_scan_chassiNumber'", AppCompatImageView.class);
    imgScanChassiNumberView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not open two
    // scanners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scanChassiNumber();
      }
    });
    target.autoCompleteBrand = Utils.findRequiredViewAsType(source, R.id.autoCompleteBrand, "field 'autoCompleteBrand'", AutoCompleteTextView.class);
    target.autoCompleteModel = Utils.findRequiredViewAsType(source, R.id.autoCompleteModel, "field 'autoCompleteModel'", AutoCompleteTextView.class);
    // The description names only the method, because the view is kept just for unbind and not
    // stored in the activity.
    view = Utils.findRequiredView(source, R.id.btn_addDeviceDetails, "method 'addDeviceDetails'");
    btnAddDeviceDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addDeviceDetails();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_skip_device_register, "method 'skipDeviceRegister'");
    txtSkipDeviceRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.skipDeviceRegister();
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceDetailsActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind finds null and throws instead
    // of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_plateNumber = null;
    target.edt_chassiNumber = null;
    target.img_scan_chassiNumber = null;
    target.autoCompleteBrand = null;
    target.autoCompleteModel = null;

    // Removing the listeners stops the views from holding the activity through their anonymous
    // listeners once it is unbound.
    imgScanChassiNumberView.setOnClickListener(null);
    imgScanChassiNumberView = null;
    btnAddDeviceDetailsView.setOnClickListener(null);
    btnAddDeviceDetailsView = null;
    txtSkipDeviceRegisterView.setOnClickListener(null);
    txtSkipDeviceRegisterView = null;
  }
}
