/*
 * Resolves start and end place names for a list of trip records and posts each pair as an
 * AddressEvent on the default EventBus. For each record it tries geofence names from
 * BoltCommonMethods, then the platform Geocoder, then a batched request to the reverse-geocoding
 * server, moving on whenever the earlier step left either name empty. The first two steps post a
 * plain event from the worker thread. The server step posts a sticky event later from Retrofit's
 * callback, so events can arrive out of record order.
 */
package in.talvivio.bolt.helper;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import in.talvivio.bolt.R;
import in.talvivio.bolt.eventBus.AddressEvent;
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

public class AddressIntentService extends IntentService {

    private static final String IDENTIFIER = AddressIntentService.class.getSimpleName();

    public AddressIntentService() {
        super(IDENTIFIER);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // This only delegates; IntentService queues each start and passes the intents to
        // onHandleIntent one at a time on a worker thread.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Records come from the parcelable list extra named address, and every event carries the
        // record's id.
        ArrayList<AddressPojo> addressPojos = intent.getParcelableArrayListExtra("address");
        for (AddressPojo addressPojo : addressPojos) {
            String startAddress;
            String endAddress;
            String startGeofence = BoltCommonMethods.showGeofenceNameForAddress(addressPojo.getStartLat(),addressPojo.getStartLon());
            String endGeofence = BoltCommonMethods.showGeofenceNameForAddress(addressPojo.getEndLat(),addressPojo.getEndLon());
            // Both geofence names must be non-empty; a single match is dropped and the record
            // falls through to geocoding.
            if (startGeofence != null && !startGeofence.isEmpty() &&
                    endGeofence != null && !endGeofence.isEmpty()){
                EventBus.getDefault().post(new AddressEvent(addressPojo.getId(),startGeofence,endGeofence,"START"));
            } else {
                // When the app name string equals one specific value, the Geocoder is skipped and
                // both names start empty, which sends the record straight to the server.
                if (!getResources().getString(R.string.app_name).equals("2genie VTS")) {
                    Geocoder geocoder = new Geocoder(this, Locale.getDefault());
                    try {
                        // Asks for at most one result per point and takes its first address line;
                        // an empty result leaves that name blank.
                        List<Address> addresses = geocoder.getFromLocation(addressPojo.getStartLat(),
                                addressPojo.getStartLon(), 1);
                        if (addresses.size() > 0) {
                            startAddress = addresses.get(0).getAddressLine(0);
                        } else {
                            startAddress = "";
                        }
                        List<Address> addressEnd = geocoder.getFromLocation(addressPojo.getEndLat(),
                                addressPojo.getEndLon(), 1);
                        if (addressEnd.size() > 0) {
                            endAddress = addressEnd.get(0).getAddressLine(0);
                        } else {
                            endAddress = "";
                        }
                    } catch (IOException e) {
                        startAddress = "";
                        endAddress = "";
                        e.printStackTrace();
                    }
                } else {
                    startAddress = "";
                    endAddress = "";
                }

                // The server is called if either name is empty, even when the other one was found,
                // and its reply replaces both.
                if (startAddress != null && !startAddress.isEmpty() && endAddress != null && !endAddress.isEmpty()){
                    EventBus.getDefault().post(new AddressEvent(addressPojo.getId(),startAddress,endAddress,"START"));
                } else {
                    getAddressFromServer(addressPojo);
                }
            }
        }
    }

    /**
     * Sends both points in one request and posts a sticky AddressEvent from the asynchronous
     * callback, using No Address for a missing point or on any failure.
     */
    private void getAddressFromServer(AddressPojo addressPojo){
        List<HashMap<String, Object>> reverseGeocodeList = new ArrayList<>();
        HashMap<String, Object> startPoint = new HashMap<>();
        // The fixed ids 12012 and 12013 label the start and end points; the reply is read as an
        // object keyed by those ids as strings, e.g. {"12012":{"display_name":...}}.
        startPoint.put("id", 12012);
        startPoint.put("lat", addressPojo.getStartLat());
        startPoint.put("lng", addressPojo.getStartLon());
        reverseGeocodeList.add(startPoint);
        HashMap<String, Object> endPoint = new HashMap<>();
        endPoint.put("id", 12013);
        endPoint.put("lat", addressPojo.getEndLat());
        endPoint.put("lng", addressPojo.getEndLon());
        reverseGeocodeList.add(endPoint);

        // Each call builds a new client with 45-second connect and read timeouts and full body
        // logging.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API.REVERSE_GEOCODE_URL)
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> reverseGeoCode = requestInterface.reverseGeocode(reverseGeocodeList);
        reverseGeoCode.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit gives a null body for a non-2xx reply, so such a reply takes the No
                // Address branch.
                if (response.body() != null){
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        JSONObject sourceObject = jsonObject.optJSONObject("12012");
                        // optString yields an empty string when display_name is absent, so only a
                        // missing id object produces No Address.
                        String startPoint = sourceObject != null ? sourceObject.optString("display_name") : "No Address";
                        JSONObject destinationObject = jsonObject.optJSONObject("12013");
                        String endPoint = destinationObject != null ? destinationObject.optString("display_name") : "No Address";

                        // EventBus keeps only the latest sticky event per class, so this event
                        // replaces the previous record's event for subscribers that register
                        // later.
                        EventBus.getDefault().postSticky(new AddressEvent(addressPojo.getId(), startPoint, endPoint, "START"));
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        EventBus.getDefault().postSticky(new AddressEvent(addressPojo.getId(), "No Address", "No Address", "START"));
                    }
                } else {
                    EventBus.getDefault().postSticky(new AddressEvent(addressPojo.getId(), "No Address", "No Address", "START"));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                EventBus.getDefault().postSticky(new AddressEvent(addressPojo.getId(), "No Address", "No Address", "START"));
            }
        });
    }
}
