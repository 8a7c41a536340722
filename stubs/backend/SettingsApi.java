// Replacement of the app's backend server (the real one can't be had): the endpoints of
// appointments, caregivers, personal and notification settings, answered from BackendState.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.Call;
import backend.BackendServer.Refusal;
import backend.BackendServer.Reply;
import backend.BackendState.Caregiver;
import backend.BackendState.Session;
import backend.BackendState.User;

import static backend.AccountApi.get;
import static backend.AccountApi.integer;
import static backend.AccountApi.str;

/**
 * Appointments, caregivers, the personal settings' save, the e-mail check and the user profile. State (JSON names
 * those of the app's models):
 * <ul>
 * <li>user.list("Appointments"): the user's appointments (models.responses.DailyAppointment: AppointmentID,
 * Appointment, StartDate and EndDate (yyyy-MM-ddT00:00:00; no EndDate = open), AppointmentTime and EndTime
 * (HH:mm:ss), AppointmentFrequencyLUT (1 once, 2 daily, 3 weekly on the start date's weekday), Location, Note,
 * CoachUserName, CoachAvatarURL, ExternalConfirmationPageLink); the same list PlanApi's upcoming appointment reads.</li>
 * <li>user.list("AppointmentReports") {AppointmentID, ScheduleDate (yyyy-MM-dd), ScheduleTime, ReportedDateTime}: the
 * occurrences the user reported as attended.</li>
 * <li>user.list("Profile"): at most one object, models UserProfileUiModel {ExternalUserID, CoverageStartDate,
 * CoverageEndDate} (the member's coverage, set by the program).</li>
 * <li>user.caregivers: the caregivers the user invited (BackendState.Caregiver).</li>
 * </ul>
 */
final class SettingsApi {

    private final BackendState state;

    private SettingsApi(BackendServer server) {
        this.state = server.state();
    }

    static void register(BackendServer server) {
        SettingsApi api = new SettingsApi(server);
        server.route("GET", "Trackers/Appointment/{date}", true, api::dayAppointments);
        server.route("GET", "Trackers/Appointment/Item/{id}", true, api::appointment);
        server.route("PUT", "Trackers/Appointment/Item", true, api::reportAppointment);
        server.route("POST", "Caregiver/Add", true, api::addCaregiver);
        server.route("DELETE", "Caregiver/DeleteByCaregiverID", true, api::deleteCaregiver);
        server.route("DELETE", "Caregiver/DeleteByUserID", true, api::deleteCaregivers);
        server.route("PUT", "Settings/Personal", true, api::savePersonalSettings);
        server.route("POST", "Patients/CheckUserEmailExists", true, api::emailExists);
        server.route("GET", "Patients/Profile", true, api::profile);
    }

    // ------------------------------------------------------------------ appointments

