/*
 * Runs as a foreground service that polls the server every 8 seconds for the state of the UAV in
 * the current user's session. It posts each result on EventBus and speaks alerts through the
 * iFlytek synthesizer when the voltage falls below a stored threshold or the RTK fix type changes.
 * Spoken texts go through speak, which queues them while one is playing; onCompleted then plays
 * the next in order. Other code pauses and resumes polling by posting STOP_TIMER_SERVICE and
 * START_TIMER_SERVICE messages. onDestroy disposes the timer, releases both speech engines and
 * unregisters from EventBus.
 */
package com.cn.jalnevel.businese.calibration;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.widget.Toast;

import com.cn.jalnevel.entity.calibration.PlaneStatusInfoEntity;
import com.cn.jalnevel.functionblocks.network.ApiErrorFunction;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.api.PracticeApi;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.cn.jalnevel.utils.navigation.ActivityTracker;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 描述：无人机数值警报服务，分为电压警报和RTK锁定状态警报
 */
public class PlaneInfoWarningService extends Service implements TextToSpeech.OnInitListener, SynthesizerListener {
    private TextToSpeech mTts;
    private SpeechSynthesizer mSynthesizer;
    /**
     * FIFO queue of texts waiting while another is spoken: speak appends to the end and
     * onCompleted polls from the front.
     */
    private LinkedList<String> mPendingTexts;
    /**
     * Set while a text is playing and cleared in onCompleted; speak queues a text only when this
     * is set and the synthesizer reports it is speaking.
     */
    private String mCurrentText;
    /**
     * onCreate replaces the initial 11 with the stored value or 45.
     */
    private double mVoltageThreshold = 11;
    /**
     * The fix type from the previous poll, starting at 0, so that an RTK alert is spoken only when
     * the type changes.
     */
    private int mLastGpsFixType = 0;

