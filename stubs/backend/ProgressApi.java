// Replacement of the app's backend server (the real one can't be had): the endpoints of
// the progress graphs and the activity log, answered from BackendState.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendServer.Call;
import backend.BackendServer.Refusal;
import backend.BackendServer.Reply;
import backend.BackendState.Tenant;
import backend.BackendState.User;

/**
 * The progress graphs and the "My activities" timeline, computed from the entries the tracker endpoints keep in
 * the user's lists (TrackersApi's lists and entry fields: LogID, StartDate, Weight, ...) and the goals of
 * TrackersApi.GOALS. Survey question graphs and the daily seeds come from
 * the user's lists "QuestionGraphs" ({Type, GraphName, Color, MinValue, MaxValue, YTicksName}), "QuestionAnswers"
 * ({Type, Answer, Date}) and "Seeds" ({Date, water, sleep, micron, macron, fiber, activity, body: "0"/"1"}).
 * Answer shapes: models.Graph.GraphListResponse / TrackerGraphResponse with models.logs.TrackerGraphModel, the
 * older com.ellator.progress.model.TrackerGraphModel (chart messages), and
 * activitylog.v2.model.ActivityLogPage / ActivityLogResponse.
 */
final class ProgressApi {

    /** A tracker whose entries are graphed and listed: type (TrackerType / activity log filter), list, names. */
    static final class Tracker {
        final int type;
        final String name;
        /** The user's list the tracker endpoints store the entries in. */
        final String list;
        /** ActivityLogData.Type of its entries (activitylog.v2.util.ActivityLogUtil.Type). */
        final String logType;
        /** Relative path of the entry delete (DELETE path/{id}); null = entries can't be deleted there. */
        final String deletePath;
        final String color;

        Tracker(int type, String name, String list, String logType, String deletePath, String color) {
            this.type = type;
            this.name = name;
            this.list = list;
            this.logType = logType;
            this.deletePath = deletePath;
            this.color = color;
        }
    }

    static final List<Tracker> TRACKERS = List.of(
            new Tracker(1, "Food", TrackersApi.FOOD, "FoodLog", null, "#FF9800"),
            new Tracker(2, "Exercise", TrackersApi.EXERCISE, "FP_FitnessLogDetails", "Trackers/Exercise", "#4CAF50"),
            new Tracker(3, "Weight", TrackersApi.WEIGHT, "LogWeight", "Trackers/Weight", "#2196F3"),
            new Tracker(4, "Measurements", TrackersApi.MEASUREMENT, "LogMeasurement", null, "#009688"),
            new Tracker(5, "Sleep", TrackersApi.SLEEP, "LogSleep", "Trackers/Sleep", "#673AB7"),
            new Tracker(6, "Steps", TrackersApi.STEPS, "LogStep", "Trackers/Steps", "#3F51B5"),
            new Tracker(7, "Mood", TrackersApi.MOOD, "LogMood", "Trackers/Mood", "#FFC107"),
            new Tracker(17, "Blood glucose", TrackersApi.BLOOD_GLUCOSE, "LogBG", null, "#E91E63"),
            new Tracker(22, "Blood pressure", TrackersApi.BLOOD_PRESSURE, "LogBP", "Trackers/BloodPressure", "#F44336"),
            new Tracker(29, "Temperature", TrackersApi.TEMPERATURE, "LogBT", "Trackers/Temperature", "#FF5722"),
            new Tracker(30, "Blood oxygen", TrackersApi.BLOOD_OXYGEN, "LogBO", "Trackers/BloodOxygen", "#00BCD4"),
            new Tracker(31, "Heart rate", TrackersApi.HEART_RATE, "LogManualHR", "Trackers/HeartRate", "#9C27B0"));

    /** Types the progress screens draw (ProgressGraphsInteractor); others only show in the timeline. */
    private static final List<Integer> GRAPHED = List.of(2, 3, 4, 5, 6, 7, 17, 22, 29, 31);

