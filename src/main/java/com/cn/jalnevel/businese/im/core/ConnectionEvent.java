package com.cn.jalnevel.businese.im.core;

import net.openmob.mobileimsdk.android.event.ChatBaseEvent;

import java.util.Observable;
import java.util.Observer;

/**
 * 登录/连接事件
 * Observers get the code as an Integer: 0 when the login succeeded, anything else when the login
 * was refused or the link broke.
 */
public class ConnectionEvent extends Observable implements ChatBaseEvent {

    public void addConnectionObserver(Observer observer) {
        addObserver(observer);
    }

    public void removeConnectionObserver(Observer observer) {
        deleteObserver(observer);
    }

    @Override
    public void onLoginMessage(int dwErrorCode) {
        setChanged();
        notifyObservers(dwErrorCode);
    }

    @Override
    public void onLinkCloseMessage(int dwErrorCode) {
        setChanged();
        notifyObservers(dwErrorCode);
    }
}
