/*
 * Fetches the device list for the node selected in the tree view, or else for the logged-in user,
 * and stores it through RealmManager. When the list is not empty, it then starts a
 * GetDevicePositionCombinedTask. onPreExecute raises the loader and marks the device task as
 * running in SessionManager, and the success and failure callbacks clear that flag. Results go out
 * through EventBus events and the DeviceTaskDelegate, not through the AsyncTask result, which is
 * null. When the token is refreshed, the new token is saved and the same query is sent again with
 * the same callback.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.eventBus.ExpiredEvent;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.ShowLoaderEvent;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.DeviceTaskDelegate;
import in.talvivio.bolt.interfaces.DevicesUpdatedDelegate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GetDevicesTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private SessionManager mSessionManager;
    /**
     * Receives shouldShowLoader(false) on the empty, exception and failure paths, and is handed on
     * to the position task.
     */
    private DeviceTaskDelegate deviceDelegate;
    private boolean showProgress;
    /**
     * Passed to RealmManager.saveDevices on every save; what it changes there is decided by
     * RealmManager.
     */
    private boolean isSwipeRefresh;


    public GetDevicesTask(Context context, DeviceTaskDelegate deviceDelegate, boolean showProgressBar, boolean isSwipeToRefresh) {
        this.context = context;
        mSessionManager = SessionManager.getInstance(context);
        this.deviceDelegate = deviceDelegate;
        this.showProgress = showProgressBar;
        this.isSwipeRefresh = isSwipeToRefresh;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            EventBus.getDefault().post(new ShowLoaderEvent(MyConstants.SHOW_LOADER_EVENT));
        }
        // Marks a device fetch as in flight until one of the callbacks below resets it.
        mSessionManager.setIsDeviceTaskRunning(true);
    }

    @Override
    protected String doInBackground(Void... params) {
        // The response is handled in the callback, so the null return carries no data and
        // onPostExecute has nothing to use.
        getDevicesTask();
        return null;
    }

    private void getDevicesTask() {
        // Final so the token-refresh retry can send the same parameters again.
        final HashMap<String, Object> queryParam = new HashMap<>();
        Log.e("Response", "getDevicesTask mSessionManager.saveselectedtreeviewid()" + mSessionManager.getselectedtreeviewid());
        Log.e("Response", " getDevicesTask mSessionManager.saveselectedtreeviewname()" + mSessionManager.getselectedtreeviewname());
        // Devices of the node selected in the tree view, otherwise of the logged-in user
        if (mSessionManager.getselectedtreeviewid().isEmpty()) {

            queryParam.put("user_id", mSessionManager.getUserId());
        } else {
            queryParam.put("user_id", mSessionManager.getselectedtreeviewid());
        }
        // Sent as the "__limit" query value with the first request and with every retry.
        queryParam.put("__limit", "50000");

        RcRequestManager.getInstance().getDevicesData(mSessionManager.getBearerToken(), queryParam, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<List<DevicesResponse>>() {
            @Override
            public void onSuccess(List<DevicesResponse> deviceData) {
                try {
                    // Cleared first, so the flag is already reset if a later step throws into the
                    // catch below.
                    mSessionManager.setIsDeviceTaskRunning(false);
                    int deviceCount = deviceData.size();
                    mSessionManager.saveDeviceCount(deviceCount);
                    // Example: 3 devices are saved and then position fetching starts. A count of 0
                    // takes the else branch, which stores an empty list and reports status 204 to
                    // the vehicle list.
                    if (deviceCount > 0) {
                        RealmManager.getInstance().saveDevices(deviceData, 1, isSwipeRefresh, new DevicesUpdatedDelegate() {
                            @Override
                            public void devicesUpdated() {
                                EventBus.getDefault().post(new ExpiredEvent(100051));
                                GetDevicePositionCombinedTask getDevicePositionCombinedTask = new GetDevicePositionCombinedTask(context, deviceDelegate);
                                // Runs on the serial executor, so it waits behind any other
                                // AsyncTask queued there instead of running in parallel.
                                getDevicePositionCombinedTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                            }
                        });
                    } else {
                        RealmManager.getInstance().saveDevices(new ArrayList<DevicesResponse>(), 1, isSwipeRefresh, new DevicesUpdatedDelegate() {
                            @Override
                            public void devicesUpdated() {
                                Log.d("Device:", "response updated");
                                // After the empty list is stored, this hides the loader and sets
                                // the zero count and the cleared flag again, inside the save
                                // callback.
                                deviceDelegate.shouldShowLoader(false);
                                mSessionManager.saveDeviceCount(0);
                                mSessionManager.setIsDeviceTaskRunning(false);
                                EventBus.getDefault().post(new VehicleListUpdateEvent(MyConstants.UPDATE_VEHICLE_LIST_EVENT, false, 204));
                            }
                        });

                    }
                } catch (Exception e) {
                    // A null list or a save error ends here: the loader is hidden, but no
                    // vehicle-list event is posted.
                    e.printStackTrace();
                    deviceDelegate.shouldShowLoader(false);
                }
            }

            @Override
            public void onFailure(int responseCode) {
                Log.d("Device Failure", "Response code: " + responseCode);
                deviceDelegate.shouldShowLoader(false);
                mSessionManager.setIsDeviceTaskRunning(false);
                // Posts a status message and a vehicle-list update that carries code 600 for a
                // failed request.
                EventBus.getDefault().post(new InternetStatus(false, "Unable to refresh tracker data."));
                EventBus.getDefault().post(new VehicleListUpdateEvent(MyConstants.UPDATE_VEHICLE_LIST_EVENT, false, 600));
            }

            @Override
            public void onTokenRefresh(String newToken) {
                // A refresh result containing "unauthorized_user" logs the user out instead of
                // retrying.
                if (newToken.contains("unauthorized_user")) {
                    BoltCommonMethods.logoutUnauthorizedUser(context);
                } else {
                    mSessionManager.saveBearerToken(newToken);
                    // Passing this sends the request again with the same callback, so a further
                    // refresh starts another round.
                    RcRequestManager.getInstance().getDevicesData(mSessionManager.getBearerToken(), queryParam, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }
            }
        });

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }

}
