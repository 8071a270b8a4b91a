// Stand-in for the BLE box in the car (a device); what it does is in the class comment below.
package standin;

import com.ixvivik.txq.AuthConfig;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the BLE box in the car (a device, not a web host). It speaks the app's frame
 * protocol (2E type N data cks) over a notify channel (Air) and the bytes the app writes (onWrite).
 * Under Robolectric, src/test/java/standin/BoxRadio.start() puts it on the air: the adapter is on,
 * "Testars" is found by the LE scan and its GATT offers TeslaAuth's service with the notify and
 * write characteristics; BoxRadio calls onNotifyEnabled, onWrite and onDisconnected.
 *
 * What the box does:
 * - notifications enabled: sends 0x22 with a fresh challenge;
 * - 0x8A: right answer (md5(challenge + pairingCode), hex chars 8..23) authorises the phone and the
 *   box sends 0x40 (uniqueCode); a wrong one is refused (no 0x40, 0x89 ignored). Either way a 0x04
 *   status frame follows;
 * - 0x89 from an authorised phone binds it (0x04 door byte bit0 = 1 from then on) and the box
 *   sends 0x04 and its button table 0x10; from a refused phone it only sends 0x04 (bit0 as it was);
 * - 0x90/0x30: 0x30 with version; 0x90/0x11: 0x11 with batteries[];
 * - 0x91 learn / 0x93 assign / 0x92 delete: change buttons[type - 1], then send 0x10;
 * - 0xAA firmware upgrade: 00 start erases the flash (ERASE_MS) and asks for the size with 0x77
 *   FFFE; 01 size (LE16) asks for index 0; 02 index (LE16) + piece is written at index * 32 and the
 *   box asks for the next index while it lies within the image (the one at the end acknowledges the
 *   last piece); with the image full it checks it (VERIFY_MS) and reports 0x77 FFFF done, or FFFD
 *   failed when failUpgrade is set. A piece sent again is written but not answered;
 * - frames with a bad checksum, stray bytes (the raw 0xFF acks) and, before authorisation, every
 *   other command are skipped. Every good frame is kept (received()).
 *
 * API for runs and tests: set the public fields (status values, pairingCode, uniqueCode, version,
 * buttons, batteries), then sendStatus() (0x03 + 0x04) or sendButtons() (0x10);
 * received(type) lists the frames of one type the app wrote (e.g. 0x82 controls, 0xAA upgrade);
 * isAuthorised()/isBound() tell how far the handshake went; firmware() is the image received.
 */
public class BoxStandIn {
    public static final String NAME = "Testars";

    /** How a notification of at most 20 bytes reaches the phone. */
    public interface Air {
        void notify(byte[] value);
    }

    // Status values (0x03 and 0x04)
    public int speed;
    public int gear = 4;
    public int battery = 80;
    public int range = 320;
    public int temperature = 21;
    public int steeringAngle;
    public int recoveredEnergy;
    public boolean leftSignal, rightSignal, hazard;
    public boolean accOn = true;
    /** 0 off, 1..3 lamp levels (0x04 byte 4 bit7/bit6/bit5). */
    public int bigLamp;
    public boolean brake, autoHold;

    public String pairingCode = AuthConfig.pairingCode;
    public String uniqueCode = "BOX7A31C";
    public String hardware = "TB-HW-0001";
    public String version = "2.1.3";
    /** S, T, A, R, X, dock left, centre, right: bit7 learned, bits 0..6 the assigned function. */
    public final int[] buttons = new int[8];
    /** Battery level per button, same order. */
    public final int[] batteries = new int[8];
    /** The box reports the upgrade as failed (0x77 FFFD) instead of done. */
    public boolean failUpgrade;
    private static final long ERASE_MS = 1500;
    private static final long VERIFY_MS = 300;

    private final Air air;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final List<byte[]> received = new ArrayList<>();
    private String challenge;
    private boolean authorised;
    private boolean bound;
    private byte[] image;
    private int nextIndex;
    private Timer timer;

    public BoxStandIn(Air air) {
        this.air = air;
    }

    public synchronized boolean isAuthorised() {
        return authorised;
    }

    public synchronized boolean isBound() {
        return bound;
    }

    /** Frames of one type the app wrote, oldest first. */
    public synchronized List<byte[]> received(int type) {
        List<byte[]> list = new ArrayList<>();
        for (byte[] f : received) {
            if ((f[1] & 0xFF) == type) list.add(f);
        }
        return list;
    }

    /** The firmware image received in the last upgrade, or null. */
    public synchronized byte[] firmware() {
        return image == null ? null : image.clone();
    }

    public synchronized void onNotifyEnabled() {
        authorised = false;
        challenge = Long.toString(new Random().nextLong() & Long.MAX_VALUE, 36);
        send(0x22, challenge.getBytes(StandardCharsets.US_ASCII));
    }

    public synchronized void onDisconnected() {
        authorised = false;
        pending.reset();
    }

