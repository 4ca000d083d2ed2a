/*
 * Base screen that speaks short exam messages through the iFlytek cloud synthesizer; an Android
 * TextToSpeech engine is also set to US English, but this class only configures and shuts it down.
 * Text marked non-interruptible makes later text wait in speechQueue, while interruptible text
 * starts at once. Each synthesizer completion picks the next queued item and skips runs of
 * interruptible items. The back key and onDestroy both stop playback and discard waiting items.
 */
package com.cn.jalnevel.businese.exam.examineetesting;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.entity.BaseSpeechEntity;
import com.cn.jalnevel.utils.LogUtils;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.LinkedList;
import java.util.Locale;

public class ExamSpeechActivity extends BaseActivity implements TextToSpeech.OnInitListener,
        //科大讯飞语音朗读
        SynthesizerListener {
    private TextToSpeech tts;
    private SpeechSynthesizer synthesizer;
    private String lastText = null;
    /**
     * Items waiting behind non-interruptible speech, oldest first; null before onInit runs and
     * after onDestroy.
     */
    private LinkedList<BaseSpeechEntity> speechQueue;
    /**
     * The item the synthesizer is speaking, or null once it has finished; its isJumpable flag
     * decides whether new text has to queue.
     */
    private BaseSpeechEntity currentEntity;
    //语音播报状态,是否允许被打断
    private boolean jumpAllowed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTts();
    }

    private void initTts() {
        tts = new TextToSpeech(getActivity(), this);

        // Every spoken item goes through this cloud synthesizer via playEntity, with a fixed
        // voice, speed and volume.
        synthesizer = SpeechSynthesizer.createSynthesizer(getActivity(), null);
        synthesizer.setParameter(com.iflytek.cloud.SpeechConstant.VOICE_NAME, "xiaoyan");// 设置发音人
        synthesizer.setParameter(com.iflytek.cloud.SpeechConstant.SPEED, "50");// 设置语速
        synthesizer.setParameter(com.iflytek.cloud.SpeechConstant.VOLUME, "80");// 设置音量
        synthesizer.setParameter(com.iflytek.cloud.SpeechConstant.ENGINE_TYPE, com.iflytek.cloud.SpeechConstant.TYPE_CLOUD); //设置云端
    }


    /**
     * 初始化Tts引擎.(谷歌)
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "数据丢失或不支持", Toast.LENGTH_SHORT).show();
            }
        }

        // Created whatever the status is, so a failed Google engine does not stop the iFlytek
        // queue.
        speechQueue = new LinkedList<>();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }

        currentEntity = null;
        // With the queue gone, a late onCompleted skips its null-guarded block and starts nothing.
        speechQueue = null;
        synthesizer.stopSpeaking();
    }

    @Override
    public void onBackPressed() {
        if (synthesizer.isSpeaking()) {
            synthesizer.stopSpeaking();
        }
        if (speechQueue != null) {
            // Emptying the queue means no later completion callback can start a pending item.
            speechQueue.clear();
        }
        super.onBackPressed();
    }

    public void speakResult(String message) {
        boolean isJumpable = true;
        //含有失败或成功的语音不可跳过
        if (message.contains("失败") || message.contains("成功")) {
            isJumpable = false;
        }
        showResultVoice(message, isJumpable);
    }

    /**
     * 播报语音,正在播放不可打断的语音时加入队列
     */
    public void showResultVoice(String content, boolean isJump) {
        BaseSpeechEntity speech = new BaseSpeechEntity(content, isJump);
        // New text queues only while non-interruptible speech is still playing; otherwise it
        // starts at once, even over interruptible speech.
        if (synthesizer.isSpeaking() && currentEntity != null && !currentEntity.isJumpable()) {
            LogUtils.log("jss", "播放的内容  xxxx: " + content + "----isJump " + isJump);
            //播放的时候不可以被打断,加入队列,确保顺序
            speechQueue.addLast(speech);
        } else {
            //没有播放的时候,或者是正在播放可打断语音的时候
            playEntity(speech);
            LogUtils.log("js", "播放的内容  xxxx: " + content + "mIsJump-------mIsJump-------" + speech.isJumpable());
        }
    }

    private void playEntity(BaseSpeechEntity speech) {
        if (speech == null) return;

        currentEntity = speech;
        synthesizer.startSpeaking(speech.getText(), this);
    }


    @Override
    public void onSpeakBegin() {
    }

    @Override
    public void onSpeakPaused() {
    }

    @Override
    public void onSpeakResumed() {
    }

    @Override
    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        //percent: 缓冲进度0-100
        //beginPos: 缓冲音频在文本中开始位置
        //endPos: 缓冲音频在文本中结束位置
        //info: 相关信息
    }

    @Override
    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        //percent: 播放进度0-100
        //beginPos: 播放音频在文本中开始位置
        //endPos: 播放音频在文本中结束位置
    }

    /**
     * Runs after each utterance without checking speechError, so a failed utterance still advances
     * the queue.
     */
    @Override
    public void onCompleted(SpeechError speechError) {
        currentEntity = null;
        //播放完成回调
        if (synthesizer != null && speechQueue != null) {
            //取出下一条语音,顺序播放
            if (speechQueue.size() > 0) {
                currentEntity = speechQueue.poll();
                // The condition reduces to "head is interruptible and more items remain". In that
                // case interruptible items are dropped until a non-interruptible one or the last
                // item is reached, and that one plays. Example: [J1, J2, N3, J4] drops J1 and J2,
                // plays N3 and keeps J4; [J1] plays J1; [N1, J2] plays N1.
                if (currentEntity.isJumpable() && (!currentEntity.isJumpable() || speechQueue.size() != 0)) {
                    if (currentEntity.isJumpable() && speechQueue.size() > 0) {
                        do {
                            currentEntity = speechQueue.pollFirst();
                        } while (currentEntity.isJumpable() && speechQueue
                                .size() > 0);
                        playEntity(currentEntity);
                    }
                } else {
                    playEntity(currentEntity);
                }
                LogUtils.log("jss", "播放的内容  onCompleted: " + currentEntity.getText() + "size ：" + speechQueue.size());
            }
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        //主要用于扩展用途
    }


}
