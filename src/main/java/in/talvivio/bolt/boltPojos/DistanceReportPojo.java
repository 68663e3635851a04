package in.talvivio.bolt.boltPojos;

import java.util.ArrayList;

/** this model for distance report
 * this class contains list of objects for which distance is calculated and list of date of journey
 * this class exists for single object
 */

public class DistanceReportPojo {
    private String deviceName;
    private ArrayList<DistancePojo> deviceDistanceList;
    private String deviceId;

    public DistanceReportPojo(){}
    /**
     * deviceId comes first here although deviceName is declared first, and both are Strings, so
     * swapped arguments still compile. The list is stored as given, not copied, so later changes
     * by the caller show in this report.
     */
    public DistanceReportPojo(String deviceId, String deviceName, ArrayList<DistancePojo> deviceDistanceList){
        setDeviceId(deviceId);
        setDeviceName(deviceName);
        setDeviceDistanceList(deviceDistanceList);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public ArrayList<DistancePojo> getDeviceDistanceList() {
        return deviceDistanceList;
    }

    public void setDeviceDistanceList(ArrayList<DistancePojo> deviceDistanceList) {
        this.deviceDistanceList = deviceDistanceList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
