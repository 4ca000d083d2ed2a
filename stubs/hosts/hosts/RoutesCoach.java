/*
 * Registers HTTP handlers on an ApiHost for the coach screens and for the students' practice
 * bookings, all working on the host's shared JSON tables. A booking removes the lesson object from
 * "coachLessons" and keeps it in the appointment under "freeLesson". A cancel moves the
 * appointment to "cancelledAppointments" and puts that lesson back. The message list is rebuilt on
 * each request from both appointment tables. The score, leave, field, booking and cancel writes
 * lock on the host, and new ids come from one static counter that starts at 100.
 */
package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in REST server's endpoints for the coach screens (classes, their students, scores,
 * absences, leave requests, schedule, a drone's live state, new fields) and for the student's
 * practice bookings: a booking takes the lesson off the coach's free list, a cancel puts it back;
 * the latest booking messages are computed from the bookings and the cancellations.
 * Data: seed-coach.json (a class's students are users whose classInfo is the class; coachLessons
 * hold a day offset from today, 1 = tomorrow, as the app's dateType).
 */
class RoutesCoach {

  private static final AtomicInteger ids = new AtomicInteger(100);

  static void register(final ApiHost host) {
    host.seed("seed-coach.json");
    // education page: the coaches under the coach header
    host.on("GET", "/api/coaches", call -> {
      JsonArray out = new JsonArray();
      for (JsonElement e : host.table("users")) {
        if (num(e.getAsJsonObject(), "roleId") == 2) {
          out.add(Routes.withoutSecrets(e.getAsJsonObject()));
        }
      }
      return Routes.page(out, 0, 100);
    });
    // the coach's lessons: the free ones offered and the booked ones still to come
    host.on("GET", "/api/coaches/{}/arrangements", call -> {
      JsonArray out = new JsonArray();
      for (JsonElement e : Routes.where(host.table("coachLessons"), "coachId", call.vars.get(0))) {
        out.add(schedule(host, e.getAsJsonObject(), e.getAsJsonObject().get("id").getAsString()));
      }
      for (JsonElement e : Routes.where(host.table("appointments"), "coachId", call.vars.get(0))) {
        if (e.getAsJsonObject().get("appointDate").getAsLong() >= dayStart(0)) {
          out.add(schedule(host, e.getAsJsonObject(), e.getAsJsonObject().get("id").getAsString()));
        }
      }
      return Routes.page(out, 0, 100);
    });
    host.on("GET", "api/coaches/{}/classes", call ->
        Routes.page(Routes.where(host.table("coachClasses"), "coachId", call.vars.get(0)), 0, 100));
    // the stages of a class's students: RoutesStudent's class-category routes (members by classInfo)
    host.on("GET", "/api/classes/{}/students", call -> {
      JsonArray out = new JsonArray();
      for (JsonObject u : members(host, call.vars.get(0))) {
        out.add(letterStudent(host, u.get("id").getAsString()));
      }
      return Routes.page(out, 0, 1000);
    });
    // indoor (simulator) practices of a class still waiting for the coach's score
    host.on("GET", "/api/classes/{}/indoor-scored-practices", call -> {
      JsonArray out = new JsonArray();
      for (JsonElement e : Routes.where(host.table("coachIndoorPractices"), "classId", call.vars.get(0))) {
        JsonObject p = e.getAsJsonObject();
        if (!scored(host, p.get("studentId").getAsString(), p.get("practiceId").getAsString())) {
          JsonObject s = letterStudent(host, p.get("studentId").getAsString());
          s.add("practiceId", p.get("practiceId"));
          s.add("practiceName", p.get("practiceName"));
          out.add(s);
        }
      }
      return Routes.page(out, 0, 1000);
    });
    // the coach's field-practice appointments not scored yet
    host.on("GET", "/api/coaches/{}/scored-students", call -> {
      JsonArray out = new JsonArray();
      for (JsonElement e : Routes.where(host.table("appointments"), "coachId", call.vars.get(0))) {
        JsonObject a = e.getAsJsonObject();
        if (num(a, "isScored") == 0) {
          JsonObject s = letterStudent(host, a.get("studentId").getAsString());
          s.add("appointmentId", a.get("id"));
          s.add("practiceId", a.get("practiceId"));
          s.addProperty("practiceName", practiceName(host, a.get("practiceId").getAsString()));
          s.add("appointDate", a.get("appointDate"));
          s.add("lesson", a.get("lesson"));
          s.add("practiceStep", a.get("practiceStep"));
          out.add(s);
        }
      }
      return Routes.page(out, 0, 1000);
    });
    host.on("GET", "/api/practice-records", call -> {
      JsonArray all = host.table("practiceRecords");
      JsonArray found = call.param("appointmentId") != null
          ? Routes.where(all, "appointmentId", call.param("appointmentId"))
          : Routes.where(Routes.where(all, "studentId", call.param("studentId")), "practiceId", call.param("practiceId"));
      return Routes.page(found, call.intParam("page", 0), call.intParam("size", 15));
    });
    host.on("POST", "/api/practice-coach-scores/v1", call -> {
      JsonObject body = call.body.getAsJsonObject();
      float score = body.has("score") ? body.get("score").getAsFloat() : -1;
      if (score < 0 || score > 100) {
        throw new ApiHost.Failure(400, "分数应在0到100之间");
      }
      synchronized (host) {
        JsonObject stored = body.deepCopy();
        stored.addProperty("coachId", host.user(call).get("id").getAsString());
        host.table("coachScores").add(stored);
        if (body.has("appointmentId")) {
          JsonObject a = Routes.first(host.table("appointments"), "id", body.get("appointmentId").getAsString());
          if (a == null) {
            throw new ApiHost.Failure(404, "预约不存在");
          }
          a.addProperty("isScored", 1);
          a.addProperty("practiceScore", score);
        }
      }
      return new JsonObject();
    });
    // absences: type 1 = asked for leave, type 2 = missed without leave
    host.on("GET", "/api/classes/{}/absences", call -> {
      JsonArray out = new JsonArray();
      for (JsonObject u : members(host, call.vars.get(0))) {
        out.add(leave(host, u.get("id").getAsString()));
      }
      return Routes.page(out, 0, 1000);
    });
    host.on("GET", "/api/students/{}/absences", call -> leave(host, call.vars.get(0)));
    host.on("GET", "/api/coaches/{}/absences", call -> {
      JsonArray out = new JsonArray();
      for (JsonElement e : Routes.where(host.table("leaveRecords"), "coachId", call.vars.get(0))) {
        JsonObject r = e.getAsJsonObject();
        if (num(r, "type") == 2) {
          JsonObject c = new JsonObject();
          c.addProperty("coachId", call.vars.get(0));
          c.addProperty("coachName", nameOf(host, call.vars.get(0)));
          c.add("studentId", r.get("studentId"));
          c.addProperty("studentName", nameOf(host, r.get("studentId").getAsString()));
          c.add("practiceName", r.get("practiceName"));
          c.add("appointDate", r.get("appointDate"));
          c.add("lesson", r.get("lesson"));
          out.add(c);
        }
      }
      return Routes.page(out, 0, 1000);
    });
    // working hours: two hours for every scored lesson, by practice course
    host.on("GET", "/api/coaches/{}/working-hours", call -> {
      Map<String, Integer> hours = new LinkedHashMap<>();
      for (JsonElement e : Routes.where(host.table("appointments"), "coachId", call.vars.get(0))) {
        if (num(e.getAsJsonObject(), "isScored") == 1) {
          hours.merge(e.getAsJsonObject().get("practiceId").getAsString(), 2, Integer::sum);
        }
      }
      JsonArray out = new JsonArray();
      for (Map.Entry<String, Integer> h : hours.entrySet()) {
        JsonObject p = new JsonObject();
        p.addProperty("id", h.getKey());
        p.addProperty("name", practiceName(host, h.getKey()));
        p.addProperty("num", h.getValue());
        out.add(p);
      }
      return Routes.page(out, 0, 100);
    });
    host.on("GET", "/api/coaches/{}/ask-leaves", call -> {
      List<JsonObject> list = objects(Routes.where(host.table("coachAskLeaves"), "coachId", call.vars.get(0)));
      list.sort(Comparator.comparingLong((JsonObject o) -> o.get("applyTime").getAsLong()).reversed());
      return Routes.page(array(list), 0, 100);
    });
    host.on("POST", "/api/coach-ask-leaves", call -> {
      JsonObject body = call.body.getAsJsonObject();
      if (body.get("startTime").getAsLong() >= body.get("endTime").getAsLong()) {
        throw new ApiHost.Failure(400, "结束时间须晚于开始时间");
      }
      if (!body.has("description") || body.get("description").getAsString().trim().isEmpty()) {
        throw new ApiHost.Failure(400, "请填写请假事由");
      }
      JsonObject leave = body.deepCopy();
      leave.addProperty("id", "al" + ids.incrementAndGet());
      leave.addProperty("coachId", host.user(call).get("id").getAsString());
      leave.addProperty("applyTime", System.currentTimeMillis());
      leave.addProperty("status", 0);
      synchronized (host) {
        host.table("coachAskLeaves").add(leave);
      }
      return new JsonObject();
    });
    // a drone's live state by its serial number
    host.on("GET", "/api/plane/state", call -> {
      JsonObject state = Routes.first(host.table("planeStates"), "serialNumber", call.param("planeSerial"));
      if (state == null) {
        throw new ApiHost.Failure(404, "未查询到无人机状态");
      }
      return state;
    });
    // fields: a new one here; binding a drone (PUT /api/planes/bind, table "planes"), reading and
    // changing a field (GET and PUT /api/field/{id}, table "fields") are RoutesExam's
    host.on("POST", "/api/field", call -> {
      JsonObject body = call.body.getAsJsonObject();
      if (!body.has("name") || body.get("name").getAsString().trim().isEmpty()) {
        throw new ApiHost.Failure(400, "请填写场地名称");
      }
      JsonObject field = body.deepCopy();
      field.addProperty("id", "fc" + ids.incrementAndGet());
      field.add("coachId", body.get("userId"));
      synchronized (host) {
        host.table("fields").add(field);
        JsonObject user = userById(host, body.has("userId") ? body.get("userId").getAsString() : null);
        if (user != null) {
          user.add("field", field.deepCopy());
        }
      }
      return field;
    });
    // student bookings
    host.on("GET", "/api/practice-categories", call ->
        Routes.page(Routes.where(host.table("practiceCategories"), "practiceId", call.param("practiceId")), 0, 100));
    host.on("GET", "/api/arrangements", call -> {
      Map<String, JsonObject> coaches = new LinkedHashMap<>();
      for (JsonObject lesson : freeLessons(host, null, call.param("practiceCategoryId"), call.intParam("dateType", 1))) {
        String coachId = lesson.get("coachId").getAsString();
        if (!coaches.containsKey(coachId)) {
          JsonObject coach = userById(host, coachId);
          JsonObject row = new JsonObject();
          row.addProperty("coachId", coachId);
          row.add("userName", coach.get("userName"));
          row.add("avatar", coach.get("avatar"));
          row.add("mobilePhone", coach.get("mobilePhone"));
          if (coach.has("coachLevel")) {
            row.add("coachLevel", coach.get("coachLevel"));
          }
          row.add("practiceCategoryId", lesson.get("practiceCategoryId"));
          coaches.put(coachId, row);
        }
      }
      return Routes.page(array(new ArrayList<>(coaches.values())), 0, 100);
    });
    host.on("GET", "/api/lessons/{}", call -> {
      JsonArray out = new JsonArray();
      for (JsonObject lesson : freeLessons(host, call.vars.get(0), call.param("practiceCategoryId"), call.intParam("dateType", 1))) {
        JsonObject row = lesson.deepCopy();
        row.addProperty("practiceId", call.param("practiceId"));
        out.add(row);
      }
      return Routes.page(out, 0, 100);
    });
    host.on("POST", "/api/arrangement_records", call -> {
      JsonObject body = call.body.getAsJsonObject();
      synchronized (host) {
        JsonObject lesson = Routes.first(host.table("coachLessons"), "id", str(body, "coachArrangementId"));
        if (lesson == null || !lesson.get("coachId").getAsString().equals(str(body, "coachId"))) {
          throw new ApiHost.Failure(500, "该时段已被预约，请选择其他时段");
        }
        host.table("coachLessons").remove(lesson);
        JsonObject a = new JsonObject();
        a.addProperty("id", "a" + ids.incrementAndGet());
        a.addProperty("studentId", str(body, "studentId"));
        a.add("coachId", lesson.get("coachId"));
        a.addProperty("practiceId", str(body, "practiceId"));
        a.add("practiceCategoryId", lesson.get("practiceCategoryId"));
        a.add("appointDate", body.get("appointDate"));
        a.add("lesson", lesson.get("lesson"));
        a.addProperty("isScored", 0);
        a.addProperty("practiceScore", 0);
        a.add("practiceStep", body.get("practiceStep"));
        a.add("freeLesson", lesson);
        host.table("appointments").add(a);
        JsonObject result = new JsonObject();
        result.add("id", a.get("id"));
        result.add("coachId", a.get("coachId"));
        result.add("lesson", a.get("lesson"));
        result.add("appointDate", a.get("appointDate"));
        result.addProperty("arrangementCount", Routes.where(host.table("appointments"), "studentId", str(body, "studentId")).size());
        return result;
      }
    });
    ApiHost.Route appointments = call -> {
      List<JsonObject> list = objects(Routes.where(host.table("appointments"), "studentId", call.vars.get(0)));
      list.sort(Comparator.comparingLong((JsonObject o) -> o.get("appointDate").getAsLong()).reversed());
      JsonArray out = new JsonArray();
      for (JsonObject a : list) {
        out.add(appointment(host, a));
      }
      return Routes.page(out, call.intParam("page", 0), call.intParam("size", 15));
    };
    host.on("GET", "/api//students/{}/appointment_records", appointments);
    host.on("GET", "/api/students/{}/appointment_records", appointments);
    host.on("DELETE", "/api/appointments/{}", call -> {
      synchronized (host) {
        JsonObject a = Routes.first(host.table("appointments"), "id", call.vars.get(0));
        if (a == null) {
          throw new ApiHost.Failure(404, "预约不存在");
        }
        if (num(a, "isScored") == 1) {
          throw new ApiHost.Failure(500, "已评分的预约不能取消");
        }
        host.table("appointments").remove(a);
        host.table("cancelledAppointments").add(a);
        if (a.has("freeLesson")) {
          host.table("coachLessons").add(a.get("freeLesson"));
        }
      }
      return new JsonObject();
    });
    // the latest booking messages of a user: the bookings and cancellations of the coach's lessons
    // or of the student's own, latest lesson first
    host.on("GET", "/api/users/{}/appointment-messages", call -> {
      List<JsonObject> out = new ArrayList<>();
      for (String table : new String[] {"appointments", "cancelledAppointments"}) {
        for (JsonObject a : objects(host.table(table))) {
          if (call.vars.get(0).equals(str(a, "coachId")) || call.vars.get(0).equals(str(a, "studentId"))) {
            out.add(bookMessage(host, a, table.equals("appointments") ? "预约" : "取消预约"));
          }
        }
      }
      out.sort(Comparator.comparingLong((JsonObject o) -> o.get("startDate").getAsLong()).reversed());
      return Routes.page(array(out), 0, 20);
    });
  }

  /** A booking or a cancellation as the messages list reads it: the student, the lesson's period, the practice. */
  private static JsonObject bookMessage(ApiHost host, JsonObject a, String type) {
    JsonObject student = userById(host, str(a, "studentId"));
    String[] period = host.db.getAsJsonObject("config")
        .get("coachArrangementLesson" + new String[] {"One", "Two", "Three", "Four"}[num(a, "lesson") - 1]).getAsString().split("[-:]");
    Calendar day = Calendar.getInstance();
    day.setTimeInMillis(a.get("appointDate").getAsLong());
    day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(period[0]));
    day.set(Calendar.MINUTE, Integer.parseInt(period[1]));
    day.set(Calendar.SECOND, 0);
    day.set(Calendar.MILLISECOND, 0);
    JsonObject m = new JsonObject();
    m.addProperty("typeString", type);
    m.add("userName", student == null ? null : student.get("userName"));
    m.add("phoneNum", student == null ? null : student.get("mobilePhone"));
    m.addProperty("startDate", day.getTimeInMillis());
    day.set(Calendar.HOUR_OF_DAY, Integer.parseInt(period[2]));
    day.set(Calendar.MINUTE, Integer.parseInt(period[3]));
    m.addProperty("endDate", day.getTimeInMillis());
    m.addProperty("name", practiceName(host, str(a, "practiceId")));
    return m;
  }

  /** The coach's free lessons of a practice type on the day dateType days from today. */
  static List<JsonObject> freeLessons(ApiHost host, String coachId, String categoryId, int day) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : Routes.where(host.table("coachLessons"), "practiceCategoryId", categoryId)) {
      JsonObject lesson = e.getAsJsonObject();
      if (num(lesson, "day") == day && (coachId == null || coachId.equals(lesson.get("coachId").getAsString()))) {
        out.add(lesson);
      }
    }
    out.sort(Comparator.comparingInt(o -> num(o, "lesson")));
    return out;
  }

  private static JsonObject appointment(ApiHost host, JsonObject a) {
    JsonObject out = new JsonObject();
    out.add("appointmentId", a.get("id"));
    out.add("appointDate", a.get("appointDate"));
    out.add("lesson", a.get("lesson"));
    out.add("isScored", a.get("isScored"));
    out.add("practiceScore", a.get("practiceScore"));
    JsonObject coach = userById(host, a.get("coachId").getAsString());
    if (coach != null) {
      out.add("coachVo", Routes.withoutSecrets(coach));
      out.add("planeVo", coach.get("planeInfo"));
      out.add("fieldVo", coach.get("field"));
    }
    out.add("practiceVo", Routes.first(host.table("coachPractices"), "id", a.get("practiceId").getAsString()));
    return out;
  }

  private static JsonObject schedule(ApiHost host, JsonObject lesson, String id) {
    JsonObject row = new JsonObject();
    row.addProperty("id", id);
    row.add("lesson", lesson.get("lesson"));
    JsonObject category = Routes.first(host.table("practiceCategories"), "id", lesson.get("practiceCategoryId").getAsString());
    row.add("practiceCategoryName", category == null ? null : category.get("name"));
    row.addProperty("practiceName", category == null ? "" : practiceName(host, category.get("practiceId").getAsString()));
    return row;
  }

  /** A student as the A–Z lists read it: name, letter, class. */
  private static JsonObject letterStudent(ApiHost host, String studentId) {
    JsonObject s = userById(host, studentId);
    JsonObject out = new JsonObject();
    out.addProperty("id", studentId);
    out.addProperty("userName", nameOf(host, studentId));
    out.addProperty("letter", s == null || !s.has("letter") ? "#" : s.get("letter").getAsString());
    if (s != null && s.has("classInfo")) {
      out.add("fullLetter", s.get("fullLetter"));
      out.add("step", s.get("step"));
      out.add("practiceStep", s.get("practiceStep"));
      out.add("earthStationStep", s.get("earthStationStep"));
      JsonObject cls = s.getAsJsonObject("classInfo");
      out.add("classId", cls.get("id"));
      out.add("className", cls.get("name"));
      out.add("studentClass", cls);
    }
    return out;
  }

  private static JsonObject leave(ApiHost host, String studentId) {
    JsonObject out = new JsonObject();
    out.addProperty("id", studentId);
    out.addProperty("name", nameOf(host, studentId));
    int absence = 0;
    JsonArray noKeep = new JsonArray();
    for (JsonElement e : Routes.where(host.table("leaveRecords"), "studentId", studentId)) {
      JsonObject r = e.getAsJsonObject();
      if (num(r, "type") == 1) {
        absence++;
      } else {
        JsonObject course = new JsonObject();
        course.add("practiceName", r.get("practiceName"));
        course.add("appointDate", r.get("appointDate"));
        course.add("lesson", r.get("lesson"));
        noKeep.add(course);
      }
    }
    out.addProperty("absenceCount", absence);
    out.addProperty("noKeepCount", noKeep.size());
    out.add("noKeepList", noKeep);
    return out;
  }

  private static boolean scored(ApiHost host, String studentId, String practiceId) {
    return Routes.where(Routes.where(host.table("coachScores"), "studentId", studentId), "practiceId", practiceId).size() > 0;
  }

  /** The students of a class: users whose classInfo is the class. */
  private static List<JsonObject> members(ApiHost host, String classId) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : host.table("users")) {
      JsonObject u = e.getAsJsonObject();
      if (u.has("classInfo") && u.getAsJsonObject("classInfo").get("id").getAsString().equals(classId)) {
        out.add(u);
      }
    }
    return out;
  }

  static JsonObject userById(ApiHost host, String id) {
    return id == null ? null : Routes.first(host.table("users"), "id", id);
  }

  private static String nameOf(ApiHost host, String id) {
    JsonObject u = userById(host, id);
    return u == null ? "" : u.get("userName").getAsString();
  }

  /** The name of a practice course: the coach's practices, then the students' course lists. */
  private static String practiceName(ApiHost host, String practiceId) {
    JsonObject p = Routes.first(host.table("coachPractices"), "id", practiceId);
    if (p == null) {
      p = Routes.first(host.table("stuPractices"), "id", practiceId);
    }
    return p == null ? "" : p.get("name").getAsString();
  }

  /** Today's (offset 0) or a later day's start, in milliseconds. */
  static long dayStart(int days) {
    Calendar c = Calendar.getInstance();
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    c.add(Calendar.DAY_OF_MONTH, days);
    return c.getTimeInMillis();
  }

  private static int num(JsonObject o, String key) {
    return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
  }

  private static String str(JsonObject o, String key) {
    return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
  }

  private static List<JsonObject> objects(JsonArray array) {
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : array) {
      out.add(e.getAsJsonObject());
    }
    return out;
  }

  private static JsonArray array(List<JsonObject> list) {
    JsonArray out = new JsonArray();
    for (JsonObject o : list) {
      out.add(o);
    }
    return out;
  }
}
