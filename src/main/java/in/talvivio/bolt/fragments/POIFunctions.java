/*
 * Draws point-of-interest markers on a GoogleMap from POIs held in RealmManager, and refreshes
 * that store from a REST endpoint. plotMarkers sends each POI down one of two paths. A POI with a
 * usable image goes through getMarkerIconForPOI and addFollower, where Glide loads a photo and the
 * marker is added later. Any other POI gets an immediate car-icon marker from
 * plotMarkerWithoutImage. fetchPoiListFromServer replaces the stored POIs and then calls the
 * caller's delegate, which can then call plotMarkers again. The static sessionManager is shared
 * and is set by plotMarkers and fetchPoiListFromServer before it is used.
 */
package in.talvivio.bolt.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.gson.Gson;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.POIModel;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.RealmDataUpdatedDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import info.androidhive.fontawesome.FontDrawable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class POIFunctions {
    /**
     * Shared by every static method. fetchPoiListFromServer reads the bearer token and user id
     * from it right after assigning it.
     */
    private static SessionManager sessionManager;

    /**
     * Does nothing when googleMap is null. POIs with a non-empty image other than "null" get a
     * photo marker once the image loads, and the rest get a green car icon at once.
     */
    public static void plotMarkers(GoogleMap googleMap, Context context) {
        if (googleMap != null) {
            sessionManager = SessionManager.getInstance(context);
            RealmManager realmManager = RealmManager.getInstance();
            // Markers are added to the map and nothing is removed, so calling this twice on the
            // same map stacks duplicate markers.
            for (POIModel poiModel : realmManager.getPoiModels()) {
                if (poiModel.getImage() != null && !poiModel.getImage().isEmpty()
                        && !poiModel.getImage().equals("null")) {
                    getMarkerIconForPOI(context, poiModel, googleMap);
                } else {
                    plotMarkerWithoutImage(poiModel, context, googleMap);
                }
            }
        }
    }

    /**
     * Latitude and longitude are stored as strings. Double.parseDouble throws
     * NumberFormatException on a non-numeric value and NullPointerException on null, so one bad
     * POI stops the plotMarkers loop.
     */
    private static void plotMarkerWithoutImage(POIModel poiModel, Context context, GoogleMap googleMap) {
        double lati = Double.parseDouble(poiModel.getLat());
        double longi = Double.parseDouble(poiModel.getLng());
        LatLng curLatLng = new LatLng(lati, longi);
        // A solid car glyph in light green at size 30 is turned into a bitmap.
        // BoltCommonMethods.getMarkerIconForPOI then builds the final icon from it.
        FontDrawable drawable = new FontDrawable(context, R.string.fa_car_solid, true, false);
        drawable.setTextColor(ContextCompat.getColor(context, R.color.lightGreen));
        drawable.setTextSize(30f);
        Bitmap bitmap = CommonMethods.convertDrawableToBitmap(drawable);
        Bitmap fin = BoltCommonMethods.getMarkerIconForPOI(context, bitmap, poiModel);
        // The snippet holds the whole POI serialized by Gson, so the model travels with the
        // marker.
        googleMap.addMarker(new MarkerOptions()
                .position(curLatLng)
                .title("POI: " + poiModel.getAddress())
                .icon(BitmapDescriptorFactory.fromBitmap(fin))
                .snippet(new Gson().toJson(poiModel)));
    }

    /**
     * Checks only for null or empty. The literal string "null" is filtered out again inside
     * addFollower, so such a POI gets no marker on this path.
     */
    public static void getMarkerIconForPOI(Context context, POIModel poiModel, GoogleMap googleMap) {
        SessionManager.getInstance(context);
        if (poiModel.getImage() != null && !poiModel.getImage().isEmpty()) {
            addFollower(poiModel, context, googleMap);
        }
    }

    /**
     * Inflates the photo_marker layout, sets its label to the POI title, and loads the image
     * asynchronously. The marker is added only in onResourceReady, so a POI whose image never
     * loads gets no marker at all, and plotMarkers returns before any photo marker appears.
     */
    public static void addFollower(final POIModel poiModel, final Context context, final GoogleMap googleMap) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root because the view is never attached to a window. It is only
        // rendered to a bitmap later.
        final View marker = inflater.inflate(R.layout.photo_marker, null);

        final ImageView imgMarker = marker.findViewById(R.id.img_marker);

        TextView text = marker.findViewById(R.id.text_markerLabel);
        text.setText(poiModel.getTitle());

        if (poiModel.getImage() != null && !poiModel.getImage().equals("null")
                && !poiModel.getImage().equals("")) {
            // Glide skips the memory cache and circle-crops the image, then delivers it as a
            // Bitmap to the SimpleTarget.
            Glide.with(context).setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).circleCrop()).asBitmap().load(poiModel.getImage()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    roundedBitmapDrawable.setCircular(true);
                    double lati = Double.parseDouble(poiModel.getLat());
                    double longi = Double.parseDouble(poiModel.getLng());
                    LatLng curLatLng = new LatLng(lati, longi);
                    // The photo must be set on imgMarker before createDrawableFromView renders the
                    // marker view. Otherwise the icon would show the layout without the picture.
                    imgMarker.setImageDrawable(roundedBitmapDrawable);
                    googleMap.addMarker(new MarkerOptions()
                            .title("POI: " + poiModel.getAddress())
                            .position(curLatLng).title("POI: " + poiModel.getAddress())
                            .snippet(new Gson().toJson(poiModel))
                            .icon(BitmapDescriptorFactory.fromBitmap(CommonMethods.createDrawableFromView(context, marker))));
                }
            });
        }
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on each call. Both the read and connect
     * timeouts are 45 seconds, and request and response bodies are logged in full.
     */
    public static void fetchPoiListFromServer(Context context, RealmDataUpdatedDelegate delegate) {
        sessionManager = SessionManager.getInstance(context);

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        // Keep the bearer token out of the logs
        logging.redactHeader("Authorization");

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(45L, TimeUnit.SECONDS)
                .addInterceptor(logging)
                .connectTimeout(45L, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/auth/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface client2 = retrofit.create(RequestInterface.class);

        // Sends the session's bearer token and user id, along with the value 10000, to getPoiList.
        // The call runs asynchronously through enqueue.
        Call<ResponseModel<List<POIModel>>> call = client2.getPoiList(sessionManager.getBearerToken(), sessionManager.getUserId(), 10000);
        call.enqueue(new Callback<ResponseModel<List<POIModel>>>() {
            @Override
            public void onResponse(Call<ResponseModel<List<POIModel>>> call, Response<ResponseModel<List<POIModel>>> response) {
                // Only HTTP 200 replaces the stored POIs with the response data, and the caller's
                // delegate fires once Realm reports the update. Any other status leaves the store
                // as it was and never calls the delegate.
                if(response.code() == 200){
                    RealmManager realmManager = RealmManager.getInstance();
                    realmManager.deleteAllPoiPoints(response.body().getData(), new RealmDataUpdatedDelegate() {
                        @Override
                        public void realmDataUpdated() {
                            delegate.realmDataUpdated();
                        }
                    });
                }
            }

            // A network failure also leaves the stored POIs unchanged, and the delegate is not
            // called.
            @Override
            public void onFailure(Call<ResponseModel<List<POIModel>>> call, Throwable t) {

            }
        });

    }

}