    /** BGLog.Event bits (AddBGLogFragment): medication before / after, meal before / after. */
    private static final int BEFORE_MEDICATION = 32;
    private static final int AFTER_MEDICATION = 4;
    private static final int BEFORE_MEAL = 16;
    private static final int AFTER_MEAL = 8;

    private static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

    private final BackendState state;

    private ProgressApi(BackendState state) {
        this.state = state;
    }

    static void register(BackendServer server) {
        ProgressApi api = new ProgressApi(server.state());
        server.route("GET", "Progress/Graphs/{date}", true, api::graphList);
        // {event} is empty for "all data" (BGTrackerLogEvent.AllData), which leaves the path one segment shorter.
        server.route("GET", "Progress/Graphs/{type}/{period}/{date}", true, api::graph);
        server.route("GET", "Progress/Graphs/{type}/{period}/{date}/{event}", true, api::graph);
        server.route("GET", "Patients/MyActivities/Timeline", true, api::timeline);
    }

    // ------------------------------------------------------------------ graphs

    /** GraphListResponse: a week graph per tracker the tenant enables and per survey question, and the seeds. */
    private Reply graphList(Call c) {
        User u = c.user();
        LocalDate date = requestDate(c.var("date"));
        JsonArray graphs = new JsonArray();
        for (int type : enabledTrackers(u)) {
            if (GRAPHED.contains(type)) graphs.add(graph(u, type, "Week", date, ""));
        }
        for (JsonObject question : u.list("QuestionGraphs")) {
            graphs.add(graph(u, AccountApi.integer(question, "Type", 0), "Week", date, ""));
        }
        JsonObject o = new JsonObject();
        o.add("ProgressGraphs", graphs);
        o.add("Seeds", seeds(u, date));
        return Reply.json(o);
    }

