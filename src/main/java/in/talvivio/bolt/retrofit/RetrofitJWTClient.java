package in.talvivio.bolt.retrofit;

import in.talvivio.bolt.helper.API;
import in.talvivio.bolt.interfaces.RequestInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the JWT API (API.AUTH_URL) for the device list and latest positions. It adds no auth
 * of its own: the calls take the stored bearer token as their Authorization header parameter.
 */
public class RetrofitJWTClient {
    private static RetrofitJWTClient mInstance;
    private final RequestInterface requestInterface;

    private RetrofitJWTClient() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API.AUTH_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        requestInterface = retrofit.create(RequestInterface.class);
    }

    public static synchronized RetrofitJWTClient getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitJWTClient();
        }
        return mInstance;
    }

    public RequestInterface getExploreService() {
        return requestInterface;
    }
}
