// Replacement of the app's backend server (the real one can't be had): the endpoints of
// video and voice calls, answered from BackendState.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer.Call;
import backend.BackendServer.Refusal;
import backend.BackendServer.Reply;
import backend.BackendState.User;

/**
 * Calls between a patient and a coach of the patient's group, for both chat providers (provider 2: Chat/Contacts/...,
 * provider 1: Chats/...). A call is kept in the patient's "Calls" list: its room (RoomName, RoomSid, DBTwilioLogID, the
 * two access tokens), who called, AudioOnly, Status (Ringing, Accepted, Completed), Missed, CompleteType (how the app
 * said it ended) and the dates. The pushes the server sends for a call (the CALL to the callee, CALL-HANGUP to the other
 * party) are kept in the recipient's "Pushes" list in the shape of the FCM data the app reads.
 */
final class CallsApi {

    /** Room ids and call log ids: increasing, unique in the server. */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final BackendState state;

    private CallsApi(BackendServer server) {
        this.state = server.state();
    }

    static void register(BackendServer server) {
        CallsApi api = new CallsApi(server);
        // provider 2 (the app's own chat)
        server.route("POST", "Chat/Contacts/{UserID}/Call", true, c -> api.call(c, c.var("UserID")));
        server.route("POST", "Chat/Contacts/{UserID}/Complete", true, c -> api.complete(c, c.var("UserID")));
        server.route("POST", "Chat/Contacts/{UserID}/MissedCall", true, c -> api.missed(c, c.var("UserID")));
        // provider 1 (QuickBlox)
        server.route("GET", "Chats/InviteCoachToCall", true, c -> api.call(c, c.query("userID")));
        server.route("POST", "Chats/CompleteCall", true, c -> api.complete(c, null));
        server.route("POST", "Chats/MissedCall", true, c -> api.missed(c, c.query("recipientID")));
        // both
        server.route("POST", "Chat/Contacts/{UserID}/Notifications/Hangup", true, api::hangUp);
        server.route("POST", "Chat/Calls/Accepted", true, api::accepted);
    }

    /** A coach of the patient's group, by the id the app sent. */
    private User coach(User patient, String id) {
        User coach = null;
        try {
            coach = state.user(Integer.parseInt(id));
        } catch (NumberFormatException | NullPointerException e) {
            // not a number: no such contact
        }
        if (coach == null || coach.userType != ChatApi.COACH || coach.tenantId != patient.tenantId
                || coach.groupId != patient.groupId) {
            throw new Refusal(404, "The contact was not found.");
        }
        return coach;
    }

    /**
     * POST Chat/Contacts/{UserID}/Call?audioOnly and GET Chats/InviteCoachToCall?userID&audioOnly: a room for the
     * patient and the coach; the coach gets the CALL push. Answers CallParameter {Token, OtherPartyToken, RoomSid,
     * RoomName, DBTwilioLogID, AudioOnly}.
     */
    private Reply call(Call c, String coachId) {
        User patient = c.user();
        User coach = coach(patient, coachId);
        JsonObject call = newCall(patient, coach, patient, Boolean.parseBoolean(c.query("audioOnly")));
        JsonObject o = new JsonObject();
        o.addProperty("Token", call.get("PatientToken").getAsString());
        o.addProperty("OtherPartyToken", call.get("CoachToken").getAsString());
        o.addProperty("RoomSid", call.get("RoomSid").getAsString());
        o.addProperty("RoomName", call.get("RoomName").getAsString());
        o.addProperty("DBTwilioLogID", call.get("DBTwilioLogID").getAsInt());
        o.addProperty("AudioOnly", call.get("AudioOnly").getAsBoolean());
        return Reply.json(o);
    }

    /** The coach calls the patient (from the coaches' side): the call and the CALL push the patient gets. */
    static JsonObject coachCalls(User coach, User patient, boolean audioOnly) {
        newCall(patient, coach, coach, audioOnly);
        List<JsonObject> pushes = patient.list("Pushes");
        return pushes.get(pushes.size() - 1);
    }

