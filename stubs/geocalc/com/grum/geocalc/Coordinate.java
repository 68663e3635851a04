// Stand-in for com.grum.geocalc.Coordinate (not served on Maven Central): a latitude or longitude in degrees.
package com.grum.geocalc;

public class Coordinate {

    private final double degrees;

    private Coordinate(double degrees) {
        this.degrees = degrees;
    }

    public static Coordinate fromDegrees(double degrees) {
        return new Coordinate(degrees);
    }

    public double degrees() {
        return degrees;
    }
}
