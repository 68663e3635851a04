/*
 * Connects an AddDeviceActivity to its layout. The constructor finds three edit texts and three
 * clickable views by resource id and stores them in the activity's fields. Clicks on the two
 * scanner images and the submit text are routed to scanActivationCode, scanImei and addDevice.
 * unbind undoes this by nulling the activity's fields and removing the listeners, and it works
 * only once per binding.
 */
package in.talvivio.bolt.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class AddDeviceActivity_ViewBinding implements Unbinder {
  private AddDeviceActivity target;

  /**
   * Each clickable view is also kept here, apart from the activity field, so unbind can still
   * remove its listener after the activity field has been set to null.
   */
  private View imgActivationScannerView;

  private View imgImeiScannerView;

  private View txtSubmitDeviceView;

  public AddDeviceActivity_ViewBinding(AddDeviceActivity target) {
    // The window's decor view is the search root, so the activity must have set its content view
    // first; otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public AddDeviceActivity_ViewBinding(final AddDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.edtDeviceName = Utils.findRequiredViewAsType(source, R.id.edtDeviceName, "field 'edtDeviceName'", AppCompatEditText.class);
    target.edtDeviceImeiNumber = Utils.findRequiredViewAsType(source, R.id.edtDeviceImeiNumber, "field 'edtDeviceImeiNumber'", AppCompatEditText.class);
    target.edtActivationCode = Utils.findRequiredViewAsType(source, R.id.edtActivationCode, "field 'edtActivationCode'", AppCompatEditText.class);
    // findRequiredView throws when the id is missing from the layout. The description names both
    // the field and the method, so the error says which binding failed.
    view = Utils.findRequiredView(source, R.id.imgActivationScanner, "field 'imgActivationScanner' and method 'scanActivationCode'");
    target.imgActivationScanner = Utils.castView(view, R.id.imgActivationScanner, "field 'imgActivationScanner'", AppCompatImageView.class);
    imgActivationScannerView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scanActivationCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgImeiScanner, "field 'imgImeiScanner' and method 'scanImei'");
    target.imgImeiScanner = Utils.castView(view, R.id.imgImeiScanner, "field 'imgImeiScanner'", AppCompatImageView.class);
    imgImeiScannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.scanImei();
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSubmitDevice, "field 'txtSubmitDevice' and method 'addDevice'");
    target.txtSubmitDevice = Utils.castView(view, R.id.txtSubmitDevice, "field 'txtSubmitDevice'", AppCompatTextView.class);
    txtSubmitDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addDevice();
      }
    });
  }

  @Override
  public void unbind() {
    AddDeviceActivity target = this.target;
    // Guards against a second call: target is cleared just below, so a repeated unbind fails at
    // once instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtDeviceName = null;
    target.edtDeviceImeiNumber = null;
    target.edtActivationCode = null;
    target.imgActivationScanner = null;
    target.imgImeiScanner = null;
    target.txtSubmitDevice = null;

    // Each anonymous listener holds the activity, so listeners are removed to stop the views from
    // keeping it reachable.
    imgActivationScannerView.setOnClickListener(null);
    imgActivationScannerView = null;
    imgImeiScannerView.setOnClickListener(null);
    imgImeiScannerView = null;
    txtSubmitDeviceView.setOnClickListener(null);
    txtSubmitDeviceView = null;
  }
}
