/*
 * Builds fixed-size byte payloads for cloud requests, placing ints, doubles and GB2312 strings at
 * fixed offsets, without sending them. Numbers go through BitConverter. Strings go through
 * U.padByteRight, whose result must be at least the field width because exactly that many bytes
 * are copied. packLogin also stores the media, login type, user name and plain password in the
 * shared CloudUser, which CloudClient.relogin later reads back.
 */
package com.torbetra.cloud;

import com.torbetra.cloud.data.CloudUser;
import com.torbetra.util.BitConverter;
import com.torbetra.util.MD5Maker;
import com.torbetra.util.U;

import java.io.UnsupportedEncodingException;

/**
 * 打包类 ---负责打包数据到byte数组，但不做数据发送
 * 但在加密登录信息时，会同时将登录信息保存在CloudUser的具体数据中。
 */
public class CloudPacker {

    private static CloudPacker instance = null;

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static CloudPacker getInstance() {
        // Created on the first call and reused; the packer has no fields of its own besides this
        // instance.
        if (instance == null) {
            instance = new CloudPacker();
        }
        return instance;
    }


    /**
     * 打包 int
     *
     * @param num 要打包的数字
     * @return 返回数据
     */
    public byte[] packInt(int num) {

        byte[] data = new byte[4];
        System.arraycopy(BitConverter.intTobyteArray(num, false),
                0, data, 0, 4);
        return data;
    }

    /**
     * 将传递过来的数据转化为byte数组
     *
     * @param id 传的数字
     * @param x  传的数字
     * @param y  传的数字
     * @param z  传的数字
     * @return 返回数据
     */
    public byte[] packPosition(int id, double x, double y, double z) {

        // 28 bytes: id at 0-3, then x, y and z as 8-byte doubles at offsets 4, 12 and 20.
        byte[] data = new byte[28];
        System.arraycopy(BitConverter.intTobyteArray(id, false), 0, data, 0, 4);

        System.arraycopy(BitConverter.doubleTobyteArray(x, false),
                0, data, 4, 8);
        System.arraycopy(BitConverter.doubleTobyteArray(y, false),
                0, data, 12, 8);
        System.arraycopy(BitConverter.doubleTobyteArray(z, false),
                0, data, 20, 8);
        return data;
    }

