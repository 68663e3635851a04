/*
 * Sends a configuration command map to the server, optionally behind a modal progress dialog, and
 * reports the result to a SendCommandDelegate. onPreExecute prepares the dialog, and
 * doInBackground enqueues the Retrofit call with HTTP Basic credentials from SessionManager. The
 * callback dismisses the dialog and then calls the delegate.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.SendCommandDelegate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.TraccarRetrofitClient;

import java.util.HashMap;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendWatchCommandTask extends AsyncTask<Void, Void, Void> {

    HashMap<String,Object> hashMap;
    private Context mContext;
    private SessionManager mSessionManager;
    private SendCommandDelegate delegate;
    private ProgressDialog progressDialog;
    /**
     * Decides only whether the dialog is shown; the dialog is built in every case.
     */
    private boolean shouldShowProgress;

    public SendWatchCommandTask(Context context, HashMap<String,Object> hashMap, SendCommandDelegate delegate,boolean shouldShowProgress) {
        this.mContext = context;
        this.hashMap=hashMap;

        mSessionManager = SessionManager.getInstance(context);
        this.delegate=delegate;
        this.shouldShowProgress=shouldShowProgress;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog=new ProgressDialog(mContext);
        // Not cancelable, so the user cannot dismiss it before the callback does.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getString(R.string.progress_please_wait_));
        if(shouldShowProgress)
            progressDialog.show();

    }

    @Override
    protected Void doInBackground(Void... voids) {
        sendCCommandToWatchRequest();
        return null;
    }

    private void sendCCommandToWatchRequest(){

        String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
         TraccarRetrofitClient.getInstance().getExploreService()
                 .sendConfiguration(credentials, hashMap)                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Casts the context to Activity, so this task expects an Activity
                            // context. The dialog is only dismissed while it is showing and the
                            // activity is not destroyed.
                            if(progressDialog.isShowing() && !((Activity)mContext).isDestroyed()) {
                                progressDialog.dismiss();
                            }
                            // Only 200 counts as success here. 202 or 204 reach the delegate as
                            // failures carrying that code.
                            if (response.code()==200){
                                delegate.requestSuccess();
                            }else {
                                delegate.requestFailure(response.code());
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if(progressDialog.isShowing() && !((Activity)mContext).isDestroyed()) {
                                progressDialog.dismiss();
                            }
                            // 600 marks a call that got no HTTP response, as opposed to a real
                            // status code.
                            delegate.requestFailure(600);
                        }
                    });

    }

}
