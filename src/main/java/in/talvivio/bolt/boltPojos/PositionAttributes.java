/*
 * Holds the attributes attached to a reported position, which Gson fills through the implicit
 * no-argument constructor. Because that constructor runs first, the field initializers take effect
 * and remain for any key the payload omits. Three double readings start at -1 and charge starts
 * true, while the remaining fields fall back to Java defaults. Each accessor only reads or writes
 * its own field.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PositionAttributes {

    /**
     * Starts at -1, so a payload without batteryLevel reads back as -1 rather than 0. A JSON null
     * also leaves -1, because Gson does not assign null to a primitive field.
     */
    @SerializedName("batteryLevel")
    @Expose
    private double batteryLevel = -1;
    @SerializedName("distance")
    @Expose
    private double distance;
    @SerializedName("totalDistance")
    @Expose
    private double totalDistance;
    @SerializedName("motion")
    @Expose
    private boolean motion;
    @SerializedName("ignition")
    @Expose
    private boolean ignition;
    @SerializedName("door")
    @Expose
    private boolean door;
    @SerializedName("power")
    @Expose
    private double power = -1;
    /**
     * Defaults to true, so a missing charge key is read as true, not false.
     */
    @SerializedName("charge")
    @Expose
    private boolean charge = true;
    @SerializedName("temp1")
    @Expose
    private String temp1;
    @SerializedName("fuel")
    @Expose
    private String fuel;

    @SerializedName("battery")
    @Expose
    private String battery;

    public long getSteps() {
        return steps;
    }

    /**
     * Stored as a long, so a fractional JSON number such as 12.5 makes Gson fail on the whole
     * payload rather than truncating it.
     */
    @SerializedName("steps")
    @Expose
    private long steps;

    @SerializedName("pulse")
    @Expose
    private String pulse;

    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Gson binds the key isLBS straight to this field, so the accessor names isLBS and setLBS do
     * not affect parsing.
     */
    @SerializedName("isLBS")
    @Expose
    private boolean isLBS;


    public double getExtBatt() {
        return extBatt;
    }

    public void setExtBatt(double extBatt) {
        this.extBatt = extBatt;
    }

    /**
     * Starts at -1 like batteryLevel and power, so a 0 here came from the payload or from a setter
     * call.
     */
    @SerializedName("extBatt")
    @Expose
    private double extBatt = -1;

    public double getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(double batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public boolean getMotion() {
        return motion;
    }

    public void setMotion(boolean motion) {
        this.motion = motion;
    }

    public boolean isIgnition() {
        return ignition;
    }

    public void setIgnition(boolean ignition) {
        this.ignition = ignition;
    }

    public boolean isDoor() {
        return door;
    }

    public void setDoor(boolean door) {
        this.door = door;
    }

    public String getTemp1() {
        return temp1;
    }

    public void setTemp1(String temp1) {
        this.temp1 = temp1;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isLBS() {
        return isLBS;
    }

    public void setLBS(boolean LBS) {
        isLBS = LBS;
    }


    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }
}
