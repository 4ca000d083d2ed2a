/*
 * Builds command packets for the receiver and turns its replies and NMEA output into callbacks and
 * shared state. Outgoing methods pass a body to pack, which appends the XOR checksum and CR LF.
 * Incoming bytes go to addBtData, which splits them into lines. parseLine checks each line's
 * checksum and routes it: $TBSET replies go to the write callback, $TBREAD replies update
 * CommandStructure and then the read callback, and GGA, GSA and GST sentences go to listener
 * lists. RMC lines are stored instead. The line buffer persists between addBtData calls, so a
 * sentence split across chunks is rejoined.
 */
package com.torbetra.command;

import com.torbetra.model.GGAData;
import com.torbetra.util.L;
import com.torbetra.util.U;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 接收机命令的组包与应答解析。
 * <p>
 * 命令与应答都是以回车换行结束的ASCII语句，格式同NMEA：$开头，*后为$与*之间所有字符的异或校验（两位十六进制）。
 * <pre>
 * 手簿 -> 接收机
 *   $TBSET,MAINFRAME,工作模式,数据链
 *   $TBSET,LOCATION,B,L,H,天线高,坐标类型
 *   $TBSET,CASTER,地址,端口,用户名,密码,源节点,服务器类型
 *   $TBSET,STATIONNUMBER,电台基站ID
 *   $TBREAD,MAINFRAME | CASTER | LOCATION | STATIONNUMBER
 *   log gpgga ontime 1 / log gpgst ontime 1（与设站时的板卡命令相同）
 *   差分数据：RTCM原始字节，不加包装
 * 接收机 -> 手簿
 *   $TBSET,命令名,OK|FAIL                         -> WriteCommandCallback(setXxx, 0|1)
 *   $TBREAD,MAINFRAME,工作模式,数据链,SN,机型
 *   $TBREAD,CASTER,地址,端口,用户名,密码,源节点,服务器类型
 *   $TBREAD,LOCATION,B,L,H,高程异常,天线高,截止角,GGA频率
 *   $TBREAD,STATIONNUMBER,电台基站ID               -> ReadCommandCallback
 *   $--GGA / $--GSA / $--GST / $--RMC            -> 各监听器
 * </pre>
 */
public class TorbetraCommand {
    /**
     * Created lazily and returned by getTorbetraCommand.
     */
    private static TorbetraCommand mTorbetraCommand;

    /** 未成行数据的最大缓存，超过后丢弃 */
    private static final int MAX_LINE = 4096;

    /**
     * Filled from each parsed $TBREAD reply before the read callback runs.
     */
    private CommandStructure mCommandStructure = CommandStructure.getCommandStructure();
    private ReadCommandCallback mReadCmdCallback;
    private WriteCommandCallback mWriteCmdCallback;

    private final List<OnGetGGAListener> mGGAListeners = new ArrayList<OnGetGGAListener>();
    private final List<OnGGARawListener> mGGARawListeners = new ArrayList<OnGGARawListener>();
    private final List<OnGetGSAListener> mGSAListeners = new ArrayList<OnGetGSAListener>();
    private final List<OnGetGSTListener> mGSTListeners = new ArrayList<OnGetGSTListener>();

    /**
     * Holds a partial sentence across addBtData calls; it stays empty until a '$' arrives, so
     * bytes before the first '$' are dropped.
     */
    private final StringBuilder mLine = new StringBuilder();
    /** 最近一条RMC语句 */
    private String mRMCData;

    /**
     * Creates the instance on the first call; later calls return the same object with its
     * registered listeners.
     */
    public static TorbetraCommand getTorbetraCommand() {
        if (mTorbetraCommand == null) {
            mTorbetraCommand = new TorbetraCommand();
        }
        return mTorbetraCommand;
    }

    public CommandStructure getCommandStructure() {
        return mCommandStructure;
    }

    public void setReadCmdCallback(ReadCommandCallback callback) {
        mReadCmdCallback = callback;
    }

