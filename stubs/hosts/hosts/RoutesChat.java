package hosts;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in REST server's endpoints for one part of the app (see Routes): the service orders and
 * the chat-record server (RecordApi, the code's 203.0.113.10:8181), which pages the history the chat
 * stand-in (ChatHost) keeps in the "chatRecords" table.
 */
class RoutesChat {

  static void register(final ApiHost host) {
    host.seed("seed-chat.json");
    // my service orders: only the signed-in user's own
    host.on("GET", "/api/users/{}/service-orders", call -> {
      String id = host.user(call).get("id").getAsString();
      if (!id.equals(call.vars.get(0))) {
        throw new ApiHost.Failure(403, "无权查看");
      }
      return Routes.page(Routes.where(host.table("serviceOrders"), "userId", id), 0, 100);
    });
    // chat records of one user, newest page first (pageIndex from 1), each page as {"list", "isLastPage"}
    host.on("POST", "/record/findByPageApp", call -> {
      JsonObject body = call.body.getAsJsonObject();
      String id = body.get("id").getAsString();
      int pageIndex = body.get("pageIndex").getAsInt();
      int pageSize = body.get("pageSize").getAsInt();
      List<JsonElement> mine = new ArrayList<>();
      synchronized (host.table("chatRecords")) {
        for (JsonElement e : host.table("chatRecords")) {
          JsonObject m = e.getAsJsonObject();
          if (id.equals(m.get("fromId").getAsString()) || id.equals(m.get("toId").getAsString())) {
            mine.add(m);
          }
        }
      }
      mine.sort((a, b) -> Long.compare(b.getAsJsonObject().get("time").getAsLong(),
          a.getAsJsonObject().get("time").getAsLong()));
      JsonArray list = new JsonArray();
      for (int i = (pageIndex - 1) * pageSize; i < Math.min(mine.size(), pageIndex * pageSize); i++) {
        list.add(mine.get(i));
      }
      JsonObject page = new JsonObject();
      page.add("list", list);
      page.addProperty("isLastPage", pageIndex * pageSize >= mine.size());
      return page;
    });
  }
}
