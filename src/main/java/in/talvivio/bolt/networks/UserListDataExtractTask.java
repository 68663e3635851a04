/*
 * Loads the user hierarchy with a blocking request on the background thread, flattens the nested
 * JSON into lookup maps and saves them through SessionManager. The delegate is called from
 * onPostExecute, so unlike a queued call it runs only after the parsing and saving have finished
 * or been abandoned. Any exception while fetching or parsing is caught, and the stored values then
 * stay as they were.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class UserListDataExtractTask extends AsyncTask<Void,Void,String> {
    private SessionManager mSessionManager;
    private ArrayList<String> userArray;
    /**
     * Must be non-null; onPostExecute calls it without a check.
     */
    private AsyncDeligate asyncDeligate;

    public UserListDataExtractTask(Context mContext, AsyncDeligate asyncDeligate) {
        this.asyncDeligate = asyncDeligate;
        mSessionManager = SessionManager.getInstance(mContext);
        userArray = new ArrayList<>();
    }

    @Override
    protected String doInBackground(Void... params) {
        requestUserHierarchy();
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground, whether the request succeeded or not,
        // because requestUserHierarchy catches its own exceptions.
        asyncDeligate.getResult();
    }

    /**
     * Reads the user tree, data = {parentId: {childId: {childName: {deviceId: ..., ...}}}} with the
     * logged-in user under parent "0", and saves it whole (raw_user_json), each parent with
     * children against their ids (super_user_map) and each user's device ids against the user's
     * name (user_device_id_map). A failed request leaves the stored tree as it was.
     */
    private void requestUserHierarchy(){
        String auth = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        try {
            // execute() blocks this background thread until the reply arrives, which is why the
            // results are ready by onPostExecute.
            Response<ResponseBody> response = Retrofit2Client.getInstance().getExploreService().getUserHierarchy(auth, mSessionManager.getUserId()).execute();
            if (response.code() != 200 || response.body() == null) {
                return;
            }
            // A missing "data" key throws JSONException, which is caught below before any save.
            JSONObject data = new JSONObject(response.body().string()).getJSONObject("data");
            JSONObject superUserMap = new JSONObject();
            JSONObject deviceIdMap = new JSONObject();
            Iterator<String> parentIds = data.keys();
            while (parentIds.hasNext()) {
                String parentId = parentIds.next();
                JSONObject children = data.getJSONObject(parentId);
                JSONArray childIds = new JSONArray();
                Iterator<String> childIdIterator = children.keys();
                while (childIdIterator.hasNext()) {
                    String childId = childIdIterator.next();
                    childIds.put(childId);
                    JSONObject child = children.getJSONObject(childId);
                    // Only the child's first key is taken as its name; a child object with no keys
                    // makes next() throw, which aborts the whole parse.
                    String childName = child.keys().next();
                    JSONArray deviceIds = new JSONArray();
                    Iterator<String> deviceIdIterator = child.getJSONObject(childName).keys();
                    while (deviceIdIterator.hasNext()) {
                        deviceIds.put(deviceIdIterator.next());
                    }
                    // Keyed by name, so two children with the same name keep only the last device
                    // list read.
                    deviceIdMap.put(childName, deviceIds);
                }
                // Example: {"0":{"5":{"userA":{"d1":..}}},"5":{"7":{"userB":{"d2":..}}}} gives
                // super_user_map {"5":["7"]} and device map {"userA":["d1"],"userB":["d2"]};
                // parent "0" and parents without children are left out.
                if (!parentId.equals("0") && childIds.length() > 0) {
                    superUserMap.put(parentId, childIds);
                }
            }
            // The three saves come only after the whole tree has been read, so a parse error never
            // leaves them half updated.
            mSessionManager.saveRawUserJson(data.toString());
            mSessionManager.saveIdsAgainstSuperUsers(superUserMap.toString());
            mSessionManager.saveDeviceIdAgainstUserName(deviceIdMap.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
