/*
 * Static helpers for a vehicle-tracking Android app. They cover date and time-zone conversion,
 * distance and bearing math on map coordinates, drawing and animating map markers, geofence
 * lookup, searchable vehicle picker dialogs, logout, and per-build feature flags chosen by
 * comparing app name strings. The methods are mostly independent. The picker dialogs rebuild their
 * RecyclerView adapter through a private filter helper on every text change. Both the
 * disabled-account dialog and logoutUnauthorizedUser end in the same private logout routine. The
 * static isRotating flag is the only state shared across calls, and it lets one marker rotation
 * run at a time.
 */
package in.talvivio.bolt.helper;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.model.BitmapDescriptorFactory;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.android.libraries.maps.model.PolylineOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.ui.IconGenerator;
import com.grum.geocalc.Coordinate;
import com.grum.geocalc.EarthCalc;
import com.grum.geocalc.Point;

import in.talvivio.bolt.R;
import in.talvivio.bolt.TimeDifference;
import in.talvivio.bolt.activity.BoltLoginActivity;
import in.talvivio.bolt.adapters.MultipleSelectVehicleAdapter;
import in.talvivio.bolt.boltPojos.DevicesResponse;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.boltPojos.POIModel;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.geofence.DistanceCalculator;
import in.talvivio.bolt.geofence.Geofence;
import in.talvivio.bolt.geofence.GeofenceCircle;
import in.talvivio.bolt.geofence.GeofenceGeometry;
import in.talvivio.bolt.geofence.GeofencePolygon;
import in.talvivio.bolt.geofence.GeofencePolyline;
import in.talvivio.bolt.interfaces.MultipleItemSelectedDelegate;
import in.talvivio.bolt.interfaces.SearchItemSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.searchableSpinner.BoltSearchableVehicleAdapter;
import in.talvivio.bolt.searchableSpinner.ItemSelectedDelegate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Only hideKeyboard and changeVehicleColorForIdleVehicle need an instance; every other member is
 * static and can be called without constructing one.
 */
public class BoltCommonMethods {

    /**
     * hideKeyboard casts this context to Activity, so an instance built from a non-Activity
     * context throws ClassCastException there.
     */
    private Context ctx;

    public BoltCommonMethods(Context context) {
        ctx = context;
    }

    /**
     * Returns true only when value parses under format and formatting the parsed date gives back
     * exactly the same string. For example, "2020-2-5" against "yyyy-MM-dd" parses, but it
     * re-formats as "2020-02-05", so the result is false. A lenient roll-over such as day 30 of
     * February also re-formats differently and fails. A ParseException gives false.
     */
    public static boolean isValidFormat(String value, String format) {
        boolean result = false;
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            date = sdf.parse(value);
            // The round trip rejects input that parses only by padding or lenient roll-over.
            // Because the parsed date is never null here, the else branch yields false.
            if (value.equals(sdf.format(date))) {
                result = date != null;
            } else {
                result = date == null;
            }
        } catch (ParseException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Wraps d in a one-layer LayerDrawable whose draw rotates the canvas by angle degrees before
     * drawing the layer. The pivot is (width / 2, height / 2) of d's bounds in integer math: 25 by
     * 25 bounds pivot at (12, 12).
     */
    public static Drawable getRotateDrawable(final Drawable d, final float angle) {
        final Drawable[] arD = {d};
        return new LayerDrawable(arD) {
            @Override
            public void draw(Canvas canvas) {
                // save and restore limit the rotation to this draw call, so anything drawn on the
                // same canvas afterwards is not rotated.
                canvas.save();
                canvas.rotate(angle, d.getBounds().width() / 2, d.getBounds().height() / 2);
                super.draw(canvas);
                canvas.restore();
            }
        };
    }

    /**
     * Sets the session's showing-disabled-dialog flag before the dialog exists. It then shows a
     * non-cancelable dialog whose only button dismisses it and runs the full logout.
     */
    public static void logoutDisabledUser(final Context context) {

        SessionManager.getInstance(context).setShowingDisabledDialog(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setTitle("Account disabled");
        builder.setMessage("It seems admin has disabled your account, Please contact admin to continue using app.");
        builder.setPositiveButton(context.getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logoutFunction(context);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds a title-less searchable vehicle dialog. Typing refilters the list by name, tapping a
     * row hands that TrackerData to delegate and closes the dialog, and checking select-all hands
     * null to delegate and closes it. The select-all row is shown or hidden according to
     * shouldShowSelectAll.
     */
    public static void showSearchVehicleDialog(final Context context, final boolean shouldShowSelectAll, final ArrayList<TrackerData> trackerList, final SearchItemSelectedDelegate delegate) {
        final Dialog mDialog = new Dialog(context);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // requestWindowFeature has to run before setContentView; the platform throws if a feature
        // is requested after content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.new_searchable_dialog);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        final RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.list_searchDialog);
        EditText editText = (EditText) mDialog.findViewById(R.id.edt_searchIndexSearchDialog);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        LinearLayout layoutCheckBox = (LinearLayout) mDialog.findViewById(R.id.layoutCheckBox);
        CheckBox checkBox_selectAll = (CheckBox) mDialog.findViewById(R.id.cb_selectAllVehicles);
        checkBox_selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition reacts. The delegate receives null instead of a
                // vehicle, so its implementation must handle null.
                if (isChecked) {
                    delegate.onItemSelected(null);
                    mDialog.dismiss();
                }
            }
        });

        if (shouldShowSelectAll) {
            layoutCheckBox.setVisibility(View.VISIBLE);
        } else {
            layoutCheckBox.setVisibility(View.GONE);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The text is lowercased here, and the helper trims and lowercases it again before
                // matching.
                updateVehicleListAdapter(context, recyclerView, s.toString().toLowerCase(), trackerList, delegate, mDialog);
            }
        });


        // The first fill uses an empty filter, so the full list shows before anything is typed.
        updateVehicleListAdapter(context, recyclerView, "", trackerList, delegate, mDialog);

