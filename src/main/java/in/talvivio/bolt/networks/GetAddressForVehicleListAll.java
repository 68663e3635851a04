/*
 * Looks up addresses for a list of device ids one at a time and, after the last one, writes them
 * all with a single RealmManager.updateAllTrackerAddresses call. checkCounter acts as the loop:
 * each call takes the id at counter, loads its tracker and tries the stored address and the
 * platform Geocoder. It then either records the result and recurses directly, or sends a
 * reverse-geocode request whose callback records the answer and calls checkCounter again. Network
 * callbacks run on a single-thread executor, so the chain continues off the main thread. That
 * executor is shut down once the list is used up, and addressHashMap, keyed by device id, gathers
 * the results across all these calls.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.interfaces.GetAddressReverseDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.VehicleListAddressDelegateAll;
import in.talvivio.bolt.managers.RealmManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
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

public class GetAddressForVehicleListAll extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private VehicleListAddressDelegateAll delegate;
    /**
     * Device ids to process in order; counter indexes the next one to take.
     */
    private ArrayList<Integer> lisOfIds;
    private HashMap<Integer, String> addressHashMap;
    private int counter = 0;
    private Geocoder geo;
    /**
     * Given to Retrofit as its callback executor, so onResponse and onFailure, and therefore the
     * next checkCounter step, run on this one background thread instead of the Android main
     * thread.
     */
    private final ExecutorService callbackExecutor = Executors.newSingleThreadExecutor();

    /**
     * Constructor
     */
    public GetAddressForVehicleListAll(Context mContext, ArrayList<Integer> lisOfIds,
                                       VehicleListAddressDelegateAll delegate) {
        this.mContext = mContext;
        this.lisOfIds = lisOfIds;
        this.delegate = delegate;
        geo = new Geocoder(this.mContext.getApplicationContext(), Locale.getDefault());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        // The map is created here, so the chain must start from doInBackground before any callback
        // writes to it.
        addressHashMap = new HashMap<>();
        // Always returns null; results go out through the delegate and Realm, not through
        // onPostExecute.
        return checkCounter();
    }

    private String checkCounter() {
        // Example: with ids [7, 9], the calls made with counter 0 and 1 handle 7 and 9, and the
        // call made with counter 2 takes the finishing branch.
        if (counter < lisOfIds.size()) {
            int deviceId = lisOfIds.get(counter);
            // Advanced before any lookup, so every later call, direct or from a network callback,
            // moves on to the next id.
            counter++;
            TrackerData trackerData = RealmManager.getInstance().getTrackerByDeviceId(deviceId);
            String address = null;
            // A missing tracker or the "Example VTS" app name skips both the stored address and
            // the Geocoder.
            if (trackerData != null && !this.mContext.getResources().getString(R.string.app_name).equals("Example VTS")) {
                if (trackerData.getAddress() != null && !trackerData.getAddress().equals("")) {
                    address = trackerData.getAddress();
                }
                try {
                    // Asks for at most one match; any exception is only printed and the stored
                    // address, if any, is kept.
                    List<Address> addresses = geo.getFromLocation(trackerData.getLatitude(),
                            trackerData.getLongitude(), 1);

                    if (!addresses.isEmpty()) {
                        if (addresses.get(0).getAddressLine(1) != null &&
                                addresses.get(0).getAddressLine(2) != null) {
                            address = addresses.get(0).getAddressLine(0) + "," +
                                    addresses.get(0).getAddressLine(1) + "," +
                                    addresses.get(0).getAddressLine(2);
                        } else if (addresses.get(0).getAddressLine(1) != null) {
                            address = addresses.get(0).getAddressLine(0) + "," +
                                    addresses.get(0).getAddressLine(1);
                        } else {
                            address = addresses.get(0).getAddressLine(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A usable local address must be non-empty and must not contain "No address"; it is
            // recorded and the next id follows by direct recursion, so a run of local hits nests
            // that many calls deep.
            if (address != null && !address.isEmpty() && !address.contains("No address")) {
                addressHashMap.put(deviceId, address);
                checkCounter();
            } else if (trackerData != null){
                getAddressFromServer(trackerData.getLatitude(),
                        trackerData.getLongitude(), new GetAddressReverseDelegate() {
                    @Override
                    public void onResult(String addr) {
                        addressHashMap.put(deviceId, addr);
                        checkCounter();
                    }
                });
            } else {
                // An id with no tracker in Realm gets no map entry and is skipped.
                checkCounter();
            }
        } else {
            // On the final call the delegate is notified first, then all gathered addresses are
            // written, then the executor stops accepting new callback work.
            delegate.getResult();
            RealmManager.getInstance().updateAllTrackerAddresses(lisOfIds, addressHashMap);
            callbackExecutor.shutdown();
        }

        return null;
    }

    /**
     * Sends one {id, lat, lng} entry to reverseGeocode and reports the display_name of the entry
     * keyed 12012 through onResult, or "" for a missing entry, a read or parse error, or a
     * transport failure.
     */
    private void getAddressFromServer(double latitude, double longitude, final GetAddressReverseDelegate deligate) {
        List<HashMap<String, Object>> lisOfIds = new ArrayList<>();
        HashMap<String, Object> trackerDuration = new HashMap<>();
        trackerDuration.put("id", 12012);
        trackerDuration.put("lat", latitude);
        trackerDuration.put("lng", longitude);

        lisOfIds.add(trackerDuration);

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .connectTimeout(45, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api-track.example/")
                .client(client)
                .callbackExecutor(callbackExecutor)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<ResponseBody> call = requestInterface.reverseGeocode(lisOfIds);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body is parsed as an empty object, which yields "" through the same
                    // path as a missing entry.
                    JSONObject jObjectdata = new JSONObject(response.body() != null ? response.body().string() : "{}");
                    JSONObject custJsonObj = jObjectdata.optJSONObject("12012");
                    String addr = custJsonObj != null ? custJsonObj.optString("display_name") : "";
                    deligate.onResult(addr);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    deligate.onResult("");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                deligate.onResult("");
            }
        });
    }

    @Override
    protected void onPostExecute(String address) {
        super.onPostExecute(address);
    }
}
