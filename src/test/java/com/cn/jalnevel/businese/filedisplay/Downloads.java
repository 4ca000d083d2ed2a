package com.cn.jalnevel.businese.filedisplay;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of downloads share: FileDownloader's service, run in this process. */
public class Downloads {

  /**
   * FileDownloader's own download service, created in this process: its binder is what the app's
   * bind call gets (Robolectric runs no service of its own for a bind).
   */
  public static void bindService() {
    // a new process for FileDownloader: its holder opens the database of this run's app again
    FileDownloader.setupOnApplicationOnCreate(RuntimeEnvironment.getApplication());
    FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
        new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class),
        service.onBind(new Intent()));
    // In one process the service and the app share FileDownloader's message flow; the service's
    // handler takes it over when created, so it goes back to the app's side, as the app's download
    // launcher sets it when it first starts.
    MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
  }

  /**
   * Lets go of the download service at the end of a test: its database closes with the test, so
   * the next test binds a new one.
   */
  public static void release() {
    FileDownloader.getImpl().unBindService();
  }

  /**
   * FileProvider keeps the roots it found for an authority in a static cache; each test's app
   * has other storage directories, so the cache starts empty, as in a new process.
   */
  public static void freshFileProvider() throws Exception {
    Field cache = FileProvider.class.getDeclaredField("sCache");
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
  }

  /** Waits while letting the main looper's clock run: FileDownloader hands its callbacks over a little later. */
  public static void waitFor(Callable<Boolean> condition) {
    long end = System.currentTimeMillis() + 30000;
    try {
      while (!Boolean.TRUE.equals(condition.call())) {
        if (System.currentTimeMillis() > end) {
          throw new AssertionError("timed out waiting for the download");
        }
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      }
    } catch (AssertionError | RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** A file as the stand-in's file host serves it. */
  public static byte[] fetch(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      return readAll(in);
    }
  }

  public static byte[] readAll(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    for (int n; (n = in.read(buf)) > 0; ) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }
}
