package xmodem.util.checksum;

/**
 * Block checksum of the XMODEM protocol.
 */
public interface Checksum {

    /**
     * Size of the checksum in bytes.
     */
    int length();

    long compute(byte[] data);
}
