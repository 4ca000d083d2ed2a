/*
 * Builds the app's commands to the socket server and sends them through the NettyClient singleton.
 * Exam commands are MsgAppState messages that differ only in their state byte. Practice commands
 * are MsgMockExamCmd messages that carry a Gson-serialised MockExamCmdAddition. The drone state
 * query is a MsgUavSimpleCmd. Each message is packed into a WLinkPacket and written with the
 * blocking sendMsgToServer, and its false result when not connected is ignored, so the command is
 * simply not sent. A separate instance method can also open a standalone channel with an empty
 * pipeline.
 */
package com.cn.jalnevel.functionblocks.socket;

import com.cn.jalnevel.entity.exam.DroneEntity;
import com.cn.jalnevel.entity.exam.LocationEntity;
import com.cn.jalnevel.entity.exam.StudentEntity;
import com.cn.jalnevel.entity.user.UserInfoEntity;
import com.cn.jalnevel.lib_netty.message.MockExamCmdAddition;
import com.cn.jalnevel.lib_netty.message.MsgAppState;
import com.cn.jalnevel.lib_netty.message.MsgMockExamCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavSimpleCmd;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.utils.UserSessionHelper;
import com.google.gson.Gson;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;

/**
 * socket客户端
 */
public class MobileClient {
  private static byte[] packet = {(byte) 0xAA, (byte) 0x55, 0x00, 0x11, 0x01, 0x02, 0x01, 0x7f, 0x01, 0x00, 0, 0, 0, 0, 0, 0, 0x02, 0x00, 0, 0, 0, 0, 0, 0, 0x01, 0x00, 0};
  static byte[] cliendPacket = {0x01, 0, 0, 0, 0, 0, 0, 0, 0x01, 0, 0, 0, 0, 0, 0, 0, 0x01};

  /**
   * Writes the byte into the first slot of the shared static array and returns that same array,
   * not a copy, so a later call changes what an earlier caller holds.
   */
  private static byte[] getByte(byte data) {
    cliendPacket[0] = data;
    return cliendPacket;
  }

  /**
   * Set only by connect, and only after a successful connection.
   */
  private Channel channel;
  private EventLoopGroup group;

