/*
 * Runs one video or voice call at a time through the Twilio Video SDK and exposes its state as
 * LiveData for the call screen. An outgoing call starts in callUser, which asks the repository for
 * room parameters and then connects. An incoming call starts in receiveCall and then goes to
 * acceptCall or reject. Room callbacks, the 30-second timeout and user actions all go through
 * setCallStatus, whose CallEnded branch stops sounds, sends finish and missed-call reports,
 * disconnects and clears per-call fields. LiveData is set with setValue, so these paths run on the
 * main thread: Rx results are observed there and the timeout handler uses the main looper.
 */
package com.ellator.videocalling;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ellator.core.models.BooleanResult;
import com.ellator.core.utils.NotificationUtils;
import com.ellator.core.utils.RxUtils;
import com.ellator.core.viewmodel.CoreAndroidViewModel;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.Participant;
import com.twilio.video.Room;
import com.twilio.video.RoomState;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import timber.log.Timber;

public class CallsViewModel extends CoreAndroidViewModel {
  static final String TAG = Config.TAG;

  // CallImplementation
  private CallParameter curCallParameter;
  /**
   * curCallParameter above holds the server's room data for an outgoing call, while callInfo is
   * set only by receiveCall for an incoming one; the timeout, onConnected and completeApiCall
   * branch on which of the two is non-null.
   */
  private CallInfo callInfo;
  private boolean isVoiceOnly;
  /**
   * Callee id of an outgoing call; incoming calls never set it and clearCallData sets it to -1, so
   * the > 0 check in sendCallIsMissedByUser skips both cases.
   */
  private int opponentId;
  /**
   * Why the call finished, as sent by completeApiCall; if no path set it, CallEnded turns None
   * into Unknown, and it is reset to None after the report.
   */
  private int completeCallReason = CallCompleteType.None;

  // TimeOut
  private Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Milliseconds before an unanswered call is ended: 30 * 1000 = 30000, i.e. 30 seconds.
   */
  private static final int DEFAULT_CALL_TIMEOUT = 30 * 1000;

  //MissedCall
  private boolean shouldNotifyOpponentMissedCall = false;
  /**
   * Both flags are set when the status becomes OutgoingCall or IncomingCall and cleared at
   * CallInProgress, so at CallEnded they are true only for a call that never connected.
   */
  private boolean shouldNotifyCurrentUserAboutMissedCall = false;
  /**
   * Start of the connected call in wall-clock ms; -1 means the call never reached CallInProgress,
   * and CallEnded then skips duration tracking.
   */
  private long callStartTime = -1;

  /**
   * Room returned by Video.connect; clearCallData nulls it, so each read checks for null first.
   */
  private Room room;

  // Call
  private Runnable callTimeoutRunnable =
          () -> {
            // Ends the call as Timeout when the connected room still has no remote participant, or
            // when an incoming call was never joined (no room yet, callInfo set); a room that
            // already has a participant is left alone.
            Timber.tag(TAG).e("Timeout: %s", room != null && room.getParticipants().size() == 0);
            if (room != null && room.getParticipants().size() == 0) {
              completeCallReason = CallCompleteType.Timeout;
              setCallStatus(CallStatus.CallEnded);
            } else if (room == null && callInfo != null) {
              completeCallReason = CallCompleteType.Timeout;
              setCallStatus(CallStatus.CallEnded);
            }
          };

  /**
   * First remote participant of the call; onParticipantDisconnected checks the leaver against it.
   */
  private Participant opponent;

  // Sound
  private RingtonePlayer outgoingCallRingtone;
  private RingtonePlayer hangoutCallRingtone;

  // live data
  private MutableLiveData<Participant> participantData = new MutableLiveData<>();
  private MutableLiveData<Integer> callStatusData = new MutableLiveData<>();
  private MutableLiveData<CallParticipant> callParticipantData = new MutableLiveData<>();

  // api
  private CallsRepository callsRepository;

  public CallsViewModel(Application application) {
    super(application);
    callsRepository = VideoCalling.getCallsRepository();
    outgoingCallRingtone = new RingtonePlayer(application, R.raw.calling);
    hangoutCallRingtone = new RingtonePlayer(application, R.raw.busy);
  }

  public CallInfo getCallInfo() {
    return callInfo;
  }

  LiveData<CallParticipant> getCallParticipantData() {
    return callParticipantData;
  }

  LiveData<Integer> getCallStatusData() {
    return callStatusData;
  }

