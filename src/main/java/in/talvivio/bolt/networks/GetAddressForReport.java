/*
 * Fills in readable addresses for one kind of report list (stop, trip or summary) on a background
 * thread and posts the results in a ReportAddressUpdateEvent. For each point it prefers a geofence
 * name from BoltCommonMethods, then the device Geocoder, and keeps the stored address when neither
 * gives one. Trips whose end points can't be named locally are sent in batches to a
 * reverse-geocoding server. A non-cancelable progress dialog is shown in onPreExecute and
 * dismissed in onPostExecute. The updated lists are filled only in doInBackground and read in
 * onPostExecute.
 */
package in.talvivio.bolt.networks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltStopReportPojo;
import in.talvivio.bolt.boltPojos.BoltSummaryReportPojo;
import in.talvivio.bolt.boltPojos.BoltTripReportPojo;
import in.talvivio.bolt.boltPojos.GeofenceResponse;
import in.talvivio.bolt.eventBus.ReportAddressUpdateEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.GetAddressReverseDelegate;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.managers.RealmManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GetAddressForReport extends AsyncTask<Void, Void, String> {
    private Context mContext;
    private Activity activity;
    private ProgressDialog progressDialog;
    private int reportType;
    boolean finished;
    private Geocoder geo;

    private List<BoltStopReportPojo> stopReportList;
    private List<BoltTripReportPojo> tripReportList;
    private List<BoltSummaryReportPojo> summaryReportList;
    private ArrayList<GeofenceResponse> geofenceList;
    private List<BoltStopReportPojo> updatedStopReportList;
    private List<BoltSummaryReportPojo> updatedSummaryReportList;
    private List<BoltTripReportPojo> updatedTripReportList;

    public GetAddressForReport(Context context, List<BoltStopReportPojo> stopReportList,
        List<BoltTripReportPojo> tripReportList,List<BoltSummaryReportPojo> summaryReportList) {
        this.mContext = context;
        // The context must be an Activity, because the cast throws otherwise and the dialog checks
        // use its lifecycle state.
        activity = (Activity)mContext;
        this.stopReportList = stopReportList;
        this.tripReportList = tripReportList;
        this.summaryReportList = summaryReportList;
        geofenceList = RealmManager.getInstance().getGeofenceListForSetDefault();
        // The updated lists start empty and collect reports as they are resolved. The report type
        // chosen below comes from the first non-null list, in the order stop, trip, summary; if
        // all three are null it keeps the default 0.
        updatedStopReportList = new ArrayList<>();
        updatedSummaryReportList = new ArrayList<>();
        updatedTripReportList = new ArrayList<>();
        // Report type codes: 100037 stop, 100038 trip, 100039 summary
        if (this.stopReportList != null)
            reportType = MyConstants.STOP_TYPE_REPORT_EVENT;
        else if (this.tripReportList != null)
            reportType = MyConstants.TRIP_TYPE_REPORT_EVENT;
        else if (this.summaryReportList != null)
            reportType = MyConstants.SUMMARY_TYPE_REPORT_EVENT;
        // The Geocoder is built from the application context and the default locale, so resolved
        // addresses follow the device language.
        geo = new Geocoder(mContext.getApplicationContext(), Locale.getDefault());
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(mContext.getString(R.string.progress_please_wait_));
        // The dialog is shown only while the activity is alive; onPostExecute makes a similar
        // check before dismissing it.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            progressDialog.show();
        }
    }
    @Override
    protected String doInBackground(Void... voids) {
        switch (reportType) {
            case MyConstants.STOP_TYPE_REPORT_EVENT:
                for (BoltStopReportPojo report : stopReportList) {
                    // Starts from the stored address, or an empty string when none is stored. That
                    // value remains if no geofence matches and geocoding yields nothing or throws.
                    String currentReportAddress = null;
                    if (report.getAddress() != null) {
                        currentReportAddress = report.getAddress();
                    } else {
                        currentReportAddress = "";
                    }
                    String geofencAddress = BoltCommonMethods.showGeofenceNameForAddress(report.getLatitude(), report.getLongitude());
                    if(geofencAddress.isEmpty()) {
                        try {
                            // Only the first match is requested, and up to three of its address
                            // lines are joined with commas. For lines "Line A", "Line B", null the
                            // result is "Line A,Line B".
                            List<Address> addresses = geo.getFromLocation(report.getLatitude(), report.getLongitude(), 1);
                            if (!addresses.isEmpty()) {
                                if (addresses.get(0).getAddressLine(1) != null && addresses.get(0).getAddressLine(2) != null) {
                                    currentReportAddress = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1) + "," + addresses.get(0).getAddressLine(2);
                                } else if (addresses.get(0).getAddressLine(1) != null) {
                                    currentReportAddress = addresses.get(0).getAddressLine(0) + "," + addresses.get(0).getAddressLine(1);
                                } else {
                                    currentReportAddress = addresses.get(0).getAddressLine(0);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A non-empty geofence name always wins over the geocoded or stored address,
                    // and every stop report is added whether or not it changed.
                    report.setAddress(geofencAddress.isEmpty() ? currentReportAddress : geofencAddress);
                    updatedStopReportList.add(report);
                }
                break;
            case MyConstants.TRIP_TYPE_REPORT_EVENT:
                for (BoltTripReportPojo report : tripReportList) {
                    String fromAddress = report.getStartAddress();
                    String toAddress = report.getEndAddress();
                    // Stored addresses are kept only when both are present. If either is null both
                    // start empty, so such a trip needs a geofence at its end point to pass the
                    // check below.
                    if(report.getStartAddress() != null && report.getEndAddress() != null) {
                        fromAddress = report.getStartAddress();
                        toAddress = report.getEndAddress();
                    } else {
                        fromAddress = "";
                        toAddress = "";
                    }

                    try {
                        // The start point is resolved here. toAddress keeps the value taken from
                        // the report unless the end point lies in a geofence.
                        String geofenceAddress = BoltCommonMethods.showGeofenceNameForAddress(report.getStartLat(), report.getStartLon());
                        // For the start point, a geofence name is used if there is one; otherwise
                        // the first geocoder match is joined the same way as for stops.
                        if (geofenceAddress.isEmpty()) {
                            List<Address> fromAddresses = geo.getFromLocation(report.getStartLat(), report.getStartLon(), 1);
                            if (!fromAddresses.isEmpty()) {
                                if (fromAddresses.get(0).getAddressLine(1) != null && fromAddresses.get(0).getAddressLine(2) != null) {
                                    fromAddress = fromAddresses.get(0).getAddressLine(0) + "," + fromAddresses.get(0).getAddressLine(1) + "," + fromAddresses.get(0).getAddressLine(2);
                                } else if (fromAddresses.get(0).getAddressLine(1) != null) {
                                    fromAddress = fromAddresses.get(0).getAddressLine(0) + "," + fromAddresses.get(0).getAddressLine(1);
                                } else {
                                    fromAddress = fromAddresses.get(0).getAddressLine(0);
                                }
                            }
                        } else {
                            fromAddress = geofenceAddress;
                        }
                        String endGeofenceAddress = BoltCommonMethods.showGeofenceNameForAddress(report.getEndLat(), report.getEndLon());
                        // The end point is never geocoded on the device; only a geofence name can
                        // replace its stored value. An exception in either lookup is logged and
                        // keeps whatever values were reached before it.
                        if (!endGeofenceAddress.isEmpty()) toAddress = endGeofenceAddress;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Trips are added in order until the first one lacking a start or end address.
                    // Because every earlier trip was added, updatedTripReportList.size() is that
                    // trip's index. With 5 trips and the third unresolved, trips 3 to 5 go to the
                    // server, 6 points in all.
                    if (fromAddress != null && !fromAddress.isEmpty() && toAddress !=null && !toAddress.isEmpty()) {
                        report.setStartAddress(fromAddress);
                        report.setEndAddress(toAddress);
                        updatedTripReportList.add(report);
                    } else {
                        // Fall back to the server once for the trips not yet resolved
                        getAddress(this.tripReportList.subList(updatedTripReportList.size(), this.tripReportList.size()));
                        // Leaves the loop so the server request is made only once. The remaining
                        // trips get their addresses only from its response.
                        break;
                    }
                }
                break;
            case MyConstants.SUMMARY_TYPE_REPORT_EVENT:

                // Unlike trips, every summary report ends up in the updated list, resolved or not,
                // and both ends may be geocoded on the device. Coordinates arrive as strings and
                // are parsed first.
                for (BoltSummaryReportPojo summaryReport : summaryReportList) {
                    String fromAddress = summaryReport.getStartAddress();
                    String toAddress = summaryReport.getEndAddress();
                    if(summaryReport.getStartAddress() != null && summaryReport.getEndAddress() != null) {
                        fromAddress = summaryReport.getStartAddress();
                        toAddress = summaryReport.getEndAddress();
                    } else {
                        fromAddress = "";
                        toAddress = "";
                    }

                    try {
                        // parseDouble throws on null or non-numeric coordinates, and the geocoder
                        // throws when it can't reach its service. Such a summary report is logged
                        // and kept with its stored addresses.
                        double fromLatDouble = Double.parseDouble(summaryReport.getStartLat());
                        double fromLonDouble = Double.parseDouble(summaryReport.getStartLon());
                        String fromGeofenceAddress = BoltCommonMethods.showGeofenceNameForAddress(fromLatDouble, fromLonDouble);
                        if (!fromGeofenceAddress.isEmpty()) {
                            fromAddress = fromGeofenceAddress;
                        } else {
                            List<Address> fromAddresses = geo.getFromLocation(fromLatDouble, fromLonDouble, 1);
                            if (!fromAddresses.isEmpty()) {
                                if (fromAddresses.get(0).getAddressLine(1) != null && fromAddresses.get(0).getAddressLine(2) != null) {
                                    fromAddress = fromAddresses.get(0).getAddressLine(0) + "," + fromAddresses.get(0).getAddressLine(1) + "," + fromAddresses.get(0).getAddressLine(2);
                                } else if (fromAddresses.get(0).getAddressLine(1) != null) {
                                    fromAddress = fromAddresses.get(0).getAddressLine(0) + "," + fromAddresses.get(0).getAddressLine(1);
                                } else {
                                    fromAddress = fromAddresses.get(0).getAddressLine(0);
                                }
                            }
                        }
                        double toLatDouble = Double.parseDouble(summaryReport.getEndLat());
                        double toLonDouble = Double.parseDouble(summaryReport.getEndLon());
                        String toGeofenceAddress = BoltCommonMethods.showGeofenceNameForAddress(toLatDouble, toLonDouble);
                        if (!toGeofenceAddress.isEmpty()) {
                            toAddress = toGeofenceAddress;
                        } else {
                            List<Address> fromAddresses = geo.getFromLocation(toLatDouble, toLonDouble, 1);
                            if (!fromAddresses.isEmpty()) {
                                if (fromAddresses.get(0).getAddressLine(1) != null && fromAddresses.get(0).getAddressLine(2) != null) {
                                    toAddress = fromAddresses.get(0).getAddressLine(0) + "," + fromAddresses.get(0).getAddressLine(1) + "," + fromAddresses.get(0).getAddressLine(2);
                                } else if (fromAddresses.get(0).getAddressLine(1) != null) {
                                    toAddress = fromAddresses.get(0).getAddressLine(0) + "," + fromAddresses.get(0).getAddressLine(1);
                                } else {
                                    toAddress = fromAddresses.get(0).getAddressLine(0);
                                }
                            }
                        }
                        // Both addresses are written only after both ends finish without an
                        // exception, so a failure at the end point also drops a resolved start.
                        summaryReport.setStartAddress(fromAddress);
                        summaryReport.setEndAddress(toAddress);
                        updatedSummaryReportList.add(summaryReport);
                    } catch (Exception e) {
                        e.printStackTrace();
                        updatedSummaryReportList.add(summaryReport);
                    }
                }
                break;
        }
        return  null;
    }

    /**
     * Turns each trip into two points, start then end, each a map of position id, lat and lng, so
     * n trips give 2n points before batching.
     */
    private void getAddress(final List<BoltTripReportPojo> reportPojoList) {
        List<HashMap<String, Object>> latLngList = new ArrayList<>();

        for (BoltTripReportPojo report : reportPojoList) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("id",report.getStartPositionId());
            data.put("lat",report.getStartLat());
            data.put("lng",report.getStartLon());
            latLngList.add(data);
            data = new HashMap<>();
            data.put("id",report.getEndPositionId());
            data.put("lat",report.getEndLat());
            data.put("lng",report.getEndLon());
            latLngList.add(data);
        }

        // Each trip adds two entries, so at most 12 trips (24 points) are sent per request. Larger
        // lists are sent in several requests.
        for (int i = 0; i < latLngList.size(); i += 24) {
            // The delegate does nothing; the results are written into the trip objects inside
            // getAddressFromServer.
            getAddressFromServer(latLngList.subList(i, Math.min(i + 24, latLngList.size())), new GetAddressReverseDelegate() {
                @Override
                public void onResult(String result) {
                }
            });
        }
    }

    private void getAddressFromServer(List<HashMap<String, Object>> latLng, GetAddressReverseDelegate delegate) {

        // A new client and Retrofit instance are built for each batch, with 45-second connect and
        // read timeouts and full body logging.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(45, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .connectTimeout(45, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.tracking-service.example/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RequestInterface requestInterface = retrofit.create(RequestInterface.class);

        // The request body is the batch of id, lat and lng maps.
        Call<ResponseBody> call = requestInterface.reverseGeocode(latLng);

        Callback<ResponseBody> callback = new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // An empty body ends the batch with no addresses set. The response is read as
                    // one JSON object keyed by position id, with each value holding a
                    // display_name.
                    if (response.body() == null) return;
                    JSONObject responseJsonObject = new JSONObject(response.body().string());

                    for (HashMap<String,Object> entry : latLng) {
                        // The id is looked up as a string key, and points missing from the
                        // response are skipped.
                        JSONObject displayNameJsonObject = responseJsonObject.optJSONObject((String) entry.get("id"));
                        if (displayNameJsonObject == null) continue;
                        String addressResult = displayNameJsonObject.optString("display_name");
                        // Every trip in the full list is matched, not just this batch. A start-id
                        // match sets the start address and appends the report to
                        // updatedTripReportList. An end-id match alone sets the end address
                        // without adding the report, so trips whose start point isn't in the
                        // response are left out of the event.
                        for (BoltTripReportPojo report : tripReportList) {
                            if (entry.get("id").equals(report.getStartPositionId())) {
                                report.setStartAddress(addressResult);
                                updatedTripReportList.add(report);
                            } else if (entry.get("id").equals(report.getEndPositionId())) {
                                report.setEndAddress(addressResult);
                            }
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        };
        // Runs on the doInBackground thread, so the results are in place before onPostExecute.
        try {
            callback.onResponse(call, call.execute());
        } catch (IOException e) {
            callback.onFailure(call, e);
        }
    }



    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Dismissing after the activity is destroyed would touch a window that no longer exists,
        // so that case is skipped and the event is still posted.
        if(progressDialog != null && progressDialog.isShowing() && !activity.isDestroyed()) {
            progressDialog.dismiss();
        }
        // The event carries the type and all three lists; only the list matching reportType can
        // have entries.
        EventBus.getDefault().post(new ReportAddressUpdateEvent(reportType,updatedStopReportList,updatedTripReportList,updatedSummaryReportList));
    }
}