        mDialog.show();
    }

    /**
     * Clears the session and local data, then opens the login screen. Three values survive: the
     * push token, the language preference and the parking-mode flag. They are read first, written
     * back after the wipe, and then Realm data and the Firebase handler are cleared.
     */
    private static void logoutFunction(Context ctx) {

        SessionManager sessionManager = SessionManager.getInstance(ctx);
        String token = FirebaseInstanceId.getInstance().getToken();
        String lanuage = sessionManager.getLanguagePreference();
        boolean parkingModeStatus = sessionManager.isParkingModeOpened();

        // clearSharedPref wipes every stored preference, so the three values must be captured
        // above. Moving those reads below this line would lose them.
        sessionManager.clearSharedPref();
        sessionManager.saveGCMToken(token);
        sessionManager.saveLanguagePreference(lanuage);
        sessionManager.setParkingModeOpen(parkingModeStatus);
        RealmManager.getInstance().deleteAllRealm();
        BoltFirebaseHandler.getInstance(ctx).clearInstance();
        Intent intent = new Intent(ctx, BoltLoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing login activity in the
        // task instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    /**
     * Reads value as Asia/Hong_Kong wall time and prints the same instant as Asia/Kolkata wall
     * time. A parse failure returns an empty string.
     */
    public static String changeTimeStamp(String value, String fromFormat, String toFormat, TimeZone zone) {
        // Worked example with format HH:mm: 10:00 read at UTC+8 is 02:00 UTC, which prints as
        // 07:30 at UTC+5:30.
        String result = "";
        try {
            SimpleDateFormat readDateFormat = new SimpleDateFormat(fromFormat);
            readDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
            Date fromDate = readDateFormat.parse(value);
            SimpleDateFormat format = new SimpleDateFormat(toFormat);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
            result = format.format(fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Formats time, read as epoch milliseconds, in UTC with the given pattern. Unlike convertDate,
     * no seconds-to-milliseconds scaling is applied.
     */
    public static String convertUnixToChinaTime(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    /**
     * Reads value as UTC through getUnix and prints it in the device's default zone. If parsing
     * fails, getUnix returns 0, so the epoch instant is printed rather than an empty string.
     */
    public static String convertDate(String value, String fromFormat, String toFormat) {
        return convertDate(getUnix(value, fromFormat), toFormat, false);
    }

    /**
     * Same as convertDate, but the output is also printed in UTC, which only reformats the fields
     * without shifting the time.
     */
    public static String convertDateUTC(String value, String fromFormat, String toFormat) {
        return convertDate(getUnix(value, fromFormat), toFormat, true);
    }

    /**
     * Formats an epoch value in the device zone, or in UTC when shouldShowUTC is true.
     */
    public static String convertDate(long time, String format, boolean shouldShowUTC) {
        // Any value up to 9999999999 is taken as seconds and scaled to milliseconds, so 1600000000
        // becomes 1600000000000. A millisecond input at or below that bound, under about 116 days
        // after the epoch, is scaled as well.
        if (time <= 9999999999L) {
            time = time * 1000L;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getDefault());
        if (shouldShowUTC) {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return sdf.format(new Date(time));
    }

    /**
     * Divides by 1.852, the km/h value of one knot. "#.##" keeps at most two decimals and drops
     * trailing zeros: 100 km/h gives 53.99568, which prints "54". The decimal separator follows
     * the default locale.
     */
    public static String convertKmphToKnots(double kmph) {
        DecimalFormat format = new DecimalFormat("#.##");
        double knots = kmph / 1.852;
        return format.format(knots);
    }

    /**
     * Reads value in UTC and prints it in Asia/Calcutta, UTC+5:30, so with HH:mm the input 08:00
     * prints 13:30.
     */
    public static String convertChinaTime(String value, String fromChinaFormat, String toChinaFormat) {
        try {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromChinaFormat);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat format = new SimpleDateFormat(toChinaFormat);
            format.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));

            // If the inner parse fails, fromDate stays null. Formatting null then throws, the
            // outer catch takes it, and the method returns "".
            Date fromDate = null;
            try {
                fromDate = simpleDateFormat.parse(value);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return format.format(fromDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both formats use the default zone, so the wall-clock fields carry over unchanged and only
     * the layout changes. Any exception, including a parse failure, returns "".
     */
    public static String convertChinaDateFormat(String value, String fromChinaFormat, String toChinaFormat) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fromChinaFormat);
            Date fomDate = simpleDateFormat.parse(value);
            SimpleDateFormat format = new SimpleDateFormat(toChinaFormat);
            return format.format(fomDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Parses value as UTC and returns epoch milliseconds. Any failure returns 0, which callers
     * cannot tell apart from the epoch itself.
     */
    public static long getUnix(String value, String format) {
        long time = 0L;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = simpleDateFormat.parse(value);
            time = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Draws a dashed line from start to end as separate short polylines, 5 px wide. The segment
     * count is twice the camera zoom: at zoom 15, the span is cut into 30 equal steps.
     */
    public static void createDashedLine(GoogleMap map, LatLng start, LatLng end, int color) {
        LatLng positionprev = start;

        double deltaLat = end.latitude - start.latitude;
        double deltaLon = end.longitude - start.longitude;

        //line density calculation
        double line_spacing = map.getCameraPosition().zoom;
        // The count depends only on zoom, not on the span's length, so the same line is split into
        // more pieces at higher zoom levels.
        double nodesQuantity = line_spacing * 2;
        double distanceBetweenNodeLat = deltaLat / nodesQuantity;
        double distanceBetweenNodeLon = deltaLon / nodesQuantity;

        for (int i = 0; i < nodesQuantity; i++) {

            LatLng positionprev2;

            if (i > 0) {
                // After the first step, each dash starts a quarter step past the previous step's
                // end. That leaves a gap of one quarter and a dash of three quarters; the first
                // dash covers its whole step.
                positionprev2 = new LatLng(positionprev.latitude + (distanceBetweenNodeLat * 0.25), positionprev.longitude + (distanceBetweenNodeLon * 0.25));
            } else {
                positionprev2 = positionprev;
            }

            map.addPolyline(new PolylineOptions()
                    .add(positionprev2)
                    .add(new LatLng(positionprev.latitude + distanceBetweenNodeLat, positionprev.longitude + distanceBetweenNodeLon))
                    .color(color)
                    .width(5));
            // The walk advances by one full step whether or not a gap was drawn, so the step ends
            // stay evenly spaced along the line.
            positionprev = new LatLng(positionprev.latitude + distanceBetweenNodeLat, positionprev.longitude + distanceBetweenNodeLon);
        }
    }

    /**
     * Loads the stored geofences from Realm and returns the name of the first one, in list order,
     * whose geometry contains the point and whose name is non-empty. If nothing matches, or only
     * unnamed fences match, it returns "".
     */
    public static String showGeofenceNameForAddress(double latitude, double longitude) {
        String name = "";
        RealmManager realmManager = RealmManager.getInstance();
        ArrayList<GeofenceResponse> geofenceResponseArrayList = realmManager.getGeofenceListForSetDefault();
        if (geofenceResponseArrayList.size() > 0) {

            for (GeofenceResponse fence : geofenceResponseArrayList) {

                ArrayList<String> groupList = new ArrayList<>();

                Geofence fenceObj = new Geofence(fence);
                GeofenceGeometry geofenceGeometry = fenceObj.getGeometry();

                if (containsPoint(latitude, longitude, geofenceGeometry)) {
                    name = fence.getName();
                    // A containing fence with an empty name does not end the search, so a later
                    // named fence can still supply the result.
                    if (name.isEmpty()) {
                        continue;
                    } else {
                        break;
                    }
                }
            }
        }
        return name;
    }

    /**
     * Tests one geometry against a point. A circle matches when the center distance is at most the
     * radius. A polyline matches when any segment is within 25, in the units DistanceCalculator
     * returns. A polygon uses PolyUtil. Any other geometry type, or any exception, yields false.
     */
    private static boolean containsPoint(double positionLatitude, double positionLongitude, GeofenceGeometry geofenceGeometry) {
        boolean result = false;
        ArrayList<LatLng> polygonList = new ArrayList<LatLng>();
        try {
            if (!(geofenceGeometry instanceof GeofenceCircle)) {
                if (geofenceGeometry instanceof GeofencePolyline) {
                    GeofencePolyline geofencePolyline = (GeofencePolyline) geofenceGeometry;
                    ArrayList<GeofenceGeometry.Coordinate> geofencePolylineCoordinates = geofencePolyline.getCoordinates();
                    // each segment runs from the previous coordinate to the current one
                    for (int i = 1; i < geofencePolylineCoordinates.size(); i++) {

                        double distanceToLine = DistanceCalculator.distanceToLine(positionLatitude, positionLongitude, geofencePolylineCoordinates.get(i - 1).getLat(), geofencePolylineCoordinates.get(i - 1).getLon(), geofencePolylineCoordinates.get(i).getLat(), geofencePolylineCoordinates.get(i).getLon());
                        if (distanceToLine <= 25) {
                            result = true;
                            break;
                        }
                    }
                } else if (geofenceGeometry instanceof GeofencePolygon) {
                    GeofencePolygon geofencepolygon = (GeofencePolygon) geofenceGeometry;
                    for (int i = 0; i < geofencepolygon.getCoordinates().size(); i++) {
                        polygonList.add(new LatLng(geofencepolygon.getCoordinates().get(i).getLat(), geofencepolygon.getCoordinates().get(i).getLon()));
                    }
                    // The true argument makes PolyUtil treat the polygon's edges as geodesic,
                    // great-circle segments rather than rhumb lines.
                    result = PolyUtil.containsLocation(positionLatitude, positionLongitude, polygonList, true);
                }
            } else {
                GeofenceCircle geofenceCircle = (GeofenceCircle) geofenceGeometry;
                double circleRadius = geofenceCircle.getRadius();
                double distance = DistanceCalculator.distance(geofenceCircle.getCenterLatitude(), geofenceCircle.getCenterLongitude(), positionLatitude, positionLongitude);
                // The radius and the distance are compared directly, so both must come in the same
                // unit.
                if (distance <= circleRadius) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Marks the activity window's soft input state as always hidden, which governs the keyboard
     * when the window next takes focus. ctx must be an Activity or the cast fails.
     */
    public void hideKeyboard() {
        ((Activity) ctx).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Turns a UTC timestamp in inputFormat into text naming the largest whole unit elapsed, e.g.
     * "2days ago ", "1hr ago", "5mins ago" or "12secs ago". It returns "N/A" when the time is not
     * in the past or parsing fails.
     */
    public static String getlongtoago(String date, String inputFormat) {
        String isodate = "N/A";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inputFormat);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            long isoms = simpleDateFormat.parse(date).getTime();

            Date d = new Date(isoms);

            // Both instants are formatted and parsed back with one pattern in the default zone.
            // This drops milliseconds, so diff is a whole number of seconds, and the zone cancels
            // out.
            DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            DateFormat dateFormat2 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

            String currentDate = dateFormat2.format(d);
            String time = dateFormat.format(Calendar.getInstance().getTime());

            Date current = dateFormat.parse(currentDate);
            Date deviceDate = dateFormat.parse(time);
            long diff = deviceDate.getTime() - current.getTime();

            // Trace for diff = 3725000 ms: seconds 3725, minutes 62 % 60 = 2, hours 1, days 0. The
            // days check fails and the hours check passes, so the result is "1hr ago".
            long seconds = diff / 1000;
            long minutes = (diff / (60 * 1000)) % 60;
            long hours = (diff / (60 * 60 * 1000)) % 24;
            long days = diff / (24 * 60 * 60 * 1000);
            // Units are tried from largest to smallest, and each is checked only when all larger
            // ones are zero. The modulo on hours and minutes therefore never cuts a value that
            // matters.
            if (days > 0) {
                if (days == 1)
                    isodate = days + "day ago ";
                else
                    isodate = days + "days ago ";
            } else {
                if (hours > 0) {
                    if (hours == 1)
                        isodate = hours + "hr ago";
                    else
                        isodate = hours + "hrs ago";
                } else {
                    if (minutes > 0) {
                        if (minutes == 1)
                            isodate = minutes + "min ago";
                        else
                            isodate = minutes + "mins ago";
                    } else {
                        if (seconds > 0)
                            isodate = seconds + "secs ago";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isodate;
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss UTC timestamp and returns DateUtils relative text such as "3
     * days ago" or "12 minutes ago". Parse failures return "N/A".
     */
    public static String getLastIgnitionTime(String date) {
        String isodate = "N/A";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            format.setTimeZone(TimeZone.getTimeZone("UTC"));

            long isoms = format.parse(date).getTime();

            long now = System.currentTimeMillis();
            CharSequence formatteddate = " ";
            long deltaSeconds = (now - isoms) / 1000;
            // A gap of 86400 seconds (one day) or more uses day resolution. Anything shorter,
            // including future times, uses minute resolution.
            if (deltaSeconds >= 86400) {
                formatteddate = DateUtils.getRelativeTimeSpanString(isoms, now, DateUtils.DAY_IN_MILLIS);
            } else {
                formatteddate = DateUtils.getRelativeTimeSpanString(isoms, now, DateUtils.MINUTE_IN_MILLIS);
                // A time less than a minute ahead of now renders as "In 0 minutes", which is
                // replaced with "0 minutes ago". The comparison matches only that exact wording,
                // so any other rendering passes through unchanged.
                if (String.valueOf(formatteddate).equals("In 0 minutes")) {
                    formatteddate = String.valueOf("0 minutes ago");
                } else {
                    formatteddate = String.valueOf(DateUtils.getRelativeTimeSpanString(isoms, now, DateUtils.MINUTE_IN_MILLIS));
                }
            }
            isodate = String.valueOf(formatteddate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isodate;
    }

    /**
     * Returns a new bitmap with the same size and config in which every pixel exactly equal to
     * oldColor becomes newColor; the input bitmap is left as is. Anti-aliased edge pixels that
     * differ by even one channel step keep their colour.
     */
    private Bitmap changeVehicleColorForIdleVehicle(Bitmap bitmap, int oldColor, int newColor) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The whole image is read into one int array of width × height entries, so a 100 by 100
        // bitmap needs 10000 ints.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] == oldColor ? newColor : pixels[i];
        }

        Bitmap newBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        newBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return newBitmap;
    }


    /**
     * Draws text onto a mutable ARGB_8888 copy of canvasBitmap and returns the copy, so the source
     * bitmap is not changed. The text is black, bold, 11 dp, with a 1 px white shadow offset
     * downward.
     */
    public static Bitmap makeBitmap(Context context, String text, Bitmap canvasBitmap) {
        float scale = context.getResources().getDisplayMetrics().density;
        Bitmap resultBitmap = canvasBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // Multiplying by density turns 11 into pixels: on a 2.0-density screen the text is 22 px.
        paint.setTextSize(11 * scale);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setFakeBoldText(true);
        paint.setShadowLayer(1f, 0f, 1f, Color.WHITE);
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // With Align.CENTER, x is the text's horizontal center, so half the bitmap width centers
        // it. The baseline y is the text height plus a fixed 25 px.
        int x = (resultBitmap.getWidth()) / 2;
        int y = textBounds.height() + 25;
        canvas.drawText(text, x, y, paint);
        return resultBitmap;
    }

    /**
     * Maps the app_name string resource to a package name string. Branches are tried in order, the
     * first match wins, and unmatched names fall back to the last return.
     */
    public static String checkAppandReturnPackageName(Context context) {
        // matches treats its argument as a regex that must cover the whole string, so for these
        // plain names it works like equals. A name that extends an earlier one, such as the same
        // text followed by " 2.0", still reaches its own branch.
        if (context.getString(R.string.app_name).matches("Trak Infinity")) {
            return "com.plus.trakinfinity";
        } else if (context.getString(R.string.app_name).matches("vt4India Fleet")) {
            return "com.fleet.vt4India";
        } else if (context.getString(R.string.app_name).matches("XinguGPS")) {
            return "in.talvivio.xingugps";
        } else if (context.getString(R.string.app_name).matches("Gwtrackers")) {
            return "in.roadcsat.gwtrackers";
        } else if (context.getString(R.string.app_name).matches("Trackcube")) {
            return "in.talvivio.trackcube";
        } else if (context.getString(R.string.app_name).matches("GPSBOX")) {
            return "in.talvivio.gpsbox";
        } else if (context.getString(R.string.app_name).matches("TrackNView")) {
            return "in.tracknview";
        } else if (context.getString(R.string.app_name).matches("S Track")) {
            return "in.gpstracker.strack";
        } else if (context.getString(R.string.app_name).matches("HawkEyeGps")) {
            return "in.hawkeyegps";
        } else if (context.getString(R.string.app_name).matches("HIDDCOP")) {
            return "co.gps.lotustechnologies";
        } else if (context.getString(R.string.app_name).matches("Garuda Track")) {
            return "com.garudatrack";
        } else if (context.getString(R.string.app_name).matches("TrackNow Live")) {
            return "com.tracknowgps.new";
        } else if (context.getString(R.string.app_name).matches("Hi-Track")) {
            return "com.hitrackergps.track";
        } else if (context.getString(R.string.app_name).contains("Advance Trackerz")) {
            return "com.advancetrackerz.track";
        } else if (context.getString(R.string.app_name).matches("Scout Vision")) {
            return "in.scoutvision.track";
        } else if (context.getString(R.string.app_name).matches("TrackInIndia")) {
            return "in.trackinindia.login";
        } else if (context.getString(R.string.app_name).matches("Roadzen")) {
            return "telematics.roadzen.xyz";
        } else if (context.getString(R.string.app_name).matches("Spark")) {
            return "app.sparkgps";
        } else if (context.getString(R.string.app_name).equals("TrackAlways+")) {
            return "com.track.always.plus";
        } else if (context.getString(R.string.app_name).equals("Axis-TechnTrace")) {
            return "com.axiscloudtech.track";
        } else if (context.getString(R.string.app_name).equals("Watchdog GPS")) {
            return "com.gps3t.watchdog";
        } else if (context.getString(R.string.app_name).equals("IGS GPS")) {
            return "com.innovincglobal.gps";
        } else if (context.getString(R.string.app_name).equals("LiBi GPS 2.0")) {
            return "in.libitrack";
        } else if (context.getString(R.string.app_name).equals("On Way GPS")) {
            return "com.onwaygps";
        } else if (context.getString(R.string.app_name).equals("GEOVIQ")) {
            return "com.plentech.solutions";
        } else if (context.getString(R.string.app_name).equals("OPSPOD")) {
            return "in.opspod";
        } else if (context.getString(R.string.app_name).equals("Track360")) {
            return "in.track360";
        } else if (context.getString(R.string.app_name).equals("Allfine GPS")) {
            return "in.allfine";
        } else if (context.getString(R.string.app_name).matches("Bilota GPS")) {
            return "app.bilota.gps";
        } else if (context.getString(R.string.app_name).matches("Trackcare Solutions GPS")) {
            return "app.trackcare.solution.gps";
        } else if (context.getString(R.string.app_name).matches("Icleartrack")) {
            return "app.iclear.track";
        } else if (context.getString(R.string.app_name).matches("e track go")) {
            return "app.etrack.go";
        } else if (context.getString(R.string.app_name).matches("Terra Track")) {
            return "com.terra.track";
        } else if (context.getString(R.string.app_name).matches("On Star")) {
            return "com.star.i.global";
        } else if (context.getString(R.string.app_name).matches("Road Vision")) {
            return "in.roadvision.gps";
        } else if (context.getString(R.string.app_name).matches("SARV TRACK")) {
            return "app.sarv.track";
        } else if (context.getString(R.string.app_name).matches("DL GPS")) {
            return "app.dl.gps";
        } else if (context.getString(R.string.app_name).matches("LG GPS")) {
            return "app.lg.gps";
        } else if (context.getString(R.string.app_name).matches("AMBITPRO PLUS")) {
            return "app.ambitpro";
        } else if (context.getString(R.string.app_name).matches("Mtrack")) {
            return "app.mtrack";
        } else if (context.getString(R.string.app_name).matches("VSR GPS")) {
            return "app.vsr.gps";
        } else if (context.getString(R.string.app_name).matches("Bharat Tracking VTS")) {
            return "app.bharat.tracking";
        } else if (context.getString(R.string.app_name).matches("FaveoTrack 2.0")) {
            return "app.faveotrack";
        } else if (context.getString(R.string.app_name).matches("Upaay")) {
            return "app.upaay";
        } else if (context.getString(R.string.app_name).matches("Leo Track")) {
            return "app.leotrack";
        } else if (context.getString(R.string.app_name).matches("Trackwheels GPS")) {
            return "app.trackwheels.gps";
        } else if (context.getString(R.string.app_name).matches("Trackgears")) {
            return "app.trackgears";
        } else if (context.getString(R.string.app_name).matches("2genie VTS")) {
            return "app.geniegps";
        } else if (context.getString(R.string.app_name).matches("Tracker4U")) {
            return "app.track4u";
        } else if (context.getString(R.string.app_name).matches("Gotrack")) {
            return "app.gotrackgps";
        } else if (context.getString(R.string.app_name).matches("myTVS Disha")) {
            return "app.my.tvs.disha";
        } else if (context.getString(R.string.app_name).matches("DCTRACK")) {
            return "app.dctrack";
        } else if (context.getString(R.string.app_name).matches("Roadmap India")) {
            return "app.roadmap";
        } else if (context.getString(R.string.app_name).matches("GPS TRACKO")) {
            return "app.gpstracko";
        } else if (context.getString(R.string.app_name).matches("Clean Track")) {
            return "app.clean.track";
        } else if (context.getString(R.string.app_name).matches("Motus")) {
            return "app.guardian";
        } else if (context.getString(R.string.app_name).matches("DESI GPS")) {
            return "app.desi.gps";
        } else if (context.getString(R.string.app_name).matches("Smttrack")) {
            return "app.smttrack";
        } else if (context.getString(R.string.app_name).matches("CubeTrack")) {
            return "app.cubetrack";
        } else if (context.getString(R.string.app_name).matches("GTR TRACKING")) {
            return "app.gtrtracking";
        } else if (context.getString(R.string.app_name).matches("Locatto")) {
            return "app.locatto";
        } else if (context.getString(R.string.app_name).matches("Hypersonic Track")) {
            return "app.hypersonictrack";
        } else if (context.getString(R.string.app_name).matches("SafeGo")) {
            return "app.safego";
        } else if (context.getString(R.string.app_name).matches("maxxlink")) {
            return "app.maxxlink";
        } else if (context.getString(R.string.app_name).matches("findMe Plus")) {
            return "in.talvivio.mosfet";
        } else if (context.getString(R.string.app_name).matches("Fleet optimizer")) {
            return "in.fleet.optimizer";
        } else if (context.getString(R.string.app_name).matches("gro fleet")) {
            return "app.gro.fleet";
        } else if (context.getString(R.string.app_name).matches("tracksmart")) {
            return "app.track_smart";
        } else if (context.getString(R.string.app_name).matches("intellesec")) {
            return "app.intellesec";
        } else if (context.getString(R.string.app_name).matches("VTRACK")) {
            return "app.vtrack";
        } else if (context.getString(R.string.app_name).matches("GPS TRACKO 2.0")) {
            return "app.gpstracko.new";
        } else if (context.getString(R.string.app_name).matches("Road Vision")) {
            return "in.roadvision.gps.new";
        } else if (context.getString(R.string.app_name).matches("Havelles Track")) {
            return "app.havelles_track";
        } else if (context.getString(R.string.app_name).matches("KRISH GPS")) {
            return "app.krish.gps";
        } else {
            return "in.talvivio.bolt";
        }
    }

    /**
     * Returns true only when app_name differs from every listed name. Most checks compare the
     * whole string, and one uses contains, so any name that includes that text also gives false.
     */
    public static boolean shouldUseFreshChat(Context context) {
        return !context.getString(R.string.app_name).matches("Trak Infinity")
                && !context.getString(R.string.app_name).matches("vt4India Fleet") && !context.getString(R.string.app_name).matches("XinguGPS")
                && !context.getString(R.string.app_name).matches("GPSBOX") && !context.getString(R.string.app_name).matches("TrackNView") && !context.getString(R.string.app_name).matches("HawkEyeGps")
                && !context.getString(R.string.app_name).matches("HIDDCOP") && !context.getString(R.string.app_name).matches("Garuda Track") && !context.getString(R.string.app_name).contains("Advance Trackerz")
                && !context.getString(R.string.app_name).matches("Scout Vision") && !context.getString(R.string.app_name).matches("TrackInIndia")
                && !context.getString(R.string.app_name).equals("TrackAlways+") && !context.getString(R.string.app_name).equals("Axis-TechnTrace") && !context.getString(R.string.app_name).equals("IGS GPS") && !context.getString(R.string.app_name).equals("LiBi GPS 2.0")
                && !context.getString(R.string.app_name).equals("On Way GPS") && !context.getString(R.string.app_name).equals("GEOVIQ") && !context.getString(R.string.app_name).equals("Roadzen") && !context.getString(R.string.app_name).equals("Gwtrackers")
                && !context.getString(R.string.app_name).equals("OPSPOD") && !context.getString(R.string.app_name).equals("Bilota GPS") && !context.getString(R.string.app_name).equals("Allfine GPS") && !context.getString(R.string.app_name).equals("Trackcare Solutions GPS")
                && !context.getString(R.string.app_name).equals("Icleartrack") && !context.getString(R.string.app_name).equals("e track go") && !context.getString(R.string.app_name).equals("Terra Track") && !context.getString(R.string.app_name).equals("On Star") && !context.getString(R.string.app_name).matches("Hi-Track")
                && !context.getString(R.string.app_name).equals("Road Vision") && !context.getString(R.string.app_name).equals("SARV TRACK") && !context.getString(R.string.app_name).equals("DL GPS") && !context.getString(R.string.app_name).equals("LG GPS") && !context.getString(R.string.app_name).equals("AMBITPRO PLUS") && !context.getString(R.string.app_name).equals("Mtrack")
                && !context.getString(R.string.app_name).equals("VSR GPS") && !context.getString(R.string.app_name).equals("Bharat Tracking VTS") && !context.getString(R.string.app_name).equals("Leo Track") && !context.getString(R.string.app_name).equals("Trackgears") && !context.getString(R.string.app_name).equals("FaveoTrack 2.0")
                && !context.getString(R.string.app_name).equals("Upaay") && !context.getString(R.string.app_name).equals("Trackwheels GPS") && !context.getString(R.string.app_name).equals("myTVS Disha") && !context.getString(R.string.app_name).equals("DCTRACK") && !context.getString(R.string.app_name).equals("Roadmap India")
                && !context.getString(R.string.app_name).equals("GPS TRACKO") && !context.getString(R.string.app_name).equals("Clean Track") && !context.getString(R.string.app_name).equals("DESI GPS") && !context.getString(R.string.app_name).equals("GTR TRACKING") && !context.getString(R.string.app_name).equals("CubeTrack")
                && !context.getString(R.string.app_name).equals("Gotrack") && !context.getString(R.string.app_name).equals("Smttrack") && !context.getString(R.string.app_name).matches("Locatto") && !context.getString(R.string.app_name).matches("Hypersonic Track") && !context.getString(R.string.app_name).matches("SafeGo") &&
                !context.getString(R.string.app_name).matches("Tracker4U") && !context.getString(R.string.app_name).matches("Fleet optimizer") && !context.getString(R.string.app_name).matches("maxxlink") && !context.getString(R.string.app_name).matches("tracksmart") &&
                !context.getString(R.string.app_name).matches("intellesec") && !context.getString(R.string.app_name).matches("VTRACK") && !context.getString(R.string.app_name).matches("Havelles Track") && !context.getString(R.string.app_name).matches("GPS TRACKO 2.0") &&
                !context.getString(R.string.app_name).matches("KRISH GPS");
    }

    /**
     * Reads app_name from resources and returns true for exactly two names. The compare is
     * case-sensitive.
     */
    public static boolean shouldShowDashBoard(Context context) {
        return context.getString(R.string.app_name).equals("e track go")
                || context.getString(R.string.app_name).equals("Road Vision");
    }

    /**
     * Unlike the resource-reading flags, this flag and the ones below take the name as a
     * parameter. appName must not be null, because equals is called on it. Matching is exact and
     * case-sensitive.
     */
    public static boolean shouldShowOtherReports(String appName) {
        return appName.equals("FaveoTrack 2.0")
                || appName.equals("Road Vision")
                || appName.equals("gro fleet");
    }


    /**
     * True only for the three names listed, compared exactly.
     */
    public static boolean isWatchFeatureAvailable(String appName) {
        return appName.equals("Bolt")
                || appName.equals("e track go")
                || appName.equals("TrackNow Live");
    }

    /**
     * True only for the names listed, compared exactly and case-sensitively.
     */
    public static boolean shouldShowPaymentOption(String appName) {
        return appName.equals("Bolt")
                || appName.equals("Trackcube")
                || appName.equals("S Track")
                || appName.equals("Motus")
                || appName.equals("Hypersonic Track")
                || appName.equals("findMe Plus")
                || appName.equals("Leo Track");
    }

    /**
     * True only for the listed names; a name with different case or extra spaces returns false.
     */
    public static boolean shouldShowVehicleShare(String appName) {
        return (appName.equals("Watchdog GPS")
                || appName.equals("S Track")
                || appName.equals("Trackcube")
                || appName.equals("IGS GPS")
                || appName.equals("LiBi GPS 2.0")
                || appName.equals("On Way GPS")
                || appName.equals("OPSPOD")
                || appName.equals("GEOVIQ")
                || appName.equals("Bilota GPS")
                || appName.equals("Trackcare Solutions GPS")
                || appName.equals("Icleartrack")
                || appName.equals("e track go")
                || appName.equals("Terra Track")
                || appName.equals("On Star")
                || appName.equals("Road Vision")
                || appName.equals("DL GPS")
                || appName.equals("LG GPS")
                || appName.equals("Upaay")
                || appName.equals("SARV TRACK")
                || appName.equals("TrackNow Live")
                || appName.equals("AMBITPRO PLUS")
                || appName.equals("Mtrack")
                || appName.equals("Leo Track")
                || appName.equals("Trackgears")
                || appName.equals("Trackwheels GPS")
                || appName.equals("2genie VTS")
                || appName.equals("FaveoTrack 2.0")
                || appName.equals("Bharat Tracking VTS")
                || appName.equals("myTVS Disha")
                || appName.equals("DCTRACK")
                || appName.equals("Roadmap India")
                || appName.equals("GPS TRACKO")
                || appName.equals("Clean Track")
                || appName.equals("Motus")
                || appName.equals("DESI GPS")
                || appName.equals("CubeTrack")
                || appName.equals("Smttrack")
                || appName.equals("SafeGo")
                || appName.equals("intellesec")
                || appName.equals("KRISH GPS")
                || appName.equals("Havelles Track")
                || appName.equals("Fleet optimizer")
                || appName.equals("Hypersonic Track")
                || appName.equals("gro fleet")
                || appName.equals("tracksmart")
                || appName.equals("VTRACK")
                || appName.equals("GPS TRACKO 2.0"));
    }

    /**
     * True only for the listed names, compared exactly.
     */
    public static boolean isBluetoothFeatureAvailable(String appName) {
        return appName.equals("SARV TRACK")
                || appName.equals("TrackNow Live")
                || appName.equals("myTVS Disha")
                || appName.equals("Gotrack")
                || appName.equals("DCTRACK")
                || appName.equals("Clean Track")
                || appName.equals("Trak Infinity");
    }


    /**
     * Renders a map marker bitmap for a point of interest. It inflates the marker layout, puts
     * bitmap and the POI title into it, and has IconGenerator draw that view. setBackground(null)
     * removes the generator's default bubble, so only the layout appears.
     */
    public static Bitmap getMarkerIconForPOI(Context context, Bitmap bitmap, POIModel poiModel) {
        IconGenerator iconGenerator = new IconGenerator(context);
        View markerView = LayoutInflater.from(context).inflate(R.layout.custom_marker_layout, null);
        ImageView markerImage = (ImageView) markerView.findViewById(R.id.img_markerImage);
        TextView markerLabel = (TextView) markerView.findViewById(R.id.text_markerLabel);

        markerImage.setImageBitmap(bitmap);
        markerLabel.setText(poiModel.getTitle());

        iconGenerator.setContentView(markerView);
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon(poiModel.getTitle());
    }

    /**
     * Same picker as showSearchVehicleDialog with a back button that only dismisses. This version
     * never hides the select-all row: when shouldShowSelectAll is false, the row keeps the
     * visibility set in the layout.
     */
    public static void showSearchVehcleDialog(final Context context, final boolean shouldShowSelectAll, final ArrayList<TrackerData> trackerList, final SearchItemSelectedDelegate delegate) {
        final Dialog mDialog = new Dialog(context);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.new_searchable_dialog);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        final RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.list_searchDialog);
        EditText editText = (EditText) mDialog.findViewById(R.id.edt_searchIndexSearchDialog);


        LinearLayout layoutCheckBox = (LinearLayout) mDialog.findViewById(R.id.layoutCheckBox);
        CheckBox checkBox_selectAll = (CheckBox) mDialog.findViewById(R.id.cb_selectAllVehicles);
        View backButton = mDialog.findViewById(R.id.img_selectDialogBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        checkBox_selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    delegate.onItemSelected(null);
                    mDialog.dismiss();
                }
            }
        });
        if (shouldShowSelectAll)
            layoutCheckBox.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                updateVehicleListAdapter(context, recyclerView, s.toString().toLowerCase(), trackerList, delegate, mDialog);
            }
        });
        updateVehicleListAdapter(context, recyclerView, "", trackerList, delegate, mDialog);

        mDialog.show();
    }

    /**
     * Refills the picker list. A blank or whitespace-only filter shows trackerList itself, not a
     * copy. Otherwise vehicles whose lowercased name contains the trimmed, lowercased filter are
     * kept: "ab" matches "Cab 12". Every vehicle needs a non-null name once a filter is typed.
     */
    private static void updateVehicleListAdapter(Context context, RecyclerView recyclerView, String filterText,
                                                 ArrayList<TrackerData> trackerList, SearchItemSelectedDelegate delegate, Dialog mDialog) {
        ArrayList<TrackerData> filterdArrayList = trackerList;
        if (!filterText.trim().equals("")) {
            filterdArrayList = new ArrayList<>();
            for (TrackerData vehicle : trackerList) {
                if (vehicle.getName().toLowerCase().contains(filterText.trim().toLowerCase())) {
                    filterdArrayList.add(vehicle);
                }
            }
        }
        // A new adapter is set on every call instead of updating the old one. A selection is
        // forwarded to the caller's delegate, then the dialog closes.
        recyclerView.setAdapter(new BoltSearchableVehicleAdapter(context, filterdArrayList, new ItemSelectedDelegate() {
            @Override
            public void onItemSelected(TrackerData data) {
                delegate.onItemSelected(data);
                mDialog.dismiss();
            }
        }));
    }

    /**
     * Multi-select vehicle dialog. The chosen device ids are kept in SessionManager rather than in
     * the dialog. Select-all and deselect-all overwrite that stored list, notify delegate right
     * away and redraw. Submit notifies once more and closes.
     */
    public static void showSearchVehicleMultiple(final Context context, final boolean shouldShowSelectAll, final ArrayList<DevicesResponse> deviceList, final MultipleItemSelectedDelegate delegate) {
        final Dialog mDialog = new Dialog(context);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.multiple_vehicle_select_dialog);

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);

        final RecyclerView recyclerView = (RecyclerView) mDialog.findViewById(R.id.list_searchDialog);
        EditText editText = (EditText) mDialog.findViewById(R.id.edt_searchIndexSearchDialog);
        LinearLayout layoutCheckBox = (LinearLayout) mDialog.findViewById(R.id.layoutCheckBox);
        TextView textView_selectAll = (TextView) mDialog.findViewById(R.id.text_selectAllVehicles);
        TextView textView_deselectAll = (TextView) mDialog.findViewById(R.id.text_deselectAllVehicles);
        Button btn_submit = (Button) mDialog.findViewById(R.id.btn_submitMultipleSelectVehicle);

        textView_selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null entries in deviceList are skipped when collecting ids, so the stored list
                // can be shorter than deviceList.
                ArrayList<Integer> devicesIdList = new ArrayList<>();
                for (DevicesResponse response : deviceList) {

                    if (response != null) {
                        devicesIdList.add(response.getId());
                    }

                }
                SessionManager.getInstance(context).saveMultipleSelectedArray(devicesIdList);
                delegate.onItemSelected();
                // The redraw uses an empty filter even if search text is typed, so the box keeps
                // its text while the list shows every device until the text changes again.
                updateMultipleVehicleAdapter(context, recyclerView, "", deviceList);
            }
        });
        textView_deselectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<Integer> devicesIdList = new ArrayList<>();
                SessionManager.getInstance(context).saveMultipleSelectedArray(devicesIdList);
                delegate.onItemSelected();
                updateMultipleVehicleAdapter(context, recyclerView, "", deviceList);
            }
        });
        if (shouldShowSelectAll) {
            layoutCheckBox.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                updateMultipleVehicleAdapter(context, recyclerView, s.toString().toLowerCase(), deviceList);
            }
        });
        // Submit only notifies and closes. The selection has already been saved by whatever
        // changed it.
        btn_submit.setOnClickListener(v -> {
            delegate.onItemSelected();
            mDialog.dismiss();
        });
        updateMultipleVehicleAdapter(context, recyclerView, "", deviceList);
        mDialog.show();
    }

    /**
     * Applies the same trimmed, case-insensitive name filter as updateVehicleListAdapter, then
     * sets a fresh MultipleSelectVehicleAdapter. No delegate is passed, so selection handling
     * stays outside this method.
     */
    private static void updateMultipleVehicleAdapter(Context context, RecyclerView recyclerView, String filterText, ArrayList<DevicesResponse> deviceList) {
        ArrayList<DevicesResponse> filterdArrayList = deviceList;
        if (!filterText.trim().equals("")) {
            filterdArrayList = new ArrayList<>();
            for (DevicesResponse vehicle : deviceList) {
                if (vehicle.getName().toLowerCase().contains(filterText.trim().toLowerCase())) {
                    filterdArrayList.add(vehicle);
                }
            }
        }
        recyclerView.setAdapter(new MultipleSelectVehicleAdapter(context, filterdArrayList));
    }

    /**
     * Renders a vehicle marker: the icon, turned to the vehicle's course, with the vehicle name as
     * a label, drawn by IconGenerator without its default background.
     */
    public static Bitmap getMarkerIconWithLabel(Context context, Bitmap bitmap, TrackerData trackerData) {
        IconGenerator iconGenerator = new IconGenerator(context);
        View markerView = LayoutInflater.from(context).inflate(R.layout.lay_marker, null);
        ImageView markerImage = (ImageView) markerView.findViewById(R.id.img_markerImage);
        TextView markerLabel = (TextView) markerView.findViewById(R.id.text_markerLabel);
        markerImage.setImageBitmap(bitmap);

        // A null protocol is treated as "", so the check below cannot fail on a missing protocol.
        String protocol = trackerData.getProtocol() != null ? trackerData.getProtocol() : "";
        // Vehicle types 3, 4, 6, 10, 11, 12 and 13, and the "watch" protocol, keep their icon
        // upright. All others rotate clockwise by course, so a course of 90 turns the image a
        // quarter turn.
        if (trackerData.getVehicleType() != 3 && trackerData.getVehicleType() != 6 && trackerData.getVehicleType() != 4 && trackerData.getVehicleType() != 10
                && trackerData.getVehicleType() != 11 && trackerData.getVehicleType() != 12 && trackerData.getVehicleType() != 13 && !protocol.equals("watch")) {
            markerImage.setRotation(trackerData.getCourse());
        }
        markerLabel.setText(trackerData.getName());
        iconGenerator.setContentView(markerView);
        iconGenerator.setBackground(null);
        return iconGenerator.makeIcon(trackerData.getName());
    }


    /* :: This function converts decimal degrees to radians :: */
    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    /* :: This function converts radians to decimal degrees :: */
    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    /**
     * Great-circle distance in kilometres by the spherical law of cosines. The central angle in
     * degrees times 60 gives nautical miles, and times 1.1515 gives statute miles. That figure is
     * rounded to two decimals and then scaled to km. Two points one degree of latitude apart give
     * 69.09 miles, about 111.19 km.
     */
    public static double getDistanceBtwLatLng(LatLng startPoint, LatLng endPoint) {
        double theta = startPoint.longitude - endPoint.longitude;
        double dist = Math.sin(deg2rad(startPoint.latitude)) * Math.sin(deg2rad(endPoint.latitude)) + Math.cos(deg2rad(startPoint.latitude)) * Math.cos(deg2rad(endPoint.latitude)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        // For equal or nearly equal points, rounding can push the cosine slightly above 1, and
        // acos then returns NaN. That case is reported as 0.0.
        if (Double.isNaN(dist)) {
            return 0.0;
        }
        // Locale.US forces a '.' decimal separator, so Double.parseDouble in milesTokm can read
        // the string in any device locale.
        return milesTokm(String.format(Locale.US, "%.2f", dist));
    }

    /**
     * Parses the two-decimal mile string and multiplies by 1.60934, so 1.00 mile becomes 1.60934
     * km.
     */
    private static double milesTokm(String miles) {
        if (miles.isEmpty()) {
            return 0.0;
        }
        return Double.parseDouble(miles) * 1.60934;
    }

    /**
     * Bearing in degrees clockwise from north, from start to end, in the range 0 to 360. It picks
     * the quadrant by the signs of the latitude and longitude differences and uses raw degree
     * differences with no cosine-of-latitude correction.
     */
    public static float getBearing(LatLng startLocation, LatLng endLocation) {
        double latitude = Math.abs(startLocation.latitude - endLocation.latitude);
        double longitude = Math.abs(startLocation.longitude - endLocation.longitude);

        // Trace: (0,0) to (1,1) takes the first branch, atan(1) gives 45. (1,0) to (0,1) takes the
        // second, 90 - 45 + 90 gives 135. (0,0) to (0,1) takes the second with atan(infinity) =
        // 90, giving 90, due east.
        if (startLocation.latitude < endLocation.latitude && startLocation.longitude < endLocation.longitude)
            return (float) (Math.toDegrees(Math.atan(longitude / latitude)));
        else if (startLocation.latitude >= endLocation.latitude && startLocation.longitude < endLocation.longitude)
            return (float) ((90 - Math.toDegrees(Math.atan(longitude / latitude))) + 90);
        else if (startLocation.latitude >= endLocation.latitude && startLocation.longitude >= endLocation.longitude)
            return (float) (Math.toDegrees(Math.atan(longitude / latitude)) + 180);
        else if (startLocation.latitude < endLocation.latitude && startLocation.longitude >= endLocation.longitude)
            return (float) ((90 - Math.toDegrees(Math.atan(longitude / latitude))) + 270);

        // The four branches cover every ordering of the differences, so -1 comes only from NaN
        // coordinates. Identical points take the third branch and return NaN, because 0/0 is NaN.
        return -1;
    }

    /**
     * Vincenty bearing between two points, after each coordinate is truncated to five decimals. It
     * returns 0 when the points are 20 m apart or less, when the result is NaN or exactly 0, 90,
     * 180, 270 or 360, or when anything throws.
     */
    public static float getAzimuthBearing(LatLng startLocation, LatLng endLocation) {
        float bearing = 0f;
        try {
            DecimalFormat decimalFormat = new DecimalFormat("###.#####", DecimalFormatSymbols.getInstance(Locale.US));
            // FLOOR rounds toward negative infinity, so 12.3456789 becomes 12.34567 and
            // -12.3456789 becomes -12.34568. The US symbols keep a '.' separator that parseDouble
            // accepts.
            decimalFormat.setRoundingMode(RoundingMode.FLOOR);

            double lat1 = Double.parseDouble(decimalFormat.format(startLocation.latitude));
            double lon1 = Double.parseDouble(decimalFormat.format(startLocation.longitude));

            double lat2 = Double.parseDouble(decimalFormat.format(endLocation.latitude));
            double lon2 = Double.parseDouble(decimalFormat.format(endLocation.longitude));

            Location from = new Location("GPS");
            from.setLatitude(lat1);
            from.setLongitude(lon1);

            Location to = new Location("GPS");
            to.setLatitude(lat2);
            to.setLongitude(lon2);
            // Location.distanceTo measures in metres. Moves of 20 m or less leave bearing at its
            // initial 0 instead of computing a heading from near-identical points.
            if (from.distanceTo(to) > 20) {
                Point p1 = Point.at(Coordinate.fromDegrees(lat1), Coordinate.fromDegrees(lon1));
                Point p2 = Point.at(Coordinate.fromDegrees(lat2), Coordinate.fromDegrees(lon2));
                Log.d("COURSE Marker Position ", "Lat -> " + lat1 + " Lng -> " + lon1);
                Log.d("COURSE Updated ", "lat -> " + lat2 + " Lng -> " + lon2);
                float temp = (float) EarthCalc.vincenty.bearing(p1, p2);

                // An exact cardinal value is returned as 0, the same as a skipped computation, so
                // a heading of exactly 90 also comes back as 0.
                if (Float.isNaN(temp) || temp == 0f || temp == 90f || temp == 180f || temp == 270f || temp == 360f) {
                    bearing = 0f;
                } else {
                    bearing = temp;
                }
                Log.d("COURSE", "" + bearing);
            } else {
                Log.d("COURSE DISTANCE ", "< 20");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bearing;
    }

    /**
     * Places flat direction markers along the route, each turned to the bearing from the preceding
     * point minus 90 degrees. The returned list lets the caller remove them later.
     */
    public static ArrayList<Marker> addDirectionMarker(ArrayList<LatLng> routePoints, Bitmap icon, GoogleMap googleMap) {
        ArrayList<Marker> directionMarkerList = new ArrayList<>();
        for (int i = 0; i < routePoints.size(); i++) {
            // The extra 30 plus the loop's own increment puts markers at indices 30, 61, 92, and
            // so on. A route needs at least 32 points for any marker, and the last point never
            // gets one.
            i += 30;
            if (i < routePoints.size() - 1) {
                Marker locationMarker = googleMap.addMarker(new MarkerOptions()
                        .position(routePoints.get(i))
                        .title("Direction")
                        .icon(BitmapDescriptorFactory.fromBitmap(icon))
                        .anchor(0.5f, 0.5f)
                        .visible(true)
                        .flat(true));
                float bearing = 0;
                // i is at least 30 by this point, so this check always passes and a preceding
                // point exists.
                if (i > 0) {
                    bearing = getBearing(routePoints.get(i - 1), routePoints.get(i));
                }
                // getBearing returns NaN when two consecutive points are identical; that marker
                // then keeps its default rotation.
                if (!Float.isNaN(bearing)) {
                    locationMarker.setRotation(bearing - 90);
                }
                directionMarkerList.add(locationMarker);
            }
        }
        return directionMarkerList;
    }


    /**
     * Slides the marker to newLatLng over 200 ms. The total offset is fixed at the start. Each
     * frame adds the share of that offset matching the animator's progress since the previous
     * frame, and the shares sum to the whole offset at the final value 100.
     */
    public static void changePositionSmoothly(final Marker myMarker, final LatLng newLatLng) {

        if (myMarker == null) {
            return;
        }
        // ValueAnimator's default interpolator accelerates and then decelerates, so the steps are
        // small at both ends of the move.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        final float[] previousStep = {0};
        final double deltaLatitude = newLatLng.latitude - myMarker.getPosition().latitude;
        final double deltaLongitude = newLatLng.longitude - myMarker.getPosition().longitude;

        animator.setDuration(200);

        animator.addUpdateListener(animation -> {
            // Example: with a latitude offset of 0.001, frames at values 25 and then 60 add
            // 0.00025 and then 0.00035. Moves made by other code during the animation are kept,
            // because each step is added to the current position.
            float deltaStep = (Float) animation.getAnimatedValue() - previousStep[0];
            previousStep[0] = (Float) animation.getAnimatedValue();
            myMarker.setPosition(
                    new LatLng(
                            myMarker.getPosition().latitude + deltaLatitude * deltaStep * 1 / 100,
                            myMarker.getPosition().longitude + deltaLongitude * deltaStep * 1 / 100));
        });
        animator.start();
    }


    /**
     * Colours the hour, minute and AM/PM wheels of a TimePicker. It finds them through the
     * platform's internal "hour", "minute" and "amPm" ids. If an id cannot be found, the lookup
     * returns 0 and the picker passed to the helper is null.
     */
    public static void setTimePickerTextColor(TimePicker timePicker, int color) {
        Resources systemResources = Resources.getSystem();
        int hourNumberPickerId = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = systemResources.getIdentifier("minute", "id", "android");
        int amPmNumberPickerId = systemResources.getIdentifier("amPm", "id", "android");

        NumberPicker hourNumberPicker = (NumberPicker) timePicker.findViewById(hourNumberPickerId);
        NumberPicker minuteNumberPicker = (NumberPicker) timePicker.findViewById(minuteNumberPickerId);
        NumberPicker amPmNumberPicker = (NumberPicker) timePicker.findViewById(amPmNumberPickerId);

        setNumberPickerTextColor(hourNumberPicker, color);
        setNumberPickerTextColor(minuteNumberPicker, color);
        setNumberPickerTextColor(amPmNumberPicker, color);
    }

    /**
     * Sets a NumberPicker's text colour in two places. It changes the private selector-wheel Paint
     * through reflection, which colours the values drawn on the wheel, and it colours each child,
     * cast to EditText, which shows the selected value.
     */
    private static void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            try {
                // A missing field or blocked access is only logged, so the wheel colour is left as
                // it was. A child that is not an EditText throws ClassCastException, which none of
                // the catch blocks handle.
                Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                ((EditText) child).setTextColor(color);
                // invalidate makes the picker redraw so the new paint colour shows at once.
                numberPicker.invalidate();
            } catch (NoSuchFieldException e) {
                Log.w("setNumberPickTextColor", e);
            } catch (IllegalAccessException e) {
                Log.w("setNumberPickTextColor", e);
            } catch (IllegalArgumentException e) {
                Log.w("setNumberPickTextColor", e);
            }
        }
    }

    /**
     * Same lookup as setTimePickerTextColor, but the helper also sets the selected-value text
     * size.
     */
    public static void setSchedulerTimePickerTextColor(TimePicker timePicker, int color) {
        Resources systemResources = Resources.getSystem();
        int hourNumberPickerId = systemResources.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = systemResources.getIdentifier("minute", "id", "android");
        int amPmNumberPickerId = systemResources.getIdentifier("amPm", "id", "android");

        NumberPicker hourNumberPicker = (NumberPicker) timePicker.findViewById(hourNumberPickerId);
        NumberPicker minuteNumberPicker = (NumberPicker) timePicker.findViewById(minuteNumberPickerId);
        NumberPicker amPmNumberPicker = (NumberPicker) timePicker.findViewById(amPmNumberPickerId);

        setSchedulerNumberPickerTextColor(hourNumberPicker, color);
        setSchedulerNumberPickerTextColor(minuteNumberPicker, color);
        setSchedulerNumberPickerTextColor(amPmNumberPicker, color);
    }

    /**
     * Same as setNumberPickerTextColor, plus a text size of 20. TextView.setTextSize(float) reads
     * the value as scaled pixels.
     */
    private static void setSchedulerNumberPickerTextColor(NumberPicker numberPicker, int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            try {
                Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
                selectorWheelPaintField.setAccessible(true);
                ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                ((EditText) child).setTextColor(color);
                ((EditText) child).setTextSize(20);
                numberPicker.invalidate();
            } catch (NoSuchFieldException e) {
                Log.w("setNumberPickTextColor", e);
            } catch (IllegalAccessException e) {
                Log.w("setNumberPickTextColor", e);
            } catch (IllegalArgumentException e) {
                Log.w("setNumberPickTextColor", e);
            }
        }
    }

    /**
     * Reads value as India time (UTC+5:30) and prints it in UTC, so the printed clock time is 5 h
     * 30 min earlier. If parsing fails, 0 passes through and the epoch is printed.
     */
    public static String convertDateISTToUTC(String value, String fromIndiaFormat, String toUTCFormat) {
        return convertDate(getUnixForIST(value, fromIndiaFormat), toUTCFormat, true);
    }

    /**
     * Same as getUnix but parsed in Asia/Calcutta; returns 0 on any failure.
     */
    public static long getUnixForIST(String value, String format) {
        long time = 0L;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
            Date date = simpleDateFormat.parse(value);
            time = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Reverse-geocodes one position into one text address. Geocoder.getFromLocation blocks until
     * the lookup ends. The result is "" when nothing is found or an exception is thrown, for
     * example an IOException when no geocoding service is reachable.
     */
    public static String getAddressFromPosition(LatLng latLng, Context ctx) {
        String address = "";
        List<Address> addresses;
        try {
            Geocoder gcd = new Geocoder(ctx.getApplicationContext(), Locale.getDefault());
            // Asks for at most one result, so only the first address is ever used.
            addresses = gcd.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (!addresses.isEmpty()) {
                if (addresses.get(0).getAddressLine(1) != null && addresses.get(0).getAddressLine(2) != null) {
                    address = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1) + "," + addresses.get(0).getAddressLine(2);
                } else if (addresses.get(0).getAddressLine(1) != null) {
                    address = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1);
                } else {
                    address = addresses.get(0).getAddressLine(0);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss UTC timestamp and returns the text TimeDifference builds from
     * now and that instant. Any failure returns "N/A".
     */
    public static String getTimeDifference(String date) {
        String timeAgo = "N/A";
        try {
            SimpleDateFormat Parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date testDate = Parser.parse(date);
            TimeDifference difference = new TimeDifference(
                    System.currentTimeMillis(), testDate.getTime(), false);
            timeAgo = difference.getDifferenceString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeAgo;
    }

    /**
     * Writes each UTF-16 char as four uppercase hex digits with no separator: "Hi" gives
     * "00480069". A character outside the BMP gives two 4-digit surrogate units.
     */
    public static String getUnicodeFromString(String message) {
        StringBuilder sb = new StringBuilder();
        for (char c : message.toCharArray())
            sb.append(String.format("%04x", (int) c).toUpperCase());
        return sb.toString();
    }

    /**
     * Null-safe exact match; only the protocol "gt06" returns true.
     */
    public static boolean shouldShowCarFinder(String protocol) {
        return protocol != null && protocol.equals("gt06");
    }

    /**
     * Estimates calories from steps, height and weight, rounded to a whole number. Trace: 70 kg
     * and 68 in give 87.78 and 160934.4 / 28.22 ≈ 5702.85; 10000 steps then give ≈ 153.92,
     * returned as "154".
     */
    public static String getCaloriesCount(long steps, double heightInInch, double weightInKg) {
        String calories = "";
        double baseSpeedMph = weightInKg * 2.2 * .57; // ((w *2.2)(.57))
        double oneStepDistanceMeter = 160934.4 / (heightInInch * .415);
        double calorieDoubleValue = baseSpeedMph / oneStepDistanceMeter * steps;
        // Results under 1 return "0". Zero steps, zero weight, or a zero height (which makes the
        // divisor infinite) all end here.
        if (calorieDoubleValue >= 1) {
            calories = String.valueOf(Math.round(calorieDoubleValue));
        } else {
            calories = "0";
        }
        return calories;
    }

    /**
     * Keeps the markers whose device id equals deviceId and whose timestamp, as epoch milliseconds
     * from getUnix, lies within startTime to endTime inclusive. Every deviceId string must parse
     * as an int, because a NumberFormatException is not caught.
     */
    public static ArrayList<MarkerFirebasePojo> getFilteredMarkerList(ArrayList<MarkerFirebasePojo> list, long startTime, long endTime, int deviceId) {
        ArrayList<MarkerFirebasePojo> result = new ArrayList<>();
        for (MarkerFirebasePojo pojo : list) {
            int id = Integer.parseInt(pojo.getDeviceId());
            // An unparseable timestamp becomes 0 and is kept only when startTime is 0 or less.
            long time = BoltCommonMethods.getUnix(pojo.getTimestamp(), "yyyy-MM-dd'T'HH:mm:ssZ");
            if (id == deviceId && time >= startTime && time <= endTime) {
                result.add(pojo);
            }
        }
        return result;
    }


    /**
     * Same device-id filter without the time window; list order is kept.
     */
    public static ArrayList<MarkerFirebasePojo> getFilteredMarkerListWithoutTimeLimit(ArrayList<MarkerFirebasePojo> list, int deviceId) {
        ArrayList<MarkerFirebasePojo> result = new ArrayList<>();
        for (MarkerFirebasePojo pojo : list) {
            int id = Integer.parseInt(pojo.getDeviceId());
            if (id == deviceId) {
                result.add(pojo);
            }
        }
        return result;
    }

    /**
     * Names the screen's density bucket. Only the six exact bucket values match. Intermediate
     * densities such as 420 dpi fall through and return "Not found".
     */
    public static String getDeviceDensity(Context context) {
        String densityName = "Not found";
        int density = context.getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                densityName = "0.75 ldpi";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                densityName = "1.0 mdpi";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                densityName = "1.5 hdpi";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                densityName = "2.0 xhdpi";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                densityName = "3.0 xxhdpi";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                densityName = "4.0 xxxhdpi";
        }
        return densityName;
    }

    /**
     * True once at least 10000 ms have passed since the stored mobilize/immobilize time. A stored
     * 0 gives a huge duration and true; a stored time in the future gives a negative duration and
     * false.
     */
    public static boolean isLastImmobilize10SecAgo(SessionManager sessionManager) {
        long lastMobilizeImmobilizeTime = sessionManager.getLastMobilizeImmobilizeTime();
        long currentTimeMillis = System.currentTimeMillis();
        long duration = currentTimeMillis - lastMobilizeImmobilizeTime;
        long oldTime10Sec = TimeUnit.SECONDS.toMillis(10);
        return duration >= oldTime10Sec;
    }

    /**
     * Builds the command body for switching a device's stream. The "boltcam" protocol, matched
     * case-insensitively and null-safe because the literal comes first, sends type "outputControl"
     * with the index and value unchanged. Any other protocol sends type "custom" with RTMP text
     * built below.
     */
    public static HashMap<String, Object> getStreamDataToSend(TrackerData trackerData, String value, int selectedIndex) {
        HashMap<String, Object> mainJson = new HashMap<>();
        HashMap<String, Object> attribut = new HashMap<>();
        String type = "custom";
        if ("boltcam".equalsIgnoreCase(trackerData.getProtocol())) {
            attribut.put("index", selectedIndex);
            type = "outputControl";
        } else {
            // Index 1 turns streaming on: value "2" maps to "RTMP,ON,IN" and any other value to
            // "RTMP,ON,OUT". Every other index sends "RTMP,OFF".
            if (selectedIndex == 1) {
                if (value.equals("2")) {
                    value = "RTMP,ON,IN";
                } else {
                    value = "RTMP,ON,OUT";
                }
            } else {
                value = "RTMP,OFF";
            }
        }
        attribut.put("data", value);
        mainJson.put("deviceId", trackerData.getDeviceid());
        mainJson.put("type", type);
        mainJson.put("textChannel", false);
        mainJson.put("id", "0");
        mainJson.put("attributes", attribut);
        mainJson.put("description", "New…");
        return mainJson;
    }

    /**
     * True when now lies within 7 whole days before or after a fixed calendar day set below.
     */
    public static boolean shouldApplyDiwaliTheme() {
        boolean shouldShow = false;
        Calendar today = Calendar.getInstance();
        // Cloning today keeps the current time of day on the target day, so whole-day counts are
        // measured from the same clock time.
        Calendar diwaliDate = (Calendar) today.clone();
        diwaliDate.set(Calendar.YEAR, 2020);
        diwaliDate.set(Calendar.MONTH, Calendar.NOVEMBER);
        diwaliDate.set(Calendar.DATE, 14);
        if (today.after(diwaliDate)) {
            // toDays truncates, so 7 days 23 hours counts as 7 and passes, while 8 days 1 hour
            // counts as 8 and fails.
            long difference = TimeUnit.MILLISECONDS.toDays(today.getTimeInMillis() - diwaliDate.getTimeInMillis());
            if (difference <= 7) {
                shouldShow = true;
            }
        } else {
            long difference = TimeUnit.MILLISECONDS.toDays(diwaliDate.getTimeInMillis() - today.getTimeInMillis());
            if (difference <= 7) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    /**
     * A 401, or a refresh token reported as unauthorized, ends the session: the same logout as
     * logoutDisabledUser, without the dialog.
     */
    public static void logoutUnauthorizedUser(Context context) {
        // Unlike logoutDisabledUser, no dialog is shown and the showing-disabled-dialog flag is
        // not set.
        logoutFunction(context);
    }

    /**
     * Shows a cancelable notice that a places search was cancelled, with an OK button that only
     * dismisses. It uses the platform android.app.AlertDialog rather than the AppCompat one
     * imported above, so the name is fully qualified.
     */
    public static void showSearchCannotCompletedDialog(final Context context) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle("Places search");
        builder.setMessage("Search cancelled, Please manually point the location.");
        builder.setPositiveButton(context.getResources().getString(R.string.alert_btn_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shared by every marker. While one rotation runs, calls for any marker return at once and are
     * not queued. The flag is cleared only when an animation reaches its end.
     */
    static boolean isRotating;

    /**
     * Rotates the marker to toRotation over duration ms along the shorter arc, stepping about
     * every 16 ms on the calling thread's Looper.
     */
    public static void rotateMarker(final Marker marker, final float toRotation, long duration) {
        if (marker == null) {
            return;
        }
        if (!isRotating) {
            isRotating = true;

            // new Handler() binds to the current thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            final Handler handler = new Handler();
            final long start = SystemClock.uptimeMillis();
            final float startRotation = marker.getRotation();
            float DiffRotation = toRotation - startRotation;
            final float value = Math.abs(DiffRotation) % 360.0f;
            // The shorter arc with its sign. From 350 to 10: diff -340, value 340 becomes 20, sign
            // +1, so the marker goes 350 to 370 % 360 = 10. From 10 to 350: diff 340 becomes 20
            // with sign -1, ending at -10.
            final float rotation = (value > 180.0f ? 360.0f - value : value) * ((DiffRotation >= 0.0f && DiffRotation <= 180.0f)
                    || (DiffRotation <= -180.0f && DiffRotation >= -360.0f) ? 1 : -1);
            final LinearInterpolator interpolator = new LinearInterpolator();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    float t = interpolator.getInterpolation((float) elapsed / duration);

                    float rot = t * rotation;
                    // Java's % keeps the sign of the left operand, so the rotation passed here can
                    // be negative, as in the -10 case above.
                    marker.setRotation((startRotation + rot) % 360.0f);
                    // Frames continue while t is below 1. The frame that reaches or passes 1
                    // clears isRotating so the next call can start.
                    if (t < 1.0) {
                        // Post again 16ms later.
                        handler.postDelayed(this, 16); // 60 times per seconds
                    } else {
                        isRotating = false;
                    }
                }
            });
        }


    }

    /**
     * Builds a request body from the credentials kept in SessionManager under the keys "username"
     * and "password".
     */
    public static HashMap<String, Object> getRefreshTokenHashMap(SessionManager manager) {
        HashMap<String, Object> objHashmap = new HashMap<>();
        objHashmap.put("username", manager.getUsername());
        objHashmap.put("password", manager.getPassword());
        return objHashmap;
    }

    /**
     * Reads inputStream to its end in 1024-byte chunks and returns every byte read; an empty
     * stream gives an empty array. The stream is not closed here, so the caller owns closing it.
     * IOException propagates.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Inverse of convertKmphToKnots, but it returns the unrounded double: 10 knots gives 18.52.
     */
    public static double convertKnotsToKmph(double knots) {

        return knots * 1.852;

    }

}
