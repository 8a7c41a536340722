/*
 * Implements the track callbacks of Participant.Listener with only a log line. Each callback
 * writes the participant's identity at error level under one tag and does nothing with the track.
 * The class is package-private and non-final, so listeners in this package can extend it and
 * override just the callbacks they need.
 */
package com.ellator.videocalling;

import com.twilio.video.AudioTrack;
import com.twilio.video.Participant;
import com.twilio.video.VideoTrack;

import timber.log.Timber;

class BaseParticipantListener implements Participant.Listener {
  /**
   * Shared tag for all log calls in this class.
   */
  private static final String TAG = "Participant.Listener";

  @Override
  public void onAudioTrackAdded(Participant remoteParticipant, AudioTrack remoteAudioTrack) {
    // Timber.tag applies only to the next log call, so each callback sets it again before logging.
    Timber.tag(TAG)
          .e("onAudioTrackAdded: %s", remoteParticipant.getIdentity());
  }

  @Override
  public void onAudioTrackRemoved(Participant remoteParticipant, AudioTrack remoteAudioTrack) {
    Timber.tag(TAG)
          .e("onAudioTrackAdded: %s", remoteParticipant.getIdentity());
  }

  @Override
  public void onVideoTrackAdded(Participant remoteParticipant, VideoTrack remoteVideoTrack) {
    Timber.tag(TAG)
          .e("onAudioTrackAdded: %s", remoteParticipant.getIdentity());
  }

  @Override
  public void onVideoTrackRemoved(Participant remoteParticipant, VideoTrack remoteVideoTrack) {
    Timber.tag(TAG)
          .e("onAudioTrackAdded: %s", remoteParticipant.getIdentity());
  }

  @Override
  public void onAudioTrackEnabled(Participant remoteParticipant, AudioTrack remoteAudioTrack) {
    Timber.tag(TAG)
          .e("onAudioTrackAdded: %s", remoteParticipant.getIdentity());
  }

  @Override
  public void onAudioTrackDisabled(Participant remoteParticipant,
        AudioTrack remoteAudioTrack) {
    Timber.tag(TAG)
          .e("onAudioTrackAdded: %s", remoteParticipant.getIdentity());
  }

  @Override
  public void onVideoTrackEnabled(Participant remoteParticipant, VideoTrack remoteVideoTrack) {
    Timber.tag(TAG)
          .e("onAudioTrackAdded: %s", remoteParticipant.getIdentity());
  }

  @Override
  public void onVideoTrackDisabled(Participant remoteParticipant, VideoTrack remoteVideoTrack) {
    Timber.tag(TAG)
          .e("onAudioTrackAdded: %s", remoteParticipant.getIdentity());
  }

}
