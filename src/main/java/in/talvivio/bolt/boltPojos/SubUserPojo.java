/*
 * Holds a sub-user's id and user name, each with a getter and setter, and a device id list that
 * has a setter but no getter here.
 */
package in.talvivio.bolt.boltPojos;

import java.util.ArrayList;

/**
 * A sub-user and the ids of its devices.
 */
public class SubUserPojo {
    private String subUserId;
    private String userName;
    private ArrayList<String> deviceIdList;

    public String getSubUserId() {
        return subUserId;
    }

    public void setSubUserId(String subUserId) {
        this.subUserId = subUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show here.
     */
    public void setDeviceIdList(ArrayList<String> deviceIdList) {
        this.deviceIdList = deviceIdList;
    }
}
