// Replacement of the app's backend server (the real one can't be had): the files that content tasks
// link to, answered from BackendState.
package backend;

import com.google.gson.JsonObject;

import java.util.Base64;

import backend.BackendServer.Call;
import backend.BackendServer.Refusal;
import backend.BackendServer.Reply;

import static backend.AccountApi.str;

/**
 * The push token (POST/DELETE Notifications), the session analytics (POST Analytics/Session), the foreground ping
 * (POST ChatBot/Event/MoveToForeground) and the invitation tracking (POST Account/RegistrationTrackingSet) are
 * answered by AccountApi. Here: the files that content tasks link to (models.Task ExternalLinkUrl), which the
 * app downloads through the system's DownloadManager with the user's session headers. State:
 * tenant.list("Files") {Name, ContentType, Data (base64)}.
 */
final class BackgroundApi {

    private BackgroundApi() {
    }

    static void register(BackendServer server) {
        BackendState state = server.state();
        server.route("GET", "Files/{name}", true, c -> file(state, c));
    }

    /** GET Files/{name}: the bytes of a file of the user's tenant; 404 when the tenant has none of that name. */
    private static Reply file(BackendState state, Call c) {
        for (JsonObject f : state.tenant(c.user().tenantId).list("Files")) {
            if (c.var("name").equals(str(f, "Name"))) {
                return new Reply(200, str(f, "ContentType"), Base64.getDecoder().decode(str(f, "Data")));
            }
        }
        throw new Refusal(404, "The file was not found.");
    }
}
