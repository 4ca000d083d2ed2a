/*
 * Tests of the video detail screen against the API host. setUp stores the host's config as common
 * data and signs in u1. firstVideo fetches course c1's video list over HTTP as the list screen
 * would, and open passes that entity as the bundle_data parcelable. One test checks the play path,
 * resuming from the watched length, seeking, and the position reported and stored in
 * stuVideoWatches on leaving. The other toggles collection and checks stuCollections. The helpers
 * at the end scan those tables for the row of a given user and video.
 */
package com.cn.jalnevel.businese.common.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.filedisplay.Downloads;
import com.cn.jalnevel.entity.VideoEntity;
import com.cn.jalnevel.utils.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalnevel.media.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import hosts.ApiHost;

import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

  /**
   * This field is set again in setUp before each test.
   */
  private ApiHost host;

  @Before
  public void setUp() {
    host = TestSupport.hosts();
    // The config is stored before sign-in, and before any activity starts.
    PrefsUtils.putString(PrefsUtils.keyCommonData, host.db.get("config").toString());
    TestSupport.signIn("13800000001");
  }

  /** The course's first video as the video list gets it from the server and passes it on. */
  private VideoEntity firstVideo() throws Exception {
    // The answer nests the list under data.content, and the first element becomes the entity.
    String answer = new String(Downloads.fetch(ApiHost.address() + "/api/courses/c1/videos?userId=u1"), "UTF-8");
    JsonObject data = new JsonParser().parse(answer).getAsJsonObject().getAsJsonObject("data");
    return new Gson().fromJson(data.getAsJsonArray("content").get(0), VideoEntity.class);
  }

  private VideoDetailActivity open(VideoEntity video) {
    Bundle bundle = new Bundle();
    bundle.putParcelable("bundle_data", video);
    return TestSupport.start(VideoDetailActivity.class, new Intent().putExtras(bundle));
  }

  @Test
  public void playsTheVideoFromWhereItWasLeftAndReportsThePositionOnLeaving() throws Exception {
    VideoEntity video = firstVideo();
    assertEquals("v1", video.getId());
    VideoDetailActivity activity = open(video);
    UniversalVideoView view = activity.findViewById(R.id.videoView);
    // the course video from the file host
    waitFor(() -> shadowOf(view).getVideoPath() != null);
    assertEquals(video.getUrl(), shadowOf(view).getVideoPath());
    // The file host serves "video v1" as this video's content.
    assertEquals("video v1", new String(Downloads.fetch(shadowOf(view).getVideoPath()), "UTF-8"));
    // the player is ready: it goes on from the watched position
    shadowOf(view).setDuration(600000);
    shadowOf(view).getOnPreparedListener().onPrepared(null);
    assertTrue(view.isPlaying());
    assertEquals(video.getWatchedLength(), view.getCurrentPosition());
    // the user drags the controller's bar to the middle
    SeekBar bar = activity.findViewById(R.id.uvv_seekbar);
    SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
    listener.onStartTrackingTouch(bar);
    // The expected 300000 ms is half of 600000, so progress 500 marks the middle of the bar.
    bar.setProgress(500);
    listener.onStopTrackingTouch(bar);
    assertEquals(300000, view.getCurrentPosition());

    // The finally block restores watchedLength, so the other test and any rerun resume from the
    // seed value.
    try {
      activity.onBackPressed();
      assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
      // The default of -1 makes a missing extra fail this check.
      assertEquals(300000L, shadowOf(activity).getResultIntent().getLongExtra("bundle_data", -1));
      // The report to the server is asynchronous, so the test polls the table until it holds
      // 300000.
      waitFor(() -> watched("u1", "v1") == 300000);
    } finally {
      watch("u1", "v1").addProperty("watchedLength", video.getWatchedLength());
    }
  }

  @Test
  public void collectsAndUncollectsTheVideo() throws Exception {
    VideoDetailActivity activity = open(firstVideo());
    TextView status = activity.findViewById(R.id.tv_collected_status);
    assertEquals(activity.getString(R.string.question_non_collect), status.getText().toString());
    activity.findViewById(R.id.ll_collect).performClick();
    // The status text changes only after the server answers, so the test waits on the text.
    waitFor(() -> activity.getString(R.string.question_collected).equals(status.getText().toString()));
    assertTrue(collected("u1", "v1"));
    activity.findViewById(R.id.ll_collect).performClick();
    waitFor(() -> activity.getString(R.string.question_non_collect).equals(status.getText().toString()));
    assertTrue(!collected("u1", "v1"));
  }

  private JsonObject watch(String userId, String videoId) {
    for (JsonElement w : host.table("stuVideoWatches")) {
      JsonObject o = w.getAsJsonObject();
      if (o.get("userId").getAsString().equals(userId) && o.get("videoId").getAsString().equals(videoId)) {
        return o;
      }
    }
    return null;
  }

  private long watched(String userId, String videoId) {
    JsonObject watch = watch(userId, videoId);
    // -1 stands for a missing row. It never equals 300000, so waitFor keeps polling until the row
    // is updated.
    return watch == null ? -1 : watch.get("watchedLength").getAsLong();
  }

  private boolean collected(String userId, String videoId) {
    for (JsonElement c : host.table("stuCollections")) {
      JsonObject o = c.getAsJsonObject();
      // Collection rows without a videoId are skipped; get would return null for them.
      if (o.get("userId").getAsString().equals(userId) && o.has("videoId") && o.get("videoId").getAsString().equals(videoId)) {
        return true;
      }
    }
    return false;
  }
}
