/*
 * Binds the fragment's six annotated view fields by id and attaches debouncing click listeners
 * that forward to its four click methods. A missing view or one of the wrong type makes binding
 * throw. The four clickable views are kept so that unbind can detach their listeners, and unbind
 * also nulls the fragment's fields; it may run only once.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;
import in.talvivio.bolt.helper.NonSwipeableViewPager;

public class BoltImmobilizeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private BoltImmobilizeFragment target;

  private View view2131363284;

  private View view2131363240;

  private View view2131362620;

  private View view2131362549;

  @UiThread
  public BoltImmobilizeFragment_ViewBinding(final BoltImmobilizeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not the requested class;
    // the quoted text names the field in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_immobilize, "field 'mViewPager'", NonSwipeableViewPager.class);
    view = Utils.findRequiredView(source, R.id.text_mobilizedVehicles, "field 'mMobilizedVehicleText' and method 'onClickMobilizedVehicles'");
    target.mMobilizedVehicleText = Utils.castView(view, R.id.text_mobilizedVehicles, "field 'mMobilizedVehicleText'", TextView.class);
    view2131363284 = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not trigger the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMobilizedVehicles();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_immobilizedVehicles, "field 'mImmobilizedVehicleText' and method 'onClickImmobilizedVehicles'");
    target.mImmobilizedVehicleText = Utils.castView(view, R.id.text_immobilizedVehicles, "field 'mImmobilizedVehicleText'", TextView.class);
    view2131363240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImmobilizedVehicles();
      }
    });
    target.numberOfVehiclesBadge = Utils.findRequiredViewAsType(source, R.id.text_immobilizedVehiclesBadge, "field 'numberOfVehiclesBadge'", TextView.class);
    target.owlIconBig = Utils.findRequiredViewAsType(source, R.id.img_owlIconBig, "field 'owlIconBig'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_Bluetooth, "field 'layout_bluetooth' and method 'layout_Bluetooth'");
    target.layout_bluetooth = Utils.castView(view, R.id.layout_Bluetooth, "field 'layout_bluetooth'", LinearLayout.class);
    view2131362620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_Bluetooth();
      }
    });
    // This view is only clicked, never stored on the fragment, so just the local reference keeps
    // it for unbind.
    view = Utils.findRequiredView(source, R.id.img_refreshImmobilizeMode, "method 'onClickRefreshImmobilizeMode'");
    view2131362549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefreshImmobilizeMode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoltImmobilizeFragment target = this.target;
    // A second unbind throws IllegalStateException instead of touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mMobilizedVehicleText = null;
    target.mImmobilizedVehicleText = null;
    target.numberOfVehiclesBadge = null;
    target.owlIconBig = null;
    target.layout_bluetooth = null;

    // Removing the listeners stops the views from holding the fragment through their anonymous
    // listeners.
    view2131363284.setOnClickListener(null);
    view2131363284 = null;
    view2131363240.setOnClickListener(null);
    view2131363240 = null;
    view2131362620.setOnClickListener(null);
    view2131362620 = null;
    view2131362549.setOnClickListener(null);
    view2131362549 = null;
  }
}
