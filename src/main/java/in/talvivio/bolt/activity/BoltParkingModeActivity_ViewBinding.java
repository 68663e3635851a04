/*
 * Connects the parking-mode screen's views to its activity through ButterKnife. The constructor
 * looks up the vehicle list, three tappable images and the search field in the given root view. It
 * stores each in a field and forwards debounced taps and text edits to the activity's handlers.
 * unbind reverses that work and may run only once; afterwards the activity's list field is null
 * and the listeners set here are detached.
 */
package in.talvivio.bolt.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltParkingModeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here to detect a second call.
   */
  private BoltParkingModeActivity target;

  private View imgParkingModeInfo;

  private View imgRefreshParkingMode;

  private View imgGoBackParkingMode;

  private View edtSearchVehicleParkingMode;

  /**
   * Kept so unbind can remove exactly this watcher instance from the search field.
   */
  private TextWatcher searchVehicleTextWatcher;

  public BoltParkingModeActivity_ViewBinding(BoltParkingModeActivity target) {
    // Uses the window's decor view as the root, so every id must be present somewhere in the
    // activity's inflated layout; findRequiredView throws if one is missing.
    this(target, target.getWindow().getDecorView());
  }

  public BoltParkingModeActivity_ViewBinding(final BoltParkingModeActivity target, View source) {
    this.target = target;

    target.mVehicleList = Utils.findRequiredViewAsType(source, R.id.list_parkingModeVehicleList, "field 'mVehicleList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_parkingModeInfo, "method 'onClickParkingInfo'");
    imgParkingModeInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickParkingInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_refreshParkingMode, "method 'onClickRefreshParkingMode'");
    imgRefreshParkingMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefreshParkingMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_goBackParkingMode, "method 'clickGoBack'");
    imgGoBackParkingMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoBack();
      }
    });
    // Search edits reach the activity's onTextChanged only from afterTextChanged, so it sees the
    // full text once each edit has been applied; the other two callbacks do nothing.
    view = Utils.findRequiredView(source, R.id.edt_searchVehicleParkingMode, "method 'onTextChanged'");
    edtSearchVehicleParkingMode = view;
    searchVehicleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // Editable is a CharSequence, so this checked cast always succeeds.
        target.onTextChanged(Utils.<CharSequence>castParam(p0, "afterTextChanged", 0, "onTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(searchVehicleTextWatcher);
  }

  @Override
  public void unbind() {
    BoltParkingModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVehicleList = null;

    imgParkingModeInfo.setOnClickListener(null);
    imgParkingModeInfo = null;
    imgRefreshParkingMode.setOnClickListener(null);
    imgRefreshParkingMode = null;
    imgGoBackParkingMode.setOnClickListener(null);
    imgGoBackParkingMode = null;
    ((TextView) edtSearchVehicleParkingMode).removeTextChangedListener(searchVehicleTextWatcher);
    searchVehicleTextWatcher = null;
    edtSearchVehicleParkingMode = null;
  }
}
