// Stand-in for the MobileIMSDK socket holder (not served): one UDP socket connected to the server
// named by ConfigEntity.
package net.openmob.mobileimsdk.android.core;

import net.openmob.mobileimsdk.android.conf.ConfigEntity;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class LocalUDPSocketProvider {

    private static LocalUDPSocketProvider instance;

    private DatagramSocket localUDPSocket;

    public static synchronized LocalUDPSocketProvider getInstance() {
        if (instance == null) {
            instance = new LocalUDPSocketProvider();
        }
        return instance;
    }

    /**
     * Returns the open socket, or opens one bound to ConfigEntity.localUDPPort and connected to
     * ConfigEntity.serverIP:serverUDPPort. Null when it cannot be opened (bad address, no network).
     */
    public synchronized DatagramSocket getLocalUDPSocket() {
        if (localUDPSocket != null && !localUDPSocket.isClosed()) {
            return localUDPSocket;
        }
        try {
            DatagramSocket socket = new DatagramSocket(ConfigEntity.localUDPPort);
            socket.connect(new InetSocketAddress(ConfigEntity.serverIP, ConfigEntity.serverUDPPort));
            socket.setReuseAddress(true);
            localUDPSocket = socket;
            return socket;
        } catch (SocketException | IllegalArgumentException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized void closeLocalUDPSocket() {
        if (localUDPSocket != null) {
            localUDPSocket.close();
            localUDPSocket = null;
        }
    }
}
