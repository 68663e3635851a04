/*
 * Connects the fragment's annotated text view, recycler view and click handler to views in its
 * inflated layout, and clears those links again on unbind.
 */
package in.talvivio.bolt.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltGeofenceVehicleFragment_ViewBinding implements Unbinder {
    private BoltGeofenceVehicleFragment target;

    /**
     * Kept so that unbind can remove the click listener it set.
     */
    private View view7f0a0621;

    @UiThread
    public BoltGeofenceVehicleFragment_ViewBinding(final BoltGeofenceVehicleFragment target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout, findRequiredView fails, and the quoted text names
        // the field and method involved.
        view = Utils.findRequiredView(source, R.id.text_searchedItemGeofence, "field 'searchedVehicle' and method 'onClickSelectVehicle'");
        target.searchedVehicle = Utils.castView(view, R.id.text_searchedItemGeofence, "field 'searchedVehicle'", TextView.class);
        view7f0a0621 = view;
        // The debouncing listener drops a tap that comes right after another one, so a quick
        // double tap does not open the search dialog twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectVehicle();
            }
        });
        target.geofenceList = Utils.findRequiredViewAsType(source, R.id.list_geofenceList, "field 'geofenceList'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BoltGeofenceVehicleFragment target = this.target;
        // Because target is set to null on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting these fields to null lets the fragment drop its references to the views.
        target.searchedVehicle = null;
        target.geofenceList = null;

        view7f0a0621.setOnClickListener(null);
        view7f0a0621 = null;
    }
}
