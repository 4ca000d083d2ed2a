package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Calendar;

/**
 * The stand-in REST server's endpoints for live practice and exams: the coach's appointment
 * students and their pre-outdoor practices, examinees (list, search, status), licences, drone
 * binding, fields and their points, flight records and tracks.
 */
class RoutesExam {

  static final long DAY = 86400000L;

  static void register(final ApiHost host) {
    host.seed("seed-exam.json");
    // seed days (0 today, 1 tomorrow) become times of this run
    long today = dayStart(System.currentTimeMillis());
    for (JsonElement e : host.table("examinees")) {
      e.getAsJsonObject().addProperty("examTime", today + e.getAsJsonObject().get("examDay").getAsLong() * DAY);
    }
    for (JsonElement e : host.table("appointment_students")) {
      e.getAsJsonObject().addProperty("appointDate", today + e.getAsJsonObject().get("appointDay").getAsLong() * DAY);
    }

    host.on("GET", "/api/licenses", call -> Routes.page(host.table("exam_licenses"), 0, 100));
    // examTime: -1 any day, 0 today, 1 tomorrow; examStatus: -1 any, else the status
    host.on("GET", "/api/examiners/{}/examinees", call -> {
      own(host, call);
      int day = call.intParam("examTime", -1);
      int status = call.intParam("examStatus", -1);
      JsonArray out = new JsonArray();
      for (JsonElement e : Routes.where(host.table("examinees"), "examinerId", call.vars.get(0))) {
        JsonObject o = e.getAsJsonObject();
        if ((day < 0 || dayStart(o.get("examTime").getAsLong()) == today(day))
            && (status < 0 || o.get("status").getAsInt() == status)
            && (empty(call.param("licenseId")) || call.param("licenseId").equals(o.get("licenseTypeId").getAsString()))) {
          out.add(o);
        }
      }
      return Routes.page(out, 0, 100);
    });
    // search the signed-in examiner's examinees by ID card, name (part) or licence (id or name)
    host.on("GET", "/api/examinees", call -> {
      String examiner = host.user(call).get("id").getAsString();
      String card = call.param("idCard");
      String name = call.param("name");
      String licence = call.param("licenseId");
      if (empty(card) && empty(name) && empty(licence)) {
        throw new ApiHost.Failure(400, "请输入查询条件");
      }
      JsonArray out = new JsonArray();
      for (JsonElement e : Routes.where(host.table("examinees"), "examinerId", examiner)) {
        JsonObject o = e.getAsJsonObject();
        if ((empty(card) || card.equalsIgnoreCase(o.get("identity").getAsString()))
            && (empty(name) || o.get("userName").getAsString().contains(name))
            && (empty(licence) || licence.equals(o.get("licenseTypeId").getAsString())
                || licence.equals(o.get("licenseTypeName").getAsString()))) {
          out.add(o);
        }
      }
      return Routes.page(out, 0, 100);
    });
    host.on("PUT", "/api/examinees/{}/status", call -> {
      JsonObject examinee = Routes.first(host.table("examinees"), "id", call.vars.get(0));
      if (examinee == null) {
        throw new ApiHost.Failure(404, "考生不存在");
      }
      if (!examinee.get("examinerId").getAsString().equals(call.param("userId"))) {
        throw new ApiHost.Failure(403, "不是该考生的考官");
      }
      examinee.addProperty("status", Integer.parseInt(call.param("status")));
      return new JsonObject();
    });
    host.on("GET", "/api/examinees/{}/fly-records", call ->
        Routes.page(Routes.where(host.table("fly_records"), "examineeId", call.vars.get(0)), 0, 100));
    host.on("GET", "/api/flight-tracks/{}", call -> {
      JsonObject track = Routes.first(host.table("flight_tracks"), "id", call.vars.get(0));
      if (track == null) {
        throw new ApiHost.Failure(404, "轨迹不存在");
      }
      return track;
    });
    // binds a stored drone to the user; the user's record keeps it as planeInfo
    host.on("PUT", "/api/planes/bind", call -> {
      JsonObject plane = Routes.first(host.table("planes"), "serialNumber", call.param("serialNumber"));
      if (plane == null) {
        throw new ApiHost.Failure(400, "编号" + call.param("serialNumber") + "的无人机不存在或者未入库，请重新添加");
      }
      JsonObject user = Routes.first(host.table("users"), "id", call.param("userId"));
      if (user == null) {
        throw new ApiHost.Failure(404, "用户不存在");
      }
      user.add("planeInfo", plane);
      return plane;
    });
    host.on("GET", "/api/field/{}", call -> field(host, call.vars.get(0)));
    // the whole field (JSON body) or only its points (form field "points")
    host.on("PUT", "/api/field/{}", call -> {
      JsonObject field = field(host, call.vars.get(0));
      if (call.body != null) {
        for (String key : new String[] {"name", "location", "number", "points"}) {
          if (call.body.getAsJsonObject().has(key)) {
            field.add(key, call.body.getAsJsonObject().get(key));
          }
        }
      } else if (call.param("points") != null) {
        new JsonParser().parse(call.param("points")).getAsJsonArray();
        field.addProperty("points", call.param("points"));
      }
      return field;
    });
    // dayMillis: 0 any day, else that day; practiceStatus: -1 any; licenceTypeId: "" any
    host.on("GET", "/api/coaches/{}/appointment-students", call -> {
      own(host, call);
      long dayMillis = Long.parseLong(call.param("dayMillis") == null ? "0" : call.param("dayMillis"));
      int status = call.intParam("practiceStatus", -1);
      JsonArray out = new JsonArray();
      for (JsonElement e : Routes.where(host.table("appointment_students"), "coachId", call.vars.get(0))) {
        JsonObject o = e.getAsJsonObject();
        if ((dayMillis == 0 || dayStart(o.get("appointDate").getAsLong()) == dayStart(dayMillis))
            && (status < 0 || o.get("practiceStatus").getAsInt() == status)
            && (empty(call.param("licenceTypeId")) || call.param("licenceTypeId").equals(o.get("licenseTypeId").getAsString()))) {
          out.add(o);
        }
      }
      return Routes.page(out, 0, 100);
    });
    host.on("GET", "/api/students/{}/preOutdoorPractices", call ->
        Routes.page(Routes.where(host.table("pre_outdoor_practices"), "studentId", call.vars.get(0)), 0, 100));
  }

  /** A caller may only list its own students. */
  private static void own(ApiHost host, ApiHost.Call call) {
    if (!host.user(call).get("id").getAsString().equals(call.vars.get(0))) {
      throw new ApiHost.Failure(403, "无权查看");
    }
  }

  private static JsonObject field(ApiHost host, String id) {
    JsonObject field = Routes.first(host.table("fields"), "id", id);
    if (field == null) {
      throw new ApiHost.Failure(404, "场地不存在");
    }
    return field;
  }

  private static boolean empty(String s) {
    return s == null || s.isEmpty();
  }

  private static long today(int later) {
    return dayStart(System.currentTimeMillis()) + later * DAY;
  }

  static long dayStart(long time) {
    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(time);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    return c.getTimeInMillis();
  }
}
