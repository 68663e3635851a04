/*
 * Sends a login-session request carrying device details, the stored username and password and an
 * empty token, then deletes this device's Firebase Cloud Messaging token once the server answers.
 * doInBackground only queues the Retrofit call and returns at once, so the response is handled
 * later in the callback rather than on the background thread. The token is deleted only when the
 * reply is HTTP 200 with a body whose status is "success". A failed request or any other answer
 * leaves the local token in place and is not retried.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.LoginSessionResponse;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TurnOffNotificationTask extends AsyncTask<Void,Void,Void>{

    /**
     * Held for the app-name string resource and the package lookup done when the request is built.
     */
    private Context mContext;

    private SessionManager mSessionManager;

    public TurnOffNotificationTask(Context context) {
        mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Returns as soon as the call is queued; the null result is unused because onPostExecute
        // is not overridden.
        notificationRequest();
        return null;
    }

    private void notificationRequest(){
        String appName = mContext.getString(R.string.app_name);

        HashMap<String, Object> infoMap = new HashMap<>();

        // Fallback version sent when the package lookup below throws.
        String appVersion = "1";
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // versionName is null when the manifest declares none, and that null is then sent as
            // app_version.
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Nested under "deviceDetails"; sdk is put as an int, while the other entries are strings.
        HashMap<String, Object> deviceDetails = new HashMap<>();
        deviceDetails.put("manufacturer",Build.MANUFACTURER);
        deviceDetails.put("model",Build.MODEL);
        deviceDetails.put("androidVersion", Build.VERSION.RELEASE);
        deviceDetails.put("sdk",Build.VERSION.SDK_INT);
        deviceDetails.put("app_version", appVersion);
        deviceDetails.put("device_type", "ANDROID");
        infoMap.put("deviceDetails",deviceDetails);

        infoMap.put("userName", mSessionManager.getUsername());
        infoMap.put("password", mSessionManager.getPassword());
        // An empty token tells the server to stop sending notifications to this device
        infoMap.put("token", "");
        // Sent at the top level as well as inside deviceDetails as device_type.
        infoMap.put("deviceType", "ANDROID");
        infoMap.put("appName", appName);

        Call<in.talvivio.bolt.retrofit.ResponseModel<LoginSessionResponse>> call = Retrofit2Client.getInstance().getExploreService().sendLoginResponse(infoMap);

        call.enqueue(new Callback<in.talvivio.bolt.retrofit.ResponseModel<LoginSessionResponse>>() {
            @Override
            public void onResponse(Call<in.talvivio.bolt.retrofit.ResponseModel<LoginSessionResponse>> call, final Response<ResponseModel<LoginSessionResponse>> response) {
                // A non-2xx reply has a null body, so the body is checked before its status is
                // read; "success".equals also treats a null status as failure.
                if(response.code() == 200 && response.body() != null && "success".equals(response.body().getStatus())) {
                    try {
                        // deleteToken runs asynchronously; the listener logs on completion without
                        // checking task.isSuccessful(), so a failed deletion is logged the same
                        // way.
                        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                Log.e("FCM Token", "Deleted");
                            }
                        });
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }

            // Network or conversion failures are dropped, so the server and the local token both
            // stay as they were.
            @Override
            public void onFailure(Call<ResponseModel<LoginSessionResponse>> call, Throwable t) {
            }
        });
    }
}
