/*
 * Shows a help screen that lists support contacts chosen by the app_name string resource and lets
 * the user act on each one. onCreate fills one shared list from the first matching name, attaches
 * an adapter over it and asks for the call permission. A tap reported through onItemTouch then
 * opens an email chooser for addresses, a call-or-WhatsApp dialog for two specific app-and-number
 * pairs, or a direct call otherwise. The number to dial is kept in a field, so a call deferred by
 * a permission request can resume when onRequestPermissionsResult sees request code 201. Back,
 * from the header image or the system key, finishes and opens a screen picked by intent extras.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltHelpAdapter;
import in.talvivio.bolt.interfaces.RecyclerViewItemTouchDelegate;
import in.talvivio.bolt.managers.SessionManager;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * help screen to provide help to user
 */

public class BoltHelpActivity extends AppCompatActivity implements RecyclerViewItemTouchDelegate {

    //Elements
    @BindView(R.id.list_help)
    RecyclerView contactsRecycler;
    /**
     * Underlined in onCreate so it reads as a link; the click handler is bound to its parent row,
     * not to this text.
     */
    @BindView(R.id.text_contactWhatsapp)
    TextView text_contactWhatsapp;
    /**
     * Hidden by default in onCreate and made visible in only one app-name branch; its click opens
     * WhatsApp with a fixed number.
     */
    @BindView(R.id.layout_contactWhatsapp)
    LinearLayout layout_contactWhatsapp;

