/*
 * Fetches the app configuration using basic authentication built from the stored username and
 * password. It saves the store's current version and the forced-update version into
 * SessionManager, then tells the delegate to run its version check. The background step only
 * queues the Retrofit request, so the saving and the delegate call happen later in the response
 * callback. The delegate is called only after a 200 response.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.talvivio.bolt.boltPojos.BoltAppConfigResponsePojo;
import in.talvivio.bolt.interfaces.CheckAppVesionDelegate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import okhttp3.Credentials;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckAppVersionTask extends AsyncTask<Void, Void, String> {

    private Context mContext;
    private SessionManager mSessionManager;
    private CheckAppVesionDelegate delegate;

    public CheckAppVersionTask(Context context, CheckAppVesionDelegate delegate) {
        this.mContext = context;
        mSessionManager = SessionManager.getInstance(context);
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // enqueue returns at once, so doInBackground ends before the response arrives and the
        // task's own result is always null.
        checkAppVersion();
        return null;
    }

    private void checkAppVersion() {

        String authKey = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        Retrofit2Client.getInstance().getExploreService().checkAppVersion(authKey).enqueue(new Callback<ResponseModel<BoltAppConfigResponsePojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<BoltAppConfigResponsePojo>> call, Response<ResponseModel<BoltAppConfigResponsePojo>> response) {
                // Any other status, and any network failure, leaves the stored versions untouched
                // and the delegate uncalled. Both versions are saved before the delegate runs, so
                // it can read the new values.
                if (response.code() == 200) {
                    mSessionManager.setCurrentAppVersionOnAppStore(response.body().getData().getBoltAndroidPlaystoreCurrentVersion());
                    mSessionManager.setForcedUpdateVersion(response.body().getData().getBoltAndroidForceUpdateVersion());
                    delegate.checkAppVersion();
                }
            }
            @Override
            public void onFailure(Call<ResponseModel<BoltAppConfigResponsePojo>> call, Throwable t) {
                Log.d("TAG", "failure");
            }
        });
    }

}
