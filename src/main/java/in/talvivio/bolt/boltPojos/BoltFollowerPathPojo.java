/*
 * Carries one position of a followed vehicle as Gson reads it: coordinates, heading, speed, server
 * and fix times, and a nested attributes object. There are no setters, so the values come only
 * from deserialisation.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A position of the leader vehicle followed.
 */
public class BoltFollowerPathPojo {
    @SerializedName("latitude")
    @Expose
    private double latitude;

    @SerializedName("longitude")
    @Expose
    private double longitude;

    @SerializedName("course")
    @Expose
    private double course;

    /**
     * Speed arrives as a string while course and the coordinates are doubles, so callers must
     * parse it before doing arithmetic.
     */
    @SerializedName("speed")
    @Expose
    private String speed;

    @SerializedName("serverTime")
    @Expose
    private String serverTime;

    @SerializedName("fixTime")
    @Expose
    private String fixTime;

    @SerializedName("attributes")
    @Expose
    private BoltFollowerPathAttrPojo attributes;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getCourse() {
        return course;
    }

    public String getSpeed() {
        return speed;
    }

    public String getServerTime() {
        return serverTime;
    }

    public String getFixTime() {
        return fixTime;
    }

    public BoltFollowerPathAttrPojo getAttributes() {
        return attributes;
    }
}
