package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.LatLng;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Points of interest from the tools tab: the list fetched at start, a new POI placed through the
 * place search; and the nearby-places search handed to the maps app.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiListActivityTest {

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void aNewPoiIsPlacedThroughThePlaceSearch() throws Exception {
        AppTestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity home = ToolsTestSupport.openTools();
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getPoiModels().size() == 2);
        Activity list = AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.text_poi))).get();
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.list_poi)).getAdapter().getItemCount());

        ToolsTestSupport.click(list, R.id.btn_addPoi);
        Activity create = AppTestSupport.open(shadowOf(list).getNextStartedActivity()).get();
        ToolsTestSupport.click(create, R.id.txt_google_address);
        Intent search = shadowOf(create).getNextStartedActivity();
        Activity places = AppTestSupport.open(search).get();
        ((EditText) places.findViewById(R.id.edt_placesSearch)).setText("Kora");
        RecyclerView found = places.findViewById(R.id.list_searchedPlaces);
        AppTestSupport.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        tap(layOut(found), 0);
        assertTrue(places.isFinishing());

        // The caller takes the place: the map centres on it, where the POI will be placed.
        shadowOf(create).receiveResult(search, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        LatLng centre = map((FragmentActivity) create).getCameraPosition().target;
        assertEquals(12.9352, centre.latitude, 1e-6);
        assertEquals(77.6245, centre.longitude, 1e-6);
    }

    @Test
    public void aNearbyPlaceKindOpensTheMapsSearchAroundTheVehicle() {
        FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getTrackerByDeviceId(101) != null);
        // The vehicle followed on the map, as the vehicle list stores it.
        SessionManager.getInstance(home).saveSelectedDeviceIdList("[101]");
        Activity nearby = AppTestSupport.open(new Intent(home, NearbyPlacesActivity.class)).get();
        RecyclerView kinds = layOut((RecyclerView) nearby.findViewById(R.id.list_nearbyPlaces));
        kinds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_mainToolsMenu).performClick();
        Intent maps = shadowOf(nearby).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        assertTrue(maps.getData().toString(), maps.getData().toString().matches("geo:[0-9.]+,[0-9.]+\\?q=petrol"));
    }

    private static GoogleMap map(FragmentActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapAddress1)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** A finger's tap on a row of a laid-out list. */
    private static void tap(RecyclerView list, int position) {
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
