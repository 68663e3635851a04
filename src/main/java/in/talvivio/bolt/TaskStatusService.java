/*
 * Polls a server for the outcome of one task and reports it by local broadcast. Each start reads
 * the task id from the intent, resets the try counter, cancels any queued poll and posts the
 * polling runnable on a new main-thread handler. The runnable sends one request through syncData.
 * A PENDING reply queues the runnable again after two seconds; any other reply, an error or an
 * exhausted counter sends an INTENT_TASK_STATUS broadcast. onStartCommand, the runnable and the
 * request callbacks all share the task_id, counter and mHandler fields.
 */
package in.talvivio.bolt;

import static in.talvivio.bolt.MyConstants.INTENT_TASK_STATUS;
import static in.talvivio.bolt.MyConstants.INTENT_TASK_STATUS_FAILED;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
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

public class TaskStatusService extends Service {

    // delay in ms between two successive syncs
    public static final long DEFAULT_SYNC_INTERVAL = TimeUnit.SECONDS.toMillis(2);
    /**
     * Assigned in onStartCommand after the runnable is posted; this works because a posted
     * runnable runs only after onStartCommand returns.
     */
    private SessionManager sessionManager;
    private Handler mHandler;
    /**
     * The id currently being polled. The callbacks compare it with the id their request was sent
     * with.
     */
    String task_id = "";
    /**
     * Requests sent so far for the current task; the runnable gives up once it reaches 10.
     */
    int counter = 0;

    public TaskStatusService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the extra is absent this is null; the request then sends a null id, and
        // Objects.equals in the callbacks still compares it without error.
        task_id = intent.getStringExtra("task_id");
        // Resetting gives every new task its own full 10 requests.
        counter = 0;
        if (mHandler != null) {
            // Removes a poll for the previous task that is still waiting; otherwise it would run
            // later and spend the new task's counter.
            mHandler.removeCallbacks(runnableService);
        }

        mHandler = new Handler();
        mHandler.post(runnableService);
        sessionManager = SessionManager.getInstance(this);

        // If the process is killed, the system restarts the service and hands back the last
        // intent, so polling starts again from counter 0 for that task.
        return START_REDELIVER_INTENT;
    }

    // polls the task state up to 10 times, then reports failure
    private Runnable runnableService = () -> {
        // Only a PENDING reply reposts this runnable, every 2 s. After 10 requests the next run
        // broadcasts failure, so about 20 s of PENDING replies leads to giving up. The counter
        // starts again for each new task.
        if (counter < 10) {
            counter = counter + 1;
            syncData();
        } else {
            Intent intent = new Intent(INTENT_TASK_STATUS);
            intent.putExtra("message", INTENT_TASK_STATUS_FAILED);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    };


    /**
     * A new OkHttp client and Retrofit instance are built for every request. The 45-second
     * timeouts do not cause overlapping requests for one task, because the next poll is queued
     * only after a PENDING reply arrives.
     */
    private synchronized void syncData() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .connectTimeout(45, TimeUnit.SECONDS).build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/auth/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        HashMap<String, Object> jsonParams = new HashMap<String, Object>();
        // The map records which id this request was for; the callbacks read it back to detect a
        // restart with a new task.
        jsonParams.put("task_id", task_id);
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        Call<ResponseBody> call = requestInterface.taskPooling(sessionManager.getBearerToken(), jsonParams);
        // On Android, Retrofit runs these callbacks on the main thread, the same thread that runs
        // the runnable and onStartCommand.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // An answer for a task that a later start replaced is dropped.
                if (!Objects.equals(jsonParams.get("task_id"), task_id)) return;
                // Only a 200 reply is parsed. Any other code ends the polling with a failure
                // broadcast and is not retried.
                if (response.code() == 200) {
                    try {
                        // For a successful reply the body is present, and string() can be read
                        // only once.
                        String responseData = response.body().string();
                        JSONObject object = new JSONObject(responseData);
                        // matches() needs the whole string to fit the pattern, so only exactly
                        // "PENDING" retries and "pending" does not. A missing "state" makes
                        // getString throw, which goes to the failure broadcast below.
                        if (object.getString("state").matches("PENDING")) {
                            // The counter is not reset here; the runnable increments it on its
                            // next run.
                            mHandler.postDelayed(runnableService, DEFAULT_SYNC_INTERVAL);
                        } else {
                            JSONObject data = object.optJSONObject("data");
                            Intent intent = new Intent(INTENT_TASK_STATUS);
                            if (data != null) {
                                // Missing fields default to "", which fails the check below. So
                                // only a data object whose status is exactly "success" passes the
                                // server's status and message on.
                                String status = data.optString("status", "");
                                String message = data.optString("message", "");
                                if (status.equals("success")) {
                                    intent.putExtra("status", status);
                                    intent.putExtra("message", message);
                                } else {
                                    intent.putExtra("message", INTENT_TASK_STATUS_FAILED);
                                }
                            } else {
                                intent.putExtra("message", INTENT_TASK_STATUS_FAILED);
                            }
                            LocalBroadcastManager.getInstance(TaskStatusService.this).sendBroadcast(intent);
                        }

                    } catch (Exception e) {
                        // Any parse error, or a non-JSON body, ends the polling with a failure
                        // broadcast.
                        e.printStackTrace();
                        Intent intent = new Intent(INTENT_TASK_STATUS);
                        intent.putExtra("message", INTENT_TASK_STATUS_FAILED);
                        LocalBroadcastManager.getInstance(TaskStatusService.this).sendBroadcast(intent);
                    }
                } else {
                    Intent intent = new Intent(INTENT_TASK_STATUS);
                    intent.putExtra("message", INTENT_TASK_STATUS_FAILED);
                    LocalBroadcastManager.getInstance(TaskStatusService.this).sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable th) {
                // A transport failure is reported once as failed and not retried; a reply for a
                // replaced task is ignored here as well.
                if (!Objects.equals(jsonParams.get("task_id"), task_id)) return;
                Intent intent = new Intent(INTENT_TASK_STATUS);
                intent.putExtra("message", INTENT_TASK_STATUS_FAILED);
                LocalBroadcastManager.getInstance(TaskStatusService.this).sendBroadcast(intent);
            }
        });
    }
}
