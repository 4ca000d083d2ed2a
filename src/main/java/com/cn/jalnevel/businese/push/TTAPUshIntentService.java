/*
 * Receives Umeng push payloads and turns each one into a system notification that opens the app.
 * onMessage parses the JSON body into a UMessage, records the MT extra, builds the launcher intent
 * and passes it to showNotification. It then reports the message through UTrack. Any failure along
 * the way is swallowed, so a bad payload produces no notification.
 */
package com.cn.jalnevel.businese.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.cn.jalnevel.R;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

public class TTAPUshIntentService extends UmengMessageService {

    private static final String TAG = "com.cn.jalnevel.businese.push.TTAPUshIntentService";
    /**
     * Holds the MT extra of the latest message, and keeps its previous value when a message has no
     * extras.
     */
    private String messageType = "";

    @Override
    public void onMessage(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(message));
            Map<String, String> extras = msg.extra;
            // A tap opens the app as its launcher icon does.
            Intent backIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (extras != null) {
                messageType = extras.get("MT");
            }
            msg.after_open.equalsIgnoreCase(PushActionConstants.CUSTOM_ACTION);

            // NEW_TASK is needed to start an activity from a non-activity context such as this
            // service.
            backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //发送一条通知栏消息
            showNotification(context, msg, backIntent);
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
        } catch (Exception e) {
            // 消息体解析失败时忽略
        }
    }

    /**
     * 发送通知消息
     */
    public void showNotification(Context context, UMessage msg, Intent backIntent) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context);
        notifBuilder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setColor(Color.parseColor("#41b5ea")).setDefaults(-1).setAutoCancel(true);
        notifBuilder
                .setContentIntent(PendingIntent.getActivity(context, 0, backIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        // The fixed id 100 makes each new push replace the previous notification instead of
        // stacking.
        manager.notify(100, notifBuilder.build());
    }
}
