/*
 * Robolectric tests that drive the POI screens end to end, from the tools tab against the server
 * that AppTestSupport starts, with a nested shadow in place of Geocoder. The shadow always answers
 * with one fixed address line. A static latch on the shadow can hold each lookup back to mimic a
 * slow network, so that a test can check what the screen shows before the answer arrives. Tests
 * read the screen's GoogleMap through map() and tap list rows through tap(), which sends a down
 * and an up event at the row's centre. The latch is static shared state, so tearDown clears it
 * after every test.
 */
package in.talvivio.bolt.activity;

import static in.talvivio.bolt.VehicleTestSteps.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.LatLng;

import in.talvivio.bolt.AppTestSupport;
import in.talvivio.bolt.R;
import in.talvivio.bolt.ToolsTestSupport;
import in.talvivio.bolt.VehicleTestSteps;
import in.talvivio.bolt.boltPojos.POIModel;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Points of interest from the tools tab: the list fetched at start, a new POI opened at the phone's
 * location, placed through the place search and saved with its photo, a POI edited; and the
 * nearby-places search handed to the maps app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PoiListActivityTest.PhoneGeocoder.class)
public class PoiListActivityTest {

    @After
    public void tearDown() {
        AppTestSupport.closeAll();
        // The shadow reads this field on every lookup, so a latch left set would make each later
        // lookup wait up to 5 s.
        PhoneGeocoder.network = null;
    }

