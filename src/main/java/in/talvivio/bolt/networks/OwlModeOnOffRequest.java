/*
 * Sends a request to immobilize one tracker. When the server confirms, it appends the device id to
 * the immobilized list kept in the session and turns spy mode on. The constructor reads the
 * vehicle name from Realm and shows a spinner that the user cannot cancel. doInBackground only
 * enqueues the Retrofit call, and everything else runs in its callback. Unlike OwlModeOff, a
 * failed request never touches the stored lists: it notifies the delegate through immobilizeViaSMS
 * and shows a toast.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.Fields;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.RetrofitGenerator;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OwlModeOnOffRequest extends AsyncTask<Void,Void,Void>{

    private Context mContext;
    private SessionManager sessionManager;
    private String type;
    private int id;
    private ProgressDialog progressDialog;
    private String nameOfVehicle;
    private AsyncDeligate asyncDeligate;
    private String mobile;

    /**
     * The context must be an Activity, because the callbacks cast it before dismissing the dialog.
     * The id must resolve to a stored tracker, since the name is read directly from the lookup
     * result.
     */
    public OwlModeOnOffRequest(Context context, int id, String type, AsyncDeligate asyncDeligate)
    {
        this.mContext=context;
        sessionManager= SessionManager.getInstance(context);
        this.type=type;
        this.id=id;
        this.asyncDeligate=asyncDeligate;
        TrackerData trackerData= RealmManager.getInstance().getTrackerByDeviceId(id);
        nameOfVehicle=trackerData.getName();
        mobile=trackerData.getMobile();

        progressDialog= new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.progress_please_wait));
        progressDialog.setMessage(context.getString(R.string.progress_immobilising) + " " + nameOfVehicle + context.getString(R.string.progress_this_may_take_min));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Void doInBackground(Void... params) {
        // The request uses the same owlMode endpoint and Fields shape as OwlModeOff, with the
        // device id as IMEI. The action requested therefore depends on the type string the caller
        // passes.
        owlModeRequestHandling(String.valueOf(id),type);
        return null;
    }

    private void owlModeRequestHandling(String IMEI, String type) {

        // A new authenticated client is built from the session credentials for every request.
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(
                RequestInterface.class, sessionManager.getUsername(), sessionManager.getPassword());
        retrofit2.Call<ResponseBody> call = requestInterface.owlMode(new Fields(IMEI, type));
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // Only a 200 whose JSON has status "success" and data "true" records the
                // immobilization. All other answers except a 401 and a bodiless 200 call
                // immobilizeViaSMS.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            // The body stream can be read only once. Malformed JSON or a missing
                            // "status" or "data" key goes to the catch.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getString("status").equals("success")) {
                                String data = jsonObject.getString("data");
                                // getString turns a JSON boolean into text, so both true and
                                // "true" match.
                                if (data.equals("true")) {
                                    // The session is updated before getResult, so the delegate can
                                    // read the new list and the spy-mode flag.
                                    handleEngineStop();
                                    asyncDeligate.getResult();
                                } else {
                                    immobilizeViaSMS();
                                    Toast.makeText(mContext, nameOfVehicle + mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                immobilizeViaSMS();
                                Toast.makeText(mContext, nameOfVehicle + mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                            immobilizeViaSMS();
                            Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A 200 with no body shows a connection message and does not call the
                        // delegate, so a caller waiting on getResult is not notified on this path.
                        Toast.makeText(mContext, mContext.getString(R.string.toast_please_check_internet_conn), Toast.LENGTH_LONG).show();
                    }
                }
                else if(response.code() == 401)
                {
                    // As in OwlModeOff, a 401 logs the user out without notifying the delegate.
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                }
                else {
                    immobilizeViaSMS();
                    Toast.makeText(mContext, nameOfVehicle + mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
                }
                // Unlike OwlModeOff, the dialog is dismissed only after the outcome is handled, so
                // it stays on screen while the session is written.
                if(progressDialog.isShowing() && !((Activity) mContext).isDestroyed())
                    progressDialog.dismiss();
            }

                @Override
                public void onFailure (retrofit2.Call<ResponseBody> call, Throwable t){
                if(progressDialog.isShowing() && !((Activity) mContext).isDestroyed())
                    progressDialog.dismiss();
                    // A transport failure such as a timeout notifies the delegate, as the other
                    // failures do.
                    immobilizeViaSMS();
                    Toast.makeText(mContext, mContext.getString(R.string.toast_request_timeout_try_again), Toast.LENGTH_LONG).show();

            }
        });
    }

    private void immobilizeViaSMS() {
        asyncDeligate.getResult();
    }

    /**
     * Reads the immobilized list fresh from the session, appends id, and writes it back with spy
     * mode on. No check is made for an existing entry, so immobilizing id 7 twice stores [7, 7]. A
     * "" value left by OwlModeOff parses to null, and the list restarts from empty.
     */
    private void handleEngineStop() {
        Toast.makeText(mContext, nameOfVehicle + " " + mContext.getString(R.string.toast_is_immobilized), Toast.LENGTH_SHORT).show();
        Type idListType = new TypeToken<Collection<Integer>>() {
        }.getType();
        ArrayList<Integer> list = new Gson().fromJson(sessionManager.getImmobilizedVehicleList(), idListType);
        if (list == null)
            list = new ArrayList<>();
        list.add(id);
        sessionManager.setSpyModeState(true);
        sessionManager.setImmobilizedVehicleList(new Gson().toJson(list));

    }
}
