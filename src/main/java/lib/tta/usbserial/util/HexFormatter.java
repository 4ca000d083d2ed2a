/*
 * Renders shorts and byte arrays as uppercase hex text from one shared digit table.
 */
package lib.tta.usbserial.util;

/**
 * Hex strings for USB ids and raw data.
 */
public class HexFormatter {

    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Four hex digits, e.g. 0x0403 gives "0403".
     */
    public static String toHexString(short value) {
        char[] chars = new char[4];
        for (int i = 0; i < 4; i++) {
            // Takes 4-bit groups from the lowest upward and fills chars from the right. For 0x0403
            // the groups are 3, 0, 4 and 0, giving "0403". The 0x0F mask discards sign extension,
            // so -1 gives "FFFF".
            chars[3 - i] = HEX_DIGITS[(value >> (i * 4)) & 0x0F];
        }
        return new String(chars);
    }

    public static String toHexString(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 3);
        for (byte b : data) {
            // Each byte becomes two digits and a space, and trim drops the last space. For
            // example, {0x01, (byte) 0xAB} gives "01 AB", and an empty array gives "".
            builder.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]).append(' ');
        }
        return builder.toString().trim();
    }
}
