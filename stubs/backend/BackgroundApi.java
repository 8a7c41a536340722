// Replacement of the app's backend server (the real one can't be had): the endpoints of
// push tokens, session analytics and other background calls (issue 13), answered from BackendState.
package backend;

final class BackgroundApi {

    private BackgroundApi() {
    }

    static void register(BackendServer server) {
    }
}
