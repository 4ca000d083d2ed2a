/*
 * Receives the values parsed from $TBREAD replies, one method per reply type, each called after
 * CommandStructure has been updated.
 */
package com.torbetra.command;

/**
 * 读取命令的应答
 */
public interface ReadCommandCallback {
    void onCaster(String hostname, int port, String username, String password, String mountpoint, int serverType);

    void onLocation(double b, double l, double h, double uh, double antenna, int cutoff, int ggaHz);

    void onMainframe(int workMode, int dataLink);

    void onStationNumber(String baseId);
}
