/*
 * Runs one add-device poll cycle per start. onStartCommand stores the task id, resets the count
 * and posts runnableService on a Handler. The runnable either sends one more status request or,
 * after ten, gives up. Each response either schedules the runnable again after
 * DEFAULT_SYNC_INTERVAL while the task is pending, or ends the cycle. Every ending goes through
 * sendResult, which broadcasts and stops the service. task_id, counter and mHandler are shared
 * between these callbacks.
 */
package in.talvivio.bolt;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Polls the add-device task started by AddDeviceActivity and reports the outcome through a local
 * broadcast with action DEVICE_ADDED (extras message, status, device_id).
 */
public class AddDeviceService extends Service {

    /**
     * The intent is sent through LocalBroadcastManager, so only receivers registered there in this
     * process hear it.
     */
    public static final String INTENT_DEVICE_ADDED = "DEVICE_ADDED";
    // delay in ms between two successive polls
    public static final long DEFAULT_SYNC_INTERVAL = TimeUnit.SECONDS.toMillis(2);
    private SessionManager sessionManager;
    private Handler mHandler;
    /**
     * Set again on each start. A new start also resets counter, so the count of polls begins
     * again.
     */
    String task_id = "";
    int counter = 0;

    public AddDeviceService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        task_id = intent.getStringExtra("task_id");
        counter = 0;
        sessionManager = SessionManager.getInstance(this);
        // The Handler is bound to the thread that calls onStartCommand, which is the main thread.
        // The runnable, including its delayed reposts, runs there.
        mHandler = new Handler();
        mHandler.post(runnableService);
        // A service killed while polling is not recreated, so the poll is lost rather than
        // restarted with a null intent.
        return START_NOT_STICKY;
    }

    // polls the task state up to 10 times, then reports failure
    private Runnable runnableService = () -> {
        // counter counts requests sent. Runs 1 to 10 each send one request; an eleventh run,
        // reached only when all ten came back PENDING, finds counter at 10 and reports failure.
        if (counter < 10) {
            counter = counter + 1;
            syncData();
        } else {
            sendResult(MyConstants.INTENT_TASK_STATUS_FAILED, "", "");
        }
    };

    private void syncData() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BASIC);
        // A new HTTP client and Retrofit instance are built for every poll, with 45-second read
        // and connect timeouts.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .connectTimeout(45, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fleet-tracker.example/api/v1/auth/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HashMap<String, Object> jsonParams = new HashMap<String, Object>();
        jsonParams.put("task_id", task_id);
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        requestInterface.addDevicePolling(sessionManager.getBearerToken(), jsonParams).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any code other than 200 ends polling at once with failure; it is not retried.
                if (response.code() == 200) {
                    try {
                        JSONObject object = new JSONObject(response.body().string());
                        // matches tests the whole string as a pattern, so only the exact text
                        // PENDING keeps polling. Any other state ends the cycle. A missing "state"
                        // key throws and is reported as failure below.
                        if (object.getString("state").matches("PENDING")) {
                            mHandler.postDelayed(runnableService, DEFAULT_SYNC_INTERVAL);
                        } else {
                            // Without a data object there is nothing to report, so it counts as
                            // failure. Missing fields inside data are sent as empty strings.
                            JSONObject data = object.optJSONObject("data");
                            if (data != null) {
                                sendResult(data.optString("message", ""), data.optString("status", ""), data.optString("device_id", ""));
                            } else {
                                sendResult(MyConstants.INTENT_TASK_STATUS_FAILED, "", "");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        sendResult(MyConstants.INTENT_TASK_STATUS_FAILED, "", "");
                    }
                } else {
                    sendResult(MyConstants.INTENT_TASK_STATUS_FAILED, "", "");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
                // A network error ends the cycle just like a bad response. It is not retried.
                sendResult(MyConstants.INTENT_TASK_STATUS_FAILED, "", "");
            }
        });
    }

    /**
     * Failure is signalled by putting INTENT_TASK_STATUS_FAILED in the message extra, with empty
     * status and device id.
     */
    private void sendResult(String message, String status, String deviceId) {
        Intent intent = new Intent(INTENT_DEVICE_ADDED);
        intent.putExtra("message", message);
        intent.putExtra("status", status);
        intent.putExtra("device_id", deviceId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // stopSelf with no start id stops the service even if a later start is still polling.
        stopSelf();
    }
}
