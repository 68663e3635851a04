/*
 * Downloads the latest positions for the user's trackers with basic-auth credentials, saves them
 * to Realm and starts follow-up tasks. onPreExecute can post a loader event, and it marks the
 * device task as running in SessionManager. doInBackground only enqueues the Retrofit call and
 * returns "" at once, so onPostExecute runs before any response arrives. The callback runs on a
 * shared single-thread executor and first clears the running flag. On 200 it parses the positions,
 * starts an LBS lookup for invalid "watch" fixes, saves to Realm, posts a sync event, and starts
 * the extra-data task and, below 100 devices, the ignition-time task. A 401 logs the user out, and
 * other codes and transport failures post a failed VehicleListUpdateEvent.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.boltPojos.PositionResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.ShowLoaderEvent;
import in.talvivio.bolt.eventBus.SyncImmobilizeAndParkingVehicles;
import in.talvivio.bolt.eventBus.VehicleListUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.DeviceTaskDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.UpdateExtraFieldUIDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetPositionsTask extends AsyncTask<Void, Void, String>
{

    private SessionManager mSessionManager;
    private DeviceTaskDelegate deviceDelegate;
    private boolean showProgress;
    private Context context;
    /**
     * This executor is static, so callbacks from overlapping position refreshes run one at a time,
     * in the order they arrive.
     */
    private static final ExecutorService CALLBACK_EXECUTOR = Executors.newSingleThreadExecutor();

    public GetPositionsTask(Context context, DeviceTaskDelegate deviceDelegate, boolean showProgress)
    {
        this.context = context;
        this.mSessionManager = SessionManager.getInstance(context);
        this.deviceDelegate = deviceDelegate;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // Only the loader post depends on showProgress; the log line below runs on every
        // execution.
        if (showProgress)
                EventBus.getDefault().post(new ShowLoaderEvent(MyConstants.SHOW_LOADER_EVENT));
            Log.d("Position:", "response called");
        // The flag is set before the request and cleared first thing in both onResponse and
        // onFailure, so it stays true for the whole time the request is in flight.
        mSessionManager.setIsDeviceTaskRunning(true);
    }

    @Override
    protected String doInBackground(Void... aVoid)
    {
        return getPosition();
    }

    private String getPosition()
    {
        // Used only for the "Request time" log, which measures from building the request to the
        // end of the Realm save and follow-up posts.
        long startTime = System.currentTimeMillis();
        String userCredentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        // Both timeouts are 45 seconds, so a stalled connection reaches onFailure after at most
        // that long per phase.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS).build();

        // Callbacks run on a shared single-thread executor rather than the main thread, so the
        // parsing and Realm save in onResponse stay off the UI thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://positions.tracker.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .callbackExecutor(CALLBACK_EXECUTOR)
                .build();

        RequestInterface request = retrofit.create(RequestInterface.class);
        Log.d("Position:","response executed");
        // The basic-auth string from Credentials.basic is passed as a request argument along with
        // the JSON content type.
        Call<JsonArray> call = request.getPositions(userCredentials, "application/json");

        call.enqueue(new Callback<JsonArray>()
        {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response)
            {
                mSessionManager.setIsDeviceTaskRunning(false);
                Log.d("Position:","response received");
                if (response.code() == 200)
                {
                    // Gson needs a TypeToken to keep the element type when deserialising a generic
                    // collection from the JsonArray.
                    Type collectionType = new TypeToken<Collection<PositionResponse>>()
                    {}.getType();

                    List<PositionResponse> positionList = new Gson().fromJson(response.body(), collectionType);

                    List<PositionResponse> dataList = new ArrayList<>();

                    for (PositionResponse obj : positionList)
                    {
                        // A position goes to the LBS lookup only when its protocol is "watch" (in
                        // any case) and its fix is not valid; all positions, including these, are
                        // still saved below.
                        if (obj.getProtocol().equalsIgnoreCase("watch") && !obj.isValid())
                            dataList.add(obj);
                    }

                    if (dataList.size() > 0)
                    {
                        GetLBSLocationTask lbsObj = new GetLBSLocationTask(context, dataList);
                        // THREAD_POOL_EXECUTOR is AsyncTask's shared pool, so the LBS task can run
                        // in parallel with the rest of this callback.
                        lbsObj.executeOnExecutor(THREAD_POOL_EXECUTOR);
                    }

                    RealmManager.getInstance().savePositions(positionList,1);
                    Log.d("Request time", String.valueOf(System.currentTimeMillis()-startTime) );
                    mSessionManager.saveDeviceIdArrayList();
                    EventBus.getDefault().post(new SyncImmobilizeAndParkingVehicles(MyConstants.SYNC_IMMOBILIZE_AND_PARKING));
                    mSessionManager.saveDeviceIdArrayList();
                    // The extra-data task gets an empty UI delegate, so finishing it triggers no
                    // UI update through this path.
                    GetDeviceExtraDataTask deviceExtraDataTask = new GetDeviceExtraDataTask(context, false, new UpdateExtraFieldUIDelegate()
                    {
                        @Override
                        public void updateExtraFields()
                        {

                        }
                    });
                    deviceExtraDataTask.executeOnExecutor(THREAD_POOL_EXECUTOR);
                    // The ignition-time update is skipped for accounts with 100 or more devices.
                    // It runs on SERIAL_EXECUTOR, so it queues behind any other serial AsyncTasks.
                    if (mSessionManager.getDeviceCount() < 100)
                    {
                        UpdateIgnitionTimeTask updateIgnitionTimeTask = new UpdateIgnitionTimeTask(context, mSessionManager.getUserId());
                        updateIgnitionTimeTask.executeOnExecutor(SERIAL_EXECUTOR);
                    }
                    deviceDelegate.shouldShowLoader(false);
                }
                else if (response.code() == 401)
                {
                    // This cast requires the context passed to the constructor to be an Activity.
                    // Logout is skipped if that Activity has already been destroyed, but the
                    // loader is hidden either way.
                    if(!((Activity)context).isDestroyed())
                        BoltCommonMethods.logoutUnauthorizedUser(context);
                    deviceDelegate.shouldShowLoader(false);
                }
                else
                {
                    deviceDelegate.shouldShowLoader(false);
                    // The event carries false plus the actual HTTP code, so listeners can react to
                    // the specific server status.
                    EventBus.getDefault().post(new VehicleListUpdateEvent(MyConstants.UPDATE_VEHICLE_LIST_EVENT,false,response.code()));
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t)
            {
                mSessionManager.setIsDeviceTaskRunning(false);
                EventBus.getDefault().post(new InternetStatus(false, "Unable to refresh tracker data."));
                // 600 stands for a transport failure, the same code used elsewhere in this
                // package, and lets listeners tell it apart from real HTTP codes.
                EventBus.getDefault().post(new VehicleListUpdateEvent(MyConstants.UPDATE_VEHICLE_LIST_EVENT,false,600));
                deviceDelegate.shouldShowLoader(false);
            }
        });
        // The real result comes through the callback, so this return value carries no data.
        return "";
    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
        Log.d("Position:","response updated");
    }

}
