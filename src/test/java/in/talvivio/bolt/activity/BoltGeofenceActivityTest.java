package in.talvivio.bolt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.managers.RealmManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The geofence screens from the tools tab: the lists from the server. */
@RunWith(RobolectricTestRunner.class)
public class BoltGeofenceActivityTest {

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void geofenceListsComeFromTheServer() {
        AppTestSupport.startServer();
        FragmentActivity home = ToolsTestSupport.openTools();
        Intent intent = ToolsTestSupport.tapTile(home, home.getString(R.string.text_geofence));
        assertEquals(BoltGeofenceActivity.class.getName(), intent.getComponent().getClassName());
        final Activity screen = AppTestSupport.open(intent).get();
        AppTestSupport.idleUntil(() -> list(screen, R.id.list_geofenceType) != null
                && list(screen, R.id.list_geofenceType).getAdapter().getItemCount() == 2);
    }

    private static RecyclerView list(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(id);
    }
}
