package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.activity.searchPlaces.PlacesSearchActivity;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.util.Collections;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Points of interest from the tools tab: the list fetched at start, a new POI placed through the
 * place search and saved on the server; and the nearby-places search handed to the maps app.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiListActivityTest {

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
    }

    @Test
    public void aPoiPlacedThroughThePlaceSearchIsSavedAndListed() throws Exception {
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

        Address address = new Address(Locale.ENGLISH);
        address.setAddressLine(0, "Koramangala, Bengaluru");
        shadowOf(new Geocoder(create)).setFromLocation(Collections.singletonList(address));
        shadowOf(create).receiveResult(search, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        AppTestSupport.idleUntil(() -> "Koramangala, Bengaluru".equals(((android.widget.TextView) create.findViewById(R.id.txt_google_address)).getText().toString()));
        ((EditText) create.findViewById(R.id.txt_title)).setText("Depot gate");
        ((EditText) create.findViewById(R.id.txt_description)).setText("Night entry");
        ToolsTestSupport.click(create, R.id.btn_saveAddress);
        AppTestSupport.idleUntil(() -> create.isFinishing());
        JSONObject poi = poi("Depot gate");
        assertEquals(12.9352, Double.parseDouble(poi.getString("lat")), 1e-6);
        assertEquals("Koramangala, Bengaluru", poi.getString("address"));
        assertEquals(3, RealmManager.getInstance().getPoiModels().size());
    }

    @Test
    public void aNearbyPlaceKindOpensTheMapsSearchAroundTheVehicle() {
        FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
        AppTestSupport.idleUntil(() -> !SessionManager.getInstance(home).getSelectedDeviceIdList().isEmpty()
                && RealmManager.getInstance().getTrackerByDeviceId(SessionManager.getInstance(home).getSelectedDeviceIdList().get(0)) != null);
        Activity nearby = AppTestSupport.open(new Intent(home, NearbyPlacesActivity.class)).get();
        RecyclerView kinds = layOut((RecyclerView) nearby.findViewById(R.id.list_nearbyPlaces));
        kinds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_mainToolsMenu).performClick();
        Intent maps = shadowOf(nearby).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        assertTrue(maps.getData().toString(), maps.getData().toString().matches("geo:[0-9.]+,[0-9.]+\\?q=petrol"));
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

    /** The user's POI of this title on the server stand-in. */
    private static JSONObject poi(String title) throws Exception {
        Request request = new Request.Builder().url("https://api.example/api/v1/auth/poi")
                .header("Authorization", SessionManager.getInstance(RuntimeEnvironment.getApplication()).getBearerToken()).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JSONArray data = new JSONObject(response.body().string()).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                if (title.equals(data.getJSONObject(i).getString("title"))) return data.getJSONObject(i);
            }
            throw new AssertionError("no POI " + title);
        }
    }
}
