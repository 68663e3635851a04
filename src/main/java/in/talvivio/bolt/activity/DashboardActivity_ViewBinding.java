/*
 * Wires a DashboardActivity to its layout in the ButterKnife manner. The constructor finds each
 * required view by id under the source view, casts it into the matching activity field, and hooks
 * click handlers for the two clickable views. Clicks on the hierarchy-name row go to
 * onClickVehicleList, and clicks on the close icon go to closeDashboard. Those two views are also
 * held here so that unbind can remove their listeners after nulling every activity field. unbind
 * may be called only once.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.razerdp.widget.animatedpieview.AnimatedPieView;

import in.talvivio.bolt.R;

public class DashboardActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind nulls it, which is how a second unbind call is detected and
     * rejected.
     */
    private DashboardActivity target;

    private View view7f0a0367;

    private View view7f0a026a;

    public DashboardActivity_ViewBinding(DashboardActivity target) {
        // Searches from the window's decor view, so setContentView must already have run or every
        // required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
        this.target = target;

        View view;
        // The description string appears only in the error thrown when the id is absent from the
        // layout. A required view is never left null.
        view = Utils.findRequiredView(source, R.id.layout_heirarchy_name, "field 'layout_heirarchy_name' and method 'onClickVehicleList'");
        target.layout_heirarchy_name = Utils.castView(view, R.id.layout_heirarchy_name, "field 'layout_heirarchy_name'", LinearLayout.class);
        view7f0a0367 = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a fast double tap toggles the panels only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickVehicleList();
            }
        });
        // Views without a click handler are found and cast in one call, so a view of the wrong
        // class fails at bind time rather than at first use.
        target.txt_heirarchy_name = Utils.findRequiredViewAsType(source, R.id.txt_heirarchy_name, "field 'txt_heirarchy_name'", AppCompatTextView.class);
        target.txt_total_distance = Utils.findRequiredViewAsType(source, R.id.txt_total_distance, "field 'txt_total_distance'", AppCompatTextView.class);
        target.txt_total_idle_vehicles = Utils.findRequiredViewAsType(source, R.id.txt_total_idle_vehicles, "field 'txt_total_idle_vehicles'", AppCompatTextView.class);
        target.txt_total_vehicles = Utils.findRequiredViewAsType(source, R.id.txt_total_vehicles, "field 'txt_total_vehicles'", AppCompatTextView.class);
        target.txt_inactive_vehicles_24_hrs = Utils.findRequiredViewAsType(source, R.id.txt_inactive_vehicles_24_hrs, "field 'txt_inactive_vehicles_24_hrs'", AppCompatTextView.class);
        target.txt_inside_geofence = Utils.findRequiredViewAsType(source, R.id.txt_inside_geofence, "field 'txt_inside_geofence'", AppCompatTextView.class);
        target.txt_outside_geofence = Utils.findRequiredViewAsType(source, R.id.txt_outside_geofence, "field 'txt_outside_geofence'", AppCompatTextView.class);
        target.img_heirarchy = Utils.findRequiredViewAsType(source, R.id.img_heirarchy, "field 'img_heirarchy'", AppCompatImageView.class);
        target.layout_heirarchy = Utils.findRequiredViewAsType(source, R.id.layout_heirarchy, "field 'layout_heirarchy'", LinearLayout.class);
        target.layout_details = Utils.findRequiredViewAsType(source, R.id.layout_details, "field 'layout_details'", LinearLayout.class);
        target.txt_inactive_vehicles_10_mins = Utils.findRequiredViewAsType(source, R.id.txt_inactive_vehicles_10_mins, "field 'txt_inactive_vehicles_10_mins'", AppCompatTextView.class);
        target.txt_ignition_on = Utils.findRequiredViewAsType(source, R.id.txt_ignition_on, "field 'txt_ignition_on'", AppCompatTextView.class);
        target.txt_ignition_off = Utils.findRequiredViewAsType(source, R.id.txt_ignition_off, "field 'txt_ignition_off'", AppCompatTextView.class);
        target.mAnimatedPieView = Utils.findRequiredViewAsType(source, R.id.animatedPieView, "field 'mAnimatedPieView'", AnimatedPieView.class);
        view = Utils.findRequiredView(source, R.id.ic_close_dashboard, "field 'ic_close_dashboard' and method 'closeDashboard'");
        target.ic_close_dashboard = Utils.castView(view, R.id.ic_close_dashboard, "field 'ic_close_dashboard'", AppCompatImageView.class);
        view7f0a026a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDashboard();
            }
        });
    }

    @Override
    public void unbind() {
        DashboardActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call hits the guard above even if a step
        // below throws.
        this.target = null;

        target.layout_heirarchy_name = null;
        target.txt_heirarchy_name = null;
        target.txt_total_distance = null;
        target.txt_total_idle_vehicles = null;
        target.txt_total_vehicles = null;
        target.txt_inactive_vehicles_24_hrs = null;
        target.txt_inside_geofence = null;
        target.txt_outside_geofence = null;
        target.img_heirarchy = null;
        target.layout_heirarchy = null;
        target.layout_details = null;
        target.txt_inactive_vehicles_10_mins = null;
        target.txt_ignition_on = null;
        target.txt_ignition_off = null;
        target.mAnimatedPieView = null;
        target.ic_close_dashboard = null;

        // The listeners are taken off the views kept in this object, because the matching activity
        // fields were already nulled above.
        view7f0a0367.setOnClickListener(null);
        view7f0a0367 = null;
        view7f0a026a.setOnClickListener(null);
        view7f0a026a = null;
    }
}
