package com.cn.jalnevel.lib_netty.xcoder;

/**
 * Byte-by-byte WLink frame parser (see WLinkPacket for the layout). Feed every received byte to
 * wlinkParseChar; it returns the packet when a frame with a valid CRC is complete.
 */
public class Parser {

    enum WLinkStates {
        WLINK_PARSE_STATE_UNINIT, WLINK_PARSE_STATE_IDLE, WLINK_PARSE_STATE_GOT_STX,
        WLINK_PARSE_STATE_GOT_LENGTH_HIGH, WLINK_PARSE_STATE_GOT_LENGTH, WLINK_PARSE_STATE_GOT_SEQ,
        WLINK_PARSE_STATE_GOT_FROM, WLINK_PARSE_STATE_GOT_TO, WLINK_PARSE_STATE_GOT_MSGID,
        WLINK_PARSE_STATE_GOT_CRC1
    }

    WLinkStates state = WLinkStates.WLINK_PARSE_STATE_UNINIT;

    private int length;
    private WLinkPacket m;
    private int receivedCrc;

    /**
     * @param c the byte, 0..255 (higher bits are ignored)
     * @return a complete packet, or null while a frame is incomplete or was dropped for a bad CRC
     */
    public WLinkPacket wlinkParseChar(int c) {
        c = c & 0xFF;
        switch (state) {
            case WLINK_PARSE_STATE_UNINIT:
            case WLINK_PARSE_STATE_IDLE:
                if (c == WLinkPacket.WLINK_STX) {
                    state = WLinkStates.WLINK_PARSE_STATE_GOT_STX;
                }
                break;

            case WLINK_PARSE_STATE_GOT_STX:
                length = c << 8;
                state = WLinkStates.WLINK_PARSE_STATE_GOT_LENGTH_HIGH;
                break;

            case WLINK_PARSE_STATE_GOT_LENGTH_HIGH:
                length |= c;
                m = new WLinkPacket(length);
                state = WLinkStates.WLINK_PARSE_STATE_GOT_LENGTH;
                break;

            case WLINK_PARSE_STATE_GOT_LENGTH:
                m.seq = c;
                state = WLinkStates.WLINK_PARSE_STATE_GOT_SEQ;
                break;

            case WLINK_PARSE_STATE_GOT_SEQ:
                m.from = c;
                state = WLinkStates.WLINK_PARSE_STATE_GOT_FROM;
                break;

            case WLINK_PARSE_STATE_GOT_FROM:
                m.to = c;
                state = WLinkStates.WLINK_PARSE_STATE_GOT_TO;
                break;

            case WLINK_PARSE_STATE_GOT_TO:
                m.msgid = c;
                state = WLinkStates.WLINK_PARSE_STATE_GOT_MSGID;
                break;

            case WLINK_PARSE_STATE_GOT_MSGID:
                // payload bytes first, then the low CRC byte
                if (m.payload.payload.position() < m.len) {
                    m.payload.add((byte) c);
                    break;
                }
                receivedCrc = c;
                state = WLinkStates.WLINK_PARSE_STATE_GOT_CRC1;
                break;

            case WLINK_PARSE_STATE_GOT_CRC1:
                receivedCrc |= c << 8;
                state = WLinkStates.WLINK_PARSE_STATE_IDLE;
                if (m.generateCRC() == receivedCrc) {
                    m.payload.resetIndex();
                    return m;
                }
                break;
        }
        return null;
    }
}
