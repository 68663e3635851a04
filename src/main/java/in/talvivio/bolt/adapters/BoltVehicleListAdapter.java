/*
 * Shows one card per device in a RecyclerView. Each card is filled from the device record in the
 * list and, when present, the latest tracker data looked up in the Realm store by device id.
 * Binding sets odometer, trip distance, speed, GPS and network icons, the vehicle icon and its
 * rotation, the update time, the address and the last ignition time. Taps on the card or its text
 * either replace the selection with one device or toggle the device within a multi-selection; a
 * long press switches multi-selection on first. The selection is stored as a JSON list of ids in
 * the session manager, and both selection paths end by notifying the delegate.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import in.talvivio.bolt.GetMarkerIcon;
import in.talvivio.bolt.MyConstants;
import in.talvivio.bolt.R;
import in.talvivio.bolt.TimeDifference;
import in.talvivio.bolt.activity.BoltMainActivity;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.eventBus.SetUpMapEvent;
import in.talvivio.bolt.helper.BoltCommonMethods;
import in.talvivio.bolt.interfaces.VehicleSelectedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.realmModels.DevicesRealm;

import io.realm.RealmList;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class BoltVehicleListAdapter extends RecyclerView.Adapter<BoltVehicleListAdapter.ItemViewHolder> {

  private SessionManager mSessionManager;

  private GetMarkerIcon getMarkerIcon;

  private VehicleSelectedDelegate delegate;

  private Context mContext;

  /**
   * Positions handed to the binder index into this list, and its size is the item count.
   */
  private RealmList<DevicesRealm> devicesList;

  /**
   * The session manager and marker-icon helper are created once here and reused by every bind.
   */
  public BoltVehicleListAdapter(Context context, RealmList<DevicesRealm> list,
                                VehicleSelectedDelegate vehicleSelectedDelegate) {
    mContext = context;
    devicesList = list;
    this.delegate = vehicleSelectedDelegate;
    mSessionManager = SessionManager.getInstance(mContext);
    getMarkerIcon = new GetMarkerIcon(mContext);
  }

  @NonNull
  @Override
  public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View row = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_vehicle_list, parent, false);
    return new ItemViewHolder(row);
  }

  @Override
  public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

    // A device record no longer valid in Realm is skipped, so the row keeps whatever its views
    // already showed.
    if (!devicesList.get(position).isValid()) {
      return;
    }

    TrackerData trackerData = RealmManager.getInstance()
        .getTrackerByDeviceId(devicesList.get(position).getId());

    // Read once per bind and used only to decide the selection highlight below.
    ArrayList<Integer> deviceIdList = mSessionManager.getSelectedDeviceIdList();

    int deviceCount = mSessionManager.getDeviceCount();

    // With more than 100 devices the ignition-time line is hidden; at exactly 100 or fewer it is
    // shown.
    if (deviceCount > 100) {
      holder.lastIgnitionTimeUpdate.setVisibility(View.GONE);
    } else {
      holder.lastIgnitionTimeUpdate.setVisibility(View.VISIBLE);
    }

    if (trackerData != null) {

      // The raw total is divided by 1000 and labelled km, e.g. 15300 becomes 15.3 and shows as
      // "15.3 km".
      double odometer = trackerData.getTotalDistance() / 1000.0;

      holder.text_vehiclePrevOdo.setText(
          new DecimalFormat("##.#").format(odometer) + " km");

      String vehicleDisplayDistance = "0 km";

      // The trip figure is the current odometer minus the stored previous one. For example, 15.3
      // minus "12000"/1000 = 12.0 gives "3.3 km". A zero or negative difference keeps "0 km", and
      // a missing or empty previous value shows "N/A".
      if (trackerData.getPrevOdometer() != null && !trackerData.getPrevOdometer().isEmpty()) {
        double odometerKm = Double.parseDouble(trackerData.getPrevOdometer()) / 1000;
        double totalDistance = odometer - odometerKm;

        if (totalDistance > 0) {
          vehicleDisplayDistance = new DecimalFormat("##.# km").format(totalDistance);
        }
      } else {
        vehicleDisplayDistance = "N/A";
      }

      holder.text_vehicleTotalDist.setText(vehicleDisplayDistance);

      // The "###.##" pattern keeps at most two decimals and drops trailing zeros.
      holder.text_vehicleCurrentSpeed.setText(
          new DecimalFormat("###.##").format((BoltCommonMethods
              .convertKnotsToKmph(trackerData.getSpeed()))) + "kmph");

      // The GPS icon is green only when the tracker record is valid and the store also reports a
      // valid fix for that device; otherwise it is red.
      if (trackerData.isValid() &&
          RealmManager.getInstance().isGPSFixValid(trackerData.getDeviceid())) {
        holder.img_vehicleGPSState.setImageResource(R.drawable.ic_gps);
      } else {
        holder.img_vehicleGPSState.setImageResource(R.drawable.ic_gps_red);
      }

      // matches is a whole-string regex test, so only a status of exactly "online" gives the
      // network-on icon.
      if (trackerData.getStatus().matches("online")) {
        holder.img_vehicleNetworkState.setImageResource(R.drawable.ic_sheet_network_on);
      } else {
        holder.img_vehicleNetworkState.setImageResource(R.drawable.ic_sheet_network_off);
      }
    } else {
      // Without tracker data every metric falls back to zero and both state icons to their off
      // variants.
      holder.text_vehiclePrevOdo.setText("0 km");
      holder.text_vehicleTotalDist.setText("0 km");
      holder.text_vehicleCurrentSpeed.setText("0 kmph");
      holder.img_vehicleGPSState.setImageResource(R.drawable.ic_gps_red);
      holder.img_vehicleNetworkState.setImageResource(R.drawable.ic_sheet_network_off);
    }

    // The highlight is set only in multi-selection mode; otherwise the card background is not
    // touched here.
    if (mSessionManager.isMultipleSelectionAllowed()) {
      if (deviceIdList.contains(devicesList.get(position).getId())) {
        updateViewForSelectedVehicle(holder);
      } else {
        updateViewForDeSelectedVehicle(holder);
      }
    }

    setAdditionalStateView(holder, trackerData, position);

    // Each listener captures this bind's trackerData and holder, so rebinding a recycled holder
    // replaces them with ones for the new position.
    holder.vehicleUpdateTime.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mSessionManager.isMultipleSelectionAllowed()) {
          setUpMapForMultipleVehicle(v, trackerData, holder);
        } else {
          setUpMapForSingleVehicle(v, trackerData, holder);
        }
      }
    });

    holder.card_mainList.setOnClickListener(v -> {
      if (mSessionManager.isMultipleSelectionAllowed()) {
        setUpMapForMultipleVehicle(v, trackerData, holder);
      } else {
        setUpMapForSingleVehicle(v, trackerData, holder);
      }

    });

    holder.textVehicleName.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mSessionManager.isMultipleSelectionAllowed()) {
          setUpMapForMultipleVehicle(v, trackerData, holder);
        } else {
          setUpMapForSingleVehicle(v, trackerData, holder);
        }
      }
    });

    holder.vehicleUpdateTime.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mSessionManager.isMultipleSelectionAllowed()) {
          setUpMapForMultipleVehicle(v, trackerData, holder);
        } else {
          setUpMapForSingleVehicle(v, trackerData, holder);
        }
      }
    });

    holder.address.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mSessionManager.isMultipleSelectionAllowed()) {
          setUpMapForMultipleVehicle(v, trackerData, holder);
        } else {
          setUpMapForSingleVehicle(v, trackerData, holder);
        }
      }
    });

    setOnLongClickListener(holder, trackerData);

  }

  /**
   * A long press on the update time, name or address enters multi-selection and toggles this
   * device.
   */
  private void setOnLongClickListener(ItemViewHolder holder, TrackerData trackerData) {
    holder.vehicleUpdateTime.setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        // Enabling multi-selection before toggling makes the press start or extend a selection
        // instead of replacing it.
        mSessionManager.setIsMultipleSelectionAllowed(true);
        setUpMapForMultipleVehicle(v, trackerData, holder);
        return true;
      }
    });

    holder.textVehicleName.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        mSessionManager.setIsMultipleSelectionAllowed(true);
        setUpMapForMultipleVehicle(v, trackerData, holder);
        return true;
      }
    });

    holder.vehicleUpdateTime.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        mSessionManager.setIsMultipleSelectionAllowed(true);
        setUpMapForMultipleVehicle(v, trackerData, holder);
        return true;
      }
    });

    holder.address.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        mSessionManager.setIsMultipleSelectionAllowed(true);
        setUpMapForMultipleVehicle(v, trackerData, holder);
        return true;
      }
    });
  }

  /**
   * Turns the stored ignition timestamp into a relative time string via TimeDifference with its
   * first flag false.
   */
  private String updateLastIgnitionTime(String lastIgnitionTime) {
    String utcTime;
    try {
      DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date date;
      // The text is read as UTC, so the difference is measured against the current instant
      // regardless of device zone.
      formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
      date = formatter.parse(lastIgnitionTime);  //the string you have received

      TimeDifference timeDifference = new TimeDifference(false, System.currentTimeMillis(),
          date.getTime());
      utcTime = timeDifference.getDifferenceString();

    } catch (Exception e) {
      // Any parse failure, including null input or an unparsable string, yields "N/A".
      e.printStackTrace();
      utcTime = "N/A";
    }
    return utcTime;
  }

  /**
   * Replaces the whole selection with this one device and asks the main screen to redraw the map.
   */
  private void setUpMapForSingleVehicle(View view, TrackerData trackerData,
                                        ItemViewHolder holder) {
    InputMethodManager imm = (InputMethodManager)
        mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    // The soft keyboard is hidden first so the map is not covered after the tap.
    if (imm != null && imm.isActive()) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    ArrayList<Integer> selectedDeviceIdList = new ArrayList<>();

    if (trackerData != null) {
      // A fresh list holding only this id overwrites the saved selection.
      selectedDeviceIdList.add(trackerData.getDeviceid());
      mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(selectedDeviceIdList));
      // The static flag makes the main activity clear existing map content, and the posted event
      // asks it to set the map up.
      BoltMainActivity.shouldClearMap = true;
      EventBus.getDefault().post(new SetUpMapEvent(MyConstants.SET_UP_MAP_IF_NEEDED));
    } else {
      Toast.makeText(mContext,
          mContext.getString(R.string.toast_device_not_available),
          Toast.LENGTH_SHORT).show();
    }
    // The delegate is notified even when tracker data is missing and only the toast was shown.
    delegate.selectionUpdated();
  }

  /**
   * Toggles this device inside the stored selection and updates the card highlight to match,
   * without posting a map event.
   */
  private void setUpMapForMultipleVehicle(View view, TrackerData trackerData,
                                          ItemViewHolder holder) {
    InputMethodManager imm = (InputMethodManager)
        mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm != null && imm.isActive()) {
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // Starts from the persisted list so earlier picks are kept.
    ArrayList<Integer> selectedDeviceIdList = mSessionManager.getSelectedDeviceIdList();

    if (trackerData != null) {
      if (!selectedDeviceIdList.contains(trackerData.getDeviceid())) {
        selectedDeviceIdList.add(trackerData.getDeviceid());
        updateViewForSelectedVehicle(holder);
      } else {
        // indexOf gives the position, so remove(int) drops that entry rather than treating the
        // device id as an index.
        selectedDeviceIdList.remove(selectedDeviceIdList.indexOf(trackerData.getDeviceid()));
        updateViewForDeSelectedVehicle(holder);
      }

      // Removing the last id turns multi-selection off, so the next tap takes the single-vehicle
      // path.
      if (selectedDeviceIdList.size() == 0) {
        mSessionManager.setIsMultipleSelectionAllowed(false);
      }

      // The updated list is saved back as JSON and the map flagged for clearing.
      mSessionManager.saveSelectedDeviceIdList(new Gson().toJson(selectedDeviceIdList));
      BoltMainActivity.shouldClearMap = true;
    } else {
      Toast.makeText(mContext,
          mContext.getString(R.string.toast_device_not_available),
          Toast.LENGTH_SHORT).show();
    }
    delegate.selectionUpdated();
  }

  private void updateViewForSelectedVehicle(ItemViewHolder holder) {
    holder.card_mainList.setBackgroundResource(R.drawable.bg_rounded_gray_vehicle_list);
  }

  private void updateViewForDeSelectedVehicle(ItemViewHolder holder) {
    holder.card_mainList.setBackgroundResource(R.drawable.bg_rounded_white_vehicle_list);
  }

  /**
   * Fills the name, vehicle icon and rotation, update time, address and ignition time. It prefers
   * tracker data and falls back to the device record.
   */
  private void setAdditionalStateView(ItemViewHolder holder, TrackerData trackerData,
                                      int position) {

    holder.textVehicleName.setText(devicesList.get(position).getName());
    long currentTimeStamp = System.currentTimeMillis();
    if (trackerData != null) {
      long timeUnix = trackerData.getTimeUnix();
      holder.img_lastIgnitionState
          .setImageBitmap(getMarkerIcon.getMarkerIcon(trackerData, false));

      // these vehicle types and watches are shown upright, the rest turned by -90 degrees
      if (trackerData.getVehicleType() == 3 || trackerData.getVehicleType() == 4
          || trackerData.getVehicleType() == 6 || trackerData.getVehicleType() == 10
          || trackerData.getVehicleType() == 11 || trackerData.getProtocol().equals("watch")) {
        holder.img_lastIgnitionState.setRotation(0);
      } else {
        holder.img_lastIgnitionState.setRotation(-90);
      }

      // When the app name resource equals this fixed name, an absolute "dd-MM-yy HH:mm" date is
      // shown; otherwise a relative time is shown.
      if (mContext.getResources().getString(R.string.app_name).equals("TrackNow Live")) {
        String date = BoltCommonMethods.convertDate(timeUnix, "dd-MM-yy HH:mm", false);
        holder.vehicleUpdateTime.setText(date);
      } else {
        TimeDifference timeDifference = new TimeDifference(true, currentTimeStamp, timeUnix);
        holder.vehicleUpdateTime.setText(timeDifference.getDifferenceString());
      }

      // A geofence name for the position takes precedence; the tracker's address is used only when
      // that name is empty.
      String geoFenceName = BoltCommonMethods.showGeofenceNameForAddress(
          trackerData.getLatitude(), trackerData.getLongitude());

      if (!geoFenceName.isEmpty()) {
        holder.address.setText(geoFenceName);
      } else {
        holder.address.setText(trackerData.getAddress());
      }

    } else {
      // Without tracker data, the device's ISO-style last-update string is parsed to a timestamp
      // for the relative time.
      if (devicesList.get(position).getLastUpdate() != null) {
        String date = devicesList.get(position).getLastUpdate();
        long timeUnix = BoltCommonMethods.getUnix(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        long differenceInSeconds = (currentTimeStamp - timeUnix) / 1000;

        if (differenceInSeconds < 24 * 60 * 60) {
          holder.address.setText("N/A");
        } else {
          holder.address.setText("N/A");
        }

        TimeDifference timeDifference = new TimeDifference(true, currentTimeStamp, timeUnix);
        String lastTime = timeDifference.getDifferenceString();
        holder.vehicleUpdateTime.setText(lastTime);
      } else {
        holder.vehicleUpdateTime.setText("N/A");
        holder.address.setText("N/A");
      }

      holder.img_lastIgnitionState.setImageBitmap(getMarkerIcon.getMarkerIconForList(devicesList.get(position)));

      int vehicleType;
      // A null category is treated as type 3, which keeps the icon upright.
      if (devicesList.get(position).getCategory() != null) {
        vehicleType = getVehicleType(devicesList.get(position).getCategory());
      } else {
        vehicleType = 3;
      }

      if (vehicleType == 3
          || vehicleType == 4
          || vehicleType == 6
          || vehicleType == 10
          || vehicleType == 11
      ) {
        holder.img_lastIgnitionState.setRotation(0);
      } else {
        holder.img_lastIgnitionState.setRotation(-90);
      }
    }

    // Ignition time always comes from the device record, whether or not tracker data exists.
    if (devicesList.get(position).getLastIgnitionTime() != null
        && !devicesList.get(position).getLastIgnitionTime().isEmpty()) {
      holder.lastIgnitionTimeUpdate.setText(updateLastIgnitionTime(
          devicesList.get(position).getLastIgnitionTime()));
    } else {
      holder.lastIgnitionTimeUpdate.setText("N/A");
    }
  }

  /**
   * Maps a category string to a numeric type, e.g. "bus" gives 5, which is not in the upright set,
   * so the icon is rotated. Unknown strings give 0.
   */
  private int getVehicleType(String vehicleType) {

    int actualVehicleType;

    switch (vehicleType) {
      case "erickshaw":
        actualVehicleType = 6;
        break;

      case "personal":
        actualVehicleType = 3;
        break;

      case "bus":
        actualVehicleType = 5;
        break;

      case "subway":
        actualVehicleType = 4;
        break;

      case "bike":
        actualVehicleType = 2;
        break;

      case "steam":
        actualVehicleType = 11;
        break;

      case "truck":
        actualVehicleType = 1;
        break;

      case "ambulance":
        actualVehicleType = 7;
        break;

      case "tanker":
        actualVehicleType = 8;
        break;

      case "tractor":
        actualVehicleType = 10;
        break;

      default:
        actualVehicleType = 0;
        break;
    }
    return actualVehicleType;
  }

  @Override
  public int getItemCount() {
    return devicesList.size();
  }


  /**
   * The fields are filled by ButterKnife through the matching generated binding class.
   */
  class ItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text_vehicleName)
    TextView textVehicleName;

    @BindView(R.id.text_vehicleLastUpdateTime)
    TextView vehicleUpdateTime;

    @BindView(R.id.text_lastIgnitionTimeUpdate)
    TextView lastIgnitionTimeUpdate;

    @BindView(R.id.text_vehicleListAddress)
    TextView address;

    @BindView(R.id.text_vehicleTotalDist)
    TextView text_vehicleTotalDist;

    @BindView(R.id.text_vehicleCurrentSpeed)
    TextView text_vehicleCurrentSpeed;

    @BindView(R.id.text_vehiclePrevOdo)
    TextView text_vehiclePrevOdo;

    @BindView(R.id.img_lastIgnitionState)
    AppCompatImageView img_lastIgnitionState;

    @BindView(R.id.img_vehicleGPSState)
    AppCompatImageView img_vehicleGPSState;

    @BindView(R.id.img_vehicleNetworkState)
    AppCompatImageView img_vehicleNetworkState;

    @BindView(R.id.card_mainList)
    CardView card_mainList;

    ItemViewHolder(View itemView) {
      super(itemView);
      // Must run in the constructor so every field is set before the first bind reads it.
      ButterKnife.bind(this, itemView);
    }
  }
}
