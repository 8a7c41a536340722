// Replacement of the app's backend server (the real one can't be had): the endpoints of
// the trackers and medication, answered from BackendState.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer.Call;
import backend.BackendServer.Refusal;
import backend.BackendServer.Reply;
import backend.BackendState.User;

import static backend.AccountApi.get;
import static backend.AccountApi.integer;
import static backend.AccountApi.str;

/**
 * The tracker entries are kept per user in {@link User#list(String)} under the names below (also readable from
 * other files through {@link #entries(User, String)}). Every entry has "LogID" (int) and "StartDate"
 * (yyyy-MM-dd'T'HH:mm:ss, local time as the app sent it), "Notes", and the values under the app's Gson names:
 * <ul>
 * <li>{@link #WEIGHT}: Weight (float, the user's unit)</li>
 * <li>{@link #TEMPERATURE}: Temperature (float)</li>
 * <li>{@link #BLOOD_OXYGEN}: Percents (int), Type (int, 1 active / 2 resting as the app sends it)</li>
 * <li>{@link #HEART_RATE}: HeartRate (int), Type (int)</li>
 * <li>{@link #BLOOD_PRESSURE}: Systolic, Diastolic (int), LogSource (int)</li>
 * <li>{@link #BLOOD_GLUCOSE}: BGValue (int, mg/dL), Event (int, the reading time code), LogSourceLUT (int)</li>
 * <li>{@link #EXERCISE}: Duration (int, minutes), ActivityLUT (int), Category, Activity (names), Calories (int)</li>
 * <li>{@link #FOOD}: Calories, Carbs (int), MealType (string), PhotoType and Photo (base64 data) when sent</li>
 * <li>{@link #MOOD}: Mood (int, 1 awful .. 5 great)</li>
 * <li>{@link #MEASUREMENT}: Arms, Chest, Waist, Hips, Thighs (strings as sent)</li>
 * <li>{@link #SLEEP}: Duration (int, minutes), EndDate, SleepTime (the start, "h:mm a")</li>
 * <li>{@link #STEPS}: Steps (int)</li>
 * </ul>
 * Medication: {@link #MEDICINES} holds the medicines (MedicationInfo's Gson names: CampaignID, Medication, Quantity,
 * Strength, Form, Dosage, Frequency (1 as needed, 2 daily, 3 weekly), RouteText, StartDate, EndDate, DayList
 * ("MON|WED"), Time1..3 ("HH:mm"), Notes, SMSReminderYN, RefillReminder, RefillReminderDate, RefillReminderTime,
 * SMSRefillID, InsertDate); {@link #MEDICATION_INTAKES} the reported intakes (CampaignID, StartDate (the day),
 * IntakeTime, ActualIntakeTime, ActualQty, ReportDate).
 */
final class TrackersApi {

    public static final String WEIGHT = "WeightLogs";
    public static final String TEMPERATURE = "TemperatureLogs";
    public static final String BLOOD_OXYGEN = "BloodOxygenLogs";
    public static final String HEART_RATE = "HeartRateLogs";
    public static final String BLOOD_PRESSURE = "BloodPressureLogs";
    public static final String BLOOD_GLUCOSE = "BloodGlucoseLogs";
    public static final String EXERCISE = "ExerciseLogs";
    public static final String FOOD = "FoodLogs";
    public static final String MOOD = "MoodLogs";
    public static final String MEASUREMENT = "MeasurementLogs";
    public static final String SLEEP = "SleepLogs";
    public static final String STEPS = "StepLogs";
    public static final String MEDICINES = "Medicines";
    public static final String MEDICATION_INTAKES = "MedicationIntakes";
    /** Optional per-user goals for Settings/Goals: one object {GoalExercise, GoalSteps, GoalWater, GoalSleep}. */
    public static final String GOALS = "TrackerGoals";
    /** The paired BG meter that GET Settings/BG names (a run sets it): one object {BGMeterID}. */
    public static final String BG_METER = "BGMeter";