  LiveData<Participant> getParticipantData() {
    return participantData;
  }

  public CallParameter getCurCallParameter() {
    return curCallParameter;
  }

  public boolean isIncomingCall() {
    return isIncomingCall;
  }

  //region Room Listener

  private RoomListener roomListener = new RoomListener();
  /**
   * Defaults to true and changes only in the IncomingCall and OutgoingCall status branches;
   * clearCallData does not reset it.
   */
  private boolean isIncomingCall = true;

  /**
   * Callbacks for the room opened by connectToRoom; every end path goes through setCallStatus, so
   * a second CallEnded for the same call does nothing.
   */
  public class RoomListener implements Room.Listener {
    @Override
    public void onConnected(Room room) {
      Timber.tag(TAG).e("onConnected: %s", room.getName());
      if (room.getParticipants() != null)
        Timber.tag(TAG).e("Participants In Room: %s", room.getParticipants().size());
      // show opponent
      if (room.getParticipants() != null && !room.getParticipants().isEmpty() && opponent == null) {
        // Someone is already in the room on join, so the first participant becomes the opponent
        // and the call is marked in progress.
        setOpponent(room.getParticipants().get(0));
        setCallStatus(CallStatus.CallInProgress);
      }

      // For an incoming call, an empty room on join ends the call at once; the reason is still
      // None here and becomes Unknown in setCallStatus.
      if (callInfo != null && room.getParticipants() != null && room.getParticipants().isEmpty()) {

        setCallStatus(CallStatus.CallEnded);
      }
    }

    @Override
    public void onConnectFailure(Room room, TwilioException e) {
      Timber.tag(TAG).e("onConnectFailure: %s", room.getName());
      Timber.tag(TAG).e(e);
      // Reason Unknown is what completeApiCall reports for a failed connection.
      completeCallReason = CallCompleteType.Unknown;
      setCallStatus(CallStatus.CallEnded);
    }

    @Override
    public void onDisconnected(Room room, TwilioException e) {
      Timber.tag(TAG).e("onDisconnected: %s", room.getName());
      Timber.tag(TAG).e(e);
      // The reason is whatever was set before: HangUp after hangUp() disconnects the room,
      // otherwise None, which setCallStatus turns into Unknown.
      setCallStatus(CallStatus.CallEnded);
    }

    @Override
    public void onParticipantConnected(Room room, Participant participant) {
      Timber.tag(TAG).e("onParticipantConnected: %s %s", room.getName(), participant.getIdentity());

      // Someone joined, so the pending 30-second timeout must not end the call.
      handler.removeCallbacks(callTimeoutRunnable);
      // show opponent
      if (opponent == null) {
        setCallStatus(CallStatus.CallInProgress);
        // Reads the room's first participant rather than the argument; with one remote party they
        // are the same.
        setOpponent(room.getParticipants().get(0));
      }
    }

    @Override
    public void onParticipantDisconnected(Room room, Participant participant) {
      Timber.tag(TAG).e(
          "onParticipantDisconnected: %s %s", room.getName(), participant.getIdentity());
      // Throws unless the leaver has the stored opponent's identity; a disconnect before any
      // opponent was set also throws.
      if (opponent == null || !opponent.getIdentity().equals(participant.getIdentity())) {
        throw new AssertionError("Error! ");
      }
      setCallStatus(CallStatus.CallEnded);
    }

    @Override
    public void onRecordingStarted(Room room) {
      Timber.tag(TAG).e("onRecordingStarted: %s", room.getName());
    }

    @Override
    public void onRecordingStopped(Room room) {
      Timber.tag(TAG).e("onRecordingStopped: %s", room.getName());
    }
  }
  //endregion

  //region Call
  void callUser(int userId, boolean voiceOnly, LocalAudioTrack audioTrack, LocalVideoTrack videoTrack) {
    Timber.tag(TAG).e("callUser, %s", userId);
    isVoiceOnly = voiceOnly;
    // OutgoingCall is set before any network work, so the ringtone starts and the opponent-missed
    // flag is armed even if the requests below fail.
    setCallStatus(CallStatus.OutgoingCall);
    opponentId = userId;

    // Loads the callee's profile for display; a failure is only printed and does not end the call.
    addDisposable(
        callsRepository
            .getCallParticipant(userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                callParticipant -> callParticipantData.setValue(callParticipant),
                Throwable::printStackTrace));

    addDisposable(callsRepository.callUser(userId, voiceOnly)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(callParameter -> {
          // The user may hang up while the request is in flight; if the status is already
          // CallEnded, the late result is dropped instead of connecting.
          Integer status = callStatusData.getValue();
          if (status != null && status == CallStatus.CallEnded) {
            return;
          }
          curCallParameter = callParameter;
          // A null or empty parameter from the server ends the call without opening a room.
          if (curCallParameter == null || curCallParameter.isEmpty()) {
            setCallStatus(CallStatus.CallEnded);
          } else {
            connectToRoom(callParameter.getToken(), callParameter.getRoomName(), voiceOnly, false, audioTrack, videoTrack);
          }
        }, (throwable) -> {
          Timber.tag(TAG).e(throwable);
          setCallStatus(CallStatus.CallEnded);
        }));
  }

