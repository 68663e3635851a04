/*
 * Flattens a stored device record, and optionally its latest position, into one plain object for
 * display. The constructor taking a protocol string fills only name, id, protocol and unique id.
 * The constructor taking a PositionRealm also parses the JSON attribute strings of both records,
 * choosing fallbacks for battery, power and fuel, and works out the last-update time and
 * inactivity flag. After construction the object is plain getters and setters, with defaults
 * supplied on read for status and heart rate.
 */
package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.realmModels.DevicesRealm;
import in.talvivio.bolt.realmModels.PositionRealm;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerData {
    String mobile, sosno1, sosno2, sosno3;
    /**
     * temperature and fuel start empty, so their getters return an empty string when the
     * attributes lack temp1 or a usable fuel value.
     */
    private String name,
            address, tstamp, adminid, heartRate, image, temperature = "", fuel = "",
            status, uniqueId, batteryLevel, prevOdometer, protocol;
    /**
     * power keeps 0.0 when neither extBatt nor power is usable.
     */
    private double speed, distance, totalDistance, power = 0.0, latitude, longitude;
    private List<Integer> geofenceIds;
    private long timeUnix, positionid;
    private float course;
    private long steps;
    private int vehicletype, deviceid, deviceState;
    /**
     * charge starts true, but the position constructor overwrites it with optBoolean, which gives
     * false when the key is absent.
     */
    private boolean ignition, doorState, charge = true, valid, isLBS;
    private boolean isDeactivated;
    private long lastIdleTime;

    /**
     * Light constructor with no position data: address, coordinates, timeUnix and every
     * attribute-derived field keep their defaults, and imei stays empty.
     */
    public TrackerData(DevicesRealm devicesRealm, String protocol) {
        //devices
        if (devicesRealm.getName() != null)
            this.name = devicesRealm.getName();
        else
            this.name = "Name  not available";

        this.deviceid = devicesRealm.getId();
        this.protocol = protocol;
        setUniqueId(devicesRealm.getUniqueId());
    }

    /**
     * Full constructor. Each attribute block is parsed in its own try, so a JSON error keeps the
     * fields already set in that block and skips only the rest of it.
     */
    public TrackerData(DevicesRealm devicesRealm, PositionRealm positionRealm) {
        //devices
        if (devicesRealm.getName() != null)
            this.name = devicesRealm.getName();
        else
            this.name = "Name  not available";

        if (positionRealm.getAddress() != null)
            this.address = positionRealm.getAddress();
        else
            this.address = "No address available";
        this.status = devicesRealm.getStatus();
        try {
            JSONObject attributeJobs = new JSONObject(devicesRealm.getAttributes());
            // optString returns an empty string, not null, for a missing key, so the isEmpty test
            // is what sends absent values to "0". If the device attribute JSON fails to parse,
            // prevOdometer stays null.
            if (attributeJobs.optString("prevOdometer") != null && !attributeJobs.optString("prevOdometer").isEmpty()) {
                this.prevOdometer = attributeJobs.optString("prevOdometer");
            } else this.prevOdometer = "0";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //position realm
        try {
            JSONObject attributeJobs = new JSONObject(positionRealm.getAttributes());
            this.ignition = attributeJobs.optBoolean("ignition");
            this.charge = attributeJobs.optBoolean("charge");
            // optDouble without a default yields NaN when the key is missing or not numeric, so
            // distance and totalDistance can be NaN.
            this.distance = attributeJobs.optDouble("distance");
            this.totalDistance = attributeJobs.optDouble("totalDistance");
            if (attributeJobs.has("door")) this.doorState =
                    attributeJobs.optBoolean("door", false);
            else doorState = false;
            // An absent pulse leaves heartRate null; getHeartRate then substitutes "75".
            if (attributeJobs.has("pulse"))
                setHeartRate(attributeJobs.optString("pulse", "75"));
            if (attributeJobs.has("steps") && attributeJobs.optLong("steps", 0) != 0)
                setSteps(attributeJobs.optLong("steps", 0));
            if (attributeJobs.has("image"))
                setImage(attributeJobs.optString("image", ""));
            // Battery is taken from batteryLevel, else battery, skipping a value of -1, and is
            // kept as text. For example, batteryLevel -1 with battery 80 gives "80"; neither key
            // usable gives "".
            if (attributeJobs.has("batteryLevel")
                    && attributeJobs.optDouble("batteryLevel") != -1)
                this.batteryLevel = attributeJobs.optString("batteryLevel", "");
            else if (attributeJobs.has("battery")
                    && attributeJobs.optDouble("battery") != -1)
                this.batteryLevel = attributeJobs.optString("battery", "");
            else
                this.batteryLevel = "";
            // Power uses the same fallback: extBatt first, then power, each ignored when it is -1.
            if (attributeJobs.has("extBatt")
                    && attributeJobs.optDouble("extBatt") != -1)
                power = attributeJobs.optDouble("extBatt", 0);
            else if (attributeJobs.has("power")
                    && attributeJobs.optDouble("power") != -1)
                power = attributeJobs.optDouble("power", 0);
            if (attributeJobs.has("temp1"))
                this.temperature = attributeJobs.optString("temp1", "");
            // fuel is kept only if it is non-empty and reads as a number of at least 0. "12.5" is
            // kept, while "-3" or non-numeric text (which optDouble turns into the -1 default)
            // leaves fuel empty.
            if (attributeJobs.has("fuel") && !attributeJobs.optString("fuel").equals("")
                    && attributeJobs.optDouble("fuel", -1) >= 0)
                this.fuel = attributeJobs.optString("fuel");
            // isLBS is true only when the key exists and holds true.
            setLBS(attributeJobs.has("isLBS") && attributeJobs.optBoolean("isLBS", false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //geofence ids
        this.geofenceIds = devicesRealm.getGeofenceIds();
        //position
        this.positionid = devicesRealm.getPositionId();
        this.latitude = positionRealm.getLatitude();
        this.longitude = positionRealm.getLongitude();
        this.tstamp = devicesRealm.getLastUpdate();
        this.course = (float) positionRealm.getCourse();
        // Here the id comes from the position record, whereas the light constructor takes it from
        // the device record.
        this.deviceid = positionRealm.getDeviceId();
        this.speed = positionRealm.getSpeed();
        // Without a last-update string, timeUnix stays 0 and isDeactivated stays false.
        if (devicesRealm.getLastUpdate() != null) {
            // The converted value is compared with System.currentTimeMillis below, so it is
            // treated as epoch milliseconds.
            this.timeUnix = CommonMethods.convertTrackerTimeToUnix(devicesRealm.getLastUpdate());
            // check whether the device is inactive or not
            if ((System.currentTimeMillis() - timeUnix) / 1000 >= 86400)
                isDeactivated = false;
            else isDeactivated = (System.currentTimeMillis() - timeUnix) > TimeUnit.MINUTES.toMillis(10);
        }
        this.mobile = devicesRealm.getPhone();
        // A null category maps to 0, the same value getVehicleTypeNumeber gives for unknown names.
        if (devicesRealm.getCategory() == null)
            this.vehicletype = 0;
        else
            this.vehicletype = getVehicleTypeNumeber(devicesRealm.getCategory());
        this.lastIdleTime = positionRealm.getLastIdleTime();
        // imei is declared below the constructors, but its "" initializer runs before any
        // constructor body, so this assignment is the value that sticks.
        imei = devicesRealm.getUniqueId();
        setProtocol(positionRealm.getProtocol());
        setUniqueId(devicesRealm.getUniqueId());
        setValid(positionRealm.getIsValid());
        setDeviceState(devicesRealm.getDeviceState());
    }

    private String imei = "";

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPositionid() {
        return positionid;
    }

    public void setPositionid(long positionid) {
        this.positionid = positionid;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTstamp() {
        return tstamp;
    }

    public void setTstamp(String tstamp) {
        this.tstamp = tstamp;
    }

    public float getCourse() {
        return course;
    }

    public void setCourse(float course) {
        this.course = course;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isIgnition() {
        return ignition;
    }

    public void setIgnition(boolean ignition) {
        this.ignition = ignition;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getAdminid() {
        return adminid;
    }

    public void setAdminid(String adminid) {
        this.adminid = adminid;
    }

    public String getSosno1() {
        return sosno1;
    }

    public void setSosno1(String sosno1) {
        this.sosno1 = sosno1;
    }

    public String getSosno2() {
        return sosno2;
    }

    public void setSosno2(String sosno2) {
        this.sosno2 = sosno2;
    }

    public long getTimeUnix() {
        return timeUnix;
    }

    public void setTimeUnix(long timeUnix) {
        this.timeUnix = timeUnix;
    }

    public String getSosno3() {
        return sosno3;
    }

    public void setSosno3(String sosno3) {
        this.sosno3 = sosno3;
    }

    /**
     * Returns the same field as getVehicletype.
     */
    public int getVehicleType() {
        return vehicletype;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(int vehicletype) {
        this.vehicletype = vehicletype;
    }

    /**
     * Maps a category name to a numeric vehicle type. default is placed first, so unknown names
     * fall through into the "default" case and get 0: "tractor" gives 10, "car" gives 0. A switch
     * on a null String throws, which is why the constructor checks for null before calling this.
     */
    public int getVehicleTypeNumeber(String vtype) {
        int vt;
        switch (vtype) {
            default:
            case "default": vt = 0; break;
            case "truck": vt = 1; break;
            case "bike": vt = 2; break;
            case "personal": vt = 3; break;
            case "subway": vt = 4; break;
            case "bus": vt = 5; break;
            case "erickshaw": vt = 6; break;
            case "ambulance": vt = 7; break;
            case "tanker": vt = 8; break;
            case "tractor": vt = 10; break;
            case "steam": vt = 11; break;
            case "excavator": vt = 12; break;
            case "roadroller": vt = 13; break;
        }
        return vt;
    }

    public List<Integer> getGeofenceIds() {
        return geofenceIds;
    }

    public void setGeofenceIds(List<Integer> geofenceIds) {
        this.geofenceIds = geofenceIds;
    }

    public boolean isDoorState() {
        return doorState;
    }

    public void setDoorState(boolean doorState) {
        this.doorState = doorState;
    }

    public long getLastIdleTime() {
        return lastIdleTime;
    }

    public void setLastIdleTime(long lastIdleTime) {
        this.lastIdleTime = lastIdleTime;
    }

    public String getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(String batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getFuel() {
        return fuel;
    }

    public void setFuel(String fuel) {
        this.fuel = fuel;
    }

    public boolean isDeactivated() {
        return isDeactivated;
    }

    public void setDeactivated(boolean deactivated) {
        isDeactivated = deactivated;
    }

    public boolean isCharging() {
        return charge;
    }

    public void setCharging(boolean charging) {
        charge = charging;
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

    /**
     * Never returns null: a missing status reads as an empty string.
     */
    public String getStatus() {
        return status != null ? status : "";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrevOdometer() {
        return prevOdometer;
    }

    public void setPrevOdometer(String prevOdometer) {
        this.prevOdometer = prevOdometer;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Lazily fills a missing heart rate with "75" and stores it, so later reads see the same
     * value.
     */
    public String getHeartRate() {
        if (heartRate == null)
            heartRate = "75";
        return heartRate;
    }

    public void setHeartRate(String heartRate) {
        this.heartRate = heartRate;
    }

    public long getSteps() {
        return steps;
    }

    public void setSteps(long steps) {
        this.steps = steps;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isLBS() {
        return isLBS;
    }

    public void setLBS(boolean LBS) {
        isLBS = LBS;
    }

    public int getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(int deviceState) {
        this.deviceState = deviceState;
    }
}
