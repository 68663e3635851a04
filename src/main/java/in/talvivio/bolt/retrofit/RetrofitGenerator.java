/*
 * Turns a Retrofit service interface into a working implementation bound to one of two base URLs.
 * The three public factories only choose the base URL and whether a Basic credential string is
 * passed on; create does all the building. Every call builds a new OkHttp client and Retrofit
 * instance with 45-second read and connect timeouts and Gson conversion, and nothing is cached
 * between calls.
 */
package in.talvivio.bolt.retrofit;

import in.talvivio.bolt.helper.API;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds services whose calls carry no Authorization parameter of their own: the "ForTrack" ones
 * go to the legacy API (API.TRACK_URL), the other authenticated one to the GPS-server API
 * (API.TRACKAPI_URL). The credentials are added to every request as HTTP Basic auth.
 */
public class RetrofitGenerator {

    public static <S> S createWithAuthenticationForTrack(Class<S> serviceClass, String username, String password) {
        // Credentials.basic joins username and password with a colon, Base64-encodes the result
        // and prefixes it with "Basic ", so the interceptor can send the string unchanged.
        return create(API.TRACK_URL, serviceClass, Credentials.basic(username, password));
    }

    public static <S> S createWithAuthentication(Class<S> serviceClass, String username, String password) {
        return create(API.TRACKAPI_URL, serviceClass, Credentials.basic(username, password));
    }

    public static <S> S createWithoutAuthentication(Class<S> serviceClass) {
        // A null token means create installs no interceptor, so requests carry only the headers
        // the service method sets itself.
        return create(API.TRACK_URL, serviceClass, null);
    }

    private static <S> S create(String baseUrl, Class<S> serviceClass, final String authToken) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS);
        // The interceptor is added only for a non-null token, and the token is final so the
        // anonymous class can capture it.
        if (authToken != null) {
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // header() replaces any Authorization header already on the request rather
                    // than adding a second one, so a header set by the service method is
                    // overwritten by these credentials.
                    Request request = chain.request().newBuilder()
                            .header("Authorization", authToken)
                            .build();
                    return chain.proceed(request);
                }
            });
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // Retrofit returns a proxy that turns each annotated method into an HTTP call;
        // serviceClass must be an interface, or Retrofit throws IllegalArgumentException.
        return retrofit.create(serviceClass);
    }
}
