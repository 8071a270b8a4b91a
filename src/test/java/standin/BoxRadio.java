/*
 * Links the app's BLE code to BoxStandIn through Robolectric's Bluetooth shadows. start() makes
 * one device findable by scan, and each time the app connects, onGatt gives that GATT TeslaAuth's
 * service and wraps the app's callback. The wrapper passes every event on to the app first, then
 * hands writes, notification enabling and disconnects of the current link to the box. The box
 * answers through notify(), which delivers onCharacteristicChanged on the main looper. gatt, app
 * and notifyChar always hold the latest connection, so after a reconnect, answers go to the new
 * link and notifications posted for an old one are dropped.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixvivik.txq.TeslaAuth;
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.bluetooth.manager.BleReconnector;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.UUID;

/**
 * Puts BoxStandIn on the air through Robolectric's Bluetooth shadows (test side of the device
 * stand-in): LE on, the box advertised as "Testars", and each GATT the app opens to it gets
 * TeslaAuth's service; the app's writes reach the box and the box's notifications reach the app's
 * GATT callback on the main looper. Usage: BoxStandIn box = BoxRadio.start(); then drive the app.
 */
public class BoxRadio implements BoxStandIn.Air {
    /**
     * The client characteristic configuration descriptor, which the app writes to switch
     * notifications on.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * A Robolectric test gets its own Application, so comparing this radio's context with the
     * current one tells whether it was left over from an earlier test.
     */
    private static BoxRadio current;
    private Application context;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * These are volatile, so values set in onGatt are seen by notify() whichever thread calls it.
     */
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile BluetoothGattCharacteristic notifyChar;
    private BoxStandIn box;

    /**
     * Resets the app's BLE singletons left by an earlier test and advertises a fresh box; within one
     * test (one application) it hands back the box already on the air.
     */
    public static BoxStandIn start() {
        Application context = RuntimeEnvironment.getApplication();
        // Within one test, later calls return the same box, so settings made on it (version,
        // failUpgrade) survive the StandIns.start calls that follow.
        if (current != null && current.context == context) return current.box;
        // The BleManager singleton outlives a test's Application, so its connection and data
        // listener are cleared, and reconnection is switched back on, before the new box is
        // advertised.
        BleManager.getInstance().release();
        BleManager.getInstance().setDataListener(null);
        BleReconnector.enabled = true;
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // getRemoteDevice gives the device object whose shadow receives the name and the
        // connection interceptor.
        BluetoothDevice device = adapter.getRemoteDevice("C0:FF:EE:00:00:01");
        shadowOf(device).setName(BoxStandIn.NAME);
        BoxRadio radio = new BoxRadio();
        radio.context = context;
        current = radio;
        radio.box = new BoxStandIn(radio);
        // The interceptor runs onGatt each time the app opens a GATT to this device.
        shadowOf(device).setGattConnectionInterceptor(radio::onGatt);
        // One scan result with signal strength -50 and the current timestamp, so the app's LE scan
        // finds the device by its name.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()));
        return radio.box;
    }

    private void onGatt(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        // The service and characteristic UUIDs come from TeslaAuth, so service discovery finds
        // exactly what the app looks up.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(TeslaAuth.serviceUuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString(TeslaAuth.notifyCharUuid),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(TeslaAuth.writeCharUuid),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadow.addDiscoverableService(service);
        // The shadow accepts setCharacteristicNotification only for characteristics allowed here.
        shadow.allowCharacteristicNotification(notify);
        // The app's own callback is kept before it is replaced; every overridden method passes its
        // event on to it.
        final BluetoothGattCallback appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // Only the current GATT's disconnect reaches the box, so an old link closing after
                // a reconnect does not reset the new one.
                if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) box.onDisconnected();
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                appCallback.onDescriptorWrite(g, d, status);
                // The box hears of the descriptor write only when notifications were enabled; a
                // write of any other value reaches the app alone.
                if (Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) box.onNotifyEnabled();
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The value is read before the app's callback runs, so the box gets this write's
                // bytes even if the callback sets the characteristic's value for the next write.
                byte[] value = c.getValue();
                appCallback.onCharacteristicWrite(g, c, status);
                box.onWrite(value);
            }
        });
        gatt = newGatt;
        app = appCallback;
        notifyChar = notify;
        // Posted, so the app's connected callback runs on the main looper after connectGatt has
        // returned and the fields above are set.
        main.post(() -> shadow.notifyConnection(newGatt.getDevice().getAddress()));
    }

    @Override
    public void notify(byte[] value) {
        // The link is captured at call time; the posted task delivers nothing if a newer GATT has
        // replaced it or it is no longer connected by then.
        final BluetoothGatt g = gatt;
        main.post(() -> {
            if (g == gatt && shadowOf(g).isConnected()) {
                // The value is set on the characteristic as well as passed as an argument, so it
                // can be read either way.
                notifyChar.setValue(value);
                app.onCharacteristicChanged(g, notifyChar, value);
            }
        });
    }
}
