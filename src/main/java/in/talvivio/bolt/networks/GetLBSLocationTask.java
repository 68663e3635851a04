/*
 * Replaces stored positions with a network-based location for each PositionResponse in the given
 * list. For each position it first asks the tracker backend for the device's network details,
 * using Basic credentials built from the saved username and password. It then posts those details
 * to the Google Geolocation API and writes back the returned coordinates. The two calls are
 * chained inside Retrofit callbacks, so doInBackground only starts them and returns at once. Each
 * updated position is marked as LBS in its attributes and saved on its own through
 * RealmManager.savePositions.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import in.talvivio.bolt.BuildConfig;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.NetworkPojo;
import in.talvivio.bolt.boltPojos.PositionResponse;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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

public class GetLBSLocationTask extends AsyncTask<Void, Void, String> {

    private SessionManager mSessionManager;
    /**
     * Positions to update; each one is changed in place when its location reply arrives.
     */
    private List<PositionResponse> list;
    private Context mContext;

    public GetLBSLocationTask(Context context, List<PositionResponse> list) {

        this.mContext = context;
        this.list = list;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... params) {
        // Starts up to two requests per position, and an empty list sends nothing. Each call
        // builds its own OkHttp client and Retrofit instance.
        for(PositionResponse positionResponse : list){
            getLBS(positionResponse);
        }
        return null;
    }

    private void getLBS(final PositionResponse positionRes) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // The request carries the user's credentials, so only debug builds log it
        logging.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS);

        httpClient.addInterceptor(logging);
        OkHttpClient okHttpClient = httpClient.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tracker.example/api/v1/index.php/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        RequestInterface network = retrofit.create(RequestInterface.class);
        String username = mSessionManager.getUsername();
        String password = mSessionManager.getPassword();

        // Example: user "a" with password "b" gives the bytes of "a:b", which encode to "YTpi", so
        // the header is "Basic YTpi".
        byte[] data = (username+":"+password).getBytes();
        // NO_WRAP keeps the encoded value on one line, because a header value cannot hold the line
        // breaks that the default flag adds.
        String encodeData = Base64.encodeToString(data,Base64.NO_WRAP);
        String authKey = "Basic "+encodeData;

        // The device id is sent as a string, and the data in the reply becomes the body of the
        // geolocation call.
        Call<ResponseModel<NetworkPojo>> request = network.getNetworkDetails(authKey, String.valueOf(positionRes.getDeviceId()));
        request.enqueue(new Callback<ResponseModel<NetworkPojo>>() {

            @Override
            public void onResponse(Call<ResponseModel<NetworkPojo>> call, Response<ResponseModel<NetworkPojo>> response) {
                // Only a 200 reply continues to the geolocation step. A 401 logs the user out;
                // other codes and transport failures end the chain for this position, at most with
                // a log line.
                if (response.code() == 200) {
                    getLBSLocation(response.body().getData(),positionRes);
                } else if (response.code() == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<NetworkPojo>> call, Throwable t) {
                Log.d("TAG", "Ignition time request failure.");
            }
        });
    }

    private void getLBSLocation(NetworkPojo networkPojo, final PositionResponse positionResponse) {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS);

        OkHttpClient okHttpClient = httpClient.build();

        Retrofit adapter = new Retrofit.Builder()
                .baseUrl("https://www.googleapis.com/geolocation/v1/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        RequestInterface network = adapter.create(RequestInterface.class);
        // The API key is stored split over four string resources
        String apiKey = mContext.getString(R.string.google_map_key1) + mContext.getString(R.string.google_map_key2)
                        + mContext.getString(R.string.google_map_key3) + mContext.getString(R.string.google_map_key4);

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // The key goes in the "key" query parameter, and the network details go in the request
        // body.
        map.put("key", apiKey);

        Call<ResponseBody> request = network.getLBSLocations(map,networkPojo);

        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.code() == 200) {

                    try {
                        // The stored coordinates are kept as the fallback when the reply has no
                        // "location" object.
                        double latitude = positionResponse.getLatitude();
                        double longitude = positionResponse.getLongitude();

                        String responseString = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseString);
                        Log.d("TAG", "TAG");
                        JSONObject locationObject = jsonObject.optJSONObject("location");

                        if(locationObject != null){
                            // optDouble returns NaN when "lat" or "lng" is missing inside
                            // "location". Example: {"location":{"lat":12.5,"lng":77.25}} sets the
                            // position to 12.5, 77.25.
                            latitude = locationObject.optDouble("lat");
                            longitude = locationObject.optDouble("lng");
                        }

                        positionResponse.setLatitude(latitude);
                        positionResponse.setLongitude(longitude);
                        List<PositionResponse> list = new ArrayList<>();
                        // The position is flagged as LBS even when the fallback coordinates were
                        // kept.
                        positionResponse.getAttributes().setLBS(true);
                        list.add(positionResponse);
                        // Saved as a one-element list with mode 2, once per position as each reply
                        // arrives.
                        RealmManager.getInstance().savePositions(list, 2);
                    } catch (IOException | JSONException e) {
                        // A failure reading the body or parsing the JSON skips the save, and the
                        // SUCCESS log below still runs.
                        e.printStackTrace();
                    }
                    Log.d("TAG", "SUCCESS");
                } else if (response.code() == 400) {
                    Log.d("TAG", "BAD REQUEST");
                } else {
                    Log.d("TAG", "FAIL");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("TAG", "FAILURE");
            }
        });
    }

}
