/*
 * Carries either a user id and name pair or a device id list with a user name. Which pair is
 * filled depends on the constructor used.
 */
package in.talvivio.bolt.eventBus;

import java.util.ArrayList;

public class UpdateDeviceListEvent {
    String userid;
    String namel;
    private String userName;
    private ArrayList<String> deviceIdList;

    /**
     * Sets only userid and namel; userName and deviceIdList stay null.
     */
    public UpdateDeviceListEvent(String userid, String namel) {
        this.userid = userid;
        this.namel = namel;
    }

    /**
     * Sets only deviceIdList and userName; userid and namel stay null.
     */
    public UpdateDeviceListEvent(ArrayList<String> deviceIdList, String userName) {
        this.userName = userName;
        this.deviceIdList = deviceIdList;
    }

    public String getUserid() {
        return userid;
    }

    public String getNamel() {
        return namel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public ArrayList<String> getDeviceIdList() {
        return deviceIdList;
    }

    public void setDeviceIdList(ArrayList<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }
}
