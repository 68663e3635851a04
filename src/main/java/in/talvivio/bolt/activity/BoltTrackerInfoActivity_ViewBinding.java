/*
 * Connects BoltTrackerInfoActivity to the views of its layout and sends their events back to it.
 * The constructor looks up each view by id under a root view and stores it in an activity field.
 * It then attaches listeners: a spinner selection calls onVehicleSelection with the chosen
 * position, and clicks on three images call clickMobileScanner, onClickScanner and submit. unbind
 * may run only once, after binding; it nulls the activity's view fields and detaches every
 * listener set here.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltTrackerInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, so a null here means the bindings were already
   * cleared.
   */
  private BoltTrackerInfoActivity target;

  /**
   * Views that were given a listener, kept so unbind can detach it; for the scanner and submit
   * images these references are the only handle, since the activity has no field for them.
   */
  private View vehicleTypeViewRef;
  private View mobileScannerViewRef;
  private View scannerViewRef;
  private View submitViewRef;

  /**
   * Searches from the window's decor view, so every id below must be in the activity's current
   * content; call it after the layout is set.
   */
  public BoltTrackerInfoActivity_ViewBinding(BoltTrackerInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltTrackerInfoActivity_ViewBinding(final BoltTrackerInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is missing under
    // source or the view has another type; binding stops there and later fields stay unset.
    target.edt_merchantId = Utils.findRequiredViewAsType(source, R.id.edt_merchantId, "field 'edt_merchantId'", EditText.class);
    target.edt_vehicleName = Utils.findRequiredViewAsType(source, R.id.edt_trackerVehicleName, "field 'edt_vehicleName'", EditText.class);
    target.edt_trackerMobileNumber = Utils.findRequiredViewAsType(source, R.id.edt_trackerMobileNumber, "field 'edt_trackerMobileNumber'", EditText.class);
    target.edt_imeiNumber = Utils.findRequiredViewAsType(source, R.id.edt_trackerImeiNumber, "field 'edt_imeiNumber'", EditText.class);
    target.edt_userName = Utils.findRequiredViewAsType(source, R.id.edt_trackerUsername, "field 'edt_userName'", EditText.class);
    target.edt_userMobile = Utils.findRequiredViewAsType(source, R.id.edt_trackerUserMobile, "field 'edt_userMobile'", EditText.class);
    target.edt_emailId = Utils.findRequiredViewAsType(source, R.id.edt_trackerEmailId, "field 'edt_emailId'", EditText.class);
    target.edt_address = Utils.findRequiredViewAsType(source, R.id.edt_trackerAddress, "field 'edt_address'", EditText.class);
    target.visibleLayout = Utils.findRequiredViewAsType(source, R.id.visibleLayout, "field 'visibleLayout'", LinearLayout.class);
    View view;
    // The spinner is fetched once as a plain View, then cast into the field, saved for unbind and
    // given the selection listener.
    view = Utils.findRequiredView(source, R.id.spinner_vehicleType, "field 'vehicleType' and method 'onVehicleSelection'");
    target.vehicleType = Utils.castView(view, R.id.spinner_vehicleType, "field 'vehicleType'", Spinner.class);
    vehicleTypeViewRef = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the selected position is forwarded; the row view and row id are dropped.
        target.onVehicleSelection(p2);
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.edt_fitterId = Utils.findRequiredViewAsType(source, R.id.edt_fitterId, "field 'edt_fitterId'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.img_barcodeScanner_mobile_number, "field 'img_barcodeScanner_mobile_number' and method 'clickMobileScanner'");
    target.img_barcodeScanner_mobile_number = Utils.castView(view, R.id.img_barcodeScanner_mobile_number, "field 'img_barcodeScanner_mobile_number'", AppCompatImageView.class);
    mobileScannerViewRef = view;
    // The debouncing listener ignores further clicks on any view using it until it re-arms itself
    // on the main thread, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMobileScanner();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_barcodeScanner, "method 'onClickScanner'");
    scannerViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickScanner();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_trackerInfoSubmit, "method 'submit'");
    submitViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    BoltTrackerInfoActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_merchantId = null;
    target.edt_vehicleName = null;
    target.edt_trackerMobileNumber = null;
    target.edt_imeiNumber = null;
    target.edt_userName = null;
    target.edt_userMobile = null;
    target.edt_emailId = null;
    target.edt_address = null;
    target.visibleLayout = null;
    target.vehicleType = null;
    target.edt_fitterId = null;
    target.img_barcodeScanner_mobile_number = null;

    ((AdapterView<?>) vehicleTypeViewRef).setOnItemSelectedListener(null);
    vehicleTypeViewRef = null;
    // Listeners must be removed because each captured the activity through the constructor
    // parameter, not this.target, and would keep calling it after unbind.
    mobileScannerViewRef.setOnClickListener(null);
    mobileScannerViewRef = null;
    scannerViewRef.setOnClickListener(null);
    scannerViewRef = null;
    submitViewRef.setOnClickListener(null);
    submitViewRef = null;
  }
}
