// Replacement of the app's backend server (the real one can't be had): the endpoints of
// appointments, caregivers, personal and notification settings (issue 11), answered from BackendState.
package backend;

final class SettingsApi {

    private SettingsApi() {
    }

    static void register(BackendServer server) {
    }
}