    private static JsonObject newCall(User patient, User coach, User caller, boolean audioOnly) {
        int id = NEXT_ID.getAndIncrement();
        JsonObject call = new JsonObject();
        call.addProperty("DBTwilioLogID", id);
        call.addProperty("RoomName", "room-" + patient.id + "-" + coach.id + "-" + id);
        call.addProperty("RoomSid", "RM" + BackendState.randomHex(16));
        call.addProperty("PatientUserID", patient.id);
        call.addProperty("CoachUserID", coach.id);
        call.addProperty("CallerUserID", caller.id);
        call.addProperty("PatientToken", "tw-" + BackendState.randomHex(12));
        call.addProperty("CoachToken", "tw-" + BackendState.randomHex(12));
        call.addProperty("AudioOnly", audioOnly);
        call.addProperty("Status", "Ringing");
        call.addProperty("Missed", false);
        call.addProperty("StartDate", LocalDateTime.now().toString());
        patient.list("Calls").add(call);

        User callee = caller == patient ? coach : patient;
        JsonObject push = new JsonObject();
        push.addProperty("Data", "CALL");
        push.addProperty("Timestamp", String.valueOf(System.currentTimeMillis()));
        push.addProperty("WLUserID", String.valueOf(caller.id));
        push.addProperty("QBUserID", caller.chatUserId);
        push.addProperty("UserName", caller.userName);
        push.addProperty("FirstName", caller.firstName);
        push.addProperty("Occupation", caller.userType == ChatApi.COACH ? "Coach" : "Patient");
        push.addProperty("Token", call.get(callee == patient ? "PatientToken" : "CoachToken").getAsString());
        push.addProperty("RoomName", call.get("RoomName").getAsString());
        push.addProperty("RoomSid", call.get("RoomSid").getAsString());
        push.addProperty("AudioOnly", String.valueOf(audioOnly));
        push.addProperty("DBTwilioLogID", String.valueOf(id));
        callee.list("Pushes").add(push);
        return call;
    }

    /** The patient's call in the named room. */
    private static JsonObject call(User patient, String roomName) {
        if (roomName != null) {
            for (JsonObject call : patient.list("Calls")) {
                if (call.get("RoomName").getAsString().equals(roomName)) return call;
            }
        }
        throw new Refusal(404, "The call was not found.");
    }

    /**
     * POST Chat/Contacts/{UserID}/Complete and Chats/CompleteCall, body CallFinishParameter {CompleteType, UserID,
     * RoomName, RoomSid}: how the call ended, as the app saw it. {"Result": true}.
     */
    private Reply complete(Call c, String pathUserId) {
        JsonObject b = c.jsonObject();
        JsonObject call = call(c.user(), AccountApi.str(b, "RoomName"));
        int other = AccountApi.integer(b, "UserID", 0);
        if (other != call.get("CoachUserID").getAsInt()
                || (pathUserId != null && !pathUserId.equals(String.valueOf(other)))) {
            throw new Refusal(400, "The call is not with this user.");
        }
        String sid = AccountApi.str(b, "RoomSid");
        if (sid != null && !sid.equals(call.get("RoomSid").getAsString())) {
            throw new Refusal(400, "The room does not match.");
        }
        call.addProperty("Status", "Completed");
        call.addProperty("CompleteType", AccountApi.integer(b, "CompleteType", 0));
        call.addProperty("EndDate", LocalDateTime.now().toString());
        JsonObject o = new JsonObject();
        o.addProperty("Result", true);
        return Reply.json(o);
    }

    /** POST Chat/Contacts/{userID}/Notifications/Hangup?roomName: the other party gets the CALL-HANGUP push. */
    private Reply hangUp(Call c) {
        User patient = c.user();
        JsonObject call = call(patient, c.query("roomName"));
        User coach = coach(patient, c.var("UserID"));
        if (coach.id != call.get("CoachUserID").getAsInt()) throw new Refusal(400, "The call is not with this user.");
        JsonObject push = new JsonObject();
        push.addProperty("Data", "CALL-HANGUP");
        push.addProperty("RoomName", call.get("RoomName").getAsString());
        coach.list("Pushes").add(push);
        return Reply.empty(200);
    }

    /**
     * POST Chat/Contacts/{recipientID}/MissedCall and Chats/MissedCall?recipientID: the patient's latest call to the
     * coach was not answered; it is marked missed. {"Result": whether there was such a call}.
     */
    private Reply missed(Call c, String coachId) {
        User patient = c.user();
        User coach = coach(patient, coachId);
        JsonObject last = null;
        for (JsonObject call : patient.list("Calls")) {
            if (call.get("CoachUserID").getAsInt() == coach.id && call.get("CallerUserID").getAsInt() == patient.id) {
                last = call;
            }
        }
        boolean unanswered = last != null && !last.has("AcceptedDate");
        if (unanswered) last.addProperty("Missed", true);
        JsonObject o = new JsonObject();
        o.addProperty("Result", unanswered);
        return Reply.json(o);
    }

    /** POST Chat/Calls/Accepted?roomName&roomSid: the patient answered the coach's call. */
    private Reply accepted(Call c) {
        JsonObject call = call(c.user(), c.query("roomName"));
        if (!call.get("RoomSid").getAsString().equals(c.query("roomSid"))) {
            throw new Refusal(400, "The room does not match.");
        }
        if (call.get("CallerUserID").getAsInt() == c.user().id) throw new Refusal(400, "The caller cannot accept.");
        call.addProperty("Status", "Accepted");
        call.addProperty("AcceptedDate", LocalDateTime.now().toString());
        return Reply.empty(200);
    }
}