    public void setWriteCmdCallback(WriteCommandCallback callback) {
        mWriteCmdCallback = callback;
    }

    public String getRMCData() {
        return mRMCData;
    }

    // ---------------- 组包 ----------------

    /**
     * 加上校验和与回车换行
     */
    private static byte[] pack(String body) {
        // Example: body "$AB" gives "$AB*03\r\n", because 'A' (0x41) XOR 'B' (0x42) is 0x03.
        return (body + "*" + checksum(body) + "\r\n").getBytes();
    }

    /**
     * $与*之间（body不含$）的异或校验
     */
    private static String checksum(String body) {
        int xor = 0;
        // A leading '$' is skipped, so a full sentence and a body still carrying '$' both give the
        // NMEA checksum.
        int start = body.startsWith("$") ? 1 : 0;
        for (int i = start; i < body.length(); i++) {
            xor ^= body.charAt(i);
        }
        // The mask keeps the low byte, and %02X pads to two uppercase hex digits, so 3 becomes
        // "03".
        return String.format("%02X", xor & 0xFF);
    }

    public byte[] setMainframe(int workMode, int dataLink) {
        return pack("$TBSET,MAINFRAME," + workMode + "," + dataLink);
    }

    public byte[] setLocation(double b, double l, double h, double antH, int refType) {
        // Doubles appear in Java's default text form, so 100 becomes "100.0".
        return pack("$TBSET,LOCATION," + b + "," + l + "," + h + "," + antH + "," + refType);
    }

    public byte[] setCaster(String ip, int port, String user, String pwd, String node, int serverType) {
        // Null strings become empty fields, so the field count stays fixed.
        return pack("$TBSET,CASTER," + text(ip) + "," + port + "," + text(user) + "," + text(pwd) + ","
                + text(node) + "," + serverType);
    }

    public byte[] setStationNumber(String baseId) {
        return pack("$TBSET,STATIONNUMBER," + text(baseId));
    }

    public byte[] readMainframe() {
        return pack("$TBREAD,MAINFRAME");
    }

    public byte[] readCaster() {
        return pack("$TBREAD,CASTER");
    }

    public byte[] readLoction() {
        return pack("$TBREAD,LOCATION");
    }

    public byte[] readStationNumber() {
        return pack("$TBREAD,STATIONNUMBER");
    }

    public byte[] requestGGA() {
        // Board commands are plain lines with no '$' prefix and no checksum.
        return "log gpgga ontime 1\r\n".getBytes();
    }

    public byte[] requestGST() {
        return "log gpgst ontime 1\r\n".getBytes();
    }

