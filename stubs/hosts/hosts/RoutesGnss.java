package hosts;

/**
 * The stand-in REST server's endpoints for one part of the app (see Routes). The point-collection
 * screens use GET /api/users and PUT /api/field/{id}, served by Routes and RoutesExam; this part only
 * adds its data: a coach with a field to collect points for.
 */
class RoutesGnss {

  static void register(final ApiHost host) {
    host.seed("seed-gnss.json");
  }
}
