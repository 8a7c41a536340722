// Replacement of the app's backend server (the real one can't be had): the endpoints of
// today's plan and its tasks, questions, photos, avatar, answered from BackendState.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer.Call;
import backend.BackendServer.Refusal;
import backend.BackendServer.Reply;
import backend.BackendState.Tenant;
import backend.BackendState.User;

import static backend.AccountApi.array;
import static backend.AccountApi.get;
import static backend.AccountApi.integer;
import static backend.AccountApi.str;

/**
 * The user's coaching plan and what its tasks open. State (JSON names those of the app's models):
 * <ul>
 * <li>user.list("PhaseTasks"): the plan's tasks (models.Task: PhaseTasksID, PlanPhaseTaskLUT, Title, SubTitle, Link,
 * ExternalLinkUrl, DailyOccurrences, RequiredYN, ...); a task with a "PhaseID" belongs to that phase only.</li>
 * <li>user.list("Phases"): the plan's phases in order {PhaseID, PhaseName, PhaseMotto, Duration (days, 0 = open)}
 * counted from user.planStart; none = one open phase (user.phaseId, the tenant's phase name and motto).</li>
 * <li>user.list("TaskReports") {PhaseTasksID, Date (yyyy-MM-dd), Link}: what the user reported; a task is Reported on
 * a day once reported max(1, DailyOccurrences) times that day, ReportedCount is the day's count.</li>
 * <li>user.list("ConfirmedPhases") {PhaseID}: phases whose new-phase popup the user confirmed.</li>
 * <li>user.list("Congratulations") {Type, ValueText, UnitsText}: goal congratulations, each handed out once by
 * the next plan answer.</li>
 * <li>user.list("TaskAnswers"), ("SymptomAnswers"): the answers sent; ("Photos") {AttachmentID, Type, Data}: the
 * photos uploaded (avatar, photo tasks), served at Photo/View/{userId}/{attachmentId}; ("TaskPhotos")
 * {PhaseTasksID, AttachmentID, FileName}; ("AcuityCoaches") models.CoachAcuityAppointment; ("Appointments")
 * {AppointmentID, StartDate, AppointmentTime}.</li>
 * <li>tenant.list("Questions") / ("Symptoms"): CMS documents (models.questionModels.Question / Symptom, with
 * CMSDocumentID, and the image links as "ImgLinks" {attachmentId: url}); tenant.list("Videos") {Link, VideoUrl}.</li>
 * </ul>
 */
final class PlanApi {