    /**
     * 差分数据原样发给接收机
     */
    public byte[] sendDiffData(byte[] data) {
        // Returns a copy, so later changes to the caller's array do not reach the packet; null
        // gives an empty array.
        return data == null ? new byte[0] : Arrays.copyOf(data, data.length);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    // ---------------- 解析 ----------------

    /**
     * 接收机数据入口：按行切分，逐行解析
     */
    public void addBtData(byte[] data) {
        // Null input is ignored and leaves any partial line intact.
        if (data == null) {
            return;
        }
        for (byte b : data) {
            // Masking maps each byte to a char from 0 to 255, so non-ASCII bytes match none of the
            // tests below.
            char c = (char) (b & 0xFF);
            // Either CR or LF ends a line; because the empty-buffer test skips empty lines, CR LF
            // emits only one line.
            if (c == '\n' || c == '\r') {
                if (mLine.length() > 0) {
                    String line = mLine.toString();
                    mLine.setLength(0);
                    // A parse failure is logged and does not stop the remaining bytes from being
                    // processed.
                    try {
                        parseLine(line);
                    } catch (Exception e) {
                        L.e("TorbetraCommand parse error: " + line + " " + e);
                    }
                }
            } else if (c == '$') {
                // 新语句开始，丢弃之前的残余
                mLine.setLength(0);
                mLine.append(c);
            } else if (mLine.length() > 0 && c >= 0x20 && c < 0x7F) {
                mLine.append(c);
                // An over-long line is discarded, and since the buffer is then empty, bytes are
                // ignored until the next '$'. Example: a stream with no CR or LF is cleared at
                // 4097 characters.
                if (mLine.length() > MAX_LINE) {
                    mLine.setLength(0);
                }
            }
        }
    }

    private void parseLine(String line) {
        // The last '*' is used as the separator; a '*' at index 0 is not treated as one.
        int star = line.lastIndexOf('*');
        String body = line;
        if (star > 0) {
            body = line.substring(0, star);
            String sum = line.substring(star + 1).trim();
            // An empty checksum field, or no '*' at all, skips verification; a mismatch drops the
            // line. The comparison ignores case.
            if (sum.length() > 0 && !sum.equalsIgnoreCase(checksum(body))) {
                L.i("TorbetraCommand checksum error: " + line);
                return;
            }
        }
        // The -1 limit keeps trailing empty fields. Example: "$TBSET,CASTER,OK" gives head
        // "$TBSET", f[1] "CASTER" and f[2] "OK".
        String[] f = body.split(",", -1);
        String head = f[0];
        if (head.equals("$TBSET")) {
            parseSetResponse(f);
        } else if (head.equals("$TBREAD")) {
            parseReadResponse(f);
        } else if (head.length() == 6 && head.endsWith("GGA")) {
            notifyGGA(line);
        } else if (head.length() == 6 && head.endsWith("GSA")) {
            // Iterating over a copy lets a listener register or remove listeners during its
            // callback without a ConcurrentModificationException.
            for (OnGetGSAListener l : new ArrayList<OnGetGSAListener>(mGSAListeners)) {
                l.onGetNew(line);
            }
        } else if (head.length() == 6 && head.endsWith("GST")) {
            for (OnGetGSTListener l : new ArrayList<OnGetGSTListener>(mGSTListeners)) {
                l.onGetNew(line);
            }
        } else if (head.length() == 6 && head.endsWith("RMC")) {
            // Only the latest RMC line is kept; each new one overwrites the previous one.
            mRMCData = line;
        }
    }

    private void parseSetResponse(String[] f) {
        // Replies that arrive while no write callback is set are discarded.
        if (f.length < 3 || mWriteCmdCallback == null) {
            return;
        }
        String name;
        if (f[1].equals("MAINFRAME")) {
            name = "setMainframe";
        } else if (f[1].equals("LOCATION")) {
            name = "setLocation";
        } else if (f[1].equals("CASTER")) {
            name = "setCaster";
        } else if (f[1].equals("STATIONNUMBER")) {
            name = "setStationNumber";
        } else {
            return;
        }
        // Any status other than exactly "OK" is reported as 1, including "FAIL" or an empty field.
        mWriteCmdCallback.onWriteResults(name, f[2].equals("OK") ? 0 : 1);
    }

    private void parseReadResponse(String[] f) {
        if (f.length < 2) {
            return;
        }
        // Each reply type needs a minimum field count, and shorter replies are ignored; for
        // MAINFRAME the serial number and model fields are optional.
        if (f[1].equals("MAINFRAME") && f.length >= 4) {
            int workMode = U.toInt(f[2]);
            int dataLink = U.toInt(f[3]);
            mCommandStructure.setWorkMode(workMode);
            mCommandStructure.setDataLinKMode(dataLink);
            if (f.length >= 5) {
                mCommandStructure.setSn(f[4]);
            }
            if (f.length >= 6) {
                mCommandStructure.setDeviceType(f[5]);
            }
            if (mReadCmdCallback != null) {
                mReadCmdCallback.onMainframe(workMode, dataLink);
            }
        } else if (f[1].equals("CASTER") && f.length >= 8) {
            int port = U.toInt(f[3]);
            int serverType = U.toInt(f[7]);
            mCommandStructure.setIP(f[2]);
            mCommandStructure.setPort(port);
            mCommandStructure.setUser(f[4]);
            mCommandStructure.setPwd(f[5]);
            mCommandStructure.setNode(f[6]);
            mCommandStructure.setGprsServerType(serverType);
            if (mReadCmdCallback != null) {
                mReadCmdCallback.onCaster(f[2], port, f[4], f[5], f[6], serverType);
            }
        } else if (f[1].equals("LOCATION") && f.length >= 9) {
            double b = U.toDouble(f[2]);
            double l = U.toDouble(f[3]);
            double h = U.toDouble(f[4]);
            double uh = U.toDouble(f[5]);
            double antenna = U.toDouble(f[6]);
            int cutoff = U.toInt(f[7]);
            int ggaHz = U.toInt(f[8]);
            mCommandStructure.setBaseB(b);
            mCommandStructure.setBaseL(l);
            mCommandStructure.setBaseH(h);
            mCommandStructure.setBaseAntH(antenna);
            mCommandStructure.setEcutOff(cutoff);
            if (mReadCmdCallback != null) {
                mReadCmdCallback.onLocation(b, l, h, uh, antenna, cutoff, ggaHz);
            }
        } else if (f[1].equals("STATIONNUMBER") && f.length >= 3) {
            mCommandStructure.setUhfBaseID(f[2]);
            // A received reply records that the receiver supports reading the radio base ID.
            mCommandStructure.setSupportReadRadioBaseId(true);
            if (mReadCmdCallback != null) {
                mReadCmdCallback.onStationNumber(f[2]);
            }
        }
    }

    private void notifyGGA(String line) {
        GGAData gga = new GGAData(line);
        for (OnGetGGAListener l : new ArrayList<OnGetGGAListener>(mGGAListeners)) {
            l.onGetNew(gga);
        }
        byte[] raw;
        try {
            // The bytes carry no CR LF because addBtData stripped it, and every raw listener gets
            // the same array.
            raw = line.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support US-ASCII, so this fallback is not expected to run.
            raw = line.getBytes();
        }
        for (OnGGARawListener l : new ArrayList<OnGGARawListener>(mGGARawListeners)) {
            l.onGetNew(raw);
        }
    }

    // ---------------- 监听器 ----------------

    public void setOnGetGGAListener(OnGetGGAListener listener) {
        // Null listeners and listeners already registered (compared by equals) are ignored, so
        // each one is notified once per sentence.
        if (listener != null && !mGGAListeners.contains(listener)) {
            mGGAListeners.add(listener);
        }
    }

    public void removeOnGetGGAListener(OnGetGGAListener listener) {
        mGGAListeners.remove(listener);
    }

    public void clearGetGGAListener() {
        mGGAListeners.clear();
    }

    public void setOnGGARawListener(OnGGARawListener listener) {
        // Uses the same null and duplicate rule as the GGA listeners.
        if (listener != null && !mGGARawListeners.contains(listener)) {
            mGGARawListeners.add(listener);
        }
    }

    public void removeOnGGARawListener(OnGGARawListener listener) {
        mGGARawListeners.remove(listener);
    }

    public void clearOnGGARawListener() {
        mGGARawListeners.clear();
    }

    public void setOnGetGSAListener(OnGetGSAListener listener) {
        // Uses the same null and duplicate rule as the GGA listeners.
        if (listener != null && !mGSAListeners.contains(listener)) {
            mGSAListeners.add(listener);
        }
    }

    public void removeOnGetGSAListener(OnGetGSAListener listener) {
        mGSAListeners.remove(listener);
    }

    public void clearOnGetGSAListener() {
        mGSAListeners.clear();
    }

    public void setOnGetGSTListener(OnGetGSTListener listener) {
        // Uses the same null and duplicate rule as the GGA listeners.
        if (listener != null && !mGSTListeners.contains(listener)) {
            mGSTListeners.add(listener);
        }
    }

    public void removeOnGetGSTListener(OnGetGSTListener listener) {
        mGSTListeners.remove(listener);
    }

    public void clearOnGetGSTListener() {
        mGSTListeners.clear();
    }
}
