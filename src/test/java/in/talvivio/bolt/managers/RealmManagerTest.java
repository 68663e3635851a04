/*
 * Tests RealmManager and DeviceRealmManager on the local database as the app's start sets it up.
 * Devices, positions, geofences and parking settings are parsed from JSON with Gson through the
 * list() helper and saved with the managers' own methods. They are then read back through the
 * managers' queries, covering ordering, filtering, replacement by id, wipes and deletes.
 */
package in.talvivio.bolt.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.ParkingModeResponsePojo;
import in.talvivio.bolt.boltPojos.PositionResponse;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.interfaces.AsyncDeligate;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local database as the app's start (BoltApplication) sets it up, through RealmManager's own
 * methods.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmManagerTest {

    /**
     * A single shared instance, taken once per test object.
     */
    private final RealmManager realmManager = RealmManager.getInstance();

    @Test
    public void devicesAndPositionsComeBackByTheirQueries() {
        // The third argument, false here, keeps stored devices; the call at the end passes true to
        // drop those missing from the new list.
        realmManager.saveDevices(list(DevicesResponse.class,
                "{id:1,name:'Truck',lastUpdate:'2024-01-01T10:00:00.000+0000',attributes:{centerNumber:'9000'}}",
                "{id:2,name:'Van',lastUpdate:'2024-01-02T10:00:00.000+0000'}",
                "{id:3,name:'Bus',expired:true}"), 1, false, null);
        realmManager.savePositions(list(PositionResponse.class,
                "{id:11,deviceId:1,protocol:'gt06',latitude:12.5,speed:40,attributes:{ignition:true}}",
                "{id:12,deviceId:2,protocol:'gt06',speed:30,attributes:{ignition:false}}"), 1);

        // Expired devices are left out; newest report first.
        assertEquals(Arrays.asList("Van", "Truck"), names(realmManager.getDeviceArrayList()));
        // Gets the merged device and position data for device 1.
        TrackerData truck = realmManager.getTrackerByDeviceId(1);
        assertEquals(12.5, truck.getLatitude(), 0);
        assertEquals(40, truck.getSpeed(), 0);
        // Device 2 reported speed 30 with ignition off, and its speed reads back as 0.
        assertEquals(0, realmManager.getTrackerByDeviceId(2).getSpeed(), 0);
        // The device's numbers are stored with it and read by the configuration screen.
        assertEquals("9000", realmManager.getInfomationOfDevice(1, "centerNumber"));
        // A selected branch keeps only the device ids saved for it.
        assertEquals(Collections.singletonList("Van"), names(DeviceRealmManager.getInstance().getAllDevices("name",
                Sort.ASCENDING, new ArrayList<>(Collections.singletonList("branch")), new ArrayList<>(Collections.singletonList("2")))));

        // The same id replaces the row; a wipe drops the devices not in the new list.
        realmManager.saveDevices(list(DevicesResponse.class, "{id:1,name:'Truck 7'}"), 1, false, null);
        // Id 1 is replaced rather than added, and the expired Bus is not counted, so there are
        // still two vehicles.
        assertEquals(2, realmManager.getTotalNoOfVehicles());
        assertEquals("Truck 7", realmManager.getTrackerByDeviceId(1).getName());
        // With the wipe flag set, device 1 is not in the new list and is removed.
        realmManager.saveDevices(list(DevicesResponse.class, "{id:2,name:'Van'}"), 1, true, null);
        assertNull(realmManager.getTrackerByDeviceId(1));
        assertEquals(1, realmManager.getTotalNoOfVehicles());
    }

    @Test
    public void geofencesComeBackByIdAndTypeUntilDeleted() {
        realmManager.saveUserGeofenceList(list(GeofenceResponse.class,
                "{id:5,name:'Depot',attributes:{type:'circle',setDefault:'1'}}",
                "{id:6,name:'Route',attributes:{type:'polygon'}}"));

        // Ids come back in the order they were saved.
        assertEquals(Arrays.asList(5, 6), realmManager.getAllGeofencesIdList());
        // Only the geofence with type circle is returned.
        assertEquals("Depot", realmManager.getGeofencesOnlyCircle().get(0).getName());
        // Only Depot carries setDefault "1".
        assertEquals(1, realmManager.getGeofenceListForSetDefault().size());

        realmManager.deleteGeofenceRow(5);
        assertEquals(Collections.singletonList(6), realmManager.getAllGeofencesIdList());
        assertNull(realmManager.getParticularGeofence(5));
    }

    @Test
    public void parkingSettingsAreKeptPerDevice() {
        // A callback that does nothing; these assertions read Realm directly after the update
        // returns.
        AsyncDeligate done = new AsyncDeligate() {
            @Override
            public void getResult() {
            }
        };
        realmManager.updateParkingData(list(ParkingModeResponsePojo.class,
                "{device_id:1,parking_mode:true}", "{device_id:2,parking_schedule:true}"), done);
        // The records are kept per device, so device 1's parking_mode does not leak to device 2.
        assertTrue(realmManager.getDeviceParkingStatus(1));
        assertFalse(realmManager.getDeviceParkingStatus(2));
        // Device 2 has its schedule on while parking_mode, absent from its JSON, reads false.
        assertTrue(realmManager.getDeviceParkingSchedulerStatus(2));

        realmManager.updateParkingData(list(ParkingModeResponsePojo.class, "{device_id:1,parking_mode:false}"), done);
        // After device 1 is switched off no device has parking_mode true, and device 2's schedule
        // alone does not count as active.
        assertFalse(realmManager.isParkingModeActive());
    }

    private static <T> List<T> list(Class<T> type, String... json) {
        // Arrays.toString wraps the strings in brackets with commas, forming a JSON array; Gson's
        // lenient parsing takes the unquoted keys and single quotes, and getParameterized builds
        // the List type.
        return new Gson().fromJson(Arrays.toString(json), TypeToken.getParameterized(List.class, type).getType());
    }

    /**
     * Extracts names in list order so ordering can be compared directly.
     */
    private static List<String> names(List<DevicesResponse> devices) {
        List<String> names = new ArrayList<>();
        for (DevicesResponse device : devices) {
            names.add(device.getName());
        }
        return names;
    }
}
