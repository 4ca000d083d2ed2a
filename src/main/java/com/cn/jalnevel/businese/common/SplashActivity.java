/*
 * Launch screen that can show a promotional cover, starts a three-second timer that leads to
 * HomeActivity, and sends background requests whose results serve later launches and the rest of
 * the app. The cover comes from a splash record cached in preferences on an earlier run; the fresh
 * record fetched now is only saved, not shown. Tapping a cover that carries a jump URL cancels the
 * timer and opens that URL instead. Back presses are ignored, so the screen moves on by itself
 * only through the timer or the cover tap.
 */
package com.cn.jalnevel.businese.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.base.basecompat.BaseActivity;
import com.cn.jalnevel.businese.homepage.HomeActivity;
import com.cn.jalnevel.entity.CommonDataEntity;
import com.cn.jalnevel.entity.SplashEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;
import com.cn.jalnevel.functionblocks.network.ApiException;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.functionblocks.network.SystemConfigApi;
import com.cn.jalnevel.functionblocks.network.api.HomeApi;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.ToastUtils;
import com.cn.jalnevel.utils.navigation.Navigator;
import com.cn.jalnevel.widge.BottomDialogFragment;
import com.google.gson.Gson;
import com.sh.sdk.shareinstall.ShareInstall;
import com.sh.sdk.shareinstall.listener.OnWakeUpListener;
import com.jalnevel.glide.loader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    private BottomDialogFragment bottomDialogFragment;
    private Observable<Long> splashTimer;
    @BindView(R.id.iv_bg)
    ImageView mIvCover;
    /**
     * Kept so that the cover tap and onDestroy can cancel the pending jump to HomeActivity.
     */
    private Disposable timerDisposable;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);


        // Runs after ButterKnife.bind because it may load an image into mIvCover and set its tag.
        initSplashData();

        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Applies the device's default locale to the app's resource configuration.
        config.locale = Locale.getDefault();
        resources.updateConfiguration(config, dm);
        startHomeAfterDelay();
        loadCommonData();
        // Both calls only log the wake-up parameters. The second call uses the listener field that
        // onNewIntent also uses; as a field initializer, that listener is already set when
        // onCreate runs.
        ShareInstall.getInstance().
                getWakeUpParams(getIntent(), new OnWakeUpListener() {
                    @Override
                    public void onWakeUpFinish(String s) {
                        LogUtils.info("ShareInstall","info = "+ s);
                    }
                });
        ShareInstall.getInstance().getWakeUpParams(getIntent(),shareInstallListener);
    }

    private void initSplashData() {
        gson = new Gson();
        // An empty string is the default when nothing is cached, and it is also what gets stored
        // when the server returns no splash, so both cases skip the cover.
        String splash = PrefsUtils.getStringOrDefault(PrefsUtils.keySplash, "");
        if (!TextUtils.isEmpty(splash)) {
            SplashEntity splashEntity = gson.fromJson(splash, SplashEntity.class);
            long currentTimeMillis = System.currentTimeMillis();
            // The window excludes its start and includes its end. With startTime 1000 and endTime
            // 2000, a current time of 2000 shows the cover and a current time of 1000 does not.
            // Outside the window the layout's default image and an unset tag remain, so a tap does
            // nothing.
            if (splashEntity != null && currentTimeMillis > splashEntity.getStartTime() && currentTimeMillis <= splashEntity.getEndTime()) {
                ImageLoader.load(mIvCover, splashEntity.getUrl(), R.mipmap.icon_welcome);
                mIvCover.setTag(R.id.iv_bg, splashEntity.getJumpUrl());
            }
        }
        // The fresh record only updates the cache for the next launch. If the request fails, the
        // error is printed and the old cache stays in place.
        RetrofitClient.getInstance().getUrl47Service(HomeApi.class).getNewestSplash()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseEntity<SplashEntity>>() {
                    @Override
                    public void accept(BaseResponseEntity<SplashEntity> splashEntityBaseResponseEntity) throws Exception {
                        SplashEntity splashEntity = splashEntityBaseResponseEntity.getData();
                        if (splashEntity == null) {
                            // Storing an empty string clears the cached cover, so the next launch
                            // shows none.
                            PrefsUtils.putString(PrefsUtils.keySplash, "");
                        } else {
                            PrefsUtils.putString(PrefsUtils.keySplash, gson.toJson(splashEntity));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareInstall.getInstance().
                getWakeUpParams(intent, shareInstallListener);
    }

    /**
     * ShareInstall唤醒回调
     */
    private OnWakeUpListener shareInstallListener = new OnWakeUpListener() {
        @Override
        public void onWakeUpFinish(String s) {
            LogUtils.info("ShareInstall","info = "+ s);
        }
    };

    private void startHomeAfterDelay() {

        // Emits once after 3 seconds. Both the value path and the error path open HomeActivity and
        // finish, so the screen moves on even if the timer fails.
        splashTimer = Observable.timer(3, TimeUnit.SECONDS);
        timerDisposable = splashTimer.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                startActivity(new Intent(getActivity(), HomeActivity.class));
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                startActivity(new Intent(getActivity(), HomeActivity.class));
                finish();
            }
        });

    }

    /**
     * 禁用返回键
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here keeps the timer from launching HomeActivity once this screen is gone, for
        // example when it is destroyed before the 3 seconds pass.
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        bottomDialogFragment = null;
    }


    /**
     * Fetches the app configuration and passes it through EmptyFallbackDataFunction. On success it
     * stores the configuration both on the application object and as JSON in preferences. Only
     * ApiException errors show their message to the user; every error is printed.
     */
    private void loadCommonData() {
        RetrofitClient.getInstance().getService(SystemConfigApi.class)
                .getAppConfig().map(new EmptyFallbackDataFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonDataEntity>() {
                    @Override
                    public void accept(CommonDataEntity commonDataEntity) throws Exception {
                        TTAApplication.getInstance().setCommonData(commonDataEntity);
                        PrefsUtils.putString(PrefsUtils.keyCommonData, new Gson().toJson(commonDataEntity));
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

    @OnClick(R.id.iv_bg)
    public void onClick() {
        // The tag holds the jump URL set in initSplashData. It is null when no cached cover fell
        // inside its time window, and in that case the tap does nothing.
        String url = mIvCover.getTag(R.id.iv_bg) == null ? "" : mIvCover.getTag(R.id.iv_bg).toString();
        if (!TextUtils.isEmpty(url)) {
            // Cancels the timer first, so HomeActivity is not started in addition to the web page.
            timerDisposable.dispose();
            finish();
            Navigator.startWebViewWithType(getActivity(), url, true);
        }
    }
}
