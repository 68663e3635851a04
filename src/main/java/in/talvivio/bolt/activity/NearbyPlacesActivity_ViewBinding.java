/*
 * Connects NearbyPlacesActivity to its layout by binding the list field and making the back icon
 * call onClickGoBack. Both lookups are required, so a layout lacking either id fails when binding.
 * unbind clears the field and the listener and may run only once.
 */
package in.talvivio.bolt.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class NearbyPlacesActivity_ViewBinding implements Unbinder {
  private NearbyPlacesActivity target;

  /**
   * The back icon view is kept so unbind can detach its listener.
   */
  private View view2131362485;

  public NearbyPlacesActivity_ViewBinding(NearbyPlacesActivity target) {
    // With no root given, the search starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NearbyPlacesActivity_ViewBinding(final NearbyPlacesActivity target, View source) {
    this.target = target;

    target.nearbyPlacesRecycler = Utils.findRequiredViewAsType(source, R.id.list_nearbyPlaces, "field 'nearbyPlacesRecycler'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_goBackNearbyPlaces, "method 'onClickGoBack'");
    view2131362485 = view;
    // Repeated taps before the first is handled are dropped, so the screen is not closed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoBack();
      }
    });
  }

  @Override
  public void unbind() {
    NearbyPlacesActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nearbyPlacesRecycler = null;

    view2131362485.setOnClickListener(null);
    view2131362485 = null;
  }
}
