/*
 * Requests the parking-mode scheduler settings for every tracker id that RealmManager lists and
 * passes the reply to RealmManager.deleteAllParkingModeSchedulerSettings. The ids are joined into
 * one comma-separated string before a single Retrofit call is enqueued. The response is handled
 * only in that callback, and nothing is reported back to a caller.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.talvivio.bolt.boltPojos.ParkingModeSchedulerPojo;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetParkingModeAdditionalSettingsTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private SessionManager mSessionManager;

    public GetParkingModeAdditionalSettingsTask(Context context) {
        this.context = context;
        mSessionManager = SessionManager.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
            getParkingModeTask();
        return null;
    }

    private void getParkingModeTask() {
        ArrayList<String> deviceIdList = RealmManager.getInstance().getTrackerArray();
        StringBuilder deviceIds = new StringBuilder();
        // Example: ["11","12","13"] gives "11,12,13", with no comma after the last id; an empty
        // list sends an empty string.
        for(int i = 0; i<deviceIdList.size(); i++){
            deviceIds.append(deviceIdList.get(i));
            if(i != deviceIdList.size()-1){
                deviceIds.append(",");
            }
        }

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(30L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = httpClient.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://tracker.example:8300/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        RequestInterface network = retrofit.create(RequestInterface.class);
        // Only the joined ids are sent; no token or credentials go with this call.
        Call<ResponseModel<List<ParkingModeSchedulerPojo>>> request = network.getParkingModeSchedulerDetails(deviceIds.toString());

        request.enqueue(new Callback<ResponseModel<List<ParkingModeSchedulerPojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<ParkingModeSchedulerPojo>>> call, Response<ResponseModel<List<ParkingModeSchedulerPojo>>> response) {

                if (response.code() == 200) {
                    Log.d("TAG", "SUCCESS");
                    // The body is checked before use, so a 200 reply with no body changes nothing
                    // in Realm.
                    if(response.body() != null){
                        RealmManager.getInstance().deleteAllParkingModeSchedulerSettings(response.body().getData());
                    }
                } else if (response.code() == 400) {
                    Log.d("TAG", "BAD REQUEST");
                } else {
                    Log.d("TAG", "FAIL");
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<ParkingModeSchedulerPojo>>> call, Throwable t) {
                Log.d("TAG", "FAILURE");
            }
        });
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

}
