/*
 * Wires the share-location screen's three clickable views to the activity's handlers. The vehicle
 * label is both stored in selectedVehicle and given a listener that opens the vehicle picker; the
 * share and back images get only listeners. unbind runs once, nulling the field and detaching all
 * three listeners, and the View fields exist so it can reach those views.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class BoltShareVehicleActivity_ViewBinding implements Unbinder {
    private BoltShareVehicleActivity target;

    private View view7f0a0623;
    private View view7f0a0302;
    private View view7f0a02bf;

    public BoltShareVehicleActivity_ViewBinding(BoltShareVehicleActivity target) {
        // The decor view is the lookup root, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public BoltShareVehicleActivity_ViewBinding(final BoltShareVehicleActivity target, View source) {
        this.target = target;

        View view;
        // Looked up once as a View so one object serves as both the cast field and the click
        // target; a missing id throws with this description.
        view = Utils.findRequiredView(source, R.id.text_searchedItemShareLoc, "field 'selectedVehicle' and method 'onClickSelectVehicle'");
        target.selectedVehicle = Utils.castView(view, R.id.text_searchedItemShareLoc, "field 'selectedVehicle'", TextView.class);
        view7f0a0623 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSelectVehicle();
            }
        });

        // The share image has no activity field; this reference is kept only so unbind can remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.img_shareVehicleLocation, "method 'onClickShareLocation'");
        view7f0a0302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShareLocation();
            }
        });

        view = Utils.findRequiredView(source, R.id.img_goBackShareVehicle, "method 'onClickGoBackShareLocation'");
        view7f0a02bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoBackShareLocation();
            }
        });
    }

    @Override
    public void unbind() {
        BoltShareVehicleActivity target = this.target;
        // A null target means bindings were already cleared, so a second unbind throws instead of
        // dereferencing nulled views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.selectedVehicle = null;

        // Removing listeners breaks the views' references to the activity through the anonymous
        // classes.
        view7f0a0623.setOnClickListener(null);
        view7f0a0623 = null;

        view7f0a0302.setOnClickListener(null);
        view7f0a0302 = null;

        view7f0a02bf.setOnClickListener(null);
        view7f0a02bf = null;
    }
}
