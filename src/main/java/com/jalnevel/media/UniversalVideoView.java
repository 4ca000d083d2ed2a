/*
 * Wraps VideoView so its own prepare and info listeners run first: the constructor registers a
 * prepared listener that saves the MediaPlayer, refreshes the controller's progress, then forwards
 * to whatever listener was passed to the overridden setOnPreparedListener. start, pause and
 * setFullscreen change the player or window first, then update the attached controller, then
 * notify the callback; both are optional and null-checked. The player handed to onStart and
 * onPause is the one saved at prepare, so it is null until the first prepare fires.
 */
package com.jalnevel.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * VideoView that drives a {@link UniversalMediaController} and reports playback, buffering and
 * fullscreen changes to a {@link VideoViewCallback}. Fullscreen turns the activity to landscape
 * and hides the status bar.
 */
public class UniversalVideoView extends VideoView {

    public interface VideoViewCallback {
        void onFullscreenChange(boolean isFullscreen);

        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);
    }

    private UniversalMediaController mediaController;
    private VideoViewCallback videoViewCallback;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer mediaPlayer;
    private boolean fullscreen;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Goes to super directly because the override below only stores the listener; calling it
        // here would never register this wrapper with VideoView.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Saved so start and pause can pass the player to the callback.
                mediaPlayer = mp;
                if (mediaController != null) {
                    mediaController.updateProgress();
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
            }
        });
        // setOnInfoListener is not overridden, so a later call to it from outside replaces this
        // listener and buffering callbacks stop.
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (videoViewCallback == null) {
                    // Returning false reports the event as not handled.
                    return false;
                }
                // Only buffering start and end are consumed with true; every other info code
                // returns false.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    videoViewCallback.onBufferingStart(mp);
                    return true;
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    videoViewCallback.onBufferingEnd(mp);
                    return true;
                }
                return false;
            }
        });
    }

    public void setMediaController(UniversalMediaController controller) {
        this.mediaController = controller;
        // The link goes both ways, and the controller is dereferenced, so a null controller throws
        // here.
        controller.setVideoView(this);
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.videoViewCallback = callback;
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // Only stored; the wrapper set in the constructor calls it after its own work.
        this.onPreparedListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (mediaController != null) {
            mediaController.updatePausePlay();
            // show runs on every start, so the controller appears whenever playback begins.
            mediaController.show();
        }
        if (videoViewCallback != null) {
            videoViewCallback.onStart(mediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (mediaController != null) {
            mediaController.updatePausePlay();
        }
        if (videoViewCallback != null) {
            videoViewCallback.onPause(mediaPlayer);
        }
    }

    boolean isFullscreen() {
        return fullscreen;
    }

    public void setFullscreen(boolean fullscreen) {
        // Returns early when unchanged, so orientation, window flags, controller and callback are
        // touched only on a real change.
        if (this.fullscreen == fullscreen) {
            return;
        }
        this.fullscreen = fullscreen;
        // With a non-Activity context the orientation and flags stay as they are, but the field,
        // controller and callback still update.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            // SENSOR_LANDSCAPE allows either landscape direction; leaving fullscreen always locks
            // to portrait rather than restoring an earlier orientation.
            activity.setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (fullscreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (mediaController != null) {
            mediaController.updateFullscreen(fullscreen);
        }
        if (videoViewCallback != null) {
            videoViewCallback.onFullscreenChange(fullscreen);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN toggles the controller; returning true for every event keeps the rest
        // of the gesture coming here and skips VideoView's own touch handling.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mediaController != null) {
            mediaController.toggle();
        }
        return true;
    }
}
