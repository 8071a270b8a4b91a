/*
 * Stand-in for the car maker's fleet API on LocalServer: it holds the account's vehicles and their
 * state in memory and answers the calls the app makes (the vehicle list, vehicle_data, wake_up and
 * the commands). A command changes the car's state and answers result true, so the next
 * vehicle_data shows its effect. An asleep car answers nothing but the list and wake_up until it
 * has woken, a short while after wake_up.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FleetStandIn {

    /** One car, with the fields the fleet API reports for it. */
    public static class Car {
        public final String id;
        public final String name;
        public String state;
        public String carType;
        public String exteriorColor;
        public String performancePackage;
        public String wheelType;
        public double rangeMiles;
        public boolean locked = true;
        public boolean sentryMode;
        /** 0 = windows closed, 1 = vented. */
        public int fdWindow;
        public boolean autoConditioning;
        public boolean bioweaponMode;
        public int frontTrunk;
        public int rearTrunk;
        public boolean remoteStart;
        public int honks;
        public int flashes;
        /** When a woken car turns online (ms clock); 0 while no wake_up is pending. */
        long onlineAt;

        Car(String id, String name, String state) {
            this.id = id;
            this.name = name;
            this.state = state;
        }
    }

    /** How long an asleep car takes to come online after wake_up. */
    public long wakeDelayMs = 2000;
    /** The bearer token of the last call, as the app sent it. */
    public volatile String lastToken;
    private final Map<String, Car> cars = new LinkedHashMap<>();
    private final List<String> calls = new ArrayList<>();

    public FleetStandIn(LocalServer server) {
        server.handle("/api/1/vehicles", this::serve);
    }

    public synchronized Car addCar(String id, String name, String state, String carType, String exteriorColor,
            String performancePackage, String wheelType, double rangeMiles) {
        Car car = new Car(id, name, state);
        car.carType = carType;
        car.exteriorColor = exteriorColor;
        car.performancePackage = performancePackage;
        car.wheelType = wheelType;
        car.rangeMiles = rangeMiles;
        cars.put(id, car);
        return car;
    }

    public synchronized Car car(String id) {
        return wake(cars.get(id));
    }

    /** The calls answered so far, as "METHOD path". */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    private Car wake(Car car) {
        if (car != null && car.onlineAt != 0 && System.currentTimeMillis() >= car.onlineAt) {
            car.state = "online";
            car.onlineAt = 0;
        }
        return car;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        int status;
        JsonObject answer = new JsonObject();
        // Any non-empty bearer token passes here, and lastToken records it, whereas the fleet API
        // rejects tokens it did not issue or that have expired.
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() == "Bearer ".length()) {
            status = 401;
            answer.addProperty("error", "invalid bearer token");
        } else {
            lastToken = auth.substring("Bearer ".length());
            synchronized (this) {
                calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                status = answer(exchange.getRequestURI().getPath().split("/"), body, answer);
            }
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** parts: "", "api", "1", "vehicles"[, id[, "vehicle_data" | "wake_up" | "command", name]]. */
    private int answer(String[] parts, String body, JsonObject answer) {
        if (parts.length == 4) {
            JsonArray list = new JsonArray();
            for (Car car : cars.values()) {
                wake(car);
                JsonObject item = new JsonObject();
                item.addProperty("id", car.id);
                // This has the same value as id here, whereas the fleet API reports vehicle_id as
                // a number distinct from id.
                item.addProperty("vehicle_id", car.id);
                item.addProperty("state", car.state);
                item.addProperty("display_name", car.name);
                list.add(item);
            }
            answer.add("response", list);
            answer.addProperty("count", list.size());
            return 200;
        }
        Car car = parts.length > 5 ? wake(cars.get(parts[4])) : null;
        if (car == null) {
            answer.addProperty("error", "not_found");
            return 404;
        }
        if (parts[5].equals("wake_up")) {
            if (car.state.equals("asleep") && car.onlineAt == 0) {
                car.onlineAt = System.currentTimeMillis() + wakeDelayMs;
            }
            JsonObject wake = new JsonObject();
            wake.addProperty("display_name", car.name);
            wake.addProperty("state", car.state);
            wake.addProperty("in_service", false);
            answer.add("response", wake);
            return 200;
        }
        if (!car.state.equals("online")) {
            answer.addProperty("error", "vehicle unavailable: vehicle is offline or asleep");
            return 408;
        }
        if (parts[5].equals("vehicle_data")) {
            answer.add("response", vehicleData(car));
            return 200;
        }
        if (parts[5].equals("command") && parts.length > 6) {
            JsonObject params = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String reason = command(car, parts[6], params);
            JsonObject result = new JsonObject();
            result.addProperty("result", reason.isEmpty());
            result.addProperty("reason", reason);
            answer.add("response", result);
            return 200;
        }
        answer.addProperty("error", "not_found");
        return 404;
    }

    /** Applies one command; returns "" when done, else the reason it was refused. */
    private String command(Car car, String name, JsonObject params) {
        switch (name) {
            case "door_lock":
                car.locked = true;
                return "";
            case "door_unlock":
                car.locked = false;
                return "";
            case "honk_horn":
                car.honks++;
                return "";
            case "flash_lights":
                car.flashes++;
                return "";
            case "remote_start_drive":
                car.remoteStart = true;
                return "";
            case "auto_conditioning_start":
                car.autoConditioning = true;
                return "";
            case "auto_conditioning_stop":
                car.autoConditioning = false;
                return "";
            case "set_sentry_mode":
                car.sentryMode = flag(params, "on");
                return "";
            case "set_bioweapon_mode":
                car.bioweaponMode = flag(params, "on");
                return "";
            case "actuate_trunk":
                String which = text(params, "which_trunk");
                if (which.equals("front")) {
                    car.frontTrunk = car.frontTrunk == 0 ? 1 : 0;
                } else if (which.equals("rear")) {
                    car.rearTrunk = car.rearTrunk == 0 ? 1 : 0;
                } else {
                    return "invalid which_trunk";
                }
                return "";
            case "window_control":
                String command = text(params, "command");
                if (command.equals("close")) {
                    car.fdWindow = 0;
                } else if (command.equals("vent")) {
                    car.fdWindow = 1;
                } else {
                    return "invalid command";
                }
                return "";
            default:
                return "unknown command " + name;
        }
    }

    /**
     * Only these fields are reported, whereas the fleet API's vehicle_data carries many more in
     * each section, so any field outside this set is absent here.
     */
    private static JsonObject vehicleData(Car car) {
        JsonObject config = new JsonObject();
        config.addProperty("car_type", car.carType);
        config.addProperty("exterior_color", car.exteriorColor);
        config.addProperty("performance_package", car.performancePackage);
        config.addProperty("wheel_type", car.wheelType);
        config.addProperty("paint_color_override", "");
        JsonObject charge = new JsonObject();
        charge.addProperty("battery_range", car.rangeMiles);
        JsonObject climate = new JsonObject();
        climate.addProperty("is_auto_conditioning_on", car.autoConditioning);
        climate.addProperty("is_climate_on", car.autoConditioning);
        climate.addProperty("bioweapon_mode", car.bioweaponMode);
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("vehicle_name", car.name);
        vehicle.addProperty("locked", car.locked);
        vehicle.addProperty("sentry_mode", car.sentryMode);
        vehicle.addProperty("fd_window", car.fdWindow);
        vehicle.addProperty("ft", car.frontTrunk);
        vehicle.addProperty("rt", car.rearTrunk);
        vehicle.addProperty("remote_start", car.remoteStart);
        JsonObject drive = new JsonObject();
        drive.addProperty("power", 0);
        JsonObject data = new JsonObject();
        data.addProperty("id", car.id);
        data.addProperty("display_name", car.name);
        data.addProperty("state", car.state);
        data.add("vehicle_config", config);
        data.add("charge_state", charge);
        data.add("climate_state", climate);
        data.add("vehicle_state", vehicle);
        data.add("drive_state", drive);
        return data;
    }

    /** The app sends these flags as strings ("true"), the API documents booleans: both read. */
    private static boolean flag(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value != null && Boolean.parseBoolean(value.getAsString());
    }

    private static String text(JsonObject params, String key) {
        JsonElement value = params.get(key);
        return value == null ? "" : value.getAsString();
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }
}
