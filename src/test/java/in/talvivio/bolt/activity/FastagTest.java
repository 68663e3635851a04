package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static in.talvivio.bolt.VehicleTestSteps.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The FASTag screens as far as the code goes: no tools list of any flavour offers the FASTag tile
 * that BoltToolsFragment answers, so the vehicle list is opened as that tile would open it; a
 * searched vehicle opens its FASTag screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FastagTest {

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void aSearchedVehicleOpensItsFastagScreen() {
        Activity home = AppTestSupport.openHome().get();
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getTrackerByDeviceId(101) != null);
        Activity list = AppTestSupport.open(new Intent(home, BoltFastagVehicleListActivity.class)).get();
        ((EditText) list.findViewById(R.id.edt_searchVehicleListFastag)).setText("ka01");
        RecyclerView vehicles = layOut((RecyclerView) list.findViewById(R.id.list_vehicleListFastag));
        assertEquals(1, vehicles.getAdapter().getItemCount());
        tap(vehicles, "KA01 AB 1234");
        Activity fastag = VehicleTestSteps.openStarted(BoltFastagActivity.class);
        assertEquals(101, SessionManager.getInstance(home).getSelectedDeviceId());
        assertEquals("KA01 AB 1234", VehicleTestSteps.text(fastag, R.id.text_headerDefault));
    }
}
