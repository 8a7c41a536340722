// Replacement of the app's backend server (the real one can't be had): the endpoints of
// the community wall (issue 9), answered from BackendState.
package backend;

final class CommunityApi {

    private CommunityApi() {
    }

    static void register(BackendServer server) {
    }
}
