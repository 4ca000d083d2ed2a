/*
 * Builds the pipeline for each new client socket channel: a frame decoder, a message encoder and a
 * ClientHandler, in that order. Inbound bytes pass through the decoder and reach the handler as
 * WLinkPacket frames, and objects written to the channel pass through the encoder on the way out.
 * NettyClient installs it as the bootstrap handler.
 */
package com.cn.jalnevel.functionblocks.socket;

import android.util.Log;

import com.cn.jalnevel.lib_netty.xcoder.MsgDecoder;
import com.cn.jalnevel.lib_netty.xcoder.MsgEncoder;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;

public class ClientInitializer extends ChannelInitializer<SocketChannel> {
  /**
   * 最大长度
   */
  private static final int MAX_FRAME_LENGTH = 1024 * 1024;
  /**
   * 长度偏移
   */
  private static final int LENGTH_FIELD_OFFSET = 2;
  /**
   * 长度
   */
  private static final int LENGTH_FIELD_LENGTH = 1;
  /**
   * 长度调节
   */
  private static final int LENGTH_ADJUSTMENT = -1;
  /**
   * 丢弃的起始字节数
   */
  private static final int INITIAL_BYTES_TO_STRIP = 0;

  @Override
  protected void initChannel(SocketChannel ch) throws Exception {
    ChannelPipeline pipeline = ch.pipeline();
    // The decoder is configured from the constants above: frames of at most 1024 * 1024 bytes, a
    // 1-byte length field at offset 2, a length adjustment of -1, and no leading bytes stripped.
    pipeline.addLast("decoder", new MsgDecoder(MAX_FRAME_LENGTH, LENGTH_FIELD_OFFSET, LENGTH_FIELD_LENGTH, LENGTH_ADJUSTMENT, INITIAL_BYTES_TO_STRIP, true));
    pipeline.addLast("encoder", new MsgEncoder());
    // The handler is added last so that it receives decoded packets. A new instance is created for
    // every channel because it keeps per-instance event fields.
    pipeline.addLast("handler", new ClientHandler());
  }

  @Override
  public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
    Log.e("js", "cause111:" + cause.getMessage());
    // Any exception that reaches this initializer closes the channel it came from.
    ctx.close();
  }
}
