/*
 * Binds the seven row views of a reachability report item to the holder's fields by resource id,
 * and clears them again. The constructor looks up each view in the inflated row and stores it on
 * the target. unbind nulls the same fields and drops the target, so it can run only once for each
 * binding.
 */
package in.talvivio.bolt.adapters;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.libraries.maps.MapView;

import in.talvivio.bolt.R;

public class NewBoltReachabilityReportAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NewBoltReachabilityReportAdapter.ViewHolder target;

    /**
     * Each lookup throws if the id is absent from source or the view has another type. The quoted
     * field text names the field in that error.
     */
    public NewBoltReachabilityReportAdapter$ViewHolder_ViewBinding(NewBoltReachabilityReportAdapter.ViewHolder target, View source) {
        this.target = target;

        target.txtReachabilityAddress = Utils.findRequiredViewAsType(source, R.id.txtReachabilityAddress, "field 'txtReachabilityAddress'", AppCompatTextView.class);
        target.txtReachabilityRadius = Utils.findRequiredViewAsType(source, R.id.txtReachabilityRadius, "field 'txtReachabilityRadius'", AppCompatTextView.class);
        target.txtReachabilityCreatedOn = Utils.findRequiredViewAsType(source, R.id.txtReachabilityCreatedOn, "field 'txtReachabilityCreatedOn'", AppCompatTextView.class);
        target.txtReachabilityReachBy = Utils.findRequiredViewAsType(source, R.id.txtReachabilityReachBy, "field 'txtReachabilityReachBy'", AppCompatTextView.class);
        target.txtReachabilityVehicleName = Utils.findRequiredViewAsType(source, R.id.txtReachabilityVehicleName, "field 'txtReachabilityVehicleName'", AppCompatTextView.class);
        target.txtReachabilityStatus = Utils.findRequiredViewAsType(source, R.id.txtReachabilityStatus, "field 'txtReachabilityStatus'", AppCompatTextView.class);
        target.map = Utils.findRequiredViewAsType(source, R.id.mapReachability, "field 'map'", MapView.class);
    }

    @Override
    public void unbind() {
        NewBoltReachabilityReportAdapter.ViewHolder target = this.target;
        // A second call finds the target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtReachabilityAddress = null;
        target.txtReachabilityRadius = null;
        target.txtReachabilityCreatedOn = null;
        target.txtReachabilityReachBy = null;
        target.txtReachabilityVehicleName = null;
        target.txtReachabilityStatus = null;
        target.map = null;
    }
}
