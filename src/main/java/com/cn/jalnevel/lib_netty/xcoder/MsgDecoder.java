package com.cn.jalnevel.lib_netty.xcoder;

import java.nio.ByteOrder;
import java.util.List;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * Cuts the TCP stream into WLink frames and decodes each into a WLinkPacket. The payload length is
 * 16 bits: the configured 1-byte length field holds its low byte and the byte before it the high
 * byte, so frames up to Msg_iap_data's 1029-byte payload pass.
 */
public class MsgDecoder extends LengthFieldBasedFrameDecoder {

    /**
     * lengthFieldOffset + lengthFieldLength + lengthAdjustment: what the frame decoder adds to the
     * length value to get the frame size.
     */
    private final int frameOffset;

    public MsgDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength,
                      int lengthAdjustment, int initialBytesToStrip, boolean failFast) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment,
                initialBytesToStrip, failFast);
        frameOffset = lengthFieldOffset + lengthFieldLength + lengthAdjustment;
    }

    @Override
    protected long getUnadjustedFrameLength(ByteBuf buf, int offset, int length, ByteOrder order) {
        int payloadLength = (buf.getUnsignedByte(offset - 1) << 8) | buf.getUnsignedByte(offset);
        return WLinkPacket.frameLength(payloadLength) - frameOffset;
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        ByteBuf frame = (ByteBuf) super.decode(ctx, in);
        if (frame == null) {
            return null;
        }
        try {
            // a frame holds exactly one packet; a fresh parser keeps frames independent
            Parser parser = new Parser();
            WLinkPacket packet = null;
            while (frame.isReadable()) {
                packet = parser.wlinkParseChar(frame.readUnsignedByte());
            }
            return packet;
        } finally {
            frame.release();
        }
    }
}
