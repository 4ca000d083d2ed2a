package com.cn.jalnevel.businese.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cn.jalnevel.businese.common.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TTAPUshIntentServiceTest {

  private static final String MESSAGE = "{\"msg_id\":\"uu01\",\"display_type\":\"notification\","
      + "\"body\":{\"ticker\":\"新通知\",\"title\":\"考试安排\",\"text\":\"下周一理论考试\",\"after_open\":\"go_app\"},"
      + "\"extra\":{\"MT\":\"2\"}}";

  private final NotificationManager notifications = (NotificationManager)
      RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

  /**
   * Hands a message to the push service as Umeng does: an intent to the service carrying the body,
   * which Umeng's message service (an IntentService) passes to onMessage on its worker thread.
   */
  static TTAPUshIntentService push(String body) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTAPUshIntentService.class).putExtra("body", body);
    return Robolectric.buildService(TTAPUshIntentService.class, intent).create().startCommand(0, 1).get();
  }

  @Test
  public void aPushMessageShowsItsNotification() {
    TTAPUshIntentService service = push(MESSAGE);
    waitFor(() -> shadowOf(notifications).getNotification(100) != null);
    // the click report and Umeng's own handling run to the end, where the service stops itself
    waitFor(() -> shadowOf(service).isStoppedBySelf());
    Notification notification = shadowOf(notifications).getNotification(100);
    assertEquals("考试安排", shadowOf(notification).getContentTitle().toString());
    assertEquals("下周一理论考试", shadowOf(notification).getContentText().toString());
    assertEquals("新通知", notification.tickerText.toString());
    assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
    assertNotNull(notification.contentIntent);

    // the next message replaces it under the same id
    push(MESSAGE.replace("考试安排", "成绩发布"));
    waitFor(() -> "成绩发布".equals(shadowOf(shadowOf(notifications).getNotification(100)).getContentTitle().toString()));
    assertEquals(1, shadowOf(notifications).size());
  }

  @Test
  public void tappingTheNotificationOpensTheApp() throws Exception {
    push(MESSAGE);
    waitFor(() -> shadowOf(notifications).getNotification(100) != null);
    shadowOf(notifications).getNotification(100).contentIntent.send();
    Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class), opened.getComponent());
  }

  @Test
  public void aMessageThatIsNotJsonIsDropped() {
    TTAPUshIntentService service = push("not a message");
    // the service stops itself once onMessage has handled the message
    waitFor(() -> shadowOf(service).isStoppedBySelf());
    assertEquals(0, shadowOf(notifications).size());
  }
}
