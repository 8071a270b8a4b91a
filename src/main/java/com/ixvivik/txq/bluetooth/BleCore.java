/*
 * Singleton that scans for BLE peripherals, connects to them and runs GATT operations on them.
 * Configuration setters chain before use, and init must run first because later calls read context
 * and adapter. Scan results, connection changes and GATT completions arrive on binder threads and
 * are reposted to the main-thread handler, so links, queues and counters are touched from one
 * thread. Notify and write requests become Op objects queued per link; each Op ends by its GATT
 * callback or its timeout, and that ending starts the next.
 */
package com.ixvivik.txq.bluetooth;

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
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.ixvivik.txq.ble.data.BleScanResult;
import com.ixvivik.txq.ble.data.BleScanState;
import com.ixvivik.txq.ble.exception.BleException;
import com.ixvivik.txq.ble.exception.OtherException;
import com.ixvivik.txq.ble.exception.TimeoutException;
import com.ixvivik.txq.ble.utils.BleLog;
import com.ixvivik.txq.bluetooth.callback.BleGattCallback;
import com.ixvivik.txq.bluetooth.callback.BleNotifyCallback;
import com.ixvivik.txq.bluetooth.callback.BleScanCallback;
import com.ixvivik.txq.bluetooth.callback.BleWriteCallback;
import com.ixvivik.txq.bluetooth.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

/**
 * BLE engine over Android's BluetoothAdapter, LE scanner and BluetoothGatt: one scan rule, a pool
 * of links by device address, and per link one queue of GATT operations, each started when the
 * one before it ended. Every callback reaches the caller on the main thread.
 */
public class BleCore {
    /**
     * Standard Client Characteristic Configuration Descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it makes the peripheral send notifications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleCore instance = new BleCore();

    /**
     * Every binder-thread callback is reposted through this handler, which keeps the links and
     * their operation queues on a single thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Application context;
    private BluetoothAdapter adapter;
    /**
     * Default rule from an empty builder until initScanRule replaces it; scan reads its timeout
     * and names, and connectGatt reads its autoConnect flag.
     */
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    /**
     * Extra connect attempts after a failed first one, and the delay before each; both start at
     * zero, so a failed connect is reported at once.
     */
    private int reConnectCount;
    private long reConnectInterval;
    /**
     * Bytes per written piece; 20 fits the default ATT payload of a 23-byte MTU. It must be
     * positive because write divides by it.
     */
    private int splitWriteNum = 20;
    /**
     * Milliseconds from connectGatt until the link fails with a timeout if service discovery has
     * not succeeded.
     */
    private long connectOverTime = 10000;
    /**
     * Milliseconds each queued GATT operation may run before finish ends it with a timeout.
     */
    private int operateTimeout = 5000;
    /**
     * When a new address would push the pool past this size, the oldest link is closed first.
     */
    private int maxConnectCount = 7;
    /** Connecting and connected links, oldest first; main thread only. */
    private final LinkedHashMap<String, Link> links = new LinkedHashMap<>();

    private BleScanState scanState = BleScanState.STATE_IDLE;
    /**
     * scanCallback and scanFinished belong to the current scan and are replaced when the next one
     * starts.
     */
    private ScanCallback scanCallback;
    private Runnable scanFinished;
    /**
     * One Runnable instance, so cancelScan can remove exactly the pending timeout.
     */
    private final Runnable scanTimeout = this::cancelScan;

    public static BleCore getInstance() {
        return instance;
    }

