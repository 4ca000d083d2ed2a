/*
 * Drives one serial link on /dev/ttyMT0 and several control lines through SerialPort's natives, as
 * a lazily created singleton. A caller sets the baud rate, opens the port, and reads or writes
 * through methods that do nothing when no port is open. getRadioId and the two config methods
 * store their arguments in fields, clear isRead and queue a task with this instance on
 * TaskManager. While isRead is false the public reads return 0 or null, and the package-private
 * readInn feeds the ack loops. Those loops gather bytes in mDataBuffer until an OK reply arrives
 * or ten seconds pass, and received bytes also go to the OnUartListener if one is set.
 */
package com.torbetra.uart;

import com.torbetra.util.L;
import com.torbetra.util.Logger;
import com.torbetra.util.TaskManager;
import com.torbetra.util.U;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 串口处理类
 */
public class UartControl {
    /**
     * Size figure for mDataBuffer: once it holds more than 80% of 12288, i.e. 9831 bytes or more,
     * the ack loops clear it before appending.
     */
    private static int DATA_BUFFER=1024*12;
    /**
     * Longest time in milliseconds an ack loop waits for a reply, counted from its own start.
     */
    public static final int WAIT_DATA_TIME = 10 * 1000;
    /**
     * Poll interval in milliseconds between reads in the ack loops.
     */
    private static final int TIME_INTERVAL = 10;
    private static final String TAG = "=UartControl=";
    private OnUartListener mOnUartListener;
    SerialPort mSerialPort;
    private int mBaudrate = 115200;//串口波特率
    /**
     * Rate restored by restoreOldBaudrate; it takes mBaudrate's initial 115200 when the object is
     * built.
     */
    int mOldBaudrate = mBaudrate;
    /**
     * volatile so the double-checked lock in getUartControl publishes a fully built instance.
     */
    private static volatile UartControl mUartControl;

