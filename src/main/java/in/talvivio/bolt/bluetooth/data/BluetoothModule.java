package in.talvivio.bolt.bluetooth.data;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import me.aflak.bluetooth.Bluetooth;

/**
 * Provides the Bluetooth connection for the chat screen's classes. Each call makes a new one.
 */
@Module
public class BluetoothModule {
    private Context context;

    public BluetoothModule(Context context) {
        this.context = context;
    }

    @Provides
    Bluetooth provideBluetooth() {
        return new Bluetooth(context);
    }
}
