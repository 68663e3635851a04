package in.talvivio.bolt.retrofit;

import in.talvivio.bolt.helper.API;
import in.talvivio.bolt.interfaces.RequestInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the legacy API (API.TRACK_URL). It adds no auth of its own: the calls that need it
 * take the Authorization header as a parameter.
 */
public class Retrofit2Client {
    private static Retrofit2Client mInstance;
    private final RequestInterface requestInterface;

    private Retrofit2Client() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API.TRACK_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        requestInterface = retrofit.create(RequestInterface.class);
    }

    public static synchronized Retrofit2Client getInstance() {
        if (mInstance == null) {
            mInstance = new Retrofit2Client();
        }
        return mInstance;
    }

    public RequestInterface getExploreService() {
        return requestInterface;
    }
}
