/*
 * Drives the warning service through a sequence of polls. Each poll rewrites drone 10001's voltage
 * and GPS fix type in the host's planeStates table, then advances a TestScheduler by 8 seconds;
 * this scheduler stands in for RxJava's computation scheduler. The poll then waits for a type-23
 * EventMsg showing the service answered, and returns only the texts the speech synthesizer spoke
 * since that poll began. With the threshold fixed at 45, the test checks which voltage and RTK
 * messages each state produces.
 */
package com.cn.jalnevel.businese.calibration;

import android.os.Looper;

import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.utils.PrefsUtils;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import hosts.ApiHost;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaneInfoWarningServiceTest {

  private ServiceController<PlaneInfoWarningService> controller;

  /** Counts the drone states the service posts (EventMsg 23), one per answered poll. */
  public static class States {
    int count;

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onState(EventMsg msg) {
      // Only type 23 is counted, so other events posted on the shared default bus never make a
      // poll look answered.
      count += msg.getType() == 23 ? 1 : 0;
    }
  }

  private final States states = new States();

  @After
  public void tearDown() {
    // The default EventBus lives for the whole process, so both subscribers are removed here;
    // otherwise they would keep receiving events in later tests.
    EventBus.getDefault().unregister(controller.get());
    EventBus.getDefault().unregister(states);
    controller.destroy();
    // Restores RxJava's default scheduler handlers, undoing the computation-scheduler override set
    // in the test.
    RxJavaPlugins.reset();
  }

  /** Sets the drone's state on the stand-in, lets the service's 8 s timer fire, returns what it said. */
  private List<String> poll(ApiHost host, TestScheduler timer, double voltage, int fixType) {
    for (com.google.gson.JsonElement e : host.table("planeStates")) {
      if (e.getAsJsonObject().get("serialNumber").getAsLong() == 10001) {
        e.getAsJsonObject().addProperty("voltage", voltage);
        e.getAsJsonObject().addProperty("gpsFixType", fixType);
      }
    }
    // Taking both counts before the tick means the returned sublist holds only this poll's speech,
    // and the wait needs a new state event rather than an earlier one.
    int before = SpeechSynthesizer.getSpokenTexts().size();
    int answered = states.count;
    timer.advanceTimeBy(8, TimeUnit.SECONDS);
    waitFor(() -> states.count > answered);
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(Looper.getMainLooper()).idle();
    List<String> spoken = SpeechSynthesizer.getSpokenTexts();
    return spoken.subList(before, spoken.size());
  }

  @Test
  public void speaksBelowTheThresholdAndOnRtkChanges() {
    ApiHost host = hosts();
    UserInfoEntity coach = signIn("13800000002");
    coach.setPlaneInfo(new Gson().fromJson("{\"id\":\"d11\",\"name\":\"F450-01\",\"serialNumber\":10001}", DroneEntity.class));
    UserSessionHelper.saveUserInfo(coach);
    PrefsUtils.putString(PrefsUtils.minimumVoltageValueKey, "45");
    TestScheduler timer = new TestScheduler();
    // From here, every computation-scheduler lookup returns this TestScheduler, so the service's 8
    // s timer fires only when a poll advances it.
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timer);
    // The counter is registered before the service starts, so the first state event is not missed.
    EventBus.getDefault().register(states);
    controller = Robolectric.buildService(PlaneInfoWarningService.class).create().startCommand(0, 1);

    // 44.2 is below 45 and fix type 3 is not fixed, so both messages are spoken; the next poll
    // keeps fix type 3 and hears only the voltage message, since the RTK one follows changes.
    assertEquals("[电压低于45.0伏, RTK非固定结]", poll(host, timer, 44.2, 3).toString());
    assertEquals("[电压低于45.0伏]", poll(host, timer, 44.0, 3).toString());
    // 48.6 is above the threshold, so no voltage message; fix type 5 is a change, so only the RTK
    // message is spoken.
    assertEquals("[RTK固定结]", poll(host, timer, 48.6, 5).toString());
    // a reading of 0 (no reading) never warns
    assertEquals("[]", poll(host, timer, 0, 5).toString());
  }
}
