/*
 * A small working replacement for the vendor cloud on LocalServer: client/tesla_get_token takes the
 * code the car maker's sign-in issued (and the PKCE verifier), redeems it at the sign-in stand-in,
 * and answers the tokens in the cloud's envelope {errcode, message, data}.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class CloudStandIn {
    private final SignInStandIn signIn;

    public CloudStandIn(LocalServer server, SignInStandIn signIn) {
        this.signIn = signIn;
        server.handle("/client/tesla_get_token", this::getToken);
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
