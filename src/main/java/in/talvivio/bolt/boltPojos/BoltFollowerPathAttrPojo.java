/*
 * Holds five attribute values for a path point: an int sat count, ignition and motion flags, and
 * two distances. Gson fills these from the JSON keys of the same names; an absent key leaves the
 * field at 0, 0.0 or false.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BoltFollowerPathAttrPojo {

    @Expose
    @SerializedName("sat")
    private int sat;
    @Expose
    @SerializedName("ignition")
    private boolean ignition;
    @Expose
    @SerializedName("distance")
    private double distance;
    /**
     * This value is stored separately from distance, and nothing here checks or keeps any relation
     * between the two.
     */
    @Expose
    @SerializedName("totalDistance")
    private double totalDistance;
    @Expose
    @SerializedName("motion")
    private boolean motion;

    public int getSat() {
        return sat;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public boolean getIgnition() {
        return ignition;
    }

    public void setIgnition(boolean ignition) {
        this.ignition = ignition;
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
}
