/*
 * Handles the IM SDK's delivery-guarantee events by logging them: the count of packets judged
 * undeliverable, and the fingerprint of a message the peer confirmed receiving.
 */
package com.cn.jalnevel.businese.im.listener;

import android.util.Log;

import java.util.ArrayList;

public class ImStateListener implements net.openmob.mobileimsdk.android.event.MessageQoSEvent {

  private static final String TAG = "c";

  @Override
  public void messagesLost(ArrayList<net.openmob.mobileimsdk.server.protocal.Protocal> undeliveredMessages) {
    Log.d(TAG, "【DEBUG_UI】收到系统的未实时送达事件通知，当前共有"
        + undeliveredMessages.size() + "个包QoS保证机制结束，判定为【无法实时送达】！");
  }

  @Override
  public void messagesBeReceived(
      String untreatedMessageFp) {
    // A null fingerprint is skipped without logging.
    if (untreatedMessageFp != null) {
      Log.d(TAG, "【DEBUG_UI】收到对方已收到消息事件的通知，fp=" + untreatedMessageFp);
    }
  }
}