    private static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);

    private final BackendServer server;
    private final BackendState state;
    private final AtomicInteger nextAttachmentId = new AtomicInteger(7001);

    private PlanApi(BackendServer server) {
        this.server = server;
        this.state = server.state();
    }

    static void register(BackendServer server) {
        PlanApi api = new PlanApi(server);
        server.route("GET", "Patients/CoachingPlan/PatientPlan", true, api::patientPlan);
        server.route("POST", "Patients/CoachingPlan/PatientPlan/ConfirmPhase", true, api::confirmPhase);
        server.route("PUT", "Patients/CoachingPlan/ReportItem", true, api::reportItem);
        server.route("GET", "CMS/Question/{id}", true, c -> api.document(c, "Questions", "Question"));
        server.route("POST", "Plan/Task/Answer", true, c -> api.answer(c, "Questions", "TaskAnswers"));
        server.route("GET", "Trackers/Symptom/{id}", true, c -> api.document(c, "Symptoms", "SymptomTracker"));
        server.route("POST", "Trackers/Symptom/Answer", true, c -> api.answer(c, "Symptoms", "SymptomAnswers"));
        server.route("GET", "CMS/Video/{link}", true, api::video);
        server.route("POST", "Photo/PhotoTask/New", true, api::newTaskPhoto);
        server.route("PUT", "Patients/CoachingPlan/PhotoTask", true, api::photoTask);
        server.route("POST", "Avatar/New", true, api::newAvatar);
        server.route("GET", "Avatar", true, api::avatarTool);
        server.route("GET", "Photo", true, api::photo);
        server.route("GET", "Photo/View/{userId}/{attachmentId}", false, api::viewPhoto);
        server.route("GET", "Trackers/Appointment/Item", true, api::upcomingAppointment);
        server.route("GET", "Trackers/Appointment/Coaches", true, c -> Reply.json(array(c.user().list("AcuityCoaches"))));
    }

    // ------------------------------------------------------------------ plan

    /** GET Patients/CoachingPlan/PatientPlan?planID=&phaseID=&reportDate=yyyy-MM-dd: PatientPlanResponse. */
    private Reply patientPlan(Call c) {
        User u = c.user();
        Tenant t = state.tenant(u.tenantId);
        LocalDate day = day(c.query("reportDate"));
        List<JsonObject> phases = phases(u, t);
        int index = phaseIndex(u, phases, day);
        JsonObject phase = phases.get(index);
        int phaseId = integer(phase, "PhaseID", 0);

        // Unreported tasks first, as the app's list expects (models.Task.BY_STATUS).
        List<JsonObject> reported = new ArrayList<>();
        JsonArray tasks = new JsonArray();
        for (JsonObject task : u.list("PhaseTasks")) {
            if (get(task, "PhaseID") != null && integer(task, "PhaseID", 0) != phaseId) continue;
            JsonObject o = task.deepCopy();
            int count = reportCount(u, integer(task, "PhaseTasksID", 0), day);
            o.addProperty("UserID", u.id);
            o.addProperty("PlanID", u.planId);
            o.addProperty("PhaseID", phaseId);
            o.addProperty("ReportedCount", count);
            boolean done = count >= Math.max(1, integer(task, "DailyOccurrences", 0));
            o.addProperty("Reported", done);
            if (done) {
                reported.add(o);
            } else {
                tasks.add(o);
            }
        }
        for (JsonObject o : reported) tasks.add(o);

        JsonObject o = new JsonObject();
        o.addProperty("PhaseID", phaseId);
        o.addProperty("UserProgramStatus", u.planId > 0 ? 2 : 0);
        o.addProperty("IsUserOnHold", u.onHold);
        o.addProperty("CommunityID", t.communityId);
        o.addProperty("PlanStartDateString", u.planStart.format(US_DATE));
        o.addProperty("OriginalPhaseID", phaseId);
        o.addProperty("PlanID", u.planId);
        o.addProperty("PhaseName", str(phase, "PhaseName"));
        o.addProperty("PhaseMotto", str(phase, "PhaseMotto"));
        o.addProperty("PhaseTypeLUT", 1);
        o.addProperty("Duration", integer(phase, "Duration", 0));
        o.addProperty("PhaseOrder", index + 1);
        o.addProperty("CurrentPhase", true);
        o.addProperty("TotalNumberOfPhases", u.planId > 0 ? phases.size() : 0);
        o.add("PhaseTasks", tasks);
        o.addProperty("ShowNewPhasePopup", index > 0 && !confirmed(u, phaseId));
        List<JsonObject> congratulations = u.list("Congratulations");
        if (!congratulations.isEmpty()) o.add("Congratulation", congratulations.remove(0));
        o.addProperty("GroupID", u.groupId);
        o.addProperty("AllowAudioCalls", AccountApi.bool(t.appSettings, "IsQuickBloxAudioEnabled"));
        o.addProperty("AllowVideoCalls", AccountApi.bool(t.appSettings, "IsQuickBloxVideoEnabled"));
        o.add("Fitbit", DevicesApi.fitbitSettings(c, t));
        // the About screen's system and app UDI texts: tenant.list("AppAboutInfo"), one models.AboutInfo
        List<JsonObject> about = t.list("AppAboutInfo");
        if (!about.isEmpty()) o.add("AppAboutInfo", about.get(0).deepCopy());
        return Reply.json(o);
    }

    /** POST Patients/CoachingPlan/PatientPlan/ConfirmPhase: the user saw the new phase; 200 true. */
    private Reply confirmPhase(Call c) {
        User u = c.user();
        List<JsonObject> phases = phases(u, state.tenant(u.tenantId));
        int phaseId = integer(phases.get(phaseIndex(u, phases, LocalDate.now())), "PhaseID", 0);
        if (!confirmed(u, phaseId)) {
            JsonObject o = new JsonObject();
            o.addProperty("PhaseID", phaseId);
            u.list("ConfirmedPhases").add(o);
        }
        return Reply.bool(true);
    }

    /** PUT Patients/CoachingPlan/ReportItem?planItemID=&reportDate=&Link=&isContentReread=: true. */
    private Reply reportItem(Call c) {
        User u = c.user();
        JsonObject task = task(u, c.queryInt("planItemID", 0));
        report(u, task, day(c.query("reportDate")));
        return Reply.bool(true);
    }

    /** The user's plan phases, or the tenant's single phase when the user has none listed. */
    static List<JsonObject> phases(User u, Tenant t) {
        List<JsonObject> phases = u.list("Phases");
        if (!phases.isEmpty()) return phases;
        JsonObject only = new JsonObject();
        only.addProperty("PhaseID", u.phaseId);
        only.addProperty("PhaseName", t.phaseName);
        only.addProperty("PhaseMotto", t.phaseMotto);
        only.addProperty("Duration", 0);
        return List.of(only);
    }

    /** The phase the day falls in, counting each phase's Duration from the plan start; the last one stays. */
    private static int phaseIndex(User u, List<JsonObject> phases, LocalDate day) {
        LocalDate end = u.planStart;
        for (int i = 0; i < phases.size() - 1; i++) {
            int duration = integer(phases.get(i), "Duration", 0);
            if (duration <= 0) return i;
            end = end.plusDays(duration);
            if (day.isBefore(end)) return i;
        }
        return phases.size() - 1;
    }

    private static boolean confirmed(User u, int phaseId) {
        for (JsonObject o : u.list("ConfirmedPhases")) {
            if (integer(o, "PhaseID", 0) == phaseId) return true;
        }
        return false;
    }

    private static JsonObject task(User u, int phaseTaskId) {
        for (JsonObject task : u.list("PhaseTasks")) {
            if (integer(task, "PhaseTasksID", 0) == phaseTaskId) return task;
        }
        throw new Refusal(404, "The task " + phaseTaskId + " is not in the user's plan.");
    }

    /** Counts a report of the task on the day, up to the number of times a day the task asks for. */
    private static void report(User u, JsonObject task, LocalDate day) {
        int id = integer(task, "PhaseTasksID", 0);
        if (reportCount(u, id, day) >= Math.max(1, integer(task, "DailyOccurrences", 0))) return;
        JsonObject r = new JsonObject();
        r.addProperty("PhaseTasksID", id);
        r.addProperty("Date", day.toString());
        r.addProperty("Link", str(task, "Link"));
        u.list("TaskReports").add(r);
    }

    private static int reportCount(User u, int phaseTaskId, LocalDate day) {
        int n = 0;
        for (JsonObject r : u.list("TaskReports")) {
            if (integer(r, "PhaseTasksID", 0) == phaseTaskId && day.toString().equals(str(r, "Date"))) n++;
        }
        return n;
    }

    private static LocalDate day(String s) {
        LocalDate d = BackendState.parseDate(s);
        return d == null ? LocalDate.now() : d;
    }

    // ------------------------------------------------------------------ questions, symptoms, videos

    /**
     * GET CMS/Question/{id} ({"Question": .., "ImgLinks": {..}}) and Trackers/Symptom/{id} ({"SymptomTracker": ..,
     * "ImgLinks": {..}}) from the tenant's documents.
     */
    private Reply document(Call c, String list, String name) {
        JsonObject doc = document(state.tenant(c.user().tenantId), list, Integer.parseInt(c.var("id")));
        JsonObject body = doc.deepCopy();
        JsonElement links = body.remove("ImgLinks");
        JsonObject o = new JsonObject();
        o.add(name, body);
        o.add("ImgLinks", links == null ? new JsonObject() : links);
        return Reply.json(o);
    }

    private static JsonObject document(Tenant t, String list, int id) {
        for (JsonObject doc : t.list(list)) {
            if (integer(doc, "CMSDocumentID", 0) == id) return doc;
        }
        throw new Refusal(404, "The document " + id + " was not found.");
    }

    /**
     * POST Plan/Task/Answer and Trackers/Symptom/Answer {PhaseTasksID, DocumentID, AnswersList[, Results]}: the
     * answers (options of the document) are kept and the task counts as reported today; true.
     */
    private Reply answer(Call c, String documents, String answers) {
        User u = c.user();
        JsonObject b = c.jsonObject();
        JsonObject task = task(u, integer(b, "PhaseTasksID", 0));
        JsonObject doc = document(state.tenant(u.tenantId), documents, integer(b, "DocumentID", 0));
        JsonElement list = get(b, "AnswersList");
        if (list == null || !list.isJsonArray()) throw new Refusal(400, "AnswersList is required.");
        List<Integer> options = new ArrayList<>();
        for (JsonElement e : get(doc, "AnswerOptions").getAsJsonArray()) options.add(integer(e.getAsJsonObject(), "Id", 0));
        for (JsonElement e : list.getAsJsonArray()) {
            if (!options.contains(integer(e.getAsJsonObject(), "Id", 0))) {
                throw new Refusal(400, "The answer is not an option of document " + str(b, "DocumentID") + ".");
            }
        }
        JsonObject kept = b.deepCopy();
        kept.addProperty("Date", LocalDate.now().toString());
        u.list(answers).add(kept);
        report(u, task, LocalDate.now());
        return Reply.bool(true);
    }

    /** GET CMS/Video/{link}: the video's address as a JSON string; 404 when the tenant has no such video. */
    private Reply video(Call c) {
        for (JsonObject v : state.tenant(c.user().tenantId).list("Videos")) {
            if (c.var("link").equals(str(v, "Link"))) return Reply.json(new JsonPrimitive(str(v, "VideoUrl")));
        }
        throw new Refusal(404, "The video was not found.");
    }

    // ------------------------------------------------------------------ photos, avatar

    /** Keeps an uploaded models.logs.Photo {Data (base64), Type} in the user's photos; its attachment id. */
    private int keepPhoto(Call c) {
        JsonObject b = c.jsonObject();
        String data = str(b, "Data");
        if (BackendState.isBlank(data)) throw new Refusal(400, "The photo is empty.");
        Base64.getMimeDecoder().decode(data);
        JsonObject photo = new JsonObject();
        int id = nextAttachmentId.getAndIncrement();
        photo.addProperty("AttachmentID", id);
        photo.addProperty("Type", str(b, "Type"));
        photo.addProperty("Data", data);
        c.user().list("Photos").add(photo);
        return id;
    }

    /** POST Photo/PhotoTask/New (Photo): AttachmentBean {AttachementID, Success, MessageLog}. */
    private Reply newTaskPhoto(Call c) {
        JsonObject o = new JsonObject();
        o.addProperty("AttachementID", keepPhoto(c));
        o.addProperty("Success", true);
        o.addProperty("MessageLog", "");
        return Reply.json(o);
    }

    /**
     * PUT Patients/CoachingPlan/PhotoTask?photoID=&subtitle=&filename={userName}_{task Link}: the photo becomes the
     * answer of that task; true, or false when the photo or the task is not the user's.
     */
    private Reply photoTask(Call c) {
        User u = c.user();
        int photoId = c.queryInt("photoID", 0);
        String fileName = c.query("filename");
        if (photo(u, photoId) == null || fileName == null) return Reply.bool(false);
        for (JsonObject task : u.list("PhaseTasks")) {
            if (fileName.equals(u.userName + "_" + str(task, "Link"))) {
                JsonObject o = new JsonObject();
                o.addProperty("PhaseTasksID", integer(task, "PhaseTasksID", 0));
                o.addProperty("AttachmentID", photoId);
                o.addProperty("FileName", fileName);
                u.list("TaskPhotos").add(o);
                return Reply.bool(true);
            }
        }
        return Reply.bool(false);
    }

    /** POST Avatar/New (Photo): the photo becomes the user's picture; its address as a JSON string. */
    private Reply newAvatar(Call c) {
        User u = c.user();
        u.photoUrl = server.baseUrl() + "Photo/View/" + u.id + "/" + keepPhoto(c);
        return Reply.json(new JsonPrimitive(u.photoUrl));
    }

    /** GET Photo/View/{userId}/{attachmentId}: the photo's bytes. */
    private Reply viewPhoto(Call c) {
        User u = state.user(Integer.parseInt(c.var("userId")));
        JsonObject photo = u == null ? null : photo(u, Integer.parseInt(c.var("attachmentId")));
        if (photo == null) throw new Refusal(404, "The photo was not found.");
        String type = str(photo, "Type");
        return new Reply(200, type == null ? "image/jpeg" : type, Base64.getMimeDecoder().decode(str(photo, "Data")));
    }

    private static JsonObject photo(User u, int attachmentId) {
        for (JsonObject p : u.list("Photos")) {
            if (integer(p, "AttachmentID", 0) == attachmentId) return p;
        }
        return null;
    }

    /** GET Avatar: the tenant's avatar tool URL as a JSON string (the app drops the quotes; empty: none). */
    private Reply avatarTool(Call c) {
        String url = state.tenant(c.user().tenantId).avatarToolUrl;
        return url == null ? Reply.empty(200) : Reply.json(new JsonPrimitive(url));
    }

    /** GET Photo: the user's photo URL as a JSON string (empty: no photo). */
    private Reply photo(Call c) {
        String url = c.user().photoUrl;
        return url == null ? Reply.empty(200) : Reply.json(new JsonPrimitive(url));
    }

    // ------------------------------------------------------------------ appointments

    /**
     * GET Trackers/Appointment/Item: the next UpcomingAppointment {AppointmentID, StartDate, AppointmentTime} of the
     * user's "Appointments" list (StartDate yyyy-MM-dd...), or {} when there is none.
     */
    private Reply upcomingAppointment(Call c) {
        String today = LocalDate.now().toString();
        JsonObject next = null;
        for (JsonObject a : c.user().list("Appointments")) {
            String start = str(a, "StartDate");
            if (start == null || start.compareTo(today) < 0) continue;
            if (next == null || start.compareTo(str(next, "StartDate")) < 0) next = a;
        }
        JsonObject o = new JsonObject();
        if (next != null) {
            o.add("AppointmentID", get(next, "AppointmentID"));
            o.addProperty("StartDate", str(next, "StartDate"));
            o.addProperty("AppointmentTime", str(next, "AppointmentTime"));
        }
        return Reply.json(o);
    }
}
