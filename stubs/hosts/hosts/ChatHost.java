package hosts;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the chat server (MobileIMSDK server, UDP, the code's 203.0.113.10:7901), speaking the
 * wire format of the chat SDK stand-in (see net.openmob.mobileimsdk.android.ClientCoreSDK). It logs
 * users in by their REST session token (ApiHost.tokens), relays each message to the user it is
 * addressed to (an empty receiver means the service desk, the user named "chatDesk" in the seed),
 * acknowledges it to the sender and keeps it in the history ("chatRecords") that RecordApi pages.
 * A message from a user who is not logged in is refused with error 301.
 */
public class ChatHost {

  public static final int ERROR_NOT_LOGIN = 301;

  private static ChatHost instance;

  private final ApiHost api;
  private final DatagramSocket socket;
  /** Logged-in users: user id to the address their datagrams come from. */
  private final Map<String, SocketAddress> online = new ConcurrentHashMap<>();

  public static synchronized ChatHost start(ApiHost api) throws Exception {
    if (instance == null) {
      instance = new ChatHost(api);
    }
    return instance;
  }

  private ChatHost(ApiHost api) throws Exception {
    this.api = api;
    socket = new DatagramSocket(new InetSocketAddress(Hosts.LOCAL, Hosts.port(7901)));
    Thread thread = new Thread(this::serve, "chat-stand-in");
    thread.setDaemon(true);
    thread.start();
  }

  public boolean isOnline(String userId) {
    return online.containsKey(userId);
  }

  /** Ends a user's session (as a server restart does) and tells the user it is no longer logged in. */
  public void kick(String userId) {
    SocketAddress address = online.remove(userId);
    if (address != null) {
      send(error(ERROR_NOT_LOGIN, "未登录"), address);
    }
  }

  private void serve() {
    byte[] buffer = new byte[64 * 1024];
    while (!socket.isClosed()) {
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
      try {
        socket.receive(packet);
        handle(Protocal.parse(packet.getData(), packet.getLength()), packet.getSocketAddress());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void handle(Protocal p, SocketAddress from) {
    switch (p.getType()) {
      case Protocal.TYPE_LOGIN: {
        JsonObject login = new JsonParser().parse(p.getDataContent()).getAsJsonObject();
        String userId = login.get("loginUserId").getAsString();
        boolean ok = login.has("loginToken") && userId.equals(api.tokens.get(login.get("loginToken").getAsString()));
        if (ok) {
          online.put(userId, from);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", ok ? 0 : 1);
        send(new Protocal(Protocal.TYPE_LOGIN_RESPONSE, answer.toString(), "0", userId, false, null, -1), from);
        break;
      }
      case Protocal.TYPE_LOGOUT:
        online.remove(p.getFrom(), from);
        break;
      case Protocal.TYPE_COMMON_DATA:
        if (!from.equals(online.get(p.getFrom()))) {
          send(error(ERROR_NOT_LOGIN, "未登录"), from);
          return;
        }
        relay(p, from);
        break;
      default:
        // acknowledgements of relayed messages: the server acknowledged the sender already
        break;
    }
  }

  private void relay(Protocal p, SocketAddress from) {
    String to = p.getTo() == null || p.getTo().isEmpty() ? api.db.get("chatDesk").getAsString() : p.getTo();
    JsonObject message = new JsonParser().parse(p.getDataContent()).getAsJsonObject();
    message.addProperty("toId", to);
    boolean known = false;
    synchronized (api.table("chatRecords")) {
      for (com.google.gson.JsonElement e : api.table("chatRecords")) {
        known |= p.getFp() != null && p.getFp().equals(e.getAsJsonObject().get("id").getAsString());
      }
      if (!known) {
        api.table("chatRecords").add(message);
      }
    }
    SocketAddress receiver = online.get(to);
    if (!known && receiver != null) {
      send(new Protocal(Protocal.TYPE_COMMON_DATA, p.getDataContent(), p.getFrom(), to, true, p.getFp(),
          p.getTypeu()), receiver);
    }
    if (p.isQoS()) {
      send(new Protocal(Protocal.TYPE_RECEIVED_ACK, p.getFp(), "0", p.getFrom(), false, null, -1), from);
    }
  }

  private static Protocal error(int code, String msg) {
    JsonObject error = new JsonObject();
    error.addProperty("errorCode", code);
    error.addProperty("errorMsg", msg);
    return new Protocal(Protocal.TYPE_ERROR, error.toString(), "0", null, false, null, -1);
  }

  private void send(Protocal p, SocketAddress to) {
    byte[] data = p.toBytes();
    try {
      socket.send(new DatagramPacket(data, data.length, to));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
