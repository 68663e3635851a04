/*
 * Sends a request to lift immobilization for one tracker and brings the stored list of immobilized
 * device ids in line with the server's answer. The constructor looks up the vehicle name in Realm,
 * parses the immobilized id list from the session as JSON, and shows a spinner that the user
 * cannot cancel. doInBackground only enqueues the Retrofit call, so all the real handling happens
 * in its callback. Only a "success" status with data "true" clears the id, through
 * handleEngineResume. Every other outcome except 401 notifies the delegate through mobilizeViaSms,
 * and some of those paths also move the id into the failure list through handleFailure.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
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

/**
 * The task's own result is Void, so callers learn the outcome only through
 * asyncDeligate.getResult(), which carries no data, and by reading the session lists afterwards.
 */
public class OwlModeOff extends AsyncTask<Void,Void,Void>{

    private Context mContext;
    private SessionManager sessionManager;
    private String type;
    private int id;
    private ProgressDialog progressDialog;
    private String nameOfVehicle;
    /**
     * Immobilized ids parsed once in the constructor. Both handleFailure and handleEngineResume
     * edit this copy and write it back whole, so any change made to the session value between
     * construction and the response is overwritten.
     */
    private ArrayList<Integer> list;
    private AsyncDeligate asyncDeligate;
    private String mobile;

