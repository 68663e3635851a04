/*
 * Connects a map fragment to the views of its inflated layout using Butter Knife's binding
 * helpers, and later disconnects it. The constructor looks up each view by resource id from a root
 * view, stores it in one of the fragment's fields, and, for clickable views, attaches a debouncing
 * click listener that calls a fragment method. Clickable views are also kept in this object's own
 * fields so that unbind can remove their listeners. The order of use is: construct once against
 * the inflated root, then call unbind exactly once when the views are released; a second unbind
 * throws.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import in.talvivio.bolt.R;

/**
 * Holds the fragment only between construction and unbind, and keeps one reference per view that
 * has a click listener, so that unbind can reach listeners even on views the fragment has no field
 * for.
 */
public class BoltMapFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; unbind sets it to null and uses that null as the
   * "already cleared" marker.
   */
  private BoltMapFragment target;

  /**
   * Each of these View fields holds a view whose listener this object set, so unbind can clear
   * that listener. Several of them, such as the fuel and contacts layouts, are the only reference
   * anywhere in this class to their view.
   */
  private View loadingDetailsView;

  private View socketDisconnectionView;

  private View satelliteMapView;

  private View alarmToggleView;

  private View realTimeToggleView;

  private View nextItemView;

  private View prevItemView;

  private View tripPathView;

  private View dailyPathView;

  private View pathReplayView;

  private View lockScreenView;

  private View immobilizeView;

  private View maxxModeView;

  private View fuelView;

  private View callWatchView;

  private View contactsView;

  private View userImageView;

  private View imageGalleryView;

  private View updateTimeView;

  private View deviceTripPathView;

  private View deviceDailyPathView;

  private View deviceReplayView;

  private View addPhotosView;

  private View moreInfoView;

  private View switchFragmentView;

  private View switchHeaderView;

  /**
   * Every lookup searches below source and throws IllegalStateException if the id is absent or the
   * view has the wrong class. The quoted description names the field or method being bound, so the
   * error message points to the binding that failed. The constructor therefore either binds
   * everything or stops at the first bad id, leaving the fields assigned before it set.
   */
  public BoltMapFragment_ViewBinding(final BoltMapFragment target, View source) {
    this.target = target;

    // Scratch reference reused by each binding that needs both the raw view and a listener, so the
    // view is looked up only once per id.
    View view;
    // A view that is both a field and a click target is found once as a plain View, then cast for
    // the field, then stored here for unbind. The description mentions both the field and the
    // method, so an error message covers both.
    view = Utils.findRequiredView(source, R.id.loadingDetailsLayout, "field 'loadingDetails' and method 'onClickFetchingDetails'");
    target.loadingDetails = Utils.castView(view, R.id.loadingDetailsLayout, "field 'loadingDetails'", LinearLayout.class);
    loadingDetailsView = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap runs onClickFetchingDetails once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFetchingDetails();
      }
    });
    // Unlike most handlers here, connectSocketAgain receives the clicked view (p0), which is the
    // same TextView that is stored in socketDisconnectionText.
    view = Utils.findRequiredView(source, R.id.text_socketDisconnection, "field 'socketDisconnectionText' and method 'connectSocketAgain'");
    target.socketDisconnectionText = Utils.castView(view, R.id.text_socketDisconnection, "field 'socketDisconnectionText'", TextView.class);
    socketDisconnectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectSocketAgain(p0);
      }
    });
    // findRequiredViewAsType combines the find and the cast. It is used for views that only need a
    // field and no listener, so nothing is kept in this object for them and unbind only nulls the
    // fragment field.
    target.fetchingDetailsText = Utils.findRequiredViewAsType(source, R.id.text_fetchingDetails, "field 'fetchingDetailsText'", TextView.class);
    // The single-vehicle and multiple-vehicle action menus are both required, so the layout must
    // contain both ids even if only one is shown at a time.
    target.menuMultipleActionSingleVehicle = Utils.findRequiredViewAsType(source, R.id.multiple_actionsMainMapSingleVehicle, "field 'menuMultipleActionSingleVehicle'", FloatingActionsMenu.class);
    target.menuMultipleActionMultipleVehicle = Utils.findRequiredViewAsType(source, R.id.multiple_actionsMainMapMultipleVehicle, "field 'menuMultipleActionMultipleVehicle'", FloatingActionsMenu.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarMain, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.img_satelliteMap, "field 'satelliteMapImage' and method 'onClickSatelliteMap'");
    target.satelliteMapImage = Utils.castView(view, R.id.img_satelliteMap, "field 'satelliteMapImage'", AppCompatImageView.class);
    satelliteMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSatelliteMap();
      }
    });
    target.bottom_txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'bottom_txt_address'", TextView.class);
    target.bottom_txt_odometer_kilometres = Utils.findRequiredViewAsType(source, R.id.txt_odometer_kilometres, "field 'bottom_txt_odometer_kilometres'", TextView.class);
    target.bottom_txt_speed_value = Utils.findRequiredViewAsType(source, R.id.txt_speed_value, "field 'bottom_txt_speed_value'", TextView.class);
    target.bottom_txt_fuel_litres = Utils.findRequiredViewAsType(source, R.id.txt_fuel_litres, "field 'bottom_txt_fuel_litres'", TextView.class);
    target.vehicleLastUpdateTime = Utils.findRequiredViewAsType(source, R.id.vehicleLastUpdateTime, "field 'vehicleLastUpdateTime'", TextView.class);
    target.vehicleLastUpdateDate = Utils.findRequiredViewAsType(source, R.id.vehicleLastUpdateDate, "field 'vehicleLastUpdateDate'", TextView.class);
    target.bottom_sheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'bottom_sheet'", LinearLayout.class);
    target.bottom_sheet_watch = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_watch, "field 'bottom_sheet_watch'", LinearLayout.class);
    target.bottom_sheet_top_recycler_watch = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_top_recycler_watch, "field 'bottom_sheet_top_recycler_watch'", RecyclerView.class);
    target.bottom_txt_address_watch = Utils.findRequiredViewAsType(source, R.id.txt_address_watch, "field 'bottom_txt_address_watch'", TextView.class);
    target.text_lastUpdatedBottomSheet = Utils.findRequiredViewAsType(source, R.id.text_lastUpdatedBottomSheet, "field 'text_lastUpdatedBottomSheet'", TextView.class);
    target.text_alarmTimeBottomSheet = Utils.findRequiredViewAsType(source, R.id.text_alarmTimeBottomSheet, "field 'text_alarmTimeBottomSheet'", TextView.class);
    target.text_realTimeStatusBottomSheet = Utils.findRequiredViewAsType(source, R.id.text_realTimeStatusBottomSheet, "field 'text_realTimeStatusBottomSheet'", TextView.class);
    // ToggleButton flips its own checked state as part of the click before the listener runs, so
    // onClickToggleAlarm sees the state after the tap. The debounce can drop a rapid second tap,
    // but the toggle's own flip happens before the listener is reached.
    view = Utils.findRequiredView(source, R.id.toggle_alarmTimeBottomSheet, "field 'alarmToggleBottomSheet' and method 'onClickToggleAlarm'");
    target.alarmToggleBottomSheet = Utils.castView(view, R.id.toggle_alarmTimeBottomSheet, "field 'alarmToggleBottomSheet'", ToggleButton.class);
    alarmToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToggleAlarm();
      }
    });
    // Same pattern as the alarm toggle: the checked state has already changed when
    // onClickToggleCareMode is called.
    view = Utils.findRequiredView(source, R.id.toggle_realTimeStatusBottomSheet, "field 'realTimeToggleBottomSheet' and method 'onClickToggleCareMode'");
    target.realTimeToggleBottomSheet = Utils.castView(view, R.id.toggle_realTimeStatusBottomSheet, "field 'realTimeToggleBottomSheet'", ToggleButton.class);
    realTimeToggleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToggleCareMode();
      }
    });
    target.mSheetRecyclerMain = Utils.findRequiredViewAsType(source, R.id.list_sheetMain, "field 'mSheetRecyclerMain'", RecyclerView.class);
    // The next and previous arrows on the sheet call separate handlers; each is both a fragment
    // field and a click target.
    view = Utils.findRequiredView(source, R.id.img_nextItemSheet, "field 'img_nextItemSheet' and method 'onClickNext'");
    target.img_nextItemSheet = Utils.castView(view, R.id.img_nextItemSheet, "field 'img_nextItemSheet'", AppCompatImageView.class);
    nextItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_prevItemSheet, "field 'img_prevItemSheet' and method 'onClickPrev'");
    target.img_prevItemSheet = Utils.castView(view, R.id.img_prevItemSheet, "field 'img_prevItemSheet'", AppCompatImageView.class);
    prevItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrev();
      }
    });
    // onClickTripPath is also wired from deviceTripPath further down, so two different views start
    // the same action. Changing the handler affects both.
    view = Utils.findRequiredView(source, R.id.layout_sheetTripPath, "field 'layout_sheetTripPath' and method 'onClickTripPath'");
    target.layout_sheetTripPath = Utils.castView(view, R.id.layout_sheetTripPath, "field 'layout_sheetTripPath'", LinearLayout.class);
    tripPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTripPath();
      }
    });
    // onCLickDailyPath keeps its unusual casing here because the call must match the fragment's
    // method name exactly; deviceDailyPath uses it as well.
    view = Utils.findRequiredView(source, R.id.layout_sheetDailyPath, "field 'layout_sheetDailyPath' and method 'onCLickDailyPath'");
    target.layout_sheetDailyPath = Utils.castView(view, R.id.layout_sheetDailyPath, "field 'layout_sheetDailyPath'", LinearLayout.class);
    dailyPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickDailyPath();
      }
    });
    // onClickPlayback is shared with deviceReplay below, in the same way as the trip-path and
    // daily-path handlers.
    view = Utils.findRequiredView(source, R.id.layout_sheetPathReplay, "field 'layout_sheetPathReplay' and method 'onClickPlayback'");
    target.layout_sheetPathReplay = Utils.castView(view, R.id.layout_sheetPathReplay, "field 'layout_sheetPathReplay'", LinearLayout.class);
    pathReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayback();
      }
    });
    // The four tab icons are only fields, so any click handling for them must come from the
    // fragment itself.
    target.tabIconOne = Utils.findRequiredViewAsType(source, R.id.img_sheetTabIconOne, "field 'tabIconOne'", AppCompatImageView.class);
    target.tabIconTwo = Utils.findRequiredViewAsType(source, R.id.img_sheetTabIconTwo, "field 'tabIconTwo'", AppCompatImageView.class);
    target.tabIconThree = Utils.findRequiredViewAsType(source, R.id.img_sheetTabIconThree, "field 'tabIconThree'", AppCompatImageView.class);
    target.tabIconFour = Utils.findRequiredViewAsType(source, R.id.img_sheetTabIconFour, "field 'tabIconFour'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.imgLockScreen, "field 'imgLockScreen' and method 'lockScreen'");
    target.imgLockScreen = Utils.castView(view, R.id.imgLockScreen, "field 'imgLockScreen'", AppCompatImageView.class);
    lockScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockScreen();
      }
    });
    target.multipleVehicleHeader = Utils.findRequiredViewAsType(source, R.id.multipleVehicleHeader, "field 'multipleVehicleHeader'", LinearLayout.class);
    target.singleVehicleHeader = Utils.findRequiredViewAsType(source, R.id.singleVehicleHeader, "field 'singleVehicleHeader'", LinearLayout.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
    target.txtDeviceName = Utils.findRequiredViewAsType(source, R.id.txtDeviceName, "field 'txtDeviceName'", TextView.class);
    target.deviceAddress = Utils.findRequiredViewAsType(source, R.id.deviceAddress, "field 'deviceAddress'", TextView.class);
    target.deviceSpeed = Utils.findRequiredViewAsType(source, R.id.deviceSpeed, "field 'deviceSpeed'", TextView.class);
    target.deviceTodayDistance = Utils.findRequiredViewAsType(source, R.id.deviceTodayDistance, "field 'deviceTodayDistance'", TextView.class);
    target.img_vehicleNetworkState = Utils.findRequiredViewAsType(source, R.id.img_vehicleNetworkState, "field 'img_vehicleNetworkState'", ImageView.class);
    target.img_vehicleGPSState = Utils.findRequiredViewAsType(source, R.id.img_vehicleGPSState, "field 'img_vehicleGPSState'", ImageView.class);
    // Same as the sheet toggles: setToggleImmobilize runs after the button has already flipped its
    // checked state.
    view = Utils.findRequiredView(source, R.id.toggleImmobilize, "field 'toggleImmobilize' and method 'setToggleImmobilize'");
    target.toggleImmobilize = Utils.castView(view, R.id.toggleImmobilize, "field 'toggleImmobilize'", ToggleButton.class);
    immobilizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setToggleImmobilize();
      }
    });
    // setToggleMaxxMode also sees the toggled state, because ToggleButton changes its state before
    // calling the listener.
    view = Utils.findRequiredView(source, R.id.toggleMaxxMode, "field 'toggleMaxxMode' and method 'setToggleMaxxMode'");
    target.toggleMaxxMode = Utils.castView(view, R.id.toggleMaxxMode, "field 'toggleMaxxMode'", ToggleButton.class);
    maxxModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setToggleMaxxMode();
      }
    });
    target.deviceLastUpdate = Utils.findRequiredViewAsType(source, R.id.deviceLastUpdate, "field 'deviceLastUpdate'", TextView.class);
    target.deviceLastUpdateLayout = Utils.findRequiredViewAsType(source, R.id.deviceLastUpdateLayout, "field 'deviceLastUpdateLayout'", LinearLayout.class);
    // This group binds methods only: the fragment gets no field for these views, and the local
    // fields here are what unbind uses to detach them. The description therefore names just the
    // method.
    view = Utils.findRequiredView(source, R.id.layout_fuel, "method 'layoutFuelClick'");
    fuelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layoutFuelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_callUserBottomSheet, "method 'onClickCallWatch'");
    callWatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallWatch();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contactsBottomSheet, "method 'onClickAddContacts'");
    contactsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddContacts();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clickImageBottomSheet, "method 'onClickUserImage'");
    userImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUserImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_viewGalleryBottomSheet, "method 'onClickImageGallery'");
    imageGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImageGallery();
      }
    });
    // onClickUpdatetIme is spelled exactly as the fragment method is, because the listener calls
    // that name directly.
    view = Utils.findRequiredView(source, R.id.layout_updateTimeBottomSheet, "method 'onClickUpdatetIme'");
    updateTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpdatetIme();
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceTripPath, "method 'onClickTripPath'");
    deviceTripPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTripPath();
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceDailyPath, "method 'onCLickDailyPath'");
    deviceDailyPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickDailyPath();
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceReplay, "method 'onClickPlayback'");
    deviceReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlayback();
      }
    });
    // The add-photos layout calls onClickDropMarker. The handler name differs from the view id, so
    // search by the method name when changing this behaviour.
    view = Utils.findRequiredView(source, R.id.layout_sheetAddPhotos, "method 'onClickDropMarker'");
    addPhotosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDropMarker();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_moreInfoBottomSheet, "method 'onClickSheetInfo'");
    moreInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSheetInfo();
      }
    });
    // btnSwitchFragment and switchHeader below both call switchFragment, giving two entry points
    // to one action. Each gets its own listener and its own field so that both are detached in
    // unbind.
    view = Utils.findRequiredView(source, R.id.btnSwitchFragment, "method 'switchFragment'");
    switchFragmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.switchHeader, "method 'switchFragment'");
    switchHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchFragment();
      }
    });
  }

  /**
   * Reverses the constructor. First it clears every fragment field that was bound, then it
   * detaches and forgets every listener this object set. It must be called once, after the
   * constructor has finished.
   */
  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the rest of the method still
    // has it while this object already counts as cleared.
    BoltMapFragment target = this.target;
    // A second unbind finds target null and throws instead of running again on views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to the old view hierarchy, so the views
    // can be collected while the fragment object itself stays alive. Any fragment code that reads
    // them after unbind will see null.
    target.loadingDetails = null;
    target.socketDisconnectionText = null;
    target.fetchingDetailsText = null;
    target.menuMultipleActionSingleVehicle = null;
    target.menuMultipleActionMultipleVehicle = null;
    target.progressBar = null;
    target.satelliteMapImage = null;
    target.bottom_txt_address = null;
    target.bottom_txt_odometer_kilometres = null;
    target.bottom_txt_speed_value = null;
    target.bottom_txt_fuel_litres = null;
    target.vehicleLastUpdateTime = null;
    target.vehicleLastUpdateDate = null;
    target.bottom_sheet = null;
    target.bottom_sheet_watch = null;
    target.bottom_sheet_top_recycler_watch = null;
    target.bottom_txt_address_watch = null;
    target.text_lastUpdatedBottomSheet = null;
    target.text_alarmTimeBottomSheet = null;
    target.text_realTimeStatusBottomSheet = null;
    target.alarmToggleBottomSheet = null;
    target.realTimeToggleBottomSheet = null;
    target.mSheetRecyclerMain = null;
    target.img_nextItemSheet = null;
    target.img_prevItemSheet = null;
    target.layout_sheetTripPath = null;
    target.layout_sheetDailyPath = null;
    target.layout_sheetPathReplay = null;
    target.tabIconOne = null;
    target.tabIconTwo = null;
    target.tabIconThree = null;
    target.tabIconFour = null;
    target.imgLockScreen = null;
    target.multipleVehicleHeader = null;
    target.singleVehicleHeader = null;
    target.footer = null;
    target.txtDeviceName = null;
    target.deviceAddress = null;
    target.deviceSpeed = null;
    target.deviceTodayDistance = null;
    target.img_vehicleNetworkState = null;
    target.img_vehicleGPSState = null;
    target.toggleImmobilize = null;
    target.toggleMaxxMode = null;
    target.deviceLastUpdate = null;
    target.deviceLastUpdateLayout = null;

    // Each listener is an anonymous class that captured the final target parameter. Removing it
    // stops a view that is still referenced somewhere from keeping the fragment reachable, and
    // stops later clicks from calling a fragment whose views are gone. These fields are never null
    // here after a complete constructor run.
    loadingDetailsView.setOnClickListener(null);
    loadingDetailsView = null;
    socketDisconnectionView.setOnClickListener(null);
    socketDisconnectionView = null;
    satelliteMapView.setOnClickListener(null);
    satelliteMapView = null;
    alarmToggleView.setOnClickListener(null);
    alarmToggleView = null;
    realTimeToggleView.setOnClickListener(null);
    realTimeToggleView = null;
    nextItemView.setOnClickListener(null);
    nextItemView = null;
    prevItemView.setOnClickListener(null);
    prevItemView = null;
    tripPathView.setOnClickListener(null);
    tripPathView = null;
    dailyPathView.setOnClickListener(null);
    dailyPathView = null;
    pathReplayView.setOnClickListener(null);
    pathReplayView = null;
    lockScreenView.setOnClickListener(null);
    lockScreenView = null;
    immobilizeView.setOnClickListener(null);
    immobilizeView = null;
    maxxModeView.setOnClickListener(null);
    maxxModeView = null;
    fuelView.setOnClickListener(null);
    fuelView = null;
    callWatchView.setOnClickListener(null);
    callWatchView = null;
    contactsView.setOnClickListener(null);
    contactsView = null;
    userImageView.setOnClickListener(null);
    userImageView = null;
    imageGalleryView.setOnClickListener(null);
    imageGalleryView = null;
    updateTimeView.setOnClickListener(null);
    updateTimeView = null;
    // The second set of trip-path, daily-path and replay listeners is detached separately from the
    // sheet versions above, because each view has its own listener instance.
    deviceTripPathView.setOnClickListener(null);
    deviceTripPathView = null;
    deviceDailyPathView.setOnClickListener(null);
    deviceDailyPathView = null;
    deviceReplayView.setOnClickListener(null);
    deviceReplayView = null;
    addPhotosView.setOnClickListener(null);
    addPhotosView = null;
    moreInfoView.setOnClickListener(null);
    moreInfoView = null;
    // Both switch views are cleared individually even though they call the same handler, because
    // each view holds its own listener.
    switchFragmentView.setOnClickListener(null);
    switchFragmentView = null;
    switchHeaderView.setOnClickListener(null);
    switchHeaderView = null;
  }
}
