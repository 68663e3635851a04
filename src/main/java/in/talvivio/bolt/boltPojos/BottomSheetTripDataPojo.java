/*
 * Holds the trip summary a bottom sheet shows as ready-made display strings. Each starts as
 * placeholder text such as "--", "0kmph" or "0Km" until a setter replaces it, and an ignition flag
 * sits alongside them.
 */
package in.talvivio.bolt.boltPojos;

public class BottomSheetTripDataPojo {

    /**
     * Units are part of the text, so callers must format values before calling a setter. Nothing
     * here parses or reformats them, and a null passed in is stored as null.
     */
    private String ignitionTime = "--";
    private String stopCountString = "0";
    private String maximumSpeed = "0kmph";
    /**
     * Label text that goes with ignitionTime. It starts as "Last Ignition" and changes only
     * through setIgnitionTimeLabel.
     */
    private String ignitionTimeLabel = "Last Ignition";
    private String averageSpeed = "0kmph";
    private String totalDailyDist = "--";
    private String currentTripDistance = "0Km";
    private String currentTripDuration = "0min";
    private String lastTripDistance = "0Km";
    private String lastTripDuration = "0min";
    private String idleTime = "--";
    private String movingTime = "--";
    /**
     * Primitive flag; it stays false until setIgnition is called.
     */
    private boolean isIgnition;

    public String getIgnitionTime() {
        return ignitionTime;
    }

    public void setIgnitionTime(String ignitionTime) {
        this.ignitionTime = ignitionTime;
    }

    public String getStopCountString() {
        return stopCountString;
    }

    public void setStopCountString(String stopCountString) {
        this.stopCountString = stopCountString;
    }

    public String getMaximumSpeed() {
        return maximumSpeed;
    }

    public void setMaximumSpeed(String maximumSpeed) {
        this.maximumSpeed = maximumSpeed;
    }

    public String getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(String averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public String getTotalDailyDist() {
        return totalDailyDist;
    }

    public void setTotalDailyDist(String totalDailyDist) {
        this.totalDailyDist = totalDailyDist;
    }

    public String getCurrentTripDistance() {
        return currentTripDistance;
    }

    public void setCurrentTripDistance(String currentTripDistance) {
        this.currentTripDistance = currentTripDistance;
    }

    public String getCurrentTripDuration() {
        return currentTripDuration;
    }

    public void setCurrentTripDuration(String currentTripDuration) {
        this.currentTripDuration = currentTripDuration;
    }

    public String getIgnitionTimeLabel() {
        return ignitionTimeLabel;
    }

    public void setIgnitionTimeLabel(String ignitionTimeLabel) {
        this.ignitionTimeLabel = ignitionTimeLabel;
    }

    public String getLastTripDistance() {
        return lastTripDistance;
    }

    public void setLastTripDistance(String lastTripDistance) {
        this.lastTripDistance = lastTripDistance;
    }

    public String getLastTripDuration() {
        return lastTripDuration;
    }

    public void setLastTripDuration(String lastTripDuration) {
        this.lastTripDuration = lastTripDuration;
    }

    public String getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(String idleTime) {
        this.idleTime = idleTime;
    }

    public String getMovingTime() {
        return movingTime;
    }

    public void setMovingTime(String movingTime) {
        this.movingTime = movingTime;
    }

    public boolean isIgnition() {
        return isIgnition;
    }

    public void setIgnition(boolean ignition) {
        isIgnition = ignition;
    }
}