    /**
     * The context must be an Activity, because the callbacks cast mContext to Activity before
     * dismissing the dialog. The id must already be stored in Realm, since the name and mobile are
     * read straight from the lookup result. The dialog is shown here, before execute is called.
     */
    public OwlModeOff(Context context, int id, String type, AsyncDeligate asyncDeligate)
    {
        this.mContext=context;
        sessionManager= SessionManager.getInstance(context);
        this.type=type;
        this.id=id;
        this.asyncDeligate=asyncDeligate;
        TrackerData trackerData= RealmManager.getInstance().getTrackerByDeviceId(id);
        mobile=trackerData.getMobile();
        nameOfVehicle=trackerData.getName();
        // A TypeToken is needed because a class literal cannot carry the Integer element type.
        // Gson builds an ArrayList for a Collection type, which lets the result be assigned to an
        // ArrayList field.
        Type idListType = new TypeToken<Collection<Integer>>(){}.getType();
        list= new Gson().fromJson(sessionManager.getImmobilizedVehicleList(), idListType);
        // An unset or blanked session value parses to null. Starting from an empty list keeps the
        // later loops and size checks valid.
        if (list == null)
            list = new ArrayList<>();
        progressDialog= new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.progress_please_wait));
        progressDialog.setMessage(context.getString(R.string.alert_mobilising) + " " + nameOfVehicle + context.getString(R.string.alert_this_may_take_a_min));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // With cancel disabled, only the two callbacks below can remove the spinner.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Void doInBackground(Void... params) {
        // The device id is sent as the IMEI field. This call returns as soon as the request is
        // enqueued, so the task finishes before any response arrives.
        owlModeRequestHandling(String.valueOf(id),type);
        return null;
    }

    private void owlModeRequestHandling(String IMEI, String type) {

        // A new authenticated client is built from the stored username and password for every
        // request.
        RequestInterface requestInterface = RetrofitGenerator.createWithAuthenticationForTrack(
                RequestInterface.class, sessionManager.getUsername(), sessionManager.getPassword());
        retrofit2.Call<ResponseBody> call = requestInterface.owlMode(new Fields(IMEI, type));
        // On Android, Retrofit runs these callbacks on the main thread, which is why they can
        // dismiss the dialog and show toasts directly.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // The dialog is dismissed first on every response path, but only while the
                // Activity is still alive.
                if(progressDialog.isShowing() && !((Activity) mContext).isDestroyed())
                    progressDialog.dismiss();
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            // string() consumes the body stream, so it can be read only once. A
                            // body that is not JSON, or one without a "status" key, throws
                            // JSONException and lands in the catch below.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            if (jsonObject.getString("status").equals("success")) {
                                String data = jsonObject.getString("data");
                                Log.i(getClass().getSimpleName(), "success response");
                                // getString converts non-string values to text, so both a JSON
                                // boolean true and the string "true" match here.
                                if (data.equals("true")) {
                                    // The id is removed from the session before getResult runs, so
                                    // a delegate that reads the list sees the updated state.
                                    handleEngineResume();
                                    asyncDeligate.getResult();
                                } else {
                                    // mobilizeViaSms calls the same getResult as the success path.
                                    // The call alone does not tell the delegate which outcome
                                    // happened.
                                    mobilizeViaSms();
                                    Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + nameOfVehicle + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                                    // Here the delegate is notified before handleFailure moves the
                                    // id, so a delegate that reads the lists at once still sees
                                    // the id as immobilized.
                                    handleFailure();
                                }
                            } else {
                                mobilizeViaSms();
                                Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + nameOfVehicle + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                                handleFailure();
                            }
                        } catch (JSONException | IOException e) {
                            // A read or parse error notifies the delegate but leaves both lists
                            // unchanged, unlike the non-success branches above.
                            e.printStackTrace();
                            mobilizeViaSms();
                            Toast.makeText(mContext, mContext.getString(R.string.toast_please_try_again), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A 200 with no body notifies the delegate and shows a toast without
                        // touching either list.
                        mobilizeViaSms();
                        Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + nameOfVehicle + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                    }
                } else if(response.code() == 401)
                {
                    // A 401 does not notify the delegate and leaves both lists alone.
                    BoltCommonMethods.logoutUnauthorizedUser(mContext);
                }
                else {
                    // Any status other than 200 and 401, such as 500, also leaves both lists as
                    // they are.
                    mobilizeViaSms();
                    Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + nameOfVehicle + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                if(progressDialog.isShowing() && !((Activity) mContext).isDestroyed())
                    progressDialog.dismiss();
                // On a transport failure the id is moved to the failure list before the delegate
                // is called, the reverse of the order used when data is not "true".
                handleFailure();
                    mobilizeViaSms();
                Toast.makeText(mContext, mContext.getString(R.string.toast_server_request_for) + " " + nameOfVehicle + " " + mContext.getString(R.string.toast_try_mobilize_via_sms), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void mobilizeViaSms() {
        asyncDeligate.getResult();
    }

    /**
     * Moves entries equal to this.id from the in-memory list into the failure list, which is read
     * fresh from the session, then writes both lists back as JSON. For example, with id 7 and list
     * [3, 7, 9], the failure list gains 7 and the stored list becomes [3, 9]. Unlike
     * handleEngineResume, an emptied list is stored as "[]" and spy mode is left unchanged.
     */
    private void handleFailure() {
        Toast.makeText(mContext, nameOfVehicle+" "+mContext.getString(R.string.toast_request_failure), Toast.LENGTH_LONG).show();
        Type idListType = new TypeToken<Collection<Integer>>() {
        }.getType();
        ArrayList<Integer> failureList = new Gson().fromJson(sessionManager.getImmobilizedFailureList(), idListType);
        if (failureList == null)
            failureList = new ArrayList<>();
        for (int i = 0; i < this.list.size(); i++) {
            // The Integer element is unboxed for comparison with the int id, so the values are
            // compared, not the object references.
            if (this.list.get(i) == this.id) {
                failureList.add(this.list.get(i));
                this.list.remove(i);
            }
        }
        sessionManager.setImmobilizedFailureList(new Gson().toJson(failureList));
        sessionManager.setImmobilizedVehicleList(new Gson().toJson(list));
    }

    /**
     * Removes this id from the immobilized list. An empty result turns spy mode off and is stored
     * as "" rather than "[]".
     * Gson parses "" as null, and readers such as handleEngineStop replace that null with a new
     * list.
     */
    private void handleEngineResume() {
        Toast.makeText(mContext, nameOfVehicle + " " + mContext.getString(R.string.toast_is_reactivated), Toast.LENGTH_SHORT).show();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == this.id) {
                list.remove(i);
            }
        }

        // Example: with list [4, 7] and id 7, the list becomes [4], which is stored as JSON while
        // spy mode stays on. With list [7], the list becomes empty and the else branch runs.
        if(list.size()>0)
        sessionManager.setImmobilizedVehicleList(new Gson().toJson(list));
        else {
        sessionManager.setSpyModeState(false);
        sessionManager.setImmobilizedVehicleList("");
        }
    }
}