    /**
     * 生成包含文件信息的包
     *
     * @param fileid     文件ID
     * @param length     文件长度
     * @param pos        偏移量
     * @param filetype   文件类型
     * @param isEncrypt  是否加密
     * @param createtime 创建时间
     * @param name       文件名
     * @return 包
     */
    public byte[] packFileParams(int fileid, int length, int pos, int filetype,
                                 int isEncrypt, int createtime, String name) {
        // 274 = 4 fileid + 4 length + 4 pos + 1 filetype + 1 isEncrypt + 4 createtime + 256 name,
        // at offsets 0, 4, 8, 12, 13, 14 and 18.
        byte[] data = new byte[274];
        try {
            //将参数转化为byte存进数组
            System.arraycopy(BitConverter.intTobyteArray(fileid, false), 0,
                    data, 0, 4);
            System.arraycopy(BitConverter.intTobyteArray(length, false), 0,
                    data, 4, 4);
            System.arraycopy(BitConverter.intTobyteArray(pos, false), 0,
                    data, 8, 4);
            // Only the low 8 bits are kept; for example, a filetype of 258 is stored as 2.
            data[12] = (byte) filetype;
            data[13] = (byte) isEncrypt;
            System.arraycopy(BitConverter.intTobyteArray(createtime, false), 0,
                    data, 14, 4);
            byte[] rout = name.getBytes("GB2312");
            System.arraycopy(U.padByteRight(rout, 256), 0,
                    data, 18, 256);
        } catch (UnsupportedEncodingException e) {
            // If the GB2312 encoding is unavailable, the array is still returned with the numeric
            // fields filled and the name field left as zeros.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 将登陆数据包打包，不发送
     *
     * @param media    登陆资源
     * @param loginTem 登陆类型
     * @param name     用户名
     * @param pwd      密码
     * @return 返回登陆数据包
     */
    public byte[] packLogin(int media, int loginTem, String name, String pwd) {
        // A null name or password, as U.isNull judges it, yields null instead of a packet and
        // leaves CloudUser unchanged.
        if (U.isNull(name)) {
            return null;
        }
        if (U.isNull(pwd)) {
            return null;
        }
        // 66 bytes: media at 0, login type at 1, the GB2312 name in 2-33 and the MD5Maker text of
        // the password in 34-65. Media and type keep only their low byte.
        byte[] data = new byte[66];
        try {
            byte[] bname = name.getBytes("GB2312");
            byte[] catchValue = MD5Maker.encode(pwd).getBytes("GB2312");
            byte ibyte1 = (byte) media;
            byte ibyte2 = (byte) loginTem;
            data[0] = ibyte1;
            data[1] = ibyte2;
            System.arraycopy(U.padByteRight(bname, 32), 0,
                    data, 2, 32);
            System.arraycopy(U.padByteRight(catchValue, 32), 0,
                    data, 34, 32);
            // These lines run only after packing succeeded, because an encoding exception skips
            // them. The plain password stored here is what relogin resends.
            CloudUser.getCloudUser().setLoginMedia(media);
            CloudUser.getCloudUser().setLoginType(loginTem);
            CloudUser.getCloudUser().setUserName(name);
            CloudUser.getCloudUser().setPassWord(pwd);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 添加/修改农田
     *
     * @param id        农田id
     * @param name      农田名字
     * @param latitude  纬度
     * @param longitude 经度
     * @return 返回数据
     */
    public byte[] packFarmProjInfo(int id, String name, double latitude, double longitude) {
        if (U.isNull(name)) {
            return null;
        }
        // 70 bytes: id at 0-3, the GB2312 name in 4-53, latitude at 54-61 and longitude at 62-69.
        // pos tracks the next free offset.
        byte[] data = new byte[70];
        try {
            int pos = 0;

            System.arraycopy(BitConverter.intTobyteArray(id, false),
                    0, data, pos, 4);
            pos += 4;

            byte[] bname = name.getBytes("GB2312");
            System.arraycopy(U.padByteRight(bname, 50),
                    0, data, pos, 50);
            pos += 50;

            System.arraycopy(BitConverter.doubleTobyteArray(latitude, false),
                    0, data, pos, 8);
            pos += 8;

            System.arraycopy(BitConverter.doubleTobyteArray(longitude, false),
                    0, data, pos, 8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 文件传送-连接参数传递
     *
     * @param cmdcode 命令编号
     * @param path    路径
     * @param lnkName 链接名
     * @return 返回数据
     */
    public byte[] packPathPair(int cmdcode, String path, String lnkName) {
        // 50 bytes: cmdcode at 0-3, path in 4-26 and lnkName in 27-49, each string field being 23
        // bytes. There is no null check, so a null path or lnkName throws NullPointerException,
        // which the catch below does not handle.
        byte[] data = new byte[50];
        try {
            System.arraycopy(BitConverter.intTobyteArray(cmdcode, false),
                    0, data, 0, 4);
            byte[] ipath = path.getBytes("GB2312");
            System.arraycopy(U.padByteRight(ipath, 23),
                    0, data, 4, 23);
            byte[] ilnkName = lnkName.getBytes("GB2312");
            System.arraycopy(U.padByteRight(ilnkName, 23),
                    0, data, 27, 23);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 返回空数据实例
     *
     * @return 空数据实例
     */
    public byte[] emptyPayload() {
        // Each call allocates a new zero-length array; emptyBody does the same.
        return new byte[0];
    }

    /**
     * 返回空数据
     *
     * @return 空数据
     */
    public byte[] emptyBody() {
        return new byte[0];
    }
}
