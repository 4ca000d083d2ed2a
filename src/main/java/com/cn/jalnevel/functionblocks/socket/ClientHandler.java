/*
 * Receives decoded WLinkPacket frames from the server, unpacks each into a message and posts it on
 * the default EventBus wrapped in an event whose type depends on the message class. Channel
 * activation and deactivation also update the connection flag on the NettyClient singleton, which
 * that class's send methods check before writing. Subscribers therefore learn of drone state,
 * drone connection state and socket up/down changes only through these posted events.
 */
package com.cn.jalnevel.functionblocks.socket;

import android.util.Log;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * 接收服务端消息，按类型通过EventBus分发
 */
public class ClientHandler extends SimpleChannelInboundHandler<WLinkPacket> {

  /**
   * Holds only the most recent event built for a connection-state message; each message replaces
   * it with a new object.
   */
  IntEvent<MsgConnectState> connectEvent;
  IntAsyncEvent<MsgUavState> msgEvent;

  /**
   * 服务端的返回的数据，触发
   */
  @Override
  protected void channelRead0(ChannelHandlerContext ctx, WLinkPacket msg) throws Exception {
    // Only MsgUavState and MsgConnectState are dispatched; any other unpacked message type is
    // dropped without an event or a log line.
    IMsgBase baseMsg = msg.unpack();
    if (baseMsg instanceof MsgUavState) {
      final MsgUavState msgUavState = (MsgUavState) baseMsg;
      // A fresh event object is built for every state message, so an event already handed to
      // subscribers is never modified by a later message.
      msgEvent = new IntAsyncEvent<>(1);
      msgEvent.setData(msgUavState);
      EventBus.getDefault().post(msgEvent);
    } else if (baseMsg instanceof MsgConnectState) {
      final MsgConnectState connectState = (MsgConnectState) baseMsg;
      Log.e("js", "connectState:" + connectState);
      // Tagged DRONE_CONNECT so subscribers can tell it apart from the CONNECT_SUCCESS and
      // CONNECT_FAIL socket events posted below.
      connectEvent = new IntEvent<MsgConnectState>(IntEvent.DRONE_CONNECT);
      connectEvent.setData(connectState);
      EventBus.getDefault().post(connectEvent);
    }
  }

  @Override
  /**
   * 服务器连接成功
   */
  public void channelActive(ChannelHandlerContext ctx) throws Exception {
    Log.e("js", "connect success");
    // The flag is set only after the activation event has been passed along the pipeline.
    super.channelActive(ctx);
    // Once this is true, NettyClient.sendMsgToServer starts writing to the channel instead of
    // returning false.
    NettyClient.getInstance().setConnectStatus(true);
    EventBus.getDefault().post(new IntEvent<>(IntEvent.CONNECT_SUCCESS));
  }

  @Override
  /**
   * 服务器断开连接
   */
  public void channelInactive(ChannelHandlerContext ctx) throws Exception {
    Log.e("js", "connect fail");
    super.channelInactive(ctx);
    // From here on, every NettyClient send method returns false without writing until a new
    // channel becomes active.
    NettyClient.getInstance().setConnectStatus(false);
    EventBus.getDefault().post(new IntEvent<>(IntEvent.CONNECT_FAIL));
  }

  @Override
  public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
    // The exception is passed on along the pipeline before being logged, and the channel is not
    // closed here.
    super.exceptionCaught(ctx, cause);
    Log.e("js", "cause:" + cause.getMessage());
  }
}
