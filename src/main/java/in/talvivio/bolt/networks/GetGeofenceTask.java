/*
 * Downloads the user's geofence list with the saved bearer token, stores it through RealmManager
 * and reports the outcome to a GeofenceResponseDelegate. doInBackground only builds the Retrofit
 * client and enqueues the call. The outcome therefore arrives later in the Retrofit callback, not
 * in the null task result.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.interfaces.GeofenceResponseDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetGeofenceTask extends AsyncTask<Void, Void, String> {

    private SessionManager mSessionManager;
    private GeofenceResponseDelegate delegate;

    public GetGeofenceTask(Context context, GeofenceResponseDelegate delegate) {
        mSessionManager = SessionManager.getInstance(context);
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... params) {
        checkAppVersion();
        return null;
    }

    private void checkAppVersion() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.tracker.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface network = retrofit.create(RequestInterface.class);
        // The fixed arguments "area", "attributes" and 10000L are passed to
        // RequestInterface.getUserGeofence as they stand.
        Call<ResponseModel<List<GeofenceResponse>>> request =  network.getUserGeofence(mSessionManager.getBearerToken(),"area","attributes",10000L);

        request.enqueue(new Callback<ResponseModel<List<GeofenceResponse>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<GeofenceResponse>>> call, Response<ResponseModel<List<GeofenceResponse>>> response) {

                // Only a 200 reply stores data, and the geofences are saved before onSuccess is
                // called. Any other HTTP code, for example 204 or 401, goes unchanged to
                // onFailure.
                if (response.code() == 200) {
                    RealmManager.getInstance().saveUserGeofenceList(response.body().getData());
                    delegate.onSuccess();
                }  else {
                    delegate.onFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<GeofenceResponse>>> call, Throwable t) {
                 // A transport failure has no HTTP code, so it is reported as 600.
                 delegate.onFailure(600);
            }
        });
    }
}
