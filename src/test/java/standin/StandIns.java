/*
 * Each call builds a fresh LocalServer and registers the sign-in, cloud and fleet handlers on it.
 * It adds the two cars, points the app at the server through base_url_override and stores an
 * encrypted access token when one is given. It then returns the box from BoxRadio.start, which is
 * the same box for every call within one application.
 */
package standin;

import android.content.Context;

import com.ixvivik.txq.util.AesCipher;
import com.ixvivik.txq.util.PrefsUtils;

/**
 * Brings up the stand-ins for runs and tests: the local server with the car maker's sign-in and
 * fleet API stand-ins and the vendor cloud replacement, with the app pointed at it; and the BLE box.
 */
public class StandIns {
    public static LocalServer server;
    public static FleetStandIn fleet;

    public static BoxStandIn start(Context context, String token) {
        // An earlier server is stopped first, so repeated calls leave only one running.
        if (server != null) {
            server.stop();
        }
        server = new LocalServer();
        new CloudStandIn(server, new SignInStandIn(server));
        fleet = new FleetStandIn(server);
        fleet.addCar("1001", "Snow", "online", "model3", "PearlWhite", "Base", "Wheel18", 250);
        // Car 1002 starts asleep, so reaching it without the wake path needs its state changed
        // first.
        fleet.addCar("1002", "Ruby", "asleep", "modely", "RedMulticoat", "Performance", "Wheel20", 280);
        PrefsUtils.putPref(context, "base_url_override", server.url());
        if (!token.isEmpty()) {
            PrefsUtils.putPref(context, "access_token", AesCipher.encrypt(token));
        }
        return BoxRadio.start();
    }
}
