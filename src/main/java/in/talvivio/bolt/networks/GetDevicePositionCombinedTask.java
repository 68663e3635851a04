/*
 * Downloads combined position data and status counts for the logged-in user, or for the tree view
 * selection when one is set, and stores both in Realm. The counts object in the response feeds
 * RealmManager.updateCount. Each JSON object under data is mapped by Gson to a
 * CombinedDataResponsePojo, and the whole list is saved in one batch before the session's device
 * id list is saved. When a DeviceTaskDelegate was supplied, its loader is hidden on success,
 * failure and parse errors, and a silent GetDeviceExtraDataTask is started after a success. Token
 * refresh either logs the user out or saves the new token and retries.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import in.talvivio.bolt.boltPojos.CombinedDataResponsePojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.DeviceTaskDelegate;
import in.talvivio.bolt.interfaces.UpdateExtraFieldUIDelegate;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class GetDevicePositionCombinedTask extends AsyncTask<Void, Void, Void> {
    private Context mContext;
    private SessionManager mSessionManager;
    private DeviceTaskDelegate deviceDelegate;

    public GetDevicePositionCombinedTask(Context context, DeviceTaskDelegate deviceDelegate) {
        mContext = context;
        mSessionManager = SessionManager.getInstance(context);
        this.deviceDelegate = deviceDelegate;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        getDevicePositionData();
        return null;
    }

    private void getDevicePositionData() {
        HashMap<String, Object> requestBodyMap = new HashMap<>();
        // A non-empty selected tree view id overrides the logged-in user id, and counts are stored
        // under whichever id was sent.
        String userid = mSessionManager.getUserId();
        if (!mSessionManager.getselectedtreeviewid().isEmpty())
            userid = mSessionManager.getselectedtreeviewid();
        requestBodyMap.put("user_id", userid);
        // Effectively final copy so the anonymous callback can pass the same id to updateCount.
        String finalUserid = userid;
        RcRequestManager.getInstance().getDevPosCombinedData(mSessionManager.getBearerToken(), requestBodyMap,
                BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseData) {
                        String response;
                        try {
                            response = responseData.string();
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data = jsonObject.optJSONObject("data");
                            JSONObject counts = jsonObject.optJSONObject("counts");

                            // Missing count keys default to 0; IGNITION_ON, IGNITION_OFF and IDLE
                            // are read as int and widened, while INACTIVE and TOTAL are read as
                            // long. A missing counts object throws here, and the catch below only
                            // hides the loader.
                            long ignitionOn = counts.optInt("IGNITION_ON", 0);
                            long ignitionOff = counts.optInt("IGNITION_OFF", 0);
                            long idle = counts.optInt("IDLE", 0);
                            long inactive = counts.optLong("INACTIVE", 0);
                            long total = counts.optLong("TOTAL", 0);

                            RealmManager.getInstance().updateCount(finalUserid, ignitionOn, ignitionOff, idle,
                                    inactive, total);

                            Iterator<String> dataIterator = data.keys();
                            ArrayList<CombinedDataResponsePojo> dataPojoList = new ArrayList<>();
                            while (dataIterator.hasNext()) {
                                String key = dataIterator.next();
                                // Entries under data that are not JSON objects are skipped; each
                                // object is parsed separately with a new Gson instance.
                                if (data.opt(key) instanceof JSONObject) {
                                    JSONObject trackerObject = data.optJSONObject(key);
                                    dataPojoList.add(new Gson().fromJson(trackerObject.toString(), CombinedDataResponsePojo.class));
                                }
                            }
                            // Written only after the loop, so a parse failure in any entry leaves
                            // stored tracker data unchanged, even though the counts above were
                            // already saved.
                            RealmManager.getInstance().updateCombinedTrackerData(dataPojoList, false, mSessionManager);
                            mSessionManager.saveDeviceIdArrayList();
                            // The extra-data refresh is chained only when a delegate exists; it
                            // runs on the thread pool executor with shouldShowProgress false, so
                            // it shows no toasts and its empty delegate is never called.
                            if (deviceDelegate != null) {
                                deviceDelegate.shouldShowLoader(false);
                                GetDeviceExtraDataTask extraDataTask = new GetDeviceExtraDataTask(mContext, false,
                                        new UpdateExtraFieldUIDelegate() {
                                            @Override
                                            public void updateExtraFields() {
                                                //No need to do anything
                                            }
                                        });
                                extraDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (deviceDelegate != null)
                                deviceDelegate.shouldShowLoader(false);
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        Log.d("DevPos Failure", "Response code: " + code);
                        // 204 and 404 reset all counts for this user to zero; other failure codes
                        // leave the stored counts as they were.
                        if (code == 204 || code == 404) {
                            RealmManager.getInstance().updateCount(finalUserid, 0, 0, 0,
                                    0, 0);
                        }

                        if (deviceDelegate != null)
                            deviceDelegate.shouldShowLoader(false);
                    }

                    @Override
                    public void onTokenRefresh(String refreshToken) {
                        // The retry reuses requestBodyMap, so it asks for the same user id as the
                        // first request.
                        if (refreshToken.contains("unauthorized_user")) {
                            BoltCommonMethods.logoutUnauthorizedUser(mContext);
                        } else {
                            mSessionManager.saveBearerToken(refreshToken);
                            RcRequestManager.getInstance().getDevPosCombinedData(mSessionManager.getBearerToken(), requestBodyMap,
                                    BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                        }
                    }
                });
    }
}
