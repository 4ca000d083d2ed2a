package hosts;

/**
 * The stand-in REST server's endpoints for one part of the app (see Routes): the drone's firmware
 * versions by type (their files on the file host) and the flight controller's parameter table.
 */
class RoutesDevice {

  static void register(final ApiHost host) {
    host.seed("seed-device.json");
    // firmware files, made from the stored versions: deterministic bytes of the stored size
    for (com.google.gson.JsonElement e : host.table("firmware")) {
      com.google.gson.JsonObject version = e.getAsJsonObject();
      String url = version.get("url").getAsString();
      byte[] bytes = new byte[version.get("size").getAsInt()];
      for (int i = 0; i < bytes.length; i++) {
        bytes[i] = (byte) (i * 7 + version.get("versionId").getAsString().hashCode());
      }
      host.files.put(url.substring(url.lastIndexOf("/files/") + 7), bytes);
    }
    // firmware versions of one kind (allType: 0 RTK, 1 flight controller, 2 battery)
    host.on("GET", "/api/app/app/findNewApp", call -> Routes.list(
        Routes.where(Routes.where(host.table("firmware"), "allType", call.param("allType")), "type", call.param("type")),
        call.intParam("pageIndex", 1), call.intParam("pageSize", 10)));
    // the parameter table the app reads from the drone
    host.on("GET", "/api/app/app/findCheckPara", call -> Routes.list(host.table("checkParams"), 1, 1000));
  }
}
