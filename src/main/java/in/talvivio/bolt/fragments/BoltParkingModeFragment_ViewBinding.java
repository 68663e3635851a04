/*
 * Connects BoltParkingModeFragment's view fields and handler methods to the inflated layout, and
 * releases them again. The constructor looks up each required view, assigns the three fields, and
 * attaches debounced click listeners for the info and refresh icons. It also adds a TextWatcher on
 * the search box that forwards the finished text. unbind undoes all of this and may run only once.
 */
package in.talvivio.bolt.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltParkingModeFragment_ViewBinding implements Unbinder {
  /**
   * The target is non-null from construction until unbind. Null marks the bindings as cleared.
   */
  private BoltParkingModeFragment target;

  /**
   * Each view that gets a listener is kept so that unbind can detach it.
   */
  private View view2131362540;

  private View view2131362550;

  private View view2131362158;

  private TextWatcher view2131362158TextWatcher;

  @UiThread
  public BoltParkingModeFragment_ViewBinding(final BoltParkingModeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted
    // description names the field in that error.
    target.mVehicleList = Utils.findRequiredViewAsType(source, R.id.list_parkingModeVehicleList, "field 'mVehicleList'", RecyclerView.class);
    target.parkingModeState = Utils.findRequiredViewAsType(source, R.id.text_parkingModeState, "field 'parkingModeState'", TextView.class);
    target.parkingModeIcon = Utils.findRequiredViewAsType(source, R.id.img_parkingModeState, "field 'parkingModeIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_parkingModeInfo, "method 'onClickParkingInfo'");
    view2131362540 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap starts only one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickParkingInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_refreshParkingMode, "method 'onClickRefreshParkingMode'");
    view2131362550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefreshParkingMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_searchVehicleParkingMode, "method 'onTextChanged'");
    view2131362158 = view;
    // Only afterTextChanged forwards to the fragment, which matches its AFTER_TEXT_CHANGED
    // annotation. The other two callbacks are left empty.
    view2131362158TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        // castParam checks that the Editable can be passed as the CharSequence parameter.
        target.onTextChanged(Utils.castParam(p0, "afterTextChanged", 0, "onTextChanged", 0, CharSequence.class));
      }
    };
    ((TextView) view).addTextChangedListener(view2131362158TextWatcher);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltParkingModeFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's view fields are set to null so it holds no views after unbind.
    target.mVehicleList = null;
    target.parkingModeState = null;
    target.parkingModeIcon = null;

    view2131362540.setOnClickListener(null);
    view2131362540 = null;
    view2131362550.setOnClickListener(null);
    view2131362550 = null;
    ((TextView) view2131362158).removeTextChangedListener(view2131362158TextWatcher);
    view2131362158TextWatcher = null;
    view2131362158 = null;
  }
}
