/*
 * Lets the user edit one watch's two admin numbers, its SOS number and its phone-book contacts,
 * and sends the changes to the server as text commands. onCreate loads the watch record from
 * SessionManager using the deviceId extra and fills the fields. Text-change callbacks and the
 * adapter's isEdited delegate set four change flags by comparing the edits with that record.
 * Saving asks for confirmation, packs the contacts into two comma-separated strings, then sends
 * one command per changed item in the fixed order CENTER, SLAVE, SOS, PHB, PHB2, each sent from
 * the success callback of the one before. Each success updates the in-memory record and writes it
 * back to SessionManager, while the flags are cleared only when the chain ends.
 */
package in.talvivio.bolt.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import in.talvivio.bolt.R;
import in.talvivio.bolt.adapters.BoltAddWatchContactAdapter;
import in.talvivio.bolt.boltPojos.BoltWatchContactsPojo;
import in.talvivio.bolt.boltPojos.BoltWatchDataPojo;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.SendCommandDelegate;
import in.talvivio.bolt.interfaces.WatchContactEditedDelegate;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.networks.SendWatchCommandTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements WatchContactEditedDelegate so the contacts adapter can report edits back through
 * isEdited.
 */
public class BoltAddWatchContactActivity extends AppCompatActivity
        implements WatchContactEditedDelegate {

    @BindView(R.id.list_watchContacts)
    RecyclerView watchContactsRecycler;

    @BindView(R.id.edt_watchAdminOne)
    EditText adminNumber1;

    @BindView(R.id.edt_watchAdminTwo)
    EditText adminNumber2;

    @BindView(R.id.edt_watchSOSNumber)
    EditText sosNumber;

    private SessionManager mSessionManager;
    /**
     * In-memory copy of the stored watch record. Its center, alert and SOS numbers are the
     * baseline the text callbacks compare against, and it is updated as each command succeeds.
     */
    private BoltWatchDataPojo mWatchDataPojo;
    /**
     * Contacts shown by the adapter, replaced by the adapter's list whenever isEdited reports
     * true. A contact's position in this list decides which PHB command it goes into.
     */
    private ArrayList<BoltWatchContactsPojo> contactsList;
    private int mDeviceId;
    /**
     * One flag per admin or SOS field, plus mIsEdited for contacts. Any flag set lets save proceed
     * and makes back ask for confirmation, and each flag selects a command in sendChangesCommand.
     */
    private boolean isCenterNumberChanged, isAlertNumberChanged, isSOSNumberChanged, mIsEdited;
    private ProgressDialog progressDialog;
    /**
     * Payloads for the PHB and PHB2 commands, rebuilt on each confirmed save when contacts were
     * edited: contacts 0 to 4 go in the first, 5 to 9 in the second.
     */
    private String commandStringContact1 = "", commandStringContact2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_add_watch_contact);
        ButterKnife.bind(this);

        contactsList = new ArrayList<>();

        // Non-cancelable dialog shown while the command chain runs; it is hidden on the final
        // success or on any failure.
        progressDialog = new ProgressDialog(BoltAddWatchContactActivity.this);
        progressDialog.setMessage("Saving changes, Please wait...");
        progressDialog.setCancelable(false);

        watchContactsRecycler.setLayoutManager(new LinearLayoutManager(this));
        watchContactsRecycler.setNestedScrollingEnabled(false);

        // A missing deviceId extra reads as 0 and is treated as invalid, so a toast is shown and
        // onBackPressed runs.
        if (getIntent().getIntExtra("deviceId", 0) != 0) {
            mDeviceId = getIntent().getIntExtra("deviceId", 0);
        } else {
            showToast(getString(R.string.toast_something_wrong_try_again));
            this.onBackPressed();
        }

        mSessionManager = SessionManager.getInstance(this);
        mWatchDataPojo = mSessionManager.getParticularWatchData(mDeviceId);
        contactsList = mWatchDataPojo.getContactsList();

        // The center and alert numbers must be non-null here, while only the SOS number is
        // null-checked. Setting the text fires the after-text callbacks, but because the text
        // equals the stored value the flags stay false.
        if (!mWatchDataPojo.getCenterNumber().isEmpty()) {
            adminNumber1.setText(mWatchDataPojo.getCenterNumber());
        }

        if (!mWatchDataPojo.getAlertNumber().isEmpty()) {
            adminNumber2.setText(mWatchDataPojo.getAlertNumber());
        }

        if (mWatchDataPojo.getSosNumber() != null) {
            if (!mWatchDataPojo.getSosNumber().isEmpty()) {
                sosNumber.setText(mWatchDataPojo.getSosNumber());
            }
        }

        // setting up contacts recycler
        updateAdapter();
    }

    /**
     * Updating adapter
     */
    private void updateAdapter() {
        // setting up contacts recycler
        BoltAddWatchContactAdapter adapter = new BoltAddWatchContactAdapter(BoltAddWatchContactActivity.this, contactsList, this);
        // A new adapter is built on each call, so the recycler shows the current contactsList
        // after an add and after a successful save.
        watchContactsRecycler.setAdapter(adapter);
    }

    /**
     * Returning to prev activity on back click
     */
    @OnClick(R.id.img_addWatchContactBack)
    void onClickGoBackAddWatchContact() {
        onBackPressed();
    }

    /**
     * Appending 1 more contact in the list
     */
    @OnClick(R.id.txt_addMoreWatchContact)
    void onClickAddMoreContacts() {
        // The watch's phone book takes ten contacts, five in each of its two commands.
        if (contactsList.size() >= 10) {
            // The limit is checked before the fill check, so a full list always gets this message.
            Toast.makeText(this, "Only 10 contacts can be saved.", Toast.LENGTH_SHORT).show();
        } else if (isLastContactAdded()) {
            // The new entry takes the current size as its index and starts blank; with three
            // filled contacts it gets index 3. It is only set on the in-memory record, and reaches
            // SessionManager when saveWatchData runs after a successful command.
            contactsList.add(new BoltWatchContactsPojo(contactsList.size(), "", ""));
            mWatchDataPojo.setContactsList(contactsList);
            updateAdapter();
        } else {
            Toast.makeText(this, "Please save details of last contact first.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the last contact has both a name and a number. On an empty list this
     * returns true, so the first contact can be added.
     */
    private boolean isLastContactAdded() {
        boolean isLastContactFilled = false;

        if (contactsList.isEmpty()) {
            return true;
        }

        // A null name or number throws here and is caught, so such a contact counts as not filled.
        try {
            BoltWatchContactsPojo pojo = contactsList.get(contactsList.size() - 1);

            if (!pojo.getName().isEmpty() && !pojo.getMobileNumber().isEmpty()) {
                isLastContactFilled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isLastContactFilled;
    }

    /**
     * Saving all contact details
     */
    @OnClick(R.id.btn_saveWatchDetails)
    void onClickSaveContactsDetails() {
        // Save only goes ahead when at least one flag is set; the dialog and sendChangesCommand
        // then decide what is sent.
        if (isCenterNumberChanged || isAlertNumberChanged || isSOSNumberChanged || mIsEdited) {
            showConformationDialogToSaveChanges();
        } else {
            showToast("There are no changes to be saved.");
        }
    }

    private void showConformationDialogToSaveChanges() {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("Save changes")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The contact strings are rebuilt only when contacts changed; otherwise
                        // sendChangesCommand never reads them.
                        if (mIsEdited) {
                            commandStringContact1 = "";
                            commandStringContact2 = "";

                            // Each contact adds its number, then its name converted by
                            // getUnicodeFromString, joined by commas. Indices 5 and up go into the
                            // second string. Indices 4 and 9, the last slots of each command, get
                            // no trailing comma; the others do, and any trailing comma is trimmed
                            // below.
                            for (int i = 0; i < contactsList.size(); i++) {
                                BoltWatchContactsPojo pojo = contactsList.get(i);

                                if (i >= 5) {
                                    if (i == 9) {
                                        if (!pojo.getName().isEmpty() && !pojo.getMobileNumber().isEmpty()) {
                                            commandStringContact2 += pojo.getMobileNumber() + "," + BoltCommonMethods.getUnicodeFromString(pojo.getName());
                                        } else {
                                            // A contact with a blank name or number stops the
                                            // whole save before any command is sent. The partly
                                            // built strings are reset by the next save.
                                            Toast.makeText(BoltAddWatchContactActivity.this, "One or more field is empty.", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    } else {
                                        if (!pojo.getName().isEmpty() && !pojo.getMobileNumber().isEmpty()) {
                                            commandStringContact2 += pojo.getMobileNumber() + "," + BoltCommonMethods.getUnicodeFromString(pojo.getName()) + ",";
                                        } else {
                                            Toast.makeText(BoltAddWatchContactActivity.this, "One or more field is empty.", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                } else {
                                    if (i == 4) {
                                        if (!pojo.getName().isEmpty() && !pojo.getMobileNumber().isEmpty()) {
                                            commandStringContact1 += pojo.getMobileNumber() + "," + BoltCommonMethods.getUnicodeFromString(pojo.getName());
                                        } else {
                                            Toast.makeText(BoltAddWatchContactActivity.this, "One or more field is empty.", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    } else {
                                        if (!pojo.getName().isEmpty() && !pojo.getMobileNumber().isEmpty()) {
                                            commandStringContact1 += pojo.getMobileNumber() + "," + BoltCommonMethods.getUnicodeFromString(pojo.getName()) + ",";
                                        } else {
                                            Toast.makeText(BoltAddWatchContactActivity.this, "One or more field is empty.", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                }
                            }

                            // A trailing comma is left when a command holds fewer than five
                            // contacts. For example, three contacts give n0,u0,n1,u1,n2,u2, and
                            // the last comma is removed here.
                            if (!commandStringContact1.isEmpty()) {
                                if (commandStringContact1.endsWith(",")) {
                                    commandStringContact1 = commandStringContact1.substring(0, commandStringContact1.length() - 1);
                                }
                            }

                            if (!commandStringContact2.isEmpty()) {
                                if (commandStringContact2.endsWith(",")) {
                                    commandStringContact2 = commandStringContact2.substring(0, commandStringContact2.length() - 1);
                                }
                            }
                        }

                        // Also reached when contacts were not edited, so admin and SOS changes are
                        // sent without any contact check.
                        sendChangesCommand();
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes the user must confirm first. Otherwise the main activity is started
        // with showProgress false, in place of the default back handling.
        if (isCenterNumberChanged || isAlertNumberChanged || isSOSNumberChanged || mIsEdited) {
            exitWithoutSaveConformation();
        } else {
            Intent mainIntent = new Intent(BoltAddWatchContactActivity.this, BoltMainActivity.class);
            mainIntent.putExtra("showProgress", false);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
        }
    }

    @Override
    public void isEdited(boolean isEdited, ArrayList<BoltWatchContactsPojo> contactsList) {
        mIsEdited = isEdited;
        if (mIsEdited) {
            // On false only the flag is cleared and the earlier list is kept.
            this.contactsList = contactsList;
        }
    }

    private void exitWithoutSaveConformation() {
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("Unsaved changes")
                .setMessage("Are you sure you want to exit without saving changes?")
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flags are cleared before onBackPressed is called again, so that
                        // second call opens the main activity instead of showing this dialog
                        // again.
                        isAlertNumberChanged = false;
                        isCenterNumberChanged = false;
                        isSOSNumberChanged = false;
                        mIsEdited = false;
                        onBackPressed();
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void sendChangesCommand() {
        // Only the first changed item is sent here, and the success callback sends the rest in the
        // same order. For contacts only the first string goes out now; PHB2 follows from the PHB
        // success.
        if (isCenterNumberChanged) {
            sendWatchCommandToServer("CENTER," + adminNumber1.getText().toString().trim());
        } else if (isAlertNumberChanged) {
            sendWatchCommandToServer("SLAVE," + adminNumber2.getText().toString().trim());
        } else if (isSOSNumberChanged) {
            sendWatchCommandToServer("SOS," + sosNumber.getText().toString().trim());
        } else if (mIsEdited) {
            sendWatchCommandToServer("PHB," + commandStringContact1);
        } else {
            showToast("There are no changes to be saved.");
        }
    }

    private void sendWatchCommandToServer(final String commandString) {
        showProgress();

        // The command text sits under attributes.data, tagged as a custom command for this
        // deviceId. SendWatchCommandTask sends it and reports back through the delegate.
        HashMap<String, Object> attributesMap = new HashMap<>();
        attributesMap.put("data", commandString);

        HashMap<String, Object> tempMap = new HashMap<>();
        tempMap.put("deviceId", mDeviceId);
        tempMap.put("type", "custom");
        tempMap.put("textChannel", false);
        tempMap.put("id", "0");
        tempMap.put("attributes", attributesMap);
        tempMap.put("description", "New…");

        // Runs on the thread-pool executor, so it does not queue behind other AsyncTasks on the
        // serial default executor.
        new SendWatchCommandTask(BoltAddWatchContactActivity.this, tempMap, new SendCommandDelegate() {
            @Override
            public void requestSuccess() {
                // The command just sent is recognised by substring, checked in chain order. Each
                // branch stores the field that succeeded on the record, then sends the next
                // flagged command, or at the end shows success, hides progress and clears the
                // flags.
                if (commandString.contains("CENTER")) {
                    mWatchDataPojo.setCenterNumber(adminNumber1.getText().toString().trim());
                    if (isAlertNumberChanged) {
                        sendWatchCommandToServer("SLAVE," + adminNumber2.getText().toString().trim());
                    } else if (isSOSNumberChanged) {
                        sendWatchCommandToServer("SOS," + sosNumber.getText().toString().trim());
                    } else if (mIsEdited) {
                        sendWatchCommandToServer("PHB," + commandStringContact1);
                    } else {
                        showToast("All Changes saved successfully.");
                        hideProgress();
                        isCenterNumberChanged = false;
                    }
                } else if (commandString.contains("SLAVE")) {
                    mWatchDataPojo.setAlertNumber(adminNumber2.getText().toString().trim());
                    if (isSOSNumberChanged) {
                        sendWatchCommandToServer("SOS," + sosNumber.getText().toString().trim());
                    } else if (mIsEdited) {
                        sendWatchCommandToServer("PHB," + commandStringContact1);
                    } else {
                        showToast("All Changes saved successfully.");
                        hideProgress();
                        isAlertNumberChanged = false;
                        isCenterNumberChanged = false;
                        isSOSNumberChanged = false;
                    }
                } else if (commandString.contains("SOS")) {
                    mWatchDataPojo.setSosNumber(sosNumber.getText().toString().trim());
                    if (mIsEdited) {
                        sendWatchCommandToServer("PHB," + commandStringContact1);
                    } else {
                        showToast("All Changes saved successfully.");
                        hideProgress();
                        mIsEdited = false;
                        isAlertNumberChanged = false;
                        isCenterNumberChanged = false;
                        isSOSNumberChanged = false;
                    }
                } else if (commandString.contains("PHB,")) {
                    // A non-empty second string means contacts 5 to 9 still need sending as PHB2.
                    // With seven contacts, PHB carries five and PHB2 carries two, and PHB2's
                    // success lands in the final else branch.
                    if (!commandStringContact2.equals("")) {
                        sendWatchCommandToServer("PHB2," + commandStringContact2);
                    } else {
                        mWatchDataPojo.setContactsList(contactsList);
                        mIsEdited = false;
                        isAlertNumberChanged = false;
                        isCenterNumberChanged = false;
                        isSOSNumberChanged = false;
                        showToast("All Changes saved successfully.");
                        updateAdapter();
                        hideProgress();
                    }
                } else {
                    // Reached after PHB2 succeeds: the edited contact list is stored on the record
                    // and the adapter is rebuilt.
                    showToast("All Changes saved successfully.");
                    hideProgress();
                    mWatchDataPojo.setContactsList(contactsList);
                    mIsEdited = false;
                    isAlertNumberChanged = false;
                    isCenterNumberChanged = false;
                    isSOSNumberChanged = false;
                    updateAdapter();
                }

                // Runs after every successful command, so each step is stored even when a later
                // command in the chain fails.
                mSessionManager.saveWatchData(mWatchDataPojo);
            }

            @Override
            public void requestFailure(int failureCode) {
                // Any failure ends the chain and hides progress without clearing flags. The next
                // save therefore starts again from the first flag still set, which can include a
                // command that already succeeded. A 401 logs the user out.
                if (failureCode == 401) {
                    BoltCommonMethods.logoutUnauthorizedUser(BoltAddWatchContactActivity.this);
                } else if (failureCode == 204 || failureCode == 202) {
                    showToast("Unable to get response from watch.");
                } else if (failureCode == 400) {
                    showToast("Device is not online");
                } else {
                    showToast(getString(R.string.toast_request_failed_try_again));
                }
                hideProgress();
            }
        }, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showToast(String toastMsg) {
        Toast.makeText(BoltAddWatchContactActivity.this, toastMsg, Toast.LENGTH_SHORT).show();
    }

    private void showProgress() {
        // Skipped when the dialog is already showing or the activity is destroyed, since the
        // network callbacks can arrive after the activity is gone.
        if (progressDialog != null && !progressDialog.isShowing()) {
            if (!isDestroyed())
                progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                if (!isDestroyed())
                    progressDialog.dismiss();
            }
        }
    }

    @OnTextChanged(value = R.id.edt_watchAdminOne, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChangedAdminOne(Editable editable) {
        // Compares the trimmed text with the stored value, so editing back to the saved number
        // clears the flag again. The stored center number must be non-null.
        isCenterNumberChanged = !mWatchDataPojo.getCenterNumber().equals(editable.toString().trim());
    }

    @OnTextChanged(value = R.id.edt_watchAdminTwo, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChangedAdminTwo(Editable editable) {
        isAlertNumberChanged = !mWatchDataPojo.getAlertNumber().equals(editable.toString().trim());
    }

    @OnTextChanged(value = R.id.edt_watchSOSNumber, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onAfterTextChangedSOS(Editable editable) {
        // With no stored SOS number, any text change, even back to empty, marks SOS as changed.
        if (mWatchDataPojo.getSosNumber() != null) {
            isSOSNumberChanged = !mWatchDataPojo.getSosNumber().equals(editable.toString().trim());
        } else {
            isSOSNumberChanged = true;
        }
    }
}
