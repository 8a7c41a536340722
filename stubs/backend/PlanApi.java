// Replacement of the app's backend server (the real one can't be had): the endpoints of
// today's plan and its tasks, questions, photos, avatar (issue 4), answered from BackendState.
package backend;

final class PlanApi {

    private PlanApi() {
    }

    static void register(BackendServer server) {
    }
}
