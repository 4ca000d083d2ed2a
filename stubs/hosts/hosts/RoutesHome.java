package hosts;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The stand-in REST server's endpoints for one part of the app (see Routes): the home feed's
 * pages (banner and news pages, the article host at the code's port 8003, the discovery portal),
 * a course's online documents and the files they name, this app's own versions (apart from the
 * ground station's, see Routes) and the APKs of both, the course videos' files and the positions
 * users leave them at.
 */
class RoutesHome {

  static void register(final ApiHost host) {
    host.seed("seed-home.json");
    // the documents' files, from the seed's texts
    for (Map.Entry<String, JsonElement> e : host.db.getAsJsonObject("documentTexts").entrySet()) {
      host.files.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
    }
    // web pages the banners, the splash cover and the news link to
    host.on("GET", "/pages/{}", call -> {
      JsonElement page = host.db.getAsJsonObject("pages").get(call.vars.get(0));
      if (page == null) {
        throw new ApiHost.Failure(404, "页面不存在");
      }
      return page.getAsString().getBytes(StandardCharsets.UTF_8);
    });
    // the article host (http://203.0.113.1:8003/article.html?id=, and 203.0.113.10 for coaches): a
    // news item's own page, or a coach's
    host.on("GET", "/article.html", call -> {
      JsonObject news = Routes.first(host.table("news"), "id", call.param("id"));
      JsonObject coach = Routes.first(host.table("users"), "id", call.param("id"));
      if (news == null && coach != null) {
        return ("<html><body><h1>" + coach.get("userName").getAsString() + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
      }
      if (news == null) {
        throw new ApiHost.Failure(404, "文章不存在");
      }
      return ("<html><body><h1>" + news.get("title").getAsString() + "</h1><p>"
          + news.get("description").getAsString() + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    });
    // the discovery tab's portal (http://m.portal.example/index.jsp)
    host.on("GET", "/index.jsp", call -> host.db.get("portal").getAsString().getBytes(StandardCharsets.UTF_8));
    // a course's documents
    host.on("GET", "/api/courses/{}/documents", call ->
        Routes.page(Routes.where(host.table("courseDocuments"), "courseId", call.vars.get(0)), 0, 100));
    // this app's latest version, for its own update check
    host.on("GET", "/api/check_app_version", call -> Routes.newest(host.table("appVersions"), "versionCode"));
    // the APK of a stored version, on the file host under its apkUrl; a stored course video
    host.on("GET", "/files/{}", call -> {
      JsonObject version = Routes.first(host.table("versions"), "apkUrl", call.vars.get(0));
      if (version != null) {
        return apk("com.cn.jalnevel.tta_gcs_android", version);
      }
      JsonObject appVersion = Routes.first(host.table("appVersions"), "apkUrl", call.vars.get(0));
      if (appVersion != null) {
        return apk("com.cn.jalnevel", appVersion);
      }
      JsonObject video = Routes.first(host.table("stuVideos"), "url", ApiHost.address() + "/files/" + call.vars.get(0));
      if (video != null) {
        return ("video " + video.get("id").getAsString()).getBytes(StandardCharsets.UTF_8);
      }
      throw new ApiHost.Failure(404, "文件不存在");
    });
    // the position a user left a course video at (the video list reads it back)
    host.on("POST", "/api/video-watch-records", call -> {
      JsonObject record = call.body.getAsJsonObject();
      String userId = host.user(call).get("id").getAsString();
      JsonObject watch = null;
      for (JsonElement w : Routes.where(host.table("stuVideoWatches"), "videoId", record.get("videoId").getAsString())) {
        if (w.getAsJsonObject().get("userId").getAsString().equals(userId)) {
          watch = w.getAsJsonObject();
        }
      }
      if (watch == null) {
        watch = new JsonObject();
        watch.addProperty("userId", userId);
        watch.add("videoId", record.get("videoId"));
        host.table("stuVideoWatches").add(watch);
      }
      watch.add("watchedLength", record.get("videoWatchedLength"));
      watch.add("videoLength", record.get("videoLength"));
      watch.addProperty("date", System.currentTimeMillis());
      return null;
    });
  }

  /** A small zip standing for the APK of a version: its manifest names the package and version code. */
  static byte[] apk(String pkg, JsonObject version) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(out)) {
      ZipEntry manifest = new ZipEntry("AndroidManifest.xml");
      // a fixed time, so that the same version gives the same bytes on every download
      manifest.setTime(0L);
      zip.putNextEntry(manifest);
      zip.write(("package=" + pkg + " versionCode="
          + version.get("versionCode").getAsString()).getBytes(StandardCharsets.UTF_8));
      zip.closeEntry();
    }
    return out.toByteArray();
  }
}
