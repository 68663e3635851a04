/*
 * Connects the app to one shared room in Firebase Realtime Database, bolt/rooms/<generated code>,
 * where each user keeps a record under users and chat lives under messages. A caller first signs
 * in through firebaseAuthLeader or firebaseAuthFollower. On success, firebaseVariableInitialise
 * attaches the user and message listeners and the caller's own record is written. Incoming
 * messages and follower records are mirrored into Realm, while a leader's arrival, typing changes
 * and exits are posted on EventBus. The single instance fixes the room path when it is built, so
 * clearInstance must run before a different room code can take effect.
 */
package in.talvivio.bolt.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltFollowersPojo;
import in.talvivio.bolt.boltPojos.ChatPojo;
import in.talvivio.bolt.eventBus.ChatExitEvent;
import in.talvivio.bolt.eventBus.ChatSentEvent;
import in.talvivio.bolt.eventBus.LeaderEvent;
import in.talvivio.bolt.eventBus.UserTypingStatus;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class BoltFirebaseHandler {

    private static volatile BoltFirebaseHandler instance;
    /**
     * Static, but reassigned in every constructor call, so it refers to the session given to the
     * latest instance.
     */
    private static SessionManager sessionManager;

    private Context context;

    /**
     * messageReference and userReference stay null until firebaseVariableInitialise runs;
     * removeListeners and removeFollower check for that.
     */
    private DatabaseReference rootReference, messageReference, userReference;
    private ChildEventListener messageEventListener, userEventListener;

    /**
     * The context is used only when the instance is first built. Later calls return the existing
     * handler whatever context they pass, until clearInstance resets it.
     */
    public static BoltFirebaseHandler getInstance(Context context) {

        if (instance == null) {
            synchronized (BoltFirebaseHandler.class) {
                instance = new BoltFirebaseHandler(context);
            }
        }
        return instance;
    }

    private BoltFirebaseHandler(Context context) {

        this.context = context;
        sessionManager = SessionManager.getInstance(context);
        // The room code is read from the session once, here; changing it later does not move this
        // instance to another room.
        rootReference = FirebaseDatabase.getInstance().getReference().child("bolt").child("rooms").child(sessionManager.getGeneratedCode());
    }

    /**
     * Call only after sign-in succeeds. Only the latest pair of listeners is kept in the fields,
     * so listeners from an earlier call could no longer be removed through removeListeners.
     */
    public void firebaseVariableInitialise() {

        messageReference = rootReference.child("messages");
        userReference = rootReference.child("users");

        addUserListener();
        addMessageListener();
    }

    private void addMessageListener() {

        // Firebase calls onChildAdded once for every message already in the room and then for each
        // new one, so a late joiner still gets the full chat history saved locally.
        messageEventListener = messageReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                try {

                    // Storing chat details in local storage
                    ChatPojo pojo = new ChatPojo();
                    // A child that is not a map with these string fields throws here and is
                    // skipped without being saved.
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) snapshot.getValue();
                    pojo.setSenderName((String) hashMap.get("senderName"));
                    pojo.setText((String) hashMap.get("text"));
                    pojo.setSenderID((String) hashMap.get("senderID"));
                    // messageTime arrives as text in the form yyyy-MM-dd HH:mm:ss Z and is reduced
                    // to an HH:mm label, or to an empty string if it cannot be parsed.
                    pojo.setTime(convertDateToRecieve((String) hashMap.get("messageTime")));

                    // The snapshot key is the message id, the same push key that sendChat
                    // generated.
                    RealmManager.saveChat(pojo, snapshot.getKey());
                } catch (Exception e) {
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    private void addUserListener() {

        userEventListener = userReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                try {

                    Gson gson = new Gson();
                    // Gson round-trips the map Firebase returns into BoltFollowersPojo; a record
                    // whose fields do not fit ends in the catch below.
                    BoltFollowersPojo pojo = gson.fromJson(gson.toJson(snapshot.getValue()), BoltFollowersPojo.class);

                    // Store other followers locally and announce the leader
                    if (Integer.parseInt(sessionManager.getUserId()) != pojo.getFollowerId() && pojo.getUserType() != null) {

                        if (pojo.getUserType().equals("follower"))
                            RealmManager.getInstance().addFollower(pojo);

                        // A leader's record is not stored in Realm; it only reaches subscribers as
                        // a LeaderEvent flagged true.
                        if (pojo.getUserType().equals("leader"))
                            EventBus.getDefault().post(new LeaderEvent(pojo, true));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                // Runs whenever any field of a user record changes, including the isTyping writes
                // made by updateTypingStatus.
                try {

                    Gson gson = new Gson();
                    BoltFollowersPojo pojo = gson.fromJson(gson.toJson(snapshot.getValue()), BoltFollowersPojo.class);

                    // Manage typing visibility
                    if (!snapshot.getKey().equals(sessionManager.getUserId())) {

                        // isTyping is compared as text: only the string false means not typing,
                        // and any other value posts true. A missing value throws and drops the
                        // whole change, including the follower update below. Any other user's
                        // record, the leader's included, is then passed to updateFollower.
                        if (pojo.isTyping().equals("false"))
                            EventBus.getDefault().post(new UserTypingStatus(false));

                        else
                            EventBus.getDefault().post(new UserTypingStatus(true));
                    }

                    // Update follower position if changes
                    if (Integer.parseInt(sessionManager.getUserId()) != pojo.getFollowerId())
                        RealmManager.getInstance().updateFollower(pojo);

                } catch (Exception e) {
                }
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

                try {

                    Gson gson = new Gson();
                    BoltFollowersPojo pojo = gson.fromJson(gson.toJson(snapshot.getValue()), BoltFollowersPojo.class);

                    // Records without userType are ignored.
                    if (pojo.getUserType() != null) {

                        // Removal of the leader's record ends the session on this device: a toast
                        // shows, and removeListeners detaches both listeners and posts the exit
                        // event. Any other removed record is deleted from Realm.
                        if (pojo.getUserType().equals("leader")) {

                            Toast.makeText(context, context.getString(R.string.toast_leader_stopped_sharing), Toast.LENGTH_SHORT).show();
                            removeListeners();
                        } else
                            RealmManager.getInstance().deleteFollower(pojo);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * Writes this user's leader record at users/<userId>. setValue replaces the whole node, so any
     * earlier record under the same id is overwritten.
     */
    public void addLeaderToFirebase(int deviceId) {

        DatabaseReference dataRef = rootReference.child("users").child(sessionManager.getUserId());

        Map<String, Object> userHashMap = new HashMap<>();
        userHashMap.put("name", sessionManager.getName());
        userHashMap.put("userId", sessionManager.getUserId());
        userHashMap.put("userType", "leader");
        userHashMap.put("mobileNumber", sessionManager.getUsername());
        // Stored as the string false to match the text comparison in onChildChanged and the
        // strings that updateTypingStatus writes.
        userHashMap.put("isTyping", String.valueOf(false));
        userHashMap.put("positionId", RealmManager.getInstance().getLastPositionId(deviceId));
        // fixTime belongs to the same last position id that is written just above it.
        userHashMap.put("fixTime", RealmManager.getInstance().getLastPositionFixTime(RealmManager.getInstance().getLastPositionId(deviceId)));
        userHashMap.put("deviceId", deviceId);
        userHashMap.put("deviceName", RealmManager.getInstance().getTrackerByDeviceId(deviceId).getName());

        // A device with no category is written as car.
        if (RealmManager.getInstance().getParticularDeviceResponse(deviceId).getCategory() != null)
            userHashMap.put("deviceType", RealmManager.getInstance().getParticularDeviceResponse(deviceId).getCategory());
        else
            userHashMap.put("deviceType", "car");

        dataRef.setValue(userHashMap);
    }

    /**
     * Writes the follower's own record. A follower has no device, so the device fields get 0 or
     * empty values while keeping the same key set as a leader record.
     */
    public void addFollowerToFirebase() {

        DatabaseReference dataRef = rootReference.child("users").child(sessionManager.getUserId());

        Map<String, Object> userHashMap = new HashMap<>();
        userHashMap.put("name", sessionManager.getName());
        userHashMap.put("userId", sessionManager.getUserId());
        userHashMap.put("userType", "follower");
        userHashMap.put("mobileNumber", sessionManager.getUsername());
        userHashMap.put("isTyping", String.valueOf(false));
        userHashMap.put("positionId", 0);
        userHashMap.put("fixTime", "0");
        userHashMap.put("deviceId", 0);
        userHashMap.put("deviceName", "");
        userHashMap.put("deviceType", "");

        dataRef.setValue(userHashMap);
    }

    /**
     * Before firebaseVariableInitialise has run, both references are null and only the exit event
     * is posted; the exit event is posted in every case.
     */
    public void removeListeners() {

        if (messageReference != null)
            messageReference.removeEventListener(messageEventListener);

        if (userReference != null)
            userReference.removeEventListener(userEventListener);

        EventBus.getDefault().post(new ChatExitEvent(MyConstants.CHAT_EXIT_EVENT));
    }

    /**
     * ChatSentEvent is posted as soon as the write is queued, without waiting for the server to
     * confirm it.
     */
    public void sendChat(String senderName, String chat) {

        Map<String, Object> chatHashMap = new HashMap<>();
        chatHashMap.put("senderID", sessionManager.getUserId());
        chatHashMap.put("senderName", senderName);
        // The time is kept to whole seconds; see convertDateToSend.
        chatHashMap.put("messageTime", convertDateToSend(System.currentTimeMillis()));
        chatHashMap.put("text", chat);

        // push() on the room root only generates a unique key on the client and writes nothing
        // there. The message itself is stored under messages with that key.
        DatabaseReference chatRef = rootReference.push();
        String messageId = chatRef.getKey();

        messageReference.child(messageId).setValue(chatHashMap);

        EventBus.getDefault().post(new ChatSentEvent(MyConstants.CHAT_SENT_EVENT));
    }

    /**
     * Only the isTyping field is written, so other devices receive it through onChildChanged on
     * the users node.
     */
    public void updateTypingStatus(boolean isTyping) {

        DatabaseReference dataRef = rootReference.child("users").child(sessionManager.getUserId()).child("isTyping");
        dataRef.setValue(String.valueOf(isTyping));
    }

    /**
     * The context must be an Activity, since the completion callback is registered against it. If
     * sign-in fails, nothing further happens and no listeners are attached.
     */
    public void firebaseAuthLeader(Context context, int deviceId) {

        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener((Activity) context, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {

                    firebaseVariableInitialise();
                    addLeaderToFirebase(deviceId);
                }
            }
        });
    }

    /**
     * Signs in, then checks that the room exists before joining. Every failure path (failed
     * sign-in, cancelled read or missing room) shows the same not-found toast and calls
     * removeListeners, which still posts the exit event.
     */
    public void firebaseAuthFollower(Context context) {

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Checking pin...");
        progressDialog.show();

        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener((Activity) context, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {

                if (task.isSuccessful()) {

                    // A single read of the whole room node; a null value means no room exists for
                    // the generated code.
                    rootReference.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {

                            // The dialog is dismissed only while its Activity is still alive,
                            // because dismissing a dialog whose window is gone can throw.
                            if (progressDialog.isShowing() && !((Activity) context).isDestroyed())
                                progressDialog.dismiss();

                            if (snapshot.getValue() == null) {

                                Toast.makeText(context, context.getString(R.string.toast_sorry_link_does_not_exist), Toast.LENGTH_SHORT).show();
                                removeListeners();

                            } else {

                                firebaseVariableInitialise();
                                addFollowerToFirebase();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                            if (progressDialog.isShowing() && !((Activity) context).isDestroyed())
                                progressDialog.dismiss();

                            Toast.makeText(context, context.getString(R.string.toast_sorry_link_does_not_exist), Toast.LENGTH_SHORT).show();
                            removeListeners();
                        }
                    });

                } else {

                    if (progressDialog.isShowing() && !((Activity) context).isDestroyed())
                        progressDialog.dismiss();

                    Toast.makeText(context, context.getString(R.string.toast_sorry_link_does_not_exist), Toast.LENGTH_SHORT).show();
                    removeListeners();
                }
            }
        });
    }

    /**
     * Turns epoch milliseconds into yyyy-MM-dd HH:mm:ss Z text, dropping the milliseconds. For
     * example, 1700000000123 has 13 digits, so its first 10 give 1700000000 seconds, and Date
     * receives 1700000000000 ms. A value of 10 digits or fewer is taken as seconds already.
     */
    public String convertDateToSend(long date) {

        String dateString = String.valueOf(date);
        dateString = String.valueOf(date);

        long timeStamp = 0;

        if (dateString.length() > 10) {
            timeStamp = Long.parseLong(dateString.substring(0, 10));
        } else {
            timeStamp = Long.parseLong(dateString);
        }

        String format = "yyyy-MM-dd HH:mm:ss Z";

        SimpleDateFormat outputFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        // This UTC zone is replaced two lines below, so the output uses the device default zone,
        // and the Z field carries that zone's offset.
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        java.util.Date d = new java.util.Date(timeStamp * 1000);
        outputFormat.setTimeZone(TimeZone.getDefault());

        return outputFormat.format(d);
    }

    /**
     * Reads text in the format that convertDateToSend writes and returns only hours and minutes in
     * the device zone. Null or malformed input returns an empty string.
     */
    public String convertDateToRecieve(String input) {

        DateFormat inputFormat_2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ENGLISH);
        DateFormat outputFormat_2 = new SimpleDateFormat("HH:mm");
        Date date_2 = null;
        try {
            date_2 = inputFormat_2.parse(input);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return outputFormat_2.format(date_2);
    }

    /**
     * Removes the entire room, users and messages included. The instance is cleared when the
     * removal completes, whether or not it reported an error; listeners are not detached here.
     */
    public void deleteChatRoom() {

        rootReference.removeValue(new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {
                clearInstance();

                Log.d("aaaaaaaaaaaaaaaaaa", "Room deleted from firebase");
            }
        });
    }

    public void removeFollower() {

        // userReference is null when this device never ran firebaseVariableInitialise, so the
        // users path is rebuilt to reach the own record.
        if (userReference == null)
            userReference = rootReference.child("users");

        // Only the current user's record is removed. Other devices listening on users see this
        // through onChildRemoved and delete the follower from Realm.
        userReference.child(sessionManager.getUserId()).removeValue(new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {
                clearInstance();

                Log.d("aaaaaaaaaaaaaaaaaa", "Follower deleted from firebase");
            }
        });
    }

    /**
     * Only drops the static reference, so attached listeners stay attached. The next getInstance
     * builds a new handler with the session's current room code.
     */
    public void clearInstance() {

        instance = null;
    }
}
