/*
 * Holds one device's summary report row. It includes start and end points (coordinates, addresses,
 * locations, position ids, times), durations both as whole seconds and as text, ignition and
 * geofence counts, speed figures, driving event counts and a safety score. With no annotations,
 * the field names as written act as the keys when Gson maps by name. Equality and hashing use
 * start_position_id alone, so rows sharing that id collapse into one entry in a HashSet or as
 * HashMap keys, whatever their other fields hold.
 */
package in.talvivio.bolt.boltPojos;

public class BoltNewSummaryReportPojo {

    /**
     * Two address fields are camelCase while the rest are snake_case. When mapping by field name,
     * incoming keys must match these exact spellings.
     */
    private String device_name, startAddress, endAddress;
    /**
     * These are whole-number counts and the *_seconds durations. An int holds up to 2147483647,
     * about 68 years of seconds, and an absent value stays 0.
     */
    private int device_id, engine_seconds, idle_seconds, moving_seconds, ign_on_count, ign_off_count, geo_in_count, geo_out_count, over_speed, harsh_braking, harsh_acceleration, harsh_cornering;
    /**
     * These are coordinates, speeds, distance and the score as doubles. A value of 0.0 cannot be
     * told apart from a value that was never set.
     */
    private double max_speed, distance, start_lat, start_lng, end_lat, end_lng, avg_speed, driving_safety_score;
    /**
     * These are text fields, including both position ids. start_position_id is the only field that
     * equals and hashCode read.
     */
    private String engine_time, idle_time, moving_time, stop_time, timestamp, end_time, max_speed_time, start_time, end_position_id, start_position_id, start_location, end_location, excessive_idle_time;

    /**
     * The event counts below are plain ints with no range check, so any value, including a
     * negative one, is stored as given.
     */
    public int getHarsh_acceleration() {
        return harsh_acceleration;
    }

    public void setHarsh_acceleration(int harsh_acceleration) {
        this.harsh_acceleration = harsh_acceleration;
    }

    public int getHarsh_braking() {
        return harsh_braking;
    }

    public void setHarsh_braking(int harsh_braking) {
        this.harsh_braking = harsh_braking;
    }

    public int getHarsh_cornering() {
        return harsh_cornering;
    }

    public void setHarsh_cornering(int harsh_cornering) {
        this.harsh_cornering = harsh_cornering;
    }

    public int getOver_speed() {
        return over_speed;
    }

    public void setOver_speed(int over_speed) {
        this.over_speed = over_speed;
    }

    public double getDriving_safety_score() {
        return driving_safety_score;
    }

    public void setDriving_safety_score(double driving_safety_score) {
        this.driving_safety_score = driving_safety_score;
    }

    /**
     * Kept as text only; there is no matching seconds field for excessive idle time.
     */
    public String getExcessive_idle_time() {
        return excessive_idle_time;
    }

    public void setExcessive_idle_time(String excessive_idle_time) {
        this.excessive_idle_time = excessive_idle_time;
    }

    public String getStartAddress() {
        return startAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public double getAvg_speed() {
        return avg_speed;
    }

    public void setAvg_speed(double avg_speed) {
        this.avg_speed = avg_speed;
    }

    public int getDevice_id() {
        return device_id;
    }

    public void setDevice_id(int device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getEnd_lat() {
        return end_lat;
    }

    public void setEnd_lat(double end_lat) {
        this.end_lat = end_lat;
    }

    public double getEnd_lng() {
        return end_lng;
    }

    public void setEnd_lng(double end_lng) {
        this.end_lng = end_lng;
    }

    public String getEnd_location() {
        return end_location;
    }

    public void setEnd_location(String end_location) {
        this.end_location = end_location;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getEngine_seconds() {
        return engine_seconds;
    }

    public void setEngine_seconds(int engine_seconds) {
        this.engine_seconds = engine_seconds;
    }

    /**
     * The text form and engine_seconds are stored independently, and setting one never updates the
     * other. The same holds for the idle, moving and max-speed pairs.
     */
    public String getEngine_time() {
        return engine_time;
    }

    public void setEngine_time(String engine_time) {
        this.engine_time = engine_time;
    }

    public int getGeo_in_count() {
        return geo_in_count;
    }

    public void setGeo_in_count(int geo_in_count) {
        this.geo_in_count = geo_in_count;
    }

    public int getGeo_out_count() {
        return geo_out_count;
    }

    public void setGeo_out_count(int geo_out_count) {
        this.geo_out_count = geo_out_count;
    }

    public int getIdle_seconds() {
        return idle_seconds;
    }

    public void setIdle_seconds(int idle_seconds) {
        this.idle_seconds = idle_seconds;
    }

    public String getIdle_time() {
        return idle_time;
    }

    public void setIdle_time(String idle_time) {
        this.idle_time = idle_time;
    }

    public int getIgn_off_count() {
        return ign_off_count;
    }

    public void setIgn_off_count(int ign_off_count) {
        this.ign_off_count = ign_off_count;
    }

    public int getIgn_on_count() {
        return ign_on_count;
    }

    public void setIgn_on_count(int ign_on_count) {
        this.ign_on_count = ign_on_count;
    }

    public double getMax_speed() {
        return max_speed;
    }

    public void setMax_speed(double max_speed) {
        this.max_speed = max_speed;
    }

    /**
     * The time of the maximum speed is kept apart from max_speed, and nothing ties the two
     * together.
     */
    public String getMax_speed_time() {
        return max_speed_time;
    }

    public void setMax_speed_time(String max_speed_time) {
        this.max_speed_time = max_speed_time;
    }

    public int getMoving_seconds() {
        return moving_seconds;
    }

    public void setMoving_seconds(int moving_seconds) {
        this.moving_seconds = moving_seconds;
    }

    public String getMoving_time() {
        return moving_time;
    }

    public void setMoving_time(String moving_time) {
        this.moving_time = moving_time;
    }

    public double getStart_lat() {
        return start_lat;
    }

    public void setStart_lat(double start_lat) {
        this.start_lat = start_lat;
    }

    public double getStart_lng() {
        return start_lng;
    }

    public void setStart_lng(double start_lng) {
        this.start_lng = start_lng;
    }

    public String getStart_location() {
        return start_location;
    }

    public void setStart_location(String start_location) {
        this.start_location = start_location;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStop_time() {
        return stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    public String getStart_position_id() {
        return start_position_id;
    }

    /**
     * Changing this after the object is in a HashSet, or used as a HashMap key, changes its hash,
     * so the collection may no longer find it.
     */
    public void setStart_position_id(String start_position_id) {
        this.start_position_id = start_position_id;
    }

    public String getEnd_position_id() {
        return end_position_id;
    }

    public void setEnd_position_id(String end_position_id) {
        this.end_position_id = end_position_id;
    }

    /**
     * Compares only start_position_id, so rows that differ in every other field are still equal.
     * For example, two rows with start_position_id "17" and different distances are equal.
     * instanceof admits subclasses and rejects null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof BoltNewSummaryReportPojo) {
            BoltNewSummaryReportPojo pojo = (BoltNewSummaryReportPojo) obj;
            // Two null start_position_id values are equal. A null on only one side gives false.
            return start_position_id == null ? pojo.getStart_position_id() == null
                    : start_position_id.equals(pojo.getStart_position_id());
        } else {
            return false;
        }
    }

    /**
     * Agrees with equals: equal start_position_id values give equal hashes, and every row with a
     * null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return start_position_id == null ? 0 : start_position_id.hashCode();
    }
}
