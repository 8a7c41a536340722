// Replacement of the app's backend server (the real one can't be had): the endpoints of
// glucose meters, Google Fit, Fitbit and Human API, answered from BackendState.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer.Call;
import backend.BackendServer.Refusal;
import backend.BackendServer.Reply;
import backend.BackendState.Tenant;
import backend.BackendState.User;

import static backend.AccountApi.get;
import static backend.AccountApi.integer;
import static backend.AccountApi.str;

/**
 * Device data ends up in the tracker lists of {@link TrackersApi} (so it shows in the trackers); the glucose
 * meters' readings come through TrackersApi's own Trackers/BG and Settings/BG. Kept here:
 * <ul>
 * <li>tenant.list({@link #FITBIT_SETTINGS}): one object {ClientID}, the tenant's Fitbit app; the plan answer
 * carries it with the CallbackUrl of this server ({@link #fitbitSettings}).</li>
 * <li>user.list({@link #FITBIT}): one object {Code, ConnectDate} once the Fitbit authorization came back (the
 * user's connectFitbit is then set).</li>
 * <li>user.list({@link #HUMAN_API}): one object {HumanID, ClientID, SessionToken, PublicToken} once the user
 * connected a source through Human API Connect.</li>
 * <li>user.list({@link #HUMAN_API_SOURCE}): the readings the connected source holds (a run sets them):
 * {BGValue (mg/dL), StartDate (yyyy-MM-dd'T'HH:mm:ss), Event}; each is brought into the blood glucose list once
 * (marked "Imported") when the user connects and whenever the app asks for the connection status.</li>
 * </ul>
 */
final class DevicesApi {

    public static final String FITBIT_SETTINGS = "FitbitSettings";
    public static final String FITBIT = "FitbitConnection";
    public static final String HUMAN_API = "HumanApiConnection";
    public static final String HUMAN_API_SOURCE = "HumanApiSource";
    /** LogSourceLUT of readings brought by Human API (2 is a meter synced by the app). */
    static final int SOURCE_HUMAN_API = 3;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(900_000);

    private final BackendState state;

    private DevicesApi(BackendServer server) {
        this.state = server.state();
    }

    static void register(BackendServer server) {
        DevicesApi api = new DevicesApi(server);
        server.route("POST", "Fitbit/AddDeviceData", true, api::addDeviceData);
        server.route("GET", "wls/Fitbit/Complete", false, api::fitbitComplete);
        server.route("GET", "Fitbit/HAPublicToken", true, api::humanApiPublicToken);
        server.route("POST", "HumanAPI", true, api::humanApiConnect);
        server.route("GET", "Fitbit/iHealth", true, api::humanApiStatus);
    }

    // ------------------------------------------------------------------ Google Fit

