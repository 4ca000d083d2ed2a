package hosts;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server (its three base addresses), the Qiniu form upload and the file
 * host. Data is kept in memory, loaded from seed.json beside this class; every answer is computed
 * from the request and the stored data, wrapped as the app expects: {"code":200,"data":...}.
 */
public class ApiHost {

  /** One call: path parameters, query and form fields, and the JSON body if any. */
  public static class Call {
    public final String method;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<String> vars = new ArrayList<>();
    public JsonElement body;
    public byte[] raw;

    Call(String method, String path) {
      this.method = method;
      this.path = path;
    }

    public String param(String name) {
      return params.get(name);
    }

    public int intParam(String name, int def) {
      String v = params.get(name);
      return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }
  }

  /** Thrown by a route to answer with a failure code and message. */
  public static class Failure extends RuntimeException {
    final int code;

    public Failure(int code, String msg) {
      super(msg);
      this.code = code;
    }
  }

  public interface Route {
    Object answer(Call call) throws Exception;
  }

  private final Gson gson = new Gson();
  private final List<Object[]> routes = new java.util.concurrent.CopyOnWriteArrayList<>();
  private final List<HttpServer> servers = new ArrayList<>();
  /** The stored data, by collection name. */
  public final JsonObject db;
  /** Signed-in sessions: access token to user id; tokens in `expired` answer HTTP 601. */
  public final Map<String, String> tokens = new java.util.concurrent.ConcurrentHashMap<>();
  public final java.util.Set<String> expired = java.util.concurrent.ConcurrentHashMap.newKeySet();
  /** Stored files of the file host, by key. */
  public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();

  public ApiHost() throws Exception {
    db = new JsonObject();
    seed("seed.json");
    Routes.register(this);
  }

  /** Back to the seed data and no sessions, as at the start: each test begins from there. */
  public synchronized void reset() {
    routes.clear();
    for (String key : new ArrayList<>(db.keySet())) {
      db.remove(key);
    }
    files.clear();
    tokens.clear();
    expired.clear();
    seed("seed.json");
    Routes.register(this);
  }

  /** Adds a route; `{}` in the pattern matches one path segment. */
  public void on(String method, String pattern, Route route) {
    String regex = "/*" + pattern.replaceAll("^/+", "").replace("{}", "([^/]+)") + "/?";
    routes.add(new Object[] {method, Pattern.compile(regex), route});
  }

  /**
   * Adds the data of a seed file beside this class: its lists are appended to the stored lists, its
   * other values set. "{host}" in a seed stands for this stand-in's own address.
   */
  public void seed(String name) {
    try (InputStream in = ApiHost.class.getResourceAsStream(name)) {
      String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{host}", address());
      // Each picture a seed names on the file host is there, as a plain one-colour image.
      Matcher picture = Pattern.compile("/files/([\\w.-]+\\.png)").matcher(text);
      while (picture.find()) {
        if (!files.containsKey(picture.group(1))) {
          files.put(picture.group(1), png(0x2196F3 + 0x101010 * files.size()));
        }
      }
      for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
        if (e.getValue().isJsonArray()) {
          table(e.getKey()).addAll(e.getValue().getAsJsonArray());
        } else {
          db.add(e.getKey(), e.getValue());
        }
      }
    } catch (Exception e) {
      throw new IllegalStateException(name, e);
    }
  }

  /** This stand-in's own address, where the code's default-port REST server is pointed. */
  public static String address() {
    return "http://" + Hosts.LOCAL + ":" + Hosts.port(8080);
  }

  /** The signed-in user of a call (by its access_token), or a 401 failure. */
  public JsonObject user(Call call) {
    String id = tokens.get(String.valueOf(call.param("access_token")));
    for (JsonElement e : table("users")) {
      if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
        return e.getAsJsonObject();
      }
    }
    throw new Failure(401, "请先登录");
  }

  /** Starts a session for the user and returns its access token. */
  public String signIn(String userId) {
    String token = java.util.UUID.randomUUID().toString();
    tokens.put(token, userId);
    return token;
  }

  public JsonArray table(String name) {
    if (!db.has(name)) {
      db.add(name, new JsonArray());
    }
    return db.getAsJsonArray(name);
  }

  public void start(int... ports) throws Exception {
    for (int port : ports) {
      HttpServer server = HttpServer.create(new InetSocketAddress(Hosts.LOCAL, port), 0);
      server.createContext("/", this::handle);
      server.setExecutor(Executors.newCachedThreadPool());
      server.start();
      servers.add(server);
    }
  }

  public void stop() {
    for (HttpServer server : servers) {
      server.stop(0);
    }
    servers.clear();
  }

  private void handle(HttpExchange exchange) {
    try {
      String path = exchange.getRequestURI().getRawPath();
      Call call = new Call(exchange.getRequestMethod(), path);
      parseQuery(exchange.getRequestURI().getRawQuery(), call.params);
      call.raw = readAll(exchange.getRequestBody());
      String type = exchange.getRequestHeaders().getFirst("Content-Type");
      if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
        parseQuery(new String(call.raw, StandardCharsets.UTF_8), call.params);
      } else if (type != null && type.startsWith("application/json") && call.raw.length > 0) {
        call.body = new JsonParser().parse(new String(call.raw, StandardCharsets.UTF_8));
      }
      if (expired.contains(String.valueOf(call.param("access_token")))) {
        send(exchange, 601, "text/plain", "token expired".getBytes(StandardCharsets.UTF_8));
        return;
      }
      if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
        send(exchange, 200, "application/octet-stream", files.get(path.substring(7)));
        return;
      }
      for (Object[] r : routes) {
        Matcher m = ((Pattern) r[1]).matcher(path);
        if (r[0].equals(call.method) && m.matches()) {
          for (int i = 1; i <= m.groupCount(); i++) {
            call.vars.add(URLDecoder.decode(m.group(i), "UTF-8"));
          }
          JsonObject envelope = new JsonObject();
          try {
            Object data = ((Route) r[2]).answer(call);
            if (data instanceof byte[]) {
              send(exchange, 200, "application/octet-stream", (byte[]) data);
              return;
            }
            envelope.addProperty("code", 200);
            envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            envelope.addProperty("msg", "ok");
          } catch (Failure f) {
            envelope.addProperty("code", f.code);
            envelope.addProperty("msg", f.getMessage());
          }
          send(exchange, 200, "application/json;charset=utf-8", envelope.toString().getBytes(StandardCharsets.UTF_8));
          return;
        }
      }
      System.out.println("stand-in server: no route for " + call.method + " " + path);
      send(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      e.printStackTrace();
      try {
        send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
      } catch (Exception ignored) {
      }
    }
  }

  private static void parseQuery(String query, Map<String, String> into) throws Exception {
    if (query == null || query.isEmpty()) {
      return;
    }
    for (String pair : query.split("&")) {
      int eq = pair.indexOf('=');
      String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
      into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
    }
  }

  /** A small PNG of one colour. */
  public static byte[] png(int rgb) {
    try {
      java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < 64; x++) {
        for (int y = 0; y < 64; y++) {
          image.setRGB(x, y, rgb & 0xFFFFFF);
        }
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      javax.imageio.ImageIO.write(image, "png", out);
      return out.toByteArray();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  static byte[] readAll(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) {
      out.write(buf, 0, n);
    }
    return out.toByteArray();
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
