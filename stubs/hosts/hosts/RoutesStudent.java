package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

/**
 * The stand-in REST server's endpoints for the student's learning (see Routes): courses, videos
 * and the record of those watched, questions and test records (a submitted test is scored here
 * against the stored right answers), wrong questions, collections, practices and their scores,
 * classmates' stages and surveys.
 */
class RoutesStudent {

  static void register(final ApiHost host) {
    host.seed("seed-student.json");
    // the seeded student's class (profession), kept apart from the shared users
    for (Map.Entry<String, JsonElement> e : host.db.getAsJsonObject("studentClassInfo").entrySet()) {
      JsonObject user = Routes.first(host.table("users"), "id", e.getKey());
      if (user != null && !user.has("classInfo")) {
        user.add("classInfo", e.getValue());
      }
    }

    // theory courses
    host.on("GET", "/api/students/{}/courses", call -> Routes.page(
        Routes.where(host.table("stuCourses"), "cateId", classOf(host, call.vars.get(0))),
        call.intParam("page", 0), call.intParam("size", 15)));
    host.on("GET", "/api/class-categories/{}/courses", call -> Routes.page(
        Routes.where(host.table("stuCourses"), "cateId", call.vars.get(0)),
        call.intParam("page", 0), call.intParam("size", 15)));
    host.on("GET", "/api/courses/{}/videos", call -> {
      JsonArray out = new JsonArray();
      for (JsonElement e : Routes.where(host.table("stuVideos"), "courseId", call.vars.get(0))) {
        JsonObject video = e.getAsJsonObject().deepCopy();
        for (JsonElement w : Routes.where(host.table("stuVideoWatches"), "videoId", video.get("id").getAsString())) {
          if (w.getAsJsonObject().get("userId").getAsString().equals(call.param("userId"))) {
            video.add("watchedLength", w.getAsJsonObject().get("watchedLength"));
          }
        }
        video.addProperty("isCollected", collection(host, call.param("userId"), 1, video.get("id").getAsString()) != null);
        out.add(video);
      }
      return Routes.page(out, 0, 1000);
    });
    // the learning record: the videos the user watched, from the positions the player reported
    host.on("GET", "/api/video-watch-records", call -> {
      JsonArray out = new JsonArray();
      for (JsonElement e : Routes.where(host.table("stuVideoWatches"), "userId", call.param("userId"))) {
        JsonObject watch = e.getAsJsonObject();
        JsonObject record = new JsonObject();
        record.add("name", Routes.first(host.table("stuVideos"), "id", watch.get("videoId").getAsString()).get("title"));
        record.add("videoLenth", watch.get("videoLength"));
        record.add("date", watch.get("date"));
        record.addProperty("status", 1);
        out.add(record);
      }
      return Routes.page(out, 0, 1000);
    });

    // questions of a course, with the user's collected flags
    host.on("GET", "/api/courses/{}/question/user-data", call -> {
      String userId = host.user(call).get("id").getAsString();
      JsonArray out = new JsonArray();
      for (JsonElement e : Routes.where(host.table("stuQuestions"), "courseId", call.vars.get(0))) {
        out.add(withCollected(host, userId, e.getAsJsonObject()));
      }
      return Routes.page(out, 0, 1000);
    });
    // a submitted test: scored from its answers, stored; a passed course moves the user's stage on
    host.on("POST", "/api/question/records", call -> {
      JsonObject body = call.body.getAsJsonObject();
      JsonObject user = Routes.first(host.table("users"), "id", body.get("userId").getAsString());
      JsonObject course = Routes.first(host.table("stuCourses"), "id", body.get("courseId").getAsString());
      if (user == null || course == null) {
        throw new ApiHost.Failure(404, "课程或用户不存在");
      }
      JsonArray questions = Routes.where(host.table("stuQuestions"), "courseId", course.get("id").getAsString());
      int right = 0;
      JsonArray answers = new JsonArray();
      for (JsonElement e : body.getAsJsonArray("questionTestDtos")) {
        JsonObject dto = e.getAsJsonObject();
        JsonObject question = Routes.first(questions, "id", dto.get("id").getAsString());
        String answer = dto.has("answer") ? dto.get("answer").getAsString() : "";
        if (question != null && question.get("rightAnswer").getAsString().equalsIgnoreCase(answer)) {
          right++;
        }
        JsonObject stored = new JsonObject();
        stored.add("id", dto.get("id"));
        stored.addProperty("answer", answer);
        answers.add(stored);
      }
      double score = questions.size() == 0 ? 0
          : new BigDecimal(right * 100.0 / questions.size()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
      JsonObject record = new JsonObject();
      record.add("userId", user.get("id"));
      record.add("courseId", course.get("id"));
      record.addProperty("score", score);
      record.add("answers", answers);
      host.table("stuTestRecords").add(record);
      int step = user.has("step") ? user.get("step").getAsInt() : 0;
      if (score >= host.db.getAsJsonObject("config").get("theoryPassScore").getAsDouble()
          && course.get("step").getAsInt() >= step) {
        user.addProperty("step", course.get("step").getAsInt() + 1);
      }
      return Routes.withoutSecrets(user);
    });
    // wrong questions: those whose latest answer was wrong
    host.on("GET", "/api/question/error_courses", call -> {
      JsonArray out = new JsonArray();
      for (JsonElement c : host.table("stuCourses")) {
        if (wrongQuestions(host, call.param("userId"), c.getAsJsonObject().get("id").getAsString()).size() > 0) {
          out.add(c);
        }
      }
      return Routes.page(out, 0, 1000);
    });
    host.on("GET", "/api/question/error_courses/error_questions", call ->
        Routes.page(wrongQuestions(host, call.param("userId"), call.param("courseId")), 0, 1000));
    // the courses tested, each with its scores
    host.on("GET", "/api/question/record_group_by_course", call -> {
      JsonArray out = new JsonArray();
      for (JsonElement c : host.table("stuCourses")) {
        JsonArray scores = new JsonArray();
        for (JsonElement r : Routes.where(host.table("stuTestRecords"), "courseId", c.getAsJsonObject().get("id").getAsString())) {
          if (r.getAsJsonObject().get("userId").getAsString().equals(call.param("userId"))) {
            JsonObject s = new JsonObject();
            s.add("score", r.getAsJsonObject().get("score"));
            scores.add(s);
          }
        }
        if (scores.size() > 0) {
          JsonObject course = c.getAsJsonObject().deepCopy();
          course.add("scoreInfo", scores);
          out.add(course);
        }
      }
      return Routes.page(out, 0, 1000);
    });

    // collections: type 0 questions (by course), type 1 videos
    host.on("GET", "/api/collections/courses", call -> {
      String userId = host.user(call).get("id").getAsString();
      JsonArray out = new JsonArray();
      for (JsonElement c : host.table("stuCourses")) {
        int count = 0;
        for (JsonElement e : collections(host, userId, call.intParam("type", 0))) {
          if (e.getAsJsonObject().get("courseId").getAsString().equals(c.getAsJsonObject().get("id").getAsString())) {
            count++;
          }
        }
        if (count > 0) {
          JsonObject course = new JsonObject();
          course.add("id", c.getAsJsonObject().get("id"));
          course.add("name", c.getAsJsonObject().get("name"));
          course.addProperty("collectionCount", count);
          out.add(course);
        }
      }
      return Routes.page(out, 0, 1000);
    });
    host.on("GET", "/api/collections", call -> {
      String userId = host.user(call).get("id").getAsString();
      int type = call.intParam("type", 0);
      JsonArray out = new JsonArray();
      for (JsonElement e : collections(host, userId, type)) {
        JsonObject c = e.getAsJsonObject();
        if (type == 1) {
          JsonObject video = Routes.first(host.table("stuVideos"), "id", c.get("videoId").getAsString()).deepCopy();
          video.addProperty("isCollected", true);
          out.add(video);
        } else if (c.get("courseId").getAsString().equals(call.param("courseId"))) {
          out.add(withCollected(host, userId, Routes.first(host.table("stuQuestions"), "id", c.get("questionId").getAsString())));
        }
      }
      return Routes.page(out, 0, 1000);
    });
    host.on("POST", "/api/collections", call -> {
      JsonObject body = call.body.getAsJsonObject();
      String userId = host.user(call).get("id").getAsString();
      int type = body.get("type").getAsInt();
      String id = body.get(type == 1 ? "videoId" : "questionId").getAsString();
      if (collection(host, userId, type, id) == null) {
        JsonObject c = new JsonObject();
        c.addProperty("userId", userId);
        c.addProperty("type", type);
        c.add("courseId", body.get("courseId"));
        c.addProperty(type == 1 ? "videoId" : "questionId", id);
        host.table("stuCollections").add(c);
      }
      return null;
    });
    host.on("DELETE", "/api/collections", call -> {
      JsonObject c = collection(host, host.user(call).get("id").getAsString(), call.intParam("type", 0), call.param("id"));
      if (c == null) {
        throw new ApiHost.Failure(404, "未收藏");
      }
      host.table("stuCollections").remove(c);
      return null;
    });

    // practices and their scores
    host.on("GET", "/api/students/{}/practices", call -> {
      JsonArray all = Routes.where(host.table("stuPractices"), "cateId", classOf(host, call.vars.get(0)));
      return Routes.page(Routes.where(all, "scheduleType", call.param("scheduleType")),
          call.intParam("page", 0), call.intParam("size", 15));
    });
    host.on("GET", "/api/class-categories/{}/practices", call ->
        Routes.page(Routes.where(host.table("stuPractices"), "cateId", call.vars.get(0)), 0, 1000));
    host.on("GET", "/api/practice-coach-scores", call -> Routes.page(
        Routes.where(Routes.where(host.table("stuPracticeScores"), "studentId", call.param("studentId")),
            "isOutdoor", call.param("isOutdoor")),
        call.intParam("page", 0), call.intParam("size", 15)));

    // classmates' stages: the students of a class category
    host.on("GET", "/api/class-categories/{}/theory-stage-students", call -> classmates(host, call.vars.get(0)));
    host.on("GET", "/api/class-categories/{}/practice-stage-students", call -> classmates(host, call.vars.get(0)));

    // surveys: the pop-up asks until the user has answered the survey
    host.on("GET", "/api/surveys/popup", call -> {
      JsonObject survey = host.table("stuSurveys").get(0).getAsJsonObject();
      JsonObject out = new JsonObject();
      out.add("id", survey.get("id"));
      out.add("title", survey.get("title"));
      boolean answered = false;
      for (JsonElement r : Routes.where(host.table("stuSurveyRecords"), "testId", survey.get("id").getAsString())) {
        answered |= r.getAsJsonObject().get("userId").getAsString().equals(call.param("userId"));
      }
      out.addProperty("popupEnabled", !answered);
      return out;
    });
    host.on("GET", "/api/surveys", call -> host.table("stuSurveys").get(0));
    host.on("POST", "/api/survey-records", call -> {
      JsonObject body = call.body.getAsJsonObject();
      if (Routes.first(host.table("stuSurveys"), "id", body.get("testId").getAsString()) == null) {
        throw new ApiHost.Failure(404, "问卷不存在");
      }
      host.table("stuSurveyRecords").add(body);
      return null;
    });
  }

  /** The class category (profession) of a user. */
  static String classOf(ApiHost host, String userId) {
    JsonObject user = Routes.first(host.table("users"), "id", userId);
    if (user == null || !user.has("classInfo")) {
      throw new ApiHost.Failure(404, "未加入班级");
    }
    return user.getAsJsonObject("classInfo").get("id").getAsString();
  }

  static JsonObject classmates(ApiHost host, String professionId) {
    JsonArray out = new JsonArray();
    for (JsonElement e : host.table("users")) {
      JsonObject user = e.getAsJsonObject();
      if (user.has("classInfo") && user.getAsJsonObject("classInfo").get("id").getAsString().equals(professionId)) {
        out.add(Routes.withoutSecrets(user));
      }
    }
    return Routes.page(out, 0, 1000);
  }

  static JsonArray collections(ApiHost host, String userId, int type) {
    return Routes.where(Routes.where(host.table("stuCollections"), "userId", userId), "type", String.valueOf(type));
  }

  static JsonObject collection(ApiHost host, String userId, int type, String id) {
    for (JsonElement e : collections(host, userId, type)) {
      if (e.getAsJsonObject().get(type == 1 ? "videoId" : "questionId").getAsString().equals(id)) {
        return e.getAsJsonObject();
      }
    }
    return null;
  }

  static JsonObject withCollected(ApiHost host, String userId, JsonObject question) {
    JsonObject q = question.deepCopy();
    q.addProperty("isCollect", collection(host, userId, 0, q.get("id").getAsString()) != null ? 1 : 0);
    return q;
  }

  /** The questions of a course whose latest answer by the user was wrong, with that answer. */
  static JsonArray wrongQuestions(ApiHost host, String userId, String courseId) {
    JsonArray out = new JsonArray();
    for (JsonElement e : Routes.where(host.table("stuQuestions"), "courseId", courseId)) {
      JsonObject question = e.getAsJsonObject();
      String latest = null;
      for (JsonElement r : Routes.where(host.table("stuTestRecords"), "courseId", courseId)) {
        if (r.getAsJsonObject().get("userId").getAsString().equals(userId)) {
          JsonObject answer = Routes.first(r.getAsJsonObject().getAsJsonArray("answers"), "id", question.get("id").getAsString());
          latest = answer == null ? latest : answer.get("answer").getAsString();
        }
      }
      if (latest != null && !latest.equalsIgnoreCase(question.get("rightAnswer").getAsString())) {
        JsonObject q = question.deepCopy();
        q.addProperty("answer", latest);
        out.add(q);
      }
    }
    return out;
  }
}
