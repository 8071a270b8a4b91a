/*
 * Runs the Bluetooth link end to end against the box under Robolectric. MainViewModel starts the
 * link, BleReconnector schedules scans and BleManager frames and sends bytes. The outcome shows up
 * as TextValue events on EventBus, as LiveData values on the view model and as stored prefs. setUp
 * starts the box fresh for each test and collects every TextValue text. Tests then wait on those
 * texts or on view-model values through await, which idles the main looper and sleeps between
 * checks so that work posted from other threads can land.
 */
package com.ixvivik.txq.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.os.Looper;

import com.ixvivik.txq.ActivityStack;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.bluetooth.manager.BleDataListener;
import com.ixvivik.txq.bluetooth.manager.BleManager;
import com.ixvivik.txq.bluetooth.manager.BleReconnector;
import com.ixvivik.txq.bus.EventBus;
import com.ixvivik.txq.bus.event.TextValue;
import com.ixvivik.txq.command.CommandFactory;
import com.ixvivik.txq.util.HexUtils;
import com.ixvivik.txq.util.PackageCodec;
import com.ixvivik.txq.util.PrefsUtils;
import com.ixvivik.txq.viewmodel.MainViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import standin.BoxStandIn;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class BleLinkTest {
    /**
     * A copy-on-write list lets the bus subscriber add texts while an await condition calls
     * contains on them.
     */
    private final List<String> texts = new CopyOnWriteArrayList<>();
    private Disposable textSub;
    private BoxStandIn box;

    @Before
    public void setUp() {
        box = StandIns.start(MainApplication.getInstance(), "");
        // Subscribed before any step of the test, so no text from the connection is missed.
        textSub = EventBus.getInstance().observe(TextValue.class).subscribe(t -> texts.add(t.text));
    }

    @After
    public void tearDown() {
        // Disposed because EventBus is a single instance; otherwise this subscriber would keep
        // collecting the next test's texts.
        textSub.dispose();
    }

    /** Scan, connect, handshake (0x22/0x8A, 0x40, 0x04/0x89), version stored, status decoded. */
    @Test
    public void connectsPassesHandshakeAndDecodesStatus() {
        MainViewModel vm = connect();
        assertTrue(texts.contains("blue_loading"));
        assertTrue(box.isBound());
        // Written during the handshake. connect has already waited for this pref to be non-empty.
        assertEquals("2.1.3", PrefsUtils.getPref(MainApplication.getInstance(), "local_box_version", ""));
        assertEquals("BOX7A31C", PrefsUtils.getPref(MainApplication.getInstance(), "unique_code", ""));

        // Every field is set before the single sendStatus, so one status report carries them all.
        box.speed = 88;
        box.steeringAngle = -30;
        box.gear = 3;
        box.battery = 64;
        box.range = 412;
        box.temperature = -5;
        box.leftSignal = true;
        box.bigLamp = 2;
        box.brake = true;
        box.sendStatus();
        // Waits until both the speed on carDriveData and rangePercent on mainUiData match, so both
        // LiveData have taken this report before the other fields are checked.
        await(() -> vm.carDriveData.getValue() != null && vm.carDriveData.getValue().carSpeed == 88
                && vm.mainUiData.getValue().rangePercent == 412);
        assertEquals(-30f, vm.carDriveData.getValue().steeringWheelAngle, 0f);
        assertEquals(3, vm.mainUiData.getValue().gear);
        assertEquals(64, vm.mainUiData.getValue().powerPercent);
        assertEquals(-5, vm.mainUiData.getValue().outTemp);
        // leftSignal true reads back as 1 and the untouched right signal as 0. brake true likewise
        // reads back as 1.
        assertEquals(1, vm.mainUiData.getValue().leftTurnSignalState);
        assertEquals(0, vm.mainUiData.getValue().rightTurnSignalState);
        assertEquals(2, vm.mainUiData.getValue().bigLampState);
        assertEquals(1, vm.mainUiData.getValue().brakeState);
    }

    /** Each frame's parse ends with the frame, so a stream of status frames leaves no subscriptions behind. */
    @Test
    public void statusStreamLeavesNoSubscriptionsBehind() {
        MainViewModel vm = connect();
        // Thirty reports in a row: if each parse kept a subscription in disposables, the count
        // would grow with every report.
        for (int speed = 1; speed <= 30; speed++) {
            box.speed = speed;
            box.sendStatus();
        }
        await(() -> vm.carDriveData.getValue() != null && vm.carDriveData.getValue().carSpeed == 30);
        box.speed = 31;
        box.sendStatus();
        // With 31 reports sent, fewer than 10 entries left in disposables shows that finished
        // parses let go of theirs.
        await(() -> vm.carDriveData.getValue().carSpeed == 31 && vm.disposables.size() < 10);
    }

    /** A 0x8A answer from another pairing code: the box refuses it, the app reports and drops the link. */
    @Test
    public void wrongPairingAnswerIsRefusedAndReported() {
        // Set before any connection, so the box checks the app's 0x8A answer against a different
        // code.
        box.pairingCode = "another-secret";
        new MainViewModel();
        scan();
        await(() -> texts.contains("blue_loaded_fail_time_out"));
        // Exactly one 0x8A answer had reached the box by the time the failure text appeared.
        assertEquals(1, box.received(0x8A).size());
        assertFalse(box.isAuthorised());
        assertFalse(box.isBound());
        assertFalse(BleManager.getInstance().isConnected());
        assertFalse(texts.contains("blue_loaded_suss"));
        // The default comes back, so no version was stored for the refused link.
        assertEquals("", PrefsUtils.getPref(MainApplication.getInstance(), "local_box_version", ""));
    }

    /** A box whose unique code differs from the stored one is refused. */
    @Test
    public void otherBoxUniqueCodeIsRefused() {
        // Stored before the view model exists, so the handshake compares the box's code with this
        // one.
        PrefsUtils.putPref(MainApplication.getInstance(), "unique_code", "BOX00000");
        new MainViewModel();
        scan();
        await(() -> texts.contains("blue_loaded_fail_time_out"));
        assertFalse(BleManager.getInstance().isConnected());
        assertFalse(texts.contains("blue_loaded_suss"));
        // The refused box does not overwrite the stored code.
        assertEquals("BOX00000", PrefsUtils.getPref(MainApplication.getInstance(), "unique_code", ""));
    }

    /** Frames cut across notifications or sharing one are rebuilt whole, one by one. */
    @Test
    public void parseReceivedRebuildsFrames() throws Exception {
        new MainViewModel();
        List<String> frames = new ArrayList<>();
        BleManager.getInstance().setDataListener(new BleDataListener() {
            @Override
            public void onDataSent(byte[] data) {
            }

            @Override
            public void onDataReceived(byte[] data) {
                frames.add(HexUtils.bytesToHex(data));
            }
        });
        // Reached through reflection with one notification's hex text at a time. The listener
        // above collects each frame that parseReceived completes.
        Method parse = BleManager.class.getDeclaredMethod("parseReceived", String.class);
        parse.setAccessible(true);
        // "2E9001" and the head "303E" of the second piece make the first frame. Its tail "2E90"
        // and then "01115D" make the second. The last three pieces join into the third.
        for (String piece : new String[]{"2E9001", "303E2E90", "01115D", "2E0F0F01020304", "0506070809", "0A0B0C0D0E0F00"}) {
            parse.invoke(BleManager.getInstance(), piece);
        }
        assertEquals(List.of("2E9001303E", "2E9001115D", "2E0F0F0102030405060708090A0B0C0D0E0F00"), frames);
    }

    /** A frame carrying 128 to 255 data bytes is built whole and parses back. */
    @Test
    public void longFrameBuildsAndParsesBack() {
        // 200 data bytes lies in the 128 to 255 range. The frame comes to 204 bytes: the 200 data
        // bytes plus 4 that buildPacket adds.
        byte[] frame = PackageCodec.buildPacket("0F", new byte[200]);
        assertEquals(204, frame.length);
        // parsePacket returns code 0 for the frame that buildPacket made.
        assertEquals(0, PackageCodec.parsePacket(frame).getCode());
    }

    /** Writes go out in 20-byte pieces: a 22-byte frame ends with a 2-byte write and reaches the box whole. */
    @Test
    public void writesGoOutIn20BytePieces() {
        connect();
        BleManager.getInstance().send(CommandFactory.createButtonSettingCmd(2, 37), false);
        // Runs the main looper one task at a time, up to 100 tasks, until the box holds the 0x93
        // frame, so the latest GATT write checked below is the final piece.
        for (int i = 0; i < 100 && box.received(0x93).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The newest BluetoothGatt on the box's device is the one the current connection wrote
        // through.
        List<BluetoothGatt> gatts = shadowOf(MainApplication.getInstance().getSystemService(BluetoothManager.class).getAdapter()
                .getRemoteDevice("C0:FF:EE:00:00:01")).getBluetoothGatts();
        // 22 bytes go out as 20 and then 2, so the latest write holds 2 bytes, while the box gets
        // the whole 22 joined up.
        assertEquals(2, shadowOf(gatts.get(gatts.size() - 1)).getLatestWrittenBytes().length);
        assertEquals(22, box.received(0x93).get(0).length);
    }

    /** Leaving the foreground drops the link; coming back reconnects and passes the handshake again. */
    @Test
    public void reconnectorFollowsTheForeground() {
        MainViewModel vm = connect();
        // Called while ActivityStack counts no started screen, as though the app had left the
        // foreground. loadState 0 then shows that the view model saw the link go down.
        BleReconnector.checkDisconnected();
        await(() -> !BleManager.getInstance().isConnected() && vm.loadState.getValue() == 0);
        // Cleared so that the success text awaited below can only come from the new handshake.
        texts.clear();
        // Counts a started screen so that checkReconnect goes ahead. onStopped at the end undoes
        // it, because ActivityStack keeps the count in static state.
        ActivityStack.onStarted();
        BleReconnector.checkReconnect();
        scan();
        await(() -> texts.contains("blue_loaded_suss") && BleManager.getInstance().isConnected());
        ActivityStack.onStopped();
    }

    /** A settings screen's view model hands the frames back to the dashboard's when it goes. */
    @Test
    public void settingsViewModelReleaseKeepsTheLinkForTheDashboard() {
        MainViewModel dashboard = connect();
        // A second MainViewModel on the same BleManager instance, released at once the way a
        // closing settings screen would release it.
        MainViewModel settings = new MainViewModel();
        settings.releaseResources();
        box.speed = 42;
        box.sendStatus();
        // The first view model still receives status after the second has released its resources.
        await(() -> dashboard.carDriveData.getValue() != null && dashboard.carDriveData.getValue().carSpeed == 42);
        assertTrue(BleManager.getInstance().isConnected());
    }

    /** Bluetooth off: no scan, the failure goes out on the bus and a later schedule may run. */
    @Test
    public void bluetoothOffIsReported() {
        new MainViewModel();
        // Turned off after the view model exists but before the scan, so the scan meets a disabled
        // adapter.
        shadowOf(MainApplication.getInstance().getSystemService(android.bluetooth.BluetoothManager.class).getAdapter()).setEnabled(false);
        scan();
        await(() -> texts.contains("blue_loaded_fail_no_open"));
        // enabled stays true, so the reconnector still allows a later schedule.
        assertTrue(BleReconnector.enabled);
    }

    private MainViewModel connect() {
        MainViewModel vm = new MainViewModel();
        scan();
        // Requires loadState 1, the success text and a stored version together, so the caller gets
        // a view model whose handshake has fully finished.
        await(() -> vm.loadState.getValue() != null && vm.loadState.getValue() == 1 && texts.contains("blue_loaded_suss")
                && !"".equals(PrefsUtils.getPref(MainApplication.getInstance(), "local_box_version", "")));
        return vm;
    }

    private void scan() {
        BleReconnector.scheduleReconnect();
        // Advances the main looper's clock by one second, so tasks the schedule posted with delays
        // up to then also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void await(BooleanSupplier condition) {
        // At most 300 rounds with about 10 ms of sleep each, roughly three seconds. After that the
        // final assert fails with no message if the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
