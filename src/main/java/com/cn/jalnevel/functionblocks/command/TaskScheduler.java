/*
 * Keeps one java.util.Timer per task id in a static map, so an id holds at most one schedule at a
 * time. Callbacks run on that Timer's own thread, not the caller's. Every method is synchronized
 * on the class, which guards the map across threads.
 */
package com.cn.jalnevel.functionblocks.command;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TaskScheduler {
  private static Map<String, Timer> timers = new HashMap<>();

  public interface TaskCallback {

    void onTaskExpired(String synCommandTaskId);
  }

  public static synchronized void scheduleRepeating(
      final String taskId, long delay, long period, final TaskCallback callback) {
    // Scheduling an id that is already present is silently ignored, even with a different callback
    // or period, until cancel removes it.
    if (isScheduled(taskId)) {
      return;
    }

    Timer timer = new Timer();
    TimerTask repeatedTask =
        new TimerTask() {
          @Override
          public void run() {
            callback.onTaskExpired(taskId);
          }
        };
    timer.schedule(repeatedTask, delay, period);
    timers.put(taskId, timer);
  }

  public static synchronized void scheduleOnce(
      final String taskId,
      long delay,
      final TaskCallback callback) {
    if (isScheduled(taskId)) {
      return;
    }

    Timer timer = new Timer();
    TimerTask task =
        new TimerTask() {
          @Override
          public void run() {
            callback.onTaskExpired(taskId);
          }
        };
    // After this one-shot fires, its id stays in the map. isScheduled keeps returning true, and
    // later schedules for that id are ignored until cancel is called.
    timer.schedule(task, delay);
    timers.put(taskId, timer);
  }

  public static synchronized void cancel(String taskId) {
    Timer timer = timers.get(taskId);
    if (timer != null) {
      // This stops the timer and drops its pending runs; an unknown id does nothing.
      timer.cancel();
      timers.remove(taskId);
    }
  }

  public static synchronized boolean isScheduled(String taskId) {
    return timers.containsKey(taskId);
  }
}
