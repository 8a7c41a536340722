// Replacement of the app's backend server (the real one can't be had): the endpoints of
// the progress graphs and the activity log (issue 6), answered from BackendState.
package backend;

final class ProgressApi {

    private ProgressApi() {
    }

    static void register(BackendServer server) {
    }
}