    /**
     * Must run before any other call; without a BluetoothManager adapter stays null, which makes
     * scan report failure and isBluetoothEnabled false.
     */
    public void init(Application app) {
        context = app;
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    public BleCore enableLog(boolean enable) {
        // A static switch shared by every BleLog call.
        BleLog.enabled = enable;
        return this;
    }

    /**
     * count is retries, not attempts; for example 2 and 3000 allows up to three connectGatt calls,
     * each retry three seconds after a drop.
     */
    public BleCore setReConnectCount(int count, long intervalMs) {
        reConnectCount = count;
        reConnectInterval = intervalMs;
        return this;
    }

    public BleCore setSplitWriteNum(int num) {
        splitWriteNum = num;
        return this;
    }

    public BleCore setConnectOverTime(long ms) {
        connectOverTime = ms;
        return this;
    }

    public BleCore setOperateTimeout(int ms) {
        operateTimeout = ms;
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleCore setMaxConnectCount(int count) {
        maxConnectCount = count;
        return this;
    }

    public boolean isSupportBle() {
        // False before init, since context is still null.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Turns Bluetooth on; where apps may no longer do that (API 33+) it asks the user instead.
     */
    public void enableBluetooth() {
        // The application context is not an Activity, so the prompt needs FLAG_ACTIVITY_NEW_TASK
        // to start.
        if (adapter != null && !adapter.enable()) {
            context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Scans until a match is cancelled or the rule's timeout passes; onScanFinished then gets every
     * device found.
     */
    public void scan(final BleScanCallback callback) {
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        // A second scan while one runs, or no LE scanner (no adapter, or Bluetooth off), gets
        // onScanStarted(false) and nothing more.
        if (scanState == BleScanState.STATE_SCANNING || scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        // Lives for this scan only and is shared by the result handler and scanFinished.
        final List<BleScanResult> found = new ArrayList<>();
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // The result is built on the binder thread and filtered on the main thread.
                handler.post(() -> onScanned(new BleScanResult(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes(),
                        System.currentTimeMillis()), found, callback));
            }

            @Override
            public void onScanFailed(int errorCode) {
                BleLog.error("scan failed " + errorCode);
                // A failed scan ends like a timeout, so onScanFinished still fires with what was
                // found so far.
                handler.post(BleCore.this::cancelScan);
            }
        };
        scanFinished = () -> callback.onScanFinished(found);
        scanState = BleScanState.STATE_SCANNING;
        // No platform filters are passed; names are matched afterwards in fitsRule.
        scanner.startScan(null, new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
        callback.onScanStarted(true);
        // If the scan ends sooner, cancelScan removes this pending timeout.
        handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    private void onScanned(BleScanResult device, List<BleScanResult> found, BleScanCallback callback) {
        // Results posted before the scan stopped may still arrive afterwards; they are dropped
        // here.
        if (scanState != BleScanState.STATE_SCANNING || !fitsRule(device.getName())) return;
        // A linear search by address keeps one entry per device, so onDeviceFound fires once per
        // address in a scan.
        for (BleScanResult known : found) {
            if (known.getAddress().equals(device.getAddress())) return;
        }
        found.add(device);
        callback.onDeviceFound(device);
    }

    private boolean fitsRule(String name) {
        String[] names = scanRule.getDeviceNames();
        // Without a name list every device passes, even a nameless one; with a list a nameless
        // device never passes. In fuzzy mode a rule "Car" accepts "MyCar-01", while exact mode
        // rejects it.
        if (names == null) return true;
        if (name == null) return false;
        for (String n : names) {
            if (scanRule.isFuzzy() ? name.contains(n) : name.equals(n)) return true;
        }
        return false;
    }

    public void cancelScan() {
        // The guard makes repeat calls harmless, such as a manual cancel followed by an error.
        if (scanState != BleScanState.STATE_SCANNING) return;
        scanState = BleScanState.STATE_IDLE;
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(scanCallback);
        // Runs synchronously after the state is already idle, so the callback may start a new
        // scan.
        scanFinished.run();
    }

    public BluetoothGatt connect(BleScanResult device, BleGattCallback callback) {
        BleLog.info("connect " + device.getDescription());
        callback.onStartConnect();
        Link link = new Link(device, callback);
        // An earlier link to the same address is closed first, and its callback hears nothing
        // more.
        Link old = links.remove(device.getAddress());
        if (old != null) old.close();
        // Eviction counts only other addresses: with the default 7, connecting an eighth address
        // closes the entry inserted first, whose callback then receives nothing.
        if (!links.isEmpty() && links.size() >= maxConnectCount) {
            links.remove(links.keySet().iterator().next()).close();
        }
        links.put(device.getAddress(), link);
        link.connectGatt();
        // A later retry replaces link.gatt, so this returned object is only the first client.
        return link.gatt;
    }

    public void disconnect(BleScanResult device) {
        Link link = links.get(device.getAddress());
        if (link != null) {
            // Marks the drop as requested, so onState reports it as active and a link still
            // connecting is not retried.
            link.activeDisconnect = true;
            // The link leaves the map when the system reports the disconnect, not here.
            link.gatt.disconnect();
        }
    }

    /** Drops every link at once; their callbacks hear nothing more. */
    public void destroy() {
        // close nulls each callback first, so no disconnect or failure is reported.
        for (Link link : new ArrayList<>(links.values())) {
            link.close();
        }
        links.clear();
    }

    public boolean isConnected(BleScanResult device) {
        Link link = device == null ? null : links.get(device.getAddress());
        // True only after service discovery succeeded, not just on the GATT connect event.
        return link != null && link.connected;
    }

    public void notifyCharacteristic(BleScanResult device, String serviceUuid, String charUuid, final BleNotifyCallback callback) {
        // Posted so the lookup and the enqueue run on the main thread like all other access to
        // links.
        handler.post(() -> {
            Link link = device == null ? null : links.get(device.getAddress());
            if (link == null || !link.connected) {
                callback.onNotifyFailure(new OtherException("This device not connect!"));
                return;
            }
            link.enqueue(new Op() {
                @Override
                boolean start() {
                    // Start fails if the service, the characteristic or its configuration
                    // descriptor is missing, or if local notification setup is refused.
                    BluetoothGattCharacteristic c = link.characteristic(serviceUuid, charUuid);
                    BluetoothGattDescriptor d = c == null ? null : c.getDescriptor(CCCD);
                    if (d == null || !link.gatt.setCharacteristicNotification(c, true)) return false;
                    // Registered before the descriptor write, so data sent right after enabling
                    // reaches the callback; registering the same characteristic again replaces the
                    // earlier callback.
                    link.notifyCallbacks.put(c.getUuid(), callback);
                    d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    // Completion comes through onDescriptorWrite, which calls finish.
                    return link.gatt.writeDescriptor(d);
                }

                @Override
                boolean end(BleException e) {
                    if (e == null) callback.onNotifySuccess();
                    else callback.onNotifyFailure(e);
                    // One step only; the queue advances after this.
                    return false;
                }
            });
        });
    }

    /**
     * Writes data in pieces of splitWriteNum bytes, each after the one before it was written.
     */
    public void write(BleScanResult device, String serviceUuid, String charUuid, byte[] data, final BleWriteCallback callback) {
        handler.post(() -> {
            Link link = device == null ? null : links.get(device.getAddress());
            if (link == null || !link.connected) {
                callback.onWriteFailure(new OtherException("This device not connect!"));
                return;
            }
            // Ceiling division: 45 bytes with splitWriteNum 20 gives 3 pieces of 20, 20 and 5. An
            // empty array gives 0, yet start still sends one empty piece.
            final int total = (data.length + splitWriteNum - 1) / splitWriteNum;
            link.enqueue(new Op() {
                // index counts pieces already written and piece is the one in flight; both belong
                // to this Op.
                int index;
                byte[] piece;

                @Override
                boolean start() {
                    BluetoothGattCharacteristic c = link.characteristic(serviceUuid, charUuid);
                    if (c == null) return false;
                    // For index 2 with 45 bytes the range is 40 to min(45, 60), so 5 bytes.
                    piece = Arrays.copyOfRange(data, index * splitWriteNum, Math.min(data.length, (index + 1) * splitWriteNum));
                    c.setValue(piece);
                    // Completion comes through onCharacteristicWrite; a false return ends the
                    // whole write with a failure.
                    return link.gatt.writeCharacteristic(c);
                }

                @Override
                boolean end(BleException e) {
                    if (e != null) {
                        callback.onWriteFailure(e);
                        return false;
                    }
                    // Progress is 1-based, so after the first of 3 pieces the callback gets 1 and
                    // 3; returning true makes finish issue the next piece of this same Op.
                    callback.onWriteSuccess(++index, total, piece);
                    return index < total;
                }
            });
        });
    }

    /** One GATT operation: start() issues it, end() hears how it went and says if it goes on. */
    private abstract static class Op {
        /**
         * Returns false when the request could not be issued; the Op is then ended with an error
         * at once.
         */
        abstract boolean start();

        /**
         * e is null on success; returning true asks for start() again on the same Op, false lets
         * the queue advance.
         */
        abstract boolean end(BleException e);
    }

    /** One device's GATT connection. */
    private class Link {
        final BleScanResult device;
        /**
         * Nulled by close; a null callback marks a silenced link whose late system events are
         * ignored.
         */
        BleGattCallback callback;
        BluetoothGatt gatt;
        /**
         * Set only after services are discovered, and cleared by close.
         */
        boolean connected;
        boolean activeDisconnect;
        /**
         * Reconnect attempts used so far, compared against reConnectCount.
         */
        int retries;
        /**
         * Keyed by characteristic UUID alone, so the same UUID in two services shares one
         * callback.
         */
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Queue<Op> ops = new ArrayDeque<>();
        /**
         * The operation awaiting its GATT completion; null means the queue is idle.
         */
        Op current;
        /**
         * These Runnables are fields so removeCallbacks can cancel exactly these postings.
         */
        final Runnable connectTimeout = () -> fail(new TimeoutException());
        final Runnable reconnect = this::connectGatt;
        final Runnable opTimeout = () -> finish(new TimeoutException());

        final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // Each system callback is forwarded to the main thread with its arguments
                // captured.
                handler.post(() -> onState(status, newState));
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                handler.post(() -> onDiscovered(status));
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                handler.post(() -> finish(gattError(status)));
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                handler.post(() -> finish(gattError(status)));
            }

            // This overload receives the value directly; the one below reads the characteristic's
            // value before posting, so the posted handler gets that snapshot.
            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
                handler.post(() -> onNotified(characteristic.getUuid(), value));
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                handler.post(() -> onNotified(characteristic.getUuid(), value));
            }
        };

        Link(BleScanResult device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void connectGatt() {
            // Each call replaces gatt with a new client and arms a new connect timeout.
            gatt = device.getDevice().connectGatt(context, scanRule.isAutoConnect(), gattCallback, BluetoothDevice.TRANSPORT_LE);
            handler.postDelayed(connectTimeout, connectOverTime);
        }

        void onState(int status, int newState) {
            if (callback == null) return;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Discovery starts only on the first connect event; connected becomes true when it
                // succeeds.
                if (!connected) gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A drop after discovery is a disconnect: the link is closed and removed before
                // the callback runs, so the callback may connect the same device again.
                if (connected) {
                    BleGattCallback cb = callback;
                    close();
                    // Two-argument remove leaves a newer link for the same address in place.
                    links.remove(device.getAddress(), this);
                    cb.onDisConnected(activeDisconnect, device, gatt, status);
                } else if (retries < reConnectCount && !activeDisconnect) {
                    retries++;
                    gatt.close();
                    handler.removeCallbacks(connectTimeout);
                    handler.postDelayed(reconnect, reConnectInterval);
                } else {
                    // No retries left, or a disconnect was requested: reported as a connect
                    // failure carrying the GATT status.
                    fail(new BleException(101, "Gatt Exception Occurred! status " + status));
                }
            }
        }

        void onDiscovered(int status) {
            // Late discovery results on a closed or already connected link are ignored.
            if (callback == null || connected) return;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(new OtherException("GATT discover services exception occurred!"));
                return;
            }
            // The connect timeout is cancelled only now, so slow discovery still counts against
            // connectOverTime.
            handler.removeCallbacks(connectTimeout);
            connected = true;
            callback.onConnectSuccess(device, gatt, status);
        }

        void fail(BleException e) {
            BleLog.warn("connect fail " + e);
            // Saved first because close clears callback.
            BleGattCallback cb = callback;
            close();
            links.remove(device.getAddress(), this);
            if (cb != null) cb.onConnectFail(device, e);
        }

        /** Silences the link: no more callbacks, timers or queued operations; the GATT client is closed. */
        void close() {
            // Nulling callback first makes onState and onDiscovered ignore later events.
            callback = null;
            connected = false;
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(reconnect);
            handler.removeCallbacks(opTimeout);
            // Queued operations are dropped without their end being called, so their callers get
            // neither success nor failure.
            ops.clear();
            current = null;
            gatt.disconnect();
            gatt.close();
        }

        BluetoothGattCharacteristic characteristic(String serviceUuid, String charUuid) {
            // UUID.fromString throws IllegalArgumentException on malformed text.
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(charUuid));
        }

        void onNotified(UUID charUuid, byte[] value) {
            BleNotifyCallback cb = notifyCallbacks.get(charUuid);
            // Data after close, or for a characteristic with no registered callback, is dropped.
            if (connected && cb != null) cb.onNotifyData(value);
        }

        void enqueue(Op op) {
            ops.add(op);
            // Only an idle queue starts at once; otherwise the op waits until finish reaches it.
            if (current == null) next();
        }

        private void next() {
            current = ops.poll();
            if (current != null) issue();
        }

        private void issue() {
            if (current.start()) {
                // Each issue arms a fresh timeout, including each piece of a split write.
                handler.postDelayed(opTimeout, operateTimeout);
            } else {
                // A refused start ends through finish, which passes this error to end and moves
                // the queue on.
                finish(new OtherException("gatt operation could not start"));
            }
        }

        /** Ends the running operation (e null: success); it either goes on or the next one starts. */
        void finish(BleException e) {
            // Removed first so the pending timer cannot fire after this completion.
            handler.removeCallbacks(opTimeout);
            // A completion with nothing running, such as one arriving after close, is ignored.
            if (current == null) return;
            // A continuing op is reissued only while connected; otherwise the queue advances.
            if (current.end(e) && connected) {
                issue();
            } else {
                next();
            }
        }

        BleException gattError(int status) {
            // Any non-success status becomes code 101, the same code onState uses.
            return status == BluetoothGatt.GATT_SUCCESS ? null : new BleException(101, "Gatt Exception Occurred! status " + status);
        }
    }
}
