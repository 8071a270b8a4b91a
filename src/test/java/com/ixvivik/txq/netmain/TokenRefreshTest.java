/*
 * Tests that a fleet call first refreshes a stored access token close to its expiry, and that
 * FleetStandIn receives whichever bearer token results. A real refresh token is first obtained
 * from SignInStandIn over HTTP, through its authorize redirect and a PKCE code grant, then stored
 * encrypted together with an expiry time. The car screen is loaded, and the stored token and
 * fleet.lastToken are then compared.
 */
package com.ixvivik.txq.netmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.ixvivik.txq.R;
import com.ixvivik.txq.util.AesCipher;
import com.ixvivik.txq.util.PrefsUtils;

import org.junit.Test;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import standin.StandIns;

/** Fleet calls refresh a token that is within 30 minutes of expiry and send the bearer token. */
public class TokenRefreshTest extends NetMainBase {

    /** A refresh token the sign-in stand-in issued, through its authorize page and code grant. */
    private static String issuedRefreshToken() throws Exception {
        // PKCE with S256: the challenge is the SHA-256 of the ASCII verifier, base64url-encoded
        // without padding, and the token request must send the same verifier.
        String verifier = "verifier-0123456789-0123456789-0123456789-0123456789";
        String challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(
                MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        HttpURLConnection page = (HttpURLConnection) new URL(StandIns.server.url()
                + "/oauth2/v3/authorize?redirect_uri=app%3A%2Fcb&login_hint=a%40b.c&code_challenge_method=S256&code_challenge="
                + challenge).openConnection();
        // Redirects are not followed, so that the Location header carrying the code can be read;
        // getHeaderField makes the request.
        page.setInstanceFollowRedirects(false);
        // This keeps the value of the code parameter up to the next '&'; for example,
        // "app:/cb?code=xyz&s=1" gives "xyz".
        String code = page.getHeaderField("Location").replaceAll(".*[?&]code=([^&]+).*", "$1");
        HttpURLConnection token = (HttpURLConnection) new URL(StandIns.server.url() + "/oauth2/v3/token").openConnection();
        token.setDoOutput(true);
        // The grant is sent as a JSON body.
        token.getOutputStream().write(("{\"grant_type\":\"authorization_code\",\"code\":\"" + code
                + "\",\"code_verifier\":\"" + verifier + "\"}").getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseReader(new InputStreamReader(token.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("refresh_token").getAsString();
    }

    private void loadWithTokenExpiringIn(long ms) throws Exception {
        PrefsUtils.putPref(app, "refresh_token", AesCipher.encrypt(issuedRefreshToken()));
        // The expiry is stored as epoch milliseconds, the same form as System.currentTimeMillis.
        PrefsUtils.putPref(app, "access_token_expire_time", System.currentTimeMillis() + ms);
        startScreen();
        waitFor("the car's name", () -> text(R.id.tv_vehicle_name).equals("Snow"));
    }

    @Test
    public void aTokenNearExpiryIsRefreshedBeforeTheFleetCall() throws Exception {
        // 10 minutes is inside the 30-minute window, so a refresh is expected before the vehicle
        // list call.
        loadWithTokenExpiringIn(10 * 60 * 1000L);
        String access = AesCipher.decrypt((String) PrefsUtils.getPref(app, "access_token", ""));
        // The new token keeps the "at-" prefix but differs from "at-stored". It is the one the
        // fleet last saw, and its new expiry is more than 7 hours away.
        assertTrue(access.startsWith("at-"));
        assertNotEquals("at-stored", access);
        assertEquals(access, fleet.lastToken);
        assertTrue((Long) PrefsUtils.getPref(app, "access_token_expire_time", 0L) > System.currentTimeMillis() + 7 * 3600 * 1000L);
    }

    @Test
    public void aTokenFarFromExpiryIsSentAsStored() throws Exception {
        // 2 hours is outside the 30-minute window, so the stored token is sent unchanged.
        loadWithTokenExpiringIn(2 * 3600 * 1000L);
        assertEquals("at-stored", fleet.lastToken);
    }
}
