/*
 * Hosts the shared behaviour of the call screen: it watches the view model's call status, switches
 * speakerphone, audio focus and audio mode, and starts, updates or stops the call foreground
 * service as the call moves between states. In onCreate it makes the window show over the lock
 * screen and registers for hang-up broadcasts; onDestroy undoes that registration, releases the
 * proximity listener and wake lock, and hangs up a call still in progress. Subclasses call
 * createLocalTracks, enableAudioFocus, enableVolumeControl and acquireWakeLock, and get status
 * changes through updateUI.
 */
package com.ellator.videocalling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ellator.core.CoreActivity;
import com.ellator.core.CoreApp;
import com.ellator.core.utils.livedata.ProximityListener;
import com.ellator.core.viewmodel.CoreViewModelProvider;
import com.twilio.video.CameraCapturer;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.VideoView;

import timber.log.Timber;

/**
 * Implements SensorEventListener so that acquireWakeLock can register this activity for proximity
 * sensor events during voice-only calls.
 */
class VideoCallActivityImpl extends CoreActivity implements SensorEventListener {

    protected static final String TAG = "Calls";
    protected static final String ARG_USER_ID = "arg_user_id";
    protected static final String ARG_CALL_INFO = "arg_call_info";
    protected static final String ARG_VOICE_ONLY = "arg_voice_only";
    protected static final int EXIT_ACTIVITY_DELAY = 1500;
    private PowerManager.WakeLock wakeLock = null;
    private @Nullable
    SensorManager mSensorManager;
    /**
     * Set by onSensorChanged from the latest proximity reading.
     */
    private boolean isSensorCovered = false;

    protected CallsViewModel callsViewModel;

    protected int userId = -1;
    protected boolean voiceOnly = false;
    protected AudioManager audioManager;
    protected boolean isSpeakerOn = false;
    protected LocalVideoTrack localVideoTrack;
    protected CameraCapturer cameraCapturer;
    protected LocalAudioTrack localAudioTrack;
    protected VideoView curUserVideoView;
    protected VideoView opponentVideoView;
    /**
     * Last non-null status seen by the status observer; onBackPressed reads it to block leaving
     * during a call.
     */
    protected int currentStatus;
    /**
     * Audio mode saved by enableAudioFocus(true) and put back by enableAudioFocus(false), so the
     * enable call must come first.
     */
    private int previousAudioMode;
    /**
     * Only assigned on API 26 and above; abandonAudioFocus uses the legacy call while it is null.
     */
    private AudioFocusRequest audioFocusRequest;

    /**
     * Closes the activity when run; a ready-made Runnable that can be posted with a delay.
     */
    protected Runnable runnableFinishActivity = this::finish;
    /**
     * Registered in onCreate and unregistered in onDestroy; both calls pass this same instance.
     */
    private CallCancelBroadcastReceiver receiver = new CallCancelBroadcastReceiver();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(TAG).e("onCreate");

        callsViewModel = CoreViewModelProvider.of(this).get(CallsViewModel.class);

        // The mask equals the flags, so all four flags are set and no other window flag is
        // changed.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // need to acquire proximity
        ProximityListener.getInstance(this, this);
        this.isSensorCovered = false;
        // The observer is bound to this activity's lifecycle. Every non-null status is stored in
        // currentStatus, but only the four known statuses reach updateUI; any other value changes
        // nothing else.
        callsViewModel.getCallStatusData().observe(this, integer -> {
            if (integer != null) {
                currentStatus = integer;
                switch (integer) {
                    case CallStatus.OutgoingCall:
                        updateUI(CallStatus.OutgoingCall);
                        break;
                    case CallStatus.IncomingCall:
                        updateUI(CallStatus.IncomingCall);
                        break;
                    case CallStatus.CallEnded:
                        updateUI(CallStatus.CallEnded);
                        break;
                    case CallStatus.CallInProgress:
                        updateUI(CallStatus.CallInProgress);
                        break;
                    default:
                        break;
                }
            }
        });

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        if (audioManager != null) {
            // Speakerphone starts on; updateUI later picks the route that fits the call state.
            audioManager.setSpeakerphoneOn(true);
        }

