/*
 * Polls the server about one background task until it leaves the PENDING state, then reports the
 * outcome through a TaskStatusDelegate. checkTask posts runnableService on mHandler. The runnable
 * counts attempts and calls syncData, which sends the task id with the session's bearer token.
 * From the reply, syncData either re-posts the runnable after DEFAULT_SYNC_INTERVAL or cancels it
 * and calls the delegate. The counter and handler are shared by every attempt, so one instance
 * tracks one task.
 */
package in.talvivio.bolt.boltPojos;

import android.content.Context;
import android.os.Handler;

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

public class TaskStatusChecker {
    int counter = 0;
    private final Context mService;
    public static final long DEFAULT_SYNC_INTERVAL = TimeUnit.SECONDS.toMillis(2);
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this object; every retry and cancellation goes through it.
     */
    Handler mHandler = new Handler();
    private SessionManager sessionManager;
    private TaskStatusDelegate delegate;
    private String taskId;

    public TaskStatusChecker(Context service, String task_id, TaskStatusDelegate delegate) {
        mService = service;
        taskId = task_id;
        this.delegate = delegate;
        sessionManager = SessionManager.getInstance(service);
    }

    public void checkTask() {
        mHandler.post(runnableService);
    }

    /**
     * Sends one polling request and decides from its reply whether to poll again or finish. A new
     * OkHttp client with 45-second timeouts and a new Retrofit instance are built on each call.
     */
    private void syncData() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/auth/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Call<ResponseBody> checkTaskPooling;
        HashMap<String, Object> map = new HashMap<>();
        map.put("task_id", taskId);
        RequestInterface request = retrofit.create(RequestInterface.class);
        checkTaskPooling = request.taskPooling(sessionManager.getBearerToken(), map);
        checkTaskPooling.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 200) {
                    try {
                        // The body stream can be read only once, so its text is parsed right away;
                        // a missing state key or malformed JSON throws and ends in the catch below
                        // with TASK_FAILED.
                        String apiResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(apiResponse);
                        String task_status = jsonObject.getString("state");
                        String status = "";
                        String msg = "";
                        // matches treats the argument as a regex of literal letters, so this holds
                        // only when state is exactly PENDING; any other state is treated as final.
                        if (task_status.matches("PENDING")) {
                            //pending
                            mHandler.postDelayed(runnableService, DEFAULT_SYNC_INTERVAL);
                        } else {
                            // For a final state, a data status of success passes its message
                            // through. Any other status, or no data object at all, replaces the
                            // message with TASK_FAILED, while status keeps whatever was read,
                            // possibly empty.
                            JSONObject result1 = jsonObject.optJSONObject("data");
                            if (result1 != null) {
                                status = result1.optString("status", "");
                                msg = result1.optString("message", "");
                                if (!status.equals("success")) {
                                    msg = "TASK_FAILED";
                                }
                            } else {
                                msg = "TASK_FAILED";
                            }
                            mHandler.removeCallbacks(runnableService);
                            delegate.taskStatus(status, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mHandler.removeCallbacks(runnableService);
                        delegate.taskStatus("", "TASK_FAILED");
                    }
                } else {
                    mHandler.removeCallbacks(runnableService);
                    delegate.taskStatus("", "TASK_FAILED");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mHandler.removeCallbacks(runnableService);
                delegate.taskStatus("", "TASK_FAILED");
            }
        });
    }

    /**
     * One polling attempt. With counter starting at 0, requests go out for counter 0 through 9, so
     * at most 10; the next run reports TASK_FAILED instead of sending.
     */
    private final Runnable runnableService = () -> {
        if (counter < 10) {
            counter += 1;
            syncData();
        } else delegate.taskStatus("", "TASK_FAILED");
    };
}
