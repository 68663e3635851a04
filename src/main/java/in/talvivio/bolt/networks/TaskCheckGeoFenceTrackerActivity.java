/*
 * Fetches the geofences assigned to one device and passes them to an optional delegate and to
 * EventBus. doInBackground only starts the request through RcRequestManager, using the bearer
 * token, user id and refresh-token map from SessionManager. The callback handles a success, a
 * failure, or a token refresh, which either logs the user out or retries with the new token.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.eventBus.CheckGeofenceEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.CheckGeofenceDelegate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskCheckGeoFenceTrackerActivity extends AsyncTask<Void,Void,String> {
    private SessionManager mSessionManager;
    private Context context;
    private CheckGeofenceDelegate delegate;
    /**
     * Device whose geofences are requested; it is sent as a string.
     */
    private int deviceId;

    public TaskCheckGeoFenceTrackerActivity(Context context,int deviceId,CheckGeofenceDelegate checkGeofenceDelegate) {
        this.context=context;
        this.deviceId=deviceId;
        mSessionManager = SessionManager.getInstance(context);
        this.delegate=checkGeofenceDelegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {

        getGeofenceRequest(deviceId);
        return null;
    }

    private void getGeofenceRequest(int id){

        RcRequestManager.getInstance().getDeviceGeofence(mSessionManager.getBearerToken(), mSessionManager.getUserId(),
                String.valueOf(id),BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<List<GeofenceResponse>>() {
                    @Override
                    public void onSuccess(List<GeofenceResponse> data) {
                        // The delegate may be null; the EventBus post below happens either way.
                        if (delegate != null) {
                            delegate.checkGeofence(data);
                        }
                        // Only a success posts the event. On failure, just the delegate is told,
                        // and it gets an empty list.
                        EventBus.getDefault().post(new CheckGeofenceEvent(data, MyConstants.CREATE_GEOFENCE_EVENT));
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        if (delegate != null) {
                            delegate.checkGeofence(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onTokenRefresh(String token) {
                        // A refresh reply containing unauthorized_user logs the user out instead
                        // of retrying.
                        if (token.contains("unauthorized_user")) {
                            BoltCommonMethods.logoutUnauthorizedUser(context);
                        } else {
                            mSessionManager.saveBearerToken(token);
                            // Retries with the same callback object, so a retry that also triggers
                            // a refresh saves the new token and retries again, with no limit on
                            // the number of retries.
                            RcRequestManager.getInstance().getDeviceGeofence(mSessionManager.getBearerToken(), mSessionManager.getUserId(),
                                    String.valueOf(id), BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                        }
                    }
                });

    }



}