    @Test
    public void aNewPoiOpensAtThePhonePlacedThroughThePlaceSearchAndSavedWithItsImage() throws Exception {
        AppTestSupport.startServer();
        // Granted before any screen opens, so the create screen may read the phone's last known
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity home = ToolsTestSupport.openTools();
        // Waits until the store holds the two POIs, so the list's count of 2 does not depend on
        // timing.
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getPoiModels().size() == 2);
        Activity list = AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.text_poi))).get();
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.list_poi)).getAdapter().getItemCount());

        // "My location": the new POI's map opens where the phone stands.
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(12.9719);
        phone.setLongitude(77.6412);
        phone.setTime(System.currentTimeMillis());
        // Set before the add button is tapped, because the create screen centres its map on this
        // fix once it opens.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, phone);
        ToolsTestSupport.click(list, R.id.btn_addPoi);
        Activity create = AppTestSupport.open(shadowOf(list).getNextStartedActivity()).get();
        // Runs the map fragment's pending callbacks and camera move before the target is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(12.9719, 77.6412), map((FragmentActivity) create).getCameraPosition().target);

        ToolsTestSupport.click(create, R.id.txt_google_address);
        Intent search = shadowOf(create).getNextStartedActivity();
        Activity places = AppTestSupport.open(search).get();
        ((EditText) places.findViewById(R.id.edt_placesSearch)).setText("Kora");
        RecyclerView found = places.findViewById(R.id.list_searchedPlaces);
        // The search answers asynchronously, so this polls until the adapter exists and shows
        // exactly one place.
        AppTestSupport.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        // layOut gives the rows bounds; without it the tap's coordinates would all be zero.
        tap(layOut(found), 0);

        // The caller takes the place: the map centres on it, where the POI will be placed. On a slow
        // network the screen goes on showing the place's address while the geocoder looks it up.
        PhoneGeocoder.network = new CountDownLatch(1);
        // Hands the places screen's result to the create screen as the answer to the search intent
        // it started.
        shadowOf(create).receiveResult(search, Activity.RESULT_OK, shadowOf(places).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new LatLng(12.9352, 77.6245), map((FragmentActivity) create).getCameraPosition().target);
        TextView address = create.findViewById(R.id.txt_google_address);
        // The latch is still closed, so the field shows the picked place's own "placeAddress"
        // extra, not the geocoder's line.
        assertEquals(shadowOf(places).getResultIntent().getStringExtra("placeAddress"), address.getText().toString());
        PhoneGeocoder.network.countDown();
        // Once the latch opens, the lookup completes and the field switches to the shadow's fixed
        // line.
        AppTestSupport.idleUntil(() -> PhoneGeocoder.LINE.equals(address.getText().toString()));

        // A title, a description and a photo from the gallery; the save uploads the photo and posts the POI.
        ((EditText) create.findViewById(R.id.txt_title)).setText("Depot gate");
        ((EditText) create.findViewById(R.id.txt_description)).setText("Night entry");
        ToolsTestSupport.click(create, R.id.imgAdd);
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // Registers a 3-byte stream for the content URI, so the screen can read the picked photo
        // without a real media provider.
        shadowOf(create.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // Saved with the kind the screen shows, the picker left closed.
        String kind = ((TextView) create.findViewById(R.id.sp_poiType)).getText().toString();
        ToolsTestSupport.click(create, R.id.btn_saveAddress);
        // The save uploads the photo and posts the POI; the screen finishes only after that.
        AppTestSupport.idleUntil(create::isFinishing);
        // Index 2 is the new POI, stored after the two that were fetched at start.
        POIModel saved = RealmManager.getInstance().getPoiModels().get(2);
        assertEquals(kind, saved.getType());
        // The latitude is stored as text and comes from the picked place, not from the phone's
        // fix.
        assertEquals("12.9352", saved.getLat());
        assertEquals(PhoneGeocoder.LINE, saved.getAddress());
        // The saved image path holds a file of 3 bytes, the bytes served for the picked URI.
        assertEquals(3, new File(Uri.parse(saved.getImage()).getPath()).length());
        Activity again = AppTestSupport.open(new Intent(home, PoiListActivity.class)).get();
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.list_poi)).getAdapter().getItemCount());
    }

    @Test
    public void aPoiEditedFromTheListKeepsItsKindAndIsUpdatedOnTheServer() {
        // No location permission is granted here, so the edit screen has to centre on the POI's
        // own coordinates.
        AppTestSupport.startServer();
        // The phone has not allowed the app its location.
        FragmentActivity home = ToolsTestSupport.openTools();
        AppTestSupport.idleUntil(() -> !RealmManager.getInstance().getPoiModels().isEmpty());
        Activity list = AppTestSupport.open(ToolsTestSupport.tapTile(home, home.getString(R.string.text_poi))).get();
        tap(layOut((RecyclerView) list.findViewById(R.id.list_poi)), 0);
        Activity edit = AppTestSupport.open(shadowOf(list).getNextStartedActivity()).get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText title = edit.findViewById(R.id.txt_title);
        assertEquals("Fuel station", title.getText().toString());
        assertEquals(new LatLng(12.9012, 77.6301), map((FragmentActivity) edit).getCameraPosition().target);
        TextView address = edit.findViewById(R.id.txt_google_address);
        AppTestSupport.idleUntil(() -> PhoneGeocoder.LINE.equals(address.getText().toString()));
        title.setText("Fuel station (24 h)");
        // The photo picker opened, then left with Back: no photo.
        ToolsTestSupport.click(edit, R.id.imgAdd);
        // Back from the picker gives RESULT_CANCELED with no data; the save must still go through
        // without a photo.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ToolsTestSupport.click(edit, R.id.btn_saveAddress);
        AppTestSupport.idleUntil(edit::isFinishing);
        POIModel updated = RealmManager.getInstance().getParticularPOI("1");
        assertEquals("Fuel station (24 h)", updated.getTitle());
        // The type is not changed by the edit and stays "fuel".
        assertEquals("fuel", updated.getType());
        assertEquals("12.9012", updated.getLat());
        assertEquals(PhoneGeocoder.LINE, updated.getAddress());
    }

    @Test
    public void aNearbyPlaceKindOpensTheMapsSearchAroundTheVehicle() {
        FragmentActivity home = (FragmentActivity) AppTestSupport.openHome().get();
        // Waits until tracker 101 is stored, since the nearby screen looks up the vehicle that the
        // session names.
        AppTestSupport.idleUntil(() -> RealmManager.getInstance().getTrackerByDeviceId(101) != null);
        // The vehicle followed on the map, as the vehicle list stores it.
        SessionManager.getInstance(home).saveSelectedDeviceIdList("[101]");
        Activity nearby = AppTestSupport.open(new Intent(home, NearbyPlacesActivity.class)).get();
        RecyclerView kinds = layOut((RecyclerView) nearby.findViewById(R.id.list_nearbyPlaces));
        VehicleTestSteps.tap(kinds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_toolsMenu));
        Intent maps = shadowOf(nearby).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getPackage());
        // The pattern allows digits and dots only, so it would reject a negative latitude or
        // longitude.
        assertTrue(maps.getData().toString(), maps.getData().toString().matches("geo:[0-9.]+,[0-9.]+\\?q=petrol"));
    }

    /**
     * A one-element array lets the lambda hand the map out; the idle runs the callback, and the
     * result is null if no map was delivered.
     */
    private static GoogleMap map(FragmentActivity activity) {
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapAddress1)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The phone's geocoder (a Google service on a phone): one address line for any point. */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        /**
         * Every lookup returns this line, whatever coordinates it is given.
         */
        static final String LINE = "80 Feet Road, Koramangala, Bengaluru";
        /** Set by a test for a slow network: each lookup waits until it counts down (at most 5 s). */
        static volatile CountDownLatch network;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws InterruptedException {
            // Reads the volatile field once, so a reset to null between the check and the await
            // cannot cause a NullPointerException.
            CountDownLatch slow = network;
            // The await's result is ignored, so a latch that is never released only delays the
            // answer by 5 s and does not fail the lookup.
            if (slow != null) slow.await(5, TimeUnit.SECONDS);
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, LINE);
            // Always returns one address, whatever maxResults asks for.
            return Collections.singletonList(address);
        }
    }

    /** A finger's tap on a row of a laid-out list. */
    private static void tap(RecyclerView list, int position) {
        // The list must be laid out first; otherwise the holder at this position may be null and
        // this line throws.
        android.view.View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The row's centre in list coordinates; for example, left 0, width 1080, top 200 and
        // height 150 give (540, 275).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, which reads as a tap rather
        // than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
