/*
 * Connects BoltVehicleListFragment's view fields and handler methods to the inflated layout.
 * Several views are both assigned to a field and given a debounced click listener. Those views are
 * kept in private fields so unbind can detach their listeners. The search box gets a TextWatcher
 * that forwards text on every change, not after the edit. unbind nulls every fragment field,
 * removes every listener and watcher, and throws on a second call.
 */
package in.talvivio.bolt.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltVehicleListFragment_ViewBinding implements Unbinder {
  /**
   * The target is non-null until unbind. Null means the bindings are cleared.
   */
  private BoltVehicleListFragment target;

  /**
   * These View fields hold only views with listeners attached, so unbind can clear those
   * listeners. Field-only views are not kept here.
   */
  private View view2131362586;

  private View view2131363415;

  private View view2131362622;

  private View view2131362672;

  private View view2131362699;

  private View view2131362646;

  private View view2131362154;

  /**
   * The watcher instance is stored because removeTextChangedListener needs the same object that
   * was added.
   */
  private TextWatcher view2131362154TextWatcher;

  private View view2131362442;

  private View view2131363205;

  private View view2131363430;

  @UiThread
  public BoltVehicleListFragment_ViewBinding(final BoltVehicleListFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not the given type. The
    // quoted description identifies the field in the error.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.vewpager_vehicleAndUserMain, "field 'mViewpager'", LinearLayout.class);
    target.mUserPager = Utils.findRequiredViewAsType(source, R.id.viewpager_userMain, "field 'mUserPager'", LinearLayout.class);
    target.mUserSelectionLayout = Utils.findRequiredViewAsType(source, R.id.layout_userSelectionLayout, "field 'mUserSelectionLayout'", LinearLayout.class);
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is an ImageView before assigning it.
    view = Utils.findRequiredView(source, R.id.img_vehicleListMain, "field 'mViewVehicleImage' and method 'onClickVehicleList'");
    target.mViewVehicleImage = Utils.castView(view, R.id.img_vehicleListMain, "field 'mViewVehicleImage'", ImageView.class);
    view2131362586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVehicleList();
      }
    });
    // The user-list text view is both a field and the trigger for onClickUserList.
    view = Utils.findRequiredView(source, R.id.text_userListMain, "field 'mViewUserList' and method 'onClickUserList'");
    target.mViewUserList = Utils.castView(view, R.id.text_userListMain, "field 'mViewUserList'", TextView.class);
    view2131363415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserList();
      }
    });
    // The four count TextViews below are bound as fields only, with no listeners.
    target.mVehicleList = Utils.findRequiredViewAsType(source, R.id.list_vehicles, "field 'mVehicleList'", RecyclerView.class);
    target.noOfActiveVehicles = Utils.findRequiredViewAsType(source, R.id.text_numActiveVehicle, "field 'noOfActiveVehicles'", TextView.class);
    target.noOfInactiveVehicles = Utils.findRequiredViewAsType(source, R.id.text_numInactiveVehicle, "field 'noOfInactiveVehicles'", TextView.class);
    target.noOfOfflineVehicles = Utils.findRequiredViewAsType(source, R.id.text_numOfflineVehicle, "field 'noOfOfflineVehicles'", TextView.class);
    target.text_numDeactivatedVehicle = Utils.findRequiredViewAsType(source, R.id.text_numDeactivatedVehicle, "field 'text_numDeactivatedVehicle'", TextView.class);
    // The four indicator layouts all call handleIndicatorClicks with the clicked view, so that one
    // method must tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.layout_activeVehicle, "field 'activeLayout' and method 'handleIndicatorClicks'");
    target.activeLayout = Utils.castView(view, R.id.layout_activeVehicle, "field 'activeLayout'", LinearLayout.class);
    view2131362622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIndicatorClicks(p0);
      }
    });
    // Same pattern for the inactive indicator: it is a field and routes to handleIndicatorClicks.
    view = Utils.findRequiredView(source, R.id.layout_inactiveVehicle, "field 'inactiveLayout' and method 'handleIndicatorClicks'");
    target.inactiveLayout = Utils.castView(view, R.id.layout_inactiveVehicle, "field 'inactiveLayout'", LinearLayout.class);
    view2131362672 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIndicatorClicks(p0);
      }
    });
    // The offline indicator follows the same field-plus-click pattern.
    view = Utils.findRequiredView(source, R.id.layout_offlineVehicle, "field 'offlineLayout' and method 'handleIndicatorClicks'");
    target.offlineLayout = Utils.castView(view, R.id.layout_offlineVehicle, "field 'offlineLayout'", LinearLayout.class);
    view2131362699 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIndicatorClicks(p0);
      }
    });
    // The deactivated indicator is the fourth layout sharing handleIndicatorClicks.
    view = Utils.findRequiredView(source, R.id.layout_deactivatedVehicle, "field 'layout_deactivatedVehicle' and method 'handleIndicatorClicks'");
    target.layout_deactivatedVehicle = Utils.castView(view, R.id.layout_deactivatedVehicle, "field 'layout_deactivatedVehicle'", LinearLayout.class);
    view2131362646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIndicatorClicks(p0);
      }
    });
    // The search box is bound as an EditText field, and it is also the source of text events.
    view = Utils.findRequiredView(source, R.id.edt_searchVehicle, "field 'searchEditText' and method 'onTextChanged'");
    target.searchEditText = Utils.castView(view, R.id.edt_searchVehicle, "field 'searchEditText'", EditText.class);
    view2131362154 = view;
    // Unlike a watcher that waits for afterTextChanged, this one forwards from onTextChanged. The
    // fragment therefore gets the CharSequence during each edit without a cast.
    view2131362154TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131362154TextWatcher);
    // The SwipeRefreshLayout is bound as a field only. No refresh listener is attached here.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refreshVehicleList, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The add-vehicle view is cast to AppCompatImageView, so a plain ImageView in the layout would
    // throw.
    view = Utils.findRequiredView(source, R.id.img_addVehicle, "field 'mAddVehicleImage' and method 'onClickAddVehicle'");
    target.mAddVehicleImage = Utils.castView(view, R.id.img_addVehicle, "field 'mAddVehicleImage'", AppCompatImageView.class);
    view2131362442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddVehicle();
      }
    });
    // This is a field only. The fragment sets its text elsewhere.
    target.selectedVehiclesCount = Utils.findRequiredViewAsType(source, R.id.text_labelSelectedVehicles, "field 'selectedVehiclesCount'", TextView.class);
    // The deselect-all text is a field and calls onClickDeselectAllUsers when tapped.
    view = Utils.findRequiredView(source, R.id.text_deselectAllUsers, "field 'mDeselectAllUsers' and method 'onClickDeselectAllUsers'");
    target.mDeselectAllUsers = Utils.castView(view, R.id.text_deselectAllUsers, "field 'mDeselectAllUsers'", TextView.class);
    view2131363205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeselectAllUsers();
      }
    });
    // The view-all text is a field and calls onClickViewAll when tapped.
    view = Utils.findRequiredView(source, R.id.text_viewAllVehicles, "field 'text_viewAllVehicles' and method 'onClickViewAll'");
    target.text_viewAllVehicles = Utils.castView(view, R.id.text_viewAllVehicles, "field 'text_viewAllVehicles'", TextView.class);
    view2131363430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltVehicleListFragment target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, including the ones that also had click handlers, so the
    // fragment keeps no views after unbind.
    target.mViewpager = null;
    target.mUserPager = null;
    target.mUserSelectionLayout = null;
    target.mViewVehicleImage = null;
    target.mViewUserList = null;
    target.mVehicleList = null;
    target.noOfActiveVehicles = null;
    target.noOfInactiveVehicles = null;
    target.noOfOfflineVehicles = null;
    target.text_numDeactivatedVehicle = null;
    target.activeLayout = null;
    target.inactiveLayout = null;
    target.offlineLayout = null;
    target.layout_deactivatedVehicle = null;
    target.searchEditText = null;
    target.mSwipeRefreshLayout = null;
    target.mAddVehicleImage = null;
    target.selectedVehiclesCount = null;
    target.mDeselectAllUsers = null;
    target.text_viewAllVehicles = null;

    // Listeners are cleared through the stored views, because the fragment's fields are already
    // null at this point.
    view2131362586.setOnClickListener(null);
    view2131362586 = null;
    view2131363415.setOnClickListener(null);
    view2131363415 = null;
    view2131362622.setOnClickListener(null);
    view2131362622 = null;
    view2131362672.setOnClickListener(null);
    view2131362672 = null;
    view2131362699.setOnClickListener(null);
    view2131362699 = null;
    view2131362646.setOnClickListener(null);
    view2131362646 = null;
    ((TextView) view2131362154).removeTextChangedListener(view2131362154TextWatcher);
    view2131362154TextWatcher = null;
    view2131362154 = null;
    view2131362442.setOnClickListener(null);
    view2131362442 = null;
    view2131363205.setOnClickListener(null);
    view2131363205 = null;
    view2131363430.setOnClickListener(null);
    view2131363430 = null;
  }
}
