/*
 * Keeps one process-wide Retrofit service for the GPS-server API, built the first time getInstance
 * runs and reused afterwards. It has the same 45-second timeouts and Gson conversion as the other
 * singleton clients, but a different base URL; callers go through
 * getInstance().getExploreService().
 */
package in.talvivio.bolt.retrofit;

import in.talvivio.bolt.helper.API;
import in.talvivio.bolt.interfaces.RequestInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the GPS-server API (API.TRACKAPI_URL). It adds no auth of its own: the calls take
 * the Authorization header as a parameter.
 */
public class TraccarRetrofitClient {
    private static TraccarRetrofitClient mInstance;
    private final RequestInterface requestInterface;

    private TraccarRetrofitClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API.TRACKAPI_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        requestInterface = retrofit.create(RequestInterface.class);
    }

    /**
     * The lock makes the null check and the construction one step, so concurrent first callers
     * still share a single instance.
     */
    public static synchronized TraccarRetrofitClient getInstance() {
        if (mInstance == null) {
            mInstance = new TraccarRetrofitClient();
        }
        return mInstance;
    }

    /**
     * Returns the same service object on every call, so all callers share one OkHttp client and
     * its connection pool.
     */
    public RequestInterface getExploreService() {
        return requestInterface;
    }
}
