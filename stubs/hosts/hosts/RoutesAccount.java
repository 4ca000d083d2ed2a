/*
 * Registers HTTP handlers on an ApiHost for the account screens: password and SMS-code login,
 * profile and phone changes, certifications, share codes, daily sign-in, class sign-up with a
 * WeChat prepay answer, and an upload token followed by a multipart form upload. Every handler
 * reads and changes the host's JSON tables in place. An SMS code stays under its phone in the
 * "accSmsCodes" object until a login or phone change uses it. Upload tokens live in a static map
 * with their deadline, and the "/" upload route accepts only those tokens. The uploaded bytes go
 * to host.files, and the certification routes check file keys against that map, so an upload has
 * to come before a submission that names it.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

/**
 * The stand-in REST server's endpoints for the account screens (see Routes): password and SMS-code
 * login, the user's profile and phone number, certifications, share codes, daily sign-in, class
 * sign-up and the WeChat prepay order; plus the Qiniu upload token and the Qiniu form upload
 * (a multipart POST to the upload host, which HostSetting points at this server).
 */
public class RoutesAccount {

  /** Upload tokens this stand-in issued, with their deadline (seconds). */
  private static final Map<String, Long> uploadTokens = new ConcurrentHashMap<>();
  private static final Random random = new Random();

