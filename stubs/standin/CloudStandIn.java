/*
 * A small working replacement for the vendor cloud on LocalServer: client/tesla_get_token takes the
 * code the car maker's sign-in issued (and the PKCE verifier), redeems it at the sign-in stand-in,
 * and answers the tokens in the cloud's envelope {errcode, message, data}; client/get_version
 * answers the box firmware version it holds (boxVersion), and firmwave/<version>.bin serves the
 * file of a version it holds, read from stubs/standin/firmware/.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class CloudStandIn {
    /** Where the firmware files of the versions it holds lie, one <version>.bin each. */
    public static final Path FIRMWARE = Paths.get("stubs", "standin", "firmware");
    private final SignInStandIn signIn;
    /** The box firmware version the cloud offers. */
    public String boxVersion = "2.1.4";

    public CloudStandIn(LocalServer server, SignInStandIn signIn) {
        this.signIn = signIn;
        server.handle("/client/tesla_get_token", this::getToken);
        server.handle("/client/get_version", this::getVersion);
        server.handle("/firmwave/", this::firmware);
    }

    private void getVersion(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("newVersion", boxVersion);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errcode", 0);
        answer.put("message", "ok");
        answer.put("data", data);
        SignInStandIn.send(exchange, 200, "application/json", new Gson().toJson(answer));
    }

    private void firmware(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/firmwave/".length());
        Path file = FIRMWARE.resolve(name);
        if (!name.equals(boxVersion + ".bin") || !Files.isRegularFile(file)) {
            SignInStandIn.send(exchange, 404, "text/plain", "no such firmware");
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void getToken(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        Map<String, String> form = SignInStandIn.parse(new String(raw, StandardCharsets.UTF_8));
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("grant_type", "authorization_code");
        params.put("code", form.get("code"));
        params.put("code_verifier", form.get("code_verifier"));
        Map<String, Object> tokens = signIn.grant(params);
        if (tokens == null) {
            answer.put("errcode", 1);
            answer.put("message", "invalid_grant");
            answer.put("data", "the code was not accepted");
        } else {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("businesstoken", "");
            data.put("access_token", tokens.get("access_token"));
            data.put("refresh_token", tokens.get("refresh_token"));
            data.put("frontFlag", false);
            data.put("expires_in", tokens.get("expires_in"));
            answer.put("errcode", 0);
            answer.put("message", "ok");
            answer.put("data", data);
        }
        SignInStandIn.send(exchange, 200, "application/json", new Gson().toJson(answer));
    }
}