  void receiveCall(CallInfo callInfo) {
    Timber.tag(TAG).e("receiveCall");
    // An empty call info ends the call; with no earlier status this still runs the full CallEnded
    // branch.
    if (callInfo.isEmpty()) {
      setCallStatus(CallStatus.CallEnded);
    } else {
      isVoiceOnly = callInfo.isAudioOnly();
      // If neither acceptCall nor reject removes this within 30 s, the runnable finds room == null
      // with callInfo set and ends the call as Timeout.
      handler.postDelayed(callTimeoutRunnable, DEFAULT_CALL_TIMEOUT);
      addDisposable(
          RxUtils.observe(callsRepository.getCallParticipant(callInfo.getUserId()))
              .subscribe(callParticipant -> {
                callParticipantData.setValue(callParticipant);
              }, error -> {
                // If the profile request fails, a participant is built from the names, id and
                // occupation in callInfo, so the screen still shows the caller.
                CallParticipant callParticipant = new CallParticipant();
                callParticipant.setUsername(callInfo.getUserName());
                callParticipant.setFirstName(callInfo.getUserFirstName());
                callParticipant.setLastName(callInfo.getUserLastName());
                callParticipant.setId(callInfo.getUserId());
                callParticipant.setOccupation(callInfo.getOccupation());
                callParticipantData.setValue(callParticipant);
              }));
      setCallStatus(CallStatus.IncomingCall);
      this.callInfo = callInfo;
    }
  }

  void hangUp(String roomName) {
    Timber.tag(TAG).e("hangUp. RoomName: %s", roomName);
    // Checks the name against the incoming call, then the outgoing parameters, then the live room;
    // a name that matches none is only logged and this call keeps running.
    if (callInfo != null && callInfo.getRoomName().equals(roomName)) {
      hangUp();
    } else if (curCallParameter != null && curCallParameter.getRoomName().equals(roomName)) {
      hangUp();
    } else if (room != null && room.getName().equals(roomName)) {
      hangUp();
    } else {
      Timber.tag(TAG).e("hangUp: %s", roomName);
    }
  }

  void hangUp() {
    Timber.tag(TAG).e("hangUp: %s", room != null && room.getState() != RoomState.DISCONNECTED);
    // A live room is disconnected and CallEnded arrives later through onDisconnected; with no live
    // room (still ringing, or the request in flight) the call ends here. Both paths set HangUp
    // first so it is the reported reason.
    if (room != null && room.getState() != RoomState.DISCONNECTED) {
      completeCallReason = CallCompleteType.HangUp;
      disconnectRoom();
    } else {
      completeCallReason = CallCompleteType.HangUp;
      setCallStatus(CallStatus.CallEnded);
    }
  }

  void forceHangUp(CallFinishParameter finishParameter) {
    // Ends the call through setCallStatus, then reports finishParameter as given.
    setCallStatus(CallStatus.CallEnded);
    completeApiCall(finishParameter);
  }

