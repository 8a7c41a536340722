/*
 * Wraps one MediaPlayer for one sound, either a bundled resource or the device's default ringtone.
 * play starts it, looping or once. stop halts and releases it, after which play only logs and
 * returns because the player is gone.
 */
package com.ellator.videocalling;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;

import timber.log.Timber;

public class RingtonePlayer {

  private static final String TAG = "Calls";
  private MediaPlayer mediaPlayer;

  public RingtonePlayer(Context context, int soundId) {
    mediaPlayer = MediaPlayer.create(context, soundId);
  }

  public RingtonePlayer(Context context) {
    Uri ringtoneUri = getNotification();
    if (ringtoneUri != null) mediaPlayer = MediaPlayer.create(context, ringtoneUri);
  }

  private Uri getNotification() {
    Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
    // Falls back from the ringtone to the notification sound to the alarm sound; the result can
    // still be null, and then no player is made.
    if (sound == null) {
      sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      if (sound == null) {
        sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
      }
    }
    return sound;
  }

  public void play(boolean loop) {
    Timber.tag(TAG).e("play");
    // MediaPlayer.create returns null when it cannot load the sound, and stop also sets this to
    // null.
    if (mediaPlayer == null) {
      Timber.tag(TAG).e("mediaPlayer isn't created ");
      return;
    }
    mediaPlayer.setLooping(loop);
    // start playing
    mediaPlayer.start();
  }

  public synchronized void stop() {
    if (mediaPlayer != null) {
      try {
        mediaPlayer.stop();
      } catch (IllegalStateException ignored) {
        ignored.printStackTrace();
      }

      mediaPlayer.release();
      mediaPlayer = null;
    }
  }
}
