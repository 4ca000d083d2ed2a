/*
 * Registers itself with ActivityTracker when created, waits four seconds, then asks the survey API
 * whether a popup should be shown for the current user id. If the response enables the popup and
 * the application's appReady flag is still true, it starts SurveyShowDialogActivity and clears
 * appReady. The service then stops itself after a response or a failed request. onBind returns
 * null, so the service can only be started, not bound.
 */
package com.cn.jalnevel.businese.survey;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.entity.SurveyEntity;
import com.cn.jalnevel.functionblocks.network.api.SurveyService;
import com.cn.jalnevel.functionblocks.network.EmptyFallbackDataFunction;
import com.cn.jalnevel.functionblocks.network.RetrofitClient;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.navigation.ActivityTracker;
import com.cn.jalnevel.utils.navigation.Navigator;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class SurveyShowService extends Service {

  @Override
  public void onCreate() {
    super.onCreate();
    ActivityTracker.addService(this);
    // The delay runs on RxJava's default computation scheduler. The request below is moved to the
    // io scheduler and its result is handled on the main thread, where the activity is started and
    // appReady is written.
    Observable.timer(4, TimeUnit.SECONDS)
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long aLong) throws Exception {
            RetrofitClient.getInstance()
                .getService(SurveyService.class)
                .popSurvey(UserSessionHelper.getUserId())
                .map(new EmptyFallbackDataFunction())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SurveyEntity>() {
                  @Override
                  public void accept(SurveyEntity data) throws Exception {
                    //以用户首次打开应用时显示对话框，后续不再显示;
                    if (data.isPopupEnabled()
                        && TTAApplication.getInstance().appReady) {
                      Navigator
                          .startActivity(getApplicationContext(), SurveyShowDialogActivity.class);
                      // Clearing appReady makes the check above fail on later responses, so the
                      // dialog is not opened again until appReady is set back to true.
                      TTAApplication.getInstance().appReady = false;
                    }
                    // Runs whether or not the dialog was shown, so each successful check ends the
                    // service.
                    stopSelf();
                  }
                }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    // A failed request also stops the service rather than leaving it running after
                    // the check.
                    stopSelf();
                  }
                });
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }

  @Override
  public IBinder onBind(Intent intent) {

    return null;
  }
}
