package in.talvivio.bolt.networks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.Gson;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.PositionResponse;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwlModeOnOffRequestTest {

    @Test
    public void aRefusedImmobilizeAnswersTheQueueOnce() {
        Activity activity = signedInWithOfflineVehicle();
        final int[] answers = {0};

        new OwlModeOnOffRequest(activity, 104, "engineStop", () -> answers[0]++).execute();
        AppTestSupport.idleUntil(() -> answers[0] > 0);

        // The queue of vehicles to immobilize moves on by one.
        assertEquals(1, answers[0]);
    }

    @Test
    public void aRefusedMobilizeWithNoVehicleStoredAsImmobilizedAnswersOnce() {
        Activity activity = signedInWithOfflineVehicle();
        final int[] answers = {0};

        // The server refuses to start the offline vehicle's engine; no list of immobilized vehicles is stored yet.
        new OwlModeOff(activity, 104, MyConstants.MOBILIZE_VEHICLE_ACTION_TYPE, () -> answers[0]++).execute();
        AppTestSupport.idleUntil(() -> answers[0] > 0);

        assertEquals(1, answers[0]);
    }

    /** Vehicle 104 of the data file is offline, so the server refuses to stop or start its engine. */
    private static Activity signedInWithOfflineVehicle() {
        AppTestSupport.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SessionManager sessionManager = SessionManager.getInstance(activity);
        sessionManager.saveUsername(AppTestSupport.USER);
        sessionManager.setPassword(AppTestSupport.PASSWORD);
        Gson gson = new Gson();
        RealmManager.getInstance().saveDevices(Arrays.asList(gson.fromJson("{id:104,name:'KA03 XY 9999'}", DevicesResponse.class)), 1, false, null);
        RealmManager.getInstance().savePositions(Arrays.asList(gson.fromJson("{id:1,deviceId:104,attributes:{}}", PositionResponse.class)), 1);
        return activity;
    }
}
