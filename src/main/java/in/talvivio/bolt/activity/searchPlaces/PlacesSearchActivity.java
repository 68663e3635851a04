/*
 * Lets the user search for a place by typing and returns the chosen place's name, address,
 * latitude and longitude to the activity that launched it through setResult. Each text change goes
 * through setUpPlacesList. Two characters or fewer clear the list, and any longer text already in
 * placesMap is shown from that cache. Uncached text of three to eight characters is sent to the
 * OpenRouteService geocoding endpoint, and nine or more open the Google Places autocomplete
 * overlay. A tap on a row, or a place returned by the overlay, ends in moveToCallingActivity,
 * while the cancel button, back and a cancelled overlay end in searchCancelled.
 */
package in.talvivio.bolt.activity.searchPlaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.PlacesSearchAdapter;
import in.talvivio.bolt.boltPojos.PlaceSearchModel;
import in.talvivio.bolt.helper.RecyclerItemClickListener;
import in.talvivio.bolt.interfaces.RequestInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlacesSearchActivity extends AppCompatActivity {

    /**
     * The list the current adapter was built with; cache hits replace it with a copy, so the row
     * click listener always reads the most recently assigned list.
     */
    private ArrayList<PlaceSearchModel> placesList;
    /**
     * Cache of OpenRouteService results keyed by the exact query text; an empty list is stored too
     * and still counts as a hit, showing no rows without a new request.
     */
    HashMap<String, ArrayList<PlaceSearchModel>> placesMap;
    /**
     * Matched in onActivityResult to recognise the result of the autocomplete overlay.
     */
    public static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 99;

    @BindView(R.id.img_cancelPlaceSearch)
    AppCompatImageView img_cancelPlaceSearch;

    @BindView(R.id.img_resetPlaceSearch)
    AppCompatImageView img_resetPlaceSearch;

    @BindView(R.id.edt_placesSearch)
    EditText edt_placesSearch;

    @BindView(R.id.list_searchedPlaces)
    RecyclerView list_searchedPlaces;

    @BindView(R.id.progress_placesSearch)
    ProgressBar progress_placesSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places_search);

        // Must follow setContentView because the views are looked up in the inflated layout; the
        // bound fields stay null until this runs.
        ButterKnife.bind(this);

        placesList = new ArrayList<>();
        placesMap = new HashMap<>();

        list_searchedPlaces.setLayoutManager(new LinearLayoutManager(PlacesSearchActivity.this));
        // position indexes placesList, which lines up with the rows because every setAdapter call
        // in this class passes the current placesList.
        list_searchedPlaces.addOnItemTouchListener(new RecyclerItemClickListener(PlacesSearchActivity.this, list_searchedPlaces, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PlaceSearchModel placeSearchModel = placesList.get(position);
                moveToCallingActivity(placeSearchModel.getPlaceName(), placeSearchModel.getPlaceAddress(), placeSearchModel.getPlaceLatitude(), placeSearchModel.getPlaceLongitude());
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

        // The Places SDK is set up once per process; the key is built by joining four string
        // resources in order.
        if (!Places.isInitialized()) {
            Places.initialize(PlacesSearchActivity.this, getResources().getString(R.string.google_map_key1) + getResources().getString(R.string.google_map_key2) + getResources().getString(R.string.google_map_key3) + getResources().getString(R.string.google_map_key4));
        }
    }

    @OnClick(R.id.img_resetPlaceSearch)
    void onClickResetSearch() {
        // Setting the text also notifies the text watcher, so the short-text branch of
        // setUpPlacesList runs from there as well as from the explicit call below.
        edt_placesSearch.setText("");
        setUpPlacesList("");
    }

    @OnClick(R.id.img_cancelPlaceSearch)
    void onClickCancelSearch() {
        searchCancelled();
    }

    /**
     * Runs on every keystroke with no delay, so each uncached prefix starts its own work, e.g.
     * typing "pune" sends separate requests for "pun" and "pune".
     */
    @OnTextChanged(value = R.id.edt_placesSearch, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence charSequence) {
        setUpPlacesList(charSequence.toString());
    }

    /**
     * Reuses the launching intent as the result, so its original extras go back together with the
     * four place extras.
     */
    private void moveToCallingActivity(String placeName, String placeAddress, double placeLatitude, double placeLongitude) {
        Intent intent = getIntent();
        intent.putExtra("placeName", placeName);
        intent.putExtra("placeAddress", placeAddress);
        intent.putExtra("placeLatitude", placeLatitude);
        intent.putExtra("placeLongitude", placeLongitude);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Reports RESULT_CANCELED with the launching intent unchanged and closes the screen.
     */
    private void searchCancelled() {
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    /**
     * Example: "ban" misses the cache and goes to OpenRouteService, a 12-character query opens the
     * Google overlay, and typing "ban" again later is served from placesMap with no request.
     */
    private void setUpPlacesList(String filter) {
        if (filter.length() > 2) {
            if (placesMap.containsKey(filter)) {
                // Work on a copy so that later clearing does not empty the cached results
                placesList = new ArrayList<>(placesMap.get(filter));
                list_searchedPlaces.setAdapter(new PlacesSearchAdapter(PlacesSearchActivity.this, placesList));
            } else {
                // The Google path neither clears nor caches anything; its selection leaves this
                // activity directly through onActivityResult.
                if (filter.length() > 8) {
                    googlePlacesSearch(filter);
                } else {
                    // Empties the list while the request runs; showProgress hides the list
                    // meanwhile.
                    placesList.clear();
                    getOpenRoutePlaces(filter);
                }
            }
        } else {
            // Hiding progress here stops a spinner from an unfinished request from lingering after
            // the text gets short; that late response is then only cached, because its filter no
            // longer matches the text.
            hideProgress();
            placesList.clear();
            list_searchedPlaces.setAdapter(new PlacesSearchAdapter(PlacesSearchActivity.this, placesList));
        }
    }

    /**
     * Opens the overlay prefilled with the query and limited to India, asking for ID, name,
     * coordinates and address.
     */
    private void googlePlacesSearch(String filter) {
        try {
            // Set the fields to specify which types of place data to
            // return after the user has made a selection.
            List<Place.Field> fields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS);

            // Start the autocomplete intent.
            Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.OVERLAY, fields)
                    .setInitialQuery(filter)
                    .setCountry("IN")
                    .build(PlacesSearchActivity.this);
            startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
        } catch (Exception e) {
            // Any failure to build or start the overlay is only printed; the screen stays as it
            // was.
            e.printStackTrace();
        }

    }

    /**
     * A new HTTP client and Retrofit instance are built for each request; five-second connect and
     * read timeouts send slow calls to onFailure.
     */
    private void getOpenRoutePlaces(String filter) {
        showProgress();
        // text carries the query and boundary.country limits matches to India.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("api_key", "YOUR_OPENROUTESERVICE_API_KEY");
        hashMap.put("text", filter);
        hashMap.put("boundary.country", "IN");

        // BODY level logs full request URLs, headers and response bodies for every search.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.openrouteservice.org/").client(client).addConverterFactory(GsonConverterFactory.create()).build();
        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ResponseBody> call = requestInterface.getOpenRouteService(hashMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit delivers callbacks on the Android main thread, which lets this code
                // touch views and show toasts directly.
                hideProgress();
                // Only status 200 counts as success; any other code shows a failure toast and
                // caches nothing, so the same text will be requested again.
                if (response.code() == 200) {
                    ArrayList<PlaceSearchModel> results = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        // The body is GeoJSON: each feature's geometry.coordinates holds longitude
                        // at index 0 and latitude at index 1; missing numbers become 0 and a
                        // missing name or label becomes "".
                        JSONArray features = jsonObject.optJSONArray("features");
                        if (features.length() > 0) {
                            PlaceSearchModel placeSearchModel;
                            for (int i = 0; i < features.length(); i++) {
                                placeSearchModel = new PlaceSearchModel();
                                JSONObject object = features.optJSONObject(i);
                                JSONObject geoMetry = object.optJSONObject("geometry");
                                JSONArray coordinates = geoMetry.optJSONArray("coordinates");
                                placeSearchModel.setPlaceLongitude(coordinates.optDouble(0, 0));
                                placeSearchModel.setPlaceLatitude(coordinates.optDouble(1, 0));
                                JSONObject properties = object.optJSONObject("properties");
                                placeSearchModel.setPlaceName(properties.optString("name", ""));
                                placeSearchModel.setPlaceAddress(properties.optString("label", ""));
                                results.add(placeSearchModel);
                            }
                            // The results are cached under the filter the request was made for.
                            // When that filter still matches the search text, calling
                            // setUpPlacesList with it takes the cache branch, which copies the
                            // list into a fresh placesList and rebinds the adapter.
                            placesMap.put(filter, results);
                            if (filter.equals(edt_placesSearch.getText().toString())) {
                                setUpPlacesList(filter);
                            }
                        } else {
                            // An empty result is cached as well, so repeating the query shows no
                            // rows without a request; the toast appears only if the query is still
                            // the current text.
                            results.clear();
                            placesMap.put(filter, results);
                            if (filter.equals(edt_placesSearch.getText().toString())) {
                                setUpPlacesList(filter);
                                Toast.makeText(PlacesSearchActivity.this, "No result found.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any parsing exception, such as a missing features, geometry or
                        // properties object, lands here; nothing is cached for that query.
                        e.printStackTrace();
                        Toast.makeText(PlacesSearchActivity.this, "Request failed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PlacesSearchActivity.this, "Request failed.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and timeouts cache nothing, so retyping the same text retries the
                // request.
                hideProgress();
                Toast.makeText(PlacesSearchActivity.this, "Request failed.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * The progress bar and the list are never visible together; hideProgress reverses both.
     */
    private void showProgress() {
        progress_placesSearch.setVisibility(View.VISIBLE);
        list_searchedPlaces.setVisibility(View.GONE);
    }

    private void hideProgress() {
        progress_placesSearch.setVisibility(View.GONE);
        list_searchedPlaces.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the autocomplete request code is handled; other results get just the super call
        // above.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + place.getName() + ", " + place.getId());
                Log.d("Tag", "Place: " + place.getAddress() + place.getPhoneNumber() + place.getLatLng().latitude);
                // The selected place goes back to the caller with the same four extras a row tap
                // sends.
                moveToCallingActivity(place.getName(), place.getAddress(), place.getLatLng().latitude, place.getLatLng().longitude);
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // Errors are ignored; the search screen stays open.
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelling the overlay also cancels this screen, so the caller receives
                // RESULT_CANCELED.
                searchCancelled();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes through searchCancelled, so the launching intent is returned with
        // RESULT_CANCELED.
        searchCancelled();
    }
}