        // Receives the broadcast that VideoCalling.interceptCallPushes sends for a CALL-HANGUP
        // push that names a room.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("INTENT_FILTER_INCOMING_CALL_HANGUP"));
    }

    private void updateToProgressNotification() {
        NotificationHelper.updateCallToProgressNotification(CoreApp.get(), getForegroundServiceCallInfo());
    }

    /**
     * Returns the view model's CallInfo when it has one; otherwise builds a new object from the
     * participant data, the current call parameters and the incoming flag, so on that path every
     * call returns a separate instance.
     */
    protected CallInfo getForegroundServiceCallInfo() {
        CallInfo callInfo = callsViewModel.getCallInfo();
        if (callInfo == null) {
            callInfo = new CallInfo();
            callInfo.updateCallInfo(callsViewModel.getCallParticipantData().getValue());
            callInfo.updateCallInfo(callsViewModel.getCurCallParameter());
            callInfo.setIncomingCall(callsViewModel.isIncomingCall());
        }
        return callInfo;
    }

    @Override
    protected void showAppsPermissionSettingsScreen() {
        // nothing here
    }

    @Override
    protected void showUserDenyPermissionOnResult(String deniedPermissions) {
        // nothing here
    }

    @Override
    protected void onStart() {
        super.onStart();
        Timber.tag(TAG).e("onStart");

        // Only re-acquires a lock already created by acquireWakeLock and released since; this
        // acquire has no timeout.
        if (wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
            Timber.tag(TAG).e("acquire wake lock on start");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Timber.tag(TAG).e("onDestroy");
        // status 4: call in progress
        if (callsViewModel.getCallStatusData().getValue() != null
                && callsViewModel.getCallStatusData().getValue() == CallStatus.CallInProgress) {
            callsViewModel.hangUp();
            callsViewModel.stopRingtones();
        }
        // The sensor manager is only set on the voice-only path of acquireWakeLock, so it may be
        // null here.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        // Pairs with the registration in onCreate. The foreground service is then stopped whatever
        // the call status was.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        CallForegroundService.stop(CoreApp.get());

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // During a call, back only shows a hint; the user must end the call to leave.
        if (currentStatus == CallStatus.CallInProgress) {
            Toast.makeText(this, R.string.message_end_call_to_exit, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A reading of exactly 0 counts as covered; any other distance counts as clear.
            if (event.values[0] == 0) {
                Timber.tag(TAG).e("covered");
                this.isSensorCovered = true;
            } else {
                Timber.tag(TAG).e("clear");
                this.isSensorCovered = false;
            }
        }
    }

    /**
     * Applies the audio and foreground-service side of a status change. OutgoingCall and any other
     * status have no case here and change nothing.
     */
    protected void updateUI(int status) {
        switch (status) {
            case CallStatus.IncomingCall: {
                isSpeakerOn = true;
                audioManager.setSpeakerphoneOn(true);
                break;
            }
            case CallStatus.CallEnded: {
                // On call end, focus is given up, audio goes back to normal mode and the
                // foreground service is stopped.
                abandonAudioFocus();
                audioManager.setMode(AudioManager.MODE_NORMAL);
                setVolumeControlStream(Integer.MIN_VALUE);
                CallForegroundService.stop(CoreApp.get());
                break;
            }
            case CallStatus.CallInProgress: {
                // Video calls use the loudspeaker; voice-only calls use the earpiece. For example,
                // with voiceOnly true, isSpeakerOn becomes false.
                isSpeakerOn = !voiceOnly;
                audioManager.setSpeakerphoneOn(isSpeakerOn);
                CallInfo callInfo = getForegroundServiceCallInfo();
                callInfo.setStatus(status);
                // Incoming calls already have a service: below API 26 it is stopped and restarted
                // with the in-progress info, on API 26 and above only its notification is updated.
                // Outgoing calls start the service here.
                if (callInfo.isIncomingCall()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        CallForegroundService.stop(CoreApp.get());
                        CallForegroundService.start(CoreApp.get(), callInfo);
                    } else {
                        updateToProgressNotification();
                    }
                } else {
                    CallForegroundService.start(CoreApp.get(), callInfo);
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Always creates an enabled microphone track. For video calls it also creates a camera track
     * shown mirrored in curUserVideoView, which must be set before this call.
     */
    protected void createLocalTracks() {
        // Share your microphone
        localAudioTrack = LocalAudioTrack.create(this, true);

        if (!voiceOnly) {
            // Share your camera
            cameraCapturer = new CameraCapturer(this, getAvailableCameraSource());
            localVideoTrack = LocalVideoTrack.create(this, true, cameraCapturer);
            curUserVideoView.setMirror(true);
            localVideoTrack.addRenderer(curUserVideoView);
        }

    }

    private CameraCapturer.CameraSource getAvailableCameraSource() {
        // Prefers the front camera and falls back to the back camera when the front one is not
        // available.
        return (CameraCapturer.isSourceAvailable(CameraCapturer.CameraSource.FRONT_CAMERA))
                ? (CameraCapturer.CameraSource.FRONT_CAMERA)
                : (CameraCapturer.CameraSource.BACK_CAMERA);
    }

    /**
     * Enabling saves the current mode before requesting focus and switching to in-communication
     * mode; disabling restores the saved mode first and then abandons focus.
     */
    protected void enableAudioFocus(boolean isAudioFocus) {
        if (isAudioFocus) {
            previousAudioMode = audioManager.getMode();
            // Request audio focus before making any device switch.
            requestAudioFocus();
            /*
             * Use MODE_IN_COMMUNICATION as the default audio mode. It is required
             * to be in this mode when playout and/or recording starts for
             * optimal VoIP performance.
             */
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            // Restore the original audio mode before de-activating audio focus
            audioManager.setMode(previousAudioMode);
            abandonAudioFocus();
        }
    }

    private void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            // Requests transient focus for voice communication and accepts delayed gain. The
            // listener is empty, so focus changes after the request are ignored.
            audioFocusRequest =
                    new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(playbackAttributes)
                            .setAcceptsDelayedFocusGain(true)
                            .setOnAudioFocusChangeListener(
                                    i -> {
                                    })
                            .build();

            audioManager.requestAudioFocus(audioFocusRequest);
        } else {
            // Below API 26 the stream-based request is used with no focus-change listener.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void abandonAudioFocus() {
        // On API 26 and above, the legacy abandon call is also used when no request object was
        // ever built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && audioFocusRequest != null) {
            audioManager.abandonAudioFocusRequest(audioFocusRequest);
        } else {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * Makes the hardware volume keys adjust the voice-call stream while enabled, and returns them
     * to the default stream otherwise.
     */
    protected void enableVolumeControl(boolean isAudioFocus) {
        if (isAudioFocus) {
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        } else {
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }

    /**
     * Releases any held lock first. Voice-only calls register the proximity listener and build a
     * proximity screen-off wake lock, which turns the screen off when the sensor is covered. Video
     * calls set the keep-screen-on window flag instead.
     */
    protected void acquireWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (voiceOnly) {
            this.mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            if (mSensorManager != null) {
                Sensor mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
            }

            int field;
            try {
                // The constant is read through reflection below API 21; any failure, including a
                // missing field, is logged and no new lock is created.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    field = PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK;
                } else {
                    field = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
                }

                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    wakeLock = powerManager.newWakeLock(field, getLocalClassName());
                }
            } catch (Throwable t) {
                Timber.e(t);
            }
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (wakeLock != null && !wakeLock.isHeld()) {
            Timber.tag(TAG).e("acquire wake lock");
            // The timeout is 60 * 60 * 1000 = 3,600,000 ms, so the lock is dropped after one hour
            // even if it is never released.
            wakeLock.acquire(60 * 60 * 1000L /*60 minutes*/);
        }
    }

    protected void setEnabledWithAlpha(View button, boolean isEnabled) {
        button.setEnabled(isEnabled);
        // Disabled buttons are drawn at half opacity, enabled ones fully opaque.
        button.setAlpha((float) (isEnabled ? 1.0 : 0.5));
    }

    /**
     * Hangs up the room named in the broadcast; intents without the room extra are ignored.
     */
    private class CallCancelBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("EXTRA_ROOM_ID")) {
                String roomId = intent.getStringExtra("EXTRA_ROOM_ID");
                Timber.tag(TAG).e("Receive Call CANCEL with Broadcast");
                callsViewModel.hangUp(roomId);
            }
        }
    }

}
