/*
 * Holds the app's single Netty connection and the state needed to retry it. connectInIo records
 * the host and port and schedules connect, which builds a channel with ClientInitializer and
 * blocks until the connection completes. When a connection attempt fails, reconnect sleeps and
 * retries until its budget runs out, then posts NOT_CONNECT. The connection flag is shared with
 * ClientHandler, which sets it as the channel goes active or inactive, and every send method
 * writes only when both the channel and the flag are set.
 */
package com.cn.jalnevel.functionblocks.socket;

import android.text.TextUtils;

import com.cn.jalnevel.utils.LogUtils;
import com.cn.jalnevel.utils.geo.ExamHelper;

import de.greenrobot.event.EventBus;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

public class NettyClient {

  /**
   * Written from the Netty event loop through setConnectStatus and read by callers on other
   * threads; volatile makes those writes visible across threads.
   */
  private volatile boolean isConnect = false;

  /**
   * Remaining retry count, decremented once per retry and restored only through setReconnectNum.
   */
  private int reconnectNum = 6;

  private long reconnectIntervalTime = 2000;

  private static NettyClient nettyClient = new NettyClient();

  private String mHost;
  private int mPort;

  public static NettyClient getInstance() {
    return nettyClient;
  }

  private volatile Channel channel;

  private EventLoopGroup group;

  /**
   * Synchronized so that only one attempt runs at a time. When the client is already connected it
   * does nothing and returns this.
   */
  private synchronized NettyClient connect(String host, int port) {
    LogUtils.log("js", "host:  " + host + "---------port:   " + port);
    if (!isConnect) {
      // A new group is created for every attempt; reconnect shuts down the previous one through
      // disconnect before calling back here.
      group = new NioEventLoopGroup();
      Bootstrap bootstrap = new Bootstrap().group(group).option(ChannelOption.SO_KEEPALIVE, true)
                                           .channel(NioSocketChannel.class)
                                           .handler(new ClientInitializer());

      try {
        channel = bootstrap.connect(host, port).sync().channel();
        if (channel != null) {
          isConnect = true;
        }
      } catch (Exception e) {
        // reconnect calls connect again from inside this catch, so retries nest while the
        // reentrant lock stays held. With the defaults, 6 retries follow the first failure, with
        // 2000 ms sleeps (about 12 s in total), before NOT_CONNECT is posted.
        reconnect();
        e.printStackTrace();
        LogUtils.log("js", "Exception e:" + e.getMessage());
      }
    }
    return this;
  }

  public void connectInIo(final String host, final int port) {
    // Saved so that reconnect can retry; reconnect stops at once if the host is empty.
    mHost = host;
    mPort = port;
    LogUtils.log("js", "mHost:  " + mHost + "---------port:   " + mPort);
    ExamHelper.scheduleTask("connect", 0L, new ExamHelper.TaskCallback() {
      @Override
      public void execute(String key) {
        // connect blocks in sync() and in reconnect's sleeps, so it is run from this scheduled
        // task rather than called directly.
        connect(host, port);
      }
    });
  }


  public void disconnect() {
    LogUtils.log("js", "disconnect（）");
    // Shutting down the group closes its channel, and ClientHandler.channelInactive then clears
    // the connection flag; the channel field itself is not cleared here.
    if (group != null) {
      group.shutdownGracefully();
    }
  }

  public void reconnect() {
    if (reconnectNum > 0 && !isConnect && !TextUtils.isEmpty(mHost)) {
      reconnectNum--;
      try {
        // An interrupt only cuts the wait short; the retry still goes ahead.
        Thread.sleep(reconnectIntervalTime);
      } catch (InterruptedException e) {
        ;
      }
      disconnect();
      connect(mHost, mPort);
    } else {
      // Also reached when the client is already connected or no host was recorded, in which case
      // NOT_CONNECT is posted and the group is shut down as well.
      EventBus.getDefault().post(new IntEvent<>(IntEvent.NOT_CONNECT));
      disconnect();
    }
  }

  /**
   * 发送自定义消息
   */
  public boolean sendMsgToServer(byte[] data, ChannelFutureListener listener) {
    boolean flag = channel != null && isConnect;
    if (flag) {
      // The bytes are copied into a new buffer, so the caller may reuse its array afterwards.
      ByteBuf bf = Unpooled.copiedBuffer(data);
      // The listener is notified when the write completes; it is never called when the flag is
      // false.
      channel.writeAndFlush(bf).addListener(listener);
    }
    return flag;
  }

  public boolean sendMsgToServer(Object data, ChannelFutureListener listener) {
    boolean flag = channel != null && isConnect;
    if (flag) {
      // The object passes through the pipeline's MsgEncoder before reaching the socket.
      channel.writeAndFlush(data).addListener(listener);
    }
    return flag;
  }

  public boolean sendMsgToServer(Object data) {
    boolean flag = channel != null && isConnect;
    if (flag) {
      try {
        // Blocks the caller until the write finishes. A failed write is rethrown by sync() and
        // propagates to the caller, because only InterruptedException is caught.
        channel.writeAndFlush(data).sync();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    return flag;
  }

  public void setReconnectNum(int reconnectNum) {
    this.reconnectNum = reconnectNum;
  }

  public void setReconnectIntervalTime(long reconnectIntervalTime) {
    this.reconnectIntervalTime = reconnectIntervalTime;
  }

  public boolean getConnectStatus() {
    return isConnect;
  }

  /**
   * Called by ClientHandler when the channel becomes active or inactive.
   */
  public void setConnectStatus(boolean status) {
    this.isConnect = status;
  }
}
