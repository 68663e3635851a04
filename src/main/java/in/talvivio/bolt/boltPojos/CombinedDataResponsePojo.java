/*
 * Holds one flat record that Gson reads from a JSON response, with one field for each JSON key
 * named in its @SerializedName annotation. Gson fills the fields by reflection, so the getters
 * return whatever was parsed and the setters overwrite it; nothing here validates, converts or
 * derives a value. A key missing from the JSON leaves a String field null and each of the two int
 * fields at 0, so callers must treat null and 0 as possibly "not sent". Every field also carries
 * @Expose, so the record still parses with a Gson built to skip fields that lack that mark.
 */
package in.talvivio.bolt.boltPojos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Pojo for getting the object
 * by parsing the JSON response.
 * Fields are String by default, otherwise int is used.
 */
public class CombinedDataResponsePojo {

    @SerializedName("alarm")
    @Expose
    private String alarm;
    @SerializedName("course")
    @Expose
    private String course;
    @SerializedName("deviceStatus")
    @Expose
    private String deviceStatus;
    @SerializedName("distance")
    @Expose
    private String distance;
    /**
     * The JSON key uses an underscore while the field is camel case; the quoted annotation value,
     * not the field name, decides which key fills it, so renaming the field leaves parsing
     * unchanged but editing the quoted key does not.
     */
    @SerializedName("external_id")
    @Expose
    private String externalId;
    /**
     * One of only two int fields: a missing key or JSON null leaves it at 0, a quoted integer such
     * as "3" is still accepted, but a fraction like 1.5 or non-numeric text makes the Gson parse
     * throw.
     */
    @SerializedName("filterStatus")
    @Expose
    private int filterStatus;
    @SerializedName("fixTime")
    @Expose
    private String fixTime;
    @SerializedName("geofenceIds")
    @Expose
    private String geofenceIds;
    /**
     * Follows the same int rules as filterStatus; an absent id also reads as 0, so 0 alone cannot
     * tell a real id from a missing one.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("idleFixTime")
    @Expose
    private String idleFixTime;
    @SerializedName("ignition")
    @Expose
    private String ignition;
    @SerializedName("lastIgnitionOffFixTime")
    @Expose
    private String lastIgnitionOffFixTime;
    @SerializedName("lastIgnitionOnFixTime")
    @Expose
    private String lastIgnitionOnFixTime;
    @SerializedName("lastUpdate")
    @Expose
    private String lastUpdate;
    /**
     * Values that look numeric are still kept as text: Gson stores a JSON number such as 12.5 in a
     * String field as "12.5", so any arithmetic or comparison on this or similar fields needs
     * parsing by the caller.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("owlMode")
    @Expose
    private String owlMode;
    @SerializedName("parkingMode")
    @Expose
    private String parkingMode;
    @SerializedName("posAttr")
    @Expose
    private String posAttr;
    @SerializedName("prevOdometer")
    @Expose
    private String prevOdometer;
    @SerializedName("protocol")
    @Expose
    private String protocol;
    @SerializedName("pushedtoServer")
    @Expose
    private String pushedtoServer;
    @SerializedName("serverTime")
    @Expose
    private String serverTime;
    @SerializedName("speed")
    @Expose
    private String speed;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("tmp")
    @Expose
    private String tmp;
    @SerializedName("totalDistance")
    @Expose
    private String totalDistance;
    /**
     * uniqueId and the uniqueid field below are separate keys because Gson matches names
     * case-sensitively; a response carrying only one spelling leaves the other field null, so a
     * reader that needs the value may have to check both getters.
     */
    @SerializedName("uniqueId")
    @Expose
    private String uniqueId;
    @SerializedName("uniqueid")
    @Expose
    private String uniqueid;
    @SerializedName("valid")
    @Expose
    private String valid;
    @SerializedName("category")
    @Expose
    private String category;

    /**
     * Returns the parsed value unchanged, or null when the response had no alarm key; each String
     * getter below behaves the same way for its own key.
     */
    public String getAlarm() {
        return alarm;
    }

    /**
     * No setter checks its argument, so null or empty text is stored as given and later returned
     * as is by the matching getter.
     */
    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * Returns 0 both for an absent key and for a real 0 in the JSON.
     */
    public int getFilterStatus() {
        return filterStatus;
    }

    public void setFilterStatus(int filterStatus) {
        this.filterStatus = filterStatus;
    }

    public String getFixTime() {
        return fixTime;
    }

    public void setFixTime(String fixTime) {
        this.fixTime = fixTime;
    }

    public String getGeofenceIds() {
        return geofenceIds;
    }

    public void setGeofenceIds(String geofenceIds) {
        this.geofenceIds = geofenceIds;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdleFixTime() {
        return idleFixTime;
    }

    public void setIdleFixTime(String idleFixTime) {
        this.idleFixTime = idleFixTime;
    }

    public String getIgnition() {
        return ignition;
    }

    public void setIgnition(String ignition) {
        this.ignition = ignition;
    }

    public String getLastIgnitionOffFixTime() {
        return lastIgnitionOffFixTime;
    }

    public void setLastIgnitionOffFixTime(String lastIgnitionOffFixTime) {
        this.lastIgnitionOffFixTime = lastIgnitionOffFixTime;
    }

    public String getLastIgnitionOnFixTime() {
        return lastIgnitionOnFixTime;
    }

    public void setLastIgnitionOnFixTime(String lastIgnitionOnFixTime) {
        this.lastIgnitionOnFixTime = lastIgnitionOnFixTime;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwlMode() {
        return owlMode;
    }

    public void setOwlMode(String owlMode) {
        this.owlMode = owlMode;
    }

    public String getParkingMode() {
        return parkingMode;
    }

    public void setParkingMode(String parkingMode) {
        this.parkingMode = parkingMode;
    }

    public String getPosAttr() {
        return posAttr;
    }

    public void setPosAttr(String posAttr) {
        this.posAttr = posAttr;
    }

    public String getPrevOdometer() {
        return prevOdometer;
    }

    public void setPrevOdometer(String prevOdometer) {
        this.prevOdometer = prevOdometer;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getPushedtoServer() {
        return pushedtoServer;
    }

    public void setPushedtoServer(String pushedtoServer) {
        this.pushedtoServer = pushedtoServer;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTmp() {
        return tmp;
    }

    public void setTmp(String tmp) {
        this.tmp = tmp;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Reads the all-lower-case uniqueid key, not the uniqueId value returned by getUniqueId.
     */
    public String getUniqueid() {
        return uniqueid;
    }

    public void setUniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
