/*
 * Stand-in for the car maker's sign-in (OAuth 2 with PKCE) on LocalServer. Its authorize page asks
 * for the account and then redirects to the app's redirect URI with a code it issued (plus the
 * state and the account). Its token endpoint redeems such a code once, checking the PKCE
 * verifier against the challenge the page was opened with, and rotates the refresh tokens it
 * issued.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Unlike an OAuth 2 server under RFC 6749, this stub checks no client_id, lets issued codes live
 * until redeemed with no expiry, and answers every refused grant, even an unknown grant_type, with
 * invalid_grant.
 */
public class SignInStandIn {
    /** Seconds an access token lives. */
    public long expiresIn = 28800;
    /** code -> {code_challenge, redirect_uri}; a code is redeemed at most once. */
    private final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

    public SignInStandIn(LocalServer server) {
        server.handle("/oauth2/v3/authorize", this::authorize);
        server.handle("/oauth2/v3/token", this::token);
    }

    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String account = query.get("login_hint");
        if (account == null || account.isEmpty()) {
            // The page: a form that sends the account back here with the other parameters.
            StringBuilder html = new StringBuilder("<html><body><form method=\"get\">");
            for (Map.Entry<String, String> e : query.entrySet()) {
                html.append("<input type=\"hidden\" name=\"").append(escape(e.getKey())).append("\" value=\"")
                        .append(escape(e.getValue())).append("\">");
            }
            html.append("Account <input type=\"email\" name=\"login_hint\"><button>Sign in</button></form></body></html>");
            send(exchange, 200, "text/html; charset=utf-8", html.toString());
            return;
        }
        String redirectUri = query.get("redirect_uri");
        // Only S256 is accepted here, whereas RFC 7636 also allows plain and treats a missing
        // method as plain; a failure gives a plain 400 rather than redirecting with an error
        // parameter.
        if (redirectUri == null || !"S256".equals(query.get("code_challenge_method")) || query.get("code_challenge") == null) {
            send(exchange, 400, "text/plain", "invalid_request");
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, new String[]{query.get("code_challenge"), redirectUri});
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code
                + "&state=" + encode(query.getOrDefault("state", "")) + "&login_hint=" + encode(account);
        exchange.getResponseHeaders().set("Location", location);
        send(exchange, 302, "text/plain", "");
    }

    /** Token endpoint: the app sends the grant as JSON. */
    private void token(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        // The body is read as JSON, not as the form encoding RFC 6749 requires for the token
        // request, so form-encoded fields are not read as parameters here.
        Map<String, String> params = new Gson().fromJson(body, new TypeToken<Map<String, String>>() {}.getType());
        Map<String, Object> answer = grant(params);
        if (answer == null) {
            send(exchange, 400, "application/json", "{\"error\":\"invalid_grant\"}");
        } else {
            send(exchange, 200, "application/json", new Gson().toJson(answer));
        }
    }

    /**
     * Runs an authorization_code or refresh_token grant; null when the grant is refused.
     */
    public Map<String, Object> grant(Map<String, String> params) {
        String type = params.get("grant_type");
        if ("authorization_code".equals(type)) {
            String[] issued = params.get("code") == null ? null : codes.remove(params.get("code"));
            String verifier = params.get("code_verifier");
            if (issued == null || verifier == null || !issued[0].equals(challenge(verifier))) {
                return null;
            }
            // The redirect_uri is compared only when the request sends one, whereas RFC 6749
            // requires it whenever the authorize request carried one.
            if (params.get("redirect_uri") != null && !params.get("redirect_uri").equals(issued[1])) {
                return null;
            }
        } else if ("refresh_token".equals(type)) {
            if (params.get("refresh_token") == null || !refreshTokens.remove(params.get("refresh_token"))) {
                return null;
            }
        } else {
            return null;
        }
        String refresh = "rt-" + UUID.randomUUID();
        refreshTokens.add(refresh);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", "at-" + UUID.randomUUID());
        answer.put("refresh_token", refresh);
        answer.put("id_token", "id-" + UUID.randomUUID());
        answer.put("expires_in", expiresIn);
        answer.put("token_type", "Bearer");
        return answer;
    }

    /** S256: unpadded URL-safe Base64 of the verifier's SHA-256. */
    private static String challenge(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
