/*
 * Built by the caller with all four fields and serialised by Gson as a request body; attributes
 * becomes a JSON object of string pairs.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Body of a geofence create or update call.
 */
public class BoltGeofencePojo {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * The area is passed through as an opaque string whose format is set by the caller.
     */
    @SerializedName("area")
    @Expose
    private String area;

    @SerializedName("attributes")
    @Expose
    private HashMap<String, String> attributes;

    public BoltGeofencePojo(int id, String name, String area, HashMap<String, String> attributes) {
        this.id = id;
        this.name = name;
        this.area = area;
        this.attributes = attributes;
    }

    public int getId() {
        return id;
    }
}
