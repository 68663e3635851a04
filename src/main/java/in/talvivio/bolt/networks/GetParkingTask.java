/*
 * Fetches parking-mode scheduler details with the session's bearer token and reports only the HTTP
 * outcome to a GeofenceResponseDelegate. doInBackground just builds a Retrofit client and enqueues
 * the call, then returns null before the request has finished. The result arrives later in
 * Retrofit's callback: status 200 calls onSuccess, any other status is passed to onFailure, and a
 * transport error is reported as code 600. The response body is never read.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;

import in.talvivio.bolt.boltPojos.NewParkingModeSchedulerPojo;
import in.talvivio.bolt.interfaces.GeofenceResponseDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetParkingTask extends AsyncTask<Void, Void, String>
{

    private GeofenceResponseDelegate delegate;
    private SessionManager mSessionManager;

    public GetParkingTask(Context mContext, GeofenceResponseDelegate delegate)
    {
        // The session manager is captured here so the token lookup in the background step doesn't
        // need the context again.
        mSessionManager = SessionManager.getInstance(mContext);
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... aVoid)
    {
        checkAppVersion();
        return null;
    }

    private void checkAppVersion()
    {
        // A new Retrofit instance is built on every execution rather than being reused across
        // tasks.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.tracker.example/api/v1/auth/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RequestInterface request = retrofit.create(RequestInterface.class);
        Call<ResponseModel<List<NewParkingModeSchedulerPojo>>> call = request.getNewParkingModeSchedulerDetails(mSessionManager.getBearerToken());
        // enqueue is asynchronous, so doInBackground returns before either callback below runs.
        call.enqueue(new Callback<ResponseModel<List<NewParkingModeSchedulerPojo>>>()
        {
            @Override
            public void onResponse(Call<ResponseModel<List<NewParkingModeSchedulerPojo>>> call, Response<ResponseModel<List<NewParkingModeSchedulerPojo>>> response)
            {
                if (response.code() == 200)
                {
                    delegate.onSuccess();
                }
                else
                {
                    delegate.onFailure(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel<List<NewParkingModeSchedulerPojo>>> call, Throwable t)
            {
                // 600 is not an HTTP status; it lets the delegate tell a failed request apart from
                // a server error code.
                delegate.onFailure(600);
            }
        });
    }
}