    /** One written piece; frames are rebuilt from their length byte. */
    public synchronized void onWrite(byte[] piece) {
        for (byte b : piece) {
            if (pending.size() == 0 && b != 0x2E) continue;
            pending.write(b);
            byte[] f = pending.toByteArray();
            if (f.length >= 3 && f.length == (f[2] & 0xFF) + 4) {
                pending.reset();
                if (f[f.length - 1] == checksum(f, f.length - 1)) onFrame(f);
            }
        }
    }

    private void onFrame(byte[] f) {
        received.add(f);
        int type = f[1] & 0xFF;
        byte[] data = Arrays.copyOfRange(f, 3, f.length - 1);
        if (type == 0x8A) {
            authorised = challenge != null && md5(challenge + pairingCode).substring(8, 24)
                    .equals(new String(data, StandardCharsets.US_ASCII));
            if (authorised) send(0x40, uniqueCode.getBytes(StandardCharsets.US_ASCII));
            sendStatus();
        } else if (type == 0x89) {
            bound |= authorised;
            sendStatus();
            if (authorised) sendButtons();
        } else if (!authorised) {
            return;
        } else if (type == 0x90 && data[0] == 0x30) {
            send(0x30, (String.format("%-10.10s%-5.5s", hardware, version)).getBytes(StandardCharsets.US_ASCII));
        } else if (type == 0x90 && data[0] == 0x11) {
            byte[] levels = new byte[8];
            for (int i = 0; i < 8; i++) levels[i] = (byte) batteries[i];
            send(0x11, levels);
        } else if (type == 0x91 || type == 0x92 || type == 0x93) {
            int slot = data[0] - 1;
            buttons[slot] = type == 0x91 ? buttons[slot] | 0x80
                    : type == 0x92 ? 0 : (buttons[slot] & 0x80) | (data[1] & 0x7F);
            sendButtons();
        } else if (type == 0xAA) {
            upgrade(data);
        }
    }

    private void upgrade(byte[] data) {
        int value = data.length >= 3 ? (data[1] & 0xFF) | (data[2] & 0xFF) << 8 : 0;
        if (data[0] == 0x00) {
            image = null;
            later(ERASE_MS, 0xFFFE);
        } else if (data[0] == 0x01) {
            image = new byte[value];
            nextIndex = 0;
            sendUpgrade(0);
        } else if (data[0] == 0x02 && image != null) {
            int start = value * 32;
            System.arraycopy(data, 3, image, start, Math.min(data.length - 3, image.length - start));
            if (value != nextIndex) return;
            nextIndex = value + 1;
            if (nextIndex * 32 <= image.length) sendUpgrade(nextIndex);
            if (nextIndex * 32 >= image.length) later(VERIFY_MS, failUpgrade ? 0xFFFD : 0xFFFF);
        }
    }

    private void later(long ms, final int value) {
        if (timer == null) timer = new Timer("box", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (BoxStandIn.this) {
                    sendUpgrade(value);
                }
            }
        }, ms);
    }

    /** 0x77 with a value (LE16): an index, FFFE size please, FFFF done or FFFD failed. */
    private void sendUpgrade(int value) {
        send(0x77, new byte[]{(byte) value, (byte) (value >> 8)});
    }

    /** Sends 0x03 (energy, speed, steering) and 0x04 (gear, battery, lamps, range, doors). */
    public synchronized void sendStatus() {
        send(0x03, new byte[]{(byte) (recoveredEnergy >> 8), (byte) recoveredEnergy, (byte) speed,
                (byte) (steeringAngle >> 8), (byte) steeringAngle});
        int gearByte = (gear & 0x0F) | (hazard ? 0x80 : 0) | (leftSignal ? 0x40 : 0) | (rightSignal ? 0x20 : 0) | (accOn ? 0x10 : 0);
        int lamps = (bigLamp == 1 ? 0x80 : bigLamp == 2 ? 0x40 : bigLamp == 3 ? 0x20 : 0) | (autoHold ? 0x10 : 0) | (brake ? 0x08 : 0);
        send(0x04, new byte[]{(byte) gearByte, (byte) battery, (byte) temperature, 0, (byte) lamps, 0,
                0, 0, 0, 0, (byte) (range >> 8), (byte) range, 0, 0, (byte) (bound ? 1 : 0)});
    }

    /** Sends the button table as 0x10. */
    public synchronized void sendButtons() {
        byte[] table = new byte[8];
        for (int i = 0; i < 8; i++) table[i] = (byte) buttons[i];
        send(0x10, table);
    }

    private void send(int type, byte[] data) {
        byte[] f = new byte[data.length + 4];
        f[0] = 0x2E;
        f[1] = (byte) type;
        f[2] = (byte) data.length;
        System.arraycopy(data, 0, f, 3, data.length);
        f[f.length - 1] = checksum(f, f.length - 1);
        for (int i = 0; i < f.length; i += 20) {
            air.notify(Arrays.copyOfRange(f, i, Math.min(f.length, i + 20)));
        }
    }

    /** 0xFF XOR the sum of type, length and data. */
    private static byte checksum(byte[] f, int end) {
        int sum = 0;
        for (int i = 1; i < end; i++) sum += f[i] & 0xFF;
        return (byte) (0xFF ^ (sum & 0xFF));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
