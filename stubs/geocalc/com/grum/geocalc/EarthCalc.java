// Stand-in for com.grum.geocalc.EarthCalc (not served on Maven Central): bearings on the WGS84 ellipsoid by
// Vincenty's inverse formula.
package com.grum.geocalc;

public class EarthCalc {

    public static final Vincenty vincenty = new Vincenty();

    /**
     * Only bearing is offered here, while the library's Vincenty calculator also gives distances
     * between points.
     */
    public static final class Vincenty {

        private static final double F = 1 / 298.257223563;

        private Vincenty() {
        }

        /**
         * The initial bearing from standpoint to forepoint, in degrees clockwise from north (0 to 360); NaN
         * where the iteration does not converge (nearly antipodal points).
         */
        public double bearing(Point standpoint, Point forepoint) {
            double l = Math.toRadians(forepoint.longitude.degrees() - standpoint.longitude.degrees());
            double u1 = Math.atan((1 - F) * Math.tan(Math.toRadians(standpoint.latitude.degrees())));
            double u2 = Math.atan((1 - F) * Math.tan(Math.toRadians(forepoint.latitude.degrees())));
            double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1), sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);

            double lambda = l, previous;
            double sinLambda, cosLambda;
            int iterations = 100;
            do {
                sinLambda = Math.sin(lambda);
                cosLambda = Math.cos(lambda);
                double sinSigma = Math.sqrt(Math.pow(cosU2 * sinLambda, 2)
                        + Math.pow(cosU1 * sinU2 - sinU1 * cosU2 * cosLambda, 2));
                if (sinSigma == 0) return 0; // the same point
                double cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
                double sigma = Math.atan2(sinSigma, cosSigma);
                double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
                double cosSqAlpha = 1 - sinAlpha * sinAlpha;
                double cos2SigmaM = cosSqAlpha != 0 ? cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha : 0;
                double c = F / 16 * cosSqAlpha * (4 + F * (4 - 3 * cosSqAlpha));
                previous = lambda;
                lambda = l + (1 - c) * F * sinAlpha
                        * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
            } while (Math.abs(lambda - previous) > 1e-12 && --iterations > 0);
            if (iterations == 0) return Double.NaN;

            double alpha1 = Math.atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda);
            return (Math.toDegrees(alpha1) + 360) % 360;
        }
    }
}
