/*
 * Reads device records from the default Realm database and turns them into plain response objects
 * or ignition timestamps. Each public method opens its own Realm instance in a try-with-resources
 * block, queries DevicesRealm (and PositionRealm for one state), copies out what it needs and lets
 * the instance close before returning. Both list queries exclude expired devices. The timestamp
 * methods choose which stored time to read from the device's numeric state, and parse most of
 * those strings with the private UTC parser. getInstance creates one instance lazily and hands it
 * out on later calls.
 */
package in.talvivio.bolt.managers;

import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.realmModels.DevicesRealm;
import in.talvivio.bolt.realmModels.PositionRealm;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class DeviceRealmManager {
    /**
     * Created on the first call to getInstance and reused afterwards; it is never cleared.
     */
    private static DeviceRealmManager sRealmManager;

    public static DeviceRealmManager getInstance() {
        if (sRealmManager == null) {
            synchronized (RealmManager.class) {
                sRealmManager = new DeviceRealmManager();
            }
        }
        return sRealmManager;
    }

    private DeviceRealmManager() {

    }

    /**
     * Returns non-expired devices sorted by fieldName in the given order. Only whether extraSorts
     * is empty is read. When it is empty, every device is kept. Otherwise a device is kept only if
     * its id, written as a string, is in extraSortOrder: id 42 matches "42". Neither list may be
     * null. Sorting happens in the query, so the filtered list keeps that order.
     */
    public ArrayList<DevicesResponse> getAllDevices(String fieldName, Sort order, ArrayList<String> extraSorts, ArrayList<String> extraSortOrder) {
        ArrayList<DevicesResponse> devices = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<DevicesRealm> realmDevices = realm.where(DevicesRealm.class)
                    .equalTo("isExpired", false)
                    .findAll()
                    .sort(fieldName, order);
            for (DevicesRealm device : realmDevices) {
                // With branches selected, only the device ids saved for them are kept.
                if (extraSorts.isEmpty() || extraSortOrder.contains(String.valueOf(device.getId()))) {
                    // The object is converted while the Realm is still open, because managed Realm
                    // objects can't be read once their instance is closed.
                    devices.add(new DevicesResponse(device));
                }
            }
        }
        return devices;
    }

    public ArrayList<DevicesResponse> getAllDevicesByState(int state) {
        ArrayList<DevicesResponse> devices = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            // Maps the requested filter to the stored device state
            int stateConst = 0;
            // A requested value with no case, such as 1 or 5, leaves stateConst at 0 and so
            // returns the same devices as 4. Example: state 3 queries deviceState 7.
            switch (state) {
                case 2:
                    stateConst = 11;
                    break;
                case 3:
                    stateConst = 7;
                    break;
                case 4:
                    stateConst = 0;
                    break;
                case 6:
                    stateConst = 5;
                    break;

            }
            RealmResults<DevicesRealm> realmDevices = realm.where(DevicesRealm.class)
                    .equalTo("deviceState", stateConst)
                    .and().equalTo("isExpired", false)
                    .findAll();
            for (DevicesRealm device : realmDevices) {
                devices.add(new DevicesResponse(device));
            }
        }
        return devices;
    }

    /**
     * Picks a stored time according to the device state. It returns 0 when the device is absent or
     * invalid, or when the chosen field is empty. The two branches that read ignition strings
     * return epoch milliseconds through getLastIgnitionTimeUnix.
     */
    public long getLastIgnitionTime(int deviceId) {
        long ignitionTime = 0;
        try (Realm realm = Realm.getDefaultInstance()) {
            DevicesRealm devices = realm.where(DevicesRealm.class)
                    .equalTo("id", deviceId)
                    .findFirst();
            if (devices != null && devices.isValid()) {
                if (devices.getDeviceState() == 5) {
                    // The first stored position for the device supplies its idle time; with no
                    // position the result stays 0.
                    PositionRealm position = realm.where(PositionRealm.class)
                            .equalTo("deviceId", deviceId)
                            .findFirst();
                    if (position != null && position.isValid()) {
                        ignitionTime = position.getLastIdleTime();
                    }
                } else if (devices.getDeviceState() == 0) {
                    // State 0 reads lastUpdate instead. That string uses a pattern with
                    // milliseconds and a zone offset, so it goes through the shared helper rather
                    // than the UTC parser below.
                    ignitionTime = BoltCommonMethods.getUnix(devices.getLastUpdate(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                } else if (devices.getDeviceState() == 7) {
                    if (devices.getLastIgnitionOffTime() != null && !devices.getLastIgnitionOffTime().isEmpty()) {
                        ignitionTime = getLastIgnitionTimeUnix(devices.getLastIgnitionOffTime());
                    }
                } else {
                    // Every state other than 5, 0 and 7 lands here, 11 included.
                    if (devices.getLastIgnitionTime() != null && !devices.getLastIgnitionTime().isEmpty()) {
                        ignitionTime = getLastIgnitionTimeUnix(devices.getLastIgnitionTime());
                    }
                }
            }
        }
        return ignitionTime;
    }

    /**
     * Works differently from getLastIgnitionTime. State 7 uses the ignition-off time, and states
     * 11 and 5 use the ignition time. A missing string, or any other state such as 0, yields the
     * current time in milliseconds. Only an absent or invalid device gives 0.
     */
    public long getDeviceIgnitionTimeForPath(int deviceId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            DevicesRealm devices = realm.where(DevicesRealm.class)
                    .equalTo("id", deviceId)
                    .findFirst();
            // The whole expression is evaluated before try-with-resources closes the Realm, so the
            // device object is still readable while it is computed.
            return (devices != null && devices.isValid()) ?
                    (devices.getDeviceState() == 7) ?
                            (devices.getLastIgnitionOffTime() != null && !devices.getLastIgnitionOffTime().isEmpty()) ?
                                    getLastIgnitionTimeUnix(devices.getLastIgnitionOffTime()) :
                                    System.currentTimeMillis() :
                            (devices.getDeviceState() == 11 || devices.getDeviceState() == 5) ?
                                    (devices.getLastIgnitionTime() != null && !devices.getLastIgnitionTime().isEmpty()) ?
                                            getLastIgnitionTimeUnix(devices.getLastIgnitionTime()) :
                                            System.currentTimeMillis() :
                                    System.currentTimeMillis() : 0;
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string as UTC and returns epoch milliseconds. A new formatter
     * is built on each call because SimpleDateFormat holds mutable state and is not thread-safe.
     * Any parse failure, including a string in another pattern, is printed and yields 0, so
     * callers can't tell it from a missing time.
     */
    private long getLastIgnitionTimeUnix(String lastIgnitionTime) {
        long ignitionTime = 0;
        try {
            DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d = utcFormat.parse(lastIgnitionTime);
            ignitionTime = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ignitionTime;
    }

}
