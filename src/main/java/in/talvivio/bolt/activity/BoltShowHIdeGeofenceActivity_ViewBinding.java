/*
 * Binds the show/hide-geofence screen's views: the recycler, the select-all toggle and its label
 * become activity fields. The toggle and the back image get listeners that call the activity's
 * select-all and go-back handlers. unbind clears the three fields and both listeners once and
 * throws if called again; the two View fields hold the clickable views for that cleanup.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltShowHIdeGeofenceActivity_ViewBinding implements Unbinder {
    private BoltShowHIdeGeofenceActivity target;

    private View view7f0a053a;
    private View view7f0a02c1;

    public BoltShowHIdeGeofenceActivity_ViewBinding(BoltShowHIdeGeofenceActivity target) {
        // Searches the decor view, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public BoltShowHIdeGeofenceActivity_ViewBinding(final BoltShowHIdeGeofenceActivity target, View source) {
        this.target = target;

        View view;
        target.mGeofenceRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_showHideGeofences, "field 'mGeofenceRecyclerView'", RecyclerView.class);
        // One lookup feeds both the cast field and the click listener, so the toggle's state and
        // its handler refer to the same view.
        view = Utils.findRequiredView(source, R.id.switch_selectDeselectAllGeofence, "field 'selectAllToggle' and method 'onClickSelectDelselectAllGeofence'");
        target.selectAllToggle = Utils.castView(view, R.id.switch_selectDeselectAllGeofence, "field 'selectAllToggle'", ToggleButton.class);
        view7f0a053a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectDelselectAllGeofence();
            }
        });
        target.selectAllText = Utils.findRequiredViewAsType(source, R.id.text_selectAllGeofence, "field 'selectAllText'", TextView.class);
        // The back image has no field; view7f0a02c1 is kept only so its listener can be removed in
        // unbind.
        view = Utils.findRequiredView(source, R.id.img_goBackShowHideGeofence, "method 'onClickShowHideGeofence'");
        view7f0a02c1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShowHideGeofence();
            }
        });
    }

    @Override
    public void unbind() {
        BoltShowHIdeGeofenceActivity target = this.target;
        // target serves as the bound flag, so repeated unbinding is reported instead of acting on
        // nulled fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mGeofenceRecyclerView = null;
        target.selectAllToggle = null;
        target.selectAllText = null;

        // Detaching the listeners stops the views from holding the activity through the anonymous
        // handler classes.
        view7f0a053a.setOnClickListener(null);
        view7f0a053a = null;

        view7f0a02c1.setOnClickListener(null);
        view7f0a02c1 = null;
    }
}
