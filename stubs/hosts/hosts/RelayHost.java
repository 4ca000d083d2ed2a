package hosts;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.message.MsgAppState;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgMockExamCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavSimpleCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavState;
import com.cn.jalnevel.lib_netty.xcoder.MsgDecoder;
import com.cn.jalnevel.lib_netty.xcoder.MsgEncoder;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;

/**
 * Stand-in for the exam/practice relay server (Netty TCP at URLUtils' address, port 9090), which
 * commands the drones and reports their state. It speaks the app's own WLink frames (MsgDecoder,
 * MsgEncoder) and messages: a start (MsgAppState cmd 2, MsgMockExamCmd cmd 5) reports the drone
 * online (MsgConnectState) and streams the track file the run gives it as MsgUavState, each line's
 * text after '|' as the state's addition JSON; stop (3, 6) halts the stream, reset (4, 7) also
 * rewinds it; a state request (MsgUavSimpleCmd cmd 1) streams the track from its current point
 * (or answers with the last point once the track is done); a run may add a line, sent at once.
 * Track lines: lat,lon,height,speed,heading,voltage,gpsNumber,gpsFixType[|addition].
 */
public class RelayHost {

  /** The drone's first state report comes this long after the command, then one every interval. */
  static final long FIRST_REPORT = 300;
  /** Every message the app sent, in order. */
  public final List<IMsgBase> received = new CopyOnWriteArrayList<>();
  private final List<String> track;
  private final long interval;
  private final EventLoopGroup group = new NioEventLoopGroup(1);
  private Channel server;
  private volatile Channel client;
  private ScheduledFuture<?> stream;
  private int next;
  private long serial;
  private String droneId = "";

  /** The track file's lines are sent one every intervalMillis once started. */
  public RelayHost(File trackFile, long intervalMillis) throws Exception {
    track = new ArrayList<>();
    for (String line : Files.readAllLines(trackFile.toPath(), StandardCharsets.UTF_8)) {
      if (!line.trim().isEmpty()) {
        track.add(line.trim());
      }
    }
    interval = intervalMillis;
  }

  /** Listens where the app's relay address is pointed: Hosts.port(9090). */
  public RelayHost start() throws Exception {
    server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
        .option(ChannelOption.SO_REUSEADDR, true)
        .childHandler(new ChannelInitializer<SocketChannel>() {
          @Override
          protected void initChannel(SocketChannel ch) {
            ch.pipeline().addLast(new MsgDecoder(1024 * 1024, 2, 1, -1, 0, true));
            ch.pipeline().addLast(new MsgEncoder());
            ch.pipeline().addLast(new SimpleChannelInboundHandler<WLinkPacket>() {
              @Override
              public void channelActive(ChannelHandlerContext ctx) {
                client = ctx.channel();
              }

              @Override
              protected void channelRead0(ChannelHandlerContext ctx, WLinkPacket packet) {
                handle(packet.unpack());
              }
            });
          }
        })
        .bind(Hosts.LOCAL, Hosts.port(9090)).sync().channel();
    return this;
  }

  public void stop() {
    if (server != null) {
      server.close().syncUninterruptibly();
    }
    group.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
  }

  /** The messages received of one type. */
  public <T extends IMsgBase> List<T> received(Class<T> type) {
    List<T> out = new ArrayList<>();
    for (IMsgBase m : received) {
      if (type.isInstance(m)) {
        out.add(type.cast(m));
      }
    }
    return out;
  }

  /** Tells the app the drone went off line (state 0) or came back (1). */
  public void sendConnectState(byte state) {
    send(new MsgConnectState(droneId == null || droneId.isEmpty() ? String.valueOf(serial) : droneId, state).pack());
  }

  /** Adds this track line and sends its state now, as the drone reports when it moves there. */
  public synchronized void sendState(String line) {
    track.add(line);
    send(state(track.size() - 1).pack());
  }

  private synchronized void handle(IMsgBase msg) {
    if (msg == null) {
      return;
    }
    received.add(msg);
    int cmd = -1;
    if (msg instanceof MsgAppState) {
      MsgAppState app = (MsgAppState) msg;
      serial = app.getUavSerial();
      droneId = app.getUavId();
      cmd = app.getCmd() == 2 ? 1 : app.getCmd() == 3 ? 2 : app.getCmd() == 4 ? 3 : -1;
    } else if (msg instanceof MsgMockExamCmd) {
      MsgMockExamCmd mock = (MsgMockExamCmd) msg;
      serial = mock.getUavSerial();
      droneId = mock.getPlaneId();
      cmd = mock.getCmd() == 5 ? 1 : mock.getCmd() == 6 ? 2 : mock.getCmd() == 7 ? 3 : -1;
    } else if (msg instanceof MsgUavSimpleCmd && ((MsgUavSimpleCmd) msg).getCmd() == 1) {
      // a state request: the drone's state from now on, or its last one when the track is done
      serial = ((MsgUavSimpleCmd) msg).getUavSerial();
      if (next >= track.size()) {
        if (!track.isEmpty()) {
          send(state(track.size() - 1).pack());
        }
      } else {
        cmd = 1;
      }
    }
    if (cmd == 1 && stream == null) {
      sendConnectState(MsgConnectState.State.ONLINE);
      stream = group.scheduleAtFixedRate(new Runnable() {
        @Override
        public void run() {
          streamNext();
        }
      }, FIRST_REPORT, interval, TimeUnit.MILLISECONDS);
    } else if (cmd == 2 || cmd == 3) {
      if (stream != null) {
        stream.cancel(false);
        stream = null;
      }
      if (cmd == 3) {
        next = 0;
      }
    }
  }

  private synchronized void streamNext() {
    if (next >= track.size()) {
      stream.cancel(false);
      stream = null;
      return;
    }
    send(state(next++).pack());
  }

  /** The drone state of one track line. */
  private MsgUavState state(int index) {
    String line = track.get(index);
    int bar = line.indexOf('|');
    String[] v = (bar < 0 ? line : line.substring(0, bar)).split(",");
    MsgUavState state = new MsgUavState();
    state.setUtcTime(System.currentTimeMillis());
    state.setId(serial);
    state.setLat(Double.parseDouble(v[0]));
    state.setLon(Double.parseDouble(v[1]));
    state.setHeight(Double.parseDouble(v[2]));
    state.setGroundSpeed(Double.parseDouble(v[3]));
    state.setHeading(Short.parseShort(v[4]));
    state.setVoltage((short) Math.round(Double.parseDouble(v[5]) * 100));
    state.setGpsNumber(Byte.parseByte(v[6]));
    state.setGpsFixType(Byte.parseByte(v[7]));
    if (bar >= 0) {
      state.setAddition(line.substring(bar + 1));
    }
    return state;
  }

  private void send(WLinkPacket packet) {
    Channel ch = client;
    if (ch != null && ch.isActive()) {
      ch.writeAndFlush(packet);
    }
  }
}
