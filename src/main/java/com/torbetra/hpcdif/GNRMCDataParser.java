/*
 * Parses one RMC sentence into time, latitude and longitude fields and rebuilds a GGA sentence
 * from them. Valid means status "A" with both coordinates present.
 */
package com.torbetra.hpcdif;

/**
 * 解析一条RMC语句，并据其位置生成GGA语句（千寻差分需要上传GGA）
 */
public class GNRMCDataParser {
    private boolean mValid;
    private String mTime = "";
    private String mLat = "";
    private String mLatDir = "";
    private String mLon = "";
    private String mLonDir = "";

    private GNRMCDataParser(String rmc) {
        if (rmc == null) {
            return;
        }
        // The checksum suffix is removed before splitting, so field 0 is the talker head.
        int star = rmc.indexOf('*');
        String body = star >= 0 ? rmc.substring(0, star) : rmc;
        String[] f = body.split(",", -1);
        // Null, short or non-RMC input leaves every field empty and the parser invalid.
        if (f.length < 7 || !f[0].endsWith("RMC")) {
            return;
        }
        mTime = f[1];
        mLat = f[3];
        mLatDir = f[4];
        mLon = f[5];
        mLonDir = f[6];
        mValid = "A".equals(f[2]) && mLat.length() > 0 && mLon.length() > 0;
    }

    public static GNRMCDataParser getGNRMCDataParser(String rmc) {
        return new GNRMCDataParser(rmc);
    }

    /**
     * RMC状态为A（有效定位）且有经纬度
     */
    public boolean isEffectLocation() {
        return mValid;
    }

    /**
     * 同一时间、位置的GGA语句（单点解，不含回车换行）
     */
    public String getGGA() {
        // Apart from the copied time and position, the fields are fixed: quality 1, 8 satellites,
        // HDOP 1.0, zero heights, and no differential age or station.
        String body = "$GPGGA," + mTime + "," + mLat + "," + mLatDir + "," + mLon + "," + mLonDir
                + ",1,08,1.0,0.0,M,0.0,M,,";
        int xor = 0;
        // Starts at index 1 to skip the '$'.
        for (int i = 1; i < body.length(); i++) {
            xor ^= body.charAt(i);
        }
        return body + "*" + String.format("%02X", xor & 0xFF);
    }
}
