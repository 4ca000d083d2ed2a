/*
 * Accepts incoming drone sockets on a listening port and starts a ClientConnection thread for each
 * one. In wait mode each connection is also registered at once under its remote address text.
 * Otherwise it stays out of the registry until its first heartbeat registers it. shutdown clears
 * the flag and closes the server socket, which makes a blocked accept throw and ends listen.
 */
package com.cn.jalnevel.functionblocks.connection;

import com.cn.jalnevel.functionblocks.network.HostSetting;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.eventbus.EventMsg;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * 建立服务端
 */
public class ServerThread extends ConnectionThread{
    private boolean running = false;
    ServerSocket serverSocket;
    boolean waitMode = false;//是否等待模式

    public ServerThread(boolean waitMode) {
        this.waitMode = waitMode;
    }
    private void listen(){
        try {
            serverSocket = new ServerSocket(HostSetting.port(9080));
            // running is checked only between accepts, so clearing it alone does not stop a thread
            // blocked in accept.
            while(running){
                if(waitMode){//等待模式
                    //1.获取通信的soket
                    Socket socket = serverSocket.accept();
                    LogUtils.i("FYL","连接上："+socket.getInetAddress().toString());
                    LogUtils.i("FYL", "连接上：" + socket.getInetAddress().toString());
                    LogUtils.i("FYL", "连接上：" + socket.getInetAddress().toString());
                    LogUtils.i("FYL", "连接上：" + socket.getInetAddress().toString());
                    ClientConnection client = new ClientConnection(socket);
                    client.start();
                    // Registration happens after start, so the connection may already be reading.
                    // Its first heartbeat registers it again under the timestamp key, because its
                    // own uavKey is still null.
                    ConnectionRegistry.register(socket.getInetAddress().toString(),client);
                }else{
                    LogUtils.i("FYL","等待连接");
                    //1.获取通信的soket
                    Socket socket = serverSocket.accept();
                    LogUtils.i("FYL","连接上："+socket.getInetAddress().toString());
                    ClientConnection client = new ClientConnection(socket);
                    client.start();
                }
            }
        } catch (IOException e) {
            // Any IOException, including the one accept throws after shutdown closes the socket,
            // leaves the loop. It posts REMOVE_DRONE_MSG, and the thread then ends.
            EventBus.getDefault().post(new EventMsg(EventMsg.REMOVE_DRONE_MSG));
            e.printStackTrace();
        }
    }
    @Override
    public void run() {
        super.run();
        running = true;
        listen();
    }

    public boolean isRunning(){
        return running;
    }
    public void shutdown(){
        running = false;
        if(serverSocket!=null && !serverSocket.isClosed()){
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogUtils.d("ServiceThread","服务器关闭");
    }
}
