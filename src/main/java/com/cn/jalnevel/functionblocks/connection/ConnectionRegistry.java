/*
 * Keeps one static map from drone key to ClientConnection and ties each entry to a TaskScheduler
 * task registered under the same key. Map changes go through class-level synchronized methods, so
 * they share one lock with the block in ClientConnection.run that checks and closes its own entry.
 * Adding or closing an entry posts ADD_DRONE_MSG or REMOVE_DRONE_MSG on the EventBus, while rekey
 * and disconnectAll change the map without posting.
 */
package com.cn.jalnevel.functionblocks.connection;

import com.cn.jalnevel.businese.calibration.UavCalibrationBase;
import com.cn.jalnevel.functionblocks.command.CommandPackets;
import com.cn.jalnevel.functionblocks.command.TaskScheduler;
import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.eventbus.EventMsg;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连接记录<br/>
 * 控制端，处理所有连接
 */
public class ConnectionRegistry {

    /**
     * 默认连接池
     */
    private static Map<String, ClientConnection> connections = new HashMap<>();

    /**
     * 注册一个连接，如果已经存在对应UAV号码的连接，则删除原连接。
     * @param key uav号码
     * @param connection 连接
     */
    public static synchronized void register(String key,ClientConnection connection){
        // Replacing closes the old connection first: its socket closes, its watchdog stops, and a
        // REMOVE_DRONE_MSG is posted before the ADD_DRONE_MSG.
        if(connections.containsKey(key)){
            close(key);
        }
        LogUtils.i("FYL","连接上： key = " + key );
        LogUtils.i("FYL","连接上： key = " + key );
        connections.put(key,connection);
        EventMsg msg = new EventMsg(EventMsg.ADD_DRONE_MSG);
        msg.setMessage(key);
        EventBus.getDefault().post(msg);
    }

    /**
     * 连接改键：把旧key对应的连接移到新key下。
     * @param oldkey 旧的ID值
     * @param newkey 新的ID值
     */
    public static synchronized void rekey(String oldkey,String newkey){
        // An unknown old key leaves the map unchanged.
        if(connections.containsKey(oldkey)){
            connections.put(newkey,connections.get(oldkey));
            connections.remove(oldkey);
        }
    }

    /**
     * 关闭所有连接
     */
    public static synchronized void closeAll(){
        // 遍历副本，close 会从连接池中删除
        List<String> keys = new ArrayList<>(connections.keySet());
        for (String key:keys) {
            close(key);
        }
    }

    /**
     * 关闭一个连接，如果已经存在对应key的连接，则删除原连接。<br/>
     * @param key 连接KEY
     */
    public static synchronized void close(String key){
        if(connections.containsKey(key)){
            //删除看门狗
            cancelWatchdog(key);
            //连接关闭
            connections.get(key).closeSocket();
            connections.remove(key);
            EventBus.getDefault().post(new EventMsg(EventMsg.REMOVE_DRONE_MSG));
        }
    }

    /**
     * 开启一个看门狗~<br/>
     * @param key 连接的KEY
     */
    public static void startWatchdog(String key){
        // The callback looks the connection up on each run instead of capturing it, so nothing is
        // sent once close or rekey has removed the key. The key must be numeric text, as heartbeat
        // timestamps are, or parseLong throws.
        TaskScheduler.scheduleRepeating(key, 1000L, 1000L, new TaskScheduler.TaskCallback() {
            @Override
            public void onTaskExpired(String id) {
                ClientConnection conn = get2(key);
                if(conn != null){
                    conn.send(CommandPackets.buildLongPacket(Long.parseLong(key)));
                }
            }
        });
    }

    /**
     * 删除看门狗
     * @param key 连接的key
     */
    public static void cancelWatchdog(String key){
        TaskScheduler.cancel(key);
    }

    /**
     * 通过KEY获取连接
     * @param key 连接的key
     * @return 连接
     */
    public static synchronized ClientConnection get2(String key){
        return connections.get(key);
    }
    /**
     * Needs at least one connection, because with an empty map get(0) throws
     * IndexOutOfBoundsException. Which entry comes first follows HashMap order, not connection
     * order.
     */
    public static synchronized ClientConnection getFirst(){
        return connections.get(getKeys().get(0));
    }

    public static synchronized List<String> getKeys(){
        List<String> list = new ArrayList<>();
        list.addAll(connections.keySet());
        LogUtils.d("FYL","list.toString()： "+" = " + list.toString());
        return list;
    }


    /**
     * 断开所有连接<br/>
     */
    public static synchronized void disconnectAll(){
        // Iterates over a copied key list, then clears the map in one step instead of removing
        // entries one by one.
        List<String> keys = getKeys();
        for(int i = 0; i < keys.size(); i++){
            ClientConnection conn = connections.get(keys.get(i));
            conn.closeSocket();
            cancelWatchdog(keys.get(i));
        }
        connections.clear();
    }


    /**
     * Not synchronized as a whole: only the disconnectAll step takes the registry lock.
     */
    public static void resetAll(){
        disconnectAll();
        if(UavCalibrationBase.connectThread != null){
            UavCalibrationBase.connectThread.shutdown();
        }
        TaskScheduler.cancel("timeout_waiting");
    }


}