    OnSetRadioListener mOnSetRadioListener;
    public void setOnSetRadioListener(OnSetRadioListener pOnSetRadioListener){
        mOnSetRadioListener=pOnSetRadioListener;
    }
    /**
     * Set by radioConfigToMaster and radioConfigToSlave just before they queue ConfigRadioTask
     * with this instance.
     */
    String mId;
    int mArBaudrate;
    // 1:ConfigMaster；2:ConfigSlave；-1：init
    int ConfigModel =-1;//Master；Slave；
    String ConfigModelStr="";
    /**
     * While false, the public read and readExisting methods return 0 or null and leave port data
     * to readInn; getRadioId and both config methods set it false.
     */
    boolean isRead=true;
    /**
     * -1 for slave mode or when unset; master mode sets it from radioConfigToMaster's power table.
     */
    int mPower = -1;
    /**
     * Waits up to WAIT_DATA_TIME for an O followed by a K, in either case, anywhere in the bytes
     * gathered so far, and returns true once found or false on timeout or interrupt. Each chunk
     * from readInn is appended to mDataBuffer, so an OK split across two reads still matches; on a
     * match the buffer is cleared and the loop sleeps 100 ms, but on timeout the bytes stay for
     * the next call.
     */
    final boolean ackRespense() {

        // Gives the device 100 ms to start answering before the first poll.
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        byte[] buf =new byte[512];
            boolean isBreak = false;
            long startT = System.currentTimeMillis();
            while (!isBreak) {
                int len;
                try {
                    len = readInn(buf, 0, buf.length);
                    // No data: keep polling every TIME_INTERVAL until WAIT_DATA_TIME has passed
                    // since startT.
                    if (len == 0) {
                        if( System.currentTimeMillis() - startT <  WAIT_DATA_TIME ){
                            Thread.sleep(TIME_INTERVAL*1);
                            continue;
                        }
                        L.e(":::ackRespense read timeout:::");
                        break;
                    }
                    byte[] tempBuf = Arrays.copyOfRange(buf, 0, len);
                    if(mDataBuffer.size()>DATA_BUFFER*0.8)mDataBuffer.clear();
                    U.appendList(mDataBuffer, tempBuf);
                    if (mDataBuffer != null && mDataBuffer.size() > 0) {
                        for (int i = 0; i < mDataBuffer.size(); i++) {
                            if ((mDataBuffer.get(i) == 'O' || mDataBuffer.get(i) == 'o')) {
                                // An O as the last byte cannot be judged yet, so scanning stops
                                // and the loop waits for more data.
                                if (mDataBuffer.size() <= (i + 1)) break;
                                if (mDataBuffer.get(i + 1) == 'K' || mDataBuffer.get(i + 1) == 'k') {
                                    L.i("ackRespense.ok::" + new String(buf, 0, len));
                                    isBreak = true;
                                    mDataBuffer.clear();
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    isBreak = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (isBreak) break;
                    Thread.sleep(TIME_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
                // After a chunk with no match the loop waits TIME_INTERVAL once more, about 20 ms
                // in all before the next read, and checks the same deadline.
                if (System.currentTimeMillis() - startT < WAIT_DATA_TIME) {
                    try {
                        Thread.sleep(TIME_INTERVAL);
                        L.i("thread len continue ==" + len);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                } else {
                    L.e(":::ackRespense read timeout:::");
                    break;
                }
            }

        return isBreak;
    }
    /**
     * Polls like ackRespense, but returns the text between the previous CR LF and a CR LF directly
     * before OK, or null on timeout or interrupt. Example: bytes 13,10,'A','B',13,10,'O','K' give
     * i=6; the backward scan finds CR LF at 0, so cmdLen = 6-0-4 = 2 and indices 2..3 give "AB". A
     * reply of CR LF CR LF OK gives an empty string.
     */
    final String ackRespenseRadioId() {

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        byte[] buf =new byte[512];
        boolean isBreak = false;
        long startT = System.currentTimeMillis();
        String radioId=null;
        while (!isBreak) {
            int len;
            try {
                len = readInn(buf, 0, buf.length);
                if (len == 0) {
                    if( System.currentTimeMillis() - startT <  WAIT_DATA_TIME ){
                        Thread.sleep(TIME_INTERVAL*1);
                        continue;
                    }
                    isBreak = true;
                    L.e(":::ackRespense read timeout:::");
                    break;
                }
                byte[] tempBuf =  Arrays.copyOfRange(buf, 0, len);
                if(mDataBuffer.size()>DATA_BUFFER*0.8)mDataBuffer.clear();
                U.appendList(mDataBuffer, tempBuf);
                if (mDataBuffer != null && mDataBuffer.size() > 0) {
                    for (int i = 0; i < mDataBuffer.size(); i++) {
                        if ((mDataBuffer.get(i) == 'O' || mDataBuffer.get(i) == 'o')) {
                            if (mDataBuffer.size() <= (i + 1)) break;
                            if (mDataBuffer.get(i + 1) == 'K' || mDataBuffer.get(i + 1) == 'k') {
                                // An OK without CR LF right before it, or with no earlier CR LF
                                // pair, is passed over and the scan goes on to later bytes.
                                if (i >= 2 && mDataBuffer.get(i-2) == 13 && mDataBuffer.get(i-1) == 10) {
                                    byte[] cmdBuffer = null;
                                    int cmdLen=0;
                                    // 向前查找上一个\r\n，两者之间即为应答内容
                                    for(int cmdByteIndex=i-3;cmdByteIndex>=0;cmdByteIndex--){
                                        if(mDataBuffer.get(cmdByteIndex) == 13 && mDataBuffer.get(cmdByteIndex+1) == 10){
                                            cmdLen=i-cmdByteIndex-4;
                                            cmdBuffer=new byte[cmdLen];
                                            for(int startIndex=cmdByteIndex+2;startIndex<i-2;startIndex++){
                                                cmdBuffer[startIndex-cmdByteIndex-2]=mDataBuffer.get(startIndex);
                                            }
                                            break;
                                        }
                                    }

                                    if (cmdBuffer != null) {
                                        L.i("ackRespense.ok1::" + new String(buf, 0, len));
                                        radioId=new String(cmdBuffer,0,cmdLen);
                                        L.i("ackRespense.ok::" + radioId);
                                        isBreak = true;
                                        mDataBuffer.clear();
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        isBreak = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (isBreak) break;
                Thread.sleep(TIME_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
            if( System.currentTimeMillis() - startT <  WAIT_DATA_TIME ){
                try {
                    Thread.sleep(TIME_INTERVAL);
                    L.i("thread len continue ==" + len);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }else{
                isBreak = true;
                L.e(":::ackRespense read timeout:::");
                break;
            }
        }

        return radioId;
    }
    /**
     * Private; instances come only from getUartControl.
     */
    private UartControl() {

    }

    /**
     * 获取单例
     */
    public static UartControl getUartControl() {
        if (mUartControl == null) {
            synchronized (UartControl.class) {
                if (mUartControl == null) {
                    mUartControl = new UartControl();
                }
            }
        }
        return mUartControl;
    }

    /**
     * 设置串口波特率
     *
     * @param baudrate 波特率
     */
    public void setBaudrate(int baudrate) {
        mBaudrate = baudrate;
    }

    /**
     * Closes the port, goes back to the rate saved in mOldBaudrate and, when reopen is set, opens
     * the port again at that rate.
     */
    void restoreOldBaudrate(boolean reopen) {
        // The port is closed first because the baud rate is applied only when a SerialPort is
        // constructed.
        closeSerialPort();
        setBaudrate(mOldBaudrate);
        if (reopen)
            openSerialPort();
    }

    /**
     * 开启串口
     */
    public void openSerialPort() {

        try {
            // Builds a new SerialPort directly, not through SerialPort.getSerialPort. On
            // IOException mSerialPort keeps its previous value, and the unchecked
            // SecurityException from the permission step is not caught here.
            mSerialPort = new SerialPort(new File("/dev/ttyMT0"),mBaudrate, 0);
            L.e(TAG + "open Serial Port ,Baudrate is " + mBaudrate);
        } catch (IOException e) {
            Logger.append(e,true);
            e.printStackTrace();

        }

    }

    //GPIO98：true拉低，false拉高
    public boolean gpioConfig(boolean b){
        boolean r;
        if(b){
            r = SerialPort.SETGPIO98LOW();
        }else {
            r = SerialPort.SETGPIO98HIGH();
        }
        return r;
    }
    //GPIO96：true拉低，false拉高
    public boolean gpioPower(boolean b){
        boolean r;
        if(b){
            r= SerialPort.SETGPIO96LOW();
        }else{
            r= SerialPort.SETGPIO96HIGH();
        }
        return r;
    }


    /**
     * Drives GPIO98 low, then GPIO96 high, then waits 100 ms; it stops at the first native call
     * that returns false, so GPIO96 is left untouched if the GPIO98 step fails.
     */
    public boolean initOpenPower() {
        boolean eConfig=gpioConfig(true);
        if(!eConfig){
            L.e(TAG+"gpioConfig low fails");
            return false;
        }else{
            L.e(TAG+"gpioConfig low suc");
        }
        boolean ePower=gpioPower(false);
        if(!ePower){
            L.e(TAG+"gpioPower high fails");
            return false;
        }else{
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            L.e(TAG+"gpioPower high suc");
        }
        return true;
    }

    public void setOnUartListener(OnUartListener listener) {
        mOnUartListener = listener;
    }

    public void closeSerialPort() {

        if (mSerialPort != null) {
            // Native close runs first, then the flag is cleared so a caller still holding the old
            // SerialPort gets 0 from reads and no-op writes.
            mSerialPort.close();
            mSerialPort.setConnected(false);
            mSerialPort = null;
        }
    }

    /**
     * 返回当前波特率
     *
     * @return 波特率
     */
    public int getBaudrate() {
        return mBaudrate;
    }

    /**
     * 获取串口实例
     *
     * @return 串口实例
     */
    public SerialPort getSerialPort() {
        return mSerialPort != null ? mSerialPort : null;
    }
    /**
     * true calls SETVCC33LOW and false calls SETVCC33HIGH, returning the native result.
     */
    public boolean vcc33(boolean b){
        boolean r;
        if(b){
            r = SerialPort.SETVCC33LOW();
        }else {
            r = SerialPort.SETVCC33HIGH();
        }
        return r;
    }
    public void getRadioId() {
        // isRead is cleared before queueing so public reads return nothing from this point on.
        isRead=false;
        TaskManager.getInstance().async(new GetRadioIdTask(this));

    }

    public void radioConfigToMaster(String id,int ArBaudrate,double power) {
        mId=id;
        mArBaudrate=ArBaudrate;
        ConfigModel =1;
        ConfigModelStr ="ConfigMaster";
        isRead=false;
        // Power is matched by exact double equality: 0.1 gives 20, 0.2 gives 23, 0.5 gives 27, 1
        // gives 30, 2 gives 33; any other value, including one that merely rounds to these, gives
        // 30.
        if(0.1 == power){
            mPower=20;
        }else if(0.2 == power){
            mPower=23;
        }else if(0.5 == power){
            mPower=27;
        }else if(1 == power){
            mPower=30;
        }else if(2 == power){
            mPower=33;
        }else{
            mPower=30;
        }
        TaskManager.getInstance().async(new ConfigRadioTask(this));
    }

    public void radioConfigToSlave(String id,int ArBaudrate) {

        mId=id;
        mArBaudrate=ArBaudrate;
        ConfigModel =2;
        ConfigModelStr ="ConfigSlave";
        isRead=false;
        mPower=-1;
        TaskManager.getInstance().async(new ConfigRadioTask(this));

    }
    /**
     * Holds bytes across polls for both ack loops; the two loops fill and clear this same list.
     */
    private List<Byte> mDataBuffer = new ArrayList<Byte>(new ArrayList<Byte>());

    /**
     * Unlike read, ignores isRead. Returns the byte count read (0 when none is available), and
     * passes the buffer to the listener when one is set.
     */
    final int readInn(byte[] buffer, int byteOffset, int byteCount){
        int len=0;
        try {
            if(mSerialPort==null){
                L.i("UartControl mSerialPort is null::"+len);
                return len;
            }
            // Checking available() first keeps the read from blocking when nothing has arrived;
            // the count returned is whatever SerialPort.read gives, not the available figure.
            len = mSerialPort.getAvailableByte();
            if (len <= 0) return 0;
            L.i("UartControl readInn2::len=="+len);
            len = mSerialPort.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.append(e,true);
            L.i("UartControl readInn3::e=="+e);
            len = 0;
        }
        if(mOnUartListener!=null){
            L.i("UartControl readInn4::len=="+len);
            if(len>0){
                L.i("UartControl readInn5::"+new String(buffer, 0, len));

                mOnUartListener.onReceive(buffer, len);
            }
        }
        return len;
    }

    /**
     * Same steps as readInn, but returns 0 without touching the port while isRead is false.
     */
    public int read(byte[] buffer, int byteOffset, int byteCount){
        if(!isRead) return 0;
        int len=0;
        try {
            if(mSerialPort==null){
                L.i("UartControl mSerialPort is null::"+len);
                return len;
            }
            len = mSerialPort.getAvailableByte();
            if (len <= 0) {
                return 0;
            }
            L.i("UartControl read2::len=="+len);
            len = mSerialPort.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.append(e,true);
            L.i("UartControl read3::e=="+e);
            len = 0;
        }
        if(mOnUartListener!=null){
            L.i("UartControl read4::len=="+len);
            if(len>0){
                L.i("UartControl serial_port.read5::"+new String(buffer, 0, len));

                mOnUartListener.onReceive(buffer, len);

            }
        }
        return len;
    }
    /**
     * Sends len bytes from index 0; nothing is sent when no port is open, and an IOException is
     * printed and not rethrown.
     */
    public void write(byte[] buffer,int len) {
        try {
            if( mSerialPort!=null){
                L.i("serial_port.write::" + new String(buffer));
                mSerialPort.write(buffer, 0, len);
            }
        } catch (IOException e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns byteCount after a successful read, or 0 when no port is open or the read throws.
     */
    public int read(char[] buffer, int byteOffset, int byteCount) {
        if(!isRead) return 0;
        try {
            if (mSerialPort != null) {
                L.i("serial_port.read1::");
                mSerialPort.read(buffer, byteOffset, byteCount);
                return byteCount;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Returns null when isRead is false, no port is open, or the read throws.
     */
    public String readExisting() {
        if(!isRead) return null;
        try {
            if (mSerialPort != null) {
                L.i("serial_port.read1::");
                return mSerialPort.readExisting();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void writeLine(String msg){
        try{
            if( mSerialPort!=null){
                L.i("serial_port.writeLine::" + msg);
                mSerialPort.writeLine(msg);
            }
        }catch(IOException e){
            e.printStackTrace();
        }
    }

    /**
     * false when no port has been opened or closeSerialPort has dropped it.
     */
    public boolean isConnected() {
        return mSerialPort != null  ? mSerialPort.isConnected() : false;
    }

    long startT;
}
