/*
 * Builds a fresh OkHttp client and Retrofit instance on every call, with 60-second connect, read
 * and write timeouts and Gson for JSON bodies, and returns a RequestInterface proxy bound to
 * API.TRACK_LOADING_URL.
 */
package in.talvivio.bolt.helper;

import in.talvivio.bolt.interfaces.RequestInterface;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for the load/unload upload service on port 8300. It sends no authorization.
 */
public class ServiceGenerator {

    public static RequestInterface createService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS).build();

        // Retrofit rejects a base URL whose path does not end in a slash.
        return new Retrofit.Builder()
                .baseUrl(API.TRACK_LOADING_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build().create(RequestInterface.class);
    }
}
