// Replacement of the app's backend server (the real one can't be had): the endpoints of
// the trackers and medication (issue 5), answered from BackendState.
package backend;

final class TrackersApi {

    private TrackersApi() {
    }

    static void register(BackendServer server) {
    }
}
