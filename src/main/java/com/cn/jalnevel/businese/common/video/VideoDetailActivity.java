/*
 * Plays one video passed in the launching intent's "bundle_data" extra, resumes it at a remembered
 * position, lets the user toggle whether it is collected, and reports how far they watched when
 * they leave. onCreate reads the entity and builds the full URL by prefixing a host when the
 * stored url lacks "http". It then has loadVideo size the player box after layout and starts
 * playback, and onPrepared seeks to the remembered position. mSeekPosition is shared: onPause
 * captures it, instance state saves and restores it, saveWatchedRecord overwrites it, and
 * onBackPressed returns it as the result. Fullscreen callbacks from the player switch the box
 * between full size and the stored inline height.
 */
package com.cn.jalnevel.businese.common.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.entity.VideoEntity;
import com.cn.jalnevel.entity.parameter.CollectionParameter;
import com.cn.jalnevel.entity.parameter.VideoWatchedRecordParameter;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.CollectionApi;
import com.cn.jalnevel.functionblocks.network.api.CourseService;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.jalnevel.media.UniversalMediaController;
import com.jalnevel.media.UniversalVideoView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Registered as the player's callback in onCreate, so the player reports fullscreen, pause, start
 * and buffering events here.
 */
public class VideoDetailActivity extends BaseActivity implements UniversalVideoView.VideoViewCallback {

    View bottomLayout;
    private ImageView collectedStatusIv;
    private TextView collectedStatusTv;
    /**
     * Playback position in milliseconds. 0 means nothing was captured, and onPrepared then falls
     * back to the entity's watched length.
     */
    private long mSeekPosition = 0;
    private UniversalMediaController mediaController;
    private TextView tvVideoDes;
    /**
     * Inline player height. It is computed in loadVideo's posted runnable and reused when leaving
     * fullscreen, and it stays 0 until that runnable has run.
     */
    private int videoHeight;
    private boolean isFullscreen = false;
    private UniversalVideoView videoView;

    View videoLayout;
    private VideoEntity videoEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // getExtras() and the parcelable are used without checks, so the activity has to be
        // started with a VideoEntity under "bundle_data".
        this.videoEntity = (VideoEntity) this.getIntent().getExtras().getParcelable("bundle_data");
        videoLayout = this.findViewById(R.id.video_layout);
        tvVideoDes = (TextView) findViewById(R.id.m_tv_video_des);
        bottomLayout = this.findViewById(R.id.bottom_layout);
        videoView = (UniversalVideoView) this.findViewById(R.id.videoView);
        collectedStatusTv = (TextView) findViewById(R.id.tv_collected_status);
        collectedStatusIv = (ImageView) findViewById(R.id.iv_collected_status);
        this.mediaController = (UniversalMediaController) this.findViewById(R.id.media_controller);
        this.videoView.setMediaController(this.mediaController);

        String videoPath = videoEntity.getUrl();
        // 拼接生成视频访问地址
        if (!videoPath.contains("http")) {
            // The host is prepended with no separator, so either the host or the stored url has to
            // carry the joining slash. A url containing "http" anywhere is used as is.
            String qiniuHost = TTAApplication.getInstance().getCommonData().getQiNiuHost();
            videoPath = qiniuHost + videoEntity.getUrl();
        }

