package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in REST server's endpoints: the calls the app's jobs make, answered from the stored data.
 */
public class Routes {

  static void register(final ApiHost host) {
    // a new access token for the refresh token of a session; an unknown one is refused with 406
    host.on("POST", "/auth/refreshToken", call -> {
      String refresh = String.valueOf(call.param("refresh_token"));
      String old = refresh.startsWith("refresh-") ? refresh.substring(8) : "";
      String userId = host.tokens.remove(old);
      if (userId == null) {
        throw new ApiHost.Failure(406, "刷新令牌无效");
      }
      host.expired.remove(old);
      String token = host.signIn(userId);
      JsonObject tokens = new JsonObject();
      tokens.addProperty("access_token", token);
      tokens.addProperty("refresh_token", "refresh-" + token);
      return tokens;
    });
    RoutesAccount.register(host);
    RoutesHome.register(host);
    RoutesStudent.register(host);
    RoutesCoach.register(host);
    RoutesExam.register(host);
    RoutesDevice.register(host);
    RoutesGnss.register(host);
    RoutesChat.register(host);
    // start: splash cover, app configuration
    host.on("GET", "/api/app/top/findNewestSplash", call -> newest(host.table("splashes"), "startTime"));
    host.on("GET", "/api/system-configs/app", call -> host.db.get("config"));
    // home feed
    host.on("GET", "/api/web/top/findBanner", call -> list(where(host.table("banners"), "type", call.param("type")), 1, 100));
    host.on("GET", "/api/web/top/findHot", call -> list(host.table("news"), 1, 100));
    host.on("GET", "/api/system-broadcasts", call ->
        page(host.table("broadcasts"), call.intParam("page", 0), call.intParam("size", 10)));
    host.on("GET", "api/class-categories", call -> page(host.table("professions"), 0, 100));
    // the ground station app's latest version (the plant-protection entry; this app's own: RoutesHome)
    host.on("GET", "/api/check_version", call -> newest(host.table("versions"), "versionCode"));
    host.on("GET", "/api/users", call -> {
      JsonObject user = first(host.table("users"), "mobilePhone", call.param("mobilePhone"));
      if (user == null) {
        throw new ApiHost.Failure(404, "用户不存在");
      }
      return withoutSecrets(user);
    });
  }

  /** A 0-based page of a list, as the main server pages: {"content": [...], "last": bool}. */
  static JsonObject page(JsonArray all, int page, int size) {
    JsonArray content = new JsonArray();
    for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) {
      content.add(all.get(i));
    }
    JsonObject result = new JsonObject();
    result.add("content", content);
    result.addProperty("last", (page + 1) * size >= all.size());
    return result;
  }

  /** A 1-based page as the web, record and firmware servers page: {"list": [...], "isLastPage": bool}. */
  static JsonObject list(JsonArray all, int pageIndex, int size) {
    JsonObject page = page(all, pageIndex - 1, size);
    JsonObject result = new JsonObject();
    result.add("list", page.get("content"));
    result.add("isLastPage", page.get("last"));
    return result;
  }

  static JsonArray where(JsonArray all, String field, String value) {
    JsonArray out = new JsonArray();
    for (JsonElement e : all) {
      JsonElement v = e.getAsJsonObject().get(field);
      if (value == null || (v != null && v.getAsString().equals(value))) {
        out.add(e);
      }
    }
    return out;
  }

  static JsonObject first(JsonArray all, String field, String value) {
    JsonArray found = where(all, field, value);
    return found.size() == 0 ? null : found.get(0).getAsJsonObject();
  }

  static JsonElement newest(JsonArray all, String field) {
    JsonObject best = null;
    for (JsonElement e : all) {
      if (best == null || e.getAsJsonObject().get(field).getAsLong() > best.get(field).getAsLong()) {
        best = e.getAsJsonObject();
      }
    }
    return best;
  }

  static JsonObject withoutSecrets(JsonObject user) {
    JsonObject copy = user.deepCopy();
    copy.remove("password");
    return copy;
  }
}
