/*
 * Checks BatchUploader against the test API host. Files are written to the app's files directory,
 * sent as one batch, and then compared byte-for-byte both with what the host stored and with what
 * its /files/ endpoint serves. Each batch's outcome is gathered through upload, where the success
 * list and any error land in the same list. The tests also cover a failed batch and whether the
 * upload needs the main looper.
 */
package com.cn.jalnevel.functionblocks.upload;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.entity.FileEntity;
import com.cn.jalnevel.entity.upload.QnConfigEntity;
import com.cn.jalnevel.utils.UserSessionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import hosts.ApiHost;
import okio.Okio;

import static com.cn.jalnevel.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BatchUploaderTest {

  @Test
  public void uploadsEachFileWithOneTokenAndTheFilesCanBeFetchedBack() throws Exception {
    ApiHost host = hosts();
    signIn("13900000001");
    // The second file is 700 KiB, so the batch holds a small file and a large one. Byte 5 is set
    // so the large content is not uniform.
    byte[][] content = {"first picture".getBytes("UTF-8"), new byte[700 * 1024]};
    content[1][5] = 7;
    List<Object> result = upload(new QnConfigEntity().setUploadBucket("tta-public").setFileList(files(content)));
    List<FileEntity> uploaded = (List<FileEntity>) result.get(0);
    assertEquals(2, uploaded.size());
    // One upload token is fetched for the whole batch and shared by every file.
    assertEquals(uploaded.get(0).getToken(), uploaded.get(1).getToken());
    for (int i = 0; i < 2; i++) {
      // Each file is written as i.png, so its URL keeps the local name: 0.png, then 1.png.
      assertTrue(uploaded.get(i).getFileUrl().endsWith(i + ".png"));
      assertArrayEquals(content[i], host.files.get(uploaded.get(i).getFileName()));
      URL url = new URL(ApiHost.address() + "/files/" + uploaded.get(i).getFileName());
      assertArrayEquals(content[i], Okio.buffer(Okio.source(url.openStream())).readByteArray());
    }
  }

  @Test
  public void noSessionOrNoFileFailsTheBatch() throws Exception {
    hosts();
    UserSessionHelper.logout();
    // With no session, the batch fails before any file is read, with the sign-in message.
    assertEquals("请先登录", ((Throwable) upload(new QnConfigEntity().setFileList(files(new byte[] {1}))).get(0)).getMessage());
    signIn("13900000001");
    List<FileEntity> missing = new ArrayList<>();
    missing.add(new FileEntity(3, "/no/such/picture.png"));
    // A path that does not exist fails the whole batch with the damaged-file string.
    assertEquals(TTAApplication.getInstance().getString(R.string.upload_file_damage),
        ((Throwable) upload(new QnConfigEntity().setFileList(missing)).get(0)).getMessage());
  }

  /** A file without a duration is read and sent while the main thread is busy elsewhere. */
  @Test
  public void filesAreReadAndSentWithoutTheMainThread() throws Exception {
    ApiHost host = hosts();
    signIn("13900000001");
    int stored = host.files.size();
    List<Object> result = new ArrayList<>();
    BatchUploader.create(new QnConfigEntity().setUploadBucket("tta-public").setFileList(files(new byte[600 * 1024])))
        .subscribe(result::add, result::add);
    long end = System.currentTimeMillis() + 10000;
    // The loop sleeps without running the main looper for up to 10 s. The host can only gain the
    // file if the reading and sending happen off the main thread.
    while (host.files.size() == stored && System.currentTimeMillis() < end) {
      Thread.sleep(20); // the main looper is not run here
    }
    assertEquals(stored + 1, host.files.size());
    // Delivering the result may need the looper, so waitFor is used here instead of sleeping.
    waitFor(() -> !result.isEmpty());
    assertEquals(1, ((List<?>) result.get(0)).size());
  }

  /** The batch's result or error. */
  private static List<Object> upload(QnConfigEntity config) {
    List<Object> result = new ArrayList<>();
    // Success and error go into the same list, so element 0 is either the List<FileEntity> or the
    // Throwable.
    BatchUploader.create(config).subscribe(result::add, result::add);
    waitFor(() -> !result.isEmpty());
    return result;
  }

  private static List<FileEntity> files(byte[]... content) throws Exception {
    List<FileEntity> files = new ArrayList<>();
    for (int i = 0; i < content.length; i++) {
      // Each file is written as filesDir/i.png and given id i, so the ids and names follow the
      // argument order.
      File file = new File(TTAApplication.getInstance().getFilesDir(), i + ".png");
      Files.write(file.toPath(), content[i]);
      files.add(new FileEntity(i, file.getAbsolutePath()));
    }
    return files;
  }
}
