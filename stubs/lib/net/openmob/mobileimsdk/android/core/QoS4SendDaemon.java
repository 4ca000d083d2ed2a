// Stand-in for the MobileIMSDK delivery daemon (not served): sends an unacknowledged QoS message
// again every 3 s, at most twice more, then reports it lost.
package net.openmob.mobileimsdk.android.core;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.event.MessageQoSEvent;
import net.openmob.mobileimsdk.server.protocal.Protocal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps QoS packets by fingerprint until remove() is called. A daemon timer, started by the first
 * put(), checks them every 3 s. It resends each packet whose retry count is under two, drops the
 * rest and hands them to the QoS listener through runOnMain.
 */
public class QoS4SendDaemon {

    public static final long CHECK_INTERVAL = 3000;
    public static final int MAX_RETRY = 2;

    private static QoS4SendDaemon instance;

    private final Map<String, Protocal> sentMessages = new LinkedHashMap<>();
    private Timer timer;

    public static synchronized QoS4SendDaemon getInstance() {
        if (instance == null) {
            instance = new QoS4SendDaemon();
        }
        return instance;
    }

    public synchronized void put(Protocal p) {
        sentMessages.put(p.getFp(), p);
        if (timer == null) {
            timer = new Timer("mobileimsdk-qos", true);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    check();
                }
            }, CHECK_INTERVAL, CHECK_INTERVAL);
        }
    }

    public synchronized void remove(String fingerPrint) {
        sentMessages.remove(fingerPrint);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        sentMessages.clear();
    }

    private void check() {
        final ArrayList<Protocal> lost = new ArrayList<>();
        ArrayList<Protocal> resend = new ArrayList<>();
        synchronized (this) {
            Iterator<Protocal> it = sentMessages.values().iterator();
            while (it.hasNext()) {
                Protocal p = it.next();
                if (p.getRetryCount() >= MAX_RETRY) {
                    lost.add(p);
                    it.remove();
                } else {
                    p.increaseRetryCount();
                    resend.add(p);
                }
            }
        }
        final ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        for (Protocal p : resend) {
            LocalUDPDataSender.getInstance(sdk.getContext()).send(p);
        }
        if (!lost.isEmpty()) {
            sdk.runOnMain(new Runnable() {
                @Override
                public void run() {
                    MessageQoSEvent event = sdk.getMessageQoSEvent();
                    if (event != null) {
                        event.messagesLost(lost);
                    }
                }
            });
        }
    }
}