    /** The names Medication/Search looks in (with the user's own medicines). */
    static final String[] MEDICATION_NAMES = {"Acetaminophen", "Albuterol", "Amlodipine", "Amoxicillin",
            "Aspirin", "Atorvastatin", "Azithromycin", "Carvedilol", "Cetirizine", "Clopidogrel", "Furosemide",
            "Gabapentin", "Glipizide", "Hydrochlorothiazide", "Ibuprofen", "Insulin glargine", "Levothyroxine",
            "Lisinopril", "Losartan", "Metformin", "Metoprolol", "Montelukast", "Omeprazole", "Pantoprazole",
            "Prednisone", "Rosuvastatin", "Sertraline", "Simvastatin", "Tramadol", "Warfarin"};

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm:ss", Locale.ROOT);
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.ROOT);
    private static final DateTimeFormatter[] DATE_TIMES = {
            DateTimeFormatter.ofPattern("EEE, MM/dd/yy h:mm a", Locale.ENGLISH),
            new DateTimeFormatterBuilder().appendPattern("uuuu-MM-dd'T'HH:mm:ss")
                    .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
                    .toFormatter(Locale.ROOT),
            DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss", Locale.ROOT),
            DateTimeFormatter.ofPattern("uuuu-MM-dd'T'HH:mm", Locale.ROOT),
            DateTimeFormatter.ofPattern("MM/dd/uuuu h:mm a", Locale.ENGLISH),
            DateTimeFormatter.ofPattern("MM/dd/uuuu HH:mm", Locale.ENGLISH),
    };

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final BackendState state;

    private TrackersApi(BackendServer server) {
        this.state = server.state();
    }

    /** The entries of one of the lists above, as stored (not a copy); the caller holds the state's lock. */
    public static List<JsonObject> entries(User user, String list) {
        return user.list(list);
    }

    static void register(BackendServer server) {
        TrackersApi api = new TrackersApi(server);
        // weight
        server.route("POST", "Trackers/Weight", true, c -> api.add(c, WEIGHT, "StartDate", api::weight));
        server.route("GET", "Trackers/Weight", true, c -> api.list(c, WEIGHT));
        server.route("GET", "Trackers/Weight/WithGoal/{range}", true,
                c -> api.graph(c, WEIGHT, "Weight", false, c.user().goalWeight));
        server.route("DELETE", "Trackers/Weight/{id}", true, c -> api.delete(c, WEIGHT));
        // body temperature
        server.route("POST", "Trackers/Temperature", true, c -> api.add(c, TEMPERATURE, "DateTime", api::temperature));
        server.route("GET", "Trackers/Temperature", true, c -> api.list(c, TEMPERATURE));
        server.route("GET", "Trackers/Temperature/WithGoal/{range}", true,
                c -> api.graph(c, TEMPERATURE, "Temperature", false, 0));
        server.route("DELETE", "Trackers/Temperature/{id}", true, c -> api.delete(c, TEMPERATURE));
        // blood oxygen, heart rate
        server.route("POST", "Trackers/BloodOxygen", true, c -> api.add(c, BLOOD_OXYGEN, "DateTime", api::bloodOxygen));
        server.route("DELETE", "Trackers/BloodOxygen/{id}", true, c -> api.delete(c, BLOOD_OXYGEN));
        server.route("POST", "Trackers/HeartRate", true, c -> api.add(c, HEART_RATE, "DateTime", api::heartRate));
        server.route("DELETE", "Trackers/HeartRate/{id}", true, c -> api.delete(c, HEART_RATE));
        // blood pressure
        server.route("POST", "Trackers/BloodPressure", true,
                c -> api.add(c, BLOOD_PRESSURE, "StartDate", api::bloodPressure));
        server.route("GET", "Trackers/BloodPressure", true, c -> api.list(c, BLOOD_PRESSURE));
        server.route("GET", "Trackers/BloodPressure/{range}", true, c -> api.period(c, BLOOD_PRESSURE));
        server.route("DELETE", "Trackers/BloodPressure/{id}", true, c -> api.delete(c, BLOOD_PRESSURE));
        // blood glucose
        server.route("POST", "Trackers/BG", true, api::addBloodGlucose);
        server.route("GET", "Trackers/BG/{date}", true, api::bloodGlucoseHistory);
        server.route("GET", "Settings/BG", true, api::bgSettings);
        // exercise
        server.route("POST", "Trackers/Exercise/Add", true, c -> api.added(c, EXERCISE, api::exercise));
        server.route("GET", "Trackers/Exercise", true, c -> api.list(c, EXERCISE));
        server.route("GET", "Trackers/Exercise/{range}", true, c -> api.exerciseGraph(c));
        server.route("DELETE", "Trackers/Exercise/{id}", true, c -> api.delete(c, EXERCISE));
        // food, mood, measurements
        server.route("POST", "Mealplan/Food/Add", true, c -> api.added(c, FOOD, api::food));
        server.route("POST", "Trackers/Mood/Add", true, c -> api.added(c, MOOD, api::mood));
        server.route("GET", "Trackers/Mood", true, c -> api.list(c, MOOD));
        server.route("DELETE", "Trackers/Mood/{id}", true, c -> api.delete(c, MOOD));
        server.route("POST", "Trackers/Measurement", true, c -> api.add(c, MEASUREMENT, "StartDate", api::measurement));
        // sleep, steps
        server.route("POST", "Trackers/Sleep/Add", true, c -> api.added(c, SLEEP, api::sleep));
        server.route("GET", "Trackers/Sleep", true, c -> api.list(c, SLEEP));
        server.route("GET", "Trackers/Sleep/{range}", true,
                c -> api.graph(c, SLEEP, "Duration", true, api.goal(c.user(), "GoalSleep")));
        server.route("DELETE", "Trackers/Sleep/{id}", true, c -> api.delete(c, SLEEP));
        server.route("POST", "Trackers/Steps/Add", true, c -> api.added(c, STEPS, api::steps));
        server.route("GET", "Trackers/Steps", true, c -> api.list(c, STEPS));
        server.route("GET", "Trackers/Steps/WithGoal/{range}", true,
                c -> api.graph(c, STEPS, "Steps", true, api.goal(c.user(), "GoalSteps")));
        server.route("DELETE", "Trackers/Steps/{id}", true, c -> api.delete(c, STEPS));
        server.route("GET", "Settings/Goals", true, api::goals);
        // medication
        server.route("GET", "Trackers/Medication/{date}", true, api::medicationDay);
        server.route("PUT", "Trackers/Medication", true, api::reportIntake);
        server.route("POST", "Medicine", true, c -> api.saveMedicine(c, false));
        server.route("PUT", "Medicine", true, c -> api.saveMedicine(c, true));
        server.route("GET", "Medicine/{key}", true, api::medicineOrCabinet);
        server.route("GET", "Medicine/Past/{date}", true, c -> api.cabinet(c, true));
        server.route("DELETE", "Medicine/{cid}", true, api::deleteMedicine);
        server.route("POST", "Refill", true, api::refill);
        server.route("DELETE", "Refill/{cid}", true, api::deleteRefill);
        server.route("GET", "Medication/Search", true, api::searchMedication);
    }

    // ------------------------------------------------------------------ tracker entries

    /** Reads the body's values into the entry; refuses (400) a missing or out-of-range value. */
    private interface Values {
        void read(JsonObject body, JsonObject entry, User user);
    }

    /** Stores one entry from the body (date under dateKey, else now): bare true, as the app reads it. */
    private Reply add(Call c, String list, String dateKey, Values values) {
        store(c, list, dateKey, values);
        return Reply.bool(true);
    }

    /** Stores one entry and answers it as the list shows it (the app's AddXxxLogResponse). */
    private Reply added(Call c, String list, Values values) {
        return Reply.json(out(store(c, list, "StartDate", values)));
    }

    private JsonObject store(Call c, String list, String dateKey, Values values) {
        JsonObject body = c.jsonObject();
        JsonObject entry = new JsonObject();
        entry.addProperty("LogID", NEXT_ID.getAndIncrement());
        entry.addProperty("StartDate", ISO.format(dateTime(str(body, dateKey), LocalDateTime.now())));
        String notes = str(body, "Notes");
        entry.addProperty("Notes", notes == null ? "" : notes);
        values.read(body, entry, c.user());
        c.user().list(list).add(entry);
        return entry;
    }

    /** The user's entries, newest first. */
    private Reply list(Call c, String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : sorted(c.user().list(list), false)) out.add(out(e));
        return Reply.jsonList(out);
    }

    /** The entries of the last {range} (BPLog list: Trackers/BloodPressure/{range}), oldest first. */
    private Reply period(Call c, String list) {
        LocalDate from = LocalDate.now().minusDays(days(c.var("range")) - 1L);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : sorted(c.user().list(list), true)) {
            if (!day(e).isBefore(from)) out.add(out(e));
        }
        return Reply.jsonList(out);
    }

    /**
     * {GraphData: [{StartDate (the day), key}], Goal}: one point per day of the range with entries, oldest first;
     * the day's sum (steps, sleep minutes) or its last value (weight, temperature).
     */
    private Reply graph(Call c, String list, String key, boolean sum, double goal) {
        Map<LocalDate, Double> days = perDay(c.user().list(list), key, sum, days(c.var("range")));
        JsonArray data = new JsonArray();
        for (Map.Entry<LocalDate, Double> d : days.entrySet()) {
            JsonObject point = new JsonObject();
            point.addProperty("StartDate", ISO.format(d.getKey().atStartOfDay()));
            if (sum) {
                point.addProperty(key, Math.round(d.getValue()));
            } else {
                point.addProperty(key, d.getValue());
            }
            data.add(point);
        }
        JsonObject o = new JsonObject();
        o.add("GraphData", data);
        if (sum) {
            o.addProperty("Goal", Math.round(goal));
        } else {
            o.addProperty("Goal", goal);
        }
        return Reply.json(o);
    }

    /** GET Trackers/Exercise/{range}: [ExerciseGraphModel {StartDate, Duration}], minutes per day. */
    private Reply exerciseGraph(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<LocalDate, Double> d : perDay(c.user().list(EXERCISE), "Duration", true,
                days(c.var("range"))).entrySet()) {
            JsonObject point = new JsonObject();
            point.addProperty("StartDate", ISO.format(d.getKey().atStartOfDay()));
            point.addProperty("Duration", Math.round(d.getValue()));
            out.add(point);
        }
        return Reply.jsonList(out);
    }

    private static Map<LocalDate, Double> perDay(List<JsonObject> entries, String key, boolean sum, int days) {
        LocalDate from = LocalDate.now().minusDays(days - 1L);
        Map<LocalDate, Double> out = new LinkedHashMap<>();
        for (JsonObject e : sorted(entries, true)) {
            LocalDate day = day(e);
            if (day.isBefore(from) || day.isAfter(LocalDate.now())) continue;
            double v = get(e, key).getAsDouble();
            out.merge(day, v, sum ? Double::sum : (a, b) -> b);
        }
        return out;
    }

    /** DELETE …/{id}: true when the user's entry was there and is gone, else false. */
    private Reply delete(Call c, String list) {
        return Reply.bool(remove(c.user().list(list), "LogID", c.var("id")));
    }

    private static boolean remove(List<JsonObject> entries, String idKey, String id) {
        int n = Integer.parseInt(id.trim());
        for (Iterator<JsonObject> it = entries.iterator(); it.hasNext(); ) {
            if (integer(it.next(), idKey, -1) == n) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * An entry as the app reads it in the lists and add answers: without the photo data; a sleep entry's Duration
     * as the text the list shows ("7 h 30 min"; stored as minutes).
     */
    private static JsonObject out(JsonObject e) {
        JsonObject o = e.deepCopy();
        o.remove("Photo");
        if (o.has("SleepTime")) {
            int minutes = o.get("Duration").getAsInt();
            o.addProperty("Duration", String.format(Locale.ROOT, "%d h %02d min", minutes / 60, minutes % 60));
        }
        return o;
    }

    // ------------------------------------------------------------------ values per tracker

    private void weight(JsonObject b, JsonObject e, User u) {
        float weight = number(b, "Weight", 1, 1500);
        e.addProperty("Weight", weight);
        e.addProperty("LogSource", "Manual");
        u.currentWeight = weight;
    }

    private void temperature(JsonObject b, JsonObject e, User u) {
        e.addProperty("Temperature", number(b, "Temperature", 25, 115));
        e.addProperty("LogSource", "Manual");
    }

    private void bloodOxygen(JsonObject b, JsonObject e, User u) {
        e.addProperty("Percents", (int) number(b, "Percents", 1, 100));
        e.addProperty("Type", integer(b, "Type", 0));
    }

    private void heartRate(JsonObject b, JsonObject e, User u) {
        e.addProperty("HeartRate", (int) number(b, "HeartRate", 1, 300));
        e.addProperty("Type", integer(b, "Type", 0));
    }

    private void bloodPressure(JsonObject b, JsonObject e, User u) {
        int systolic = (int) number(b, "Systolic", 1, 400);
        int diastolic = (int) number(b, "Diastolic", 1, 400);
        e.addProperty("LogBPID", e.get("LogID").getAsInt());
        e.addProperty("Systolic", systolic);
        e.addProperty("Diastolic", diastolic);
        e.addProperty("LogSource", integer(b, "LogSource", 0));
    }

    private void exercise(JsonObject b, JsonObject e, User u) {
        int lut = integer(b, "ActivityLUT", 0);
        JsonObject activity = null;
        for (JsonObject x : state.exercises()) {
            if (integer(x, "ActivityLUT", -1) == lut) activity = x;
        }
        if (activity == null) throw new Refusal(400, "Unknown activity " + lut + ".");
        e.addProperty("Duration", (int) number(b, "Duration", 1, 24 * 60));
        e.addProperty("ActivityLUT", lut);
        e.addProperty("Category", str(activity, "CategoryName"));
        e.addProperty("Activity", str(activity, "CategoryName"));
        e.addProperty("Calories", Math.max(0, integer(b, "Calories", 0)));
        e.addProperty("LogSource", integer(b, "LogSource", 0));
        e.addProperty("SourceName", "");
    }

    private void food(JsonObject b, JsonObject e, User u) {
        int calories = integer(b, "Calories", 0);
        int carbs = integer(b, "Carbs", 0);
        if (calories < 0 || carbs < 0 || (calories == 0 && carbs == 0 && get(b, "Photo") == null)) {
            throw new Refusal(400, "Calories, carbs or a photo are required.");
        }
        e.addProperty("Calories", calories);
        e.addProperty("Carbs", carbs);
        e.addProperty("MealType", str(b, "MealType"));
        JsonElement photo = get(b, "Photo");
        if (photo != null && photo.isJsonObject()) {
            String data = str(photo.getAsJsonObject(), "Data");
            if (data == null || data.isEmpty()) throw new Refusal(400, "The photo is empty.");
            e.addProperty("PhotoType", str(photo.getAsJsonObject(), "Type"));
            e.addProperty("Photo", data);
        }
    }

    private void mood(JsonObject b, JsonObject e, User u) {
        e.addProperty("Mood", (int) number(b, "Mood", 1, 5));
    }

    private void measurement(JsonObject b, JsonObject e, User u) {
        boolean any = false;
        for (String k : new String[]{"Arms", "Chest", "Waist", "Hips", "Thighs"}) {
            String v = str(b, k);
            if (v != null && !v.trim().isEmpty()) {
                double d = Double.parseDouble(v.trim());
                if (d < 0 || d > 500) throw new Refusal(400, "The value of " + k + " is out of range.");
                any |= d > 0;
            }
            e.addProperty(k, v);
        }
        if (!any) throw new Refusal(400, "At least one measurement is required.");
    }

    private void sleep(JsonObject b, JsonObject e, User u) {
        int minutes = (int) number(b, "Duration", 1, 24 * 60);
        LocalDateTime start = LocalDateTime.parse(str(e, "StartDate"), ISO);
        String end = str(b, "EndDate");
        LocalDateTime endDate = end == null ? start.plusMinutes(minutes) : dateTime(end, start.plusMinutes(minutes));
        e.addProperty("Duration", minutes);
        e.addProperty("EndDate", ISO.format(endDate));
        e.addProperty("SleepTime", start.format(DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)));
    }

    private void steps(JsonObject b, JsonObject e, User u) {
        e.addProperty("Steps", (int) number(b, "Steps", 1, 200_000));
        e.addProperty("SourceName", "");
    }

    // ------------------------------------------------------------------ blood glucose

    /** POST Trackers/BG [BGLog]: bare true; each reading is stored. */
    private Reply addBloodGlucose(Call c) {
        JsonElement body = c.json();
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) throw new Refusal(400, "No readings.");
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement x : body.getAsJsonArray()) {
            JsonObject b = x.getAsJsonObject();
            JsonObject e = new JsonObject();
            int id = NEXT_ID.getAndIncrement();
            e.addProperty("LogID", id);
            e.addProperty("LogBGID", id);
            e.addProperty("StartDate", ISO.format(dateTime(str(b, "StartDate"), LocalDateTime.now())));
            String notes = str(b, "Notes");
            e.addProperty("Notes", notes == null ? "" : notes);
            e.addProperty("BGValue", (int) number(b, "BGValue", 10, 1000));
            e.addProperty("Event", integer(b, "Event", 0));
            e.addProperty("LogSourceLUT", integer(b, "LogSourceLUT", 0));
            entries.add(e);
        }
        c.user().list(BLOOD_GLUCOSE).addAll(entries);
        return Reply.bool(true);
    }

    /** GET Trackers/BG/{yyyy-MM-dd}: [BGLog] up to the end of that day, newest first. */
    private Reply bloodGlucoseHistory(Call c) {
        LocalDate date = BackendState.parseDate(c.var("date"));
        if (date == null) throw new Refusal(400, "The date is invalid.");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : sorted(c.user().list(BLOOD_GLUCOSE), false)) {
            if (!day(e).isAfter(date)) out.add(out(e));
        }
        return Reply.jsonList(out);
    }

    /** GET Settings/BG: BgSettingsResponse {BGMeterID, LastLogDate} (the paired meter, the last reading). */
    private Reply bgSettings(Call c) {
        List<JsonObject> meter = c.user().list(BG_METER);
        JsonObject o = new JsonObject();
        o.addProperty("BGMeterID", meter.isEmpty() ? null : str(meter.get(0), "BGMeterID"));
        List<JsonObject> logs = sorted(c.user().list(BLOOD_GLUCOSE), false);
        o.addProperty("LastLogDate", logs.isEmpty() ? null : str(logs.get(0), "StartDate"));
        return Reply.json(o);
    }

    // ------------------------------------------------------------------ goals

    /** GET Settings/Goals: UserGoals {GoalWeight, GoalExercise, GoalSteps, GoalWater}. */
    private Reply goals(Call c) {
        User u = c.user();
        JsonObject o = new JsonObject();
        o.addProperty("GoalWeight", u.goalWeight);
        o.addProperty("GoalExercise", (int) goal(u, "GoalExercise"));
        o.addProperty("GoalSteps", (int) goal(u, "GoalSteps"));
        o.addProperty("GoalWater", (int) goal(u, "GoalWater"));
        return Reply.json(o);
    }

    private double goal(User u, String key) {
        List<JsonObject> goals = u.list(GOALS);
        if (goals.isEmpty() || get(goals.get(0), key) == null) return 0;
        return get(goals.get(0), key).getAsDouble();
    }

    // ------------------------------------------------------------------ medication

    /**
     * POST Medicine (new: the new CampaignID as text) / PUT Medicine (edit by CampaignID: "true" or "false"), body
     * {CampaignID, Medication, Quantity, Strength, Form, Dosage, Frequency, RouteText, StartDate, EndDate, DayList,
     * Time1-3, SMSRefillReminderYN, SMSReminderYN, Notes}.
     */
    private Reply saveMedicine(Call c, boolean edit) {
        JsonObject b = c.jsonObject();
        List<JsonObject> medicines = c.user().list(MEDICINES);
        JsonObject m;
        if (edit) {
            m = medicine(c.user(), integer(b, "CampaignID", -1));
            if (m == null) return Reply.text("false");
        } else {
            m = new JsonObject();
            m.addProperty("CampaignID", NEXT_ID.getAndIncrement());
            m.addProperty("InsertDate", ISO.format(LocalDateTime.now().withNano(0)));
            m.addProperty("SMSRefillID", 0);
            m.addProperty("RefillReminder", false);
        }
        String name = str(b, "Medication");
        if (name == null || name.trim().isEmpty()) throw new Refusal(400, "The medication name is required.");
        float quantity = number(b, "Quantity", 0.01, 1000);
        float strength = number(b, "Strength", 0.0, 100_000);
        int frequency = integer(b, "Frequency", 0);
        if (state.lookup("Frequency").stream().noneMatch(x -> integer(x, "Code", -1) == frequency)) {
            throw new Refusal(400, "The frequency is invalid.");
        }
        LocalDate start = BackendState.parseDate(str(b, "StartDate"));
        if (start == null) throw new Refusal(400, "The start date is invalid.");
        String endText = str(b, "EndDate");
        LocalDate end = endText == null || endText.trim().isEmpty() ? null : BackendState.parseDate(endText);
        if (end != null && end.isBefore(start)) throw new Refusal(400, "The end date is before the start date.");
        String days = str(b, "DayList");
        if (frequency == 3 && (days == null || days.trim().isEmpty())) throw new Refusal(400, "No days chosen.");
        m.addProperty("Medication", name.trim());
        m.addProperty("Quantity", quantity);
        m.addProperty("Strength", strength);
        m.addProperty("Form", integer(b, "Form", 0));
        m.addProperty("Dosage", integer(b, "Dosage", 0));
        m.addProperty("Frequency", frequency);
        m.addProperty("RouteText", str(b, "RouteText"));
        m.addProperty("StartDate", ISO.format(start.atStartOfDay()));
        m.addProperty("EndDate", end == null ? null : ISO.format(end.atStartOfDay()));
        m.addProperty("DayList", days == null ? "" : days);
        for (String t : new String[]{"Time1", "Time2", "Time3"}) {
            String v = str(b, t);
            m.addProperty(t, v == null || v.trim().isEmpty() ? null : time(v).format(HMS));
        }
        m.addProperty("SMSReminderYN", AccountApi.bool(b, "SMSReminderYN"));
        m.addProperty("Notes", str(b, "Notes"));
        if (!AccountApi.bool(b, "SMSRefillReminderYN")) clearRefill(m);
        if (edit) return Reply.text("true");
        medicines.add(m);
        return Reply.text(String.valueOf(m.get("CampaignID").getAsInt()));
    }

    /** GET Medicine/{yyyy-MM-dd}: the cabinet's current medicines that day; GET Medicine/{cid}: MedicationInfo. */
    private Reply medicineOrCabinet(Call c) {
        String key = c.var("key");
        if (key.contains("-")) return cabinet(c, false);
        JsonObject m = medicine(c.user(), Integer.parseInt(key.trim()));
        if (m == null) throw new Refusal(404, "The medication was not found.");
        JsonObject o = m.deepCopy();
        o.addProperty("SaveType", 0);
        // FormCodeText / DosageText carry a free-text form or dosage (one without a lookup code): none here
        o.add("FormCodeText", JsonNull.INSTANCE);
        o.add("DosageText", JsonNull.INSTANCE);
        return Reply.json(o);
    }

    /**
     * [CabinetMedication] of the day: current ones (started, not ended before that day) or past ones (ended before
     * it), the order they were added in.
     */
    private Reply cabinet(Call c, boolean past) {
        LocalDate date = BackendState.parseDate(c.var(past ? "date" : "key"));
        if (date == null) throw new Refusal(400, "The date is invalid.");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : c.user().list(MEDICINES)) {
            LocalDate end = endDate(m);
            boolean ended = end != null && end.isBefore(date);
            if (past != ended) continue;
            if (!past && startDate(m).isAfter(date)) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"CampaignID", "Medication", "Notes", "Form", "Quantity", "Time1", "Time2",
                    "Time3", "DayList", "Strength", "StartDate", "SMSReminderYN", "Frequency", "SMSRefillID"}) {
                o.add(k, m.has(k) ? m.get(k).deepCopy() : JsonNull.INSTANCE);
            }
            o.addProperty("MedicalCabinetID", integer(m, "CampaignID", 0));
            o.addProperty("Alerts", instructions(m));
            o.addProperty("ClassName", lookupText("Form", integer(m, "Form", 0)));
            out.add(o);
        }
        return Reply.jsonList(out);
    }

    /** DELETE Medicine/{cid}: true when the medicine was there (its reported intakes go too). */
    private Reply deleteMedicine(Call c) {
        boolean removed = remove(c.user().list(MEDICINES), "CampaignID", c.var("cid"));
        if (removed) {
            int cid = Integer.parseInt(c.var("cid").trim());
            c.user().list(MEDICATION_INTAKES).removeIf(i -> integer(i, "CampaignID", -1) == cid);
        }
        return Reply.bool(removed);
    }

    /** POST Refill {CampaignID, SMSRefillReminderDate, SMSRefillReminderTime}: the refill reminder; true. */
    private Reply refill(Call c) {
        JsonObject b = c.jsonObject();
        JsonObject m = medicine(c.user(), integer(b, "CampaignID", -1));
        if (m == null) return Reply.bool(false);
        LocalDate date = BackendState.parseDate(str(b, "SMSRefillReminderDate"));
        if (date == null) throw new Refusal(400, "The refill date is invalid.");
        String timeText = str(b, "SMSRefillReminderTime");
        LocalTime time = timeText == null || timeText.trim().isEmpty() ? LocalTime.of(9, 0) : time(timeText);
        m.addProperty("RefillReminder", true);
        m.addProperty("RefillReminderDate", ISO.format(date.atStartOfDay()));
        m.addProperty("RefillReminderTime", time.format(HMS));
        if (integer(m, "SMSRefillID", 0) == 0) m.addProperty("SMSRefillID", NEXT_ID.getAndIncrement());
        return Reply.bool(true);
    }

    /** DELETE Refill/{cid}: the reminder is off; true when the medicine is the user's. */
    private Reply deleteRefill(Call c) {
        JsonObject m = medicine(c.user(), Integer.parseInt(c.var("cid").trim()));
        if (m == null) return Reply.bool(false);
        clearRefill(m);
        return Reply.bool(true);
    }

    private static void clearRefill(JsonObject m) {
        m.addProperty("RefillReminder", false);
        m.add("RefillReminderDate", JsonNull.INSTANCE);
        m.add("RefillReminderTime", JsonNull.INSTANCE);
        m.addProperty("SMSRefillID", 0);
    }

    /**
     * GET Trackers/Medication/{yyyy-MM-dd}: MedicationTrackerResponse. MedicationTrackerList has one entry per
     * intake time of each scheduled medicine that day (daily, or weekly on its days), IsReported when the intake was
     * reported; MedicationAsNeededList the as-needed medicines.
     */
    private Reply medicationDay(Call c) {
        LocalDate date = BackendState.parseDate(c.var("date"));
        if (date == null) throw new Refusal(400, "The date is invalid.");
        String dayName = date.getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, Locale.ENGLISH)
                .toUpperCase(Locale.ROOT);
        JsonArray scheduled = new JsonArray();
        JsonArray asNeeded = new JsonArray();
        for (JsonObject m : c.user().list(MEDICINES)) {
            LocalDate end = endDate(m);
            if (startDate(m).isAfter(date) || (end != null && end.isBefore(date))) continue;
            int frequency = integer(m, "Frequency", 0);
            if (frequency == 1) {
                JsonObject o = intake(m, date, null);
                JsonObject reported = reportedIntake(c.user(), m, date, null);
                fillReport(o, reported);
                asNeeded.add(o);
                continue;
            }
            if (frequency == 3 && !java.util.Arrays.asList(str(m, "DayList").split("\\|")).contains(dayName)) continue;
            List<LocalTime> times = new ArrayList<>();
            for (String t : new String[]{"Time1", "Time2", "Time3"}) {
                String v = str(m, t);
                if (v != null) times.add(LocalTime.parse(v));
            }
            times.sort(Comparator.naturalOrder());
            for (LocalTime t : times) {
                JsonObject o = intake(m, date, t);
                fillReport(o, reportedIntake(c.user(), m, date, t));
                scheduled.add(o);
            }
        }
        JsonObject o = new JsonObject();
        o.add("MedicationTrackerList", scheduled);
        o.add("MedicationAsNeededList", asNeeded);
        return Reply.json(o);
    }

    private JsonObject intake(JsonObject m, LocalDate date, LocalTime time) {
        JsonObject o = new JsonObject();
        o.addProperty("Medication", str(m, "Medication"));
        o.add("Quantity", m.get("Quantity").deepCopy());
        o.add("Strength", m.get("Strength").deepCopy());
        o.addProperty("Dosage", integer(m, "Dosage", 0));
        o.addProperty("Form", integer(m, "Form", 0));
        o.addProperty("FrequencyLUT", integer(m, "Frequency", 0));
        o.addProperty("Notes", str(m, "Notes"));
        o.addProperty("CampaignID", integer(m, "CampaignID", 0));
        o.addProperty("StartDate", ISO.format(date.atStartOfDay()));
        o.addProperty("IntakeTime", time == null ? null : time.format(HMS));
        o.addProperty("ClassName", lookupText("Form", integer(m, "Form", 0)));
        o.addProperty("SMSRefillID", integer(m, "SMSRefillID", 0));
        o.addProperty("InsertDate", str(m, "InsertDate"));
        o.addProperty("IsAsNeededTrackedType", time == null);
        o.addProperty("IsReported", false);
        o.addProperty("ReportedYN", 0);
        return o;
    }

    private static void fillReport(JsonObject o, JsonObject reported) {
        if (reported == null) return;
        o.addProperty("IsReported", true);
        o.addProperty("ReportedYN", 1);
        o.addProperty("ReportDate", str(reported, "ReportDate"));
        o.addProperty("ActualIntakeTime", str(reported, "ActualIntakeTime"));
        o.add("ActualQty", reported.get("ActualQty").deepCopy());
    }

    private JsonObject reportedIntake(User u, JsonObject m, LocalDate date, LocalTime time) {
        JsonObject found = null;
        for (JsonObject i : u.list(MEDICATION_INTAKES)) {
            if (integer(i, "CampaignID", -1) != integer(m, "CampaignID", -2)) continue;
            if (!str(i, "StartDate").startsWith(date.toString())) continue;
            String t = str(i, "IntakeTime");
            if (time == null ? t == null : t != null && time(t).equals(time)) found = i;
        }
        return found;
    }

    /**
     * PUT Trackers/Medication {UserID, CampaignID, StartDate, IntakeTime, ReportTime, ActualIntakeTime, ActualQty}:
     * the intake is reported (again: replaced); true.
     */
    private Reply reportIntake(Call c) {
        JsonObject b = c.jsonObject();
        JsonObject m = medicine(c.user(), integer(b, "CampaignID", -1));
        if (m == null) return Reply.bool(false);
        LocalDate date = BackendState.parseDate(str(b, "StartDate"));
        if (date == null) throw new Refusal(400, "The date is invalid.");
        String intake = str(b, "IntakeTime");
        LocalTime intakeTime = intake == null || intake.trim().isEmpty() ? null : time(intake);
        float qty = number(b, "ActualQty", 0, 1000);
        String actual = str(b, "ActualIntakeTime");
        JsonObject i = new JsonObject();
        i.addProperty("CampaignID", integer(m, "CampaignID", 0));
        i.addProperty("StartDate", ISO.format(date.atStartOfDay()));
        i.addProperty("IntakeTime", intakeTime == null ? null : intakeTime.format(HMS));
        i.addProperty("ActualIntakeTime", actual == null || actual.trim().isEmpty() ? null
                : time(actual).format(HMS));
        i.addProperty("ActualQty", qty);
        String reportTime = str(b, "ReportTime");
        i.addProperty("ReportDate", reportTime == null ? ISO.format(LocalDateTime.now().withNano(0)) : reportTime);
        List<JsonObject> intakes = c.user().list(MEDICATION_INTAKES);
        JsonObject old = reportedIntake(c.user(), m, date, intakeTime);
        if (old != null) intakes.remove(old);
        intakes.add(i);
        return Reply.bool(true);
    }

    /** GET Medication/Search?query=: [ValueTextPair {Text, Value}] of the known names containing the query. */
    private Reply searchMedication(Call c) {
        String q = c.query("query");
        if (q == null || q.trim().length() < 2) return Reply.jsonList(new ArrayList<>());
        String needle = q.trim().toLowerCase(Locale.ROOT);
        List<String> names = new ArrayList<>(java.util.Arrays.asList(MEDICATION_NAMES));
        for (JsonObject m : c.user().list(MEDICINES)) {
            if (!names.contains(str(m, "Medication"))) names.add(str(m, "Medication"));
        }
        List<JsonObject> out = new ArrayList<>();
        for (String n : names) {
            if (!n.toLowerCase(Locale.ROOT).contains(needle)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("Text", n);
            o.addProperty("Value", n);
            out.add(o);
        }
        return Reply.jsonList(out);
    }

    /** The cabinet's intake line: "Daily at 8:00 AM, 8:00 PM", "Weekly on MON, THU at 9:00 AM", "As needed". */
    private String instructions(JsonObject m) {
        StringBuilder b = new StringBuilder(String.valueOf(lookupText("Frequency", integer(m, "Frequency", 0))));
        String days = str(m, "DayList");
        if (integer(m, "Frequency", 0) == 3 && days != null && !days.isEmpty()) {
            b.append(" on ").append(days.replace("|", ", "));
        }
        List<String> times = new ArrayList<>();
        for (String t : new String[]{"Time1", "Time2", "Time3"}) {
            String v = str(m, t);
            if (v != null) times.add(LocalTime.parse(v).format(DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH)));
        }
        if (integer(m, "Frequency", 0) != 1 && !times.isEmpty()) b.append(" at ").append(String.join(", ", times));
        return b.toString();
    }

    private static JsonObject medicine(User u, int campaignId) {
        for (JsonObject m : u.list(MEDICINES)) {
            if (integer(m, "CampaignID", -1) == campaignId) return m;
        }
        return null;
    }

    private String lookupText(String key, int code) {
        for (JsonObject x : state.lookup(key)) {
            if (integer(x, "Code", -1) == code) return str(x, "Value");
        }
        return null;
    }

    private static LocalDate startDate(JsonObject m) {
        return LocalDateTime.parse(str(m, "StartDate"), ISO).toLocalDate();
    }

    private static LocalDate endDate(JsonObject m) {
        String end = str(m, "EndDate");
        return end == null ? null : LocalDateTime.parse(end, ISO).toLocalDate();
    }

    // ------------------------------------------------------------------ helpers

    /** A number in [min, max], else 400 (a missing value counts as 0). */
    private static float number(JsonObject b, String key, double min, double max) {
        String s = str(b, key);
        double v;
        try {
            v = s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, "The value '" + s + "' is not valid for " + key + ".");
        }
        if (v < min || v > max || Double.isNaN(v)) throw new Refusal(400, "The value of " + key + " is out of range.");
        return (float) v;
    }

    /** A date-time as the app sends it ("Tue, 05/14/24 9:30 AM", ISO, ...); absent: the default; else 400. */
    static LocalDateTime dateTime(String s, LocalDateTime absent) {
        if (s == null || s.trim().isEmpty()) return absent.withNano(0);
        for (DateTimeFormatter f : DATE_TIMES) {
            try {
                return LocalDateTime.parse(s.trim(), f).withNano(0);
            } catch (DateTimeParseException ignored) {
                // next format
            }
        }
        LocalDate d = BackendState.parseDate(s);
        if (d == null) throw new Refusal(400, "The date '" + s + "' is not valid.");
        return d.atStartOfDay();
    }

    /** "HH:mm", "HH:mm:ss" or "h:mm a". */
    private static LocalTime time(String s) {
        String t = s.trim();
        try {
            if (t.toUpperCase(Locale.ROOT).endsWith("M")) {
                return LocalTime.parse(t.toUpperCase(Locale.ROOT), DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH));
            }
            return LocalTime.parse(t.length() == 4 ? "0" + t : t);
        } catch (DateTimeParseException e) {
            throw new Refusal(400, "The time '" + s + "' is not valid.");
        }
    }

    private static LocalDate day(JsonObject e) {
        return LocalDateTime.parse(str(e, "StartDate"), ISO).toLocalDate();
    }

    private static List<JsonObject> sorted(List<JsonObject> entries, boolean oldestFirst) {
        List<JsonObject> out = new ArrayList<>(entries);
        Comparator<JsonObject> byDate = Comparator.comparing(e -> str(e, "StartDate"));
        byDate = byDate.thenComparing(e -> integer(e, "LogID", 0));
        out.sort(oldestFirst ? byDate : byDate.reversed());
        return out;
    }

    /** Days of a graph range (GraphPeriod): Week 7, Month 30, Quarter 90, ...; else 400. */
    static int days(String range) {
        switch (range == null ? "" : range.trim().toLowerCase(Locale.ROOT)) {
            case "oneday":
                return 1;
            case "week":
            case "sevendays":
                return 7;
            case "month":
                return 30;
            case "quarter":
                return 90;
            case "semester":
                return 182;
            case "year":
                return 365;
            case "threeyears":
                return 3 * 365;
            default:
                throw new Refusal(400, "Unknown range '" + range + "'.");
        }
    }
}
