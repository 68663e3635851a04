/*
 * Shows the signed-in user's profile (name, username, email, assistant email, vehicle count, app
 * version) and lets the user edit it. Name and email edits go through `upDateProfil`, which starts
 * `TaskStatusService` with the returned task id; a local `TASK_STATUS` broadcast then reaches
 * `taskBroadcast`, and on success `updateUserProfile` refetches the profile into the session and
 * the views. A new profile picture comes from `ImagePicker` through `onActivityResult` and a
 * confirmation dialog, then `uploadFile` stores it with `FirebaseFileUploader` and sends its path
 * to the config endpoint. The `InternetStatus` events received through EventBus keep the session's
 * internet flag current, and most actions check that flag before calling the network. Receivers
 * and the EventBus subscription are registered in `onStart` and released in `onStop`, so they only
 * act while the screen is visible.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.dhaval2404.imagepicker.ImagePicker;

import droidninja.filepicker.FilePickerBuilder;

import in.talvivio.bolt.R;
import in.talvivio.bolt.TaskStatusService;
import in.talvivio.bolt.boltPojos.BoltNewTaskIdPojo;
import in.talvivio.bolt.boltPojos.ProfilUpdate;
import in.talvivio.bolt.boltPojos.UpdateProfileResponsePojo;
import in.talvivio.bolt.eventBus.InternetStatus;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.helper.MarshMallowPermission;
import in.talvivio.bolt.interfaces.FirebaseFileUploadDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.FirebaseFileUploader;
import in.talvivio.bolt.receivers.NetworkReceiver;
import in.talvivio.bolt.retrofit.ResponseModel;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Views below are injected by ButterKnife in `onCreate`, so none of them may be touched before
 * `ButterKnife.bind` runs.
 */
public class BoltProfileActivity extends AppCompatActivity {

    /**
     * Shows "v" followed by the package's `versionName`, filled in by `showPackageVersion`.
     */
    @BindView(R.id.text_appVersion)
    TextView appVersion;

    @BindView(R.id.text_name)
    TextView mOwnerName;

    @BindView(R.id.text_userName)
    TextView textUserName;

    @BindView(R.id.text_email)
    TextView email;

    @BindView(R.id.text_noOfVehicles)
    TextView noOfVehicles;

    @BindView(R.id.layout_paymentHistory)
    LinearLayout paymentHistoryLayout;

    @BindView(R.id.text_resetPassword)
    TextView resetPassword;

    /**
     * Tapping this link opens the profile picture dialog built in `onViewImageClick`.
     */
    @BindView(R.id.text_view_image)
    TextView text_view_image;


    /**
     * These keys choose the dialog mode in `showPopUpToUpdateProfile`; its `switch` uses them as
     * case labels, so they must stay compile-time constants with distinct values.
     */
    private static final String UPDATE_NAME = "name";
    private static final String UPDATE_EMAIL = "email";
    private static final String RESET_PASSWORD = "reset_password";

    /**
     * Displayed owner name; set to "N/A" when the session name is blank, so the edit dialog then
     * shows "N/A" as its hint rather than the enter-name prompt.
     */
    private String mOwnerNameString;
    /**
     * Displayed email; a blank session email becomes six spaces, which still trims to "" in
     * `onClickChangEmail` and so selects the enter-email hint.
     */
    private String mEmail;
    private ProgressDialog progressDialog;
    private NetworkReceiver networkReceiver;
    private SessionManager mSessionManager;
    /**
     * Profile picture dialog, rebuilt on every tap of the view-image link.
     */
    private Dialog dialog;
    /**
     * Image view of the most recent picture dialog; `onActivityResult` previews the chosen image
     * here and reports an error while it is still null, i.e. before the dialog has ever been
     * opened.
     */
    ImageView addressImage;
    Button upload_addressProof;


    /**
     * Absolute path of the file made by `createImageFile` for camera capture.
     */
    private String filePath;
    /**
     * Set to "PROFILE_" plus the user id before a picker or capture starts; `uploadFile` appends
     * ".jpg" to it as the stored object name, so a given user always uploads under the same name.
     */
    private String imageFileName;
    /**
     * URI of the last image picked with `RESULT_OK`; the confirmation dialog refuses to upload
     * while it is null.
     */
    private Uri fileUri;
    private int REQUEST_CAMERA = 0;
    /**
     * In the storage-permission result only the value "CAMERA" leads to camera capture; any other
     * value, including this initial empty string, opens the gallery picker.
     */
    private String imageAccessType = "";

