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

import io.a.d.d_2;
import io.a.f_2;

import java.util.concurrent.TimeUnit;

/**
 * Checks once whether the survey dialog should pop up, then stops itself.
 */
public class SurveyShowService extends Service {

  @Override
  public void onCreate() {
    super.onCreate();
    // Registers this service with ActivityTracker as soon as it is created.
    ActivityTracker.addService(this);
    f_2.b(4, TimeUnit.SECONDS)
        .a(new d_2<Long>() {
          @Override
          public void a(Long aLong) throws Exception {
            RetrofitClient.getInstance()
                .getService(SurveyService.class)
                .popSurvey(UserSessionHelper.getUserId())
                .b(new EmptyFallbackDataFunction())
                .b(io.a.h.a_2.b())
                .a(io.a.a.b.a_2.a())
                .a(new d_2<SurveyEntity>() {
                  @Override
                  public void a(SurveyEntity data) throws Exception {
                    //以用户首次打开应用时显示对话框，后续不再显示;
                    if (data.isPopupEnabled()
                        && TTAApplication.getInstance().appReady) {
                      Navigator
                          .startActivity(getApplicationContext(), SurveyShowDialogActivity.class);
                      TTAApplication.getInstance().appReady = false;
                    }
                    // The service stops after a reply whether or not the dialog was shown, and
                    // also when the request fails.
                    stopSelf();
                  }
                }, new d_2<Throwable>() {
                  @Override
                  public void a(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    stopSelf();
                  }
                });
          }
        }, new d_2<Throwable>() {
          @Override
          public void a(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }

  @Override
  public IBinder onBind(Intent intent) {

    // The service cannot be bound; it is only started.
    return null;
  }
}
