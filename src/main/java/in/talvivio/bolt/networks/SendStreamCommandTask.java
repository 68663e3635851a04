/*
 * Sends a configuration command map to the server and reports the outcome to a
 * SendCommandDelegate. doInBackground only enqueues the Retrofit call with HTTP Basic credentials
 * taken from SessionManager. The delegate is called later from the callback, not from
 * onPostExecute.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.interfaces.SendCommandDelegate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.TraccarRetrofitClient;

import java.util.HashMap;

import okhttp3.Credentials;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendStreamCommandTask extends AsyncTask<Void,Void,String> {
    private HashMap<String, Object> hashMap;
    private SessionManager mSessionManager;
    private SendCommandDelegate delegate;


    public SendStreamCommandTask(Context context, HashMap<String, Object> hashMap, SendCommandDelegate delegate) {

        mSessionManager = SessionManager.getInstance(context);
        this.delegate=delegate;
        this.hashMap=hashMap;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {

        sendCommand();
        return null;
    }

    private void sendCommand() {
        String credentials = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());


        TraccarRetrofitClient.getInstance().getExploreService().sendConfiguration(credentials, hashMap)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Treats 200, 202 and 204 as success, and forwards any other status code
                        // to the delegate as is.
                        if (response.code()==200 || response.code()==202 || response.code()==204) {
                            delegate.requestSuccess();
                        } else {
                            delegate.requestFailure(response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Uses 600 as the failure code when no HTTP response was received at all,
                        // keeping it apart from real status codes.
                        delegate.requestFailure(600);
                    }
                });

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
}
