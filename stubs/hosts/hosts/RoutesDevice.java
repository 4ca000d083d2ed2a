package hosts;

/**
 * The stand-in REST server's endpoints for one part of the app (see Routes).
 */
class RoutesDevice {

  static void register(final ApiHost host) {
  }
}
