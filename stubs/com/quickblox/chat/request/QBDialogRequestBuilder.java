// Stand-in for the QuickBlox Android SDK 3.x (not served here): changes to a dialog (the app sends none; an update just refetches it).
package com.quickblox.chat.request;

public class QBDialogRequestBuilder {
}
