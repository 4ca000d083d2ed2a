/*
 * The package-private methods are the hooks the video view calls: setVideoView, show, hide, toggle
 * and updateFullscreen. Two Runnables run on this view's message queue. progressTask refreshes the
 * seek bar and the times every second while the video plays. hideTask hides the controls after
 * SHOW_TIME. show() restarts both. The dragging flag freezes progress updates and hiding while the
 * user drags the seek bar. The seek bar works in thousandths of the duration.
 */
package com.jalnevel.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn.jalnevel.R;

import java.util.Locale;

/**
 * Playback controls laid over a {@link UniversalVideoView}: title, play/pause, position, seek bar,
 * duration and fullscreen. Shown on a tap on the video, hidden again after a few seconds while the
 * video plays.
 */
public class UniversalMediaController extends FrameLayout {

    private static final int SHOW_TIME = 3000;
    /**
     * Refresh period of the position and seek bar, in ms.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    private UniversalVideoView videoView;
    private View controlLayout;
    private TextView titleView;
    private ImageView playPauseButton;
    private ImageView fullscreenButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView durationView;
    /**
     * True from the start to the end of a touch on the seek bar.
     */
    private boolean dragging;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reposts only while playing; after a pause the loop stops until show() posts it
            // again.
            if (videoView != null && videoView.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UniversalMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.uvv_media_controller, this);
        controlLayout = findViewById(R.id.uvv_control_layout);
        titleView = (TextView) findViewById(R.id.uvv_title);
        playPauseButton = (ImageView) findViewById(R.id.uvv_play_pause);
        fullscreenButton = (ImageView) findViewById(R.id.uvv_fullscreen);
        seekBar = (SeekBar) findViewById(R.id.uvv_seekbar);
        currentTimeView = (TextView) findViewById(R.id.uvv_current_time);
        durationView = (TextView) findViewById(R.id.uvv_duration);
        // Progress is stored in thousandths of the duration rather than in ms.
        seekBar.setMax(1000);

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
                // Updates the icon and restarts the hide timer, which runs only if the video is
                // now playing.
                show();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView != null) {
                    videoView.setFullscreen(!videoView.isFullscreen());
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && videoView != null && videoView.getDuration() > 0) {
                    // Example: duration 90,000 ms and progress 250 give 22,500 ms, shown as 00:22.
                    // The long cast keeps duration * progress from overflowing an int.
                    long position = (long) videoView.getDuration() * progress / 1000L;
                    currentTimeView.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                // Keeps the controls up for the whole drag.
                removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                if (videoView != null && videoView.getDuration() > 0) {
                    // Seeks only on release; while dragging, only the time label follows the
                    // thumb.
                    videoView.seekTo((int) ((long) videoView.getDuration() * bar.getProgress() / 1000L));
                }
                show();
            }
        });
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
        updatePausePlay();
        updateProgress();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the controls; while the video plays they hide again after a few seconds.
     */
    void show() {
        controlLayout.setVisibility(VISIBLE);
        updatePausePlay();
        removeCallbacks(progressTask);
        // Posted at once, so the bar is current as soon as the controls appear rather than one
        // interval later.
        post(progressTask);
        removeCallbacks(hideTask);
        if (videoView != null && videoView.isPlaying()) {
            postDelayed(hideTask, SHOW_TIME);
        }
    }

    void hide() {
        // Controls stay visible while the seek bar is being dragged.
        if (!dragging) {
            controlLayout.setVisibility(GONE);
        }
    }

    void toggle() {
        if (controlLayout.getVisibility() == VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    void updatePausePlay() {
        boolean playing = videoView != null && videoView.isPlaying();
        playPauseButton.setImageResource(playing ? R.mipmap.uvv_ic_pause : R.mipmap.uvv_ic_play);
    }

    void updateFullscreen(boolean fullscreen) {
        fullscreenButton.setImageResource(fullscreen ? R.mipmap.uvv_ic_shrink : R.mipmap.uvv_ic_expand);
    }

    void updateProgress() {
        if (videoView == null || dragging) {
            return;
        }
        int duration = videoView.getDuration();
        int position = videoView.getCurrentPosition();
        if (duration > 0) {
            // Example: position 30,000 and duration 120,000 give 250.
            seekBar.setProgress((int) (1000L * position / duration));
            durationView.setText(formatTime(duration));
        }
        // Buffer percentage 0-100 times 10 matches the 0-1000 scale.
        seekBar.setSecondaryProgress(videoView.getBufferPercentage() * 10);
        currentTimeView.setText(formatTime(position));
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(hideTask);
        removeCallbacks(progressTask);
        super.onDetachedFromWindow();
    }

    private static String formatTime(long millis) {
        // Negative positions are shown as 0.
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds / 60) % 60;
        long seconds = totalSeconds % 60;
        // Example: 3,725,000 ms is 3725 s, shown as 1:02:05; 125,000 ms is shown as 02:05.
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
