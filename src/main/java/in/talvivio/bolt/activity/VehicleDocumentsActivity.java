/*
 * Collects two expiry dates and document photos for the device selected in the session, then
 * writes them to that device's data in one request. Each picked photo is shown in its preview. The
 * RC photo and the first fitness photo are also uploaded straight away, and a successful upload
 * stores its returned URL in documentUrls under the device field name. addDocuments later merges
 * those URLs with whichever dates were chosen and sends them, so only uploads that finished before
 * submit are included. Both skip and a successful submit end in goToHome, which reopens the main
 * screen and closes this one.
 */
package in.talvivio.bolt.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.dhaval2404.imagepicker.ImagePicker;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.FirebaseFileUploadDelegate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.FirebaseFileUploader;
import in.talvivio.bolt.retrofit.Retrofit2Client;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Credentials;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step of adding a tracker: the insurance renewal and pollution check dates of the selected
 * device, and photos of its RC and fitness papers. Submit sends the dates and the uploaded images'
 * URLs to the device's extra fields; skip or success returns to the home screen.
 */
public class VehicleDocumentsActivity extends AppCompatActivity {

    /**
     * Request codes passed to the image picker. onActivityResult uses them to tell which of the
     * three photo slots a result belongs to, so they must stay distinct.
     */
    private static final int REQUEST_RC = 1;
    private static final int REQUEST_FIT_1 = 2;
    private static final int REQUEST_FIT_2 = 3;

    /**
     * An empty text in either date view means no date was chosen, and addDocuments then leaves
     * that field out.
     */
    @BindView(R.id.txt_insurance_renewal_date)
    AppCompatTextView txt_insurance_renewal_date;
    @BindView(R.id.txt_pollution_check_date)
    AppCompatTextView txt_pollution_check_date;
    @BindView(R.id.txt_upload_rc)
    AppCompatTextView txt_upload_rc;
    @BindView(R.id.txt_upload_license)
    AppCompatTextView txt_upload_license;
    @BindView(R.id.img_upload_rc)
    ImageView img_upload_rc;
    @BindView(R.id.img_fit_image_1)
    ImageView img_fit_image_1;
    @BindView(R.id.img_fit_image_2)
    ImageView img_fit_image_2;

    private SessionManager mSessionManager;
    /**
     * Maps a device field name to an uploaded image URL and is filled only by successful uploads.
     * A second upload to the same slot replaces the earlier URL because the key is the same.
     */
    private final HashMap<String, String> documentUrls = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_documents);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);
    }

    void ClickInsurance_renewal_date() {
        pickDate(txt_insurance_renewal_date);
    }

    void ClickPollutionCheckDate() {
        pickDate(txt_pollution_check_date);
    }

    /**
     * Opens a date picker preset to today and writes the picked date into target as
     * year-month-day.
     */
    private void pickDate(final AppCompatTextView target) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence the +1: month index 2 and day 5 end in
                // "-03-05". Locale.ENGLISH keeps the digits ASCII whatever the device locale.
                target.setText(String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    void uploadRc() {
        // compress(256) passes a size limit to the picker, and the picked image comes back to
        // onActivityResult under REQUEST_RC.
        ImagePicker.with(this).compress(256).start(REQUEST_RC);
    }

    void addFitImage1() {
        ImagePicker.with(this).compress(256).start(REQUEST_FIT_1);
    }

    void addFitImage2() {
        ImagePicker.with(this).compress(256).start(REQUEST_FIT_2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, changes nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) return;
        if (requestCode == REQUEST_RC) {
            img_upload_rc.setImageURI(data.getData());
            uploadDocument("registration_certificate_url", "RC", data.getData());
        } else if (requestCode == REQUEST_FIT_1) {
            img_fit_image_1.setImageURI(data.getData());
            uploadDocument("fitness_upload_url", "FITNESS", data.getData());
        } else if (requestCode == REQUEST_FIT_2) {
            // The second fitness photo is only shown in its preview; no upload runs and no field
            // is recorded for it.
            img_fit_image_2.setImageURI(data.getData());
        }
    }

    /**
     * Uploads a document image as the vehicle info screen does and keeps its URL for the device
     * field that screen reads it from.
     */
    private void uploadDocument(final String field, String type, Uri image) {
        // The file name joins the type and the selected device id: type RC and device 42 give
        // RC_42.jpg in uploads/. Repeat picks for the same device and type therefore use the same
        // name.
        FirebaseFileUploader.uploadImage(this, "uploads/", type + "_" + mSessionManager.getSelectedDeviceId() + ".jpg", image, new FirebaseFileUploadDelegate() {
            @Override
            public void onSuccess(String imagePath) {
                documentUrls.put(field, imagePath);
            }

            @Override
            public void onFailure(String message) {
                // On failure no URL is stored, so the field is absent from the next submit unless
                // the photo is picked again.
                Toast.makeText(VehicleDocumentsActivity.this, "Unable to upload image, Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void skipVehicleDocumentScreen() {
        goToHome();
    }

    void addDocuments() {
        // Works on a copy so the date entries added here never enter documentUrls.
        HashMap<String, String> fields = new HashMap<>(documentUrls);
        if (txt_insurance_renewal_date.getText().length() > 0) {
            fields.put("insurance_expiry_date", txt_insurance_renewal_date.getText().toString());
        }
        if (txt_pollution_check_date.getText().length() > 0) {
            fields.put("pollution_expiry_date", txt_pollution_check_date.getText().toString());
        }
        // With no dates and no uploaded URLs there is nothing to send, so no request is made.
        if (fields.isEmpty()) {
            goToHome();
            return;
        }
        // Basic auth header built from the session's stored username and password.
        String base = Credentials.basic(mSessionManager.getUsername(), mSessionManager.getPassword());
        Retrofit2Client.getInstance().getExploreService()
                .updateDeviceData(base, String.valueOf(mSessionManager.getSelectedDeviceId()), "true", fields)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Both 200 and 204 count as success. Any other code leaves the user on
                        // this screen to retry.
                        if (response.code() == 200 || response.code() == 204) {
                            Toast.makeText(VehicleDocumentsActivity.this, getString(R.string.toast_device_info_update_success), Toast.LENGTH_SHORT).show();
                            goToHome();
                        } else {
                            Toast.makeText(VehicleDocumentsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Toast.makeText(VehicleDocumentsActivity.this, getString(R.string.toast_request_failed_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * CLEAR_TOP removes activities above an existing main screen in the task, and finish closes
     * this one so back does not return here. The intent carries fragmentFlag add_vehicle.
     */
    private void goToHome() {
        Intent intent = new Intent(this, BoltMainActivity.class);
        intent.putExtra("fragmentFlag", "add_vehicle");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