        // loadVideo only posts a runnable, so the path is set once the layout has a width, not
        // during onCreate.
        loadVideo(videoPath);
        this.videoView.setVideoViewCallback(this);
        this.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d("MainActivity", "onCompletion ");
            }
        });
        // Once the player is ready, resumes from the saved position if any, else from the stored
        // watched length. The long is cast to int for seekTo.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.seekTo((int) (mSeekPosition > 0 ? mSeekPosition : videoEntity.getWatchedLength()));
            }
        });
        this.videoView.start();
        this.mediaController.setTitle(videoEntity.getTitle());
        tvVideoDes.setText(videoEntity.getDescription());
        // Tapping the collect row calls toggleCollect, which requires a logged-in user.
        findViewById(R.id.ll_collect).setOnClickListener(view -> {
            toggleCollect();
        });
        // Shows the initial icon and text from the entity's collected flag before any toggle.
        updateCollectedStatus();
    }

    /**
     * Stops quietly when ensureLogin returns false. Otherwise it sends either an add or a remove
     * request depending on the entity's current collected flag. bindUntilEvent(DESTROY) drops the
     * request if the activity is destroyed first.
     */
    private void toggleCollect() {
        if (!UserSessionHelper.ensureLogin(getActivity())) {
            return;
        }
        CollectionParameter collectionParameter = new CollectionParameter(videoEntity.getCourseId(), videoEntity.getId());
        // The flag is captured before the request is sent, so the success handler flips the value
        // the request was based on. The entity and the UI change only after the server succeeds;
        // on failure the flag is left as it was.
        boolean isCollected = videoEntity.getIsCollected();
        (!isCollected
                ? RetrofitClient.getInstance().getService(CollectionApi.class)
                        .addCollection(collectionParameter)
                : RetrofitClient.getInstance().getService(CollectionApi.class)
                        .removeCollection(videoEntity.getId(), 1))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<BaseResponseEntity<Void>>() {
                    @Override
                    public void accept(BaseResponseEntity<Void> response) throws Exception {
                        if (!isCollected) {
                            ToastUtils.showToast(getActivity(), R.string.question_collected_success);
                        } else {
                            ToastUtils.showToast(getActivity(), R.string.question_uncollect_success);
                        }
                        videoEntity.setCollected(!isCollected);
                        updateCollectedStatus();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only ApiException messages are shown to the user; every error is printed
                        // to the log.
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    private void updateCollectedStatus() {
        if (videoEntity.getIsCollected()) {
            collectedStatusIv.setImageResource(R.mipmap.has_collected);
            collectedStatusTv.setText(R.string.question_collected);
        } else {
            collectedStatusIv.setImageResource(R.mipmap.no_collect);
            collectedStatusTv.setText(R.string.question_non_collect);
        }
    }

    /**
     * The position is captured only while the video is playing. If it is already paused,
     * mSeekPosition keeps its earlier value.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("MainActivity", "onPause ");
        if (this.videoView != null && this.videoView.isPlaying()) {
            this.mSeekPosition = this.videoView.getCurrentPosition();
            Log.d("MainActivity", "onPause mSeekPosition=" + this.mSeekPosition);
            this.videoView.pause();
        }
    }

    /**
     * Posting the work defers it until after layout, so getWidth() is non-zero. The height keeps a
     * 720:405 ratio: a 1080-pixel width gives 1080 × 405 / 720 = 607.5, truncated to 607. A width
     * of -1 means MATCH_PARENT.
     */
    private void loadVideo(String videoPath) {
        this.videoLayout.post(new Runnable() {
            @Override
            public void run() {
                videoHeight = (int) ((videoLayout.getWidth() * 405.0f) / 720.0f);
                ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
                lp.width = -1;
                lp.height = videoHeight;
                videoLayout.setLayoutParams(lp);
                videoView.setVideoPath(videoPath);
                videoView.requestFocus();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("MainActivity", "onSaveInstanceState Position=" + this.videoView.getCurrentPosition());
        // Saves mSeekPosition, which onPause or saveWatchedRecord last captured, not the live
        // position logged above.
        outState.putLong("SEEK_POSITION_KEY", this.mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored so that onPrepared seeks to this position instead of the stored watched length.
        this.mSeekPosition = savedInstanceState.getLong("SEEK_POSITION_KEY");
        Log.d("MainActivity", "onRestoreInstanceState Position=" + this.mSeekPosition);
    }

    @Override
    public void onFullscreenChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // In fullscreen, both dimensions are -1 (MATCH_PARENT) and the bottom layout is set to 8
        // (View.GONE). Leaving fullscreen restores videoHeight and sets the bottom layout to 0
        // (View.VISIBLE).
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = this.videoLayout.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            this.videoLayout.setLayoutParams(layoutParams);
            this.bottomLayout.setVisibility(8);
        } else {
            ViewGroup.LayoutParams layoutParams2 = this.videoLayout.getLayoutParams();
            layoutParams2.width = -1;
            layoutParams2.height = this.videoHeight;
            this.videoLayout.setLayoutParams(layoutParams2);
            this.bottomLayout.setVisibility(0);
        }
        // The action bar is shown only outside fullscreen. toggleActionBar does nothing when the
        // activity has no support action bar.
        toggleActionBar(!isFullscreen);
    }

    private void toggleActionBar(boolean show) {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            if (show) {
                actionbar.show();
            } else {
                actionbar.hide();
            }
        }
    }

    /**
     * The player callbacks below only log.
     */
    @Override
    public void onPause(MediaPlayer mp) {
        Log.d("MainActivity", "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mp) {
        Log.d("MainActivity", "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mp) {
        Log.d("MainActivity", "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mp) {
        Log.d("MainActivity", "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only asks the player to leave fullscreen. Otherwise the watch record
        // is submitted, and the final position is returned as a long under "bundle_data" with
        // RESULT_OK.
        if (this.isFullscreen) {
            this.videoView.setFullscreen(false);
        } else {
            saveWatchedRecord();
            Intent intent = new Intent();
            intent.putExtra("bundle_data", mSeekPosition);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Takes the position from the player. A duration of -1 means unknown; the entity length is
     * then scaled by 1000 (a length of 300 gives 300000) and the position is not clamped. With a
     * known duration, the position is capped at it, so 125000 against 120000 becomes 120000.
     */
    private void saveWatchedRecord() {
        this.mSeekPosition = this.videoView.getCurrentPosition();
        long duration = videoView.getDuration();
        if (duration == -1) {
            duration = videoEntity.getLength() * 1000L;
        } else if (mSeekPosition > duration) {
            mSeekPosition = duration;
        }
        LogUtils.log("MainActivity",
                "mVideoView.getDuration() ==" + this.videoView.getDuration());
        VideoWatchedRecordParameter videoWatchedRecord = new VideoWatchedRecordParameter(
                videoEntity.getCourseId(),
                videoEntity.getId(),
                mSeekPosition,
                duration
        );
        // Fire-and-forget: the request runs on the io scheduler, is not tied to the activity
        // lifecycle, and ignores a successful result.
        RetrofitClient.getInstance().getService(CourseService.class)
                .submitVideoWatchRecord(videoWatchedRecord)
                .map(new EmptyFallbackDataFunction())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity response) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof ApiException) {
                            ToastUtils.showToast(getActivity(), throwable.getMessage());
                        }
                        throwable.printStackTrace();
                    }
                });
    }
}
