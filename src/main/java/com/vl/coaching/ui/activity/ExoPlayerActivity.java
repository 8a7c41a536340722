/*
 * Plays a Smooth Streaming video full screen from a URL passed in the launching intent, and
 * reports through the activity result whether playback ended in an error. The player is created
 * and released in step with the activity lifecycle: onStart/onStop on API 24 and above,
 * onResume/onPause below that. The playback position is saved on each release and restored on the
 * next creation. The activity listens to its own player's events. The buffering state toggles the
 * progress bar, while the idle state or a decoder failure opens a single error dialog. Pressing OK
 * in that dialog marks the error and finishes, so finish() returns RESULT_CANCELED instead of
 * RESULT_OK.
 */
package com.vl.coaching.ui.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.vl.coaching.CrashlyticsLogger;
import com.vl.coaching.R;
import com.vl.coaching.util.Dialogs;
import com.vl.coaching.util.L;

public class ExoPlayerActivity extends Activity implements ExoPlayer.EventListener{


    /**
     * Intent extra key holding the stream URL; onCreate reads it and passes it through buildUri.
     */
    public static final String STREAM_VIDEO_URL_KEY = "videoUrl";

    /**
     * Static, so every instance of this activity shares one meter. It is also handed to the data
     * source factory, so bytes downloaded for the stream feed the estimate that the adaptive track
     * selection uses.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    private SimpleExoPlayer player;

    /**
     * Milliseconds saved by releasePlayer and sought to by initializePlayer; 0 means start from
     * the beginning with no seek.
     */
    private long playerPosition = 0;

    /**
     * Stays null when the extra is missing or empty.
     */
    private Uri uriStream;

    private ProgressBar progressBar;

    /**
     * Set only from the error dialog's OK action; finish() turns it into the activity result.
     */
    boolean isVideoError = false;

    /**
     * Both onPlayerStateChanged (idle) and onPlayerError can request the dialog; this flag limits
     * it to one showing per activity instance.
     */
    private boolean isErrorDialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which comes later in this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_exo_player);
        // Hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        progressBar = findViewById(R.id.progressBar);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(STREAM_VIDEO_URL_KEY)){
            String uriVideoStream = extras.getString(STREAM_VIDEO_URL_KEY);
            uriStream = buildUri(uriVideoStream);
            L.d("uriVideoStream = " + uriStream);
        }
    }

    /**
     * Cuts the URL at the first "/manifest" and drops it and everything after, e.g.
     * ".../video.ism/manifest(format=x)" becomes ".../video.ism". The match is case-sensitive, so
     * "/Manifest" is left unchanged. Empty or null input gives null.
     */
    private Uri buildUri(String uriVideoStream) {
        if (TextUtils.isEmpty(uriVideoStream)) return null;

        String finalUri = uriVideoStream;
        if (uriVideoStream.contains("/manifest")){
            finalUri = uriVideoStream.substring(0, uriVideoStream.indexOf("/manifest"));
        }
        return Uri.parse(finalUri);
    }


    @Override
    public void onStart() {
        super.onStart();
        // On API 24+ an activity can be visible but paused in multi-window mode, so the player
        // lives from onStart to onStop there.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Below API 24 the player lives from onResume to onPause. On newer APIs this only runs if
        // onStart left no player; initializePlayer also does nothing when one exists.
        if ((Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    /**
     * Builds the player, attaches it to the view, restores the saved position, then prepares the
     * source with play-when-ready set. The listener is added before prepare so early state changes
     * reach this activity.
     */
    private void initializePlayer() {
        // Initialize ExoPlayer only if player is null
        if (player == null) {
            DefaultBandwidthMeter bandwidthMeter = BANDWIDTH_METER;
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);
            LoadControl loadControl = new DefaultLoadControl();

            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl);

            SimpleExoPlayerView simpleExoPlayerView = findViewById(R.id.exo_player);
            simpleExoPlayerView.setPlayer(player);

            // The seek happens before prepare, so playback begins at the position saved by the
            // last release.
            if (playerPosition > 0) {
                player.seekTo(playerPosition);
            }
            // This one factory serves both the manifest loads and the chunk loads, and it reports
            // transfers to the shared bandwidth meter.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                    Util.getUserAgent(this, "wellnesslayers"), bandwidthMeter);
            // This is the MediaSource representing the media to be played.
            SsMediaSource videoSource = new SsMediaSource(uriStream, dataSourceFactory,
                    new DefaultSsChunkSource.Factory(dataSourceFactory), null, null);

            // Prepare the player with the source.
            player.setPlayWhenReady(true);
            player.addListener(this);
            player.prepare(videoSource);

        }
    }

    private void releasePlayer() {
        if (player != null) {
            // The position has to be read before release, because the player cannot be used
            // afterwards.
            playerPosition = player.getCurrentPosition();

            player.release();
            // Clearing the reference lets the next onStart/onResume build a fresh player.
            player = null;
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The spinner is visible only while buffering; any other state hides it.
        progressBar.setVisibility(playbackState == ExoPlayer.STATE_BUFFERING ? View.VISIBLE : View.GONE);

        // Any report of STATE_IDLE is treated as a failure and opens the error dialog.
        if (playbackState == ExoPlayer.STATE_IDLE) {
            showErrorDialog();
        }
    }

    /**
     * Shows a one-time dialog; its OK action marks the error and closes the activity.
     */
    private void showErrorDialog(){
        if (isErrorDialogShown) return;
        isErrorDialogShown = true;
        Dialogs.showNotificationsPopup(this,
                R.string.failure_alert_body, R.string.general_ok, new Runnable() {
                    @Override
                    public void run() {
                        // Set before finish() so that finish() reports RESULT_CANCELED.
                        isVideoError = true;
                        finish();
                    }
                });
    }

    @Override
    public void finish() {
        // setResult must precede super.finish to reach the caller. Leaving without the error
        // dialog, for example with back, gives RESULT_OK.
        setResult( isVideoError ? RESULT_CANCELED : RESULT_OK);
        super.finish();
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        String errorString = null;
        // Only renderer errors caused by decoder initialization produce a message. Every other
        // error leaves errorString null and is neither shown nor logged here.
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                // A null decoder name means no decoder was chosen; the cause then tells apart a
                // failed query, a missing secure decoder and no decoder at all.
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = "Unable to query device decoders";
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = "This device does not provide a secure decoder";
                    } else {
                        errorString = "This device does not provide a decoder";
                    }
                } else {
                    errorString = "Unable to instantiate decoder";
                }
            }
        }
        // The message is logged in two places: the crash logger and the local log.
        if (errorString != null) {
            showErrorDialog();
            String msg = "ExoPlayerActivity onError: " + errorString;
            CrashlyticsLogger.logMessenger(msg);
            L.e("onPlayerError: " + errorString);
        }
    }

    @Override
    public void onPositionDiscontinuity() {

    }
}