    /**
     * Kept so START_TIMER_SERVICE can subscribe again; each subscription starts a new interval
     * whose first tick comes 8 seconds after subscribing.
     */
    private Observable<Long> mTimerObservable;
    private Disposable mTimerSubscription;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each branch calls startForeground with id 255. API levels from JELLY_BEAN_MR2 up to
        // below O start GrayInnerService, and O and above do too, after a notification channel
        // exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //Android4.3以下 ,隐藏Notification上的图标
            startForeground(255, new Notification());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            //Android4.3 - Android8.0，隐藏Notification上的图标
            startService(new Intent(this, GrayInnerService.class));
            startForeground(255, new Notification());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "101010001tta";
            String channelName = "tta_forground_service";
            NotificationChannel chan = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context
                    .NOTIFICATION_SERVICE);
            // The channel must exist before startService, because GrayInnerService builds its
            // notification on the same channel id.
            manager.createNotificationChannel(chan);

            Notification notification = new Notification.Builder(getApplicationContext(), channelId)
                    .build();
            startService(new Intent(this, GrayInnerService.class));
            startForeground(255, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker.addService(this);

        // 初始化设置语音合成引擎
        initSpeech();

        // Registering here lets onTimerServiceEvent receive events 103 and 104.
        EventBus.getDefault().register(this);

        // A stored value that is not a number leaves the default of 45.
        try {
            // The preference is read and parsed once per service instance, so a changed threshold
            // takes effect only after the service is created again.
            mVoltageThreshold = Double.valueOf(PrefsUtils.getStringOrDefault(PrefsUtils
                    .minimumVoltageValueKey, "45"));
        } catch (NumberFormatException e) {
            mVoltageThreshold = 45;
        }

        // 每8秒查询一次无人机状态
        mTimerObservable = Observable.interval(8, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // If reading the serial number throws inside this consumer, RxJava disposes the interval
        // and passes the error to the second consumer, so polling stops until START_TIMER_SERVICE
        // subscribes again.
        mTimerSubscription = mTimerObservable.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // 更新,只更新序列号是 无人机
                queryPlaneStatus(UserSessionHelper.getUserInfo().getPlaneInfo().getSerialNumber());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

        mPendingTexts = new LinkedList<>();
    }

    private void initSpeech() {
        // Passing this as the listener makes onInit run once the engine is ready.
        mTts = new TextToSpeech(getBaseContext(), this);
        // 1.创建SpeechSynthesizer对象, 第二个参数：本地合成时传InitListener
        mSynthesizer = SpeechSynthesizer.createSynthesizer(getBaseContext(), null);
        // 2.合成参数设置
        mSynthesizer.setParameter("voice_name", "xiaoyan");// 设置发音人
        mSynthesizer.setParameter("speed", "50");// 设置语速
        mSynthesizer.setParameter("volume", "80");// 设置音量，范围0~100
        mSynthesizer.setParameter("engine_type", "cloud"); //设置云端
    }

    @Override
    public void onInit(int initStatus) {
        if (initStatus == TextToSpeech.SUCCESS) {
            int result = mTts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech
                    .LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "数据丢失或不支持", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSpeakBegin() {}

    @Override
    public void onSpeakPaused() {}

    @Override
    public void onSpeakResumed() {}

    @Override
    public void onSpeakProgress(int i, int i1, int i2) {}

    @Override
    public void onCompleted(SpeechError speechError) {
        mCurrentText = null;
        // The next queued text is taken only after the current one finishes, so queued alerts play
        // one after another. With an empty queue, mCurrentText stays null and the next speak plays
        // at once.
        if (mSynthesizer != null && mPendingTexts.size() > 0) {
            mCurrentText = mPendingTexts.poll();
            speakNow(mCurrentText);
        }
    }

    public void speak(String text) {

        if (mSynthesizer.isSpeaking() && mCurrentText != null) {
            // 有文本播放的时候.记录待播放
            mPendingTexts.addLast(text);
            return;
        }

        speakNow(text);
        LogUtils.d("js", "播放的内容  xxxx: " + text);
    }

    private void speakNow(String text) {
        // Null or empty texts are dropped without touching mCurrentText.
        if (TextUtils.isEmpty(text)) return;
        mCurrentText = text;
        mSynthesizer.startSpeaking(text, this);
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {}

    @Override
    public void onBufferProgress(int i, int i1, int i2, String s) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimerSubscription != null) {
            mTimerSubscription.dispose();
            mTimerSubscription = null;
        }
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        }
        if (mSynthesizer != null) {
            mSynthesizer.stopSpeaking();
            mSynthesizer.destroy();
        }
        // Balances the register in onCreate, so EventBus no longer delivers STOP or START messages
        // to this instance.
        EventBus.getDefault().unregister(this);
        ActivityTracker.removeService(this);
    }

    /**
     * 查询无人机状态
     *
     * @param planeId
     */
    private void queryPlaneStatus(long planeId) {
        // The request runs on an io thread and the result consumer runs on the main thread, so
        // speak and mLastGpsFixType are used there.
        RetrofitClient.getInstance()
                .getService(PracticeApi.class)
                .getPlaneState(String.valueOf(planeId))
                .map(new EmptyFallbackDataFunction())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new ApiErrorFunction())
                .subscribe(new Consumer<PlaneStatusInfoEntity>() {
                    @Override
                    public void accept(PlaneStatusInfoEntity plane) throws Exception {
                        // Every successful response is posted as UPDATE_PLANE_INFO before the
                        // alert checks, whether or not an alert is spoken.
                        EventBus.getDefault().post(new EventMsg<PlaneStatusInfoEntity>
                                (EventMsg.UPDATE_PLANE_INFO, plane));

                        // A voltage of 0 is skipped. Example: with a threshold of 45 and a voltage
                        // of 44.2, it speaks 电压低于45.0伏, because the double joins the text as 45.0;
                        // this repeats on every poll while the voltage stays low.
                        if (plane.getVoltage() < mVoltageThreshold && plane.getVoltage() != 0) {
                            speak("电压低于" + mVoltageThreshold + "伏");
                        }

                        // Example: starting from 0, a first response with fix type 5 speaks the
                        // fixed message and a type of 0 speaks nothing; a later change from 5 to 3
                        // speaks the non-fixed message once.
                        if (mLastGpsFixType != plane.getGpsFixType()) {
                            if (plane.getGpsFixType() == 5) {
                                // 从非锁定变为锁定
                                speak("RTK固定结");
                            } else {
                                speak("RTK非固定结");
                            }
                        }

                        // Stored after the comparison, so the next poll compares against this one.
                        mLastGpsFixType = plane.getGpsFixType();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // ignore 请求失败
                        throwable.printStackTrace();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onTimerServiceEvent(EventMsg msg) {
        // Runs on an EventBus background thread. STOP disposes only the interval, so a request
        // already in flight still completes and can still speak.
        if (msg.getType() == EventMsg.STOP_TIMER_SERVICE) {
            // 暂停定时查询
            if (mTimerSubscription != null)
                mTimerSubscription.dispose();

            mTimerSubscription = null;
        } else if (msg.getType() == EventMsg.START_TIMER_SERVICE) {
            // 恢复定时查询
            mTimerSubscription = mTimerObservable.subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // 更新,只更新序列号是 无人机
                    queryPlaneStatus(UserSessionHelper.getUserInfo().getPlaneInfo()
                            .getSerialNumber());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });

        }
    }

    /**
     * Enters the foreground with the same id 255 and the same channel id as the outer service,
     * then removes its own notification and stops itself.
     */
    public static class GrayInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Notification notification = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(getApplicationContext(), "101010001tta").build()
                    : new Notification();
            startForeground(255, notification);
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
