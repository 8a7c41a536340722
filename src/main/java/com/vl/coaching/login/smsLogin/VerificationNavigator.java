/*
 * Callbacks that fragments use to ask their host to open the verification screens.
 */
package com.vl.coaching.login.smsLogin;

public interface VerificationNavigator {
    void onOpenVerifyInfo(String number, int country);

    void onOpenUpdatePhone(String firstName, String lastName, String dateOfBirth, String number, int country);

    void onOpenSmsCodeNumber(String number);

    void onOpenVerifyInfoFail();
}
