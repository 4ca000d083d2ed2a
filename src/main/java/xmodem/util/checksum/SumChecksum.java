package xmodem.util.checksum;

/**
 * 8-bit arithmetic sum of the data bytes, the original XMODEM checksum, used when the receiver
 * starts with NAK.
 */
public class SumChecksum implements Checksum {

    @Override
    public int length() {
        return 1;
    }

    @Override
    public long compute(byte[] data) {
        int sum = 0;
        for (byte b : data) {
            sum += b & 0xFF;
        }
        return sum & 0xFF;
    }
}
