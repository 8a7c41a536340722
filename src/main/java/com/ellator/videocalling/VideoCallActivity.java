/*
 * Runs a one-to-one call screen. The static launchers start the activity configured by
 * VideoCalling, passing either a target user id (an outgoing call, optionally voice-only) or a
 * parcelled CallInfo (an incoming call). onCreate binds the views, subscribes to the view model's
 * participant LiveData and then reads the intent to start the outgoing or incoming flow.
 * Microphone permission, plus camera permission for video calls, gates creating local tracks,
 * audio focus and the wake lock. updateUI takes a CallStatus value and sets the buttons, labels,
 * video views and controls; on call end it posts runnableFinishActivity. The base class holds the
 * local tracks, and onDestroy releases them.
 */
package com.ellator.videocalling;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellator.core.CoreActivity;
import com.ellator.core.CoreApp;
import com.ellator.core.preferences.Prefs;
import com.ellator.core.utils.NotificationUtils;
import com.ellator.core.utils.graphics.Transformations;
import com.twilio.video.CameraCapturer;
import com.twilio.video.Participant;
import com.twilio.video.VideoTrack;

import timber.log.Timber;

public class VideoCallActivity extends VideoCallActivityImpl implements View.OnClickListener {

    /**
     * Preference key holding the room SID of the last incoming call handled; handleArguments
     * compares against it so a second launch for the same room closes at once.
     */
    private static final String PREF_KEY_LAST_INCOMING_CALL_SID = "PREF_KEY_LAST_INCOMING_CALL_SID";

    /**
     * Request code passed to startActivityForResult when an incoming call is launched from a
     * CoreActivity.
     */
    protected static final int USER_DENY_MICROPHONE_PERMISSION_REQUEST_CODE = 4321;

    protected View buttonAccept;
    private   View buttonHangup;
    protected View buttonReject;

    private ImageView switchMic;
    private ImageView switchSpeaker;
    private ImageView switchVideo;
    private ImageView switchCamera;

    private ImageView opponentAvatar;
    private ImageView opponentAvatarBg;

    private View panelControls;

    private TextView opponentName;
    private TextView opponentDesc;
    private TextView labelStatus;
    private TextView labelTitle;

    /**
     * Bound to the main looper so the delayed runnable posted on call end runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set from the "arg_call_info" extra and null on the outgoing path. requestNeededPermissions
     * dereferences it, so that method is reached only through the incoming flow (receiveCall and
     * the accept button).
     */
    protected CallInfo callInfo;

