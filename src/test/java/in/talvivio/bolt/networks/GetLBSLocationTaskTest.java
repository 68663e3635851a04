/*
 * Checks that GetLBSLocationTask places watch 103, whose only position has latitude and longitude
 * 0, at its cell tower's coordinates from the server data and stores them in Realm.
 */
package in.talvivio.bolt.networks;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.PositionResponse;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GetLBSLocationTaskTest {

    @Test
    public void aWatchWithoutAFixIsPlacedAtItsCellTower() {
        AppTestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        SessionManager sessionManager = SessionManager.getInstance(context);
        // The task's request uses these session credentials.
        sessionManager.saveUsername(AppTestSupport.USER);
        sessionManager.setPassword(AppTestSupport.PASSWORD);
        Gson gson = new Gson();
        RealmManager.getInstance().saveDevices(Arrays.asList(gson.fromJson("{id:103,name:'Kids Watch'}", DevicesResponse.class)), 1, false, null);
        List<PositionResponse> fix = Arrays.asList(gson.fromJson("{id:1,deviceId:103,latitude:0,longitude:0,attributes:{}}", PositionResponse.class));
        // A position at 0, 0 is what marks the watch as having no satellite fix.
        RealmManager.getInstance().savePositions(fix, 1);

        new GetLBSLocationTask(context, fix).execute();

        // The network details ask for the user's Basic credentials; the tower of watch 103 is at
        // 12.9290, 77.5900 in the data file.
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getTrackerByDeviceId(103).getLatitude() != 0);
        // Checks the longitude to within 1e-6 of 77.59, after the latitude wait shows the tower's
        // position has been stored.
        assertEquals(77.59, RealmManager.getInstance().getTrackerByDeviceId(103).getLongitude(), 1e-6);
    }
}