    //variables
    private ArrayList<String> contactsList;
    private BoltHelpAdapter boltHelpAdapter;
    /**
     * Supplies the username for the email subject and the display name for the email signature.
     */
    private SessionManager mSessionManager;
    /**
     * Phone number the next call will dial. Each path that leads to showOptionToCall sets it
     * first, and it keeps its value across a permission prompt so the grant callback can still
     * dial it.
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in it
        // and throws if a required one is absent.
        setContentView(R.layout.activity_bolt_help);
        ButterKnife.bind(this);

        contactsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Filled below and indexed by adapter position in onItemTouch, so the list order is both
        // the on-screen order and the mapping from a tap to a contact.
        contactsList = new ArrayList<>();
        boltHelpAdapter = new BoltHelpAdapter(this, contactsList, this);
        mSessionManager = SessionManager.getInstance(this);

        // ORing in the flag keeps the view's existing paint flags and only adds the underline.
        text_contactWhatsapp.setPaintFlags(text_contactWhatsapp.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
        // Hidden up front so that only the branch that shows it again exposes the WhatsApp row.
        layout_contactWhatsapp.setVisibility(View.GONE);


        // Each branch compares the whole app name exactly and case-sensitively. The first match
        // fills the list and later branches are skipped; if none matches, the list stays empty and
        // the screen shows no contacts. On tap, entries containing '@' are treated as email
        // addresses and all others as phone numbers, so the format of a new entry decides its
        // action.
        if(getString(R.string.app_name).equals("Advance Trackerz+")){
            contactsList.add("helpdesk01@support.example");
            contactsList.add("9000000001");
        }else if(getString(R.string.app_name).equals("Allfine GPS")){
            contactsList.add("helpdesk02@support.example");
            contactsList.add("9000000002");
        }else if(getString(R.string.app_name).equals("Axis-TechnTrace")){
            contactsList.add("helpdesk03@support.example");
            contactsList.add("9000000003");
        }else if(getString(R.string.app_name).equals("Bilota GPS")){
            contactsList.add("helpdesk04@support.example");
            contactsList.add("1800000000004");
        }else if(getString(R.string.app_name).equals("Garuda Track")){
            contactsList.add("helpdesk05@support.example");
            contactsList.add("9000000005");
        }else if(getString(R.string.app_name).equals("GEOVIQ")){
            contactsList.add("helpdesk06@support.example");
            contactsList.add("9000000006");
            contactsList.add("9000000007");
        }else if(getString(R.string.app_name).equals("GPSBOX")){
            contactsList.add("helpdesk07@support.example");
            contactsList.add("9000000008");
        }else if(getString(R.string.app_name).equals("Gwtrackers")){
            contactsList.add("helpdesk08@support.example");
            contactsList.add("9000000009");
        }else if(getString(R.string.app_name).equals("HawkEyeGps")){
            contactsList.add("helpdesk09@support.example");
            contactsList.add("9000000010");
        }else if(getString(R.string.app_name).equals("Hi-Track")){
            contactsList.add("helpdesk10@support.example");
            contactsList.add("helpdesk11@support.example");
            contactsList.add("9000000011");
        }else if(getString(R.string.app_name).equals("IGS GPS")){
            contactsList.add("helpdesk12@support.example");
            contactsList.add("9000000012");
            contactsList.add("9000000013");
        }else if(getString(R.string.app_name).equals("LiBi GPS 2.0")){
            contactsList.add("helpdesk13@support.example");
        }else if(getString(R.string.app_name).equals("HIDDCOP")){
            contactsList.add("helpdesk14@support.example");
            contactsList.add("18000000014");
            contactsList.add("9000000015");
            contactsList.add("9000000016");
        }else if(getString(R.string.app_name).equals("On Way GPS")){
            contactsList.add("helpdesk15@support.example");
            contactsList.add("9000000017");
        }else if(getString(R.string.app_name).equals("Roadzen")){
            contactsList.add("helpdesk05@support.example");
            contactsList.add("9000000005");
        }else if(getString(R.string.app_name).equals("Scout Vision")){
            contactsList.add("helpdesk16@support.example");
            contactsList.add("9000000018");
        }else if(getString(R.string.app_name).equals("TrackAlways+")){
            contactsList.add("helpdesk17@support.example");
            contactsList.add("9000000019");
        }else if(getString(R.string.app_name).equals("TrackInIndia")){
            contactsList.add("helpdesk18@support.example");
            contactsList.add("9000000020");
            contactsList.add("011-00000021");
        }else if(getString(R.string.app_name).equals("TrackNView")){
            contactsList.add("helpdesk19@support.example");
            contactsList.add("9000000022");
            contactsList.add("01240000023");
        }else if(getString(R.string.app_name).equals("Trak Infinity")){
            contactsList.add("helpdesk02@support.example");
            contactsList.add("9000000002");
        }else if(getString(R.string.app_name).equals("vt4India Fleet")){
            contactsList.add("helpdesk20@support.example");
            contactsList.add("9000000024");
            contactsList.add("9000000025");
        }else if(getString(R.string.app_name).equals("XinguGPS")){
            contactsList.add("helpdesk21@support.example");
            contactsList.add("9000000026");
            contactsList.add("9000000027");
        }
        else if(getString(R.string.app_name).equals("Trackcare Solutions GPS")){
            contactsList.add("helpdesk22@support.example");
            contactsList.add("18000000028");
        }
        else if(getString(R.string.app_name).equals("Icleartrack")){
            contactsList.add("helpdesk23@support.example");
        } else if(getString(R.string.app_name).equals("e track go")){
            contactsList.add("helpdesk24@support.example");
        }else if(getString(R.string.app_name).equals("Gwtrackers")){
            contactsList.add("helpdesk08@support.example");
            contactsList.add("9000000009");
        }else if(getString(R.string.app_name).equals("Terra Track")){
            contactsList.add("01240000029");
        }else if(getString(R.string.app_name).equals("On Star")){
            contactsList.add("18000000030");
            contactsList.add("helpdesk25@support.example");
        }else if(getString(R.string.app_name).equals("Road Vision")){
            contactsList.add("helpdesk26@support.example");
        }else if(getString(R.string.app_name).equals("SARV TRACK")){
            contactsList.add("helpdesk27@support.example");
            contactsList.add("9000000031");
            contactsList.add("9000000032");
        }else if(getString(R.string.app_name).equals("DL GPS")){
            contactsList.add("helpdesk28@support.example");
            contactsList.add("9000000033");
        }else if(getString(R.string.app_name).equals("LG GPS")){
            contactsList.add("helpdesk29@support.example");
            contactsList.add("9000000034");
        }else if(getString(R.string.app_name).equals("AMBITPRO PLUS")){
            contactsList.add("helpdesk30@support.example");
            contactsList.add("9000000035");
            contactsList.add("9000000036");
        }else if(getString(R.string.app_name).equals("Mtrack")){
            contactsList.add("helpdesk31@support.example");
            contactsList.add("9000000037");
            contactsList.add("9000000038");
        }else if(getString(R.string.app_name).equals("VSR GPS")){
            contactsList.add("HELPDESK32@SUPPORT.EXAMPLE");
            contactsList.add("9000000039");
        }else if(getString(R.string.app_name).equals("Bharat Tracking VTS")){
            contactsList.add("helpdesk33@support.example");
            contactsList.add("9000000040");
        }else if(getString(R.string.app_name).equals("FaveoTrack 2.0")){
            contactsList.add("helpdesk34@support.example");
            contactsList.add("9000000041");
        }else if(getString(R.string.app_name).equals("Trackwheels GPS")){
            contactsList.add("919000000042");
        }else if(getString(R.string.app_name).equals("Upaay")){
            contactsList.add("helpdesk35@support.example");
        }else if(getString(R.string.app_name).equals("Leo Track")){
            contactsList.add("helpdesk36@support.example");
            contactsList.add("9000000043");
        }else if(getString(R.string.app_name).equals("Trackgears")){
            contactsList.add("helpdesk37@support.example");
            contactsList.add("9000000044");
        }else if(getString(R.string.app_name).equals("Tracker4U")){
            contactsList.add("helpdesk38@support.example");
            contactsList.add("9000000045");
        }else if(getString(R.string.app_name).equals("Gotrack")){
            contactsList.add("9000000046");
            contactsList.add("9000000047");
        }else if(getString(R.string.app_name).equals("DCTRACK")){
            contactsList.add("9000000048");
            contactsList.add("helpdesk39@support.example");
        }else if(getString(R.string.app_name).equals("Roadmap India")){
            contactsList.add("9000000049");
            contactsList.add("helpdesk40@support.example");
        }else if(getString(R.string.app_name).equals("GPS TRACKO")){
            contactsList.add("9000000050");
            contactsList.add("helpdesk41@support.example");
        }else if(getString(R.string.app_name).equals("Smttrack")){
            contactsList.add("9000000051");
            contactsList.add("helpdesk42@support.example");
        }else if(getString(R.string.app_name).equals("Clean Track")){
            contactsList.add("9000000052");
            contactsList.add("helpdesk43@support.example");
        }else if(getString(R.string.app_name).equals("CubeTrack")){
            contactsList.add("0120-0000053");
            contactsList.add(" helpdesk44@support.example");
        }else if(getString(R.string.app_name).equals("GTR TRACKING")){
            contactsList.add("9000000054");
            contactsList.add("helpdesk45@support.example");
        }else if(getString(R.string.app_name).equals("Locatto")){
            contactsList.add("9000000055");
        }else if(getString(R.string.app_name).equals("SafeGo")){
            contactsList.add("9000000056");
            contactsList.add(" helpdesk46@support.example");
        }else if(getString(R.string.app_name).equals("Hypersonic Track")){
            contactsList.add("01100000057");
            contactsList.add("helpdesk47@support.example");
        }else if(getString(R.string.app_name).equals("Fleet optimizer")){
            contactsList.add("9000000058");
            contactsList.add("helpdesk48@support.example");
        }else if(getString(R.string.app_name).equals("VTRACK")){
            contactsList.add("9000000059");
            contactsList.add("HELPDESK49@SUPPORT.EXAMPLE");
        }else if(getString(R.string.app_name).equals("tracksmart")){
            contactsList.add("9000000060");
        }else if(getString(R.string.app_name).equals("intellesec")){
            contactsList.add("Helpdesk50@support.example ");
            contactsList.add("9000000061");
            contactsList.add("9000000062");
        }else if(getString(R.string.app_name).equals("Havelles Track")){
            contactsList.add("9000000063");
            contactsList.add("9000000064");
            contactsList.add("Helpdesk51@support.example");
        }else if(getString(R.string.app_name).equals("GPS TRACKO 2.0")){
            contactsList.add("9000000050");
            contactsList.add("helpdesk41@support.example");
        }else if(getString(R.string.app_name).equals("KRISH GPS")){
            contactsList.add("9000000065");
            contactsList.add("helpdesk52@support.example");
        }else if(getString(R.string.app_name).equals("myTVS Disha")) {
            contactsList.add("9000000066");
            contactsList.add("helpdesk53@support.example");
            // Only this branch shows the WhatsApp row, whose target number is fixed in
            // onClickOpenWhatsapp rather than taken from this list.
            layout_contactWhatsapp.setVisibility(View.VISIBLE);
        }

        // Attached after the chain so the adapter sees the complete list from its first layout
        // pass.
        contactsRecycler.setAdapter(new BoltHelpAdapter(this, contactsList, this));

        // load permissions
        loadPermissions(0);
    }


    @OnClick(R.id.layout_contactWhatsapp)
    void onClickOpenWhatsapp(){
        // Passed without a country code; sendWhatsappMessage prepends 91, giving
        // phone=919000000067 in the link.
        String contact = "9000000067";
        sendWhatsappMessage(contact);
    }

    /**
     * Method to load permissions
     */
    private void loadPermissions(int requestCode) {
        // Only CALL_PHONE is checked. When it is already granted, the list stays empty, no request
        // is made and onRequestPermissionsResult is not called.
        ArrayList<String> listPermission = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            listPermission.add(Manifest.permission.CALL_PHONE);
        }
        if (listPermission.size() > 0) {
            String[] strings = new String[listPermission.size()];
            listPermission.toArray(strings);
            // requestCode is passed through unchanged: 0 from onCreate only prompts, while 201
            // from showOptionToCall makes a grant resume the pending call.
            ActivityCompat.requestPermissions(this, strings, requestCode);
        }
    }

    /**
     * Method uses to finish activity
     */
    @OnClick(R.id.img_goBackHelp)
    public void clickBack() {
        // finish only schedules this activity's teardown, so the rest of the method still runs and
        // starts the next screen.
        finish();
        // Extras are checked in order, so call_credit wins when both flags are true; with neither,
        // the main screen opens on its tools fragment via fragmentFlag.
        Intent intent;
        //to redirect after click ok or back
        if (getIntent().getBooleanExtra("call_credit", false)) {
            //Redirect to App setting screen
            intent = new Intent(this, BoltAppSettingsActivity.class);
        } else if (getIntent().getBooleanExtra("login_help", false)) {
            //Redirect to login screen
            intent = new Intent(this, BoltLoginActivity.class);
        } else {
            //Redirect to tools screen
            intent = new Intent(this, BoltMainActivity.class);
            intent.putExtra("fragmentFlag", "bolt_tools");
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Method to get user permission status
     *
     * @param requestCode  Selected code
     * @param permissions  Requested permission
     * @param grantResults granted permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, which matches the single permission loadPermissions
        // requests. An empty array, as from an interrupted prompt, hits neither branch and shows
        // nothing. A denial shows the toast whatever the request code.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //When permission is granted
            if (requestCode == 201) {
                // Dials the number field set before the prompt; a grant for request code 0 from
                // onCreate places no call.
                showOptionToCall();
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            //When permission is denied
            Toast.makeText(this, getString(R.string.toast_allow_permission), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Method uses to call activity back on back pressed
     */
    @Override
    public void onBackPressed() {
        // Routes the system back key through clickBack so both exits pick the same target screen;
        // super is not called, so the default behaviour is replaced.
        clickBack();
    }

    /**
     * Method uses to get item touch
     * @param position Item index
     */
    @Override
    public void onItemTouch(int position) {
        // position comes from the adapter built on contactsList, so it indexes the same entries
        // shown on screen.
        String contact = contactsList.get(position);
        // Any '@' marks an email address, and it is checked before the phone cases, so an address
        // never reaches the call path.
        if (contact.contains("@")) {
            showOptionToMail(contact);
        }
        else if(getString(R.string.app_name).equals("Trackgears") && contact.equals("9000000044")) {
            // For this app-and-number pair the user chooses between calling and WhatsApp instead
            // of dialling at once.
            showDialogToCallOrWhatsapp(contact);
        }
        else if(getString(R.string.app_name).equals("Trackcare Solutions GPS") && contact.equals("0000000000")) {
            showDialogToCallOrWhatsapp(contact);
        }
        else {
            // Stored before showOptionToCall because that method reads the field, and a permission
            // prompt may defer the actual call.
            number = contact;
            showOptionToCall();
        }

    }

    /**
     * Open Alert dialog to chose option between make a call and whatsapp
     *
     * @param contact Mobile number
     */
    private void showDialogToCallOrWhatsapp(String contact) {
        // Cancelable, so tapping outside the dialog or pressing back dismisses it with neither
        // action.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getString(R.string.xml_help));
        alertDialog.setMessage("Please choose a way to contact customer care");
        alertDialog.setPositiveButton("Call", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //calls method to open phone app
                number = contact;
                // Goes through the same call path as a direct tap, including the permission check.
                showOptionToCall();
            }
        });

        alertDialog.setNegativeButton("Whatsapp", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //calls method to open whatsapp
                sendWhatsappMessage(contact);
            }
        });
        alertDialog.create().show();
    }

    /**
     * Method to open whatsapp with given phone number and text
     * @param contact provide mobile number
     */
    private void sendWhatsappMessage(String contact){
        try {
            // The number gets a 91 prefix and the message is URL-encoded, so 9000000044 becomes
            // phone=919000000044 and the text becomes Hi%2C+i+need+some+assistance.
            String id = "91"+contact;String url = "https://api.whatsapp.com/send?phone=" + id + "&text=" + URLEncoder.encode("Hi, i need some assistance", "UTF-8");
            PackageManager packageManager = getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Pinning the package keeps the link from opening in a browser; if the app is not
            // installed, resolveActivity returns null below.
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            // Checking resolution first avoids the ActivityNotFoundException that startActivity
            // would throw when no app handles the intent.
            if (i.resolveActivity(packageManager) != null) {
                startActivity(i);
            } else {
                showWhatsppFailureDialog(contact);
            }
        } catch (Exception e) {
           // The catch covers the encoding call and any failure to start the activity, and sends
           // both to the same fallback dialog.
           showWhatsppFailureDialog(contact);
        }
    }

    /**
     * Method to show failure dialog
     * @param contact provide mobile number
     */
    private void showWhatsppFailureDialog(String contact) {
        // Offers the call path as a fallback: OK stores the number and dials through the
        // permission check, while Cancel only closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setCancelable(true);
        alertDialog.setTitle(getString(R.string.xml_help));
        alertDialog.setMessage("Failed to send whatsapp message,\n" +
                "Please try to call customer care");
        alertDialog.setPositiveButton(getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //to navigate phone activity
                number = contact;
                showOptionToCall();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.alert_btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }


    /**
     * Method to place a call to the selected number
     */
    private void showOptionToCall() {
        // Without CALL_PHONE, ACTION_CALL would throw a SecurityException, so the method asks with
        // code 201 and returns; onRequestPermissionsResult calls it again on a grant.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Please allow call permission to use this feature.", Toast.LENGTH_SHORT).show();
            loadPermissions(201);
            return;
        }
        // ACTION_CALL dials at once, without the dialer's confirm step; number is used as stored,
        // so entries with dashes or leading zeros are passed as written.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    /**
     * Method to open email app
     *
     * @param address Email address
     */
    private void showOptionToMail(String address) {

        // The subject carries the app name and the logged-in username so that each message
        // identifies the app and the account.
        String subject = "App:-" + getString(R.string.app_name) + ", User:-" + mSessionManager.getUsername() + ", Freshchat support";

        // ACTION_SENDTO with a mailto URI limits the handlers to email apps; fromParts places the
        // address as the scheme-specific part.
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", address, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, "Hi,\n\n\n\nThanks & Regards\n" + mSessionManager.getName());
        // The chooser asks the user to pick a mail app each time, even when a default is set.
        startActivity(Intent.createChooser(intent, "Choose email client"));
    }
}