  static void register(final ApiHost host) {
    host.seed("seed-account.json");
    host.db.add("accSmsCodes", new JsonObject());
    // the card pictures the seeded certifications name
    host.files.put("coach-card.png", picture(0x4CAF50));
    host.files.put("acc4-front.png", picture(0xFF9800));
    host.files.put("acc4-back.png", picture(0x9C27B0));

    // login with phone and password
    host.on("POST", "/auth/login", call -> {
      JsonObject user = byPhone(host, call.param("username"));
      if (user == null) {
        throw new ApiHost.Failure(404, "用户不存在");
      }
      if (!user.has("password") || !user.get("password").getAsString().equals(call.param("password"))) {
        throw new ApiHost.Failure(401, "用户名或密码错误");
      }
      return session(host, user.get("id").getAsString());
    });
    // SMS code: a fresh code is kept for the phone until it logs in with it
    host.on("GET", "/auth/code", call -> {
      String phone = call.param("mobile");
      if (phone == null || !phone.matches("\\d{5,15}")) {
        throw new ApiHost.Failure(400, "手机号格式不正确");
      }
      smsCodes(host).addProperty(phone, String.format("%06d", random.nextInt(1000000)));
      return JsonNull.INSTANCE;
    });
    // login with an SMS code; an unknown phone becomes a new user without a password
    host.on("POST", "/auth/directLogin", call -> {
      String phone = call.param("mobile");
      JsonElement code = smsCodes(host).get(String.valueOf(phone));
      if (code == null || !code.getAsString().equals(call.param("code"))) {
        throw new ApiHost.Failure(400, "验证码错误");
      }
      smsCodes(host).remove(phone);
      JsonObject user = byPhone(host, phone);
      if (user == null) {
        user = new JsonObject();
        user.addProperty("id", "u-" + UUID.randomUUID().toString().substring(0, 8));
        user.addProperty("mobilePhone", phone);
        user.addProperty("passwordSetup", 0);
        user.addProperty("sex", 1);
        user.add("roles", new JsonArray());
        host.table("users").add(user);
      }
      return session(host, user.get("id").getAsString());
    });
    // profile
    host.on("PUT", "/api/users/{}/nick-password", call -> {
      JsonObject user = own(host, call);
      String password = call.param("password");
      if (password == null || password.length() < 6) {
        throw new ApiHost.Failure(400, "密码长度不正确");
      }
      user.addProperty("nickName", call.param("nickName"));
      user.addProperty("password", password);
      user.addProperty("passwordSetup", 1);
      return JsonNull.INSTANCE;
    });
    host.on("PUT", "/api/users/{}/password", call -> {
      JsonObject user = own(host, call);
      String password = call.param("password");
      if (password == null || password.length() < 6) {
        throw new ApiHost.Failure(400, "密码长度不正确");
      }
      user.addProperty("password", password);
      user.addProperty("passwordSetup", 1);
      return JsonNull.INSTANCE;
    });
    host.on("PUT", "/api/users/{}/avatar", call -> {
      JsonObject user = own(host, call);
      String avatar = String.valueOf(call.param("avatar"));
      if (!host.files.containsKey(avatar.substring(avatar.lastIndexOf('/') + 1))) {
        throw new ApiHost.Failure(400, "头像文件不存在");
      }
      user.addProperty("avatar", avatar);
      return Routes.withoutSecrets(user);
    });
    host.on("PUT", "/api/users/{}", call -> {
      JsonObject user = own(host, call);
      JsonObject body = call.body.getAsJsonObject();
      if (body.has("nickName")) {
        user.add("nickName", body.get("nickName"));
      }
      if (body.has("sex")) {
        user.addProperty("sex", body.get("sex").getAsInt());
      }
      return JsonNull.INSTANCE;
    });
    // a new phone: the SMS code sent to it and the last six of the user's stored ID number
    host.on("PUT", "/api/users/{}/mobile", call -> {
      JsonObject user = own(host, call);
      String phone = call.param("mobile");
      JsonElement code = smsCodes(host).get(String.valueOf(phone));
      if (code == null || !code.getAsString().equals(call.param("code"))) {
        throw new ApiHost.Failure(400, "验证码错误");
      }
      JsonObject identity = certification(host, user, "identity");
      if (identity == null || !str(identity, "identity").toUpperCase().endsWith(String.valueOf(call.param("idCard")).toUpperCase())) {
        throw new ApiHost.Failure(400, "身份证号后六位不正确");
      }
      smsCodes(host).remove(phone);
      user.addProperty("mobilePhone", phone);
      return JsonNull.INSTANCE;
    });

    // certifications: one item per certifiable role, with the user's own record if there is one
    host.on("GET", "/api/users/{}/certifications", call -> {
      JsonObject user = own(host, call);
      JsonArray items = new JsonArray();
      for (JsonElement e : host.table("accCertifyRoles")) {
        JsonObject role = e.getAsJsonObject();
        JsonObject record = certification(host, user, role.get("roleCode").getAsString());
        JsonObject item = record == null ? new JsonObject() : record.deepCopy();
        item.add("roleName", role.get("roleName"));
        item.add("roleCode", role.get("roleCode"));
        if (record == null) {
          item.addProperty("status", -1);
        }
        items.add(item);
      }
      return Routes.page(items, 0, 100);
    });
    host.on("POST", "/api/certifications/identity", call -> {
      JsonObject user = host.user(call);
      JsonObject body = call.body.getAsJsonObject();
      String identity = str(body, "identity");
      if (!validIdCard(identity)) {
        throw new ApiHost.Failure(400, "身份证号码不正确");
      }
      if (str(body, "userName").isEmpty()) {
        throw new ApiHost.Failure(400, "请填写姓名");
      }
      stored(host, str(body, "idCardUrl"));
      stored(host, str(body, "idCardReverseUrl"));
      JsonObject record = record(host, user, "identity");
      record.addProperty("userName", str(body, "userName"));
      record.addProperty("identity", identity);
      record.addProperty("idCardUrl", str(body, "idCardUrl"));
      record.addProperty("idCardReverseUrl", str(body, "idCardReverseUrl"));
      return JsonNull.INSTANCE;
    });
    host.on("POST", "/api/certifications/cards", call -> {
      JsonObject user = host.user(call);
      JsonObject body = call.body.getAsJsonObject();
      String roleCode = str(body, "roleCode");
      if (Routes.first(host.table("accCertifyRoles"), "roleCode", roleCode) == null) {
        throw new ApiHost.Failure(400, "不支持的认证类型");
      }
      stored(host, str(body, "idCardUrl"));
      JsonObject record = record(host, user, roleCode);
      record.addProperty("idCardUrl", str(body, "idCardUrl"));
      record.add("type", body.get("type"));
      return JsonNull.INSTANCE;
    });
    host.on("POST", "/api/certifications/edu-student", call -> {
      JsonObject user = host.user(call);
      JsonObject tclass = Routes.first(host.table("accClasses"), "id", str(call.body.getAsJsonObject(), "classId"));
      if (tclass == null) {
        throw new ApiHost.Failure(404, "班级不存在");
      }
      record(host, user, "edu-student").add("tclass", tclass);
      return JsonNull.INSTANCE;
    });

    // share code of the signed-in user, and a new user activating the code that invited them
    host.on("GET", "/api/share-codes/mine", call -> {
      JsonObject user = host.user(call);
      String id = user.get("id").getAsString();
      JsonObject code = Routes.first(host.table("accShareCodes"), "userId", id);
      if (code == null) {
        code = new JsonObject();
        code.addProperty("userId", id);
        code.addProperty("key", Long.toString(Math.abs((long) id.hashCode()), 36) + id.length());
        code.addProperty("shareCode", code.get("key").getAsString().toUpperCase());
        code.addProperty("sharePageUrl", ApiHost.address() + "/pages/share.html?key=" + code.get("key").getAsString());
        host.table("accShareCodes").add(code);
      }
      JsonObject answer = code.deepCopy();
      answer.remove("userId");
      return answer;
    });
    host.on("POST", "/api/share-codes/activate", call -> {
      JsonObject user = host.user(call);
      JsonObject code = Routes.first(host.table("accShareCodes"), "key", call.param("key"));
      if (code == null || code.get("userId").getAsString().equals(user.get("id").getAsString())) {
        throw new ApiHost.Failure(400, "分享码无效");
      }
      JsonObject activation = new JsonObject();
      activation.add("key", code.get("key"));
      activation.add("userId", user.get("id"));
      host.table("accShareActivations").add(activation);
      return JsonNull.INSTANCE;
    });

    // daily sign-in: the bonus grows with the run of consecutive days, 5 more a day up to 35
    host.on("GET", "/api/check-in", call -> checkInInfo(host, host.user(call), 0));
    host.on("GET", "/api/check-in/records", call ->
        Routes.page(Routes.where(host.table("accCheckIns"), "userId", host.user(call).get("id").getAsString()), 0, 1000));
    host.on("POST", "/api/check-in", call -> {
      JsonObject user = host.user(call);
      JsonObject info = checkInInfo(host, user, 0);
      if (info.get("checkStatus").getAsInt() == 1) {
        throw new ApiHost.Failure(400, "今天已经签到过了");
      }
      JsonObject record = new JsonObject();
      record.add("userId", user.get("id"));
      record.addProperty("createTime", System.currentTimeMillis());
      record.add("bonus", info.get("nextBonus"));
      host.table("accCheckIns").add(record);
      return checkInInfo(host, user, info.get("nextBonus").getAsInt());
    });

    // classes of a category, signing up for one (an unpaid order), and the WeChat prepay order
    host.on("GET", "/api/classes", call ->
        Routes.page(call.param("cateId") == null ? new JsonArray() : Routes.where(host.table("accClasses"), "cateId", call.param("cateId")), 0, 100));
    host.on("POST", "/api/sign-up/student-class", call -> {
      JsonObject user = host.user(call);
      if (!user.get("id").getAsString().equals(call.param("id"))) {
        throw new ApiHost.Failure(403, "无权操作");
      }
      JsonObject tclass = Routes.first(host.table("accClasses"), "id", call.param("cateId"));
      if (tclass == null) {
        throw new ApiHost.Failure(404, "班级不存在");
      }
      JsonObject order = new JsonObject();
      order.addProperty("id", "o-" + UUID.randomUUID().toString().substring(0, 8));
      order.add("userId", user.get("id"));
      order.add("classId", tclass.get("id"));
      order.add("name", tclass.get("name"));
      order.add("tuition", tclass.get("tuition"));
      order.addProperty("status", "unpaid");
      host.table("accOrders").add(order);
      JsonObject answer = order.deepCopy();
      answer.remove("userId");
      return answer;
    });
    host.on("GET", "/api/wechat_prepay", call -> {
      JsonObject user = host.user(call);
      JsonObject order = Routes.first(host.table("accOrders"), "id", call.param("orderSn"));
      if (order == null || !order.get("userId").equals(user.get("id"))
          || !order.get("classId").getAsString().equals(call.param("goodSn"))) {
        throw new ApiHost.Failure(404, "订单不存在");
      }
      if (!"unpaid".equals(order.get("status").getAsString())) {
        throw new ApiHost.Failure(400, "订单已支付");
      }
      JsonObject prepay = new JsonObject();
      prepay.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
      prepay.addProperty("noncestr", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
      prepay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
      prepay.addProperty("packagevalue", "Sign=WXPay");
      order.add("prepayId", prepay.get("prepayid"));
      order.addProperty("amount", call.param("amount"));
      return prepay;
    });

    // Qiniu: an upload token for the signed-in user, then the form upload itself
    host.on("GET", "/api/qiniu/upload-token", call -> {
      host.user(call);
      long deadline = System.currentTimeMillis() / 1000 + 3600;
      JsonObject policy = new JsonObject();
      policy.addProperty("scope", call.param("isPublic") != null && call.param("isPublic").equals("1") ? "tta-public" : String.valueOf(call.param("appName")));
      policy.addProperty("deadline", deadline);
      String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
      // Qiniu's own upload token signs the encoded put policy with HMAC-SHA1 under the account's
      // secret key, after the real access key; this stub uses a fixed access key and a plain SHA-1
      // of the encoded policy, so Qiniu would reject such a token and only the "/" route here
      // accepts it.
      String token = "stand-in-ak:" + Base64.getUrlEncoder().encodeToString(sha1(encoded.getBytes(StandardCharsets.UTF_8))) + ":" + encoded;
      uploadTokens.put(token, deadline);
      JsonObject answer = new JsonObject();
      answer.addProperty("upToken", token);
      return answer;
    });
    host.on("POST", "/", call -> {
      Map<String, byte[]> form = multipart(call.raw);
      String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
      Long deadline = uploadTokens.get(token);
      if (deadline == null || deadline < System.currentTimeMillis() / 1000) {
        throw new ApiHost.Failure(401, "bad token");
      }
      byte[] file = form.get("file");
      if (file == null) {
        throw new ApiHost.Failure(400, "file is empty");
      }
      if (form.containsKey("crc32")) {
        CRC32 crc = new CRC32();
        crc.update(file);
        if (crc.getValue() != Long.parseLong(new String(form.get("crc32"), StandardCharsets.UTF_8))) {
          throw new ApiHost.Failure(406, "crc32 not match");
        }
      }
      String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : etag(file);
      host.files.put(key, file);
      JsonObject answer = new JsonObject();
      answer.addProperty("key", key);
      answer.addProperty("hash", etag(file));
      return answer;
    });
  }

  /** The first stored row of the table whose field has this value, or null. */
  public static JsonObject find(ApiHost host, String table, String field, String value) {
    return Routes.first(host.table(table), field, value);
  }

  private static JsonObject smsCodes(ApiHost host) {
    return host.db.getAsJsonObject("accSmsCodes");
  }

  static JsonObject byPhone(ApiHost host, String phone) {
    return Routes.first(host.table("users"), "mobilePhone", phone);
  }

  /** A new session for the user; its refresh token is renewed by the refresh route in Routes. */
  private static JsonObject session(ApiHost host, String userId) {
    String token = host.signIn(userId);
    JsonObject answer = new JsonObject();
    answer.addProperty("access_token", token);
    answer.addProperty("refresh_token", "refresh-" + token);
    return answer;
  }

  /** The signed-in user, who must be the user the path names. */
  private static JsonObject own(ApiHost host, ApiHost.Call call) {
    JsonObject user = host.user(call);
    if (!user.get("id").getAsString().equals(call.vars.get(0))) {
      throw new ApiHost.Failure(403, "无权修改其他用户");
    }
    return user;
  }

  private static JsonObject certification(ApiHost host, JsonObject user, String roleCode) {
    for (JsonElement e : Routes.where(host.table("accCertifications"), "userId", user.get("id").getAsString())) {
      if (e.getAsJsonObject().get("roleCode").getAsString().equals(roleCode)) {
        return e.getAsJsonObject();
      }
    }
    return null;
  }

  /** The user's record for the role, (re)submitted: status 0, in progress. */
  private static JsonObject record(ApiHost host, JsonObject user, String roleCode) {
    JsonObject record = certification(host, user, roleCode);
    if (record != null && (record.get("status").getAsInt() == 0 || record.get("status").getAsInt() == 1)) {
      throw new ApiHost.Failure(400, "认证进行中或已通过");
    }
    if (record == null) {
      record = new JsonObject();
      record.addProperty("id", "c-" + UUID.randomUUID().toString().substring(0, 8));
      record.add("userId", user.get("id"));
      record.addProperty("roleCode", roleCode);
      host.table("accCertifications").add(record);
    }
    record.addProperty("status", 0);
    record.remove("note");
    return record;
  }

  /** A file key the app sent must be on the file host. */
  private static void stored(ApiHost host, String key) {
    if (key.isEmpty() || !host.files.containsKey(key)) {
      throw new ApiHost.Failure(400, "证件照片未上传");
    }
  }

  private static String str(JsonObject body, String name) {
    return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
  }

  /** 18-digit ID number: date of birth and the ISO 7064 check digit. */
  static boolean validIdCard(String id) {
    if (!id.matches("\\d{17}[\\dXx]")) {
      return false;
    }
    try {
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
      format.setLenient(false);
      format.parse(id.substring(6, 14));
    } catch (Exception e) {
      return false;
    }
    int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    int sum = 0;
    for (int i = 0; i < 17; i++) {
      sum += (id.charAt(i) - '0') * weights[i];
    }
    return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
  }

  /** The sign-in state of the user today; earned is the bonus of a sign-in just made. */
  private static JsonObject checkInInfo(ApiHost host, JsonObject user, int earned) {
    SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
    Map<String, Integer> days = new HashMap<>();
    long total = 0;
    long last = 0;
    for (JsonElement e : Routes.where(host.table("accCheckIns"), "userId", user.get("id").getAsString())) {
      long time = e.getAsJsonObject().get("createTime").getAsLong();
      days.put(day.format(new Date(time)), 1);
      total += e.getAsJsonObject().get("bonus").getAsLong();
      last = Math.max(last, time);
    }
    long now = System.currentTimeMillis();
    boolean today = days.containsKey(day.format(new Date(now)));
    int run = 0;
    for (long t = today ? now : now - 86400000L; days.containsKey(day.format(new Date(t))); t -= 86400000L) {
      run++;
    }
    JsonObject info = new JsonObject();
    info.add("id", user.get("id"));
    info.addProperty("bonus", earned > 0 ? earned : total);
    info.addProperty("totalBonus", total);
    info.addProperty("checkStatus", today ? 1 : 0);
    info.addProperty("lastCheckTime", last);
    info.addProperty("continuousCheckDays", run);
    info.addProperty("nextBonus", Math.min(5 * (run + 1), 35));
    return info;
  }

  /** The fields of a multipart/form-data body; the boundary is its first line. */
  static Map<String, byte[]> multipart(byte[] raw) {
    String body = new String(raw, StandardCharsets.ISO_8859_1);
    Map<String, byte[]> fields = new HashMap<>();
    int lineEnd = body.indexOf("\r\n");
    if (lineEnd < 0) {
      return fields;
    }
    String delimiter = "\r\n" + body.substring(0, lineEnd);
    int start = lineEnd + 2;
    while (true) {
      int headersEnd = body.indexOf("\r\n\r\n", start);
      int end = body.indexOf(delimiter, start);
      if (headersEnd < 0 || end < 0) {
        break;
      }
      String headers = body.substring(start, headersEnd);
      java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
      if (name.find()) {
        fields.put(name.group(1), body.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1));
      }
      start = end + delimiter.length() + 2;
    }
    return fields;
  }

  /** A small PNG of one colour. */
  private static byte[] picture(int rgb) {
    try {
      java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 20, java.awt.image.BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < 32; x++) {
        for (int y = 0; y < 20; y++) {
          image.setRGB(x, y, rgb);
        }
      }
      java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
      javax.imageio.ImageIO.write(image, "png", out);
      return out.toByteArray();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] sha1(byte[] data) {
    try {
      return MessageDigest.getInstance("SHA-1").digest(data);
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  /** Qiniu's etag of a file up to 4 MB: 0x16 then the SHA-1 of the content, URL-safe Base64. */
  private static String etag(byte[] data) {
    // Qiniu gives files over 4 MB a different hash: each 4 MB block is hashed, and the result is
    // 0x96 followed by the SHA-1 of those block hashes. This stub always uses the single-SHA-1
    // form with 0x16, so any file larger than 4 MB gets a hash Qiniu would not produce.
    byte[] hash = new byte[21];
    hash[0] = 0x16;
    System.arraycopy(sha1(data), 0, hash, 1, 20);
    return Base64.getUrlEncoder().encodeToString(hash);
  }
}
