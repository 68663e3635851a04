/*
 * Requests the last ignition times for one user id on a background task, writes them through
 * RealmManager and then posts an EventBus event. The Retrofit call is queued, so doInBackground
 * returns at once and the work happens in the callback. Only a 200 reply with non-null data
 * changes anything.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.boltPojos.LastIgnitionTimePojo;
import in.talvivio.bolt.eventBus.LastIgnitionTimeEvent;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.util.List;

import okhttp3.Credentials;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateIgnitionTimeTask extends AsyncTask<Void,Void,String>{
    /**
     * Supplied by the caller and sent with the request; it is not taken from the session.
     */
    private String userId;
    private SessionManager sessionManager;

    /**
     * The session manager supplies the username and password for the request's basic auth.
     */
    public UpdateIgnitionTimeTask(Context context, String userId) {
        this.userId = userId;
        sessionManager = SessionManager.getInstance(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... params) {
        updateIgnitionTime();
        // The null result is unused; nothing overrides onPostExecute.
        return null;
    }

    /**
     * Fetches the user's last ignition on/off times, stores them on the devices and tells the
     * vehicle lists (LastIgnitionTimeEvent 100040) to redraw. A failed request changes nothing.
     */
    private void updateIgnitionTime(){
        // Builds a "Basic " header from "username:password" encoded in Base64.
        String auth = Credentials.basic(sessionManager.getUsername(), sessionManager.getPassword());

        Retrofit2Client.getInstance().getExploreService().getLastIgnitiontime(auth, userId).enqueue(new Callback<ResponseModel<List<LastIgnitionTimePojo>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<LastIgnitionTimePojo>>> call, Response<ResponseModel<List<LastIgnitionTimePojo>>> response) {
                if (response.code() == 200 && response.body() != null && response.body().getData() != null) {
                    // Stored before the event is posted, so subscribers reading Realm on the event
                    // see the new times.
                    RealmManager.getInstance().updateLastIgnitionTime(response.body().getData());
                    EventBus.getDefault().post(new LastIgnitionTimeEvent(MyConstants.LAST_IGNITION_TIME_EVENT));
                }
            }

            // Failures are ignored; no event is posted and the stored times stay as they were.
            @Override
            public void onFailure(Call<ResponseModel<List<LastIgnitionTimePojo>>> call, Throwable t) {
            }
        });
    }
}
