/*
 * Supplies a Bluetooth instance to Dagger by delegating to the module it was built with. Both
 * get() and provideInstance go through proxyProvideBluetooth, so every path applies the same
 * non-null check.
 */
package in.talvivio.bolt.bluetooth.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import me.aflak.bluetooth.Bluetooth;

public final class BluetoothModule_ProvideBluetoothFactory implements Factory<Bluetooth> {
  private final BluetoothModule module;

  public BluetoothModule_ProvideBluetoothFactory(BluetoothModule module) {
    this.module = module;
  }

  @Override
  public Bluetooth get() {
    return provideInstance(module);
  }

  public static Bluetooth provideInstance(BluetoothModule module) {
    return proxyProvideBluetooth(module);
  }

  public static BluetoothModule_ProvideBluetoothFactory create(BluetoothModule module) {
    return new BluetoothModule_ProvideBluetoothFactory(module);
  }

  public static Bluetooth proxyProvideBluetooth(BluetoothModule instance) {
    // checkNotNull throws a NullPointerException with this message instead of handing a null
    // Bluetooth to injection sites.
    return Preconditions.checkNotNull(instance.provideBluetooth(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
