/*
 * Fetches the user's configuration, copies its flags into SessionManager, records the fetch time
 * and posts a UserConfigUpdateEvent. The request is queued through Retrofit, so the handling
 * happens in the callbacks. The optional delegate is told through getResult() after any response
 * and after a failure, so a caller waiting on it is released whether or not the config was
 * applied. Fields missing from the reply keep their earlier stored values, except the load/unload
 * flag, which is always rewritten on a usable reply.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.boltPojos.BoltUserConfigResponsePojo;
import in.talvivio.bolt.eventBus.UserConfigUpdateEvent;
import in.talvivio.bolt.interfaces.AsyncDeligate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import okhttp3.Credentials;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserConfigRequestTask extends AsyncTask<Void,Void,String>{
    private Context mContext;
    /**
     * May be null; both callbacks check before calling it.
     */
    private AsyncDeligate delegate;
    private SessionManager mSessionManager;

    public UserConfigRequestTask(Context context, AsyncDeligate delegate) {
        mContext = context;
        mSessionManager = SessionManager.getInstance(mContext);
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected String doInBackground(Void... params) {
        userConfigRequest();
        return null;
    }

    private void userConfigRequest(){

        String auth = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        // The user id comes from the session, not from the caller.
        Call<in.talvivio.bolt.retrofit.ResponseModel<BoltUserConfigResponsePojo>> call = Retrofit2Client.getInstance().getExploreService().userConfigRequest(auth, mSessionManager.getUserId());

        call.enqueue(new Callback<in.talvivio.bolt.retrofit.ResponseModel<BoltUserConfigResponsePojo>>() {
            @Override
            public void onResponse(Call<in.talvivio.bolt.retrofit.ResponseModel<BoltUserConfigResponsePojo>> call, final Response<ResponseModel<BoltUserConfigResponsePojo>> response) {
                // A non-200 reply or an empty data object skips every write, the fetch-time stamp
                // and the event; only the delegate still runs.
                if(response.code() == 200 && response.body() != null && response.body().getData() != null) {
                    BoltUserConfigResponsePojo data = response.body().getData();
                    // Any value other than the exact string "1", including null, hides
                    // load/unload; for example "0", "true" and null all store false.
                    if("1".equals(data.getIsloadUnloadVisible())){
                        mSessionManager.setShowLoadUnload(true);
                    }else{
                        mSessionManager.setShowLoadUnload(false);
                    }

                    // An empty or null count leaves the previously saved credits unchanged.
                    if(data.getCallCount() != null && !data.getCallCount().isEmpty()) {
                        mSessionManager.saveCallCredits(data.getCallCount());
                    }

                    if(data.getThirdPartyValue()!=null){
                        mSessionManager.setThirdPartyValue(data.getThirdPartyValue());
                    }
                    // Only the exact string "1" turns call credits on, as for load/unload.
                    if(data.getCallCredit()!=null){
                        mSessionManager.setIsCallCreditActive("1".equals(data.getCallCredit().getCallCreditActive()));
                        // A null key keeps the key saved earlier even when the active flag
                        // changes.
                        if(data.getCallCredit().getCallCreditKey()!=null){
                            mSessionManager.saveCallCreditKey(data.getCallCredit().getCallCreditKey());
                        }
                    }
                    // Stamped only after a usable reply, so the saved time marks the last
                    // successful fetch.
                    mSessionManager.saveLastConfigRequestTime(System.currentTimeMillis());
                    // Posted after every write above, so subscribers read the updated session
                    // values.
                    EventBus.getDefault().post(new UserConfigUpdateEvent(MyConstants.USER_CONFIG_UPDATE_EVENT));
                }
                // Reached for error replies too, after the writes when there were any.
                if(delegate!=null){
                    delegate.getResult();
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<BoltUserConfigResponsePojo>> call, Throwable t) {
                Log.d("TAG", "failure");
                if(delegate!=null){
                    delegate.getResult();
                }
            }
        });
    }
}
