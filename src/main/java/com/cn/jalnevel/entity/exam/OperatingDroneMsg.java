/*
 * Carries one live control message for a drone exam, as in the JSON sample below: step name,
 * deviation readings, straight-line distance, score text and two status codes. Besides plain
 * getters and setters, it decodes flags. controlCode is cut to its low byte, where bit 0 reports
 * that voice playback finished and bit 1 asks for a track line. resultCode is compared with
 * RESULT_CODE_START to tell whether the drawn history should be cleared. Deviation and distance
 * values stay as the received strings, and nothing here parses them.
 */
package com.cn.jalnevel.entity.exam;

/**
 * 控制
 * {"code":1,"controlCode":2,"distanceDeviation":"2.: ",
 * "distanceToPoint3":"67.7","headingDeviation":82,"heightDeviation":"0.3: ",
 * "resultCode":1,"rotateAngle":79,"scoreTip":"","step":"第三站点","result":""}
 */
public class OperatingDroneMsg {
    private String result;
    private int code;
    private int resultCode;
    private int controlCode;//0123一起为一个字节，第0为表示语音播放是否结束
    private String step;                //第几步操作
    private String heightDeviation;     //高度偏差值
    private String distanceDeviation;   //距离偏差值
    /**
     * Held as a short, so a reading must fit in -32768..32767; the sample's 82 does.
     */
    private short headingDeviation;    //航向偏差角
    /**
     * Also a short, with the same range limit as headingDeviation; the sample sends 79.
     */
    private short rotateAngle;         //当前校正角
    private String distanceToPoint3;   //直线飞行距离
    private String score;
    private String scoreTip;

    /**
     * These are mutable instance fields, not static constants, so each message has its own copy.
     * Changing one changes what isClearHistoryLine returns for that object only.
     */
    public int RESULT_CODE_START = 18;    //考试开始的标记
    public int RESULT_CODE_PASSED = 1;    //考试通过的标记
    public int RESULT_CODE_NOT_PASSED = 18; //挂点的标记

    /**
     * True only when resultCode equals this object's RESULT_CODE_START, 18 unless it has been
     * reassigned; the sample's resultCode of 1 gives false.
     */
    public boolean isClearHistoryLine() {//判断是否删除历史轨迹
        return resultCode == RESULT_CODE_START;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    /**
     * 获取螺旋高度误差
     */
    public String getHeightDeviation() {
        return heightDeviation;
    }

    public void setHeightDeviation(String heightDeviation) {
        this.heightDeviation = heightDeviation;
    }

    /**
     * 获取螺旋半径误差
     */
    public String getDistanceDeviation() {
        return distanceDeviation;
    }

    public void setDistanceDeviation(String distanceDeviation) {
        this.distanceDeviation = distanceDeviation;
    }

    /**
     * 获取航向角度误差
     */
    public short getHeadingDeviation() {
        return headingDeviation;
    }

    public void setHeadingDeviation(short headingDeviation) {
        this.headingDeviation = headingDeviation;
    }

    /**
     * 获取当前校正角度
     */
    public short getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(short rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    /**
     * 获取三号点距离
     */
    public String getDistanceToPoint3() {
        return distanceToPoint3;
    }

    public void setDistanceToPoint3(String distanceToPoint3) {
        this.distanceToPoint3 = distanceToPoint3;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getControlCode() {
        return controlCode;
    }

    public void setControlCode(int controlCode) {
        this.controlCode = controlCode;
    }

    /**
     * The cast keeps only the low 8 bits, so both flag checks ignore higher bits of controlCode;
     * for example 0x103 becomes 0x03.
     */
    public byte getControlCodeByte(){
        return (byte) controlCode;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreTip() {
        return scoreTip;
    }

    public void setScoreTip(String scoreTip) {
        this.scoreTip = scoreTip;
    }

    public boolean isPlayVoiceComplete(){
        // Tests bit 0 of the control byte; the sample's controlCode 2 (binary 10) gives false
        // here.
        return (getControlCodeByte()&0x01)!=0;
    }

    public boolean isDrawLine(){
        // Tests bit 1 of the control byte; controlCode 2 gives true, and 3 sets both this flag and
        // the voice flag.
        return (getControlCodeByte()&0x02)!=0;
    }

    @Override
    public String toString() {
        // Also prints the three result-code marker fields, so their current per-object values show
        // up in logs.
        return "OperatingDroneMsg{" +
                "result='" + result + '\'' +
                ", code=" + code +
                ", resultCode=" + resultCode +
                ", controlCode=" + controlCode +
                ", step='" + step + '\'' +
                ", heightDeviation='" + heightDeviation + '\'' +
                ", distanceDeviation='" + distanceDeviation + '\'' +
                ", headingDeviation=" + headingDeviation +
                ", rotateAngle=" + rotateAngle +
                ", distanceToPoint3='" + distanceToPoint3 + '\'' +
                ", score='" + score + '\'' +
                ", scoreTip='" + scoreTip + '\'' +
                ", RESULT_CODE_START=" + RESULT_CODE_START +
                ", RESULT_CODE_PASSED=" + RESULT_CODE_PASSED +
                ", RESULT_CODE_NOT_PASSED=" + RESULT_CODE_NOT_PASSED +
                '}';
    }
}
