/*
 * Drives the consultation chat screen against a local chat server, ChatHost, started over the
 * shared API host. Setup grants permissions, puts the config on the application, starts ChatHost,
 * signs in u1 and creates Desk. Desk is a UDP client logged in as kf1 that collects what the
 * server relays and can send its own messages. openChat reaches the chat through the service
 * centre and stores its adapter, which last, row and the assertions read. The adapter is checked
 * against the host's chatRecords, filtered to u1 by records and compared as id sets by ids.
 * Teardown closes the desk's socket, which also ends its reader thread.
 */
package com.cn.jalnevel.businese.im.chatmain;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cn.jalnevel.R;
import com.cn.jalnevel.TTAApplication;
import com.cn.jalnevel.TestSupport;
import com.cn.jalnevel.businese.filedisplay.Downloads;
import com.cn.jalnevel.businese.im.FullImageActivity;
import com.cn.jalnevel.businese.im.adapter.ChatAdapter;
import com.cn.jalnevel.businese.im.manager.AudioPlayerManager;
import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.cn.jalnevel.businese.im.model.ImageViewInfo;
import com.cn.jalnevel.businese.service.ServiceMainActivity;
import com.cn.jalnevel.entity.CommonDataEntity;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import hosts.ApiHost;
import hosts.ChatHost;
import hosts.Hosts;

