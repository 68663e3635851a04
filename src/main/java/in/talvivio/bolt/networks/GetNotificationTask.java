/*
 * Fetches new notifications for a comma-separated set of device ids and reports the outcome
 * through NotificationEvent posts on EventBus. The constructor fixes the id string, either from
 * the given ids or by joining the ids of every stored vehicle. doInBackground then enqueues one
 * Retrofit call with the saved bearer token. Each response ends with a DISMISS_PROGRESS event, and
 * a received list is kept in SessionManager.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.NotificationResponse;
import in.talvivio.bolt.eventBus.NotificationEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetNotificationTask extends AsyncTask<Void, Void, String> {

    private SessionManager mSessionManager;
    /**
     * Starts empty so the loop can append to it; it stays empty when no vehicles are stored.
     */
    private String deviceIdString ="";
    /**
     * Used for the toast and the logout. A 401 reply casts it to Activity, so for that case it
     * must be an Activity or the cast throws ClassCastException.
     */
    private Context mContext;

    public GetNotificationTask(Context context, String ids) {

        this.mContext = context;
            mSessionManager = SessionManager.getInstance(context);

        // Without given ids, use all vehicles as a comma-separated list
        if(ids.equals("")){
            // The vehicle list is read from Realm on the thread that builds the task, not in
            // doInBackground.
            ArrayList<DevicesResponse> arrayList = RealmManager.getInstance().getListOfVehicles();
            // Example: vehicles with ids 4, 7 and 9 give "4,7,9", and the first id gets no leading
            // comma.
            for(int  i =0 ;i<arrayList.size(); i++){
                if(i ==0){
                    deviceIdString = deviceIdString + String.valueOf(arrayList.get(i).getId());
                }else{
                    deviceIdString = deviceIdString + "," +String.valueOf(arrayList.get(i).getId());
                }
            }
        }else{
            deviceIdString = ids;
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... params) {
            getNewNotifications();
        return null;
    }

    private void getNewNotifications() {

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(45L, TimeUnit.SECONDS)
                .connectTimeout(45L, TimeUnit.SECONDS);
        OkHttpClient okHttpClient = httpClient.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.tracker.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();

        RequestInterface network = retrofit.create(RequestInterface.class);
        // This request uses 45-second read and connect timeouts.
        Call<ResponseModel<List<NotificationResponse>>> request = network.getNewNotifications(mSessionManager.getBearerToken(), deviceIdString);
        request.enqueue(new Callback<ResponseModel<List<NotificationResponse>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<NotificationResponse>>> call, Response<ResponseModel<List<NotificationResponse>>> response) {
              // A 200 reply stores the list in SessionManager before UPDATE_NOTIFICATIONS is
              // posted; a 204 reply posts ZERO_NOTIFICATIONS instead.
              if (response.code() == 200) {                   mSessionManager.setNewNotification((ArrayList<NotificationResponse>) response.body().getData());
                    EventBus.getDefault().post(new NotificationEvent(MyConstants.UPDATE_NOTIFICATIONS));
                } else if (response.code() == 204) {
                    EventBus.getDefault().post(new NotificationEvent(MyConstants.ZERO_NOTIFICATIONS));
                } else if (response.code() == 401) {
                  // Logout is skipped when the activity has already been destroyed.
                  if(!((Activity)mContext).isDestroyed()) {
                      BoltCommonMethods.logoutUnauthorizedUser(mContext);
                  }
                } else {
                    EventBus.getDefault().post(new NotificationEvent(MyConstants.NOTIFICATION_REQUEST_FAILURE));
                    // The toast runs inside the callback, which Retrofit delivers on the Android
                    // main thread.
                    Toast.makeText(mContext, mContext.getString(R.string.toast_notification_request_failure),Toast.LENGTH_SHORT).show();
                }
                // Posted after every response branch, including 401, so the progress indicator is
                // dismissed whatever the HTTP code.
                EventBus.getDefault().post(new NotificationEvent(MyConstants.DISMISS_PROGRESS));
            }

            @Override
            public void onFailure(Call<ResponseModel<List<NotificationResponse>>> call, Throwable t) {
                // A transport failure posts the same dismissal first, then the failure event and
                // the toast.
                EventBus.getDefault().post(new NotificationEvent(MyConstants.DISMISS_PROGRESS));
                EventBus.getDefault().post(new NotificationEvent(MyConstants.NOTIFICATION_REQUEST_FAILURE));
                Toast.makeText(mContext, mContext.getString(R.string.toast_notification_request_failure),Toast.LENGTH_SHORT).show();
            }
        });
    }

}
