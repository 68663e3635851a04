/*
 * Runs the load/unload flow for one vehicle against the test server. The tools tile leads to the
 * vehicle list, and the picked vehicle's stopwatch is started in unloading mode and left running.
 * A second tap on the tile must land on the stopwatch rather than the list, with unloading still
 * checked. After the stop, the test waits on the stored record's sent status, which it reads
 * through status().
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static in.talvivio.bolt.VehicleTestSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.realmModels.BoltLoadUnloadRealmModel;

import io.realm.Realm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The load/unload stopwatch, reached from the tools tab: a vehicle is picked, loading is started, the
 * screen is left, the tile resumes the running stopwatch, and stopping it stores the record and sends
 * it with its images to the :8300 service.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadUnloadTest {

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void aStoppedLoadingIsStoredAndSentAndARunningOneResumesFromTheTools() {
        // Started before any screen opens, since the stop sends the record to it.
        AppTestSupport.startServer();
        FragmentActivity home = ToolsTestSupport.openTools();
        Activity list = AppTestSupport.open(ToolsTestSupport.tapTile(home, "Load / unload")).get();
        tap(layOut((ViewGroup) list.findViewById(R.id.list_vehicleLoadUnloadList)), "KA01 AB 1234");
        Activity watch = AppTestSupport.open(shadowOf(list).getNextStartedActivity()).get();
        ToolsTestSupport.click(watch, R.id.radiobutton_unloading);
        ToolsTestSupport.click(watch, R.id.btn_loadingStartStop);
        ToolsTestSupport.click(watch, R.id.img_goBackLoadUnload);

        // With a stopwatch running, the tile's intent goes straight to BoltLoadUnloadActivity.
        Intent resumed = ToolsTestSupport.tapTile(home, "Load / unload");
        assertEquals(BoltLoadUnloadActivity.class.getName(), resumed.getComponent().getClassName());
        Activity again = AppTestSupport.open(resumed).get();
        assertEquals(true, ((android.widget.RadioButton) again.findViewById(R.id.radiobutton_unloading)).isChecked());
        ToolsTestSupport.click(again, R.id.btn_loadingStartStop);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_loadingPreviousDetails).getVisibility());
        // Sending is asynchronous, and "Y" in the record's sent status marks it done.
        AppTestSupport.idleUntil(() -> "Y".equals(status()));
        try (Realm realm = Realm.getDefaultInstance()) {
            BoltLoadUnloadRealmModel record = realm.where(BoltLoadUnloadRealmModel.class).findFirst();
            assertEquals("UNLOADING", record.getLoadingType());
            // The plate tapped earlier belongs to device 101 in the seeded data.
            assertEquals("101", record.getDeviceId());
        }
    }

    /**
     * Returns null while no record exists, so the wait keeps polling; each call opens and closes
     * its own Realm instance.
     */
    private static String status() {
        try (Realm realm = Realm.getDefaultInstance()) {
            BoltLoadUnloadRealmModel record = realm.where(BoltLoadUnloadRealmModel.class).findFirst();
            return record == null ? null : record.getSentToServerStatus();
        }
    }
}