  void acceptCall(LocalAudioTrack audioTrack, LocalVideoTrack videoTrack) {
    // With no call info there is nothing to join, so the call just ends.
    if (callInfo == null || callInfo.isEmpty()) {
      setCallStatus(CallStatus.CallEnded);
      return;
    }
    handler.removeCallbacks(callTimeoutRunnable);
    Timber.tag(TAG).e("acceptCall");
    // Going in progress before connecting starts the duration clock, clears the missed-call flags
    // and stops ringtones at the moment of acceptance.
    setCallStatus(CallStatus.CallInProgress);
    // isAccepted is true, so connectToRoom arms no new timeout.
    connectToRoom(callInfo.getToken(), callInfo.getRoomName(), callInfo.isAudioOnly(), true, audioTrack, videoTrack);

    // The result is ignored; errors are only printed.
    callsRepository.reportCallAccepted(callInfo.getRoomName(), callInfo.getRoomSid())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    () -> {
                      // ignore result
                    },
                    Throwable::printStackTrace);
  }

  void reject() {
    handler.removeCallbacks(callTimeoutRunnable);
    Timber.tag(TAG).e("reject");
    // The Reject reason is sent by the CallEnded branch through completeApiCall.
    completeCallReason = CallCompleteType.Reject;
    setCallStatus(CallStatus.CallEnded);
  }
  //endregion

  @Override
  protected void onCleared() {
    super.onCleared();
    // The room is disconnected before clearCallData nulls it; the status is then cleared directly,
    // without the CallEnded effects of setCallStatus.
    handler.removeCallbacks(callTimeoutRunnable);
    disconnectRoom();
    clearCallData();
    callStatusData.setValue(null);
  }

  //region support method
  // statuses: 1 outgoing call, 2 incoming call, 3 call ended, 4 call in progress
  private synchronized void setCallStatus(int callStatus) {
    // Acts only when the value changes (the Integer is unboxed for the compare), so the several
    // paths that report CallEnded for one call run the cleanup once.
    if (callStatusData.getValue() == null
        || (callStatusData.getValue() != null && callStatusData.getValue() != callStatus)) {
      callStatusData.setValue(callStatus);
      switch (callStatus) {
        case CallStatus.CallEnded:
          handler.removeCallbacks(callTimeoutRunnable);
          NotificationUtils.stopCallingSound();
          Timber.tag(TAG).e("CallStatusChanged: CallEnded");
          playHangout();

          // Duration is sent only for calls that reached CallInProgress; e.g. start 1,000,000 ms
          // and end 1,090,000 ms give 90,000 ms, passed as an int.
          if (callStartTime != -1) {
            long callDuration = System.currentTimeMillis() - callStartTime;
            VideoCalling.trackCallEnded(isVoiceOnly(), (int) callDuration);
          }

          // True only if an outgoing call ended before it ever connected.
          if (shouldNotifyOpponentMissedCall) {
            sendCallIsMissedByUser();
          }
          // Same for an unanswered incoming call; this must run before clearCallData nulls
          // callInfo.
          if (shouldNotifyCurrentUserAboutMissedCall) {
            VideoCalling.sendMissedCallNotification(getApplication(), callInfo);
            shouldNotifyCurrentUserAboutMissedCall = false;
          }

          if (completeCallReason == CallCompleteType.None) {
            completeCallReason = CallCompleteType.Unknown;
          }
          // Sent before clearCallData because completeApiCall reads callInfo, curCallParameter and
          // opponentId to build the report.
          completeApiCall(completeCallReason);
          completeCallReason = CallCompleteType.None;

          // Disconnecting triggers onDisconnected, whose CallEnded is then ignored because the
          // status already holds it; e.g. a timeout with a live room ends the call only once.
          disconnectRoom();
          clearCallData();
          break;
        case CallStatus.CallInProgress:
          Timber.tag(TAG).e("CallStatusChanged: CallInProgress");

          // Starts the duration clock and disarms both missed-call notices; stopRingtones also
          // silences the outgoing ringtone.
          callStartTime = System.currentTimeMillis();
          shouldNotifyOpponentMissedCall = false;
          shouldNotifyCurrentUserAboutMissedCall = false;
          stopRingtones();
          break;
        case CallStatus.IncomingCall:
          Timber.tag(TAG).e("CallStatusChanged: IncomingCall");
          shouldNotifyCurrentUserAboutMissedCall = true;
          isIncomingCall = true;
          break;
        case CallStatus.OutgoingCall:
          Timber.tag(TAG).e("CallStatusChanged: OutgoingCall");
          shouldNotifyOpponentMissedCall = true;
          // Loops until CallInProgress or CallEnded stops it.
          outgoingCallRingtone.play(true);
          isIncomingCall = false;
          break;
      }
    }
  }

  private void sendCallIsMissedByUser() {
    // Only callUser sets opponentId, so only an outgoing call with a real id sends this notice.
    if (opponentId > 0) {
      Timber.tag(TAG).e("sendCallIsMissedByUser: %s", opponentId);
      addDisposable(
        callsRepository
                .sendCallMissedByUser(opponentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(booleanResult ->
                 Timber.tag(TAG).e("Send Coach missed the call message %s", booleanResult.isResult()), Throwable::printStackTrace));
    }
  }

  private void completeApiCall(int completeType) {
    Timber.tag(TAG).e("completeCall: %s", completeType);
    CallFinishParameter finishParameter = new CallFinishParameter();
    finishParameter.setCompleteType(completeType);
    // The user id comes from callInfo for incoming calls and opponentId for outgoing ones; room
    // data uses the outgoing parameters first, then the incoming info.
    finishParameter.setUserId(callInfo != null ? callInfo.getUserId() : opponentId);
    if (curCallParameter != null) {
      finishParameter.setRoomName(curCallParameter.getRoomName());
      finishParameter.setRoomSid(curCallParameter.getRoomSid());
    } else if (callInfo != null) {
      finishParameter.setRoomName(callInfo.getRoomName());
      finishParameter.setRoomSid(callInfo.getRoomSid());
    }

    // With no room name neither call source was set, e.g. an outgoing call whose request failed,
    // so nothing is reported.
    if (!TextUtils.isEmpty(finishParameter.getRoomName())) {
      completeApiCall(finishParameter);
    }
  }

  private void completeApiCall(CallFinishParameter finishParameter) {
    Timber.tag(TAG).e("completeCall: %s", finishParameter.getCompleteType());
    // completeCall errors become an empty BooleanResult, so hangUpCall still runs after it; only
    // hangUpCall errors reach the handler, which prints them.
    RxUtils.observe(
        callsRepository
            .completeCall(finishParameter)
            .onErrorReturnItem(new BooleanResult())
            .ignoreElements()
            .andThen(
                callsRepository.hangUpCall(
                    finishParameter.getUserId(), finishParameter.getRoomName())))
        .subscribe(
            () -> Timber.tag(TAG).e("Hang up Call "),
            Throwable::printStackTrace);
  }

  private void connectToRoom(String token, String roomName, boolean voiceOnly, boolean isAccepted, LocalAudioTrack audioTrack, LocalVideoTrack videoTrack) {
    Timber.tag(TAG).e("connectToRoom");

    // The audio track is added whenever given; video only when the call is not voice-only, so a
    // voice call publishes no video.
    ConnectOptions.Builder builder = new ConnectOptions.Builder(token).roomName(roomName);
    if (audioTrack != null) {
      builder.audioTracks(Collections.singletonList(audioTrack));
    }

    if (videoTrack != null && !voiceOnly) {
      builder.videoTracks(Collections.singletonList(videoTrack));
    }
    // Connecting is asynchronous; progress comes back through roomListener.
    room = Video.connect(getApplication(), builder.build(), roomListener);

    // Only the outgoing side arms the timeout here; the incoming side armed it in receiveCall and
    // removed it in acceptCall.
    if (!isAccepted) {
      handler.postDelayed(callTimeoutRunnable, DEFAULT_CALL_TIMEOUT);
    }
  }

  private void setOpponent(Participant opponent) {
    this.opponent = opponent;
    participantData.setValue(opponent);
  }

  /**
   * Resets per-call state; isVoiceOnly, isIncomingCall and the missed-call flags are left as they
   * are.
   */
  private void clearCallData() {
    Timber.tag(TAG).e("clearCallData");
    participantData.setValue(null);
    callParticipantData.setValue(null);
    room = null;
    opponent = null;
    curCallParameter = null;
    opponentId = -1;
    callInfo = null;
    callStartTime = -1;
  }

  private void disconnectRoom() {
    Timber.tag(TAG).e("disconnectRoom: %s", room != null && room.getState() != RoomState.DISCONNECTED);
    // Skips a null or already disconnected room, so repeated end paths do not disconnect twice.
    if (room != null && room.getState() != RoomState.DISCONNECTED) {
      room.disconnect();
    }
  }

  //region Ringtone
  private void playHangout() {
    // Stops the outgoing ringtone, plays the busy sound once without looping and stops it 2000 ms
    // later on the main thread.
    outgoingCallRingtone.stop();
    hangoutCallRingtone.play(false);
    new Handler(Looper.getMainLooper()).postDelayed(() -> {
      if (hangoutCallRingtone != null) {
        hangoutCallRingtone.stop();
      }
   }, 2000);
  }

  private boolean isVoiceOnly() {
    return isVoiceOnly;
  }

  void stopRingtones() {
    if (outgoingCallRingtone != null) {
      outgoingCallRingtone.stop();
    }
    if (hangoutCallRingtone != null) {
      hangoutCallRingtone.stop();
    }
  }

  //endregion
}
