/*
 * Stores map markers in Firebase Realtime Database under Bolt/Markers/<deviceId>/<day>/<markerId>
 * and reads back one device's markers for a single day. addMarkerToFirebase writes a marker and
 * marks it uploaded in Realm once the write succeeds. getMarkerDetails attaches a child listener
 * that hands each marker of that day to a delegate. The one shared instance keeps only the current
 * day reference and listener, so a new fetch replaces the previous one.
 */
package in.talvivio.bolt.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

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
import com.google.gson.Gson;

import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.boltPojos.MarkerImageDataPojo;
import in.talvivio.bolt.boltPojos.MarkerImagePojo;
import in.talvivio.bolt.interfaces.MarkerAddedDelegate;
import in.talvivio.bolt.interfaces.MarkerFetchedDelegate;
import in.talvivio.bolt.managers.RealmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoltMarkerFirebaseHandler {

    private static volatile BoltMarkerFirebaseHandler instance;

    private Context context;

    private DatabaseReference rootReference, dateReference;
    private ChildEventListener dateEventListener;

    /**
     * Later calls return the existing instance and ignore their context until clearInstance runs.
     * The first context is the one used for sign-in, and it must be an Activity.
     */
    public static BoltMarkerFirebaseHandler getInstance(Context context) {

        if (instance == null) {
            synchronized (BoltMarkerFirebaseHandler.class) {
                instance = new BoltMarkerFirebaseHandler(context);
            }
        }
        return instance;
    }

    private BoltMarkerFirebaseHandler(Context context) {

        this.context = context;
        rootReference = FirebaseDatabase.getInstance().getReference().child("Bolt").child("Markers");
    }

    /**
     * Signs in anonymously and only logs whether it worked; no caller is told the result, and
     * nothing else in this class waits for it.
     */
    public void autheriseUser() {

        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener((Activity) context, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                Log.d("Auth Successfull", "" + task.isSuccessful());
            }
        });
    }

    public void addMarkerToFirebase(MarkerImagePojo pojo, MarkerAddedDelegate delegate) {

        List<String> imagePathList = new ArrayList<>();
        // Only the upload path of each image is sent, in the order of the image list.
        for (MarkerImageDataPojo markerImageDataPojo : pojo.getImageList()) {
            imagePathList.add(markerImageDataPojo.getUploadPath());
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userLat", pojo.getUserLat());
        map.put("userLng", pojo.getUserLng());
        map.put("deviceLat", pojo.getDeviceLat());
        map.put("deviceLng", pojo.getDeviceLng());
        map.put("timestamp", BoltCommonMethods.convertDate(pojo.getTimeStamp(), "yyyy-MM-dd'T'HH:mm:ssZ", true));
        map.put("title", pojo.getTitle());
        map.put("description", pojo.getDescription());
        map.put("imagePathList", imagePathList);

        // This day folder key must match the date string passed to getMarkerDetails (the phone's
        // local day, on the map and in the reports), or the marker is not found there.
        String dateFolder = BoltCommonMethods.convertDate(pojo.getTimeStamp(), "dd-MM-yyyy", false);
        // setValue replaces any marker with the same id in that day. The status is set to "Y" only
        // when the write succeeded; the delegate is called either way.
        rootReference.child(pojo.getDeviceId()).child(dateFolder).child(pojo.getMarkerId()).setValue(map, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(@Nullable DatabaseError error, @NonNull DatabaseReference ref) {

                if (error == null)
                    RealmManager.getInstance().updateMarkerStatus(pojo.getMarkerId(), "Y");
                delegate.markerAdded();
            }
        });
    }

    public void getMarkerDetails(String deviceId, String date, MarkerFetchedDelegate delegate) {

        // Only the latest reference and listener are kept, so any earlier fetch is detached
        // before a new one starts.
        removeListener();
        dateReference = rootReference.child(deviceId).child(date);
        // Firebase calls onChildAdded once for each marker already stored for that day, then for
        // each one added later while the listener stays attached.
        dateEventListener = dateReference.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

                try {

                    Gson gson = new Gson();
                    // A marker that cannot be mapped to MarkerFirebasePojo is skipped, and the
                    // rest are still delivered.
                    MarkerFirebasePojo pojo = gson.fromJson(gson.toJson(snapshot.getValue()), MarkerFirebasePojo.class);

                    // The stored map has no device id field, because the device is the path
                    // segment above it, so the id is filled in from the argument.
                    pojo.setDeviceId(deviceId);

                    delegate.onMarkerFetched(pojo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Changes, removals and moves are only logged; the delegate is told only about added
            // markers.
            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                Log.d("AAAAA", "Child changed");
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {
                Log.d("AAAAA", "Child removed");
            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
                Log.d("AAAAA", "Child moved");
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.d("AAAAA", "Cancelled");
            }
        });
    }

    /**
     * Detaches the current listener but leaves both fields set.
     */
    public void removeListener() {

        if (dateReference != null) {
            if (dateEventListener != null) {

                dateReference.removeEventListener(dateEventListener);
            }
        }
    }

    /**
     * Only drops the static reference; a date listener stays attached unless removeListener ran
     * first.
     */
    public void clearInstance() {

        instance = null;
    }
}
