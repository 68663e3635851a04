/*
 * Binds the fragment's widget fields to views in an inflated layout and connects their clicks and
 * text edits to the fragment's handler methods, then undoes all of it in unbind. The constructor
 * looks up each id under source, casts it to the expected widget type and stores it on target. For
 * every view that gets a listener it also keeps a private reference, so unbind can later detach
 * the listener from that same view. unbind may run once per binding, and clicks go through
 * DebouncingOnClickListener, which drops repeated taps that arrive in quick succession.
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

public class BoltVehicleUserFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this object fills; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private BoltVehicleUserFragment target;

  /**
   * Each of these fields holds a view that received a listener in the constructor, so unbind can
   * remove that listener; views that are only looked up need no such reference.
   */
  private View view2131296757;

  private View view2131296597;

  private View view2131296343;

  private View view2131296341;

  private View view2131296342;

  private View view2131296515;

  /**
   * Kept so unbind can pass this exact instance to removeTextChangedListener, which removes a
   * watcher by identity.
   */
  private TextWatcher view2131296515TextWatcher;

  private View view2131296304;

  private View view2131296878;

  private View view2131296915;

  /**
   * Order matters only within each view, where lookup, cast and listener setup happen in turn. A
   * missing id makes findRequiredView throw, with a message naming the quoted field string, so a
   * layout lacking any one of these ids cannot be bound at all.
   */
  public BoltVehicleUserFragment_ViewBinding(final BoltVehicleUserFragment target, View source) {
    this.target = target;

    View view;
    target.mViewpager = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.vewpager_vehicleAndUserMain, "field 'mViewpager'", LinearLayout.class);
    target.mUserPager = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.viewpager_userMain, "field 'mUserPager'", LinearLayout.class);
    target.mUserSelectionLayout = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.layout_userSelectionLayout, "field 'mUserSelectionLayout'", LinearLayout.class);
    // The view is looked up once and used twice: the cast copy goes into the fragment field, while
    // the uncast copy is kept for the listener. The description string names both the field and
    // the method, so an error points at whichever binding failed.
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.img_vehicleListMain, "field 'mViewVehicleImage' and method 'onClickVehicleList'");
    target.mViewVehicleImage = Utils.castView(view, in.talvivio.bolt.R.id.img_vehicleListMain, "field 'mViewVehicleImage'", ImageView.class);
    view2131296757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickVehicleList();
      }
    });
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.text_userListMain, "field 'mViewUserList' and method 'onClickUserList'");
    target.mViewUserList = Utils.castView(view, in.talvivio.bolt.R.id.text_userListMain, "field 'mViewUserList'", TextView.class);
    view2131296597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserList();
      }
    });
    target.mVehicleList = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.list_vehicles, "field 'mVehicleList'", RecyclerView.class);
    target.noOfActiveVehicles = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.text_numActiveVehicle, "field 'noOfActiveVehicles'", TextView.class);
    target.noOfInactiveVehicles = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.text_numInactiveVehicle, "field 'noOfInactiveVehicles'", TextView.class);
    target.noOfOfflineVehicles = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.text_numOfflineVehicle, "field 'noOfOfflineVehicles'", TextView.class);
    // The active, inactive and offline layouts all call handleIndicatorClicks and pass the clicked
    // view p0. The fragment can only tell the three apart by that view.
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.layout_activeVehicle, "field 'activeLayout' and method 'handleIndicatorClicks'");
    target.activeLayout = Utils.castView(view, in.talvivio.bolt.R.id.layout_activeVehicle, "field 'activeLayout'", LinearLayout.class);
    view2131296343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIndicatorClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.layout_inactiveVehicle, "field 'inactiveLayout' and method 'handleIndicatorClicks'");
    target.inactiveLayout = Utils.castView(view, in.talvivio.bolt.R.id.layout_inactiveVehicle, "field 'inactiveLayout'", LinearLayout.class);
    view2131296341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIndicatorClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.layout_offlineVehicle, "field 'offlineLayout' and method 'handleIndicatorClicks'");
    target.offlineLayout = Utils.castView(view, in.talvivio.bolt.R.id.layout_offlineVehicle, "field 'offlineLayout'", LinearLayout.class);
    view2131296342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleIndicatorClicks(p0);
      }
    });
    // The search box reports edits rather than clicks, so it gets a TextWatcher instead of a click
    // listener.
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.edt_searchVehicle, "field 'searchEditText' and method 'onTextChanged'");
    target.searchEditText = Utils.castView(view, in.talvivio.bolt.R.id.edt_searchVehicle, "field 'searchEditText'", EditText.class);
    view2131296515 = view;
    // Only onTextChanged forwards anything, and it passes the whole current text p0 while ignoring
    // the start, before and count indices. The before and after callbacks are empty because the
    // interface requires all three methods.
    view2131296515TextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(view2131296515TextWatcher);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.swipe_refreshVehicleList, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.img_addVehicle, "field 'mAddVehicleImage' and method 'onClickAddVehicle'");
    target.mAddVehicleImage = Utils.castView(view, in.talvivio.bolt.R.id.img_addVehicle, "field 'mAddVehicleImage'", AppCompatImageView.class);
    view2131296304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddVehicle();
      }
    });
    target.selectedVehiclesCount = Utils.findRequiredViewAsType(source, in.talvivio.bolt.R.id.text_labelSelectedVehicles, "field 'selectedVehiclesCount'", TextView.class);
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.text_deselectAllUsers, "field 'mDeselectAllUsers' and method 'onClickDeselectAllUsers'");
    target.mDeselectAllUsers = Utils.castView(view, in.talvivio.bolt.R.id.text_deselectAllUsers, "field 'mDeselectAllUsers'", TextView.class);
    view2131296878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDeselectAllUsers();
      }
    });
    view = Utils.findRequiredView(source, in.talvivio.bolt.R.id.text_viewAllVehicles, "field 'text_viewAllVehicles' and method 'onClickViewAll'");
    target.text_viewAllVehicles = Utils.castView(view, in.talvivio.bolt.R.id.text_viewAllVehicles, "field 'text_viewAllVehicles'", TextView.class);
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickViewAll();
      }
    });
  }

  /**
   * Clears the fragment's fields first, then detaches each listener and drops each stored
   * reference.
   */
  @Override
  public void unbind() {
    BoltVehicleUserFragment target = this.target;
    // Reading target into a local and nulling the field means a second call finds null and throws
    // instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewpager = null;
    target.mUserPager = null;
    target.mUserSelectionLayout = null;
    target.mViewVehicleImage = null;
    target.mViewUserList = null;
    target.mVehicleList = null;
    target.noOfActiveVehicles = null;
    target.noOfInactiveVehicles = null;
    target.noOfOfflineVehicles = null;
    target.activeLayout = null;
    target.inactiveLayout = null;
    target.offlineLayout = null;
    target.searchEditText = null;
    target.mSwipeRefreshLayout = null;
    target.mAddVehicleImage = null;
    target.selectedVehiclesCount = null;
    target.mDeselectAllUsers = null;
    target.text_viewAllVehicles = null;

    // Removing the click listeners releases the anonymous listeners that capture target, so the
    // views no longer hold a path back to the fragment.
    view2131296757.setOnClickListener(null);
    view2131296757 = null;
    view2131296597.setOnClickListener(null);
    view2131296597 = null;
    view2131296343.setOnClickListener(null);
    view2131296343 = null;
    view2131296341.setOnClickListener(null);
    view2131296341 = null;
    view2131296342.setOnClickListener(null);
    view2131296342 = null;
    ((TextView) view2131296515).removeTextChangedListener(view2131296515TextWatcher);
    view2131296515TextWatcher = null;
    view2131296515 = null;
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296878.setOnClickListener(null);
    view2131296878 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
  }
}
