/*
 * Packs one geofence from its realm row into the JSON shape Gson sends. The flat realm columns
 * type, colorCode and setDefault are regrouped under a nested attributes object. All other fields
 * are copied one for one, and none can change once the object is built.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.talvivio.bolt.realmModels.GeofenceRealm;

/**
 * A geofence: its area as WKT text ("CIRCLE (lat lon, r)", "POLYGON((...))", "LINESTRING (...)")
 * and its attributes.
 */
public class GeofenceResponse {
    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("area")
    @Expose
    private String area;

    @SerializedName("calendarId")
    @Expose
    private int calendarId;

    @SerializedName("attributes")
    @Expose
    private Attributes attributes;

    /**
     * Reads every value from the row in one pass; the row must not be null.
     */
    public GeofenceResponse(GeofenceRealm geofenceRealm) {
        this.id = geofenceRealm.getId();
        this.name = geofenceRealm.getName();
        this.description = geofenceRealm.getDescription();
        this.area = geofenceRealm.getArea();
        // The realm getter is spelled getCalenderId; its value goes out under the key calendarId.
        this.calendarId = geofenceRealm.getCalenderId();
        // Produces JSON like "attributes": {"type": ..., "colorCode": ..., "setDefault": ...},
        // with setDefault sent as a string rather than a boolean.
        this.attributes = new Attributes(geofenceRealm.getType(), geofenceRealm.getColorCode(), geofenceRealm.getSetDefault());
    }

    /**
     * Static, so it can be built without an outer instance and serialized on its own.
     */
    public static class Attributes {
        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("colorCode")
        @Expose
        private String colorCode;

        @SerializedName("setDefault")
        @Expose
        private String setDefault;

        public Attributes(String type, String colorCode, String setDefault) {
            this.type = type;
            this.colorCode = colorCode;
            this.setDefault = setDefault;
        }

        public String getType() {
            return type;
        }

        public String getColorCode() {
            return colorCode;
        }

        public String getSetDefault() {
            return setDefault;
        }
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getArea() {
        return area;
    }

    public int getCalendarId() {
        return calendarId;
    }

    public Attributes getAttributes() {
        return attributes;
    }
}
