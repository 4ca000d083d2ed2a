package com.torbetra.command;

/**
 * 设置命令的应答
 */
public interface WriteCommandCallback {
    /**
     * @param cmdName 命令名：setMainframe、setLocation、setCaster、setStationNumber
     * @param result  0成功，其他失败
     */
    void onWriteResults(String cmdName, int result);
}