    /** TrackerGraphResponse: one graph for a period around the date, BG readings filtered by the event. */
    private Reply graph(Call c) {
        User u = c.user();
        int type;
        try {
            type = Integer.parseInt(c.var("type"));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "The value '" + c.var("type") + "' is not valid.");
        }
        String period = c.var("period");
        if (range(period) < 0) throw new Refusal(400, "The value '" + period + "' is not valid.");
        if (!GRAPHED.contains(type) && question(u, type) == null) {
            throw new Refusal(404, "No graph of type " + type + ".");
        }
        LocalDate date = requestDate(c.var("date"));
        String event = c.var("event") == null ? "" : c.var("event");
        JsonObject o = new JsonObject();
        o.add("ProgressGraph", graph(u, type, period, date, event));
        o.add("Seeds", seeds(u, date));
        return Reply.json(o);
    }

    private static LocalDate requestDate(String s) {
        LocalDate date = BackendState.parseDate(s);
        if (date == null) throw new Refusal(400, "The value '" + s + "' is not a valid date.");
        return date;
    }

    /** models.logs.TrackerGraphModel of a tracker type or survey question for the period around the date. */
    static JsonObject graph(User u, int type, String period, LocalDate date, String event) {
        LocalDate[] window = window(u, period, date);
        JsonObject question = question(u, type);
        JsonArray data = new JsonArray();
        float goal = 0;
        JsonObject details = new JsonObject();
        if (question != null) {
            details.addProperty("GraphName", AccountApi.str(question, "GraphName"));
            details.addProperty("GroupType", "1");
            details.addProperty("Color", AccountApi.str(question, "Color"));
            copy(question, details, "MinValue");
            copy(question, details, "MaxValue");
            copy(question, details, "YTicksName");
            for (JsonObject answer : u.list("QuestionAnswers")) {
                LocalDateTime time = time(answer, "Date", "AnswerDate");
                if (AccountApi.integer(answer, "Type", 0) != type || time == null || !within(time, window)) continue;
                JsonObject value = new JsonObject();
                value.addProperty("answer1", number(answer, "Answer"));
                data.add(point(time.toLocalDate().atStartOfDay(), value));
            }
        } else {
            Tracker t = tracker(type);
            details.addProperty("GraphName", t.name);
            details.addProperty("GroupType", "0");
            details.addProperty("Color", t.color);
            goal = goal(u, type);
            List<Entry> entries = new ArrayList<>();
            for (Entry e : entries(u, t)) {
                if (within(e.time, window)) entries.add(e);
            }
            entries.sort(Comparator.comparing(e -> e.time));
            graphData(type, period, event, entries, data);
        }
        JsonObject o = new JsonObject();
        o.addProperty("Type", type);
        o.addProperty("Goal", goal);
        o.addProperty("Range", range(period));
        o.add("Legend", legend(type));
        o.add("GraphData", data);
        o.add("DisplayDetails", details);
        return o;
    }

    /** GraphData of the entries of one tracker (sorted by time), in the value keys its graph model reads. */
    private static void graphData(int type, String period, String event, List<Entry> entries, JsonArray out) {
        switch (type) {
            case 2: // ActivityGraphModel, SleepGraphModel, StepsGraphModel: a total per day
            case 5:
            case 6: {
                // the day's point carries the time of its last entry
                Map<LocalDate, Double> perDay = new TreeMap<>();
                Map<LocalDate, LocalDateTime> last = new TreeMap<>();
                for (Entry e : entries) {
                    double v = type == 6 ? number(e.data, "Steps") : type == 5 ? sleepMinutes(e) : number(e.data, "Duration");
                    perDay.merge(e.time.toLocalDate(), v, Double::sum);
                    last.put(e.time.toLocalDate(), e.time);
                }
                for (Map.Entry<LocalDate, Double> day : perDay.entrySet()) {
                    JsonObject value = new JsonObject();
                    value.addProperty(type == 6 ? "steps" : "duration", day.getValue());
                    out.add(point(last.get(day.getKey()), value));
                }
                break;
            }
            case 17: // BGGraphModel: each reading for a day, else the highest and lowest of each day
                bgData(period, event, entries, out);
                break;
            default:
                for (Entry e : entries) {
                    JsonObject value = values(type, e);
                    if (value != null) out.add(point(e.time, value));
                }
        }
    }

    /** One entry's Value for the graphs that draw each entry. */
    private static JsonObject values(int type, Entry e) {
        JsonObject value = new JsonObject();
        switch (type) {
            case 3:
                value.addProperty("weight", number(e.data, "Weight"));
                break;
            case 4:
                for (String key : new String[]{"Arms", "Chest", "Waist", "Hips", "Thighs"}) {
                    value.addProperty(key.toLowerCase(Locale.ROOT), number(e.data, key));
                }
                break;
            case 7:
                value.addProperty("mood", number(e.data, "Mood", "MoodType", "Value"));
                break;
            case 22:
                value.addProperty("systolic", number(e.data, "Systolic"));
                value.addProperty("diastolic", number(e.data, "Diastolic"));
                break;
            case 29:
                value.addProperty("bt", number(e.data, "Temperature"));
                break;
            case 31:
                // ManualHRGraphModel draws the resting rate (ManualHeartRateType: 0 resting, 1 active)
                if (AccountApi.integer(e.data, "Type", 0) != 0) return null;
                value.addProperty("restingHR", number(e.data, "HeartRate"));
                break;
            default:
                return null;
        }
        return value;
    }

    private static void bgData(String period, String event, List<Entry> entries, JsonArray out) {
        List<Entry> readings = new ArrayList<>();
        for (Entry e : entries) {
            if (matchesEvent(AccountApi.integer(e.data, "Event", 0), event)) readings.add(e);
        }
        if ("OneDay".equals(period)) {
            for (Entry e : readings) {
                JsonObject value = new JsonObject();
                value.addProperty("BG1", number(e.data, "BGValue"));
                value.addProperty("Time1", e.time.format(FULL));
                value.addProperty("Events1", eventName(AccountApi.integer(e.data, "Event", 0)));
                out.add(point(e.time, value));
            }
            return;
        }
        Map<LocalDate, Entry[]> perDay = new TreeMap<>();
        for (Entry e : readings) {
            Entry[] highLow = perDay.computeIfAbsent(e.time.toLocalDate(), d -> new Entry[]{e, e});
            if (number(e.data, "BGValue") > number(highLow[0].data, "BGValue")) highLow[0] = e;
            if (number(e.data, "BGValue") < number(highLow[1].data, "BGValue")) highLow[1] = e;
        }
        for (Map.Entry<LocalDate, Entry[]> day : perDay.entrySet()) {
            Entry high = day.getValue()[0];
            Entry low = day.getValue()[1];
            JsonObject value = new JsonObject();
            value.addProperty("BG1", number(high.data, "BGValue"));
            value.addProperty("BG2", number(low.data, "BGValue"));
            value.addProperty("Time1", high.time.format(FULL));
            value.addProperty("Time2", low.time.format(FULL));
            value.addProperty("Events1", eventName(AccountApi.integer(high.data, "Event", 0)));
            value.addProperty("Events2", eventName(AccountApi.integer(low.data, "Event", 0)));
            out.add(point(day.getKey().atStartOfDay(), value));
        }
    }

    /**
     * Whether a reading's event bits fit the filter (BGTrackerLogEvent ids): "" all data, "BeforeMedication",
     * "AfterMeal", ... or a meal and a medication part joined by "-".
     */
    static boolean matchesEvent(int bits, String filter) {
        if (filter == null || filter.isEmpty()) return true;
        for (String part : filter.split("-")) {
            int bit;
            switch (part) {
                case "BeforeMedication": bit = BEFORE_MEDICATION; break;
                case "AfterMedication": bit = AFTER_MEDICATION; break;
                case "BeforeMeal": bit = BEFORE_MEAL; break;
                case "AfterMeal": bit = AFTER_MEAL; break;
                case "None": return bits == 0;
                default: throw new Refusal(400, "The value '" + filter + "' is not valid.");
            }
            if ((bits & bit) == 0) return false;
        }
        return true;
    }

    /** The BGTrackerLogEvent Gson name of a reading's event bits. */
    private static String eventName(int bits) {
        String meal = (bits & BEFORE_MEAL) != 0 ? "BeforeMeal" : (bits & AFTER_MEAL) != 0 ? "AfterMeal" : null;
        String meds = (bits & BEFORE_MEDICATION) != 0 ? "BeforeMedication"
                : (bits & AFTER_MEDICATION) != 0 ? "AfterMedication" : null;
        if (meal != null && meds != null) return meal + "-" + meds;
        if (meal != null) return meal;
        return meds != null ? meds : "None";
    }

    /** The seeds graph (type 8, SeedsValue per day) of the week around the date. */
    private static JsonObject seeds(User u, LocalDate date) {
        LocalDate[] window = window(u, "Week", date);
        JsonArray data = new JsonArray();
        for (JsonObject day : u.list("Seeds")) {
            LocalDateTime time = time(day, "Date", "StartDate");
            if (time == null || !within(time, window)) continue;
            JsonObject value = new JsonObject();
            for (String key : new String[]{"water", "sleep", "micron", "macron", "fiber", "activity", "body"}) {
                String v = AccountApi.str(day, key);
                value.addProperty(key, "1".equals(v) || "true".equalsIgnoreCase(v) ? "1" : "0");
            }
            data.add(point(time.toLocalDate().atStartOfDay(), value));
        }
        JsonObject details = new JsonObject();
        details.addProperty("GraphName", "Seeds");
        details.addProperty("GroupType", "0");
        details.addProperty("Color", "#8BC34A");
        JsonObject o = new JsonObject();
        o.addProperty("Type", 8);
        o.addProperty("Goal", 0);
        o.addProperty("Range", range("Week"));
        o.add("Legend", new JsonObject());
        o.add("GraphData", data);
        o.add("DisplayDetails", details);
        return o;
    }

    /**
     * A week graph in the older shape (com.ellator.progress.model.TrackerGraphModel, as in chart messages), with
     * numeric values under the Legend's keys; BG days carry their highest reading, BP both values.
     */
    static JsonObject chartData(User u, int type, LocalDate date) {
        JsonObject graph = graph(u, type, "Week", date, "");
        JsonArray data = new JsonArray();
        for (JsonElement e : graph.getAsJsonArray("GraphData")) {
            JsonObject point = e.getAsJsonObject();
            JsonObject value = new JsonObject();
            for (Map.Entry<String, JsonElement> v : point.getAsJsonObject("Value").entrySet()) {
                if (v.getValue().isJsonPrimitive() && v.getValue().getAsJsonPrimitive().isNumber()) {
                    value.add(type == 17 && v.getKey().equals("BG1") ? "bg" : v.getKey(), v.getValue());
                }
            }
            JsonObject p = new JsonObject();
            p.add("StartDate", point.get("StartDate"));
            p.add("Value", value);
            data.add(p);
        }
        graph.add("GraphData", data);
        graph.remove("DisplayDetails");
        return graph;
    }

    /** Legend: value key -> label of the graph's series. */
    private static JsonObject legend(int type) {
        JsonObject o = new JsonObject();
        switch (type) {
            case 2: o.addProperty("duration", "Minutes"); break;
            case 3: o.addProperty("weight", "Weight"); break;
            case 4: o.addProperty("waist", "Waist"); break;
            case 5: o.addProperty("duration", "Minutes"); break;
            case 6: o.addProperty("steps", "Steps"); break;
            case 7: o.addProperty("mood", "Mood"); break;
            case 17: o.addProperty("bg", "Blood glucose"); break;
            case 22:
                o.addProperty("systolic", "Systolic");
                o.addProperty("diastolic", "Diastolic");
                break;
            case 29: o.addProperty("bt", "Temperature"); break;
            case 31: o.addProperty("restingHR", "Resting"); break;
            default: o.addProperty("answer1", "Answer");
        }
        return o;
    }

    /** The user's goal drawn as the goal line: the goal weight; the other goals as Settings/Goals keeps them. */
    private static float goal(User u, int type) {
        if (type == 3) return (float) u.goalWeight;
        List<JsonObject> goals = TrackersApi.entries(u, TrackersApi.GOALS);
        if (goals.isEmpty()) return 0;
        JsonObject g = goals.get(goals.size() - 1);
        switch (type) {
            case 2: return (float) number(g, "GoalExercise");
            case 5: return (float) number(g, "GoalSleep");
            case 6: return (float) number(g, "GoalSteps");
            default: return 0;
        }
    }

    /** 0 OneDay, 1 Week, 2 Month, 3 Quarter (TrackersInfo.getGraphPeriodFromInt); -1 unknown. */
    private static int range(String period) {
        if (period == null) return -1;
        switch (period) {
            case "OneDay": return 0;
            case "Week": return 1;
            case "Month": return 2;
            case "Quarter": return 3;
            default: return -1;
        }
    }

    /**
     * First and last day of the period holding the date, as the app's DateSelectorUiModel builds it: weeks start on
     * Monday (Sunday for Hebrew), a quarter is the date's month and the two before it.
     */
    static LocalDate[] window(User u, String period, LocalDate date) {
        switch (period) {
            case "OneDay":
                return new LocalDate[]{date, date};
            case "Month":
                return new LocalDate[]{date.withDayOfMonth(1), date.with(TemporalAdjusters.lastDayOfMonth())};
            case "Quarter":
                return new LocalDate[]{date.minusMonths(2).withDayOfMonth(1), date.with(TemporalAdjusters.lastDayOfMonth())};
            default: {
                String culture = u.culture == null ? "" : u.culture.toLowerCase(Locale.ROOT);
                DayOfWeek first = culture.startsWith("he") || culture.startsWith("iw") ? DayOfWeek.SUNDAY : DayOfWeek.MONDAY;
                LocalDate start = date.with(TemporalAdjusters.previousOrSame(first));
                return new LocalDate[]{start, start.plusDays(6)};
            }
        }
    }

    private static boolean within(LocalDateTime time, LocalDate[] window) {
        LocalDate d = time.toLocalDate();
        return !d.isBefore(window[0]) && !d.isAfter(window[1]);
    }

    private static JsonObject point(LocalDateTime time, JsonObject value) {
        JsonObject o = new JsonObject();
        o.addProperty("StartDate", time.format(FULL));
        o.add("Value", value);
        return o;
    }

    private static JsonObject question(User u, int type) {
        for (JsonObject q : u.list("QuestionGraphs")) {
            if (AccountApi.integer(q, "Type", 0) == type) return q;
        }
        return null;
    }

    /** The tenant's EnabledTrackersLUTS in order. */
    private List<Integer> enabledTrackers(User u) {
        List<Integer> types = new ArrayList<>();
        Tenant t = state.tenant(u.tenantId);
        String luts = t == null || t.appSettings == null ? null : AccountApi.str(t.appSettings, "EnabledTrackersLUTS");
        if (luts == null) return types;
        for (String s : luts.split(",")) {
            try {
                if (!s.trim().isEmpty()) types.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException ignored) {
                // not a tracker type
            }
        }
        return types;
    }

    private static void copy(JsonObject from, JsonObject to, String key) {
        JsonElement e = AccountApi.get(from, key);
        if (e != null && !e.isJsonNull()) to.add(key, e);
    }

    // ------------------------------------------------------------------ timeline

    /**
     * ActivityLogPage of the user's entries, newest first, filtered by type (filterTypes) and dates; the same answer
     * carries the filters there are entries for (AvailableFilters, with the page as ActivityLogPage), which the app
     * asks for with pageSize=1.
     */
    private Reply timeline(Call c) {
        User u = c.user();
        int pageSize = c.queryInt("pageSize", 30);
        int pageNumber = c.queryInt("pageNumber", 1);
        if (pageSize < 1 || pageNumber < 1) throw new Refusal(400, "The request is invalid.");
        String filter = c.query("filterTypes");
        LocalDate start = optionalDate(c.query("startDate"));
        LocalDate end = optionalDate(c.query("endDate"));

        List<Entry> all = new ArrayList<>();
        for (Tracker t : TRACKERS) all.addAll(entries(u, t));
        all.sort(Comparator.comparing((Entry e) -> e.time).reversed());

        JsonObject filters = new JsonObject();
        List<Entry> selected = new ArrayList<>();
        for (Tracker t : TRACKERS) {
            for (Entry e : all) {
                if (e.tracker == t) {
                    filters.addProperty(String.valueOf(t.type), t.name);
                    break;
                }
            }
        }
        for (Entry e : all) {
            if (filter != null && !filter.isEmpty() && !String.valueOf(e.tracker.type).equals(filter.trim())) continue;
            LocalDate d = e.time.toLocalDate();
            if ((start != null && d.isBefore(start)) || (end != null && d.isAfter(end))) continue;
            selected.add(e);
        }
        JsonArray items = new JsonArray();
        int from = (pageNumber - 1) * pageSize;
        for (int i = from; i < Math.min(selected.size(), from + pageSize); i++) {
            items.add(logItem(u, selected.get(i)));
        }
        JsonObject page = new JsonObject();
        page.addProperty("TotalItems", selected.size());
        page.addProperty("CurrentPage", pageNumber);
        page.addProperty("PageSize", pageSize);
        page.add("Items", items);
        JsonObject o = page.deepCopy();
        o.add("ActivityLogPage", page);
        o.add("AvailableFilters", filters);
        return Reply.json(o);
    }

    private static LocalDate optionalDate(String s) {
        return s == null || s.trim().isEmpty() ? null : requestDate(s);
    }

    /** activitylog.v2.model.ActivityLogData of one entry. */
    private JsonObject logItem(User u, Entry e) {
        Tracker t = e.tracker;
        JsonObject o = new JsonObject();
        o.addProperty("LogID", e.id);
        o.addProperty("DeleteUrl", t.deletePath == null || e.id == 0 ? null : t.deletePath + "/" + e.id);
        o.addProperty("Type", t.logType);
        o.addProperty("Title", t.name);
        String description = null;
        DecimalFormat f = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        switch (t.type) {
            case 1: {
                String calories = AccountApi.str(e.data, "Calories");
                String carbs = AccountApi.str(e.data, "Carbs");
                o.addProperty("Calories", calories == null ? null : f.format(number(e.data, "Calories")));
                o.addProperty("Carbs", carbs == null ? null : f.format(number(e.data, "Carbs")));
                description = mealName(AccountApi.str(e.data, "MealType"));
                break;
            }
            case 2: {
                String activity = exerciseName(AccountApi.integer(e.data, "ActivityLUT", 0));
                if (activity != null) o.addProperty("Title", activity);
                description = f.format(number(e.data, "Duration")) + " min";
                String calories = AccountApi.str(e.data, "Calories");
                if (calories != null) o.addProperty("Calories", f.format(number(e.data, "Calories")));
                break;
            }
            case 3: description = f.format(number(e.data, "Weight")) + " lbs"; break;
            case 4: {
                List<String> parts = new ArrayList<>();
                for (String key : new String[]{"Arms", "Chest", "Waist", "Hips", "Thighs"}) {
                    if (number(e.data, key) > 0) parts.add(key + " " + f.format(number(e.data, key)) + " in");
                }
                description = String.join(", ", parts);
                break;
            }
            case 5: {
                long minutes = Math.round(sleepMinutes(e));
                description = (minutes / 60) + " h " + (minutes % 60) + " min";
                break;
            }
            case 6: description = f.format(number(e.data, "Steps")) + " steps"; break;
            case 7: {
                int mood = (int) number(e.data, "Mood", "MoodType", "Value");
                o.addProperty("Subtype", String.valueOf(mood));
                description = lookupValue("MoodType", mood);
                break;
            }
            case 17: description = f.format(number(e.data, "BGValue")) + " mg/dL"; break;
            case 22:
                description = f.format(number(e.data, "Systolic")) + "/" + f.format(number(e.data, "Diastolic")) + " mmHg";
                break;
            case 29: description = f.format(number(e.data, "Temperature")) + " °F"; break;
            case 30: description = f.format(number(e.data, "Percents")) + "%"; break;
            case 31: description = f.format(number(e.data, "HeartRate")) + " bpm"; break;
            default: break;
        }
        // the app appends the calories or carbs to the description
        o.addProperty("Description", description == null ? "" : description);
        o.addProperty("Note", AccountApi.str(e.data, "Notes"));
        o.addProperty("SourceName", AccountApi.str(e.data, "SourceName") != null ? AccountApi.str(e.data, "SourceName")
                : AccountApi.str(e.data, "LogExternalSourceNameForUser"));
        o.addProperty("TimeOfDay", e.time.format(FULL));
        o.addProperty("NeedToShow", true);
        return o;
    }

    private String exerciseName(int activityLut) {
        for (JsonObject x : state.exercises()) {
            if (AccountApi.integer(x, "ActivityLUT", 0) == activityLut) return AccountApi.str(x, "CategoryName");
        }
        return null;
    }

    /** The meal's name: MealType is a code of the MealTimes lookup or a name. */
    private String mealName(String mealType) {
        if (mealType == null || !mealType.trim().matches("\\d+")) return mealType;
        return lookupValue("MealTimes", Integer.parseInt(mealType.trim()));
    }

    private String lookupValue(String key, int code) {
        for (JsonObject x : state.lookup(key)) {
            if (AccountApi.integer(x, "Code", 0) == code) return AccountApi.str(x, "Value");
        }
        return null;
    }

    // ------------------------------------------------------------------ entries

    /** A stored tracker entry with its time and id. */
    static final class Entry {
        final Tracker tracker;
        final JsonObject data;
        final LocalDateTime time;
        final int id;

        Entry(Tracker tracker, JsonObject data, LocalDateTime time, int id) {
            this.tracker = tracker;
            this.data = data;
            this.time = time;
            this.id = id;
        }
    }

    static Tracker tracker(int type) {
        for (Tracker t : TRACKERS) {
            if (t.type == type) return t;
        }
        throw new Refusal(404, "No tracker of type " + type + ".");
    }

    /** The user's entries of a tracker that carry a date. */
    static List<Entry> entries(User u, Tracker t) {
        List<Entry> list = new ArrayList<>();
        for (JsonObject o : TrackersApi.entries(u, t.list)) {
            LocalDateTime time = time(o, "StartDate", "DateTime", "LogDate", "Date", "EndDate");
            if (time == null) continue;
            int id = 0;
            for (String key : new String[]{"LogID", "LogBPID", "LogBGID", "ID", "Id"}) {
                id = AccountApi.integer(o, key, 0);
                if (id != 0) break;
            }
            list.add(new Entry(t, o, time, id));
        }
        return list;
    }

    private static double sleepMinutes(Entry e) {
        if (number(e.data, "Duration") > 0) return number(e.data, "Duration");
        LocalDateTime start = time(e.data, "StartDate");
        LocalDateTime end = time(e.data, "EndDate");
        if (start != null && end != null && end.isAfter(start)) return Duration.between(start, end).toMinutes();
        String duration = AccountApi.str(e.data, "Duration");
        if (duration != null && duration.contains(":")) {
            String[] hm = duration.trim().split(":");
            return Integer.parseInt(hm[0].trim()) * 60 + Integer.parseInt(hm[1].trim());
        }
        return number(e.data, "Duration");
    }

    /** The first of the keys holding a number (or numeric text), else 0. */
    private static double number(JsonObject o, String... keys) {
        for (String key : keys) {
            String s = AccountApi.str(o, key);
            if (s == null || s.trim().isEmpty()) continue;
            try {
                return Double.parseDouble(s.trim());
            } catch (NumberFormatException ignored) {
                // try the next key
            }
        }
        return 0;
    }

    private static final DateTimeFormatter[] TIME_FORMATS = {
            new DateTimeFormatterBuilder().appendPattern("uuuu-MM-dd['T'][' ']HH:mm[:ss]")
                    .optionalStart().appendFraction(ChronoField.NANO_OF_SECOND, 0, 9, true).optionalEnd()
                    .toFormatter(Locale.ENGLISH),
            new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("M/d/uuuu[ h:mm[:ss] a]")
                    .toFormatter(Locale.ENGLISH),
            new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("M/d/uuuu H:mm[:ss]")
                    .toFormatter(Locale.ENGLISH),
            // BGLog's dates: "EEE, MM/dd/yy h:mm a"
            new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("EEE, MM/dd/yy h:mm a")
                    .toFormatter(Locale.ENGLISH),
    };

    /** The first of the keys holding a date-time in one of the app's formats (or epoch milliseconds), local time. */
    static LocalDateTime time(JsonObject o, String... keys) {
        for (String key : keys) {
            String s = AccountApi.str(o, key);
            if (s == null || s.trim().isEmpty()) continue;
            String t = s.trim();
            if (t.matches("\\d{10,}")) {
                return LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(t)), ZoneId.systemDefault());
            }
            if (t.endsWith("Z") || t.matches(".*[+-]\\d\\d:\\d\\d$")) {
                try {
                    return LocalDateTime.ofInstant(java.time.OffsetDateTime.parse(t.endsWith("Z") ? t.replace("Z", "+00:00") : t)
                            .toInstant(), ZoneId.systemDefault());
                } catch (DateTimeParseException ignored) {
                    // other formats
                }
            }
            for (DateTimeFormatter f : TIME_FORMATS) {
                try {
                    java.time.temporal.TemporalAccessor a = f.parseBest(t, LocalDateTime::from, LocalDate::from);
                    return a instanceof LocalDateTime ? (LocalDateTime) a : ((LocalDate) a).atStartOfDay();
                } catch (DateTimeParseException ignored) {
                    // next format
                }
            }
            LocalDate d = BackendState.parseDate(t);
            if (d != null) return d.atStartOfDay();
        }
        return null;
    }
}
