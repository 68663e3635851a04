/*
 * Requests combined position data for the devices currently selected in the session and merges the
 * result into Realm. The background step builds the request parameters and calls RcRequestManager
 * with the bearer token and refresh-token details. On success, every object-valued entry under
 * "data" is converted to a CombinedDataResponsePojo and the list goes to RealmManager. When the
 * token is refreshed, the task either logs the user out or saves the new token and retries with
 * the same parameters and callback.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import in.talvivio.bolt.boltPojos.CombinedDataResponsePojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.managers.RcRequestManager;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.RequestCallBack;
import in.talvivio.bolt.managers.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class GetSingleDevPosCombinedTask extends AsyncTask<Void, Void, Void>
{
    private Context mContext;
    private SessionManager mSessionManager;

    public GetSingleDevPosCombinedTask(Context mContext)
    {
        this.mContext = mContext;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        getSingleDevicePositionData();
        return null;
    }

    private void getSingleDevicePositionData()
    {
        HashMap<String,Object> params = new HashMap<>();
        String userId = mSessionManager.getUserId();
        // If a tree-view id is selected, the request is made for it; otherwise it uses the
        // logged-in user id. For example, a selected id "57" gives user_id "57", and an empty
        // selection sends the user's own id.
        params.put("user_id",!mSessionManager.getselectedtreeviewid().isEmpty()?mSessionManager.getselectedtreeviewid():userId);
        params.put("device_ids",mSessionManager.getSelectedDeviceIdList());
        RcRequestManager.getInstance().getDevPosCombinedData(mSessionManager.getBearerToken(), params, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), new RequestCallBack<ResponseBody>()
        {
            @Override
            public void onSuccess(ResponseBody object)
            {
                try
                {
                    String responseString = object.string();
                    JSONObject responseObject = new JSONObject(responseString);
                    JSONObject dataObject = responseObject.optJSONObject("data");
                    // If the response has no "data" object, dataObject is null and the exception
                    // is caught below, so nothing is saved.
                    Iterator iterator = dataObject.keys();
                    ArrayList<CombinedDataResponsePojo> devicePosDataList = new ArrayList<>();
                    while (iterator.hasNext())
                    {
                        String key = (String) iterator.next();
                        // Entries whose value is not a JSON object, such as a string or an array,
                        // are skipped and don't become pojos.
                        if(dataObject.opt(key) instanceof JSONObject)
                        {
                            JSONObject jsonObject = dataObject.optJSONObject(key);
                            CombinedDataResponsePojo devicePositionPojo = new Gson().fromJson(jsonObject.toString(),CombinedDataResponsePojo.class);
                            devicePosDataList.add(devicePositionPojo);
                        }
                    }
                    // The list is saved even when empty, which happens if "data" held no object
                    // entries.
                    RealmManager.getInstance().updateCombinedTrackerData(devicePosDataList,true,mSessionManager);
                }
                catch (Exception e)
                {
                    // Read and parse errors are only printed, and in that case Realm is not
                    // updated.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int responseCode)
            {
                Log.d("DevPos Failure", "Response code: " + responseCode);
            }

            @Override
            public void onTokenRefresh(String token)
            {
                // A refreshed token containing "unauthorized_user" means the session can't
                // continue, so the user is logged out instead of retrying.
                if (token.contains("unauthorized_user"))BoltCommonMethods.logoutUnauthorizedUser(mContext);
                else
                {
                    mSessionManager.saveBearerToken(token);
                    // Passing this callback again means another token refresh on the retry goes
                    // through the same logout-or-retry logic.
                    RcRequestManager.getInstance().getDevPosCombinedData(mSessionManager.getBearerToken(), params, BoltCommonMethods.getRefreshTokenHashMap(mSessionManager), this);
                }

            }
        });
    }
}
