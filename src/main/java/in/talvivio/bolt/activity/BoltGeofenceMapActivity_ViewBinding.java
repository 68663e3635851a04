/*
 * Binds BoltGeofenceMapActivity's seek bar, action menu, header text and image buttons from a root
 * view by ID. It writes them into the activity's fields and wires click listeners for search, map
 * type, back and submit that call the matching activity methods. Lookups fail fast when an ID is
 * missing or the view has another type. The one-argument constructor takes the window's decor
 * view, so the activity's layout must be set first. unbind clears the fields and detaches the four
 * listeners once; calling it again throws.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

import in.talvivio.bolt.R;

public class BoltGeofenceMapActivity_ViewBinding implements Unbinder {
  private BoltGeofenceMapActivity target;

  /**
   * These four views are remembered only so unbind can detach their click listeners; the back and
   * submit images are not written to any activity field.
   */
  private View searchPlacesView;

  private View mapTypeView;

  private View goBackGeofenceMapView;

  private View submitGeofenceView;

  public BoltGeofenceMapActivity_ViewBinding(BoltGeofenceMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BoltGeofenceMapActivity_ViewBinding(final BoltGeofenceMapActivity target, View source) {
    this.target = target;

    View view;
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar_geofenceMap, "field 'seekBar'", SeekBar.class);
    // findRequiredViewAsType also casts, so a view with this ID but of another class throws
    // instead of being assigned.
    target.menuMultipleActions = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'menuMultipleActions'", FloatingActionsMenu.class);
    // One lookup serves both a field and a click handler, so the same view instance gets the
    // listener and is stored in img_searchPlaces.
    view = Utils.findRequiredView(source, R.id.img_searchPlaces, "field 'img_searchPlaces' and method 'searchPlaces'");
    target.img_searchPlaces = Utils.castView(view, R.id.img_searchPlaces, "field 'img_searchPlaces'", ImageView.class);
    searchPlacesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchPlaces();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_changeMapTypeGeofence, "field 'mMapTypeImage' and method 'onClickChangeMapType'");
    target.mMapTypeImage = Utils.castView(view, R.id.img_changeMapTypeGeofence, "field 'mMapTypeImage'", AppCompatImageView.class);
    mapTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeMapType();
      }
    });
    target.text_geofenceHeaderMap = Utils.findRequiredViewAsType(source, R.id.text_geofenceHeaderMap, "field 'text_geofenceHeaderMap'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_goBackGeofenceMap, "method 'onClickBack'");
    goBackGeofenceMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_submitGeo, "method 'submitGeofence'");
    submitGeofenceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitGeofence();
      }
    });
  }

  @Override
  public void unbind() {
    BoltGeofenceMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the rest makes any further unbind call hit the check above
    // and throw.
    this.target = null;

    target.seekBar = null;
    target.menuMultipleActions = null;
    target.img_searchPlaces = null;
    target.mMapTypeImage = null;
    target.text_geofenceHeaderMap = null;

    searchPlacesView.setOnClickListener(null);
    searchPlacesView = null;
    mapTypeView.setOnClickListener(null);
    mapTypeView = null;
    goBackGeofenceMapView.setOnClickListener(null);
    goBackGeofenceMapView = null;
    submitGeofenceView.setOnClickListener(null);
    submitGeofenceView = null;
  }
}
