/*
 * Receives chat data from the IM SDK and logs it. It then parses the JSON payload into a
 * ChatMessage with Gson and posts it over EventBus, which is how received messages reach the chat
 * screen. Server errors are only logged.
 */
package com.cn.jalnevel.businese.im.listener;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cn.jalnevel.businese.im.model.ChatMessage;
import com.cn.jalnevel.utils.eventbus.EventMsg;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

public class ImMessageListener implements net.openmob.mobileimsdk.android.event.ChatTransDataEvent {

  private static final String TAG = "b";

  /**
   * A toast for each received message is shown only while this is non-null.
   */
  private Context context = null;

  private Gson gson;

  @Override
  public void onTransBuffer(String from, String fromUserId, String
      dataContent, int typeu) {
    Log.d(TAG, "【DEBUG_UI】[typeu=" + typeu + "]收到来自用户"
        + fromUserId + "的消息:" + dataContent);

    if (context != null) {
      Toast.makeText(context, fromUserId + "说：" + dataContent, Toast.LENGTH_SHORT)
          .show();
    }

    // Gson is created on first use and reused for later messages.
    if (gson == null) {
      gson = new Gson();
    }

    ChatMessage response = gson.fromJson(dataContent, ChatMessage.class);

    // Type 41 must match the case in ChatMainActivity.onChatMessageEvent, or the message never
    // reaches the list.
    EventBus.getDefault().post(new EventMsg<ChatMessage>(EventMsg.RECEIVE_MSG, response));
  }


  @Override
  public void onErrorResponse(int code, String message) {
    Log.d(TAG, "【DEBUG_UI】收到服务端错误消息，errorCode=" + code + ", errorMsg=" + message);
  }
}
