/*
 * Starts the stub GPS server with device 101 reporting the jc400 protocol, waits until Realm has
 * that protocol, then opens the CCTV list from the tools tab. Tapping the vehicle and answering
 * the camera question must start the player with an rtmp address ending in /live/<imei> and store
 * the chosen camera. Pausing and resuming the list then has to reset the selected device id to 0.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static in.talvivio.bolt.VehicleTestSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.PositionRealm;
import in.talvivio.bolt.streaming.VideoActivity;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Dash-cam streaming from the tools tab: a camera vehicle's stream is started by a command and
 * opened in the player; back on the list the stream is stopped. The player is not opened here:
 * its stream address is a fixed one of the code.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamVehicleListTest {

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void aCameraVehiclesStreamIsStartedOpenedAndStoppedOnReturn() {
        // KA01 AB 1234 reports as a dash cam does.
        StubServer.start().setDeviceProperty(101, "protocol", "jc400");
        FragmentActivity home = ToolsTestSupport.openTools();
        Intent cctv = ToolsTestSupport.tapTile(home, "CCTV");
        // Waits for the synced position of device 101 to carry the protocol set on the server
        // before the list is opened.
        AppTestSupport.idleUntil(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                PositionRealm position = realm.where(PositionRealm.class).equalTo("deviceId", 101).findFirst();
                return position != null && "jc400".equals(position.getProtocol());
            }
        });
        ActivityController<? extends Activity> list = AppTestSupport.open(cctv);
        tap(layOut((ViewGroup) list.get().findViewById(R.id.list_vehicleStreamList)), "KA01 AB 1234");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent player = VehicleTestSteps.started(VideoActivity.class.getName());
        String imei = RealmManager.getInstance().getTrackerByDeviceId(101).getImei();
        // The address must both use rtmp and end with the vehicle's own imei from Realm.
        assertTrue(player.getStringExtra("videoPath").startsWith("rtmp://") && player.getStringExtra("videoPath").endsWith("/live/" + imei));
        // The negative answer to the camera question leaves camera "1" selected.
        assertEquals("1", SessionManager.getInstance(home).getSelectedStreamingCamera());

        // Pausing and resuming stands for coming back to the list from the player.
        list.pause().resume();
        AppTestSupport.idleUntil(() -> SessionManager.getInstance(home).getSelectedDeviceId() == 0);
        // Drains pending main-looper work before the screens are closed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
