// Replacement of the app's backend server (the real one can't be had): the endpoints of
// the media library (issue 10), answered from BackendState.
package backend;

final class MediaApi {

    private MediaApi() {
    }

    static void register(BackendServer server) {
    }
}
