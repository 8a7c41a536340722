/*
 * Holds the log tag and the string keys the calling code shares: message types and field names,
 * plus broadcast actions and intent extras.
 */
package com.ellator.videocalling;

public final class Config {
  static final String TAG = "Calls";


  //region Firebase
  public static final String CALL = "CALL";
  public static final String CALL_HANGUP = "CALL-HANGUP";
  public static final String FIELD_DATA = "Data";
  public static final String FIELD_USER_ID = "WLUserID";
  //endregion

  //region Call
  public static final String EXTRA_ROOM_ID = "EXTRA_ROOM_ID";
  /**
   * IncomingCallListener registers for this action and reads the call from
   * EXTRA_INCOMING_CALL_INFO.
   */
  public static final String INTENT_FILTER_INCOMING_CALL = "INTENT_FILTER_INCOMING_CALL";
  public static final String INTENT_FILTER_INCOMING_CALL_HANGUP =
      "INTENT_FILTER_INCOMING_CALL_HANGUP";
  public static final String EXTRA_INCOMING_CALL_INFO = "EXTRA_INCOMING_CALL_INFO";
  //endregion
}
