/*
 * Netty outbound encoder that writes each WLinkPacket sent down the channel as its complete wire
 * frame.
 */
package com.cn.jalnevel.lib_netty.xcoder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * Writes an outgoing WLinkPacket as its encoded frame.
 */
public class MsgEncoder extends MessageToByteEncoder<WLinkPacket> {

    @Override
    protected void encode(ChannelHandlerContext ctx, WLinkPacket msg, ByteBuf out) throws Exception {
        // The CRC is recomputed on each encode.
        out.writeBytes(msg.encodePacket());
    }
}
