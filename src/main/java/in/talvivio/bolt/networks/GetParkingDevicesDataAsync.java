/*
 * Fetches parking-mode data through RcRequestManager, stores it with
 * RealmManager.updateParkingData and then tells the APIRequestDelegate. success is called only
 * from the storage callback, after the update finishes. failure is called on a request failure or
 * an unauthorized token refresh. A refreshed token is saved and the same request is sent again
 * with the same callback.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.talvivio.bolt.boltPojos.ParkingModeResponsePojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.APIRequestDelegate;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;

import java.util.List;

public class GetParkingDevicesDataAsync extends AsyncTask<Void, Void, String> {

    private SessionManager mSessionManager;
    private APIRequestDelegate delegate;
    private Context mContext;


    public GetParkingDevicesDataAsync(Context context, APIRequestDelegate delegate) {
        mSessionManager = SessionManager.getInstance(context);
        this.delegate = delegate;
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... params) {
        getParkingMode();
        return null;
    }
    private void getParkingMode() {
        RcRequestManager.getInstance().getParkingMode(mSessionManager.getBearerToken(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<List<ParkingModeResponsePojo>>() {

            @Override
            public void onSuccess(List<ParkingModeResponsePojo> data) {
                RealmManager.getInstance().updateParkingData(data, new AsyncDeligate() {
                    @Override
                    public void getResult() {
                        // Reached only when RealmManager reports the update through getResult.
                        delegate.success();
                    }
                });
            }


            @Override
            public void onFailure(int responseCode) {
                // The delegate is told of the failure before it is logged, and the HTTP code is
                // not passed to it.
                delegate.failure();
                Log.d("Parking Failure","" + responseCode);
            }

            @Override
            public void onTokenRefresh(String newToken) {
                // A result containing "unauthorized_user" signals failure to the delegate first
                // and then logs the user out.
                if(newToken.contains("unauthorized_user")){
                    delegate.failure();
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                }else {
                    mSessionManager.saveBearerToken(newToken);
                    // Sends the call again with this callback, so later refreshes are handled the
                    // same way.
                    RcRequestManager.getInstance().getParkingMode(mSessionManager.getBearerToken(), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });

    }
}
