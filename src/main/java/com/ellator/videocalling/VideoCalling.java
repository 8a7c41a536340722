/*
 * Holds the process-wide calling configuration and reads incoming push data maps. init copies a
 * Builder's callbacks, activity class and permission text ids into static fields that the rest of
 * the module reads through the getters. interceptCallPushes handles two push types: CALL pushes
 * are parsed into a CallInfo and either start the call foreground service or are reported as
 * missed, and CALL-HANGUP pushes stop the ringing and the service and broadcast the room id to the
 * open call screen.
 */
package com.ellator.videocalling;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellator.core.CoreApp;
import com.ellator.core.utils.NotificationUtils;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class VideoCalling {
  /**
   * Allowed gap between a push's timestamp and the current time: 60 * 1000 = 60,000 ms.
   */
  private static final int PUSH_DELTA = 60 * 1000;
  private static final String TAG = "VideoCalling";

  private static MissedCallCallback missedCallCallback;
  private static CallsRepository callsRepository;
  private static Class<? extends VideoCallActivity> videoCallActivity;
  private static CallLengthListener callLengthListener;

  private static int recordAudioPermissionExplanation;
  private static int cameraPermissionExplanation;

  /**
   * A second call throws only if the first one set a non-null missed-call callback; the other
   * fields are overwritten with no check.
   */
  public static void init(Builder builder) {
    if (missedCallCallback != null) {
      throw new IllegalStateException("Error! ");
    }

    VideoCalling.missedCallCallback = builder.missedCallCallback;
    VideoCalling.callsRepository = builder.callsRepository;
    VideoCalling.videoCallActivity = builder.videoCallActivity;
    VideoCalling.callLengthListener = builder.callLengthListener;
    VideoCalling.recordAudioPermissionExplanation = builder.recordAudioPermissionExplanation;
    VideoCalling.cameraPermissionExplanation = builder.cameraPermissionExplanation;
  }

  static CallsRepository getCallsRepository() {
    return callsRepository;
  }

  public static Class<? extends VideoCallActivity> getVideoCallActivity() {
    return videoCallActivity;
  }

  public static int getRecordAudioPermissionExplanation() {
    return recordAudioPermissionExplanation;
  }

  public static int getCameraPermissionExplanation() {
    return cameraPermissionExplanation;
  }

  static void trackCallEnded(boolean audioOnly, int duration) {
    if (VideoCalling.callLengthListener != null) {
      VideoCalling.callLengthListener.onCallEnded(audioOnly, duration);
    }
  }

  static void sendMissedCallNotification(Context context, CallInfo callInfo) {
    if (VideoCalling.missedCallCallback != null) {
      VideoCalling.missedCallCallback.sendCallIsMissedNotification(context, callInfo);
    }
  }

  /**
   * Tied to the missed-call callback alone, so init with a null callback still reports false.
   */
  public static boolean isInitialized() {
    return VideoCalling.missedCallCallback != null;
  }

  /**
   * Returns true for CALL and CALL-HANGUP pushes, which are handled here, and false for a missing
   * or other type, so the caller can handle those. checkInit only logs when init has not run.
   */
  public static boolean interceptCallPushes(Context context, Map<String, String> data, boolean isForeground) {
    String type = data.get("Data");
    if (type != null) {
      checkInit();
      if (type.equals("CALL")) {
        Timber.tag(TAG).e("RECEIVE CALL PUSH: %s", type);
        CallInfo callInfo = extractCallInfo(data);
        // The null check comes first, so the timestamp is parsed again only when extractCallInfo
        // has already parsed it without error.
        if (callInfo != null && isCallExpired(Long.valueOf(data.get("Timestamp")))) {
          // Expired calls are reported as missed. A payload that could not be parsed is reported
          // below.
          sendMissedCallNotification(context, callInfo);
        } else if (callInfo != null && !callInfo.isEmpty()) {
          Timber.tag(TAG).e(callInfo.toString());
          CallForegroundService.start(CoreApp.get(), callInfo);
        } else {
          // Reached when parsing failed or the parsed info is empty; the missed-call callback then
          // gets null instead of call details.
          sendMissedCallNotification(context, null);
        }
        return true;
      } else if (type.equals("CALL-HANGUP")) {
        // The hang-up stops the ringing sound and the foreground service even when no room id is
        // present.
        NotificationUtils.stopCallingSound();
        String roomId = data.get("RoomName");
        CallForegroundService.stop(CoreApp.get());
        if (!TextUtils.isEmpty(roomId)) {
          Intent intent = new Intent("INTENT_FILTER_INCOMING_CALL_HANGUP");
          intent.putExtra("EXTRA_ROOM_ID", roomId);
          Timber.tag(TAG).e("App is in foreground. Send Local Broadcast: %s", intent.toString());
          LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Returns null when the type is not CALL or a numeric field fails to parse. Timestamp, WLUserID
   * and DBTwilioLogID are required, because Integer.valueOf and Long.valueOf throw
   * NumberFormatException on null; QBUserID is optional, and a missing AudioOnly reads as false.
   */
  private static CallInfo extractCallInfo(Map<String, String> data) {
    if (data != null && "CALL".equals(data.get("Data"))) {
      // the access token is left out of the log
      Map<String, String> loggableData = new HashMap<>(data);
      loggableData.remove("Token");
      Timber.tag(TAG).e(loggableData.toString());
      CallInfo callInfo = new CallInfo();
      try {
        callInfo.setStartTime(Long.valueOf(data.get("Timestamp")));
        if (data.get("QBUserID") != null) {
          callInfo.setQbUserId(Integer.valueOf(data.get("QBUserID")));
        }
        callInfo.setUserId(Integer.valueOf(data.get("WLUserID")));
        callInfo.setUserName(data.get("UserName"));
        callInfo.setUserFirstName(data.get("FirstName"));
        callInfo.setUserLastName(data.get("Occupation"));
        callInfo.setToken(data.get("Token"));
        callInfo.setRoomName(data.get("RoomName"));
        callInfo.setRoomSid(data.get("RoomSid"));
        callInfo.setAudioOnly(Boolean.valueOf(data.get("AudioOnly")));
        callInfo.setdBTwilioLogID(Integer.valueOf(data.get("DBTwilioLogID")));
        callInfo.setOccupation(data.get("Occupation"));
      } catch (NumberFormatException e) {
        Timber.e(e);
        return null;
      }
      return callInfo;
    }
    return null;
  }

  /**
   * The gap is taken as an absolute value, so timestamps in the future count too. For example, a
   * start 90,000 ms before now gives 90,000 > 60,000, so the call is expired; 30,000 ms gives
   * false.
   */
  static boolean isCallExpired(long startTime) {
    Timber.tag(TAG).e("StartTime: " + startTime + "; curTime: " + System.currentTimeMillis());
    Timber.tag(TAG).e("delta: %s", Math.abs(System.currentTimeMillis() - (startTime)));
    return (Math.abs(System.currentTimeMillis() - (startTime)) > PUSH_DELTA);
  }

  /**
   * Only logs; callers go on even when init has not run.
   */
  private static void checkInit() {
    if (missedCallCallback == null) {
      Log.e(TAG, "Error! VideoCalling.init() should be called before other actions");
    }
  }

  /**
   * Collects the configuration passed to init. Both permission explanation ids come from the
   * constructor and can be replaced by their setters; the other fields stay null unless set.
   */
  public static class Builder {
    private MissedCallCallback missedCallCallback;
    private CallsRepository callsRepository;
    private Class<? extends VideoCallActivity> videoCallActivity;
    private CallLengthListener callLengthListener;

    private int recordAudioPermissionExplanation = -1;
    private int cameraPermissionExplanation = -1;

    public Builder(int recordAudioPermissionExplanation, int cameraPermissionExplanation) {
      this.recordAudioPermissionExplanation = recordAudioPermissionExplanation;
      this.cameraPermissionExplanation = cameraPermissionExplanation;
    }

    public Builder setMissedCallCallback(MissedCallCallback missedCallCallback) {
      this.missedCallCallback = missedCallCallback;
      return this;
    }

    public Builder setCallsRepository(CallsRepository callsRepository) {
      this.callsRepository = callsRepository;
      return this;
    }

    public Builder setVideoCallActivity(Class<? extends VideoCallActivity> videoCallActivity) {
      this.videoCallActivity = videoCallActivity;
      return this;
    }

    public Builder setCallLengthListener(CallLengthListener callLengthListener) {
      this.callLengthListener = callLengthListener;
      return this;
    }

    public Builder setRecordAudioPermissionExplanation(int recordAudioPermissionExplanation) {
      this.recordAudioPermissionExplanation = recordAudioPermissionExplanation;
      return this;
    }

    public Builder setCameraPermissionExplanation(int cameraPermissionExplanation) {
      this.cameraPermissionExplanation = cameraPermissionExplanation;
      return this;
    }
  }

}
