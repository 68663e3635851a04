/*
 * Looks up a street address for one tracker in the background and saves it through
 * RealmManager.updateTrackerAddress, passing the list delegate and row position along.
 * doInBackground starts from the address already stored on the tracker and replaces it with the
 * first platform Geocoder match when there is one. If nothing non-empty results, it falls back to
 * a reverse-geocode HTTP request. A local result is saved in onPostExecute, and a server result is
 * saved from the request callback. The shared address field carries the value between the
 * background step, the network callback and saving.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegate;
import in.talvivio.bolt.managers.RealmManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetAddressForVehicleList extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private VehicleListAddressDelegate delegate;
    private Geocoder geo;
    /**
     * Working result shared by doInBackground and the Retrofit callback; null means nothing has
     * been found yet.
     */
    String address = null;
    private TrackerData trackerData;
    /**
     * Row index handed unchanged to updateTrackerAddress alongside the delegate.
     */
    private int position;

    /**
     * Constructor
     */
    public GetAddressForVehicleList(Context mContext, TrackerData trackerData, int position,
                                    VehicleListAddressDelegate delegate) {
        this.mContext = mContext;
        this.trackerData = trackerData;
        this.delegate = delegate;
        this.position = position;
        // Built once per task with the device's default locale, which sets the language of the
        // returned address lines.
        geo = new Geocoder(this.mContext.getApplicationContext(), Locale.getDefault());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        // With a null tracker nothing is looked up, null is returned and onPostExecute saves
        // nothing.
        if (trackerData != null) {
            // When the app name resource equals "Example VTS", both the stored address and the
            // Geocoder are skipped, so address stays null and the server lookup runs.
            if (!this.mContext.getResources().getString(R.string.app_name).equals("Example VTS")) {
                // Starting from the stored address means a Geocoder exception or an empty match
                // list still leaves a value to return.
                if (this.trackerData.getAddress() != null && !this.trackerData.getAddress().equals("")) {
                    this.address = this.trackerData.getAddress();
                }
                try {
                    List<Address> addresses;
                    // Asks for at most one match; any exception, such as an IOException when the
                    // geocoding service is unreachable, is only printed and the earlier value is
                    // kept.
                    addresses = geo.getFromLocation(this.trackerData.getLatitude(), this.trackerData.getLongitude(), 1);

                    if (!addresses.isEmpty()) {
                        // Joins up to three address lines with commas: lines "A", "B", "C" give
                        // "A,B,C"; a null third line gives "A,B"; a null second line gives just
                        // "A".
                        if (addresses.get(0).getAddressLine(1) != null && addresses.get(0).getAddressLine(2) != null) {
                            this.address = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1) + "," + addresses.get(0).getAddressLine(2);
                        } else if (addresses.get(0).getAddressLine(1) != null) {
                            this.address = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1);
                        } else {
                            this.address = addresses.get(0).getAddressLine(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The server is asked only when both local sources gave nothing; because the request
            // completes asynchronously, its result is saved from getResult rather than from
            // onPostExecute.
            if (address == null || address.isEmpty()) {
                Log.d("Address called", BoltCommonMethods.convertDate(System.currentTimeMillis(),
                        "hh:mm:ss a", false));
                return getAddressFromServer(new AsyncDeligate() {
                    @Override
                    public void getResult() {
                        if (address != null && !address.isEmpty()) {
                            RealmManager.getInstance().updateTrackerAddress(trackerData.getDeviceid(),
                                    address, delegate, position);
                        }
                    }
                });
            }
        }
        // A non-empty value here came from storage or the Geocoder, and onPostExecute saves it.
        return address;
    }

    /**
     * Sends a one-element list of {id, lat, lng} to reverseGeocode on a newly built client and
     * returns the address field as it stands when enqueue returns; the answer reaches the caller
     * later through deligate.getResult().
     */
    private String getAddressFromServer(final AsyncDeligate deligate) {
        List<HashMap<String, Object>> lisOfIds = new ArrayList<>();
        HashMap<String, Object> trackerDuration = new HashMap<>();
        trackerDuration.put("id", 12012);
        trackerDuration.put("lat", trackerData.getLatitude());
        trackerDuration.put("lng", trackerData.getLongitude());

        lisOfIds.add(trackerDuration);

        // Each call builds its own OkHttp client with 45-second connect and read timeouts and full
        // body logging.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .connectTimeout(45, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api-track.example/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<ResponseBody> call = requestInterface.reverseGeocode(lisOfIds);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        JSONObject jObjectdata = new JSONObject(response.body().string());
                        // The response is keyed by the id sent in the request, so the same 12012
                        // value locates this tracker's entry; a missing entry yields an empty
                        // address.
                        JSONObject custJsonObj = jObjectdata.optJSONObject("12012");
                        address = custJsonObj != null ? custJsonObj.optString("display_name") : "";

                        deligate.getResult();
                    } catch (IOException | JSONException e) {
                        // On a read or parse error getResult is not called, so nothing is saved
                        // for this tracker.
                        e.printStackTrace();
                    }
                } else {
                    // A null body, as Retrofit gives for an unsuccessful status, clears the
                    // address; getResult then sees it empty and saves nothing.
                    address = "";
                    deligate.getResult();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                address = "";
                deligate.getResult();
            }
        });

        Log.d("Address found", BoltCommonMethods.convertDate(System.currentTimeMillis(),
                "hh:mm:ss a", false));
        return address;
    }

    @Override
    protected void onPostExecute(String address) {
        super.onPostExecute(address);
        // Only non-empty results are saved; null or "" leaves the stored tracker untouched.
        if (address != null && !address.isEmpty()) {
            RealmManager.getInstance().updateTrackerAddress(trackerData.getDeviceid(),
                    address, delegate, position);
        }
    }
}
