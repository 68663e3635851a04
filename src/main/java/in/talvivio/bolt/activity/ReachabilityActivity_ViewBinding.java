/*
 * Connects ReachabilityActivity's fields to its layout's views and routes taps on eight views to
 * the screen's handlers: date and time, vehicle, bike, geofence, the new-location and
 * existing-geofence toggles, the place address, and create. Views that get a listener are also
 * kept in view* fields so that unbind can detach them. Lookups are required, so a missing id or a
 * wrong view type fails when the screen binds. unbind clears everything once and throws if called
 * again.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

/**
 * Binds ReachabilityActivity's view fields and its click handlers (date, vehicle, alert types,
 * place search, geofence, the two location toggles and create). unbind() undoes both, and it may
 * run only once per instance.
 */
public class ReachabilityActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private ReachabilityActivity target;

    /**
     * These eight fields exist only for unbind: each holds a view whose click listener must be
     * removed there.
     */
    private View view7f0a0755;

    private View view7f0a0756;

    private View view7f0a0757;

    private View view7f0a0758;

    private View view7f0a0759;

    private View view7f0a075a;

    private View view7f0a0760;

    private View view7f0a0761;

    public ReachabilityActivity_ViewBinding(ReachabilityActivity target) {
        // Uses the decor view, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public ReachabilityActivity_ViewBinding(final ReachabilityActivity target, View source) {
        this.target = target;

        View view;
        // The date text is both a shown field and a tap target for openDateAndTime. The view is
        // fetched once, stored, and then cast to TextView.
        view = Utils.findRequiredView(source, R.id.txtSelectDateAndTime, "field 'txtSelectDateAndTime' and method 'openDateAndTime'");
        target.txtSelectDateAndTime = Utils.castView(view, R.id.txtSelectDateAndTime, "field 'txtSelectDateAndTime'", TextView.class);
        view7f0a0755 = view;
        // Debounced: a quick second tap is ignored, so one tap calls openDateAndTime only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openDateAndTime();
            }
        });
        // Handler names such as oncLickSelectVehicle must match the target's methods exactly as
        // spelled.
        view = Utils.findRequiredView(source, R.id.txtSelectVehicle, "field 'txtSelectVehicle' and method 'oncLickSelectVehicle'");
        target.txtSelectVehicle = Utils.castView(view, R.id.txtSelectVehicle, "field 'txtSelectVehicle'", TextView.class);
        view7f0a0756 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oncLickSelectVehicle();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtSelectBike, "field 'txtSelectBike' and method 'oncLickSelectBike'");
        target.txtSelectBike = Utils.castView(view, R.id.txtSelectBike, "field 'txtSelectBike'", TextView.class);
        view7f0a0757 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.oncLickSelectBike();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtSelectGeofence, "field 'txtSelectGeofence' and method 'selectGeofence'");
        target.txtSelectGeofence = Utils.castView(view, R.id.txtSelectGeofence, "field 'txtSelectGeofence'", TextView.class);
        view7f0a0758 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectGeofence();
            }
        });
        // For the two toggles, the checked state flips before the handler runs, so
        // setToggleNewLocation and setToggleExistingGeofence see the new state.
        view = Utils.findRequiredView(source, R.id.toggleNewLocation, "field 'toggleNewLocation' and method 'setToggleNewLocation'");
        target.toggleNewLocation = Utils.castView(view, R.id.toggleNewLocation, "field 'toggleNewLocation'", ToggleButton.class);
        view7f0a0759 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setToggleNewLocation();
            }
        });
        view = Utils.findRequiredView(source, R.id.toggleExistingGeofence, "field 'toggleExistingGeofence' and method 'setToggleExistingGeofence'");
        target.toggleExistingGeofence = Utils.castView(view, R.id.toggleExistingGeofence, "field 'toggleExistingGeofence'", ToggleButton.class);
        view7f0a075a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setToggleExistingGeofence();
            }
        });
        // These five views are fields only; toggleEmail and toggleNotifications change state with
        // no handler from this binding.
        target.layoutExistingGeofence = Utils.findRequiredViewAsType(source, R.id.layoutExistingGeofence, "field 'layoutExistingGeofence'", LinearLayout.class);
        target.layoutNewLocation = Utils.findRequiredViewAsType(source, R.id.layoutNewLocation, "field 'layoutNewLocation'", LinearLayout.class);
        target.toggleEmail = Utils.findRequiredViewAsType(source, R.id.toggleEmail, "field 'toggleEmail'", ToggleButton.class);
        target.toggleNotifications = Utils.findRequiredViewAsType(source, R.id.toggleNotifications, "field 'toggleNotifications'", ToggleButton.class);
        // The radius box is an EditText bound as a field; nothing here listens to its text.
        target.edtReachabilityRadius = Utils.findRequiredViewAsType(source, R.id.edtReachabilityRadius, "field 'edtReachabilityRadius'", EditText.class);
        // The place-address text is a field and also calls onClickGoogleAddress on tap.
        view = Utils.findRequiredView(source, R.id.txtReachabilityGoogleAddress, "field 'txtReachabilityGoogleAddress' and method 'onClickGoogleAddress'");
        target.txtReachabilityGoogleAddress = Utils.castView(view, R.id.txtReachabilityGoogleAddress, "field 'txtReachabilityGoogleAddress'", TextView.class);
        view7f0a0760 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoogleAddress();
            }
        });
        // The create button has no field on the target, only the postReachability handler.
        view = Utils.findRequiredView(source, R.id.btnCreate, "method 'postReachability'");
        view7f0a0761 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.postReachability();
            }
        });
    }

    @Override
    public void unbind() {
        ReachabilityActivity target = this.target;
        // A repeated unbind throws before anything changes.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the target's twelve fields drops its references to the layout's views.
        target.txtSelectDateAndTime = null;
        target.txtSelectVehicle = null;
        target.txtSelectBike = null;
        target.txtSelectGeofence = null;
        target.toggleNewLocation = null;
        target.toggleExistingGeofence = null;
        target.layoutExistingGeofence = null;
        target.layoutNewLocation = null;
        target.toggleEmail = null;
        target.toggleNotifications = null;
        target.edtReachabilityRadius = null;
        target.txtReachabilityGoogleAddress = null;

        // Each listener captures target, so it is removed to keep a late tap from calling into the
        // unbound screen.
        view7f0a0755.setOnClickListener(null);
        view7f0a0755 = null;
        view7f0a0756.setOnClickListener(null);
        view7f0a0756 = null;
        view7f0a0757.setOnClickListener(null);
        view7f0a0757 = null;
        view7f0a0758.setOnClickListener(null);
        view7f0a0758 = null;
        view7f0a0759.setOnClickListener(null);
        view7f0a0759 = null;
        view7f0a075a.setOnClickListener(null);
        view7f0a075a = null;
        view7f0a0760.setOnClickListener(null);
        view7f0a0760 = null;
        view7f0a0761.setOnClickListener(null);
        view7f0a0761 = null;
    }
}
