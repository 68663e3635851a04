/*
 * Spherical turns both points into unit vectors on the sphere, blends them by spherical linear
 * interpolation weighted by fraction, and converts the result back to degrees, so a marker follows
 * the shorter great-circle arc.
 */
package in.talvivio.bolt.interfaces;

import com.google.android.libraries.maps.model.LatLng;

import static java.lang.Math.asin;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

/**
 * Gives the point at a fraction of the way between two points, for animating a marker.
 */
public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng from, LatLng to);

    /**
     * Moves along the great circle through both points.
     */
    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double fromLat = toRadians(from.latitude);
            double fromLng = toRadians(from.longitude);
            double toLat = toRadians(to.latitude);
            double toLng = toRadians(to.longitude);
            double cosFromLat = cos(fromLat);
            double cosToLat = cos(toLat);

            // Angle between the points (haversine)
            double sinHalfLat = sin((toLat - fromLat) / 2);
            double sinHalfLng = sin((toLng - fromLng) / 2);
            double angle = 2 * asin(sqrt(sinHalfLat * sinHalfLat + cosFromLat * cosToLat * sinHalfLng * sinHalfLng));
            double sinAngle = sin(angle);
            // When the points coincide or are almost opposite, sinAngle nears zero and the weights
            // below would divide by it, so the degrees are blended linearly instead; fraction 0.5
            // from (10, 20) to (10, 20) stays (10, 20).
            if (sinAngle < 1E-6) {
                return new LatLng(from.latitude + fraction * (to.latitude - from.latitude),
                        from.longitude + fraction * (to.longitude - from.longitude));
            }
            // At fraction 0, a is 1 and b is 0, giving from; at fraction 1 they swap, giving to.
            double a = sin((1 - fraction) * angle) / sinAngle;
            double b = sin(fraction * angle) / sinAngle;

            double x = a * cosFromLat * cos(fromLng) + b * cosToLat * cos(toLng);
            double y = a * cosFromLat * sin(fromLng) + b * cosToLat * sin(toLng);
            double z = a * sin(fromLat) + b * sin(toLat);

            double lat = atan2(z, sqrt(x * x + y * y));
            // atan2 keeps longitude within (-180, 180], so an arc that crosses 180 degrees comes
            // out normalized.
            double lng = atan2(y, x);
            return new LatLng(toDegrees(lat), toDegrees(lng));
        }
    }
}