    @BindView(R.id.text_google_assistant_email)
    TextView text_google_assistant_email;
    /**
     * Assistant email shown on screen; an empty string when the session holds null or empty, which
     * makes the edit dialog show the enter-email hint.
     */
    private String googleAssistantEmail;
    private static final String UPDATE_GOOGLE_ASSISTANT = "google_assistant_email";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_profile_page);
        // Must come before any use of the annotated view fields below.
        ButterKnife.bind(this);

        mSessionManager = SessionManager.getInstance(BoltProfileActivity.this);
        // Helper kept in the field declared further down the class.
        marshMallowPermission = new MarshMallowPermission(this);

        appVersion.setPaintFlags(appVersion.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // One shared non-cancelable progress dialog used by the name, email and assistant-email
        // requests.
        progressDialog = new ProgressDialog(BoltProfileActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_please_wait_));

        // A name that is empty after trimming is displayed as "N/A".
        if (mSessionManager.getName().trim().equals("")) {

            mOwnerNameString = "N/A";

        } else {

            mOwnerNameString = mSessionManager.getName();

        }
        // Vehicle count comes from the local Realm store, not from the network.
        noOfVehicles.setText(String.valueOf(RealmManager.getInstance().getTotalNoOfVehicles()));

        if (mSessionManager.getEmail().trim().equals("")) {

            mEmail = "      ";

        } else {

            mEmail = mSessionManager.getEmail();

        }

        // Guards against both null and empty before trusting the session value.
        if (mSessionManager.getGoogleAssistantEmail()!=null &&  !mSessionManager.getGoogleAssistantEmail().isEmpty()) {


            googleAssistantEmail = mSessionManager.getGoogleAssistantEmail();

        } else {

            googleAssistantEmail = "";

        }


        mOwnerName.setPaintFlags(mOwnerName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        email.setPaintFlags(email.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        resetPassword.setPaintFlags(resetPassword.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        text_view_image.setPaintFlags(text_view_image.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        text_google_assistant_email.setPaintFlags(text_view_image.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mOwnerName.setText(mOwnerNameString);
        email.setText(mEmail);
        text_google_assistant_email.setText(googleAssistantEmail);
        // The username is shown as stored in the session; no dialog here edits it.
        textUserName.setText(mSessionManager.getUsername());

        showPackageVersion();

        // `BoltCommonMethods` decides from the app name whether the payment history row is shown
        // at all.
        if(BoltCommonMethods.shouldShowPaymentOption(getString(R.string.app_name))){

            paymentHistoryLayout.setVisibility(View.VISIBLE);

        }else{

            paymentHistoryLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Decodes a Base64 string with `DEFAULT` flags into a `Bitmap`; returns null when decoding
     * throws, and `BitmapFactory` also yields null for bytes that are not an image.
     */
    private Bitmap stringToBitmap(String encodedImage) {
        try {
            byte[] decodedBytes = Base64.decode(encodedImage, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    @OnClick(R.id.text_view_image)
    void onViewImageClick() {

        dialog = new Dialog(BoltProfileActivity.this);
        // The transparent window background lets the layout's own shape show;
        // `requestWindowFeature` must precede `setContentView`, since Android rejects feature
        // requests after content is added.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_dialog_view_registration_certificate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        // Kept in a field so `onActivityResult` can preview the newly picked image in it.
        addressImage = dialog.findViewById(R.id.img_viewRegistrationCertificate);

        // Skipping the memory cache keeps a replaced picture behind an unchanged URL from being
        // served from memory; `uploadFile` also clears Glide's disk cache after a successful
        // upload.
        Glide.with(BoltProfileActivity.this).setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).fitCenter())
                .load(mSessionManager.getProfilePicUrl())
                .into(addressImage)
                .onLoadFailed(getResources().getDrawable(R.drawable.placeholder));


        // Update closes the viewer before launching the picker; the picked image then comes back
        // through `onActivityResult`.
        dialog.findViewById(R.id.txt_updateImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();
                openDialog();

            }
        });

        dialog.findViewById(R.id.txt_dismissDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        // The URL is handed to the full-screen viewer through the session rather than as an intent
        // extra.
        addressImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSessionManager.saveSelectedImageString(mSessionManager.getProfilePicUrl());
                startActivity(new Intent(BoltProfileActivity.this, BoltFullScreenImageActivity.class));

            }
        });

        dialog.show();


    }

    /**
     * Created in `onCreate`.
     */
    MarshMallowPermission marshMallowPermission;

    /**
     * Fixes the upload name first, because `uploadFile` reads `imageFileName` later; `ImagePicker`
     * is limited to about 256 KB and 512x512 pixels, and its result arrives in `onActivityResult`.
     */
    private void openDialog() {
        imageFileName = "PROFILE_" + mSessionManager.getUserId();

        ImagePicker.with(this).compress(256).maxResultSize(512, 512).start();
    }

    /**
     * Single-photo picker without a camera option; reached from the permission result when the
     * access type is not "CAMERA".
     */
    private void galleryPicker() {
        FilePickerBuilder.getInstance().setMaxCount(1)
                .enableCameraSupport(false)
                .setActivityTheme(R.style.FilePickerTheme)
                .pickPhoto(BoltProfileActivity.this);
    }

    /**
     * 201 tags the camera permission request and 202 the storage one; `REQUEST_IMAGE_CAPTURE` (1)
     * tags the capture intent itself.
     */
    private static final int REQUEST_CODE_CAMERA = 201;
    private static final int REQUEST_CODE_STORAGE = 202;
    static final int REQUEST_IMAGE_CAPTURE = 1;

    /**
     * Capture needs `CAMERA` plus either read or write storage; without them, on M and above, all
     * three are requested and `onRequestPermissionsResult` calls this method again. Below M
     * nothing happens in that case.
     */
    private void dispatchTakePictureIntent(int actionCode) {
        if (ActivityCompat.checkSelfPermission(BoltProfileActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                (ActivityCompat.checkSelfPermission(BoltProfileActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(BoltProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // `resolveActivity` is null when no app handles image capture; the method then does
            // nothing.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    // An `IOException` leaves `photoFile` null, which silently skips the capture
                    // below.
                    photoFile = createImageFile();
                } catch (IOException e) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                            FileProvider.getUriForFile(BoltProfileActivity.this, "com.hitrackergps.track.provider", photoFile)
                            : Uri.fromFile(photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, actionCode);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // All three permissions are asked under `REQUEST_CODE_CAMERA`, and the result handler
            // only looks at the first grant, which is `CAMERA`.
            ActivityCompat.requestPermissions(BoltProfileActivity.this, new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, REQUEST_CODE_CAMERA);
        }
    }

    /**
     * The file name depends only on the user id, so user 42 always gets "PROFILE_42.jpg" in the
     * same directory and each capture reuses that path; the path is also stored in `filePath`.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        imageFileName = "PROFILE_" + mSessionManager.getUserId();
        File storageDir = getDirectory(BoltProfileActivity.this);
        File image = new File(storageDir, imageFileName + ".jpg");

        filePath = image.getAbsolutePath();
        Log.d(this.getClass().getSimpleName(), "Created Filepath is:" + filePath);
        return image;
    }

    /**
     * With external storage mounted it uses a subfolder of the app's external Pictures dir
     * ("TalviVio_Bolt" when the app name is "Bolt", otherwise the app name); if not mounted, it
     * falls back to the internal cache dir.
     */
    private File getDirectory(Context context) {

        File direct;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            if (getString(R.string.app_name).equals("Bolt")) {

                direct = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "TalviVio_Bolt");

            } else {

                direct = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));

            }
        } else {
            direct = context.getCacheDir();
        }

        // Creates the folder on first use; the result of `mkdirs` is not checked.
        if (!direct.exists()) {
            direct.mkdirs();

        }
        return direct;
    }

    private void showConformationDialog() {


        // Yes uploads only when the session reports internet and an image has been picked; No just
        // closes the dialog.
        new AlertDialog.Builder(BoltProfileActivity.this).setCancelable(true).setTitle(getString(R.string.title_upload_image)).setMessage(getString(R.string.alert_are_you_sure)).setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {

                // The flag read here is kept current by `onEvent`.
                if (mSessionManager.isInternetAvailable()) {

                    if (fileUri != null) {
                        dialogInterface.dismiss();
                        uploadFile(fileUri);
                    } else {

                        Toast.makeText(BoltProfileActivity.this, "Please select an image first.", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();

                }

            }
        }).setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }


    /**
     * `requestCode` is not checked, so any `RESULT_OK` result from the image picker, the gallery
     * picker or the capture intent is treated as a picked image and read from `data.getData()`.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            // The URI is remembered only together with an existing preview view; otherwise the
            // user sees an error toast and `fileUri` keeps its earlier value.
            Uri selectedUri = data.getData();
            if (selectedUri != null && addressImage != null) {
                addressImage.setImageURI(selectedUri);
                fileUri = selectedUri;
                // Upload waits for explicit confirmation in `showConformationDialog`.
                showConformationDialog();
            } else {

                Toast.makeText(BoltProfileActivity.this, "Unable to select image, Please contact admin.", Toast.LENGTH_SHORT).show();
            }

        } else if (resultCode == ImagePicker.RESULT_ERROR) {

            // `RESULT_ERROR` is the code `ImagePicker` uses for a failed pick; its message is
            // shown as is.
            Toast.makeText(this, ImagePicker.getError(data),
                    Toast.LENGTH_SHORT)
                    .show();

        } else {

            // Any other result code, including a cancel, ends with this toast.
            Toast.makeText(BoltProfileActivity.this, "Task Cancelled", Toast.LENGTH_SHORT).show();
        }

    }

    @OnClick(R.id.go_back_profile)
    void onClickGoBackProfile() {

        // The back arrow behaves exactly like the system back button.
        moveToMainActivity();

    }


    @OnClick(R.id.layout_userName)
    void onClickChangUsername() {

        // The current name is used as the dialog hint; the prompt text is used only if the stored
        // value is blank.
        if (mOwnerNameString.trim().equals("")) {

            showPopUpToUpdateProfile(UPDATE_NAME, getString(R.string.text_change_username), getString(R.string.text_enter_name));

        } else {

            showPopUpToUpdateProfile(UPDATE_NAME, getString(R.string.text_change_username), mOwnerNameString);

        }

    }

    @OnClick(R.id.layout_email)
    void onClickChangEmail() {

        // The six-space placeholder set in `onCreate` trims to empty here, so the prompt hint is
        // shown.
        if (mEmail.trim().equals("")) {

            showPopUpToUpdateProfile(UPDATE_EMAIL, getString(R.string.text_change_email), getString(R.string.text_enter_email));

        } else {

            showPopUpToUpdateProfile(UPDATE_EMAIL, getString(R.string.text_change_email), mEmail);

        }

    }


    @OnClick(R.id.layout_google_assistant_email)
    void onClickChangeGoogleAssistantEmail() {

        // An empty assistant email shows the generic enter-email prompt as the hint.
        if (googleAssistantEmail.trim().equals("")) {

            showPopUpToUpdateProfile(UPDATE_GOOGLE_ASSISTANT, getString(R.string.text_change_google_assistant_email), getString(R.string.text_enter_email));

        } else {

            showPopUpToUpdateProfile(UPDATE_GOOGLE_ASSISTANT, getString(R.string.text_change_google_assistant_email), googleAssistantEmail);

        }

    }

    @OnClick(R.id.layout_resetPassword)
    void onClickResetPassword() {

        // Reset mode only shows the message text; no request is sent.
        showPopUpToUpdateProfile(RESET_PASSWORD, getString(R.string.text_reset_password), getString(R.string.text_msg_reset_password));

    }

    @OnClick(R.id.layout_noOfVehicles)
    void onClickNumberOfVehicles() {


        // The vehicle list opens only when Realm holds at least one device; `finish` then removes
        // this screen from the back stack.
        if (RealmManager.getInstance().getDeviceArrayList().size() > 0) {

            Intent intentVehicleList = new Intent(BoltProfileActivity.this, BoltVehicleListActivity.class);
            // Clears the session's from-fragment flag before the list screen starts.
            mSessionManager.setFromFragment(false);
            intentVehicleList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentVehicleList);
            finish();

        } else {

            Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_no_device_against_user), Toast.LENGTH_LONG).show();

        }

    }

    /**
     * One layout serves every mode: the `message` argument becomes the input's hint (the current
     * value or a prompt), and in reset mode it becomes the visible text. The input always starts
     * empty, so the user types the full new value.
     */
    private void showPopUpToUpdateProfile(@NonNull String updateType, String title, String message) {

        final Dialog dialog = new Dialog(BoltProfileActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_profile);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);


        // Reset mode hides the input and Cancel, shows the message instead and relabels the main
        // button OK.
        if (updateType.equals(RESET_PASSWORD)) {

            dialog.findViewById(R.id.edt_profileUpdate).setVisibility(View.GONE);
            dialog.findViewById(R.id.btn_updateProfileCancel).setVisibility(View.GONE);
            dialog.findViewById(R.id.text_profileUpdateMessage).setVisibility(View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.text_profileUpdateMessage)).setText(message);
            ((TextView) dialog.findViewById(R.id.btn_updateProfileOk)).setText(getString(R.string.alert_btn_ok));

        }

        ((TextView) dialog.findViewById(R.id.text_profileUpdateTitle)).setText(title);
        ((EditText) dialog.findViewById(R.id.edt_profileUpdate)).setHint(message);

        dialog.findViewById(R.id.btn_updateProfileOk).setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A `String` switch compares with `equals`; `updateType` is captured by
                        // this listener, so it must stay effectively final.
                        switch (updateType) {

                            case UPDATE_NAME:

                                // The value is trimmed, so input of only spaces counts as empty.
                                String newOwnerName = ((EditText) dialog.findViewById(R.id.edt_profileUpdate)).getText().toString().trim();

                                if (!newOwnerName.isEmpty()) {

                                    if (mSessionManager.isInternetAvailable()) {

                                        dialog.dismiss();
                                        // The map carries both fields; the one not being edited is
                                        // copied from the session.
                                        HashMap<String,Object> user = new HashMap<>();
                                        user.put("name", newOwnerName);
                                        user.put("email",mSessionManager.getEmail());
                                        // The request returns at once; the views change only after
                                        // the `TASK_STATUS` broadcast leads to
                                        // `updateUserProfile`.
                                        upDateProfil(user);

                                    } else {

                                        Toast.makeText(BoltProfileActivity.this, getString(R.string.snackbar_msg_no_internet), Toast.LENGTH_SHORT).show();

                                    }

                                } else {

                                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_enter_full_name), Toast.LENGTH_SHORT).show();

                                }

                                break;

                            case UPDATE_EMAIL:
                            // Both email modes share the checks for empty input, address format
                            // and connectivity; they differ only in which request is sent.
                            case UPDATE_GOOGLE_ASSISTANT:

                                String newEmail = ((EditText) dialog.findViewById(R.id.edt_profileUpdate)).getText().toString().trim();

                                if (!newEmail.isEmpty()) {

                                    // `Patterns.EMAIL_ADDRESS` rejects values such as "a@b" with
                                    // no dot in the domain, and that toast is shown instead.
                                    if (Patterns.EMAIL_ADDRESS.matcher(newEmail).matches()) {

                                        if (mSessionManager.isInternetAvailable()) {

                                            dialog.dismiss();
                                            // The assistant email goes to its own endpoint, and
                                            // `break` leaves the switch here so no profile update
                                            // is sent for it.
                                            if (updateType.equals(UPDATE_GOOGLE_ASSISTANT)) {
                                                requestToUpdateGoogleAssistantEmail(newEmail);
                                                break;
                                            }
                                            HashMap<String,Object> user = new HashMap<>();
                                            user.put("name", mSessionManager.getName());
                                            user.put("email",newEmail);

                                            upDateProfil(user);
                                        } else {

                                            Toast.makeText(BoltProfileActivity.this, getString(R.string.snackbar_msg_no_internet), Toast.LENGTH_SHORT).show();

                                        }


                                    } else {

                                        Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_enter_valid_email), Toast.LENGTH_SHORT).show();

                                    }

                                } else {

                                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_enter_email_address), Toast.LENGTH_SHORT).show();

                                }

                                break;


                            // Reset mode has nothing to submit, so OK only closes the dialog.
                            case RESET_PASSWORD:

                                dialog.dismiss();

                                break;


                        }

                    }
                }

        );

        // The Cancel button is hidden in reset mode, so this listener only matters in the edit
        // modes.
        dialog.findViewById(R.id.btn_updateProfileCancel).

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();

                    }
                });

        dialog.show();

    }

    /**
     * Sends a form map (the name as "fname", an empty "lname", the email, Basic credentials built
     * from the session username and password, and the username as "mobile"); on HTTP 200 with
     * status "success" it stores the returned name in the session and the view.
     */
    private void requestToUpdateName(String name, String email) {


        if (progressDialog != null && !progressDialog.isShowing()) {

            progressDialog.show();

        }


        String authData = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        HashMap<String, String> profileData = new HashMap<>();

        profileData.put("fname", name);
        profileData.put("lname", "");
        profileData.put("email", email);
        profileData.put("authData", authData);
        profileData.put("mobile", mSessionManager.getUsername());

        Retrofit2Client.getInstance().getExploreService().updateProfileData(authData, mSessionManager.getUserId(), profileData).enqueue(new Callback<ResponseModel<UpdateProfileResponsePojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<UpdateProfileResponsePojo>> call, Response<ResponseModel<UpdateProfileResponsePojo>> response) {

                // The `isDestroyed` check avoids dismissing a dialog whose activity window is
                // already gone.
                if (progressDialog.isShowing() && !BoltProfileActivity.this.isDestroyed()) {

                    progressDialog.dismiss();

                }

                // Both conditions are needed: a 200 response whose body reports a status other
                // than "success" still ends in the failure toast.
                if (response.code() == 200 && response.body().getStatus().equals("success")) {

                    mSessionManager.setName(response.body().getData().getName());
                    mOwnerName.setText(mSessionManager.getName());
                    mOwnerNameString = mSessionManager.getName();


                } else {

                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void onFailure(Call<ResponseModel<UpdateProfileResponsePojo>> call, Throwable t) {

                if (progressDialog.isShowing() && !BoltProfileActivity.this.isDestroyed()) {

                    progressDialog.dismiss();

                }
                Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();


            }
        });

    }

    /**
     * Same request body as the name update; on success the email is read from the response's
     * `data.attributes` and stored in the session and the view.
     */
    private void requestToUpdateEmail(String name, String email) {

        if (progressDialog != null && !progressDialog.isShowing()) {

            progressDialog.show();

        }


        String authData = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        HashMap<String, String> profileData = new HashMap<>();

        profileData.put("fname", name);
        profileData.put("lname", "");
        profileData.put("email", email);
        profileData.put("authData", authData);
        profileData.put("mobile", mSessionManager.getUsername());

        Retrofit2Client.getInstance().getExploreService().updateProfileData(authData, mSessionManager.getUserId(), profileData).enqueue(new Callback<ResponseModel<UpdateProfileResponsePojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<UpdateProfileResponsePojo>> call, Response<ResponseModel<UpdateProfileResponsePojo>> response) {

                if (progressDialog.isShowing() && !BoltProfileActivity.this.isDestroyed()) {

                    progressDialog.dismiss();

                }

                if (response.code() == 200 && response.body().getStatus().equals("success")) {

                    mSessionManager.setEmail(response.body().getData().getAttributes().getEmail());
                    BoltProfileActivity.this.email.setText(mSessionManager.getEmail());
                    mEmail = mSessionManager.getEmail();


                } else {

                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();


                }

            }

            @Override
            public void onFailure(Call<ResponseModel<UpdateProfileResponsePojo>> call, Throwable t) {

                if (progressDialog.isShowing() && !BoltProfileActivity.this.isDestroyed()) {

                    progressDialog.dismiss();

                }
                Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();


            }
        });

    }

    /**
     * The assistant email is kept by the older API's updateUser, as the assistant screen sends it;
     * only the email goes, so the assistant's default vehicle stays as it is.
     */
    private void requestToUpdateGoogleAssistantEmail(final String assistantEmail) {

        // Shares the activity's progress dialog with the other profile requests.
        if (progressDialog != null && !progressDialog.isShowing()) {

            progressDialog.show();

        }

        // Basic auth built from the session credentials, as in the other request methods.
        String authData = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());

        // A separate client with 45-second connect and read timeouts is built for each call.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        // Its own Retrofit instance is needed because this endpoint lives under a different base
        // path from `Retrofit2Client`.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/index.php/")
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The body holds only "email", so no other user field is sent.
        HashMap<String, Object> requestBody = new HashMap<>();
        requestBody.put("email", assistantEmail);

        retrofit.create(RequestInterface.class).patchUpdateUser(authData, requestBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (progressDialog.isShowing() && !BoltProfileActivity.this.isDestroyed()) {

                    progressDialog.dismiss();

                }

                // The response body is raw, so on 200 the typed address itself is stored rather
                // than a value read back from the server.
                if (response.code() == 200) {

                    mSessionManager.setGoogleAssistantEmail(assistantEmail);
                    googleAssistantEmail = assistantEmail;
                    text_google_assistant_email.setText(googleAssistantEmail);

                } else {

                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                if (progressDialog.isShowing() && !BoltProfileActivity.this.isDestroyed()) {

                    progressDialog.dismiss();

                }
                Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected void onDestroy() {

        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed first.
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();

        }

        super.onDestroy();

    }

    @Override
    public void onBackPressed() {

        moveToMainActivity();

    }

    /**
     * Opens the main screen on its tools fragment without its progress indicator; `finish` is not
     * called here.
     */
    private void moveToMainActivity() {

        Intent intent = new Intent(BoltProfileActivity.this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "bolt_tools");
        intent.putExtra("showProgress", false);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    /**
     * Builds the label from the installed `versionName`, e.g. "2.1" becomes "v2.1"; if the lookup
     * fails, the label keeps its layout text.
     */
    private void showPackageVersion() {

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            appVersion.setText("v" + version);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Two stages share one progress dialog: the file goes to Firebase storage under "uploads/" as
     * `imageFileName` + ".jpg", then the returned path is sent as `user_profile_pic` to the config
     * endpoint using the bearer token and the user config id.
     */
    private void uploadFile(Uri fileUri) {

        final ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setTitle(getString(R.string.progress_title_uploading_image));
        pd.setMessage(getString(R.string.progress_please_wait_));
        pd.show();

        FirebaseFileUploader.uploadImage(this, "uploads/", imageFileName + ".jpg", fileUri, new FirebaseFileUploadDelegate() {
            @Override
            public void onSuccess(final String imagePath) {

                HashMap<String,Object> user = new HashMap<>();
                user.put("user_profile_pic",imagePath);

                OkHttpClient okClient = new OkHttpClient.Builder()
                        .readTimeout(45, TimeUnit.SECONDS)
                        .connectTimeout(45, TimeUnit.SECONDS)
                        .build();

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.example/api/v1/auth/")
                        .client(okClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();

                RequestInterface requestInterface = retrofit.create(RequestInterface.class);
                // Only this second call's HTTP 200 counts as success; a completed storage upload
                // alone does not change the stored picture URL.
                Call<ResponseBody> call = requestInterface.configresponce(mSessionManager.getBearerToken(),mSessionManager.getUserConfigId(),user);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if(pd.isShowing()&&!BoltProfileActivity.this.isDestroyed()){

                            pd.dismiss();

                        }
                        if (response.code()==200){

                            Toast.makeText(BoltProfileActivity.this, "Image upload successfully.", Toast.LENGTH_SHORT).show();
                            // The new path becomes the session's profile picture URL, which the
                            // picture dialog loads next time.
                            mSessionManager.saveProfilePicUrl(imagePath);

                            // Glide requires `clearDiskCache` to run off the main thread, hence
                            // the new thread; clearing it stops an old cached image from showing
                            // in place of the new one.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.get(BoltProfileActivity.this).clearDiskCache();
                                }
                            }).start();

                        }else {
                            Toast.makeText(BoltProfileActivity.this, "Unable to update profile picture, Please try again..", Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        if(pd.isShowing()&&!BoltProfileActivity.this.isDestroyed()){

                            pd.dismiss();

                        }

                        Toast.makeText(BoltProfileActivity.this, getResources().getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();

                    }
                });
            }

            // Reached when the storage upload fails; no config request is sent then.
            @Override
            public void onFailure(final String errorMessage) {

                //Display the failure message and cancel the progress dialog
                if (pd.isShowing() && !BoltProfileActivity.this.isDestroyed()) {

                    pd.dismiss();

                }

                Toast.makeText(BoltProfileActivity.this, "Unable to upload image, Please try again.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Wraps a string as a multipart form-data text body.
     */
    @NonNull
    private RequestBody createPartFromString(String value) {
        return RequestBody.create(okhttp3.MultipartBody.FORM, value);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // EventBus throws when an object registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);

        }

        // `TASK_STATUS` broadcasts are the result path for profile updates started through
        // `upDateProfil`.
        LocalBroadcastManager.getInstance(this).registerReceiver(taskBroadcast, new IntentFilter("TASK_STATUS"));


        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver is created on each start and unregistered in `onStop`, so registrations
        // stay paired.
        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, intentFilter);

    }

    /**
     * Handles `TASK_STATUS`: "TASK_FAILED" in "message" shows a generic error; otherwise a
     * "status" of "success" refetches the profile, and any other status shows the message text.
     * `matches` is a regex test, but these literals have no special characters, so it acts as an
     * exact match.
     */
    private BroadcastReceiver taskBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("message");
            Log.d("MESSAGE", message);

            if (message.matches("TASK_FAILED")) {

                Toast.makeText(context, "Some error occurred. Please try again later", Toast.LENGTH_SHORT).show();

            } else {

                String status = intent.getStringExtra("status");

                if (status.matches("success")) {

                    updateUserProfile();

                } else {

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                }

            }

        }
    };

    /**
     * Mirrors `onStart`, so a `TASK_STATUS` broadcast sent while the screen is stopped is not
     * received here.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().unregister(this);

        }

        LocalBroadcastManager.getInstance(BoltProfileActivity.this).unregisterReceiver(taskBroadcast);

        unregisterReceiver(networkReceiver);
    }

    /**
     * Delivered on the main thread; it only copies the status into the session flag that the other
     * actions read before calling the network.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InternetStatus internetStatus) {

        if (internetStatus.getStatus()) {

            mSessionManager.setInternetAvailable(true);

        } else {

            mSessionManager.setInternetAvailable(false);

        }

    }

    /**
     * Only the first grant is checked; for the camera request that is `CAMERA`. An empty result,
     * such as from an interrupted request, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            if (requestCode == REQUEST_CODE_STORAGE) {

                if (imageAccessType.equals("CAMERA")) {

                    dispatchTakePictureIntent(REQUEST_IMAGE_CAPTURE);

                } else {

                    galleryPicker();

                }

            } else if (requestCode == REQUEST_CODE_CAMERA) {

                dispatchTakePictureIntent(REQUEST_IMAGE_CAPTURE);

            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // A denied first permission only shows a toast; nothing is retried.
            Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_allow_permission), Toast.LENGTH_SHORT).show();
        }


    }

    @OnClick(R.id.layout_paymentHistory)
    public void paymentHistory() {

        // The payment history screen is opened only when the session reports internet.
        if (mSessionManager.isInternetAvailable()) {

            Intent intent = new Intent(this, BoltPaymentHistoryActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);


        } else {

            Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_no_internet_connection), Toast.LENGTH_SHORT).show();

        }

    }


    /**
     * Sends the name/email map with the bearer token; HTTP 201 means the server accepted a task,
     * whose id is given to `TaskStatusService` as "task_id". No progress dialog is shown for this
     * request.
     */
    private void upDateProfil(HashMap<String,Object> data){
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/auth/")
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<BoltNewTaskIdPojo> call = requestInterface.upDateprofil(mSessionManager.getBearerToken(), data);
        call.enqueue(new Callback<BoltNewTaskIdPojo>() {
            @Override
            public void onResponse(Call<BoltNewTaskIdPojo> call, Response<BoltNewTaskIdPojo> response) {


                if (response.code()==201){

                    Intent serviceIntent = new Intent(BoltProfileActivity.this, TaskStatusService.class);
                    serviceIntent.putExtra("task_id",response.body().getTask_id());
                    startService(serviceIntent);

                }else {

                    // Any code other than 201, including 200, is treated as failure.
                    Toast.makeText(BoltProfileActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<BoltNewTaskIdPojo> call, Throwable t) {
                Toast.makeText(BoltProfileActivity.this, "error", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Refetches the profile by user id after a successful task; on HTTP 200 it copies the name and
     * `attributes.email` into the session, the fields and the views. Other codes and network
     * failures change nothing and show no message.
     */
    private void updateUserProfile(){
        OkHttpClient okClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/api/v1/auth/")
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);
        Call<ProfilUpdate> call = requestInterface.getProfilUpdate(mSessionManager.getBearerToken(),mSessionManager.getUserId());
        call.enqueue(new Callback<ProfilUpdate>() {
            @Override
            public void onResponse(Call<ProfilUpdate> call, Response<ProfilUpdate> response) {

                if (response.code()==200){

                    Toast.makeText(BoltProfileActivity.this, "Profile updated successfully.", Toast.LENGTH_SHORT).show();
                    mSessionManager.setName(response.body().getName());
                    mSessionManager.setEmail(response.body().getAttributes().getEmail());
                    mOwnerNameString = response.body().getName();
                    mEmail = response.body().getAttributes().getEmail();
                    mOwnerName.setText(mOwnerNameString);
                    email.setText(mEmail);

                }

            }

            @Override
            public void onFailure(Call<ProfilUpdate> call, Throwable t) {

            }
        });

    }


}
