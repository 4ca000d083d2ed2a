/*
 * Runs the cloud client against an in-process CloudCentre: a failed and a successful login, adding
 * a farm project, a nearby search, a file list and a heartbeat. Every status and OnCloudImp
 * callback is recorded as a string in got. Answers arrive after each send returns, so the test
 * waits for the expected string before asserting.
 */
package com.torbetra.cloud;

import com.cn.jalnevel.TestSupport;
import com.torbetra.cloud.data.CloudUser;
import com.torbetra.cloud.data.FarmProjInfo;
import com.torbetra.cloud.data.FileInfo;
import com.torbetra.cloud.data.Files;
import com.torbetra.network.CloudOperate;
import com.torbetra.network.OnCloudImp;
import com.torbetra.network.OnCloudListener;
import com.torbetra.network.TorbetraService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hosts.CloudCentre;
import hosts.Hosts;

import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CloudClientTest {

  /**
   * Callbacks add to it while the test reads it, and has() locks it while iterating, as
   * Collections.synchronizedList requires.
   */
  private final List<String> got = Collections.synchronizedList(new ArrayList<String>());

  private boolean has(String prefix) {
    synchronized (got) {
      for (String s : got) {
        if (s.startsWith(prefix)) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void loginAndProjectCallsReachTheCloudCentre() throws Exception {
    TestSupport.hosts();
    CloudCentre centre = new CloudCentre(Hosts.port(TorbetraService.PORT));
    // Password and user id: a login whose password MD5 does not match this password gets 534, and
    // an unknown name gets 533.
    centre.accounts.put("pilot01", new Object[] {"pw123", 77});
    centre.files.put(1001, Collections.singletonList("5,plan.kml,2048"));
    CloudClient client = CloudClient.getInstance();
    client.setListener(new OnCloudListener() {
      @Override
      public void onStatusChanaged(String msg, int code) {
        got.add("status " + code);
      }
    });
    client.setCloudImp(new OnCloudImp() {
      @Override
      public void onLogin(CloudUser user) {
        got.add("login " + user);
      }

      @Override
      public void onAddFarmProj(int tag, FarmProjInfo info) {
        got.add("add " + tag + " " + info);
      }

      @Override
      public void onSearchFarmProjInfo(List<FarmProjInfo> list) {
        got.add("search " + list);
      }

      @Override
      public void onSearchFarmProjFileInfo(List<FileInfo> list) {
        got.add("files " + list);
      }

      @Override
      public void onSearchFiles(Files files) {
      }
    });
    try {
      assertTrue(CloudOperate.getCloudOperate().login("pilot01", "wrong"));
      waitFor(() -> has("status 1003"));
      assertTrue(got.contains("status 534") && got.contains("login null"));

      assertTrue(CloudOperate.getCloudOperate().login("pilot01", "pw123"));
      waitFor(() -> has("status 1002"));
      assertTrue(has("login CloudUser{userName=pilot01, role=USER, userId=77"));
      assertTrue(client.bLoggedIn);

      TorbetraService service = TorbetraService.getTorbetraService();
      // Id 0 lets the centre number the project: with none stored it becomes 1000 + 0 + 1 = 1001.
      service.send(1043, CloudPacker.getInstance().packFarmProjInfo(0, "东区农田", 31.5, 121.25));
      waitFor(() -> has("add 200 FarmProjInfo{id=1001"));
      // The point is 0.001 degrees north of the project, so 0.001 × 111320 = 111.32 m, rounded to
      // 111, which is inside the 500 m radius and gives distance=111.0.
      service.send(1044, CloudPacker.getInstance().packPosition(77, 31.501, 121.25, 500));
      waitFor(() -> has("search "));
      assertTrue(has("search [FarmProjInfo{id=1001, name=东区农田, updateTime=2026-01-01 00:00:00, uploader=pilot01, distance=111.0}]"));
      service.send(1045, CloudPacker.getInstance().packInt(1001));
      waitFor(() -> has("files "));
      assertEquals("files [FileInfo{id=5, name=plan.kml, length=2048}]", got.get(got.size() - 1));
      assertEquals(0, CloudOperate.getCloudOperate().heartbeat());
      // The centre does not answer heartbeats, so the test waits on its counter.
      waitFor(() -> centre.heartbeats == 1);
    } finally {
      // Closes the client link and the centre's socket even when an assertion fails.
      client.disconnect();
      centre.close();
    }
  }
}
