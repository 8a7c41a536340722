// Replacement of the app's backend server (the real one can't be had): the endpoints of
// video and voice calls (issue 8), answered from BackendState.
package backend;

final class CallsApi {

    private CallsApi() {
    }

    static void register(BackendServer server) {
    }
}
