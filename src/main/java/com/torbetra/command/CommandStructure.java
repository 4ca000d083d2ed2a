/*
 * Holds the receiver's current parameters as one shared instance, created on the first
 * getCommandStructure call. Read responses and successful settings write into it. SN, device type,
 * elevation cutoff and radio-ID support have package-private setters, so only code in this package
 * records them; the others are public. Work mode, server type, base L and H and antenna height
 * have setters here but no getters.
 */
package com.torbetra.command;

/**
 * 接收机当前参数：由读取命令的应答和设置成功后的回写维护
 */
public class CommandStructure {
    private static CommandStructure mCommandStructure;

    /**
     * Strings start empty and numbers at zero, so the getters return "" or 0, not null, before the
     * first response.
     */
    private String mSn = "";
    private String mDeviceType = "";
    /** 工作模式：0基站，1移动站 */
    private int mWorkMode;
    /** 数据链：0内置电台，1网络，2外挂，4手簿网络差分 */
    private int mDataLinkMode;
    /** 网络服务器类型：0 CORS，1 ZHD，2 QX */
    private int mGprsServerType;
    private int mEcutOff;
    /**
     * Only latitude B has a getter here; L, H and antenna height are write-only in this class.
     */
    private double mBaseB;
    private double mBaseL;
    private double mBaseH;
    private double mBaseAntH;
    private String mIP = "";
    private int mPort;
    private String mUser = "";
    private String mPwd = "";
    private String mNode = "";
    private String mUhfBaseID = "";
    /**
     * Stays false until code in this package records support.
     */
    private boolean mSupportReadRadioBaseId = false;

    public static CommandStructure getCommandStructure() {
        // Created on the first call; later calls return the same instance.
        if (mCommandStructure == null) {
            mCommandStructure = new CommandStructure();
        }
        return mCommandStructure;
    }

    public String getSn() {
        return mSn;
    }

    /**
     * Package-private: set from parsed responses rather than by callers.
     */
    void setSn(String sn) {
        mSn = sn;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    /**
     * The work mode is stored but not read back through this class.
     */
    public void setWorkMode(int workMode) {
        mWorkMode = workMode;
    }

    public int getDataLinkMode() {
        return mDataLinkMode;
    }

    /**
     * Public, so callers outside the package can record the chosen data link, which
     * getDataLinkMode returns.
     */
    public void setDataLinKMode(int dataLinkMode) {
        mDataLinkMode = dataLinkMode;
    }

    public void setGprsServerType(int serverType) {
        mGprsServerType = serverType;
    }

    public int getEcutOff() {
        return mEcutOff;
    }

    /**
     * Package-private, like the SN setter.
     */
    void setEcutOff(int ecutOff) {
        mEcutOff = ecutOff;
    }

    public double getBaseB() {
        return mBaseB;
    }

    public void setBaseB(double baseB) {
        mBaseB = baseB;
    }

    public void setBaseL(double baseL) {
        mBaseL = baseL;
    }

    public void setBaseH(double baseH) {
        mBaseH = baseH;
    }

    public void setBaseAntH(double baseAntH) {
        mBaseAntH = baseAntH;
    }

    public String getIP() {
        return mIP;
    }

    public void setIP(String ip) {
        mIP = ip;
    }

    public int getPort() {
        return mPort;
    }

    public void setPort(int port) {
        mPort = port;
    }

    public String getUser() {
        return mUser;
    }

    public void setUser(String user) {
        mUser = user;
    }

    public String getPwd() {
        return mPwd;
    }

    public void setPwd(String pwd) {
        mPwd = pwd;
    }

    public String getNode() {
        return mNode;
    }

    public void setNode(String node) {
        mNode = node;
    }

    public String getUhfBaseID() {
        return mUhfBaseID;
    }

    public void setUhfBaseID(String uhfBaseID) {
        mUhfBaseID = uhfBaseID;
    }

    /**
     * 接收机能应答电台基站ID的读取命令时为true
     */
    public boolean isSupportReadRadioBaseId() {
        return mSupportReadRadioBaseId;
    }

    void setSupportReadRadioBaseId(boolean support) {
        mSupportReadRadioBaseId = support;
    }
}