    /**
     * GET Trackers/Appointment/{date} (yyyy-MM-dd, or d-MMM-yyyy as the app's date picker sends it): the day's
     * appointments [DailyAppointment] by time; StartDate is the day of this occurrence (AppointmentsStartDate the
     * first one) and ReportedYN tells whether the user reported it.
     */
    private Reply dayAppointments(Call c) {
        LocalDate day = BackendState.parseDate(c.var("date"));
        if (day == null) throw new Refusal(400, "The value '" + c.var("date") + "' is not a valid date.");
        User u = c.user();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : u.list("Appointments")) {
            if (!occursOn(a, day)) continue;
            JsonObject o = a.deepCopy();
            o.addProperty("AppointmentsStartDate", str(a, "StartDate"));
            o.addProperty("StartDate", BackendState.formatDate(day));
            JsonObject report = report(u, integer(a, "AppointmentID", 0), day);
            o.addProperty("ReportedYN", report != null);
            o.addProperty("ReportedDateTime", report == null ? null : str(report, "ReportedDateTime"));
            out.add(o);
        }
        out.sort((x, y) -> String.valueOf(str(x, "AppointmentTime")).compareTo(String.valueOf(str(y, "AppointmentTime"))));
        return Reply.jsonList(out);
    }

    /** GET Trackers/Appointment/Item/{id}: the appointment (DailyAppointment); another user's or none is 404. */
    private Reply appointment(Call c) {
        JsonObject a;
        try {
            a = find(c.user(), Integer.parseInt(c.var("id")));
        } catch (NumberFormatException e) {
            throw new Refusal(400, "The value '" + c.var("id") + "' is not valid for id.");
        }
        if (a == null) throw new Refusal(404, "The appointment was not found.");
        return Reply.json(a.deepCopy());
    }

    /**
     * PUT Trackers/Appointment/Item {AppointmentID, UserID, ScheduleDate (yyyy-MM-dd), ScheduleTime (HH:mm),
     * ReportedDateTime}: reports the occurrence as attended; bare true. An appointment that is not the user's or
     * does not occur that day is 400; one reported before answers true again.
     */
    private Reply reportAppointment(Call c) {
        JsonObject b = c.jsonObject();
        User u = c.user();
        int id = integer(b, "AppointmentID", 0);
        JsonObject a = find(u, id);
        LocalDate day = BackendState.parseDate(str(b, "ScheduleDate"));
        if (a == null || day == null || !occursOn(a, day)) {
            throw new Refusal(400, "The appointment does not take place on that date.");
        }
        if (report(u, id, day) == null) {
            JsonObject report = new JsonObject();
            report.addProperty("AppointmentID", id);
            report.addProperty("ScheduleDate", day.toString());
            report.addProperty("ScheduleTime", str(b, "ScheduleTime"));
            report.addProperty("ReportedDateTime", str(b, "ReportedDateTime"));
            u.list("AppointmentReports").add(report);
        }
        return Reply.bool(true);
    }

    private static JsonObject find(User u, int id) {
        for (JsonObject a : u.list("Appointments")) {
            if (integer(a, "AppointmentID", 0) == id) return a;
        }
        return null;
    }

    private static JsonObject report(User u, int id, LocalDate day) {
        for (JsonObject r : u.list("AppointmentReports")) {
            if (integer(r, "AppointmentID", 0) == id && day.toString().equals(str(r, "ScheduleDate"))) return r;
        }
        return null;
    }

    private static boolean occursOn(JsonObject a, LocalDate day) {
        LocalDate start = BackendState.parseDate(str(a, "StartDate"));
        LocalDate end = BackendState.parseDate(str(a, "EndDate"));
        if (start == null || day.isBefore(start) || (end != null && day.isAfter(end))) return false;
        switch (integer(a, "AppointmentFrequencyLUT", 1)) {
            case 2:
                return true;
            case 3:
                return ChronoUnit.DAYS.between(start, day) % 7 == 0;
            default:
                return day.equals(start);
        }
    }

    // ------------------------------------------------------------------ caregivers

    /**
     * POST Caregiver/Add {Name, PhoneNum}: the new caregiver (Caregiver {CareGiverID, UserID, Name, PhoneNum}), who
     * can then sign in by SMS for the user. A missing name or phone, or a phone that is already a caregiver's, is 400.
     */
    private Reply addCaregiver(Call c) {
        JsonObject b = c.jsonObject();
        String name = str(b, "Name");
        String phone = str(b, "PhoneNum");
        if (BackendState.isBlank(name) || BackendState.isBlank(phone)) {
            throw new Refusal(400, "Name and PhoneNum are required.");
        }
        if (state.caregiverByPhone(phone) != null) throw new Refusal(400, "This phone number is already a caregiver's.");
        return Reply.json(caregiverJson(state.addCaregiver(c.user().id, name.trim(), phone.trim())));
    }

    /** DELETE Caregiver/DeleteByCaregiverID?caregiverID=n: true when the user's caregiver was removed, else false. */
    private Reply deleteCaregiver(Call c) {
        int id = c.queryInt("caregiverID", 0);
        for (Caregiver cg : new ArrayList<>(c.user().caregivers)) {
            if (cg.id == id) {
                remove(c.user(), cg);
                return Reply.bool(true);
            }
        }
        return Reply.bool(false);
    }

    /** DELETE Caregiver/DeleteByUserID: removes all the user's caregivers; true when there was one. */
    private Reply deleteCaregivers(Call c) {
        List<Caregiver> list = new ArrayList<>(c.user().caregivers);
        for (Caregiver cg : list) remove(c.user(), cg);
        return Reply.bool(!list.isEmpty());
    }

    /** A removed caregiver's sessions end with it. */
    private void remove(User u, Caregiver cg) {
        u.caregivers.remove(cg);
        for (Session s : state.sessionsOf(u.id)) {
            if (s.caregiver == cg) state.closeSession(s);
        }
    }

    static JsonObject caregiverJson(Caregiver cg) {
        JsonObject o = new JsonObject();
        o.addProperty("CareGiverID", cg.id);
        o.addProperty("UserID", cg.userId);
        o.addProperty("Name", cg.name);
        o.addProperty("PhoneNum", cg.phone);
        return o;
    }

    // ------------------------------------------------------------------ personal settings, profile

    /**
     * PUT Settings/Personal (UserPersonalSettingsResponse): saves the weights, height, activity level and calorie
     * goal; the name, e-mail, referral code, gender, race and date of diagnosis when given (the app sends those empty
     * or -1 where its form does not show them). Bare true; a start weight that is not positive, or an e-mail another
     * user of the tenant has, is 400.
     */
    private Reply savePersonalSettings(Call c) {
        JsonObject b = c.jsonObject();
        User u = c.user();
        double startWeight = number(b, "StartWeight", u.startWeight);
        if (startWeight <= 0) throw new Refusal(400, "StartWeight must be above 0.");
        String email = str(b, "Email");
        if (!BackendState.isBlank(email)) {
            User other = state.userByEmail(u.tenantId, email);
            if (other != null && other != u) throw new Refusal(400, "This e-mail address is taken.");
        }
        u.startWeight = startWeight;
        u.goalWeight = number(b, "GoalWeight", u.goalWeight);
        u.heightFt = integer(b, "HeightFt", u.heightFt);
        u.heightInch = integer(b, "HeightInch", u.heightInch);
        u.activityLevel = integer(b, "ActivityLevel", u.activityLevel);
        u.calorieGoal = integer(b, "CalorieGoal", u.calorieGoal);
        if (!BackendState.isBlank(str(b, "FirstName"))) u.firstName = str(b, "FirstName").trim();
        if (!BackendState.isBlank(str(b, "LastName"))) u.lastName = str(b, "LastName").trim();
        if (!BackendState.isBlank(email)) u.email = email.trim();
        if (!BackendState.isBlank(str(b, "ReferralCode"))) u.referralCode = str(b, "ReferralCode").trim();
        if (!BackendState.isBlank(str(b, "DateOfDiagnosis"))) u.dateOfDiagnosis = str(b, "DateOfDiagnosis").trim();
        if (integer(b, "Gender", 0) > 0) u.gender = integer(b, "Gender", 0);
        if (integer(b, "Race", 0) > 0) u.race = integer(b, "Race", 0);
        return Reply.bool(true);
    }

    private static double number(JsonObject o, String key, double defaultValue) {
        String s = str(o, key);
        if (BackendState.isBlank(s)) return defaultValue;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Refusal(400, "The value '" + s + "' is not valid for " + key + ".");
        }
    }

    /** POST Patients/CheckUserEmailExists {TenantID, email}: bare true when another user of the tenant has it. */
    private Reply emailExists(Call c) {
        JsonObject b = c.jsonObject();
        String email = str(b, "email");
        if (BackendState.isBlank(email)) throw new Refusal(400, "email is required.");
        int tenantId = integer(b, "TenantID", 0);
        User other = state.userByEmail(tenantId == 0 ? c.user().tenantId : tenantId, email);
        return Reply.bool(other != null && other != c.user());
    }

    /** GET Patients/Profile: the user's UserProfileUiModel {ExternalUserID, CoverageStartDate, CoverageEndDate}. */
    private Reply profile(Call c) {
        List<JsonObject> profile = c.user().list("Profile");
        JsonObject o = profile.isEmpty() ? new JsonObject() : profile.get(0).deepCopy();
        if (get(o, "ExternalUserID") == null) o.addProperty("ExternalUserID", String.valueOf(c.user().id));
        return Reply.json(o);
    }
}
