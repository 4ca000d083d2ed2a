/*
 * Computes a 16-bit CRC bit by bit. Each byte is XORed into the top of the register, and the
 * polynomial is applied whenever the high bit is shifted out.
 */
package xmodem.util.checksum;

/**
 * CRC-16/XMODEM (polynomial 0x1021, initial value 0), used when the receiver starts with 'C'.
 */
public class CrcChecksum implements Checksum {

    @Override
    public int length() {
        return 2;
    }

    @Override
    public long compute(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc <<= 1;
                }
            }
            // Masking after each byte keeps crc within 16 bits, since the left shifts carry bits
            // past bit 15. Empty data returns 0.
            crc &= 0xFFFF;
        }
        return crc;
    }
}
