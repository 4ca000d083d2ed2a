package com.cn.jalnevel.lib_netty.transfer;

import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import checksum.crc.common.Crc;

/**
 * Sends a firmware file over the drone's TCP streams, the socket counterpart of FileSender.
 */
public class SocketFileSender {
    private XmodemSender sender;

    public SocketFileSender(InputStream input, OutputStream output, int device) {
        sender = new XmodemSender(input, output);
        sender.setSystemId(device);
    }

    public XmodemSender getSender() {
        return sender;
    }

    public void sendFile(File file) throws IOException {
        try (DataInputStream dataInputStream = new DataInputStream(new FileInputStream(file))) {
            Crc crc;

            ResponseTimer responseTimer = new ResponseTimer(60000L).start();

            // 'C': the receiver checks a CRC; NAK: the 8-bit sum
            if (sender.waitForStart(responseTimer)) {
                crc = Crc.CRC16_XMODEM;
            } else {
                crc = Crc.SUM8;
            }
            // 文件名块
            String fileNameString = file.getName() + '\u0000' + file.length() + " ";
            sender.totalBlocks = (int) Math.ceil(file.length() / 128.0);
            Log.i("FYL", "fileNameString:" + fileNameString + "totalBlocks:" + sender.totalBlocks);
            byte[] dataBuffer = Arrays.copyOf(fileNameString.getBytes(), 128);
            sender.sendBlock(0, dataBuffer, dataBuffer.length, crc);
            // 等待 NAK/C 字符
            sender.waitForStart(responseTimer);

            byte[] blockBuffer = new byte[128];
            sender.sendStream(dataInputStream, 1, crc, blockBuffer);
            sender.sendEot();
        }
    }
}
