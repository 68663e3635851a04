/*
 * Turns one daily distance record into two ready-to-show strings: the reformatted date and the
 * rounded distance.
 */
package in.talvivio.bolt.boltPojos;

import in.talvivio.bolt.helper.BoltCommonMethods;

import java.text.DecimalFormat;

/**
 * Distance of one day, as shown in the daily km report ("MMM dd,yyyy", km).
 */
public class DistancePojo {
    private String date;
    private String distance;

    public DistancePojo() {
    }

    public DistancePojo(BoltDistanceNestedPojo nestedPojo) {
        this.date = BoltCommonMethods.convertChinaDateFormat(nestedPojo.getDate(), "yyyy-MM-dd", "MMM dd,yyyy");
        // Keeps at most two decimals and drops trailing zeros: 12.346 gives "12.35" and 5.0 gives
        // "5". The decimal separator follows the default locale.
        this.distance = new DecimalFormat("#.##").format(nestedPojo.getDistance());
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