    /**
     * POST Fitbit/AddDeviceData GoogleFitData {Steps, Weight, BloodPressure, Exercises, Sleep, BloodGlucose}: each
     * item is stored in its tracker list; an item of the same source and start replaces the one sent before (the
     * app sends the last days again on every sync). Bare true.
     */
    private Reply addDeviceData(Call c) {
        JsonObject b = c.jsonObject();
        User u = c.user();
        int count = 0;
        count += items(b, "Steps", u, TrackersApi.STEPS, (i, e) -> e.addProperty("Steps", positive(i, "Steps")));
        count += items(b, "Weight", u, TrackersApi.WEIGHT, (i, e) -> {
            double kg = number(i, "Weight");
            // WeightUnits 1 = kilograms (GoogleFitWeightItem); the tracker keeps pounds
            e.addProperty("Weight", Math.round((integer(i, "WeightUnits", 1) == 1 ? kg * 2.20462 : kg) * 10) / 10.0);
        });
        count += items(b, "BloodPressure", u, TrackersApi.BLOOD_PRESSURE, (i, e) -> {
            e.addProperty("Systolic", positive(i, "Systolic"));
            e.addProperty("Diastolic", positive(i, "Diastolic"));
            e.addProperty("LogSource", 2);
        });
        count += items(b, "Exercises", u, TrackersApi.EXERCISE, (i, e) -> {
            e.addProperty("Duration", positive(i, "Duration"));
            e.addProperty("Activity", str(i, "ActivityName"));
            e.addProperty("Category", "");
            e.addProperty("ActivityLUT", 0);
            e.addProperty("Calories", (int) Math.round(number(i, "Calories")));
        });
        count += items(b, "Sleep", u, TrackersApi.SLEEP, (i, e) -> {
            LocalDateTime start = dateTime(str(i, "StartDate"));
            LocalDateTime end = dateTime(str(i, "EndDate"));
            if (!end.isAfter(start)) throw new Refusal(400, "The sleep ends before it starts.");
            e.addProperty("Duration", java.time.Duration.between(start, end).toMinutes());
            e.addProperty("EndDate", TrackersApi.ISO.format(end));
            e.addProperty("SleepTime", start.format(java.time.format.DateTimeFormatter.ofPattern("h:mm a",
                    java.util.Locale.ENGLISH)));
        });
        count += items(b, "BloodGlucose", u, TrackersApi.BLOOD_GLUCOSE, (i, e) -> {
            e.addProperty("BGValue", positive(i, "BGValue"));
            e.addProperty("Event", 0);
            e.addProperty("LogSourceLUT", 2);
        });
        if (count == 0 && b.size() == 0) throw new Refusal(400, "No data.");
        return Reply.bool(true);
    }

    private interface Fill {
        void fill(JsonObject item, JsonObject entry);
    }

    private static int items(JsonObject body, String key, User u, String list, Fill fill) {
        JsonElement array = get(body, key);
        if (array == null || !array.isJsonArray()) return 0;
        List<JsonObject> entries = u.list(list);
        for (JsonElement x : array.getAsJsonArray()) {
            JsonObject item = x.getAsJsonObject();
            String source = str(item, "LogSource") == null ? "GoogleFit" : str(item, "LogSource");
            String start = TrackersApi.ISO.format(dateTime(str(item, "StartDate")));
            JsonObject e = new JsonObject();
            fill.fill(item, e);
            // the same reading sent again replaces the earlier one
            entries.removeIf(old -> source.equals(str(old, "SourceName")) && start.equals(str(old, "StartDate")));
            int id = NEXT_ID.getAndIncrement();
            e.addProperty("LogID", id);
            e.addProperty("StartDate", start);
            e.addProperty("Notes", "");
            e.addProperty("SourceName", source);
            entries.add(e);
        }
        return array.getAsJsonArray().size();
    }

    // ------------------------------------------------------------------ Fitbit

    /** The plan answer's "Fitbit" (models.FitbitSettings {ClientID, CallbackUrl}), or null when the tenant has no Fitbit app. */
    static JsonObject fitbitSettings(Call c, Tenant t) {
        List<JsonObject> settings = t.list(FITBIT_SETTINGS);
        if (settings.isEmpty()) return null;
        JsonObject o = new JsonObject();
        o.addProperty("ClientID", str(settings.get(0), "ClientID"));
        o.addProperty("CallbackUrl", "http://" + c.header("Host") + "/wls/Fitbit/Complete");
        return o;
    }

