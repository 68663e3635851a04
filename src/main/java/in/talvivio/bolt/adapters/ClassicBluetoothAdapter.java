/*
 * Lists Bluetooth devices by name, one row per device in the given list. The adapter keeps a
 * reference to the list, not a copy, so the row count and names always reflect its current
 * contents.
 */
package in.talvivio.bolt.adapters;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.talvivio.bolt.R;

import java.util.List;

public class ClassicBluetoothAdapter extends RecyclerView.Adapter<ClassicBluetoothAdapter.Viewholder> {
    /**
     * Must be non-null and must hold no null elements, because each bound device is read for its
     * name.
     */
    private List<BluetoothDevice> bluetoothDevices;

    public ClassicBluetoothAdapter(List<BluetoothDevice> devices) {
        this.bluetoothDevices = devices;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bluetooth_device, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        BluetoothDevice bluetoothDevice = bluetoothDevices.get(position);
        // getName returns null when the device name cannot be read. The row then shows empty text.
        viewholder.name.setText(bluetoothDevice.getName());
    }

    @Override
    public int getItemCount() {
        return bluetoothDevices.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {

        @BindView(R.id.bluetoothDeviceName)
        AppCompatTextView name;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
