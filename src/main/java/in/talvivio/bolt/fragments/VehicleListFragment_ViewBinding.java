/*
 * Butter Knife binding for VehicleListFragment. The constructor fills twenty of the fragment's
 * view fields from the inflated layout and attaches eleven debounced click listeners and one text
 * watcher, each forwarding to a fragment method. Two of the clicked views, the idle layout and the
 * switch header, get no fragment field at all. unbind nulls the fragment fields first, then
 * detaches every listener through the binding's own references and drops them.
 */
package in.talvivio.bolt.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds VehicleListFragment's views and wires its click and text handlers. Every view that gets
 * a listener is also kept in a field so unbind can detach it.
 */
public class VehicleListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings were already cleared.
   */
  private VehicleListFragment target;

  private View view7f0a031a;

  private View view7f0a0657;

  private View view7f0a0585;

  /**
   * The search box gets a TextWatcher rather than a click listener, so both the view and the
   * watcher instance are kept.
   */
  private View view7f0a016a;

  /**
   * removeTextChangedListener needs this exact object, since a new watcher would not match the one
   * added.
   */
  private TextWatcher view7f0a016aTextWatcher;

  /**
   * The idle layout has no fragment field, so this is the only reference unbind can use to detach
   * its listener.
   */
  private View view7f0a0356;

  private View view7f0a0370;

  private View view7f0a033e;

  private View view7f0a09e6;

  private View view7f0a038b;

  private View view7f0a0666;

  private View view7f0a028a;

  /**
   * Like the idle layout, the switch header is bound only for its click and is reachable only
   * through this field.
   */
  private View view7f0a0539;

  public VehicleListFragment_ViewBinding(final VehicleListFragment target, View source) {
    // The handlers below capture the final parameter target, not this field, so nulling the field
    // in unbind does not stop them; only removing the listeners does.
    this.target = target;

    // Reused for each view that has both a field and a handler: one findRequiredView lookup, then
    // castView to the field's type.
    View view;
    // findRequiredViewAsType looks up and casts in one call, throwing if the id is missing from
    // the layout or the view has another type.
    target.mUserPager = Utils.findRequiredViewAsType(source, R.id.viewpager_userMain, "field 'mUserPager'", LinearLayout.class);
    target.mUserSelectionLayout = Utils.findRequiredViewAsType(source, R.id.layout_userSelectionLayout, "field 'mUserSelectionLayout'", LinearLayout.class);
    // The description names both the field and the method, so a missing view reports every binding
    // that depended on it.
    view = Utils.findRequiredView(source, R.id.text_deselectAllUsers, "field 'mDeselectAllUsers' and method 'onClickDeselectAllUsers'");
    target.mDeselectAllUsers = Utils.castView(view, R.id.text_deselectAllUsers, "field 'mDeselectAllUsers'", TextView.class);
    view7f0a0585 = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a double tap
    // calls onClickDeselectAllUsers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDeselectAllUsers();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_viewAllVehicles, "field 'text_viewAllVehicles' and method 'onClickViewAll'");
    target.text_viewAllVehicles = Utils.castView(view, R.id.text_viewAllVehicles, "field 'text_viewAllVehicles'", TextView.class);
    view7f0a0666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickViewAll();
      }
    });
    // Views with no handler are bound by type only and need no binding field for unbind.
    target.mVehicleList = Utils.findRequiredViewAsType(source, R.id.list_vehicles, "field 'mVehicleList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_addVehicle, "field 'mAddVehicleImage' and method 'onClickAddVehicle'");
    target.mAddVehicleImage = Utils.castView(view, R.id.img_addVehicle, "field 'mAddVehicleImage'", AppCompatImageView.class);
    view7f0a028a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddVehicle();
      }
    });
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.vewpager_vehicleAndUserMain, "field 'mViewpager'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_userListMain, "field 'mViewUserList' and method 'onClickUserList'");
    target.mViewUserList = Utils.castView(view, R.id.text_userListMain, "field 'mViewUserList'", TextView.class);
    view7f0a0657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUserList();
      }
    });
    target.selectedVehiclesCount = Utils.findRequiredViewAsType(source, R.id.text_labelSelectedVehicles, "field 'selectedVehiclesCount'", TextView.class);
    target.noOfActiveVehicles = Utils.findRequiredViewAsType(source, R.id.text_numActiveVehicle, "field 'noOfActiveVehicles'", TextView.class);
    target.noOfInactiveVehicles = Utils.findRequiredViewAsType(source, R.id.text_numInactiveVehicle, "field 'noOfInactiveVehicles'", TextView.class);
    target.noOfOfflineVehicles = Utils.findRequiredViewAsType(source, R.id.text_numOfflineVehicle, "field 'noOfOfflineVehicles'", TextView.class);
    target.text_numDeactivatedVehicle = Utils.findRequiredViewAsType(source, R.id.text_numDeactivatedVehicle, "field 'text_numDeactivatedVehicle'", TextView.class);
    // All four status layouts call handleIndicatorClicks with the clicked view, so that method
    // must tell them apart by v.
    view = Utils.findRequiredView(source, R.id.layout_activeVehicle, "field 'activeLayout' and method 'handleIndicatorClicks'");
    target.activeLayout = Utils.castView(view, R.id.layout_activeVehicle, "field 'activeLayout'", LinearLayout.class);
    view7f0a033e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleIndicatorClicks(v);
      }
    });
    // Each of the four status layouts keeps its own binding field, so unbind detaches all four
    // separately.
    view = Utils.findRequiredView(source, R.id.layout_inactiveVehicle, "field 'inactiveLayout' and method 'handleIndicatorClicks'");
    target.inactiveLayout = Utils.castView(view, R.id.layout_inactiveVehicle, "field 'inactiveLayout'", LinearLayout.class);
    view7f0a0370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleIndicatorClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_offlineVehicle, "field 'offlineLayout' and method 'handleIndicatorClicks'");
    target.offlineLayout = Utils.castView(view, R.id.layout_offlineVehicle, "field 'offlineLayout'", LinearLayout.class);
    view7f0a038b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleIndicatorClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_deactivatedVehicle, "field 'deactivatedLayout' and method 'handleIndicatorClicks'");
    target.deactivatedLayout = Utils.castView(view, R.id.layout_deactivatedVehicle, "field 'deactivatedLayout'", LinearLayout.class);
    view7f0a09e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.handleIndicatorClicks(v);
      }
    });
    // The field is typed EditText, while the watcher is added through a TextView cast, which holds
    // because EditText extends TextView.
    view = Utils.findRequiredView(source, R.id.edt_searchVehicle, "field 'searchEditText' and method 'onTextChanged'");
    target.searchEditText = Utils.castView(view, R.id.edt_searchVehicle, "field 'searchEditText'", EditText.class);
    view7f0a016a = view;
    // Only onTextChanged forwards anything, and it passes just the new text s; start, before and
    // count are dropped, and the other two callbacks are empty.
    view7f0a016aTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including each typed or deleted character, so the fragment's
        // onTextChanged runs once per change.
        target.onTextChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f0a016aTextWatcher);
    view = Utils.findRequiredView(source, R.id.img_vehicleListMain, "field 'mViewVehicleImage' and method 'onClickVehicleList'");
    target.mViewVehicleImage = Utils.castView(view, R.id.img_vehicleListMain, "field 'mViewVehicleImage'", ImageView.class);
    view7f0a031a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVehicleList();
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refreshVehicleList, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The description names only the method, since the fragment has no field for this layout.
    view = Utils.findRequiredView(source, R.id.layout_idleVehicle, "method 'onClickIdle'");
    view7f0a0356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickIdle();
      }
    });
    // Also method-only: clicking the header calls switchFragment.
    view = Utils.findRequiredView(source, R.id.switchHeader, "method 'switchFragment'");
    view7f0a0539 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.switchFragment();
      }
    });
  }

  @Override
  public void unbind() {
    VehicleListFragment target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the fragment reading any of these fields gets null instead of a view.
    target.mUserPager = null;
    target.mUserSelectionLayout = null;
    target.mDeselectAllUsers = null;
    target.text_viewAllVehicles = null;
    target.mVehicleList = null;
    target.mAddVehicleImage = null;
    target.mViewpager = null;
    target.mViewUserList = null;
    target.selectedVehiclesCount = null;
    target.noOfActiveVehicles = null;
    target.noOfInactiveVehicles = null;
    target.noOfOfflineVehicles = null;
    target.text_numDeactivatedVehicle = null;
    target.activeLayout = null;
    target.inactiveLayout = null;
    target.offlineLayout = null;
    target.deactivatedLayout = null;
    target.searchEditText = null;
    target.mViewVehicleImage = null;
    target.mSwipeRefreshLayout = null;

    // Listeners are removed through the binding's own references because the fragment fields were
    // already cleared above.
    view7f0a0585.setOnClickListener(null);
    view7f0a0585 = null;
    view7f0a0666.setOnClickListener(null);
    view7f0a0666 = null;
    view7f0a028a.setOnClickListener(null);
    view7f0a028a = null;
    view7f0a0657.setOnClickListener(null);
    view7f0a0657 = null;
    view7f0a033e.setOnClickListener(null);
    view7f0a033e = null;
    view7f0a0370.setOnClickListener(null);
    view7f0a0370 = null;
    view7f0a038b.setOnClickListener(null);
    view7f0a038b = null;
    view7f0a09e6.setOnClickListener(null);
    view7f0a09e6 = null;
    ((TextView) view7f0a016a).removeTextChangedListener(view7f0a016aTextWatcher);
    view7f0a016aTextWatcher = null;
    view7f0a016a = null;
    view7f0a031a.setOnClickListener(null);
    view7f0a031a = null;
    view7f0a0356.setOnClickListener(null);
    view7f0a0356 = null;
    // After this the binding holds no views, listeners or target.
    view7f0a0539.setOnClickListener(null);
    view7f0a0539 = null;
  }
}
