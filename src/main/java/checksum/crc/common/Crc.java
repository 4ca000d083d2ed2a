package checksum.crc.common;

/**
 * A CRC of up to 32 bits described by its parameters (width, polynomial, initial value, input and
 * output reflection, final xor). CRC16_XMODEM is the XMODEM block CRC; SUM8 is the 8-bit sum
 * XMODEM uses instead when the receiver asks with NAK.
 */
public class Crc {

    public static final Crc CRC16_XMODEM = new Crc(16, 0x1021, 0x0000, false, false, 0x0000);

    public static final Crc SUM8 = new Crc(8, 0, 0, false, false, 0) {
        @Override
        public long calculate(byte[] data) {
            int sum = 0;
            for (byte b : data) {
                sum += b & 0xFF;
            }
            return sum & 0xFF;
        }
    };

    private final int width;
    private final long polynomial;
    private final long init;
    private final boolean reflectIn;
    private final boolean reflectOut;
    private final long xorOut;
    private final long mask;

    public Crc(int width, long polynomial, long init, boolean reflectIn, boolean reflectOut, long xorOut) {
        this.width = width;
        this.polynomial = polynomial;
        this.init = init;
        this.reflectIn = reflectIn;
        this.reflectOut = reflectOut;
        this.xorOut = xorOut;
        this.mask = width == 64 ? -1L : (1L << width) - 1;
    }

    /**
     * Size of the CRC in bytes.
     */
    public int getLength() {
        return (width + 7) / 8;
    }

    public int getWidth() {
        return width;
    }

    public long calculate(byte[] data) {
        long topBit = 1L << (width - 1);
        long crc = init & mask;
        for (byte b : data) {
            long value = b & 0xFF;
            if (reflectIn) {
                value = reflect(value, 8);
            }
            for (int i = 7; i >= 0; i--) {
                boolean bit = ((value >> i) & 1) != 0;
                boolean top = (crc & topBit) != 0;
                crc = (crc << 1) & mask;
                if (bit ^ top) {
                    crc ^= polynomial;
                }
            }
        }
        if (reflectOut) {
            crc = reflect(crc, width);
        }
        return (crc ^ xorOut) & mask;
    }

    private static long reflect(long value, int bits) {
        long result = 0;
        for (int i = 0; i < bits; i++) {
            if (((value >> i) & 1) != 0) {
                result |= 1L << (bits - 1 - i);
            }
        }
        return result;
    }
}
