// Stand-in for the MobileIMSDK auto re-login daemon (not served): once the server reports the
// session gone (error 301), the login is sent again with the last user id and token, 2 s later.
package net.openmob.mobileimsdk.android.core;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

import java.util.Timer;
import java.util.TimerTask;

public class AutoReLoginDaemon {

    public static final long AUTO_RE_LOGIN_INTERVAL = 2000;

    private static AutoReLoginDaemon instance;

    private Timer timer;

    public static synchronized AutoReLoginDaemon getInstance() {
        if (instance == null) {
            instance = new AutoReLoginDaemon();
        }
        return instance;
    }

    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = new Timer("mobileimsdk-relogin", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (AutoReLoginDaemon.this) {
                    timer = null;
                }
                ClientCoreSDK sdk = ClientCoreSDK.getInstance();
                if (!sdk.isLoginHasInit() && sdk.getCurrentLoginUserId() != null) {
                    LocalUDPDataSender.getInstance(sdk.getContext()).sendLogin(sdk.getCurrentLoginUserId(),
                            sdk.getCurrentLoginToken());
                }
            }
        }, AUTO_RE_LOGIN_INTERVAL);
    }
}
