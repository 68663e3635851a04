/*
 * Holds a group id and nineteen on/off flags, one per event kind, such as tow, shock, power,
 * ignition, geofence, speed, harsh driving, accident, tampering, vibration and sos. Each flag has
 * a plain is/set pair with no logic. All flags start false, so a new instance has every flag off
 * until set. With no annotations, the notify_ names themselves act as keys when Gson maps by field
 * name, so renaming a field changes the serialized form.
 */
package in.talvivio.bolt.boltPojos;

public class BoltNotificationStatus {

    /**
     * These twelve flags are declared together. Their order carries no meaning, and each is read
     * and written only through its own accessor pair.
     */
    private boolean  notify_tow, notify_shock, notify_lowBattery, notify_powerCut,
            notify_geofenceEnter, notify_geofenceExit, notify_overspeed, notify_hardAcceleration, notify_hardBraking, notify_hardCornering,notify_accident,notify_tampering;
    /**
     * The only non-flag field. It is 0 until set, and nothing here checks its value.
     */
    private int group_id;
    /**
     * These seven flags are declared with the others above. The power-related flags (powerOn,
     * powerOff, powerCut above, and powerRestored) are each set independently, and no rule ties
     * them together.
     */
    private boolean notify_vibration, notify_powerOn, notify_powerOff, notify_ignitionOn, notify_ignitionOff, notify_powerRestored, notify_sos;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public boolean isNotify_accident() {
        return notify_accident;
    }

    public void setNotify_accident(boolean notify_accident) {
        this.notify_accident = notify_accident;
    }

    public boolean isNotify_tampering() {
        return notify_tampering;
    }

    public void setNotify_tampering(boolean notify_tampering) {
        this.notify_tampering = notify_tampering;
    }

    public boolean isNotify_vibration() {
        return notify_vibration;
    }

    public void setNotify_vibration(boolean notify_vibration) {
        this.notify_vibration = notify_vibration;
    }

    public boolean isNotify_powerOn() {
        return notify_powerOn;
    }

    public void setNotify_powerOn(boolean notify_powerOn) {
        this.notify_powerOn = notify_powerOn;
    }

    public boolean isNotify_powerOff() {
        return notify_powerOff;
    }

    public void setNotify_powerOff(boolean notify_powerOff) {
        this.notify_powerOff = notify_powerOff;
    }

    public boolean isNotify_powerCut() {
        return notify_powerCut;
    }

    public void setNotify_powerCut(boolean notify_powerCut) {
        this.notify_powerCut = notify_powerCut;
    }

    /**
     * Ignition on and ignition off are separate flags, so both can be true at once. Turning one on
     * never changes the other.
     */
    public boolean isNotify_ignitionOn() {
        return notify_ignitionOn;
    }

    public void setNotify_ignitionOn(boolean notify_ignitionOn) {
        this.notify_ignitionOn = notify_ignitionOn;
    }

    public boolean isNotify_ignitionOff() {
        return notify_ignitionOff;
    }

    public void setNotify_ignitionOff(boolean notify_ignitionOff) {
        this.notify_ignitionOff = notify_ignitionOff;
    }

    /**
     * Geofence enter and exit are likewise independent; a caller wanting both must set both.
     */
    public boolean isNotify_geofenceEnter() {
        return notify_geofenceEnter;
    }

    public void setNotify_geofenceEnter(boolean notify_geofenceEnter) {
        this.notify_geofenceEnter = notify_geofenceEnter;
    }

    public boolean isNotify_geofenceExit() {
        return notify_geofenceExit;
    }

    public void setNotify_geofenceExit(boolean notify_geofenceExit) {
        this.notify_geofenceExit = notify_geofenceExit;
    }

    /**
     * The three harsh-driving flags are separate from notify_overspeed and from each other.
     */
    public boolean isNotify_hardAcceleration() {
        return notify_hardAcceleration;
    }

    public void setNotify_hardAcceleration(boolean notify_hardAcceleration) {
        this.notify_hardAcceleration = notify_hardAcceleration;
    }

    public boolean isNotify_hardBraking() {
        return notify_hardBraking;
    }

    public void setNotify_hardBraking(boolean notify_hardBraking) {
        this.notify_hardBraking = notify_hardBraking;
    }

    public boolean isNotify_hardCornering() {
        return notify_hardCornering;
    }

    public void setNotify_hardCornering(boolean notify_hardCornering) {
        this.notify_hardCornering = notify_hardCornering;
    }

    public boolean isNotify_overspeed() {
        return notify_overspeed;
    }

    public void setNotify_overspeed(boolean notify_overspeed) {
        this.notify_overspeed = notify_overspeed;
    }

    public boolean isNotify_lowBattery() {
        return notify_lowBattery;
    }

    public void setNotify_lowBattery(boolean notify_lowBattery) {
        this.notify_lowBattery = notify_lowBattery;
    }

    public boolean isNotify_powerRestored() {
        return notify_powerRestored;
    }

    public void setNotify_powerRestored(boolean notify_powerRestored) {
        this.notify_powerRestored = notify_powerRestored;
    }

    public boolean isNotify_shock() {
        return notify_shock;
    }

    public void setNotify_shock(boolean notify_shock) {
        this.notify_shock = notify_shock;
    }

    public boolean isNotify_tow() {
        return notify_tow;
    }

    public void setNotify_tow(boolean notify_tow) {
        this.notify_tow = notify_tow;
    }

    public boolean isNotify_sos() {
        return notify_sos;
    }

    /**
     * Like every setter here, this stores the value as given, with no side effects on other flags.
     */
    public void setNotify_sos(boolean notify_sos) {
        this.notify_sos = notify_sos;
    }
}
