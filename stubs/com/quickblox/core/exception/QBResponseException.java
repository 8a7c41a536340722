// Stand-in for the QuickBlox Android SDK 3.x (not served here): error of a request; status -1 means no connection.
package com.quickblox.core.exception;

public class QBResponseException extends Exception {
    private final int httpStatusCode;

    public QBResponseException(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
