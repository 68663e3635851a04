/*
 * Drives both Bluetooth immobiliser paths from the immobiliser overview, with one shadow device
 * acting as the tracker. In the BLE cases the tracker is found by a scan and offers a UART
 * service. The test answers the app's GATT writes by firing notifications on that service, then
 * asserts the exact bytes the app writes next. In the classic case the device is picked from the
 * paired list, and the test plays the relay's console line by line over an RFCOMM socket's shadow
 * streams. The helpers idle the main looper after every step, so the app's posted work has run
 * before the next assertion.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.managers.SessionManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Bluetooth immobilisers, from the immobiliser overview's Bluetooth row: a BLE tracker found by a
 * scan, and a classic-Bluetooth relay picked from the paired devices. The test plays the tracker's
 * side through Robolectric's Bluetooth shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothImmobiliserTest {

    /**
     * IMEI the tracker reports in the accepted cases; the refused case sends a different one.
     */
    private static final String IMEI = "861234567890101";
    /**
     * Service the tracker offers: its ...0002 characteristic takes the app's writes, and its
     * ...0003 characteristic carries the tracker's notifications.
     */
    private static final UUID SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");

    /**
     * Immobiliser overview, opened afresh before each test.
     */
    private Activity immobilise;
    /**
     * One shadow device serves as both the BLE scan result and the only paired device, so each
     * path finds it at row 0.
     */
    private BluetoothDevice tracker;

    @Before
    public void openTheBluetoothRow() {
        // As in a fresh process: the BLE manager is process-wide, and an earlier test may have left a scan running.
        BleManager.getInstance().destroy();
        immobilise = BoltImmobilizeActivityTest.openImmobilise();
        BluetoothAdapter adapter = ((BluetoothManager) immobilise.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Enabled so that the app's scan and paired-device lookups see a switched-on adapter.
        shadowOf(adapter).setEnabled(true);
        tracker = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(tracker).setName("IMMO-4455");
        // A scan result with signal strength -60 dBm and no scan record.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(tracker, null, -60, SystemClock.elapsedRealtimeNanos()));
        shadowOf(adapter).setBondedDevices(Collections.singleton(tracker));
        // BLE support, fine location and a live GPS provider are set, so the scan screen finds all
        // three in place.
        shadowOf(immobilise.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(immobilise.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) immobilise.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void theBleImmobiliserOfTheUsersVehicleIsCheckedAndSwitched() {
        ActivityController<? extends Activity> connection = connectBle();
        // The shadow records one BluetoothGatt per connectGatt call; the first is the app's
        // connection.
        BluetoothGatt gatt = shadowOf(tracker).getBluetoothGatts().get(0);
        // Right after connecting, the app writes this frame first.
        assertArrayEquals(frame("464D4258AAAAAAAA0038000203013DE1"), shadowOf(gatt).getLatestWrittenBytes());

        // Once the tracker returns the user's IMEI, the app sends the next frame.
        answer(gatt, imeiFrame(IMEI));
        assertArrayEquals(frame("464D4258AAAAAAAA00380002C40E09F3"), shadowOf(gatt).getLatestWrittenBytes());
        // A 16-byte reply with 0x3b at byte 9 and every other byte zero; after it the engine
        // switch shows off.
        byte[] status = new byte[16];
        status[9] = 0x3b;
        answer(gatt, status);
        ToggleButton engine = connection.get().findViewById(R.id.toggle_mobilizeSwitch);
        assertFalse(engine.isChecked());

        // Each click flips the switch and writes a different frame for each state.
        ToolsTestSupport.click(connection.get(), R.id.toggle_mobilizeSwitch);
        assertArrayEquals(frame("464D4258AAAAAAAA002E000200010EA8"), shadowOf(gatt).getLatestWrittenBytes());
        ToolsTestSupport.click(connection.get(), R.id.toggle_mobilizeSwitch);
        assertArrayEquals(frame("464D4258AAAAAAAA002E00020000CE69"), shadowOf(gatt).getLatestWrittenBytes());
        // Pausing and stopping the screen leaves the stored BLE immobilised list reading "[101]".
        connection.pause().stop();
        assertEquals("[101]", SessionManager.getInstance(immobilise).getImmobilizedBleVehicleList());
    }

    @Test
    public void aBleImmobiliserOfAnotherVehicleIsRefused() {
        ActivityController<? extends Activity> connection = connectBle();
        // An IMEI other than the user's brings up the refusal dialog.
        answer(shadowOf(tracker).getBluetoothGatts().get(0), imeiFrame("359999999999999"));
        assertEquals("Not authorized for this device. Please check.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // After the refusal, a click on the switch leaves it off.
        ToolsTestSupport.click(connection.get(), R.id.toggle_mobilizeSwitch);
        assertFalse(((ToggleButton) connection.get().findViewById(R.id.toggle_mobilizeSwitch)).isChecked());
    }

    @Test
    public void theClassicRelayLogsInChecksTheImeiAndStopsTheEngine() throws Exception {
        Activity scan = openScan();
        // The classic row opens the paired-device list, whose first row is the bonded tracker.
        ToolsTestSupport.click(scan, R.id.txtClassicBluetooth);
        Activity classic = AppTestSupport.open(shadowOf(scan).getNextStartedActivity()).get();
        touch(classic.findViewById(R.id.recycler), 0);
        ActivityController<? extends Activity> connection = AppTestSupport.open(shadowOf(classic).getNextStartedActivity());
        // The test talks to the app through this socket's shadow streams: say writes console lines
        // into its input, and heard reads what the app wrote out.
        BluetoothSocket socket = tracker.createRfcommSocketToServiceRecord(null);

        // The exchange runs in strict turns: each heard call expects the app's reply to the line
        // said just before it.
        say(socket, "Please login to access console");
        assertEquals("ttysms", heard(socket));
        say(socket, "ttysms: Logged in!");
        assertEquals("test", heard(socket));
        // The toggle is asserted only after the relay's confirmation line has been read and
        // handled.
        say(socket, "IMEI:" + IMEI);
        ToolsTestSupport.click(connection.get(), R.id.toggle_mobilizeSwitch);
        assertEquals("stopv", heard(socket));
        say(socket, "Relay On");
        assertTrue(((ToggleButton) connection.get().findViewById(R.id.toggle_mobilizeSwitch)).isChecked());
        connection.pause().stop();
        assertEquals("[101]", SessionManager.getInstance(immobilise).getImmobilizedBleVehicleList());
    }

    /** Taps the hidden Bluetooth row: it shows in the Bluetooth flavours only, with the same handler. */
    private Activity openScan() {
        // The row is GONE in this flavour, yet performClick still runs its listener, because a
        // click made in code ignores visibility.
        assertEquals(View.GONE, immobilise.findViewById(R.id.layout_Bluetooth).getVisibility());
        immobilise.findViewById(R.id.layout_Bluetooth).performClick();
        // Tapping the row must start the scan screen.
        Intent scan = shadowOf(immobilise).getNextStartedActivity();
        assertEquals(BluetoothScanActivity.class.getName(), scan.getComponent().getClassName());
        return AppTestSupport.open(scan).get();
    }

    /** Scans, taps the tracker found and lets it accept the connection with its UART service. */
    private ActivityController<? extends Activity> connectBle() {
        Activity scan = openScan();
        // Row 0 is the single scan result added in setup.
        touch(scan.findViewById(R.id.recycler_ble_devices), 0);
        ActivityController<? extends Activity> connection = AppTestSupport.open(shadowOf(scan).getNextStartedActivity());
        // The tap connects over GATT, and the shadow keeps that connection here.
        BluetoothGatt gatt = shadowOf(tracker).getBluetoothGatts().get(0);
        // A primary service with one writable and one notifying characteristic, so that discovery
        // finds both and notifications can be turned on.
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E"),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E"),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(notify);
        // Reports the link as up; the app's callbacks then run on it, and idle runs what they
        // post.
        shadowOf(gatt).notifyConnection(tracker.getAddress());
        idle();
        return connection;
    }

    /** The tracker notifies a frame. */
    private static void answer(BluetoothGatt gatt, byte[] value) {
        // Calls the app's callback directly, as if the tracker had notified on the ...0003
        // characteristic.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt,
                gatt.getService(SERVICE).getCharacteristic(UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E")), value);
        idle();
    }

    /** The IMEI reply: type 0x3b at byte 9, one ASCII digit a byte from byte 16. */
    private static byte[] imeiFrame(String imei) {
        // 32 bytes with the type at byte 9 and ASCII digits from byte 16. A 15-digit IMEI fills
        // bytes 16 to 30 and leaves byte 31 zero; more than 16 digits makes arraycopy throw.
        byte[] reply = new byte[32];
        reply[9] = 0x3b;
        byte[] digits = imei.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(digits, 0, reply, 16, digits.length);
        return reply;
    }

    private static byte[] frame(String hex) {
        // Two hex digits per byte: "7F" gives 127, and "FF" gives 255, stored as -1. A trailing
        // odd digit is dropped.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    /** The relay's console prints a line, and the app reads it. */
    private static void say(BluetoothSocket socket, String line) throws Exception {
        // The line and its newline land in the socket's input, where the app's reading thread
        // picks them up.
        shadowOf(socket).getInputStreamFeeder().write((line + "\n").getBytes(StandardCharsets.UTF_8));
        final InputStream read = socket.getInputStream();
        // Waits until the app's reader has taken every byte.
        AppTestSupport.idleUntil(() -> read.available() == 0);
        // The reading thread hands the line to the main thread right after reading it.
        Thread.sleep(200);
        idle();
    }

    /** What the app has sent to the relay since the last read. */
    private static String heard(BluetoothSocket socket) throws Exception {
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        // Waits for at least one byte from the app, then reads all that is there in one go, so
        // every write since the last read comes back joined.
        AppTestSupport.idleUntil(() -> sink.available() > 0);
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A finger taps the row at this position. */
    private static void touch(View list, int position) {
        // Laid out at phone size so that the row at this position exists as a view.
        layOut((RecyclerView) list);
        View row = ((RecyclerView) list).getLayoutManager().findViewByPosition(position);
        // The row's centre, in the list's coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, reach the list as one tap through its
        // touch handling rather than through performClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void idle() {
        // Runs every main-looper task that is due now, without moving the looper's clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
