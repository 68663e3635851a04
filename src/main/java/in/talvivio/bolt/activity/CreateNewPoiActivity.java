/*
 * Lets the user place a point of interest by panning a map under a fixed marker, give it a title
 * and description, optionally attach a picked image, and send it to a REST service as a new entry
 * or as an update of one stored in Realm. Each time the camera settles, the idle listener set in
 * onMapReady records the target coordinates and reverse-geocodes them with FindAddress on a
 * single-thread executor. The resulting address is then put into googleAddress and its label on
 * the UI thread. Saving checks the three text fields and uploads the image to Firebase Storage
 * when fileUri is set, then calls sendRequests with the download URL or an empty string. The type
 * picker maps labels to stored type names in onItemSelected(String), onMapReady maps them back,
 * and a successful request reloads the POI list before the activity finishes.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.model.CameraPosition;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.MapStyleOptions;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import in.talvivio.bolt.R;
import in.talvivio.bolt.activity.searchPlaces.PlacesSearchActivity;
import in.talvivio.bolt.adapters.BoltSearchablePOIAdapter;
import in.talvivio.bolt.boltPojos.POIModel;
import in.talvivio.bolt.fragments.POIFunctions;
import in.talvivio.bolt.interfaces.RealmDataUpdatedDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.searchableSpinner.PoIItemSelectedDelegate;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers itself as the map-ready callback, as an adapter item listener and as the picker
 * delegate; the map path and the picker path both end in fields that sendRequests reads later.
 */
public class CreateNewPoiActivity extends AppCompatActivity implements OnMapReadyCallback, AdapterView.OnItemSelectedListener, PoIItemSelectedDelegate {

    private static final int REQUEST_CODE_CAMERA = 0x0000c9;
    private static final int REQUEST_CODE_STORAGE = 0x0000ca;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    private static final int AUTOCOMPLETE_REQUEST_CODE = 1003;
    static {
        ORIENTATIONS.append(0, 90);
        ORIENTATIONS.append(1, 0);
        ORIENTATIONS.append(2, 270);
        ORIENTATIONS.append(3, 180);
    }
    /**
     * Bottom padding in pixels given to the map in onMapReady.
     */
    int peekHeight1;
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    @BindView(R.id.img_locationMarker)
    AppCompatImageView img_locationMarker;
    @BindView(R.id.txt_google_address)
    AppCompatTextView txt_google_address;
    @BindView(R.id.txt_title)
    AppCompatEditText txt_title;
    @BindView(R.id.txt_description)
    AppCompatEditText txt_description;
    @BindView(R.id.btn_saveAddress)
    AppCompatTextView btn_saveAddress;
    /**
     * Picker labels in display order; four of them differ from the stored type names and are
     * translated in onItemSelected(String).
     */
    ArrayList<String> categories;

    @BindView(R.id.imgAdd)
    ImageView imgAdd;
    @BindView(R.id.sp_poiType)
    AppCompatTextView sp_poiType;
    /**
     * Mode from the launching intent: onMapReady treats exactly "edit" as editing and anything
     * else as new, while sendRequests posts only for exactly "new" and sends an update otherwise.
     */
    String source;
    GoogleMap mMap;
    POIModel poiModel;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Camera target at the most recent idle event; these are the coordinates sent as lat and lng,
     * not the stored ones.
     */
    double latitude, longitude;
    /**
     * Type name sent to the server; it starts as "car" and is replaced by the stored type in edit
     * mode or by a picker choice.
     */
    String type = "car";
    /**
     * Id of the POI being edited; it stays empty for a new POI and is passed to updateNewPoi.
     */
    String poiId = "";
    /**
     * Object name for the Firebase Storage upload, set to "POI_<millis>.jpg" each time addImage
     * runs.
     */
    private String imageFileName;
    private String imageAccessType = "";
    /**
     * Content URI of the picked image; a non-null value switches saving to the upload path.
     */
    private Uri fileUri;
    private String filePath;

