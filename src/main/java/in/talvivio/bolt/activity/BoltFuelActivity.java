/*
 * Records one fuel fill for the vehicle in the extras, storing it locally only. onCreate binds the
 * views, converts the odometer extra to km, selects petrol and the first payment type, and shows
 * the vehicle's last stored fill if one exists. paymentType and filePath hold the user's choices
 * from the payment dialog and the image picker until submit. addFuelImageClick checks the amount
 * and price, works out the litres, stores a BoltFuelPojo through RealmManager and closes the
 * screen. The history handler passes only the device id on to the next screen.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.dhaval2404.imagepicker.ImagePicker;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltFuelPojo;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs a fuel fill of one vehicle (extras deviceId and totalDistance): fuel type, mileage, amount,
 * price per litre, payment method and an optional bill photo. The entry is stored locally; the
 * last fill is shown, and the history button opens the vehicle's fuel history.
 */
public class BoltFuelActivity extends AppCompatActivity {

    @BindView(R.id.toggle_petrol)
    ToggleButton toggle_petrol;
    @BindView(R.id.toggle_diesel)
    ToggleButton toggle_diesel;
    @BindView(R.id.edt_vehicleMileage)
    EditText edt_vehicleMileage;
    @BindView(R.id.edt_totalAmountFuel)
    EditText edt_totalAmountFuel;
    @BindView(R.id.edt_pricePerLitre)
    EditText edt_pricePerLitre;
    @BindView(R.id.txt_totalFilled)
    TextView txt_totalFilled;
    @BindView(R.id.txt_lastFilledPrice)
    TextView txt_lastFilledPrice;
    @BindView(R.id.txt_lastFilledDate)
    TextView txt_lastFilledDate;
    @BindView(R.id.txt_lastFilledFuel)
    TextView txt_lastFilledFuel;
    @BindView(R.id.text_fuelPaymentMethodLabel)
    TextView text_fuelPaymentMethodLabel;
    @BindView(R.id.img_addFuelSubmit)
    AppCompatImageView img_addFuelSubmit;
    @BindView(R.id.layout_fuelPaymentMethod)
    LinearLayout layout_fuelPaymentMethod;

    /**
     * The dialog lists these in order, so the index of the tapped row is an index into this array.
     */
    private static final String[] PAYMENT_TYPES = {"Cash", "Card", "Online"};
    private SessionManager mSessionManager;
    /**
     * 0 when the extra is missing.
     */
    private int deviceId;
    private String totalDistance;
    /**
     * Starts at "Cash", which is shown as the label until another type is chosen.
     */
    private String paymentType = PAYMENT_TYPES[0];
    /**
     * Empty until an image is picked; an empty value is stored when no bill is attached.
     */
    private String filePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bolt_fuel);
        ButterKnife.bind(this);
        mSessionManager = SessionManager.getInstance(this);
        deviceId = getIntent().getIntExtra("deviceId", 0);
        // The map passes the odometer in metres; a fill keeps it in km, as the map's fuel estimate reads it.
        totalDistance = String.valueOf(getIntent().getDoubleExtra("totalDistance", 0) / 1000);
        toggle_petrol.setChecked(true);
        text_fuelPaymentMethodLabel.setText(paymentType);
        showLastFill();
    }

    private void showLastFill() {
        // Looked up by both device and user. When there is no earlier fill, the labels keep their
        // layout text.
        BoltFuelPojo last = RealmManager.getInstance().getLastFuelEntry(deviceId, mSessionManager.getUserId());
        if (last != null) {
            txt_lastFilledPrice.setText(last.getLastFilled());
            txt_lastFilledDate.setText(last.getLastFillDate());
            txt_lastFilledFuel.setText(last.getFuelFilled());
        }
    }

    /**
     * Each toggle handler leaves exactly one type checked. The saved type reads only the diesel
     * toggle, so anything not diesel is stored as petrol.
     */
    void petrolToggleClick() {
        toggle_petrol.setChecked(true);
        toggle_diesel.setChecked(false);
    }

    void dieselToggleClick() {
        toggle_diesel.setChecked(true);
        toggle_petrol.setChecked(false);
    }

    void addFuelImageClick() {
        String amount = edt_totalAmountFuel.getText().toString().trim();
        String price = edt_pricePerLitre.getText().toString().trim();
        String mileage = edt_vehicleMileage.getText().toString().trim();
        // Amount and price must both parse as numbers, and price must not be zero, which would
        // make the litres infinite. Mileage is not checked and is stored as typed, even if empty.
        if (amount.isEmpty() || price.isEmpty() || !isNumber(amount) || !isNumber(price) || Double.parseDouble(price) == 0) {
            Toast.makeText(this, getString(R.string.toast_please_try_again), Toast.LENGTH_SHORT).show();
            return;
        }
        // Litres are amount divided by price, to two decimals. For example, 500 at 100 per litre
        // gives "5.00". Locale.ENGLISH keeps '.' as the decimal mark whatever the device language.
        String litres = String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(amount) / Double.parseDouble(price));
        txt_totalFilled.setText(litres);
        // One timestamp serves both as the entry's time value and as the dd-MM-yyyy date shown as
        // the last fill date.
        long now = System.currentTimeMillis();
        String date = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(now));
        // The litres string is passed in two argument positions, and totalDistance goes in as km
        // text.
        RealmManager.getInstance().addFuel(new BoltFuelPojo(mSessionManager.getUserId(), now, deviceId, totalDistance, mileage, litres, price,
                toggle_diesel.isChecked() ? "Diesel" : "Petrol", amount, date, litres, paymentType, filePath));
        finish();
    }

    /**
     * Empty or non-numeric text throws NumberFormatException and gives false.
     */
    private static boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    void onCLickPaymentType() {
        new AlertDialog.Builder(this).setItems(PAYMENT_TYPES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the field and label change; the value is saved on submit.
                paymentType = PAYMENT_TYPES[which];
                text_fuelPaymentMethodLabel.setText(paymentType);
            }
        }).create().show();
    }

    void onCLickFuelHistory() {
        Intent intent = new Intent(this, BoltFuelHistoryActivity.class);
        intent.putExtra("deviceId", deviceId);
        startActivity(intent);
    }

    void onClickAttachImage() {
        // The chosen image comes back through onActivityResult.
        ImagePicker.with(this).compress(256).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no URI, keeps the previous filePath. Any successful
        // result with a URI is accepted, whatever its request code.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // The URI is stored as text, so filePath may hold a content or file URI rather than a
            // plain path.
            filePath = uri.toString();
        }
    }
}