    /**
     * GET wls/Fitbit/Complete?code=&state={user id}: where Fitbit sends the browser back after the user allowed
     * access; the user's Fitbit counts as connected. A small page.
     */
    private Reply fitbitComplete(Call c) {
        String code = c.query("code");
        User u = state.user(c.queryInt("state", -1));
        if (u == null || code == null || code.isEmpty()) {
            return new Reply(400, "text/html; charset=utf-8",
                    "<html><body>Fitbit was not connected.</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        List<JsonObject> connection = u.list(FITBIT);
        connection.clear();
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("ConnectDate", TrackersApi.ISO.format(LocalDateTime.now()));
        connection.add(o);
        u.connectFitbit = true;
        return new Reply(200, "text/html; charset=utf-8",
                "<html><body>Your Fitbit is connected. You can go back to the app.</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ Human API

    /** GET Fitbit/HAPublicToken: the user's public token as text, "" (a JSON empty string) before the first connect. */
    private Reply humanApiPublicToken(Call c) {
        List<JsonObject> connection = c.user().list(HUMAN_API);
        return connection.isEmpty() ? Reply.json(new JsonPrimitive("")) : Reply.text(str(connection.get(0), "PublicToken"));
    }

    /**
     * POST HumanAPI {clientId, humanId, sessionToken} (what Human API Connect hands the app when it finishes): with
     * the tenant's client id and a session token, the source is connected (a public token is made for the next
     * visit) and its readings are brought in; text true, else false.
     */
    private Reply humanApiConnect(Call c) {
        JsonObject b = c.jsonObject();
        User u = c.user();
        String clientId = str(b, "clientId");
        String humanId = str(b, "humanId");
        String sessionToken = str(b, "sessionToken");
        String tenantClientId = str(state.tenant(u.tenantId).appSettings, "HumanAPIClientID");
        if (tenantClientId == null || !tenantClientId.equals(clientId) || BackendState.isBlank(humanId)
                || BackendState.isBlank(sessionToken)) {
            return Reply.text("false");
        }
        List<JsonObject> connection = u.list(HUMAN_API);
        String publicToken = connection.isEmpty() ? BackendState.randomHex(16) : str(connection.get(0), "PublicToken");
        connection.clear();
        JsonObject o = new JsonObject();
        o.addProperty("HumanID", humanId);
        o.addProperty("ClientID", clientId);
        o.addProperty("SessionToken", sessionToken);
        o.addProperty("PublicToken", publicToken);
        connection.add(o);
        importReadings(u);
        return Reply.text("true");
    }

    /** GET Fitbit/iHealth: text true when a source is connected (its new readings are brought in first), else false. */
    private Reply humanApiStatus(Call c) {
        User u = c.user();
        if (u.list(HUMAN_API).isEmpty()) return Reply.text("false");
        importReadings(u);
        return Reply.text("true");
    }

    private static void importReadings(User u) {
        List<JsonObject> logs = u.list(TrackersApi.BLOOD_GLUCOSE);
        for (Iterator<JsonObject> it = u.list(HUMAN_API_SOURCE).iterator(); it.hasNext(); ) {
            JsonObject r = it.next();
            if (AccountApi.bool(r, "Imported")) continue;
            JsonObject e = new JsonObject();
            int id = NEXT_ID.getAndIncrement();
            e.addProperty("LogID", id);
            e.addProperty("LogBGID", id);
            e.addProperty("StartDate", TrackersApi.ISO.format(dateTime(str(r, "StartDate"))));
            e.addProperty("Notes", "");
            e.addProperty("BGValue", positive(r, "BGValue"));
            e.addProperty("Event", integer(r, "Event", 0));
            e.addProperty("LogSourceLUT", SOURCE_HUMAN_API);
            logs.add(e);
            r.addProperty("Imported", true);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static LocalDateTime dateTime(String s) {
        if (BackendState.isBlank(s)) throw new Refusal(400, "The date is missing.");
        try {
            return LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s);
        } catch (DateTimeParseException e) {
            throw new Refusal(400, "The date '" + s + "' is invalid.");
        }
    }

    private static double number(JsonObject o, String key) {
        String s = str(o, key);
        try {
            double v = Double.parseDouble(s);
            if (!(v > 0)) throw new Refusal(400, "The value of " + key + " must be positive.");
            return v;
        } catch (NullPointerException | NumberFormatException e) {
            throw new Refusal(400, "The value of " + key + " is invalid.");
        }
    }

    private static int positive(JsonObject o, String key) {
        return (int) Math.round(number(o, key));
    }
}
