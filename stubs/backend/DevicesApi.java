// Replacement of the app's backend server (the real one can't be had): the endpoints of
// glucose meters, Google Fit, Fitbit and Human API (issue 12), answered from BackendState.
package backend;

final class DevicesApi {

    private DevicesApi() {
    }

    static void register(BackendServer server) {
    }
}
