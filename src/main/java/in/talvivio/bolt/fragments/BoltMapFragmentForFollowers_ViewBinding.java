/*
 * Butter Knife binding: the constructor finds img_viewCar, casts it into target.viewCar and routes
 * its debounced clicks to onCLickViewCar. The view is also held in view7f0a09a7 because unbind
 * nulls the fragment field before it detaches the listener.
 */
package in.talvivio.bolt.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Fills BoltMapFragmentForFollowers' recentre button and wires its click. unbind undoes both.
 */
public class BoltMapFragmentForFollowers_ViewBinding implements Unbinder {
  private BoltMapFragmentForFollowers target;

  private View view7f0a09a7;

  public BoltMapFragmentForFollowers_ViewBinding(final BoltMapFragmentForFollowers target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no img_viewCar; the message names the field and the method that
    // needed it.
    view = Utils.findRequiredView(source, R.id.img_viewCar, "field 'viewCar' and method 'onCLickViewCar'");
    target.viewCar = Utils.castView(view, R.id.img_viewCar, "field 'viewCar'", AppCompatImageView.class);
    view7f0a09a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLickViewCar();
      }
    });
  }

  @Override
  public void unbind() {
    BoltMapFragmentForFollowers target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewCar = null;

    view7f0a09a7.setOnClickListener(null);
    view7f0a09a7 = null;
  }
}