import static com.cn.jalnevel.TestSupport.next;
import static com.cn.jalnevel.TestSupport.settle;
import static com.cn.jalnevel.TestSupport.start;
import static com.cn.jalnevel.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatMainActivityTest {

  private ApiHost host;
  private ChatHost chatHost;
  private Desk desk;
  /**
   * Set by openChat; last and the assertions read it, so openChat must run first in each test.
   */
  private ChatAdapter adapter;

  @Before
  public void setUp() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    host = TestSupport.hosts();
    // The config is parsed into CommonDataEntity and set directly on the application, before any
    // chat screen starts.
    TTAApplication.getInstance().setCommonData(new Gson().fromJson(host.db.get("config"), CommonDataEntity.class));
    chatHost = ChatHost.start(host);
    TestSupport.signIn("13800000001");
    // Created after sign-in; the constructor blocks until the server reports kf1 online.
    desk = new Desk();
  }

  @After
  public void tearDown() {
    // Closing the socket makes the reader's receive throw, and that ends its loop.
    desk.socket.close();
  }

  @Test
  public void consultationLogsInAndLoadsHistoryPageByPage() {
    ChatMainActivity chat = openChat();
    // Opening the chat logs u1 in to the chat server.
    assertTrue(chatHost.isOnline("u1"));
    List<JsonObject> all = records();
    // The first page holds the newest 15 records. Ids are compared as sets, so order is checked
    // separately below.
    assertEquals(ids(all.subList(all.size() - 15, all.size())), ids(adapter.getMessages()));
    assertTrue(shows(row(chat, adapter.getItemCount() - 1), all.get(all.size() - 1).get("content").getAsString()));

    // pulling down loads the next older page on top, in time order
    refresh(chat);
    // After one pull, up to 30 records are shown, or all of them if there are fewer.
    int expected = Math.min(all.size(), 30);
    waitFor(() -> adapter.getItemCount() == expected);
    assertEquals(ids(all.subList(all.size() - expected, all.size())), ids(adapter.getMessages()));
    // Each message must be no newer than the one after it, so the list runs oldest first.
    for (int i = 1; i < expected; i++) {
      assertTrue(adapter.getMessages().get(i - 1).getTime() <= adapter.getMessages().get(i).getTime());
    }
  }

  @Test
  public void historyEndsAfterTheLastPage() {
    ChatMainActivity chat = openChat();
    int total = records().size();
    // Each pull adds a page of up to 15 records until all are shown; with 40 records the counts go
    // 15, 30, 40, since min(40, 45) is 40.
    for (int page = 2; adapter.getItemCount() < total; page++) {
      final int shown = Math.min(total, page * 15);
      refresh(chat);
      waitFor(() -> adapter.getItemCount() == shown);
    }
    // One pull past the end shows the no-more-history toast and must also stop the refreshing
    // spinner.
    refresh(chat);
    waitFor(() -> "没有更多历史记录了".equals(ShadowToast.getTextOfLatestToast()));
    assertFalse(chat.mRefreshLayout.isRefreshing());
    assertEquals(total, adapter.getItemCount());
  }

  @Test
  public void sendsATextWithEmojiToTheServiceDesk() {
    ChatMainActivity chat = openChat();
    EditText input = chat.mImChatBottomview.getInputEditext();
    input.setText("你好");
    click(chat, R.id.m_iv_emoj);
    // The emoji grid is the menu's first child; item 0 appends its code at the end of the input.
    GridView emojis = (GridView) ((android.view.ViewGroup) chat.findViewById(R.id.emoji_menu)).getChildAt(0);
    emojis.performItemClick(null, 0, 0);
    assertEquals("你好[微笑]", input.getText().toString());
    click(chat, R.id.m_bt_send);
    // Sending clears the input.
    assertEquals("", input.getText().toString());

    ChatMessage sent = last();
    // Type 1 is the text message type used throughout these tests; 2 is a picture and 4 is a voice
    // clip.
    JsonObject got = desk.nextMessage(1);
    assertEquals("你好[微笑]", got.get("content").getAsString());
    assertEquals("u1", got.get("fromId").getAsString());
    // Status 1 marks a message the server accepted; -1 marks a failed one.
    waitFor(() -> sent.getStatus() == 1);
    assertTrue(ids(records()).contains(sent.getId()));
    CharSequence shown = ((TextView) row(chat, adapter.getItemCount() - 1).findViewById(R.id.tv_content)).getText();
    // The emoji code in the sent text is drawn as exactly one ImageSpan.
    assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
  }

  @Test
  public void pastesACopiedLinkIntoTheInput() {
    ChatMainActivity chat = openChat();
    EditText input = chat.mImChatBottomview.getInputEditext();
    input.setText("看");
    // The caret is after the one character, so the paste goes after it.
    input.setSelection(1);
    ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newRawUri("link", Uri.parse("https://example.com/a")));
    // Pasting through the text context menu returns true when it is handled and inserts the link's
    // text.
    assertTrue(input.onTextContextMenuItem(android.R.id.paste));
    assertEquals("看https://example.com/a", input.getText().toString());
  }

  @Test
  public void sendsAPictureThatOpensFullScreen() throws Exception {
    ChatMainActivity chat = openChat();
    File picture = pick(chat, "photo.jpg");
    ChatMessage sent = last();
    // a text sent while the picture uploads leaves the picture its own state
    chat.mImChatBottomview.getInputEditext().setText("看图");
    click(chat, R.id.m_bt_send);

    // the desk gets the address the picture was uploaded to
    JsonObject got = desk.nextMessage(2);
    // The desk receives an address rather than image bytes; fetching that address must give back
    // the exact picture file.
    assertArrayEquals(Files.readAllBytes(picture.toPath()), Downloads.fetch(got.get("content").getAsString()));
    waitFor(() -> sent.getStatus() == 1);
    // The picture's row is second to last, because the text sent after it is last.
    row(chat, adapter.getItemCount() - 2).findViewById(R.id.layout_content).performClick();
    Intent full = next(chat);
    assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
    // The full-screen viewer is given the local file path, not the uploaded address.
    assertEquals(picture.getAbsolutePath(), ((ImageViewInfo) full.getParcelableExtra("bundle_data")).getUrl());
  }

  @Test
  public void recordsAVoiceMessageAndPlaysItWhenTapped() throws Exception {
    ChatMainActivity chat = openChat();
    click(chat, R.id.m_iv_voice);
    View button = chat.findViewById(R.id.m_voice_button);
    // Pressing the voice button starts recording and shows the recording view.
    touch(button, MotionEvent.ACTION_DOWN);
    waitFor(() -> chat.mChatVoiceView.getVisibility() == View.VISIBLE);
    byte[] sound = "recorded voice".getBytes();
    // The recorder's current file is overwritten with known bytes, so the uploaded content can be
    // compared byte for byte.
    Files.write(Paths.get(com.cn.jalnevel.businese.im.audio.AudioPlayerManager.getInstance().getCurrentFilePath()), sound);
    settle(2500); // the recorder counts real time: a clip under 1 s is thrown away
    touch(button, MotionEvent.ACTION_UP);
    // Releasing the button hides the recording view and sends the clip.
    assertEquals(View.GONE, chat.mChatVoiceView.getVisibility());

    ChatMessage voice = last();
    assertEquals(4, voice.getType());
    assertTrue(voice.getVoiceDuration() >= 1);
    JsonObject got = desk.nextMessage(4);
    assertArrayEquals(sound, Downloads.fetch(got.get("content").getAsString()));

    // The shadow player needs media info for a data source before it can play it; here the clip
    // lasts 1500 ms.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getVoicePath()),
        new ShadowMediaPlayer.MediaInfo(1500, 0));
    View bubble = row(chat, adapter.getItemCount() - 1).findViewById(R.id.layout_content);
    bubble.performClick();
    assertTrue(AudioPlayerManager.getInstance().isPlaying(voice.getId()));
    // Idling 2 s, past the 1.5 s clip, lets playback complete and end.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    assertFalse(AudioPlayerManager.getInstance().isPlaying(voice.getId()));
  }

  @Test
  public void showsAMessageTheServiceDeskSends() {
    ChatMainActivity chat = openChat();
    int before = adapter.getItemCount();
    // The desk sends u1 a type-1 text message; the returned id identifies it.
    String id = desk.say("u1", 1, "您好，请问有什么可以帮您？");
    waitFor(() -> adapter.getItemCount() == before + 1);
    ChatMessage received = last();
    assertEquals(id, received.getId());
    // Received messages are not marked as sent by this user.
    assertFalse(received.isSender());
    assertTrue(shows(row(chat, before), "您好，请问有什么可以帮您？"));
    assertTrue(ids(records()).contains(id));

    // a voice from the desk keeps its red point until it is played
    String url = ApiHost.address() + "/files/desk-voice.amr";
    // A voice message from the desk carries the clip's address as its content.
    desk.say("u1", 4, url);
    waitFor(() -> adapter.getItemCount() == before + 2);
    ChatMessage voice = last();
    View voiceRow = row(chat, before + 1);
    assertEquals(View.VISIBLE, voiceRow.findViewById(R.id.iv_red_point).getVisibility());
    // The point disappears as soon as the clip is tapped, but the message counts as played only
    // after the 500 ms clip ends.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(500, 0));
    voiceRow.findViewById(R.id.layout_content).performClick();
    assertEquals(View.GONE, voiceRow.findViewById(R.id.iv_red_point).getVisibility());
    assertFalse(voice.isPlayed());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(voice.isPlayed());
  }

  @Test
  public void aMessageLostWhileLoggedOutIsResentFromItsFailureMark() {
    ChatMainActivity chat = openChat();
    // Kicking u1 off the server logs the SDK out, which the wait below confirms.
    chatHost.kick("u1");
    waitFor(() -> !ClientCoreSDK.getInstance().isLoginHasInit());
    chat.mImChatBottomview.setInputText("刚才断线了吗");
    click(chat, R.id.m_bt_send);
    ChatMessage lost = last();
    // Sent while logged out, the message fails with status -1 and is not stored on the server.
    waitFor(() -> lost.getStatus() == -1);
    assertFalse(ids(records()).contains(lost.getId()));

    // the SDK logs in again by itself
    waitFor(() -> chatHost.isOnline("u1"));
    // The message's row is found by where it sits in the adapter's list.
    View failure = row(chat, adapter.getMessages().lastIndexOf(lost)).findViewById(R.id.iv_failure);
    assertEquals(View.VISIBLE, failure.getVisibility());
    // Tapping the failure mark sends the same message again with its original id.
    failure.performClick();
    assertEquals("刚才断线了吗", desk.nextMessage(1).get("content").getAsString());
    waitFor(() -> lost.getStatus() == 1);
    assertTrue(ids(records()).contains(lost.getId()));
  }

  @Test
  public void aFailedSendShowsItsMarkAndAResendClearsIt() throws Exception {
    ChatMainActivity chat = openChat();
    String token = UserSessionHelper.getAccessToken();
    host.tokens.remove(token); // the upload server refuses the session for a while
    pick(chat, "refused.jpg");
    int position = adapter.getItemCount() - 1;
    // The upload is refused while the token is removed, and the row then shows its failure mark.
    waitFor(() -> failureMark(chat, position) == View.VISIBLE);
    // Putting the token back lets the resend succeed.
    host.tokens.put(token, "u1");
    row(chat, position).findViewById(R.id.iv_failure).performClick();
    // The resent picture reaches the desk as type 2.
    desk.nextMessage(2);
    // After success the mark becomes INVISIBLE, not GONE.
    waitFor(() -> failureMark(chat, position) == View.INVISIBLE);
  }

  @Test
  public void aSecondLoginAddsNoMessageTwice() {
    openChat();
    chatHost.kick("u1");
    waitFor(() -> !ClientCoreSDK.getInstance().isLoginHasInit());
    // Sent while u1 is logged out, so u1 only sees it after logging in again.
    String id = desk.say("u1", 1, "您离线时的留言");
    // the SDK logs in again by itself and the screen loads page 1 again, which holds the new message
    waitFor(() -> ids(adapter.getMessages()).contains(id));
    // 16 is the 15 reloaded records plus the new one; the id set being 16 too shows no message was
    // added twice.
    assertEquals(16, adapter.getItemCount());
    assertEquals(16, ids(adapter.getMessages()).size());
    assertEquals(id, last().getId());
  }

  @Test
  public void aClosedChatLoadsNoHistoryAtTheNextLogin() {
    ServiceMainActivity service = start(ServiceMainActivity.class);
    click(service, R.id.bi_online_consultation);
    // Built through a controller so this first chat screen can be paused, stopped and destroyed.
    ActivityController<ChatMainActivity> closed = Robolectric.buildActivity(ChatMainActivity.class, next(service)).setup();
    ChatAdapter closedAdapter = (ChatAdapter) closed.get().mRecyclerview.getAdapter();
    waitFor(() -> closedAdapter.getItemCount() == 15);
    closed.pause().stop().destroy();
    openChat();
    chatHost.kick("u1");
    waitFor(() -> !ClientCoreSDK.getInstance().isLoginHasInit());
    String id = desk.say("u1", 1, "您离线时的留言");
    waitFor(() -> ids(adapter.getMessages()).contains(id));
    // Gives any late delivery to the closed screen time to arrive before the check.
    settle(300);
    assertFalse(ids(closedAdapter.getMessages()).contains(id));
  }

  /** Picks a new picture through the chat's picture entry. */
  private static File pick(ChatMainActivity chat, String name) throws Exception {
    // Written to the cache directory as a PNG filled with one colour.
    File picture = new File(chat.getCacheDir(), name);
    Files.write(picture.toPath(), ApiHost.png(0x3F51B5));
    click(chat, R.id.m_iv_more);
    click(chat, R.id.ll_add_pic);
    waitFor(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
    ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
    // The picker is started for result with request code 100.
    assertEquals(100, picker.requestCode);
    // The result comes back as if the picker returned the file's uri.
    shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    return picture;
  }

  private static int failureMark(ChatMainActivity chat, int position) {
    return row(chat, position).findViewById(R.id.iv_failure).getVisibility();
  }

  /** Opens the consultation from the service centre and waits for the first page of history. */
  private ChatMainActivity openChat() {
    ServiceMainActivity service = start(ServiceMainActivity.class);
    click(service, R.id.bi_online_consultation);
    ChatMainActivity chat = start(ChatMainActivity.class, next(service));
    adapter = (ChatAdapter) chat.mRecyclerview.getAdapter();
    waitFor(() -> adapter.getItemCount() == 15);
    return chat;
  }

  private ChatMessage last() {
    return adapter.getMessages().get(adapter.getItemCount() - 1);
  }

  /**
   * Every click is followed by a short settle, so the handlers' posted work runs.
   */
  private static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    settle(30);
  }

  private static void refresh(ChatMainActivity chat) {
    // The listener is read by reflection from the layout's private field. Refreshing is set first
    // to mimic a pull, so a test can later see it cleared.
    SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(chat.mRefreshLayout, "mListener");
    chat.mRefreshLayout.setRefreshing(true);
    listener.onRefresh();
  }

  private static void touch(View view, int action) {
    long now = SystemClock.uptimeMillis();
    // A single event at point 10,10 with no meta state; it is recycled after dispatch.
    MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
    view.dispatchTouchEvent(event);
    event.recycle();
    settle(30);
  }

  private static View row(ChatMainActivity chat, int position) {
    // Scrolls first so the row is bound, then settles so it is laid out; without this the holder
    // lookup returns null.
    chat.mRecyclerview.scrollToPosition(position);
    settle(50);
    return chat.mRecyclerview.findViewHolderForAdapterPosition(position).itemView;
  }

  /**
   * A depth-first search for a TextView whose text equals the given text exactly. The first match
   * decides the result through isShown, and false is returned when nothing matches.
   */
  private static boolean shows(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return view.isShown();
    }
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  /** The stored history of u1, oldest first. */
  private List<JsonObject> records() {
    List<JsonObject> mine = new ArrayList<>();
    // The table is read while holding its monitor, so the copy is consistent with any code that
    // locks the same list.
    synchronized (host.table("chatRecords")) {
      for (JsonElement e : host.table("chatRecords")) {
        JsonObject m = e.getAsJsonObject();
        // A record belongs to u1 when u1 is its sender or its receiver.
        if ("u1".equals(m.get("fromId").getAsString()) || "u1".equals(m.get("toId").getAsString())) {
          mine.add(m);
        }
      }
    }
    // Sorted by time ascending, so the result does not depend on the table's order.
    mine.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
    return mine;
  }

  /**
   * Takes adapter messages or JSON records, so the two can be compared. As a set, duplicates
   * collapse, which is why one test compares both the count and the set's size.
   */
  private static Set<String> ids(List<?> messages) {
    Set<String> ids = new HashSet<>();
    for (Object m : messages) {
      ids.add(m instanceof ChatMessage ? ((ChatMessage) m).getId() : ((JsonObject) m).get("id").getAsString());
    }
    return ids;
  }

  /** The service desk, played by the test as a plain client of the chat server. */
  private class Desk {
    final DatagramSocket socket;
    /**
     * Filled by the reader thread and drained by nextMessage.
     */
    final LinkedBlockingQueue<Protocal> received = new LinkedBlockingQueue<>();

    Desk() throws Exception {
      socket = new DatagramSocket();
      socket.connect(new InetSocketAddress(Hosts.LOCAL, Hosts.port(7901)));
      // Reuses one 64 KiB buffer. Any receive or parse error, including the one caused by closing
      // the socket, ends the thread.
      Thread reader = new Thread(() -> {
        byte[] buffer = new byte[64 * 1024];
        while (!socket.isClosed()) {
          try {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            socket.receive(packet);
            received.add(Protocal.parse(packet.getData(), packet.getLength()));
          } catch (Exception e) {
            return;
          }
        }
      });
      // A daemon thread, so a reader still blocked in receive never keeps the JVM running.
      reader.setDaemon(true);
      reader.start();
      JsonObject login = new JsonObject();
      login.addProperty("loginUserId", "kf1");
      // The login token is the one the host issues for kf1.
      login.addProperty("loginToken", host.signIn("kf1"));
      send(new Protocal(Protocal.TYPE_LOGIN, login.toString(), "kf1", "0", false, null, -1));
      // Blocks until the server has accepted the desk's login.
      waitFor(() -> chatHost.isOnline("kf1"));
    }

    /** The next message of this type relayed to the desk, as the app's JSON. */
    JsonObject nextMessage(int typeu) {
      Protocal[] got = new Protocal[1];
      // Polls until a common-data packet with the wanted typeu arrives; packets of any other kind
      // are removed from the queue and lost.
      waitFor(() -> {
        Protocal p = received.poll();
        if (p != null && p.getType() == Protocal.TYPE_COMMON_DATA && p.getTypeu() == typeu) {
          got[0] = p;
        }
        return got[0] != null;
      });
      return new JsonParser().parse(got[0].getDataContent()).getAsJsonObject();
    }

    /**
     * Builds a message in the app's JSON shape from kf1 and sends it as common data, with typeu
     * equal to the message type. It returns the random id so the test can find the message later.
     */
    String say(String to, int type, String content) throws RuntimeException {
      JsonObject m = new JsonObject();
      String id = UUID.randomUUID().toString();
      m.addProperty("id", id);
      m.addProperty("fromId", "kf1");
      m.addProperty("toId", to);
      m.addProperty("type", type);
      m.addProperty("content", content);
      m.addProperty("time", System.currentTimeMillis());
      m.addProperty("readState", 1);
      send(new Protocal(Protocal.TYPE_COMMON_DATA, m.toString(), "kf1", to, true, id, type));
      return id;
    }

    /**
     * Send failures are rethrown unchecked, so a test fails at once.
     */
    void send(Protocal p) {
      try {
        byte[] data = p.toBytes();
        socket.send(new DatagramPacket(data, data.length));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