    /**
     * FLAG_ACTIVITY_NEW_TASK allows launching from a non-activity context. A CoreActivity caller
     * goes through startActivityForResult, and any other context uses a plain startActivity.
     */
    public static void receiveCall(Context activity, CallInfo callInfo){
        Intent intent = new Intent(activity, VideoCalling.getVideoCallActivity());
        intent.putExtra("arg_call_info", callInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (activity instanceof CoreActivity) {
            ((CoreActivity) activity).startActivityForResult(intent, USER_DENY_MICROPHONE_PERMISSION_REQUEST_CODE);
        }
        else {
            activity.startActivity(intent);
        }
    }

    /**
     * Sets "arg_voice_only" to true; callUserWithVideo omits that extra, so handleArguments reads
     * its default of false.
     */
    public static void callUser(Activity activity, int userId) {
        Intent intent = new Intent(activity, VideoCalling.getVideoCallActivity());
        intent.putExtra("arg_user_id", userId);
        intent.putExtra("arg_voice_only", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void callUserWithVideo(Activity activity, int userId) {
        Intent intent = new Intent(activity, VideoCalling.getVideoCallActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("arg_user_id", userId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);

        // Views are bound before observers are attached and before handleArguments, because both
        // paths write to these views.
        initViews();

        observeData();

        // Makes the hardware volume keys adjust the voice-call stream on this screen.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        handleArguments();

    }


    @Override
    protected void onDestroy() {
        // Tracks are released before the base class is destroyed and nulled, so updateControls and
        // the toggle handlers treat them as absent.
        if (localAudioTrack != null) {
            localAudioTrack.release();
            localAudioTrack = null;
        }

        if (localVideoTrack != null) {
            localVideoTrack.release();
            localVideoTrack = null;
        }

        super.onDestroy();
    }

    private void initViews() {

        buttonAccept = findViewById(R.id.button_accept);
        buttonHangup = findViewById(R.id.button_hangup);
        buttonReject = findViewById(R.id.button_reject);

        panelControls = findViewById(R.id.controls);

        switchMic = findViewById(R.id.button_turn_on_off_mic);
        switchSpeaker = findViewById(R.id.button_turn_on_off_speaker);
        switchVideo = findViewById(R.id.button_turn_on_off_camera);
        switchCamera = findViewById(R.id.button_switch_camera);

        opponentAvatar = findViewById(R.id.opponent_avatar);
        opponentAvatarBg = findViewById(R.id.opponent_avatar_bg);
        opponentName = findViewById(R.id.opponent_name);
        opponentDesc = findViewById(R.id.opponent_desc);
        labelStatus = findViewById(R.id.label_status);
        labelTitle = findViewById(R.id.label_incoming_outgoing_call);

        curUserVideoView = findViewById(R.id.local_video_view);
        opponentVideoView = findViewById(R.id.opponent_video_view);

        // The local preview is drawn as a media overlay above the remote video; the two
        // applyZOrder calls set the same stacking for the two surfaces.
        curUserVideoView.setZOrderMediaOverlay(true);

        curUserVideoView.applyZOrder(true);

        opponentVideoView.applyZOrder(false);

        buttonAccept.setOnClickListener(this);
        buttonReject.setOnClickListener(this);
        buttonHangup.setOnClickListener(this);

        switchMic.setOnClickListener(this);
        switchSpeaker.setOnClickListener(this);
        switchVideo.setOnClickListener(this);
        switchCamera.setOnClickListener(this);

        if (voiceOnly) {
            curUserVideoView.setVisibility(View.INVISIBLE);
            opponentVideoView.setVisibility(View.INVISIBLE);
        }
    }


    private void observeData() {
        // Both observers are bound to this activity's lifecycle. The first attaches remote video
        // as participants arrive, and the second fills in the opponent's name and avatar.
        callsViewModel.getParticipantData().observe(this, this::addParticipant);
        callsViewModel.getCallParticipantData().observe(this, this::displayParticipantInfo);
    }

    /**
     * Requests the permissions one after another. The microphone comes first; an audio-only call
     * then prepares and runs the runnable, while a video call also needs the camera before doing
     * so. If either permission is denied, nothing further happens: no tracks are created and the
     * runnable never runs.
     */
    protected void requestNeededPermissions(Runnable runnable) {

        requestRuntimePermission(Manifest.permission.RECORD_AUDIO,
                microphoneGranted -> {
                    if (microphoneGranted) {
                        if (callInfo.isAudioOnly()) {
                            // an audio-only call needs no camera permission
                            prepareForCalls();

                            if (runnable != null) {
                                runnable.run();
                            }

                        } else {
                            requestRuntimePermission(Manifest.permission.CAMERA,
                                    cameraGranted -> {
                                        if (cameraGranted) {
                                            prepareForCalls();

                                            if (runnable != null) {
                                                runnable.run();
                                            }
                                        }
                                    }, null, null);
                        }
                    }
                }, null, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_accept) {
            // The lambda reads localAudioTrack and localVideoTrack when it runs, which is after
            // prepareForCalls has created them, not when the button is clicked.
            requestNeededPermissions(() -> callsViewModel.acceptCall(localAudioTrack, localVideoTrack));
            NotificationUtils.stopCallingSound();
        } else if (v.getId() == R.id.button_hangup) {
            callsViewModel.hangUp();
            NotificationUtils.stopCallingSound();
        } else if (v.getId() == R.id.button_reject) {
            callsViewModel.reject();
            NotificationUtils.stopCallingSound();
        } else if (v.getId() == R.id.button_turn_on_off_mic) {
            if (localAudioTrack != null) {
                // Flips the microphone track's enabled state; updateControls(true) then redraws
                // the mic icon from that state.
                boolean enable = !localAudioTrack.isEnabled();
                localAudioTrack.enable(enable);
                updateControls(true);
            }
        } else if (v.getId() == R.id.button_turn_on_off_speaker) {
            // The speaker toggle receives the inverse of the speaker flag, the same pairing
            // updateUI uses.
            isSpeakerOn = !isSpeakerOn;
            setEnabledWithAlpha(switchSpeaker, !isSpeakerOn);
            audioManager.setSpeakerphoneOn(isSpeakerOn);
        } else if (v.getId() == R.id.button_turn_on_off_camera) {
            if (localVideoTrack != null) {
                boolean enable = !localVideoTrack.isEnabled();
                localVideoTrack.enable(enable);
                updateControls(true);
            }
        } else if (v.getId() == R.id.button_switch_camera) {
            // The source is read before switching. Going from BACK_CAMERA to the front camera
            // turns mirroring on, and any other switch turns it off.
            CameraCapturer.CameraSource source = cameraCapturer.getCameraSource();
            cameraCapturer.switchCamera();
            curUserVideoView.setMirror(source == CameraCapturer.CameraSource.BACK_CAMERA);
            setEnabledWithAlpha(switchCamera, true);
        }

    }


    private void handleArguments() {

        Intent intent = getIntent();
        if (intent != null) {
            // A user id of -1 means no outgoing target. When both extras are present, the outgoing
            // call takes precedence.
            userId = intent.getIntExtra("arg_user_id", -1);
            voiceOnly = intent.getBooleanExtra("arg_voice_only", false);
            callInfo = intent.getParcelableExtra("arg_call_info");

            if (userId >= 0) {
                call();
            } else if (callInfo != null) {
                // an incoming call for an already handled room closes the screen
                if (Prefs.getInstance(this).getPreferences(0).getString(PREF_KEY_LAST_INCOMING_CALL_SID, "").equals(callInfo.getRoomSid())) {
                    finish();
                    return;
                }

                // The SID is stored before the call is handled, so a repeat launch for the same
                // room is dropped by the check above.
                Prefs.getInstance(this).getPreferences(0).putString(PREF_KEY_LAST_INCOMING_CALL_SID, callInfo.getRoomSid());
                // The call's audio-only flag overrides any "arg_voice_only" extra.
                voiceOnly = callInfo.isAudioOnly();
                receiveCall();

                // Shows the caller's names from callInfo until the view model supplies a
                // CallParticipant.
                displayParticipantInfo(null);
            }
        }
    }

    private void prepareForCalls() {
        // Tracks are created first so that callUser and acceptCall receive non-null tracks
        // afterwards.
        createLocalTracks();
        enableAudioFocus(true);
        enableVolumeControl(true);
        acquireWakeLock();
    }

    private void call() {
        // Guards against a call with no target id.
        if (userId < 0) {
            throw new AssertionError("Error. Not possible to make a call to user with id=-1");
        }

        // The outgoing path prepares tracks directly, without going through
        // requestNeededPermissions.
        prepareForCalls();

        callsViewModel.callUser(userId, voiceOnly, localAudioTrack, localVideoTrack);
    }

    private void receiveCall() {
        // Guards against missing or empty call info.
        if (callInfo == null || callInfo.isEmpty()) {
            throw new AssertionError("Error. Not possible to receive a call");
        }

        // Registers the incoming call with the view model, then asks for permissions with no
        // follow-up action. Tracks get prepared, but the call is accepted only through the accept
        // button.
        callsViewModel.receiveCall(callInfo);
        requestNeededPermissions(null);
    }

    private void addParticipant(Participant participant) {
        if (participant != null) {
            // If the participant already has video, its first track is rendered at once; the
            // listener below handles tracks that are added or removed later.
            if (participant.getAudioTracks() != null && participant.getVideoTracks().size() > 0) {
                addParticipantVideo((VideoTrack) participant.getVideoTracks().get(0));
            }
            participant.setListener(new BaseParticipantListener() {
                @Override
                public void onVideoTrackAdded(Participant participant, VideoTrack videoTrack) {
                    super.onVideoTrackAdded(participant, videoTrack);
                    Timber.tag("Calls").e("onVideoTrackAdded: %s", participant.getIdentity());
                    addParticipantVideo(videoTrack);

                }

                @Override
                public void onVideoTrackRemoved(Participant participant, VideoTrack videoTrack) {
                    super.onVideoTrackRemoved(participant, videoTrack);
                    Timber.tag("Calls").e("onVideoTrackRemoved: %s", participant.getIdentity());
                    removeParticipantVideo(videoTrack);
                }
            });
        }
    }

    private void addParticipantVideo(VideoTrack videoTrack) {
        // Remote video is always shown unmirrored, unlike the local preview.
        opponentVideoView.setMirror(false);
        videoTrack.addRenderer(opponentVideoView);
    }

    private void removeParticipantVideo(VideoTrack videoTrack) {
        videoTrack.removeRenderer(opponentVideoView);
    }

    /**
     * With no participant, the names come from callInfo (first name as the name, last name as the
     * description), or the unknown-user label and thumbnail are shown if callInfo is null. With a
     * participant, its fields are used, and the avatar is loaded as a circle with the thumbnail as
     * both placeholder and error image.
     */
    private void displayParticipantInfo(CallParticipant callParticipant) {
        if (callParticipant == null) {
            if (callInfo == null) {
                opponentName.setText(R.string.label_unknown_user);
                opponentAvatar.setImageResource(R.mipmap.thumbnail);
            } else {
                opponentName.setText(callInfo.getUserFirstName());
                opponentDesc.setText(callInfo.getUserLastName());
            }
        } else {
            opponentName.setText(callParticipant.getUsername());
            opponentDesc.setText(callParticipant.getOccupation());

            String imageUrl = callParticipant.getAvatarUrl();
            if (imageUrl != null) {
                CoreApp.get().getPicassoClient(imageUrl)
                        .load(imageUrl)
                        .placeholder(R.mipmap.thumbnail)
                        .error(R.mipmap.thumbnail)
                        .transform(Transformations.intoCircle())
                        .into(opponentAvatar);
            } else {
                opponentAvatar.setImageResource(R.mipmap.thumbnail);
            }
        }
    }

    @Override
    protected void updateUI(int what) {
        // Starts from defaults (opponent info visible; every call button hidden; video views gone)
        // and lets each status override them, then applies the result to the views after the
        // switch. For example, CallInProgress with voiceOnly true leaves only hangup visible,
        // keeps the avatar screen, keeps the video gone and turns the speaker off.
        super.updateUI(what);
        currentStatus = what;

        int incomingCallScreenVisibility = View.VISIBLE;
        int buttonAcceptVisibility = View.INVISIBLE;
        int buttonHangupVisibility = View.INVISIBLE;
        int buttonRejectVisibility = View.INVISIBLE;
        int videoViewsVisibility = View.GONE;

        Timber.tag("Calls").e("Call UI Status: %s", currentStatus);

        switch (what) {
            case CallStatus.CallEnded: // call ended
                curUserVideoView.setVisibility(View.INVISIBLE);
                opponentVideoView.setVisibility(View.INVISIBLE);

                showCallEndedLabel();

                // Detaches the participant-info observer so later updates do not rewrite the ended
                // screen, then posts runnableFinishActivity to run after 1500 ms.
                callsViewModel.getCallParticipantData().removeObservers(this);

                handler.postDelayed(runnableFinishActivity, 1500L);
                break;
            case CallStatus.OutgoingCall: // outgoing call
                labelTitle.setText(R.string.label_outgoing_call);

                buttonHangupVisibility = View.VISIBLE;

                incomingCallScreenVisibility = View.VISIBLE;

                updateOpponentInfo();
                updateControls(false);
                break;
            case CallStatus.IncomingCall: // incoming call
                labelTitle.setText(R.string.label_incoming_call);

                // An incoming call forces the speakerphone on and syncs the speaker toggle to
                // match.
                isSpeakerOn = true;
                audioManager.setSpeakerphoneOn(isSpeakerOn);
                setEnabledWithAlpha(switchSpeaker, !isSpeakerOn);

                incomingCallScreenVisibility = View.VISIBLE;
                buttonAcceptVisibility = View.VISIBLE;
                buttonRejectVisibility = View.VISIBLE;

                updateOpponentInfo();
                updateControls(false);
                break;
            case CallStatus.CallInProgress: // connected
                // Once connected, the speakerphone is on for video calls and off for voice-only
                // calls.
                isSpeakerOn = !voiceOnly;
                audioManager.setSpeakerphoneOn(isSpeakerOn);
                setEnabledWithAlpha(switchSpeaker, !isSpeakerOn);
                updateControls(true);

                buttonHangupVisibility = View.VISIBLE;
                // A voice-only call keeps the avatar and name screen in place of the video views.
                incomingCallScreenVisibility = voiceOnly ? View.VISIBLE : View.GONE;
                videoViewsVisibility = voiceOnly ? View.GONE : View.VISIBLE;

                break;

        }

        // Applies the visibilities chosen in the switch; a status matching no case keeps the
        // defaults.
        buttonAccept.setVisibility(buttonAcceptVisibility);
        buttonHangup.setVisibility(buttonHangupVisibility);
        buttonReject.setVisibility(buttonRejectVisibility);

        opponentAvatar.setVisibility(incomingCallScreenVisibility);
        opponentAvatarBg.setVisibility(incomingCallScreenVisibility);
        labelTitle.setVisibility(incomingCallScreenVisibility);
        opponentName.setVisibility(incomingCallScreenVisibility);
        opponentDesc.setVisibility(incomingCallScreenVisibility);
        opponentVideoView.setVisibility(videoViewsVisibility);
        curUserVideoView.setVisibility(videoViewsVisibility);
    }

    private void showCallEndedLabel() {
        // Hides every toggle but keeps the panel visible, because the panel hosts the call-ended
        // status label.
        switchVideo.setVisibility(View.GONE);
        switchCamera.setVisibility(View.GONE);
        switchMic.setVisibility(View.GONE);
        switchSpeaker.setVisibility(View.GONE);

        panelControls.setVisibility(View.VISIBLE);
        labelStatus.setVisibility(View.VISIBLE);
        labelStatus.setText(R.string.caption_call_ended);
    }

    /**
     * When true, shows the panel, hides the video and camera toggles for voice-only calls
     * (INVISIBLE, so they keep their space) and picks the icons from the track state; a null track
     * shows the "off" icon. When false, the whole panel is hidden.
     */
    private void updateControls(boolean isUIStateIdle) {
        if (isUIStateIdle) {
            int genericVisibility = voiceOnly ? View.INVISIBLE : View.VISIBLE;

            panelControls.setVisibility(View.VISIBLE);
            switchVideo.setVisibility(genericVisibility);
            switchCamera.setVisibility(genericVisibility);

            int micState = localAudioTrack != null && localAudioTrack.isEnabled() ? R.drawable.ic_mic_white_24dp : R.drawable.ic_mic_off_white_24dp;
            int videoState = localVideoTrack != null && localVideoTrack.isEnabled() ? R.drawable.ic_videocam_white_24dp : R.drawable.ic_videocam_off_white_24dp;

            switchMic.setImageResource(micState);
            switchVideo.setImageResource(videoState);
        } else {
            panelControls.setVisibility(View.GONE);
        }

    }

    private void updateOpponentInfo() {
    }


}
