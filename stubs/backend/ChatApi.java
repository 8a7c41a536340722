// Replacement of the app's backend server (the real one can't be had): the endpoints of
// the coach's chat and the group discussion (issue 7), answered from BackendState.
package backend;

final class ChatApi {

    private ChatApi() {
    }

    static void register(BackendServer server) {
    }
}
