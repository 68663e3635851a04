/*
 * Holds one reported position sample of a device as plain data: coordinates, speed, distances,
 * power and several status values, with times kept as raw strings. Every field is public and also
 * has a getter and setter, so callers may read or write either way. The accessors share the field
 * with direct access, so a write through one is seen by the other. No value is checked, parsed or
 * converted anywhere in the class.
 */
package in.talvivio.bolt.boltPojos;

public class BoltTripPath {

    public String timestamp;
    /**
     * No serialization annotations are present, so a mapper that binds by field name uses these
     * exact snake_case names as keys.
     */
    public int device_id;
    public double distance;
    /**
     * Typed as Object, so any value can be stored and a reader has to test its runtime type before
     * using it; the same holds for engine_hours, stop_time and temperature.
     */
    public Object engine2;
    public Object engine_hours;
    public double ext_power;
    /**
     * fix_time, server_time and timestamp are unparsed strings; any ordering or arithmetic on them
     * needs parsing by the caller.
     */
    public String fix_time;
    public String ignition;
    /**
     * Latitude and longitude are primitives, so an object never given them reads as 0.0, 0.0
     * rather than null, and a reader cannot tell an unset point from one at that coordinate.
     */
    public double latitude;
    public String location;
    public double longitude;
    public String motion;
    public String server_time;
    /**
     * Primitive doubles default to 0.0 when never set, so a zero speed or distance may mean either
     * a real zero or a value that was not supplied.
     */
    public double speed;
    public Object stop_time;
    public Object temperature;
    public double total_distance;
    /**
     * A separate field from stop_time: this one is a String and that one an Object, and setting
     * one leaves the other unchanged.
     */
    public String stopTime;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public Object getEngine2() {
        return engine2;
    }

    public void setEngine2(Object engine2) {
        this.engine2 = engine2;
    }

    public Object getEngine_hours() {
        return engine_hours;
    }

    public void setEngine_hours(Object engine_hours) {
        this.engine_hours = engine_hours;
    }

    public double getExt_power() {
        return ext_power;
    }

    public void setExt_power(double ext_power) {
        this.ext_power = ext_power;
    }

    public String getFix_time() {
        return fix_time;
    }

    public void setFix_time(String fix_time) {
        this.fix_time = fix_time;
    }

    public String getIgnition() {
        return ignition;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMotion() {
        return motion;
    }

    public void setMotion(String motion) {
        this.motion = motion;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public Object getStop_time() {
        return stop_time;
    }

    public void setStop_time(Object stop_time) {
        this.stop_time = stop_time;
    }

    public Object getTemperature() {
        return temperature;
    }

    public void setTemperature(Object temperature) {
        this.temperature = temperature;
    }

    public double getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(double total_distance) {
        this.total_distance = total_distance;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }
}
