/*
 * Keeps one WebSocket to the tracking server open for the app and turns its messages into stored
 * data. connectSocket opens the socket with the saved login cookie and registers this object as
 * the listener. Device and position updates are saved to Realm, and ignition events trigger a
 * vehicle-list refresh. Closing and failure callbacks clear the connected flag and post
 * SocketToTracker events. Failures reconnect, refresh the session through send_request, or give
 * up, depending on failureCount.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.PositionResponse;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.eventBus.SocketToTracker;
import in.talvivio.bolt.eventBus.UpdateVehicleListEvent;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.TraccarRetrofitClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class SocketConnection extends WebSocketListener {

    private boolean isSocketConnected;
    /**
     * Volatile so the double-checked locking in getInstance never sees a half-built instance;
     * disconnectSocket sets it back to null.
     */
    private static volatile SocketConnection sSocketConnection;
    private WebSocket sWebSocket;
    private SessionManager sessionManager;
    private Context mContext;
    private int failureCount=0;
    private static final int NORMAL_CLOSURE_STATUS = 1000;
    /**
     * While true, onFailure does not advance failureCount, so a pending session request is not
     * counted again.
     */
    private boolean isSessionRequestRunning=false;

    private SocketConnection(){

    }

    public static SocketConnection getInstance(){
        if(sSocketConnection==null){
            synchronized (SocketConnection.class){
                if(sSocketConnection==null){
                    sSocketConnection=new SocketConnection();
                }
            }
        }
        return sSocketConnection;
    }

    public void connectSocket(Context context){
        // Skips opening a second socket while one is reported open. The flag is set in onOpen, so
        // calls made before the handshake completes are not blocked.
        if(!isSocketConnected){
            this.mContext=context;
            sessionManager=SessionManager.getInstance(context);
            Request request = new Request.Builder()
                    .url("https://socket-host.example/api/socket")
                    .addHeader("cookie",sessionManager.getLoginCookie())
                    .build();

            OkHttpClient client = new OkHttpClient();
            sWebSocket = client.newWebSocket(request, this);
            client.dispatcher().executorService().shutdown();
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        super.onOpen(webSocket, response);
        isSocketConnected=true;
        if(sessionManager.isInternetAvailable()) {
            // Each SocketToTracker post here and below is made only when SessionManager reports
            // internet available.
            EventBus.getDefault().post(new SocketToTracker(null, 3));
        }

    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // Any text message counts as proof the link works, so the failure escalation starts over.
        failureCount=0;
        sessionManager.setIsUpdatingDevices(true);
        // Messages that arrive before login is complete are dropped without being parsed.
        if(sessionManager.isCompleteLogin()){
            try {
                JSONObject jsonObject=new JSONObject(text);
                // Only one key is handled per message, in the order devices, positions, events, so
                // a message carrying both devices and positions only has its devices saved.
                if(jsonObject.has("devices")) {
                    Type type = new TypeToken<Collection<DevicesResponse>>() {
                    }.getType();
                    List<DevicesResponse> devicesList = new Gson().fromJson(jsonObject.getJSONArray("devices").toString(), type);
                    RealmManager.getInstance().saveDevices(devicesList, 2, false, null);
                }else if(jsonObject.has("positions")) {
                    Type type = new TypeToken<Collection<PositionResponse>>() {
                    }.getType();
                    List<PositionResponse> positionsList = new Gson().fromJson(jsonObject.getJSONArray("positions").toString(), type);
                    List<PositionResponse> validPositions=new ArrayList<>();
                    List<PositionResponse> invalidPositions=new ArrayList<>();
                    for(PositionResponse positionResponse:positionsList){
                        // Fixes from the watch protocol that are not valid go to
                        // GetLBSLocationTask on the thread pool; every other fix is saved
                        // directly.
                        if(positionResponse.getProtocol().equalsIgnoreCase("watch") && !positionResponse.isValid()) {
                            invalidPositions.add(positionResponse);
                        }else {
                            validPositions.add(positionResponse);
                        }
                    }

                    if(invalidPositions.size()>0) {
                        GetLBSLocationTask getLBSLocationTask = new GetLBSLocationTask(mContext,invalidPositions);
                        getLBSLocationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    RealmManager.getInstance().savePositions(validPositions,2);
                }else if(jsonObject.has("events")){
                    JSONArray mJsonArray=jsonObject.getJSONArray("events");
                    // Only the first event's type is checked, and it must be ignitionOn or
                    // ignitionOff to post the refresh.
                    if( (mJsonArray.getJSONObject(0).getString("type").equals("ignitionOn")) || (mJsonArray.getJSONObject(0).getString("type").equals("ignitionOff")) ){
                        EventBus.getDefault().post(new UpdateVehicleListEvent(MyConstants.UPDATE_VEHICLE_LIST));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        super.onMessage(webSocket, bytes);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        super.onClosing(webSocket, code, reason);
        // Answers the server's close with a normal closure, 1000, so the close completes and
        // onClosed runs.
        webSocket.close(NORMAL_CLOSURE_STATUS,null);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        sessionManager.setIsUpdatingDevices(false);
        if(sessionManager.isInternetAvailable()) {
            EventBus.getDefault().post(new SocketToTracker(null, 0));
        }
        isSocketConnected=false;

    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        isSocketConnected=false;
        sessionManager.setIsUpdatingDevices(false);
        // For example, a failure that arrives while the request from count 3 is still pending
        // leaves the count at 3, so it takes the session branch again.
        if(!isSessionRequestRunning) {
            failureCount++;
        }
        // Counts 1, 2, 4 and 5 reconnect at once, count 3 requests a new session (which reconnects
        // with the new cookie), and count 6 resets the counter and posts SocketToTracker without
        // reconnecting.
        if(failureCount==6){
            failureCount=0;
            if(sessionManager.isInternetAvailable()) {
                EventBus.getDefault().post(new SocketToTracker(null, 0));
            }
        }else if(failureCount!=3){
            // Reconnecting also needs a complete login and internet, so failures while logged out
            // or offline leave the socket closed.
            if(sessionManager.isCompleteLogin() && sessionManager.isInternetAvailable()) {
                connectSocket(mContext);
            }
        }else{
            send_request(sessionManager.getUsername(), sessionManager.getPassword());
        }
    }

    /**
     * The request body and credentials are built from the values in SessionManager, while the
     * parameters are what get saved back on success.
     */
    private void send_request(String username,String password){
        isSessionRequestRunning=true;
        HashMap<String,Object> hashMap=new HashMap<>();
        hashMap.put("email",sessionManager.getUsername());
        hashMap.put("password",sessionManager.getPassword());

        String credentials = Credentials.basic(sessionManager.getUsername(), sessionManager.getPassword());
        TraccarRetrofitClient.getInstance().getExploreService().sessionRequest(credentials,hashMap)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                        isSessionRequestRunning=false;
                        if(response.code()==200){
                            JSONObject jsonObject=null;
                            try {
                                jsonObject = new JSONObject(response.body().string());
                                sessionManager.setPassword(password);
                                sessionManager.saveUsername(username);
                                sessionManager.setName(jsonObject.getString("name"));
                                // The new Set-Cookie header replaces the stored login cookie, and
                                // connectSocket reads it when building the next socket request.
                                String cookies = response.headers().get("Set-Cookie");
                                //Send Cookies For Every Request
                                sessionManager.setLoginCookie(cookies);
                                sessionManager.setUserId(jsonObject.getString("id"));

                                connectSocket(mContext);

                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                            }

                            }else if(sessionManager.isCompleteLogin() && sessionManager.isInternetAvailable()) {
                                connectSocket(mContext);
                            }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        isSessionRequestRunning=false;
                        // A host that cannot be resolved is reported as lost internet, and
                        // reconnecting is still tried if the session checks allow it.
                        if(t.getLocalizedMessage()!=null && t.getLocalizedMessage().contains("Unable to resolve host")) {
                            EventBus.getDefault().post(new InternetStatus(false, "Internet Not Available!"));
                        }
                        if(sessionManager.isCompleteLogin() && sessionManager.isInternetAvailable()) {
                            connectSocket(mContext);
                        }
                    }
                });
    }

    /**
     * Besides closing the socket, it drops the singleton, so the next getInstance builds a new
     * object with failureCount 0 and isSocketConnected false.
     */
    public void disconnectSocket(){
        if(sWebSocket!=null) {
            sWebSocket.close(NORMAL_CLOSURE_STATUS, null);
            sWebSocket = null;
            sSocketConnection = null;
        }
    }
}