    ExecutorService service;
    /**
     * Address from the latest finished geocode, sent as the "address" field; it stays null until
     * the first geocode returns.
     */
    String googleAddress;
    String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_poi);
        ButterKnife.bind(this);
        sessionManager = SessionManager.getInstance(CreateNewPoiActivity.this);
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.mapAddress1);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
        source = getIntent().getStringExtra("source");
        // The poiId extra alone decides whether the stored POI is loaded, regardless of source;
        // its address, title, description and image prefill the form.
        if (getIntent().hasExtra("poiId")) {
            poiId = getIntent().getStringExtra("poiId");

            poiModel = RealmManager.getInstance().getParticularPOI(poiId);
            if (poiModel.getAddress() != null) {
                txt_google_address.setText(poiModel.getAddress());
            }
            txt_title.setText(poiModel.getTitle());
            txt_description.setText(poiModel.getDescription());
            // The image is fetched only when the stored value is not null, not the text "null" and
            // not empty. Glide decodes it to a Bitmap for imgAdd, but fileUri stays null, so
            // saving without a new pick sends an empty image field.
            if (poiModel.getImage() != null && !poiModel.getImage().equals("null") && !poiModel.getImage().equals("")) {
                Glide.with(this)
                        .asBitmap()
                        .load(poiModel.getImage())
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                imgAdd.setImageBitmap(resource);
                            }
                        });
            }
        }

        // Entries are display labels, and their order here is the order shown in the picker
        // dialog.
        categories = new ArrayList<>();
        categories.add("university");
        categories.add("bed");
        categories.add("heartbeat");
        categories.add("home");
        categories.add("gavel");
        categories.add("industry");
        categories.add("shopping bag");
        categories.add("plane");
        categories.add("medkit");
        categories.add("fire extinguisher");
        categories.add("taxi");
        categories.add("briefcase");
        categories.add("book");
        categories.add("beer");
        categories.add("car");
        categories.add("building");
        categories.add("handshake");
        categories.add("coffee");


        ArrayAdapter poiAdapter = new ArrayAdapter
                (
                        this, android.R.layout.simple_spinner_item,
                        categories
                );
        poiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The label shows the type sent to the server: "car" (in edit mode the stored type, set in
        // onMapReady) until a picker choice replaces it.
        sp_poiType.setText(type);

        // One dialog instance is reused across save attempts; onClickSavingAddress shows it, and
        // the upload and request callbacks dismiss it only while the activity is alive.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // One thread for the geocoding tasks submitted each time the camera settles, so their
        // answers come back in the order of the settles.
        service = Executors.newSingleThreadExecutor();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked. When it is off, the user is offered the system
        // location settings, but the screen stays usable either way.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showDialogToSettings();
        }
    }

    /**
     * Builds a dialog that a touch outside cannot close; OK opens the location source settings
     * screen and Cancel just dismisses it.
     */
    public void showDialogToSettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_dialog_loc_service_inactive));
        builder.setMessage(getString(R.string.msg_dialog_enable_loc_service_gps));
        builder.setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent callGPSSettingIntent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(callGPSSettingIntent, 1);
            }
        });
        builder.setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @OnClick(R.id.txt_google_address)
    public void onClickGoogleAddress() {
        // Opens the app's own place search; onActivityResult handles request code 10001 by reading
        // the placeLatitude, placeLongitude and placeAddress extras.
        Intent intent = new Intent(CreateNewPoiActivity.this, PlacesSearchActivity.class);
        startActivityForResult(intent, 10001);
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Zoom is capped at 20, while the programmatic camera moves below use 17.
        mMap.setMaxZoomPreference(20f);
        // Without either location permission only the my-location layer stays off. The style, the
        // initial camera position and the camera-idle listener are set all the same, so the point
        // saved is the one under the marker.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        mMap.setPadding(0, 0, 0, peekHeight1);
        // The map style JSON is read from the raw resource style_json.
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));
        // matches compares the whole string against a regular expression, so only the exact text
        // "edit" selects this branch.
        if (source.matches("edit")) {
            if (poiModel.getType() != null && !poiModel.getType().isEmpty()) {
                // An update keeps the stored type until a picker choice replaces it.
                type = poiModel.getType();
                // Stored names with a hyphen or an "-o" suffix are shown as picker labels,
                // reversing onItemSelected(String); for example, stored "building-o" shows
                // "building" while type keeps "building-o".
                switch (poiModel.getType()) {
                    case "building-o":
                        sp_poiType.setText("building");
                        break;
                    case "handshake-o":
                        sp_poiType.setText("handshake");
                        break;
                    case "shopping-bag":
                        sp_poiType.setText("shopping bag");
                        break;
                    case "fire-extinguisher":
                        sp_poiType.setText("fire extinguisher");
                        break;
                    default:
                        sp_poiType.setText(poiModel.getType());
                }
            } else {
                // With no stored type, type keeps its "car" default, which this label matches.
                sp_poiType.setText("car");
            }
            btn_saveAddress.setText("UPDATE");
            // Stored coordinates are strings and are parsed here; once this move settles, the idle
            // listener geocodes the point and replaces the address label loaded in onCreate.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.parseDouble(poiModel.getLat()), Double.parseDouble(poiModel.getLng())))
                    .zoom(17)                   // Sets the zoom
                    .build();                   // Creates a CameraPosition from the builder
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            btn_saveAddress.setText("ADD NEW");
            // Only the cached last location is used and no fresh fix is requested; a null location
            // or a failure leaves the camera where the map put it.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(this, location -> {
                if (location != null) {
                    CameraPosition googlePlex = new CameraPosition.Builder()
                            .target(new LatLng(location.getLatitude(), location.getLongitude()))
                            .zoom(17)
                            .build();
                    mMap.moveCamera(CameraUpdateFactory.newCameraPosition(googlePlex));
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                }
            });
        }

        // Fires whenever the camera stops after a pan, a zoom or a programmatic move.
        mMap.setOnCameraIdleListener(() -> {

            // The coordinates update at once, but googleAddress changes only when the geocode
            // returns, so for a short time the two can describe different points.
            latitude = mMap.getCameraPosition().target.latitude;
            longitude = mMap.getCameraPosition().target.longitude;

            // The reverse geocode runs as a FindAddress task on the executor, off the UI thread.
            // The address and its label are refreshed on the UI thread after that task has
            // returned.
            FindAddress findAddress = new FindAddress(mMap.getCameraPosition().target.latitude, mMap.getCameraPosition().target.longitude, CreateNewPoiActivity.this);
            // Exceptions other than the IOException handled inside FindAddress end up in this
            // catch and are only printed, leaving googleAddress and the label unchanged.
            service.execute(() -> {
                try {
                    String found = findAddress.call();
                    runOnUiThread(() -> {
                        googleAddress = found;
                        txt_google_address.setText(found);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        });
    }

    /**
     * Streams the picked image from fileUri to Firebase Storage in a folder named after the user
     * id, then asks for the object's download URL and hands it to sendRequests, so the request
     * goes out only after the image is stored.
     */
    private void uploadMarkerImage() {
        try {
            InputStream stream = null;
            stream = getContentResolver().openInputStream(fileUri);
            // For example, user id 42 and file name POI_123.jpg give the object path
            // POI-WHITELALBEL/42/POI_123.jpg.
            final StorageReference ref = FirebaseStorage.getInstance().getReference().child("POI-WHITELALBEL/" + sessionManager.getUserId() + "/" + imageFileName);
            UploadTask uploadTask = ref.putStream(stream);

            // continueWithTask runs once the upload task finishes; a failure of the chained task
            // reaches the failure listener, which closes the progress dialog without showing a
            // message.
            uploadTask.continueWithTask(task -> ref.getDownloadUrl()).addOnSuccessListener(new OnSuccessListener<Uri>() {
                @Override
                public void onSuccess(Uri uri) {
                    String url = uri.toString();
                    sendRequests(url);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    if (progressDialog.isShowing() && !isDestroyed()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_saveAddress)
    public void onClickSavingAddress() {
        // The label is checked here, but the request sends googleAddress, which only the geocoder
        // sets.
        if (txt_google_address.getText().toString().trim().isEmpty()) {
            Toast.makeText(CreateNewPoiActivity.this, "Please fill in google address", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txt_title.getText().toString().trim().isEmpty()) {
            Toast.makeText(CreateNewPoiActivity.this, "Please fill in title", Toast.LENGTH_SHORT).show();
            return;
        }
        if (txt_description.getText().toString().trim().isEmpty()) {
            Toast.makeText(CreateNewPoiActivity.this, "Please fill in description", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown only if it is not already up, and it stays up until one of the
        // callbacks dismisses it.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // fileUri is set only once the image picker has returned an image. In that case the image
        // is uploaded first and the request is sent with its download URL; otherwise the image
        // field is sent as an empty string.
        if (fileUri != null) {
            uploadMarkerImage();
        } else {
            sendRequests("");
        }
    }

    /**
     * Builds a fresh OkHttp client and Retrofit instance on each call, with full body logging and
     * 45-second connect and read timeouts, then sends the form as a string map with the session's
     * bearer token.
     */
    private void sendRequests(String image) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(45, TimeUnit.SECONDS).addInterceptor(interceptor).connectTimeout(45, TimeUnit.SECONDS).build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.poi-service.example/api/v1/auth/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Values come from shared fields: lat and lng are the last camera target (for example
        // 12.9716 becomes "12.9716"), type is the server name, address is googleAddress, and image
        // is the download URL or empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        map.put("type", type);
        map.put("address", googleAddress);
        map.put("title", txt_title.getText().toString().trim());
        map.put("description", txt_description.getText().toString().trim());
        map.put("image", image);

        // Exactly "new" posts a new POI; any other source updates the POI with id poiId.
        if (source.matches("new")) {

            Call<ResponseBody> callPostNewPOI = retrofit.create(RequestInterface.class)
                    .postPOI(sessionManager.getBearerToken(), map);
            callPostNewPOI.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (progressDialog.isShowing() && !isDestroyed()) {
                        progressDialog.dismiss();
                    }
                    // Only 201 counts as success here; any other code, including other 2xx codes,
                    // shows the retry message and keeps the screen open.
                    if (response.code() == 201) {
                        Toast.makeText(CreateNewPoiActivity.this, "Successfully added", Toast.LENGTH_SHORT).show();
                        // The activity closes only after the POI list has been refreshed from the
                        // server and the delegate has been called.
                        POIFunctions.fetchPoiListFromServer(CreateNewPoiActivity.this, new RealmDataUpdatedDelegate() {
                            @Override
                            public void realmDataUpdated() {
                                onBackPressed();
                            }
                        });
                    } else {
                        Toast.makeText(CreateNewPoiActivity.this, CreateNewPoiActivity.this.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (progressDialog.isShowing() && !isDestroyed()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(CreateNewPoiActivity.this, CreateNewPoiActivity.this.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            });
        } else {

            Call<ResponseModel> callPostNewPOI = retrofit.create(RequestInterface.class)
                    .updateNewPoi(sessionManager.getBearerToken(), map, poiId);
            callPostNewPOI.enqueue(new Callback<ResponseModel>() {
                @Override
                public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                    if (progressDialog.isShowing() && !isDestroyed()) {
                        progressDialog.dismiss();
                    }
                    // The update path accepts only 200 as success.
                    if (response.code() == 200) {
                        Toast.makeText(CreateNewPoiActivity.this, "Successfully updated", Toast.LENGTH_SHORT).show();
                        POIFunctions.fetchPoiListFromServer(CreateNewPoiActivity.this, new RealmDataUpdatedDelegate() {
                            @Override
                            public void realmDataUpdated() {
                                onBackPressed();
                            }
                        });
                    } else {
                        Toast.makeText(CreateNewPoiActivity.this, CreateNewPoiActivity.this.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseModel> call, Throwable t) {
                    if (progressDialog.isShowing() && !isDestroyed()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(CreateNewPoiActivity.this, CreateNewPoiActivity.this.getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String text = adapterView.getItemAtPosition(i).toString();
        type = text;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.sp_poiType)
    public void clickSpinner() {
        showSearchVehcleDialog(this, categories, this::onItemSelected);
    }

    /**
     * Shows a searchable list of the given labels in a dialog with no title and a transparent
     * background. Typing refilters the list, and picking an item reports it to the delegate and
     * closes the dialog.
     */
    public static void showSearchVehcleDialog(final Context context, ArrayList<String> arrayList, PoIItemSelectedDelegate delegate) {
        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to be called before setContentView, or the window rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.poi_searchable_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        final RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.list_searchDialog);
        final EditText editText = (EditText) dialog.findViewById(R.id.edt_searchIndexSearchDialog);
        rv.setLayoutManager(new LinearLayoutManager(context));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //filter list
                updateVehicleListAdapter(context, rv, s.toString().toLowerCase(), arrayList, delegate, dialog);
            }
        });
        //update adapter
        updateVehicleListAdapter(context, rv, "", arrayList, delegate, dialog);
        dialog.show();
    }

    /**
     * Filters labels by case-insensitive substring and installs a new adapter on each call; for
     * example, the query "ing" keeps "shopping bag" and "building" in list order, and an empty or
     * all-space query keeps the full list.
     */
    private static void updateVehicleListAdapter(final Context context, RecyclerView rv, String query, ArrayList<String> arrayList, PoIItemSelectedDelegate delegate, Dialog dialog) {
        //show all types when the query is empty
        ArrayList<String> filteredList = new ArrayList<>();
        //search
        if (!query.trim().equals("")) {//not empty
            for (String country : arrayList) {
                //filter the types using query
                if (country.toLowerCase().contains(query.trim().toLowerCase())) {
                    filteredList.add(country);
                }
            }
            // Reassigning the parameter only swaps the local reference; the caller's list is left
            // unchanged.
            arrayList = filteredList;
        }
        BoltSearchablePOIAdapter adapter = new BoltSearchablePOIAdapter(context, arrayList, new PoIItemSelectedDelegate() {
            @Override
            public void onItemSelected(String type) {
                // The delegate runs before the dismiss, so the chosen type is stored before the
                // dialog goes away.
                delegate.onItemSelected(type);
                dialog.dismiss();
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(String type) {
        switch (type) {
            case "fire extinguisher":
                this.type = "fire-extinguisher";
                break;
            case "handshake":
                this.type = "handshake-o";
                break;
            case "building":
                this.type = "building-o";
                break;
            case "shopping bag":
                this.type = "shopping-bag";
                break;
            default:
                this.type = type;
        }
        sp_poiType.setText(type);
    }

    @OnClick(R.id.imgAdd)
    public void addImage() {
        imageFileName = "POI_" + System.currentTimeMillis() + ".jpg";
        // The result comes back through onActivityResult with REQUEST_IMAGE_CAPTURE; compress(256)
        // and maxResultSize(512, 512) limit the size and dimensions of the returned image.
        ImagePicker.with(this)
                .compress(256)
                .maxResultSize(512, 512)
                .start(REQUEST_IMAGE_CAPTURE);
    }


    /**
     * Names a file in getDirectory after the current time and records its path in filePath; unlike
     * addImage, imageFileName here has no extension, and ".jpg" is added only to the File.
     */
    private File createImageFile() throws IOException {
        imageFileName = "POI_" + System.currentTimeMillis();
        File storageDir = getDirectory(this);
        File image = new File(storageDir, imageFileName + ".jpg");
        filePath = image.getAbsolutePath();
        Log.d(this.getClass().getSimpleName(), "Created Filepath is:" + filePath);
        return image;
    }

    /**
     * Uses the app-specific external Pictures folder when external storage is mounted, in a
     * subfolder "PoiMaker_Bolt" when the app name is "Bolt" or named after the app otherwise, and
     * the internal cache dir when it is not mounted. The folder is created if missing, and the
     * mkdirs result is ignored.
     */
    private File getDirectory(Context context) {
        File directory;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            if (getString(R.string.app_name).equals("Bolt")) {
                directory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "PoiMaker_Bolt");
            } else {
                directory = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
            }
        } else {
            directory = context.getCacheDir();
        }

        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * Records in filePath the path of imageFileName plus ".jpg" inside getDirectory.
     */
    private void previewMedia() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        File directory = getDirectory(this);
        File file = new File(directory, imageFileName + ".jpg");

        filePath = file.getAbsolutePath();
        Log.d(this.getClass().getSimpleName(), "FilePath is:" + filePath);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE_CAPTURE) {
                // fileUri is set only when imgAdd is bound, so the preview and the upload source
                // stay in step.
                Uri uri = data.getData();
                if (imgAdd != null) {
                    imgAdd.setImageURI(uri);
                    fileUri = uri;
                }
            } else if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
                // Moves the camera to the autocomplete place and shows its address; the idle
                // listener then geocodes the new target, overwriting this label and setting
                // googleAddress.
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("TAG", "Place: " + place.getName() + ", " + place.getId());
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(place.getLatLng())
                        .zoom(17)                   // Sets the zoom
                        .build();                   // Creates a CameraPosition from the builder
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                txt_google_address.setText(place.getAddress());
            } else if (requestCode == 10001) {
                // Missing coordinate extras default to 0.0, which puts the camera at latitude 0,
                // longitude 0.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(data.getDoubleExtra("placeLatitude", 0.0),
                        data.getDoubleExtra("placeLongitude", 0.0)), 17));
                txt_google_address.setText(data.getStringExtra("placeAddress"));
            }
        }
    }

    /**
     * Reverse-geocodes one coordinate pair in the device locale; it runs on the executor because
     * Geocoder lookups block.
     */
    class FindAddress implements Callable<String> {
        /**
         * Starts empty, so a lookup with no match or with an IOException returns an empty string.
         */
        String address = "";
        double latitude;
        double longitude;
        Geocoder geocoder;
        List<Address> addresses;

        public FindAddress(double latitude, double longitude, Context context) {
            this.latitude = latitude;
            this.longitude = longitude;
            geocoder = new Geocoder(context, Locale.getDefault());
        }

        @Override
        public String call() throws Exception {
            try {
                // Asks for at most one match and takes its first address line.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    address = addresses.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return address;
        }
    }

}
