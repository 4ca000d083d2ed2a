package com.cn.jalnevel.lib_netty.transfer;

import android.util.Log;

import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

import lib.tta.usbserial.port.SerialPort;
import xmodem.util.checksum.Checksum;
import xmodem.util.checksum.CrcChecksum;
import xmodem.util.checksum.SumChecksum;

public class FileSender {
    private XmodemSender2 sender;

    public FileSender(SerialPort serial, int address) {
        sender = new XmodemSender2(serial);
        sender.setAddress(address);
    }

    public XmodemSender2 getSender() {
        return sender;
    }

    public void sendFile(File file) throws IOException {
        // Opens a stream for the file
        try (DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file))) {
            Checksum checksum;

            // Sets up a ResponseTimer for the timeout of various responses
            ResponseTimer responseTimer = new ResponseTimer(60000L).start();


            // Tries to get the Receiver's start of transmission
            // 收到飞控响应
            if (sender.waitForStart(responseTimer)) {
                // CRC is supported
                checksum = new CrcChecksum();
            } else {
                // No CRC support, use checksum as alternative
                checksum = new SumChecksum();
            }
            // 开始发送功能
            String fileNameString = file.getName() + '\u0000' + file.length() + " "; // 文件名
            sender.blockCount = (int) Math.ceil(file.length() / 128.0); // 计算需要传输的块数
            int packCount = (int) sender.blockCount + 1;    // 数据包数量

            Log.i("FYL", "fileNameString:" + fileNameString + "packCount:" + packCount);
            byte[] dataBuffer = Arrays.copyOf(fileNameString.getBytes(), 128);
            Log.i("FYL", "fileNameString:" + fileNameString + "packCount:" + packCount);
            // 固定包大小为128字节
            sender.sendBlock(0, Arrays.copyOf(dataBuffer, 128), dataBuffer.length, checksum);
            // 发送功能
            sender.waitForStart(responseTimer); // 等待 NAK/C 字符

            // 初始化块缓冲区
            byte[] blockBuffer = new byte[128];
            // Transmits the blocks
            sender.sendStream(dataInputStream, 1, checksum, blockBuffer);
            // Sends the EOT
            sender.sendEot(); //结束位
        }
    }

    public void onAck(Msg_iap_ack msg_iap_ack) {
        Log.e("fly", "设置" + msg_iap_ack + " " + sender);
        if (sender != null) {
            Log.e("fly", "设置2" + msg_iap_ack);
            sender.onAck(msg_iap_ack);
        }
    }

    public void onAttitude(Msg_attitude msg_attitude) {
        if (sender != null) {
            sender.onAttitude(msg_attitude);
        }
    }


}
