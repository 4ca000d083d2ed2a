package hosts;

import com.cn.jalnevel.lib_netty.common.MsgAck;
import com.cn.jalnevel.lib_netty.common.MsgDigitalTransmission;
import com.cn.jalnevel.lib_netty.common.Msg_Mag_Cal_Progress;
import com.cn.jalnevel.lib_netty.common.Msg_Mag_Cal_Report;
import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_command_ack;
import com.cn.jalnevel.lib_netty.common.Msg_command_long;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;
import com.cn.jalnevel.lib_netty.common.Msg_iap_data;
import com.cn.jalnevel.lib_netty.common.Msg_param_request_read;
import com.cn.jalnevel.lib_netty.common.Msg_param_set;
import com.cn.jalnevel.lib_netty.common.Msg_param_value;
import com.cn.jalnevel.lib_netty.common.Msg_rc_channels_raw;
import com.cn.jalnevel.lib_netty.common.Msg_statustext;
import com.cn.jalnevel.lib_netty.messages.MsgSystemTime;
import com.cn.jalnevel.lib_netty.xcoder.Parser;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the drone (its flight controller behind the data link): connects to the app's TCP
 * server (the phone's hotspot, port 9080) as the drone does and speaks the app's WLink messages:
 * heartbeats, parameter values from the table the run gives it (PARAM_SET echoed), command acks
 * and status texts for the calibration commands, RC channel values, compass-calibration progress
 * and report, RTK id and version info, and the receiving side of the XMODEM firmware transfer.
 */
public class Drone {

  private static final String[] ACCEL_STEPS = {
      "Place vehicle level and press any key", "Place vehicle on its LEFT side", "Place vehicle on its RIGHT side",
      "Place vehicle nose DOWN", "Place vehicle nose UP", "Place vehicle on its BACK"};

  /** The drone's link id: the timestamp its heartbeats carry, which the app keys the link by. */
  public volatile long id;
  /** Parameter values by index; defaults are what restore brings back. */
  public final Map<Integer, Float> params = new LinkedHashMap<>();
  public final Map<Integer, Float> defaults = new LinkedHashMap<>();
  /** Every command_long the drone received (command, param1..param5). */
  public final List<float[]> commands = new ArrayList<>();
  public volatile String rtkId = "U840A001";
  /** Version the drone reports (three octets in the low 24 bits). */
  public volatile long version = 0x010203;
  /** Whether accelerometer and compass calibrations succeed. */
  public volatile boolean calibrationOk = true;
  /** Compass samples sent after the collection starts. */
  public volatile int magSamples = 160;
  /** Firmware as received through XMODEM: block 0 name and size, then the data. */
  public volatile String firmwareName;
  public volatile long firmwareSize = -1;
  public final ByteArrayOutputStream firmware = new ByteArrayOutputStream();
  public volatile boolean firmwareDone;

  private Socket socket;
  private OutputStream out;
  private volatile boolean running;
  private int accelStep = -1;
  private volatile boolean waitingFirstBlock;
  /** From the upgrade request until the new firmware runs: only the transfer is spoken. */
  private volatile boolean bootloader;
  private int lastBlock = -1;

  public Drone(long id) {
    this.id = id;
  }

  /** Sets a parameter value (and its default). */
  public Drone param(int index, float value) {
    params.put(index, value);
    defaults.put(index, value);
    return this;
  }

  /** Connects to the app's server at the port the code names, retrying until it listens. */
  public Drone connect() throws Exception {
    int port = Hosts.port(9080);
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      try {
        socket = new Socket(Hosts.LOCAL, port);
        break;
      } catch (java.io.IOException e) {
        if (System.currentTimeMillis() > end) {
          throw e;
        }
        Thread.sleep(100);
      }
    }
    out = socket.getOutputStream();
    running = true;
    final InputStream in = socket.getInputStream();
    Thread reader = new Thread(() -> {
      Parser parser = new Parser();
      try {
        for (int c; running && (c = in.read()) != -1; ) {
          WLinkPacket packet = parser.wlinkParseChar(c);
          if (packet != null) {
            handle(packet);
          }
        }
      } catch (Exception e) {
        // link closed
      }
    }, "drone-reader");
    reader.setDaemon(true);
    reader.start();
    Thread heart = new Thread(() -> {
      while (running) {
        if (!bootloader) {
          MsgSystemTime beat = new MsgSystemTime();
          beat.setTimestamp(id);
          send(beat.pack());
        }
        if (waitingFirstBlock) {
          send(iapAck(0x43));
        }
        if (firmwareDone) {
          send(new Msg_attitude().pack());
        }
        try {
          Thread.sleep(300);
        } catch (InterruptedException e) {
          return;
        }
      }
    }, "drone-heartbeat");
    heart.setDaemon(true);
    heart.start();
    return this;
  }

  public void close() {
    running = false;
    try {
      socket.close();
    } catch (Exception e) {
      // closed
    }
  }

  public synchronized void send(WLinkPacket packet) {
    try {
      packet.from = 3;
      out.write(packet.encodePacket());
      out.flush();
    } catch (Exception e) {
      running = false;
    }
  }

  public void status(String text) {
    Msg_statustext msg = new Msg_statustext();
    msg.severity = 6;
    msg.setText(text);
    send(msg.pack());
  }

  /** Sends the 8 RC channel values. */
  public void rc(int... values) {
    Msg_rc_channels_raw msg = new Msg_rc_channels_raw();
    msg.chan1_raw = values[0];
    msg.chan2_raw = values[1];
    msg.chan3_raw = values[2];
    msg.chan4_raw = values[3];
    msg.chan5_raw = values[4];
    msg.chan6_raw = values[5];
    msg.chan7_raw = values[6];
    msg.chan8_raw = values[7];
    send(msg.pack());
  }

  /** The last command_long with this command number, or null. */
  public synchronized float[] lastCommand(int command) {
    for (int i = commands.size() - 1; i >= 0; i--) {
      if (commands.get(i)[0] == command) {
        return commands.get(i);
      }
    }
    return null;
  }

  private void handle(WLinkPacket packet) {
    if (bootloader && packet.msgid != 213) {
      return;
    }
    switch (packet.msgid) {
      case 20: {
        Msg_param_request_read read = (Msg_param_request_read) packet.unpack();
        paramValue(read.param_index);
        break;
      }
      case 23: {
        Msg_param_set set = (Msg_param_set) packet.unpack();
        int index = (set.param_id[0] & 0xFF) | (set.param_id[1] & 0xFF) << 8;
        params.put(index, set.param_value);
        paramValue(index);
        break;
      }
      case 76:
        command((Msg_command_long) packet.unpack());
        break;
      case 77:
        // "press any key": the next accelerometer step
        if (accelStep >= 0) {
          accelStep++;
          if (accelStep < ACCEL_STEPS.length) {
            status(ACCEL_STEPS[accelStep]);
          } else {
            accelStep = -1;
            status(calibrationOk ? "Calibration successful" : "Calibration failed");
          }
        }
        break;
      case 186: {
        WLinkPacket info = new WLinkPacket(10);
        info.msgid = 186;
        info.payload.putUnsignedLong(version);
        info.payload.putUnsignedByte((short) 0);
        info.payload.putUnsignedByte((short) 2);
        send(info);
        break;
      }
      case 210: {
        MsgDigitalTransmission dt = (MsgDigitalTransmission) packet.unpack();
        if (dt.getCmd() == 2) {
          rtkId = dt.getU840_id();
          // a numeric id re-keys the data link: the heartbeats carry it from now on
          if (rtkId.matches("[0-9]+")) {
            id = Long.parseLong(rtkId);
          }
          WLinkPacket ack = new WLinkPacket(MsgAck.MAVLINK_MSG_LENGTH);
          ack.msgid = MsgAck.MAVLINK_MSG_ID_ACK;
          ack.payload.putUnsignedByte((short) 210);
          ack.payload.putUnsignedByte((short) 1);
          send(ack);
        } else {
          MsgDigitalTransmission answer = new MsgDigitalTransmission();
          answer.setU840_id(rtkId);
          answer.setCmd((short) 1);
          send(answer.pack());
        }
        break;
      }
      case 212:
        // upgrade request: the bootloader takes over and asks for CRC blocks ('C') until block 0
        // comes
        bootloader = true;
        waitingFirstBlock = true;
        send(iapAck(0x43));
        break;
      case 213:
        iapData((Msg_iap_data) packet.unpack());
        break;
      default:
        break;
    }
  }

  private void paramValue(int index) {
    if (!params.containsKey(index)) {
      return;
    }
    Msg_param_value value = new Msg_param_value();
    value.param_index = index;
    value.param_count = params.size();
    value.param_value = params.get(index);
    value.param_type = 9;
    send(value.pack());
  }

  private void command(Msg_command_long cmd) {
    synchronized (this) {
      commands.add(new float[] {cmd.command, cmd.param1, cmd.param2, cmd.param3, cmd.param4, cmd.param5});
    }
    switch (cmd.command) {
      case 241:
        if (cmd.param5 == 3) {
          accelStep = 0;
          status(ACCEL_STEPS[0]);
        } else if (cmd.param5 == 1) {
          accelStep = -1;
          status("Calibration cancelled");
        }
        break;
      case 42424:
        new Thread(() -> {
          for (int i = 1; i <= magSamples && running; i++) {
            Msg_Mag_Cal_Progress p = new Msg_Mag_Cal_Progress();
            p.attempt = (byte) i;
            p.completion_pct = (byte) (i >> 8);
            p.direction_x = (float) Math.cos(i * 0.3);
            p.direction_y = (float) Math.sin(i * 0.3);
            p.direction_z = (float) Math.sin(i * 0.07);
            send(p.pack());
          }
        }).start();
        break;
      case 42425: {
        Msg_Mag_Cal_Report report = new Msg_Mag_Cal_Report();
        report.cal_status = (byte) (calibrationOk ? 4 : 5);
        send(report.pack());
        break;
      }
      case 245:
        params.putAll(defaults);
        ack(245);
        break;
      default:
        ack(cmd.command);
        break;
    }
  }

  private void ack(int command) {
    Msg_command_ack ack = new Msg_command_ack();
    ack.command = command;
    ack.result = 0;
    send(ack.pack());
  }

  private WLinkPacket iapAck(int value) {
    WLinkPacket packet = new WLinkPacket(Msg_iap_ack.MAVLINK_MSG_LENGTH);
    packet.msgid = Msg_iap_ack.MAVLINK_MSG_ID_IAP_ACK;
    packet.payload.putUnsignedByte((short) value);
    return packet;
  }

  /** The receiving side of the transfer: block 0 = "name\0size", data blocks, EOT. */
  private void iapData(Msg_iap_data msg) {
    short[] d = msg.data;
    if (d[0] == 4 && d[1] == 4) {
      // EOT: the file is cut to the size block 0 named and flashed; the drone reboots into the
      // new firmware, which streams its attitude (see the heartbeat thread) instead of an ack
      byte[] all = firmware.toByteArray();
      if (firmwareSize >= 0 && all.length > firmwareSize) {
        firmware.reset();
        firmware.write(all, 0, (int) firmwareSize);
      }
      firmwareDone = true;
      bootloader = false;
      return;
    }
    if (d[0] != 2 || ((d[1] + d[2]) & 0xFF) != 0xFF) {
      send(iapAck(0x15));
      return;
    }
    byte[] block = new byte[1024];
    for (int i = 0; i < 1024; i++) {
      block[i] = (byte) d[i + 3];
    }
    int crc = crc16(block);
    if (((d[1027] & 0xFF) << 8 | (d[1028] & 0xFF)) != crc) {
      send(iapAck(0x15));
      return;
    }
    int number = d[1] & 0xFF;
    if (number == 0 && firmwareName == null) {
      waitingFirstBlock = false;
      int zero = 0;
      while (block[zero] != 0) {
        zero++;
      }
      firmwareName = new String(block, 0, zero);
      int end = zero + 1;
      while (block[end] != ' ' && block[end] != 0) {
        end++;
      }
      firmwareSize = Long.parseLong(new String(block, zero + 1, end - zero - 1));
      send(iapAck(0x06));
      send(iapAck(0x43));
    } else if (number == 0 || number == lastBlock) {
      // a block sent again after a lost ack
      send(iapAck(0x06));
    } else {
      // each block carries 128 bytes of the file (zero-padded to 1024)
      lastBlock = number;
      firmware.write(block, 0, 128);
      send(iapAck(0x06));
    }
  }

  /** CRC-16/XMODEM, as a receiver checks it. */
  public static int crc16(byte[] data) {
    int crc = 0;
    for (byte b : data) {
      crc ^= (b & 0xFF) << 8;
      for (int i = 0; i < 8; i++) {
        crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
      }
      crc &= 0xFFFF;
    }
    return crc;
  }
}
