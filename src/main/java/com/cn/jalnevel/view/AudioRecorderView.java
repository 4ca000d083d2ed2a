/*
 * A press-and-hold button that records audio through the shared AudioPlayerManager and reports the
 * clip length and file path to a RecordResultListener. A press asks for the record-audio
 * permission and, once it is granted, prepares the recorder. The recorder's onRecordStart posts to
 * the handler, which starts a background thread that adds 0.1 s to recordSeconds every 100 ms and
 * posts volume updates. Touches move state between idle (1), recording (2) and cancel-pending (3).
 * setCallbacks must supply the VoiceRecordView before the first touch, because setState and
 * startRecord use it directly.
 */
package com.cn.jalnevel.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cn.jalnevel.R;
import com.cn.jalnevel.businese.im.audio.AudioPlayerManager;
import com.cn.jalnevel.utils.PermissionDialogHelper;
import com.cn.jalnevel.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class AudioRecorderView
    extends AppCompatButton
    implements AudioPlayerManager.AudioRecordListener {

  private AudioPlayerManager recorder;
  private VoiceRecordView voiceRecordView;
  private RecordResultListener resultListener;
  /**
   * 1 is idle, 2 recording, 3 finger moved away to cancel; setState shows what each one changes.
   */
  private int state = 1;
  /**
   * Written on the main thread and read by the counting thread; setState(1) clearing it ends that
   * thread's loop.
   */
  private volatile boolean recording = false;
  private volatile float recordSeconds;
  /**
   * Created with no looper argument, so messages run on the thread that constructed the view; the
   * counting thread posts here instead of touching views itself.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0x110:// 开始录音
          recording = true;
          new Thread(new Runnable() {
            @Override
            public void run() {
              // If the finger was already lifted or the touch was cancelled before recording
              // began, no counting happens and the flag is dropped again.
              if (lastAction == MotionEvent.ACTION_DOWN ||
                  lastAction == MotionEvent.ACTION_MOVE) {
                while (recording) {
                  try {
                    Thread.sleep(100);
                    recordSeconds += 0.1f;
                    // 录音时间上限
                    if (recordSeconds >= 60f) {
                      handler.sendEmptyMessage(0x112);
                      break;
                    }
                    handler.sendEmptyMessage(0x111);
                  } catch (InterruptedException e) {
                    e.printStackTrace();
                  }
                }
              } else
                recording = false;
            }
          }).start();
          break;
        case 0x111:// 更新录音音量
          voiceRecordView.setVoiceLevel(recorder.getVoiceLevel(7));
          break;
        case 0x112:// 完成录音
          // Hitting the limit delivers the clip while the finger is still down, then returns to
          // idle, so the later lift finds state 1 and does nothing more.
          finishRecord();
          setState(1);
          break;
      }
    }
  };

  public interface RecordResultListener {
    void onRecordResult(float time, String filePath);
  }

  public AudioRecorderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    recorder = AudioPlayerManager.getInstance();
    recorder.setAudioRecordListener(this);
  }

  public AudioRecorderView(Context context) {
    this(context, null);
  }

  public void setCallbacks(RecordResultListener resultCallback, VoiceRecordView soundRecord) {
    this.resultListener = resultCallback;
    this.voiceRecordView = soundRecord;
  }


  @Override
  public void onRecordStart() {
    // 开始录音
    handler.sendEmptyMessage(0x110);
  }

  /**
   * Read by the counting thread to check whether the press was still going on when recording
   * started.
   */
  private int lastAction;

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    lastAction = event.getAction();
    int x = (int) event.getX();
    int y = (int) event.getY();
    switch (lastAction) {
      case MotionEvent.ACTION_DOWN:
        // getContext() must be an Activity. Permission is requested on every press, and the
        // granted result may arrive after the finger has already moved or lifted.
        new RxPermissions(((Activity) getContext())).request(Manifest.permission.RECORD_AUDIO)
            .subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(Boolean granted) throws Exception {
                if (granted) {
                  startRecord();
                } else {
                  PermissionDialogHelper
                      .showPermissionDialog(((Activity) getContext()),
                          getContext().getString(R.string.permission_voice_tip),
                          false);
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();

              }
            });
        break;
      case MotionEvent.ACTION_MOVE:
        // Only while counting: moving outside the button switches to cancel-pending, and moving
        // back returns to recording.
        if (recording) {
          setState(isInCancelArea(x, y) ? 3 : 2);
        }
        break;
      case MotionEvent.ACTION_UP:
        // A lift in recording state keeps the clip only if counting began and at least 1 s passed.
        // For example, 0.7 s cancels and shows the too-short toast, while 3.2 s delivers the clip.
        if (state == 2) {
          if (!recording || recordSeconds < 1f) {
            recorder.cancel();
            ToastUtils.showToast(getContext(), R.string.str_recorder_time_short);
          } else
            finishRecord();
        } else if (state == 3) {
          recorder.cancel();
        }
        // Every lift ends in idle, which also resets the counter and stops the counting thread.
        setState(1);
        break;
      case MotionEvent.ACTION_CANCEL:
        setState(1);
        recorder.cancel();
        break;
    }

    return super.onTouchEvent(event);
  }

  private void setState(int state) {
    this.state = state;
    switch (this.state) {
      case 1:
        recordSeconds = 0f;
        recording = false;
        voiceRecordView.setVisibility(View.GONE);
        setText(R.string.str_recorder_noraml);
        break;
      case 2:
        setText(R.string.str_recorder_recording);
        break;
      case 3:
        setText(R.string.str_recorder_want_cancel);
        break;
    }
  }

  private boolean isInCancelArea(int x, int y) {
    // True when x leaves the button's width, or when y is more than 50 px above the top or below
    // the bottom. With height 100, y = -60 or 151 cancels, but y = 140 does not.
    return !(x >= 0 && x <= getWidth())
        || !(y >= -50 && y <= getHeight() + 50);
  }

  private void finishRecord() {
    // The recorder is released first, then the listener gets the elapsed seconds and the path the
    // recorder reports.
    recorder.release();
    if (resultListener != null)
      resultListener.onRecordResult(recordSeconds, recorder.getCurrentFilePath());
  }

  /**
   * 开始录音
   */
  public void startRecord() {
    recorder.prepareAudio();
    // State becomes recording before the counting thread starts, so the up handler's recording
    // check catches presses too short for counting to begin.
    setState(2);
    voiceRecordView.setVisibility(View.VISIBLE);
  }
}
