/*
 * Gets one location fix from the fused provider. It asks for high-accuracy updates once a second
 * and passes the first non-null fix to the delegate, then removes those updates. getSingleLocation
 * returns without requesting anything unless fine or coarse location permission is granted. The
 * counter is set to 1 only in the constructor and goes up after the first delivery. So on a given
 * instance only the first fix is ever delivered, and later calls still start and stop updates but
 * never call the delegate.
 */
package in.talvivio.bolt.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import in.talvivio.bolt.interfaces.SingleLocationDelegate;

public class GetCurrentLocation {
    public Context context;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest mLocationRequest;
    private SingleLocationDelegate delegate;
    /**
     * 1 means no fix has been delivered yet; any other value blocks delivery.
     */
    private int counter = 1;

    public GetCurrentLocation(Context context, SingleLocationDelegate delegate) {
        this.context = context;
        mFusedLocationClient =
                LocationServices.getFusedLocationProviderClient(context);
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000); // Update location every second
        mLocationRequest.setFastestInterval(1000);
        // A zero displacement means updates are not held back by distance moved, so the first fix
        // arrives as soon as the provider has one.
        mLocationRequest.setSmallestDisplacement(0);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        this.delegate = delegate;
        counter = 1;
    }

    public void getSingleLocation() {
        // Either permission is enough. With neither, the method returns and the delegate is never
        // called.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permissions request yet to make in the calling Activity
            return;
        }

        LocationCallback mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // location update
                if (locationResult == null) {
                    return;
                }

                Location locationCallBack = locationResult.getLastLocation();
                if (locationCallBack != null) {
                    if (counter == 1) {
                        counter++;
                        // This runs at most once per instance, because the counter is not reset
                        // between calls.
                        delegate.singleLocationUpdate(locationCallBack);
                    }
                    // stop updating location after getting the last location
                    mFusedLocationClient.removeLocationUpdates(this);
                }
            }
        };

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permissions request yet to make in the calling Activity
            return;
        }

        // A null Looper makes the callbacks run on the calling thread's Looper, so this must be
        // called from a thread that has one.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
    }
}
