/*
 * Lists Bluetooth LE scan results as rows that show each device's name with its MAC address in
 * parentheses. Rows are built from the given list of BleDevice objects and bound by position;
 * click handling is not set here.
 */
package in.talvivio.bolt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clj.fastble.data.BleDevice;

import in.talvivio.bolt.R;

import java.util.List;

public class BluetoothScanDevicesAdapter extends RecyclerView.Adapter<BluetoothScanDevicesAdapter.ItemViewHolder> {

    /**
     * The context stays null until the first row is created, since it is taken from the parent
     * view rather than from the constructor.
     */
    Context context;
    List<BleDevice> beenList;

    public BluetoothScanDevicesAdapter(List<BleDevice> beenList) {
        // The caller's list is kept rather than copied, so scan results added to it appear once
        // the caller notifies the adapter.
        this.beenList = beenList;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_device, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        BleDevice bolts = beenList.get(position);

        // A device named Sensor with MAC address M gives the label "Sensor (M)"; a null name and
        // an empty name both give "NA", and the MAC is then not shown.
        if (bolts.getName() != null) {
            if (!bolts.getName().isEmpty()) {
                String bleDeviceName = bolts.getName()+" ("+bolts.getMac()+")";
                holder.bluetoothDeviceName.setText(bleDeviceName);
            } else {
                holder.bluetoothDeviceName.setText("NA");
            }
        } else {
            holder.bluetoothDeviceName.setText("NA");
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and a null list would throw here.
        return beenList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bluetoothDeviceName)
        AppCompatTextView bluetoothDeviceName;
        @BindView(R.id.bluetoothNext)
        AppCompatImageView bluetoothNext;


        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
