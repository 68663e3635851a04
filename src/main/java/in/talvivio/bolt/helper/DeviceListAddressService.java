/*
 * Resolves a readable place name for each location item passed in the intent and posts it on
 * EventBus as a DeviceListAddressEvent tagged "START". Each item tries three sources in turn: a
 * matching geofence name, then the platform Geocoder, then an asynchronous call to the
 * reverse-geocode server. Geofence and Geocoder results are posted right away as normal events.
 * Server results are posted as sticky events, and any failure there is posted as "No Address".
 * Items are handled in list order, but server answers can arrive after events for later items.
 */
package in.talvivio.bolt.helper;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import in.talvivio.bolt.R;
import in.talvivio.bolt.eventBus.DeviceListAddressEvent;
import in.talvivio.bolt.interfaces.RequestInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DeviceListAddressService extends IntentService
{
    private static final String IDENTIFIER = "DeviceListAddressService";

    public DeviceListAddressService() {
        super(IDENTIFIER);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // The intent must carry a parcelable list under "address"; each entry supplies an id and a
        // start latitude and longitude.
        List<AddressPojo> addressList = intent.getParcelableArrayListExtra("address");
        for (int i=0; i<addressList.size();i++) {
            String address = "";
            AddressPojo addressPojo = addressList.get(i);
            // A geofence name takes priority over any geocoded address, so a point inside a named
            // geofence never reaches the Geocoder or the server.
            String geofenceName = BoltCommonMethods.showGeofenceNameForAddress(addressPojo.getStartLat(), addressPojo.getStartLon());
            if(geofenceName != null && !geofenceName.isEmpty()) {
                DeviceListAddressEvent event = new DeviceListAddressEvent(addressPojo.getId(), geofenceName, "START");
                EventBus.getDefault().post(event);
            }
            else {
                // When the app name resource equals this one name, the Geocoder is skipped, so the
                // address stays empty and every item without a geofence goes to the server.
                if(!getResources().getString(R.string.app_name).equals("2genie VTS")) {
                    Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                    try {
                        List<Address> addresses = geocoder.getFromLocation(addressPojo.getStartLat(), addressPojo.getStartLon(),
                                // In this sample, get just a single address.
                                1);
                        // Only the first line of the first result is used; an empty result list
                        // leaves the address as "".
                        if (addresses.size() > 0)
                            address = addresses.get(0).getAddressLine(0);
                    } catch (IOException e) {
                        // An IOException from the Geocoder leaves the address empty, which sends
                        // the item to the server below.
                        e.printStackTrace();
                    }
                }
                // Results that contain "No address" or "Unnamed Road" are treated like empty ones
                // and sent to the server.
                if(address != null && !address.isEmpty() && !address.contains("No address") && !address.contains("Unnamed Road")) {
                    DeviceListAddressEvent event = new DeviceListAddressEvent(addressPojo.getId(), address, "START");
                    EventBus.getDefault().post(event);
                } else {
                    getAddressFromServer(addressPojo);
                }
            }
        }
    }

    /**
     * Sends one point to the server under the fixed key 12012 and reads the answer back by the
     * same key as a string. The OkHttp client and Retrofit instance are built anew on every call.
     */
    private void getAddressFromServer(AddressPojo addressPojo) {
        List<HashMap<String, Object>> latLngList = new ArrayList<>();
        HashMap<String, Object> eachLatLngObj = new HashMap<>();
        eachLatLngObj.put("id", 12012);
        eachLatLngObj.put("lat", addressPojo.getStartLat());
        eachLatLngObj.put("lng", addressPojo.getStartLon());
        latLngList.add(eachLatLngObj);

        // BODY level logs full request and response bodies, including the coordinates.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .connectTimeout(45, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api-track.tracker.example/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface request = retrofit.create(RequestInterface.class);
        final Call<ResponseBody> call = request.reverseGeocode(latLngList);
        // enqueue returns at once, so this callback can run after onHandleIntent has finished with
        // the rest of the list.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // A missing "12012" object throws JSONException and yields "No Address". A
                        // missing display_name yields an empty string instead.
                        String add = jsonObject.getJSONObject("12012").optString("display_name");
                        DeviceListAddressEvent event = new DeviceListAddressEvent(addressPojo.getId(), add, "START");
                        // A sticky post lets a subscriber that registers later still get the most
                        // recent event of this type.
                        EventBus.getDefault().postSticky(event);

                    } catch (IOException | JSONException e) {
                        DeviceListAddressEvent event = new DeviceListAddressEvent(addressPojo.getId(), "No Address", "START");
                        EventBus.getDefault().postSticky(event);
                        e.printStackTrace();
                    }
                } else {
                    // A null body, which Retrofit returns for non-success HTTP codes, is reported
                    // as "No Address".
                    DeviceListAddressEvent event = new DeviceListAddressEvent(addressPojo.getId(), "No Address", "START");
                    EventBus.getDefault().postSticky(event);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and timeouts after 45 seconds end up here.
                DeviceListAddressEvent event = new DeviceListAddressEvent(addressPojo.getId(), "No Address", "START");
                EventBus.getDefault().postSticky(event);
            }
        });
    }
}