  /**
   * 连接netty服务端
   */
  public void connect(int port, String host) {
    // The group is kept in a local variable and copied into the field only after the connection
    // succeeds; otherwise the finally block shuts it down.
    EventLoopGroup group = new NioEventLoopGroup();
    boolean connected = false;
    try {
      Bootstrap b = new Bootstrap();
      b.group(group)
          .channel(NioSocketChannel.class)
          .handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) throws Exception {
            }
          });
      // Start the client.
      channel = b.connect(host, port).sync().channel();
      // Reached only when sync() returns normally. Only InterruptedException is caught, so a
      // connect failure rethrown by sync() propagates to the caller after the finally block has
      // shut the group down.
      connected = true;
      this.group = group;
    } catch (InterruptedException e) {
      e.printStackTrace();
    } finally {
      if (!connected) {
        group.shutdownGracefully();
      }
    }
  }

  /**
   * 重置考试
   */
  public static void resetExam(String appointment_id, String code, String creator, String workSpace, DroneEntity droneEntity) {
    // With no drone nothing is sent, since the message needs the drone's id and serial number.
    if (droneEntity == null) {
      return;
    }
    // State byte 4 marks a reset; startEXAM sends the same fields with 2 and stopEXAM with 3.
    WLinkPacket msgAppState = new MsgAppState((byte) 4, appointment_id, code, creator, workSpace, droneEntity.getId(), droneEntity.getSerialNumber()).pack();
    try {
      // The blocking send returns false when there is no live connection, and that result is not
      // checked here. A write failure rethrown by sync() is caught and printed below.
      NettyClient.getInstance().sendMsgToServer(msgAppState);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same as resetExam except that the state byte is 2.
   */
  public static void startEXAM(String appointment_id, String code, String creator, String workSpace, DroneEntity droneEntity) {
    if (droneEntity == null) {
      return;
    }
    WLinkPacket msgAppState = new MsgAppState((byte) 2, appointment_id, code, creator, workSpace, droneEntity.getId(), droneEntity.getSerialNumber()).pack();
    try {
      NettyClient.getInstance().sendMsgToServer(msgAppState);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same as resetExam except that the state byte is 3.
   */
  public static void stopEXAM(String appointment_id, String code, String creator, String workSpace, DroneEntity droneEntity) {
    if (droneEntity == null) {
      return;
    }
    WLinkPacket msgAppState = new MsgAppState((byte) 3, appointment_id, code, creator, workSpace, droneEntity.getId(), droneEntity.getSerialNumber()).pack();
    try {
      NettyClient.getInstance().sendMsgToServer(msgAppState);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 重置训练
   */
  public static void resetPracticeClass(StudentEntity studentEntity) {
    // Sends only when the student and the student's plane, field and coach are all present;
    // otherwise it returns silently.
    if (studentEntity == null) {
      return;
    }
    DroneEntity planeInfo = studentEntity.getPlaneInfo();
    LocationEntity fieldInfo = studentEntity.getFieldInfo();
    UserInfoEntity coachInfo = studentEntity.getCoachInfo();
    if (planeInfo == null || fieldInfo == null || coachInfo == null) {
      return;
    }
    MockExamCmdAddition mockExamCmdAddition = new MockExamCmdAddition(planeInfo.getId(), studentEntity.getId(), studentEntity.getName(),
        coachInfo.getId(), coachInfo.getUserName(), fieldInfo.getId(), fieldInfo.getName(), studentEntity.getLicenseId(),
        studentEntity.getLicenseTypeName(), studentEntity.getPracticeId(), studentEntity.getPracticeName(), studentEntity.getPracticeCode(),
        studentEntity.getAppointmentId());
    // The addition travels as a JSON string inside the command. The command byte is 7 here, 5 for
    // startPracticeClass and 6 for stopPracticeClass.
    String mockAddition = new Gson().toJson(mockExamCmdAddition);
    WLinkPacket msgMockExamCmd = new MsgMockExamCmd((byte) 7, planeInfo.getSerialNumber(), mockAddition).pack();
    try {
      NettyClient.getInstance().sendMsgToServer(msgMockExamCmd);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same checks and payload as resetPracticeClass, with command byte 5.
   */
  public static void startPracticeClass(StudentEntity studentEntity) {
    if (studentEntity == null) {
      return;
    }
    DroneEntity planeInfo = studentEntity.getPlaneInfo();
    LocationEntity fieldInfo = studentEntity.getFieldInfo();
    UserInfoEntity coachInfo = studentEntity.getCoachInfo();
    if (planeInfo == null || fieldInfo == null || coachInfo == null) {
      return;
    }
    MockExamCmdAddition mockExamCmdAddition = new MockExamCmdAddition(planeInfo.getId(), studentEntity.getId(), studentEntity.getName(),
        coachInfo.getId(), coachInfo.getUserName(), fieldInfo.getId(), fieldInfo.getName(), studentEntity.getLicenseId(),
        studentEntity.getLicenseTypeName(), studentEntity.getPracticeId(), studentEntity.getPracticeName(), studentEntity.getPracticeCode(),
        studentEntity.getAppointmentId());
    String mockAddition = new Gson().toJson(mockExamCmdAddition);
    WLinkPacket msgMockExamCmd = new MsgMockExamCmd((byte) 5, planeInfo.getSerialNumber(), mockAddition).pack();
    try {
      NettyClient.getInstance().sendMsgToServer(msgMockExamCmd);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Asks the server for drone state using command byte 1 and the logged-in user's plane serial
   * number; the reply comes back through ClientHandler as a MsgUavState event.
   */
  public static void getUavState() {
    UserInfoEntity userEntity = UserSessionHelper.getUserInfo();
    WLinkPacket msgMockExamCmd = new MsgUavSimpleCmd((byte) 1, userEntity.getPlaneInfo().getSerialNumber()).pack();
    try {
      NettyClient.getInstance().sendMsgToServer(msgMockExamCmd);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void stopPracticeClass(StudentEntity studentEntity) {
    if (studentEntity == null) {
      return;
    }
    // Unlike start and reset, stop takes the plane, the field and the coach from the logged-in
    // user in the session rather than from the student.
    UserInfoEntity userEntity = UserSessionHelper.getUserInfo();
    if (userEntity == null) {
      return;
    }
    DroneEntity planeInfo = userEntity.getPlaneInfo();
    LocationEntity fieldInfo = userEntity.getField();
    if (planeInfo == null || fieldInfo == null) {
      return;
    }
    // The logged-in user fills the coach fields of the addition.
    UserInfoEntity coachInfo = userEntity;
    MockExamCmdAddition mockExamCmdAddition = new MockExamCmdAddition(planeInfo.getId(), studentEntity.getId(), studentEntity.getName(),
        coachInfo.getId(), coachInfo.getUserName(), fieldInfo.getId(), fieldInfo.getName(), studentEntity.getLicenseId(),
        studentEntity.getLicenseTypeName(), studentEntity.getPracticeId(), studentEntity.getPracticeName(), studentEntity.getPracticeCode(),
        studentEntity.getAppointmentId());
    String mockAddition = new Gson().toJson(mockExamCmdAddition);
    WLinkPacket msgMockExamCmd = new MsgMockExamCmd((byte) 6, UserSessionHelper.getUserInfo().getPlaneInfo().getSerialNumber(), mockAddition).pack();

    try {
      NettyClient.getInstance().sendMsgToServer(msgMockExamCmd);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Converts hex text two characters at a time. For example, "0A1F" gives 2 bytes, 0x0A and 0x1F,
   * and "FF" parses to 255, which becomes the byte -1 after the cast.
   */
  public static byte[] hexStr2Bytes(String src) {
    // Integer division drops a trailing odd character, so "ABC" yields a single byte from "AB".
    int l = src.length() / 2; //算出转换后的数组大小
    byte[] ret = new byte[l];
    for (int i = 0; i < l; i++) {
      int m = i * 2;
      // A pair that is not valid hexadecimal makes parseInt throw NumberFormatException.
      ret[i] = (byte) Integer.parseInt(src.substring(m, m + 2), 16);
    }
    return ret;
  }
}
