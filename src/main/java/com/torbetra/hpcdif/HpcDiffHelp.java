/*
 * Runs one network differential-correction session for a receiver reached over Bluetooth. It
 * either connects to a QX RTCM service, or to a CORS or ZHD server over TCP or UDP, then logs in
 * and passes correction data on to the receiver. Each startConnectHPC overload records the server
 * parameters and runs ConnectHPCTask in the background, which calls connectHPC and, on success,
 * sendDiffTrans to attach the data listeners. Progress goes as FLAG_CONNSERVER_STATE messages to
 * HpcDifHandler, which turns each into a numbered status call on the single
 * OnServerConnectedStatusListener. For QX, SendGGATask writes the receiver's GGA sentence to the
 * service about once a second.
 */
package com.torbetra.hpcdif;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.torbetra.bluetooth.GeneralBluetooth;
import com.torbetra.bluetooth.NetWorkComm.ProtocolType;
import com.torbetra.command.TorbetraCommand;
import com.torbetra.command.OnGGARawListener;
import com.torbetra.hpcdif.HpcNetDifComm.ConnectServerState;
import com.torbetra.hpcdif.qx.QxRtcmDiffTransmission;
import com.torbetra.model.WirelessSetting;
import com.torbetra.model.WirelessSetting.ServerType;
import com.torbetra.util.L;
import com.torbetra.util.NetworkHelper;
import com.torbetra.util.SimpleTask;
import com.torbetra.util.TaskManager;
import com.torbetra.util.U;
import com.qx.wz.sdk.rtcm.RtcmSnippet;
import com.qx.wz.sdk.rtcm.WzRtcmListener;

import java.util.ArrayList;
import java.util.List;

public class HpcDiffHelp {
	/**
	 * Evaluates to 65538 ((1 << 16) | 2); the message carries a Boolean obj that HpcDifHandler
	 * passes to updateDifStatus.
	 */
	public static final int FLAG_UPDATE_DIF_STATE = 1 << 16 | 2;
	/**
	 * Message code for connection progress: arg1 is a ConnectServerState ordinal and arg2 is 1 for
	 * success or 0 for failure.
	 */
	private static final int FLAG_CONNSERVER_STATE = 65522;
	/**
	 * Evaluates to 65539; HpcDifHandler's branch for this code does nothing.
	 */
	public static final int FLAG_STATIC_STATE = 1 << 16 | 3;// 当前静态数据更新
	/**
	 * Evaluates to 65542; posted from onBaseStationDisconnect with no arguments.
	 */
	public static final int FLAG_BASESTATION_DISCONNECT = 1 << 16 | 6;//基站断开

	/**
	 * Static, so one list is shared by every caller; the add method keeps it free of duplicates.
	 */
	private static List<IDifStatusUpdateListener> mDifStatusUpdateListeners = new ArrayList<IDifStatusUpdateListener>();

	private static HpcDiffHelp mHpcDiffHelp;

	/**
	 * A listener already in the list (by equals) is not added again, so registering twice does not
	 * cause double notifications.
	 */
	public static void addDifStatusUpdateListeners(
			IDifStatusUpdateListener mDifStatusUpdateListener) {
		if(mDifStatusUpdateListeners != null) {
			if(!mDifStatusUpdateListeners.contains(mDifStatusUpdateListener))
				mDifStatusUpdateListeners.add(mDifStatusUpdateListener);
		}
	}

	/**
	 * Creates the single instance lazily; the context from the first call is kept, and contexts
	 * passed later are ignored.
	 */
	public static HpcDiffHelp getHpcDiffHelp(Context context) {
		if (mHpcDiffHelp == null)
			mHpcDiffHelp = new HpcDiffHelp(context);
		return mHpcDiffHelp;
	}

	public static void removeDifStatusUpdateListeners(
			IDifStatusUpdateListener mDifStatusUpdateListener) {

		if(mDifStatusUpdateListeners != null) {
			mDifStatusUpdateListeners.remove(mDifStatusUpdateListener);
		}
	}

	/**
	 * Invoked on HpcDifHandler's thread. isFromServer is the Boolean from FLAG_UPDATE_DIF_STATE:
	 * the isFromBase flag for server data, and false for QX data.
	 */
	public static void updateDifStatus(boolean isFromServer){
		for (int i = 0; i < mDifStatusUpdateListeners.size(); i++) {
			mDifStatusUpdateListeners.get(i).onDifStatusUpdate(isFromServer);
		}
	}

	private HpcDiffTransmission mHpcDiffTransmission;

	public HpcBaseDiffTransmission getHpcBaseDiffTrans() {
		return mHpcBaseDiffTransmission;
	}

	public HpcDiffTransmission getHpcDiffTrans() {
		return mHpcDiffTransmission;
	}

	private QxRtcmDiffTransmission mQxHpcDiffTransmission;

	public QxRtcmDiffTransmission getQxRtcmDiffTrans() {
		return mQxHpcDiffTransmission;
	}
	/**
	 * Always returns false.
	 */
	public boolean isNeedWaitWhenHpcDif(){
		return false;
	}

	/**
	 * Selects the path: QX uses connectQX and the QX transmission, while any other type uses
	 * connectServer, with CORS over TCP and the rest over UDP.
	 */
	ServerType mServerType;
	private String ip;    //服务器ip
	private int port;    //服务器端口
	private String sn;  //客户端sn号
	private String baseSN;    //基站sn号
	private String node;//节点
	private String user;    //用户名
	private String pwd;    //密码
	/**
	 * True only after the appkey overload of startConnectHPC; it picks which connect overload
	 * connectQX calls.
	 */
	private boolean isUseAppkey;
	private boolean mIsNetAvailable;
	//qx datas
	private String qxAppKey = "";
	private String qxAppSecret = "";
	private String qxDeviceId = "";
	private String qxDeviceType = "";
	Context mContext;
	/**
	 * Created by the first startConnectHPC call. The no-argument Handler constructor binds to the
	 * calling thread's Looper, so that first call must come from a thread that has one.
	 */
	HpcDifHandler mHpcDifHandler;//messenger.
	private HpcBaseDiffTransmission mHpcBaseDiffTransmission;


	private HpcDiffHelp(Context context) {
		this.mContext = context;
	}

	/**
	 * Reset to false by every startConnectHPC overload; SendGGATask ends its loop when it reads
	 * true.
	 */
	boolean mIsCanceled = false;
	OnServerConnectedStatusListener onServerStatusListener;

	long lastReadTime;
	/**
	 * Handed to GeneralBluetooth.setOnGGARawListener when a QX login reports status 1000 and no QX
	 * transmission is installed yet.
	 */
	OnGGARawListener<byte[]> getNewListener = null;

	/**
	 * Stops and clears any previous QX and server transmissions first, so at most one session is
	 * live. If the network is down it posts NETWROK_ENABLED with 0 and returns false; otherwise it
	 * posts success and dispatches by mServerType. isNetFinished records whether the network check
	 * passed.
	 */
	final boolean connectHPC() {

		if (getQxRtcmDiffTrans() != null) {
			getQxRtcmDiffTrans().stop();
			setQxRtcmDiffTrans(null);
		}

		if (getHpcDiffTrans() != null) {
			getHpcDiffTrans().stop();
			setHpcNetDifTrans(null);
		}
		if (!NetworkHelper.isAvailable(mContext)) {
			mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
					ConnectServerState.NETWROK_ENABLED.ordinal(), 0).sendToTarget();
			isNetFinished = false;
			return false;
		}
		mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
				ConnectServerState.NETWROK_ENABLED.ordinal(), 1).sendToTarget();
		isNetFinished = true;
		L.i("connectHPC mServerType :" + mServerType);
		if (mServerType == ServerType.QX) {
			return connectQX();
		} else {
			return connectServer();
		}
	}

	/**
	 * Builds a fresh transmission, starts the GGA sender and registers temporary listeners. It
	 * then connects with either the appkey credentials or the SN and device type from
	 * TorbetraCommand, and polls until login finishes or times out.
	 */
	private boolean connectQX() {

		final QxRtcmDiffTransmission transmission = new QxRtcmDiffTransmission(mContext);
		mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
				ConnectServerState.PRE_SERVER_CONN.ordinal(), 1).sendToTarget();

		// The task object is created once and reused; every connectQX call passes it to
		// TaskManager again.
		if(mSendGGATask == null){
			mSendGGATask = new SendGGATask();
			L.i("connectQX-==qx01==mSendGGATask = new SendGGATask()"+mSendGGATask);
		}
		lastReadTime = System.currentTimeMillis();
		TaskManager.getInstance().async(mSendGGATask);

		// Acts only when a CORS/ZHD transmission is also installed and connected: with Bluetooth
		// up, it reports SERVER_CONN success and calls setHpcNetDifEnabled on the receiver.
		transmission.addDisconnectedListener(new OnServerDisConnectedListener() {
			@Override
			public void onServerDisConnected() {
				L.e("connectQX00-==qx02==网络差分断开QX服务器连接:=");
				getHpcDiffTrans();
				if (getHpcDiffTrans() != null && getHpcDiffTrans().isConnected()) {
					L.e("connectQX00-==qx02==网络差分断开QX服务器连接:keepAlive");
					if(GeneralBluetooth.getGeneralBluetooth(mContext).isConnected()) {
						L.e("connectQX00-==qx02==网络差分断开QX服务器连接:setHpcNetDifEnabled");
						mQxServerMsg = "The network of device is enabled";
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE, ConnectServerState.SERVER_CONN.ordinal(), 1).sendToTarget();
						GeneralBluetooth.getGeneralBluetooth(mContext).setHpcNetDifEnabled();
					}
				}
			}
		});
		// Listener used only during login; it is removed after the polling loop, and
		// sendQxDiffTrans later installs the runtime listener.
		transmission.setWzRtcmListener(new WzRtcmListener() {
			@Override
			public void onRtcmDatachanged(RtcmSnippet rtcmData) {

			}

			@Override
			public void onStatusChanaged(int i, String s) {

				L.e("connectQX-==qx05==连接千寻状态status:" + i + "==extras==" + s);
				switch (i) {
					// 1000 is the success path. The listener detaches itself so later status codes
					// are not handled here. If a QX transmission is already installed, this new
					// one is stopped; otherwise it is installed and the GGA raw listener is set.
					case 1000:
						transmission.setWzRtcmListener(null);

						if (getQxRtcmDiffTrans() != null) {
							transmission.stop();
						} else {
							setQxRtcmDiffTrans(transmission);
							GeneralBluetooth.getGeneralBluetooth(mContext).setOnGGARawListener(getNewListener);
						}

						if (mHpcDifHandler != null) {
							mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
									ConnectServerState.SERVER_CONN.ordinal(), 1).sendToTarget();
							// The 100 ms pause gives the handler time to process SERVER_CONN and
							// update mState; LOG_IN success is posted only if mState still equals
							// SERVER_CONN at that moment.
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
							if (mHpcDifHandler.mState == ConnectServerState.SERVER_CONN.ordinal()) {
								//登录成功
								mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
										ConnectServerState.LOG_IN.ordinal(), 1).sendToTarget();
							}
						}
						transmission.getRtcmAccount();
						break;
					case 1006:
						mQxServerMsg = "User not exist";
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
								ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;
					case 1019:
					case 2006:
						mQxServerMsg = "There is no avaiable account, please goto www.qxwz.com to bind you deviceID";
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
								ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;
					case 1004:
						mQxServerMsg = "The network of device is disabled";
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
								ConnectServerState.NETWROK_ENABLED.ordinal(), 0).sendToTarget();
						break;
					case 1005:
						mQxServerMsg = "User is full";
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
								ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();

						break;
					// These codes return without setting a message or posting a state, so the
					// status listener sees no change for them.
					case 1001:
					case 1003:
					case 1007:
					case 1013:
					case 1014:
					case 1021:
						return;
					case 2002:
						mQxServerMsg = "Account Not Exist";
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
								ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();

						break;
					case 2003:
						mQxServerMsg = "Duplicate Account";
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
								ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();

						break;
					case 2004:
						mQxServerMsg = "Incorrect Password";
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
								ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();

						break;
					case 2005:
						mQxServerMsg = "The account is not activated, please goto www.qxwz.com to enable your subscription";
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
								ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();

						break;
					case 2010:
						mQxServerMsg = "Account Expire";
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
								ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();

						break;
					case 2011:
						mQxServerMsg = "Account Will Expire";
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
								ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();

						break;
					// Any code not listed shows the SDK's own text s as the reason in the 105
					// status message.
					default:
						mQxServerMsg = s;
						mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
								ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;

				}
			}
		});

		// connect returning false means an immediate failure, and the transmission's own message
		// becomes the reason shown.
		boolean blher = false;
		if (isUseAppkey) {
			blher = transmission.connect(qxAppKey, qxAppSecret, qxDeviceId, qxDeviceType);
		} else {
			blher = transmission.connect(TorbetraCommand.getTorbetraCommand().getCommandStructure().getSn(), TorbetraCommand.getTorbetraCommand().getCommandStructure().getDeviceType());
		}
		//网络异常
		if (!blher) {
			mQxServerMsg = transmission.getQxServerMsg();
			mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
					ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
			if (isUseAppkey) {
				L.e("connectQX00-==qx03==千寻连接失败:" + mServerType);
			} else {
				L.e("connectQX11-==qx03==千寻连接失败:" + mServerType);
			}
			return false;
		}
		//等待登录返回
		int i = 1;

		// Polls every 100 ms with i running from 1 while below 80, so there are at most 79 sleeps
		// (about 7.9 s). The loop ends early once the transmission connects or gets an invalid
		// response.
		while (!transmission.isConnected() && !transmission.isInvalidResponded() && i < 80) {
			i++;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		transmission.setWzRtcmListener(null);

		// On success nothing is posted here, because status 1000 already reported SERVER_CONN and
		// LOG_IN. On timeout or rejection it posts SERVER_CONN failure and stops the transmission.
		if (transmission.isConnected()) {
			return true;
		}else{
			mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
					ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
			transmission.stop();
			return false;
		}
	}

	/**
	 * Opens a TCP (CORS) or UDP (other types) link to ip:port, sets the credentials, installs the
	 * transmission and logs in. It returns true only after a successful logIn.
	 */
	private boolean connectServer() {
		boolean isConnected = false;

		ProtocolType prolType;

		if (mServerType == ServerType.CORS) {
			prolType = ProtocolType.TCP;
		} else {
			prolType = ProtocolType.UDP;
		}

		HpcDiffTransmission transmission = new HpcDiffTransmission(mContext,
				ip, port, prolType);

		// 连接ZHD或者CORS服务器
		int i = 0;

		// Since i starts at 0 and the condition is i <= 0, the body runs exactly once: a 200 ms
		// pause, then one openNetDifComm attempt. The bound on i sets the number of attempts.
		while (i <= 0 && !isConnected) {
			try {
				Thread.sleep(200);
				i++;
				L.e("connectServerByHPC-==07==zhd或cors==isConnected:"+isConnected+"==num:"+i);
				isConnected = transmission.openNetDifComm();

				// On the single pass i is always 1, so NETWROK_ENABLED success is posted whether
				// or not the open succeeded.
				if (i == 1) {
					L.e("connectServerByHPC-==077==zhd或cors==isConnected:"+isConnected);
					mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
							ConnectServerState.NETWROK_ENABLED.ordinal(), 1).sendToTarget();
				}
			} catch (Exception eee) {
				// Any exception from the open is reported as a network failure (NETWROK_ENABLED,
				// 0), followed by a 1.5 s pause before returning false.
				L.e("connectServerByHPC-==08==zhd或cors==isConnected:"+isConnected);
				//网络异常
				mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
						ConnectServerState.NETWROK_ENABLED.ordinal(), 0).sendToTarget();
				L.e("connectServerByHPC-==09==zhd或cors==mHpcDifHandler:"+mHpcDifHandler);
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {

				}
				return false;
			}
		}

		// 服务器连接失败
		if (!isConnected) {
			// mQxServerMsg also carries the server error text, which HpcDifHandler appends to the
			// 105 status message.
			mQxServerMsg = transmission.getServerExceptionMsg();
			mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
					ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
			L.e("connectServerByHPC-==099==zhd或cors=网络连接失败=isConnected:"+isConnected);
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {

			}
			return false;
		}

		mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
				ConnectServerState.SERVER_CONN.ordinal(), 1).sendToTarget();
		// CORS credentials pass through the WirelessSetting statics as "user:pwd" and are read
		// back; for example, user "u" and pwd "p" give "u:p". ZHD gets "sn:baseSN" instead.
		if (mServerType == ServerType.CORS) {
			WirelessSetting.setUserAndPassword(user + ":" + pwd);
			WirelessSetting.setCorsNodeString(node);
			transmission.setUserAndPassword(WirelessSetting
					.getUserAndPassword());
			transmission.setCorsNode(WirelessSetting.getCorsNodeString());

		} else if (mServerType == ServerType.ZHD) {
			transmission.setIDAndBaseID(sn + ":" + baseSN);
		}

		// If another server transmission was installed while this one connected, this one is
		// stopped and false returned, so only one is kept. It is installed before logIn so that
		// stop() can reach it during login.
		if (getHpcDiffTrans() != null) {
			transmission.stop();
			return false;
		} else {
			setHpcNetDifTrans(transmission);
		}

		// 登录平台
		if (transmission.logIn()) {
			mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
					ConnectServerState.LOG_IN.ordinal(), 1).sendToTarget();
		} else {
			if (transmission.isConnected())
				transmission.stop();
			// 登录失败
			mHpcDifHandler.obtainMessage(FLAG_CONNSERVER_STATE,
					ConnectServerState.LOG_IN.ordinal(), 0).sendToTarget();
			try {
				Thread.sleep(1500);
			} catch (InterruptedException e) {

			}
			return false;
		}

		return true;

	}

	boolean isNetFinished;
	private SendGGATask mSendGGATask;


	/**
	 * Loops in the background until mIsCanceled is set, the server type is no longer QX, or any
	 * exception occurs. Each second it checks the current RMC data from GeneralBluetooth; if the
	 * location is effective and a QX transmission is installed, it writes the parser's GGA
	 * sentence followed by CRLF. Before the QX login installs a transmission, nothing is written.
	 */
	private class SendGGATask extends SimpleTask {
		@Override
		public Object onBGThread(Object... params) {
			while (true) {
				try{
					if (mIsCanceled || mServerType != ServerType.QX) {
						L.e("SendGGATask-==qx14==mIsCanceled:" + mIsCanceled + "--mServerType:" + mServerType);
						return 1;
					}

					if(GNRMCDataParser.getGNRMCDataParser(GeneralBluetooth.getGeneralBluetooth(mContext).getRMCData()).isEffectLocation()) {
						if(HpcDiffHelp.this.mQxHpcDiffTransmission != null) {
							HpcDiffHelp.this.mQxHpcDiffTransmission.writeBytes(GNRMCDataParser.getGNRMCDataParser(GeneralBluetooth.getGeneralBluetooth(mContext).getRMCData()).getGGA() + "\r\n");
							L.e("SendGGATask-==qx13===GGA:" + GNRMCDataParser.getGNRMCDataParser(GeneralBluetooth.getGeneralBluetooth(mContext).getRMCData()).getGGA());
						}
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}catch(Exception e1){
					// Any exception ends the loop for good; it only runs again when a later
					// connectQX submits the task.
					return 1;
				}
			}
		}
		@Override
		public void onException(Exception ex, Object... params) {
			L.e("千寻每1s发送发送GGA数据+onException:" + ex.getMessage());
		}
	}

	/**
	 * A non-null argument gets a no-op server-changed listener. Null detaches and stops the
	 * current one. Installing a non-null value does not stop the one it replaces.
	 */
	public synchronized void setHpcBaseNetDifTrans(
			HpcBaseDiffTransmission mHpcBaseDiffTransmission) {
		if (mHpcBaseDiffTransmission != null) {
			mHpcBaseDiffTransmission
					.setOnServerChangedListener(new HpcNetDifComm.OnServerConnectionChangedListener() {

						@Override
						public void onChange(int status, String startTime, String endTime, int operator, int netType) {
						}
					});

		} else {
			if (this.mHpcBaseDiffTransmission != null) {
				this.mHpcBaseDiffTransmission.setOnServerChangedListener(null);
				this.mHpcBaseDiffTransmission.stop();
			}
		}
		this.mHpcBaseDiffTransmission = mHpcBaseDiffTransmission;
	}
	String mQxServerMsg = "";
	/**
	 * Same rules as setHpcBaseNetDifTrans: a non-null value replaces the current one without
	 * stopping it, while null detaches and stops it.
	 */
	public synchronized void setHpcNetDifTrans(
			HpcDiffTransmission mHpcDiffTransmission) {
		if (mHpcDiffTransmission != null) {
			mHpcDiffTransmission
					.setOnServerChangedListener(new HpcNetDifComm.OnServerConnectionChangedListener() {

						@Override
						public void onChange(int status, String startTime, String endTime, int operator, int netType) {
						}
					});

		} else {
			if (this.mHpcDiffTransmission != null) {
				this.mHpcDiffTransmission.setOnServerChangedListener(null);
				this.mHpcDiffTransmission.stop();
			}

		}
		this.mHpcDiffTransmission = mHpcDiffTransmission;
	}

	/**
	 * Always stops the current QX transmission before replacing it. Passing the object already
	 * installed stops it and leaves it installed.
	 */
	public synchronized void setQxRtcmDiffTrans(
			QxRtcmDiffTransmission mQxHpcDiffTransmission) {
		if (this.mQxHpcDiffTransmission != null) {
			this.mQxHpcDiffTransmission.stop();
		}
		this.mQxHpcDiffTransmission = mQxHpcDiffTransmission;
	}

	/**
	 * Runs connectHPC off the main thread. On success it posts DONE (status 200) and attaches the
	 * data listeners through sendDiffTrans. Its UI-thread callback does nothing with the result.
	 */
	class ConnectHPCTask extends SimpleTask {

		@Override
		public Object onBGThread(Object... params) {

			boolean isOpenSuccess = connectHPC();

			if (isOpenSuccess && mHpcDifHandler != null) {
				mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE,
						ConnectServerState.DONE.ordinal(), 1).sendToTarget();

			}

			if (isOpenSuccess) {
				sendDiffTrans();

			}

			return isOpenSuccess;
		}

		@Override
		public void onException(Exception ex, Object... params) {
			if (!mIsCanceled)
				L.i("ConnectHPCTask==exception" + ex.toString());
		}

		@Override
		public void onUIThread(Object result, Object... params) {

			if ((Boolean) result) {

			} else {
				if (isNetFinished) {
				}
			}
		}
	}
	/**
	 * Must run only after connectHPC has succeeded, because both branches dereference the
	 * installed transmission without a null check.
	 */
	final void sendDiffTrans(){
		if (mServerType == ServerType.QX) {
			sendQxDiffTrans();
		}else{
			sendServerDiffTrans();
		}
	}

	/**
	 * Replaces the login listener with the runtime one. Status codes map as in connectQX, except
	 * that 1000 reports 104 directly and then posts LOG_IN, with another 106 if mState is still
	 * SERVER_CONN.
	 */
	private void sendQxDiffTrans() {
		getQxRtcmDiffTrans().setWzRtcmListener(new WzRtcmListener() {

			@Override
			public void onStatusChanaged(int i, String s) {
				L.i("sendQxDiffTrans-==连接千寻状态status:" + i + "==extras==" + s);
				switch (i) {
					case 1000:
						if (mHpcDifHandler != null) {
							// This status call is made directly on the callback's thread, not
							// through HpcDifHandler, unlike most other status reports.
							if (onServerStatusListener != null) {
								onServerStatusListener.onStatusChanaged(
										104,
										"Succeed to connect server, Logging in...");
							}
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
							}
							if (mHpcDifHandler.mState == ConnectServerState.SERVER_CONN
									.ordinal()) {
								//登录成功
								mHpcDifHandler
										.obtainMessage(
												HpcDiffHelp.FLAG_CONNSERVER_STATE,
												ConnectServerState.LOG_IN
														.ordinal(), 1)
										.sendToTarget();
								if (onServerStatusListener != null) {
									onServerStatusListener
											.onStatusChanaged(
													106,
													"The login params are passed to log in, setting the receiver...");
								}
							}
						}
						break;
					case 1006:
						mQxServerMsg = "User not exist";
						mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE, ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;
					case 1019:
					case 2006:
						mQxServerMsg = "There is no avaiable account, please goto www.qxwz.com to bind you deviceID";
						mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE, ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;
					case 1004:
						mQxServerMsg = "The network of device is disabled";
						mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE, ConnectServerState.NETWROK_ENABLED.ordinal(), 0).sendToTarget();
						L.i("sendQxDiffTrans-==qx:1004==mQxServerMsg:" + mQxServerMsg);
						break;
					case 1005:
						mQxServerMsg = "User is full";
						mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE, ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;
					case 1001:
					case 1003:
					case 1007:
					case 1013:
					case 1014:
					case 1021:
						return;
					case 2002:
						mQxServerMsg = "Account Not Exist";
						mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE, ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;
					case 2003:
						mQxServerMsg = "Duplicate Account";
						mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE, ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;
					case 2004:
						mQxServerMsg = "Incorrect Password";
						mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE, ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;
					case 2005:
						mQxServerMsg = "The account is not activated, please goto www.qxwz.com to enable your subscription";
						mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE, ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;
					case 2010:
						mQxServerMsg = "Account Expire";
						mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE, ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;
					case 2011:
						mQxServerMsg = "Account Will Expire";
						mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE, ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;

					default:
						mQxServerMsg = s;
						mHpcDifHandler.obtainMessage(HpcDiffHelp.FLAG_CONNSERVER_STATE, ConnectServerState.SERVER_CONN.ordinal(), 0).sendToTarget();
						break;
				}
			}

			@Override
			public void onRtcmDatachanged(RtcmSnippet data) {
				// Splits each RTCM buffer into chunks of at most 790 bytes, wraps each with
				// sendDiffData and sends it over Bluetooth. For example, 2000 bytes give chunks of
				// 790, 790 and 420; exactly 790 bytes give one chunk; an empty buffer sends
				// nothing.
				byte[] mByts = data.getBuffer();
				if(!U.isNull(mByts)) {
					int packageCount =0;

					// 按790字节分包发送给接收机
					while (mByts.length - packageCount * 790 > 0) {
						int len = mByts.length - (packageCount + 1) * 790 > 0 ? 790 :
								mByts.length - packageCount * 790;
						byte[] mByteData = new byte[len];
						System.arraycopy(mByts, packageCount * 790, mByteData, 0, len);
						byte[] srcDatas = TorbetraCommand.getTorbetraCommand().sendDiffData(mByteData);
						GeneralBluetooth.getGeneralBluetooth(mContext).sendCommand(srcDatas);
						packageCount++;
					}

					// Posts false, so update listeners always see isFromServer false for QX data.
					if (mHpcDifHandler != null) {
						mHpcDifHandler.obtainMessage(FLAG_UPDATE_DIF_STATE,
								false).sendToTarget();
					}
				}
			}
		});
		}

	/**
	 * Clears the transmission's message buffer filter before attaching listeners. onRTKReceive
	 * only reports the arrival (with its isFromBase flag) and pauses the delivering thread 5 ms
	 * per packet; it does not forward the bytes itself.
	 */
	private void sendServerDiffTrans() {

		getHpcDiffTrans().clearDifMsgBufferDataFilter();

		getHpcDiffTrans().addDataTransmitListener(new OnDataTransmitListener() {

			@Override
			public void onRTKReceive(byte[] data, boolean isFromBase) {
				if (mHpcDifHandler != null) {
					mHpcDifHandler.obtainMessage(FLAG_UPDATE_DIF_STATE,
							isFromBase).sendToTarget();
				}

				try {
					Thread.sleep(5);

				} catch (Exception e) {
				}
			}

			@Override
			public void onHPCReceive(byte[] data, boolean isFromBase) {

			}

			@Override
			public void onBaseStationDisconnect() {
				if (mHpcDifHandler != null) {
					mHpcDifHandler.obtainMessage(FLAG_BASESTATION_DISCONNECT).sendToTarget();
				}
			}
		});
		// Posts LOG_IN success, which the handler reports as 106 with its full text, and also
		// calls 106 "OK" directly. The status listener may therefore see 106 twice.
		getHpcDiffTrans().addConnectedListener(new OnServerConnectedListener() {

			@Override
			public void OnServerConnected() {
				mHpcDifHandler
						.obtainMessage(
								HpcDiffHelp.FLAG_CONNSERVER_STATE,
								ConnectServerState.LOG_IN.ordinal(), 1)
						.sendToTarget();
				if (onServerStatusListener != null) {
					onServerStatusListener.onStatusChanaged(
							106,
							"OK");
				}

			}
		});
		getHpcDiffTrans().addDisconnectedListener(
				new OnServerDisConnectedListener() {

					@Override
					public void onServerDisConnected() {
					}
				});
	}

	/**
	 * Overload for servers that log in with sn and baseSN. Like the other overloads, it resets the
	 * cancel flag and starts a new ConnectHPCTask, but leaves fields set by the other overloads
	 * unchanged.
	 */
	public void startConnectHPC(ServerType type, String ip, int port,
			String sn, String baseSN
	) {
		if (mHpcDifHandler == null) {
			mHpcDifHandler = new HpcDifHandler();
		}
		this.mIsCanceled = false;
		isUseAppkey = false;
		this.mServerType = type;

		this.ip = ip;
		this.port = port;
		this.sn = sn;
		this.baseSN = baseSN;
		TaskManager.getInstance().async(new ConnectHPCTask());
	}

	/**
	 * Overload taking user, pwd and node, which connectServer uses for a CORS login.
	 */
	public void startConnectHPC(ServerType type, String ip, int port,
			String user, String pwd, String node) {
		if (mHpcDifHandler == null) {
			mHpcDifHandler = new HpcDifHandler();
		}
		this.mIsCanceled = false;
		isUseAppkey = false;
		this.mServerType = type;
		this.ip = ip;
		this.port = port;
		this.user = user;
		this.pwd = pwd;
		this.node = node;
		L.i("startConnectHPC-==mServerType:"+mServerType+";;=IP:"+ip+";;PORT:"+port);
		TaskManager.getInstance().async(new ConnectHPCTask());
	}
	/**
	 * Overload taking the appkey credentials; it sets isUseAppkey so that connectQX uses the
	 * four-argument connect.
	 */
	public void startConnectHPC(ServerType type,String appkey,
								String secret,String sn,String deviceType){
		if (mHpcDifHandler == null) {
			mHpcDifHandler = new HpcDifHandler();
		}
		this.mIsCanceled = false;
		isUseAppkey = true;
		this.mServerType = type;
		this.qxAppKey = appkey;
		this.qxAppSecret = secret;
		this.qxDeviceId = sn;
		this.qxDeviceType = deviceType;
		TaskManager.getInstance().async(new ConnectHPCTask());
	}

	/**
	 * mState holds the last arg1 from FLAG_CONNSERVER_STATE, or -1 before any message. connectQX
	 * and sendQxDiffTrans read it from other threads after a 100 ms pause.
	 */
	class HpcDifHandler extends Handler {
		int mState = -1;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FLAG_CONNSERVER_STATE) {
				mState = msg.arg1;
				// Status codes sent to the listener: NETWROK_ENABLED gives 101 or 102, SERVER_CONN
				// gives 104 or 105, LOG_IN gives 106 or 107, and DONE gives 200.
				boolean conn = msg.arg2 == 1 ? true : false;
				if (mState == ConnectServerState.NETWROK_ENABLED.ordinal()) {
					if (conn) {
						//网络已连接
						if (onServerStatusListener != null) {
							onServerStatusListener
									.onStatusChanaged(
											101,
											"The network of device is enabled, connecting to server...");
						}
					} else {
						//网络未连接
						if (onServerStatusListener != null) {
							onServerStatusListener
									.onStatusChanaged(
											102,
											"The network of device is disabled");
						}
					}

				} else if (mState == ConnectServerState.SERVER_CONN.ordinal()) {
					if (conn) {
						//连接服务器成功
						if (onServerStatusListener != null) {
							onServerStatusListener
									.onStatusChanaged(
											104,
											"Succeed to connect server, Logging in...");
						}
					} else {
						//连接服务器失败
						if (onServerStatusListener != null) {
							onServerStatusListener
									.onStatusChanaged(
											105,
											"Fail to connect the server : "
													+ mQxServerMsg);
						}
					}
				} else if (mState == ConnectServerState.LOG_IN.ordinal()) {
					if (conn) {

						//登录成功
						String msgText = "";
						// CORS gets the username/password wording; every other server type gets
						// the generic login text.
						switch (mServerType) {
							case CORS:
								msgText = "The username and password is passed to log in, setting the receiver...";
								break;
							default:
								msgText = "The login params are passed to log in, setting the receiver...";
								break;
						}
						if (onServerStatusListener != null) {
							onServerStatusListener
									.onStatusChanaged(
											106,
											msgText);
						}
					} else {

						//登录失败
						if (mServerType == ServerType.CORS) {
							if (onServerStatusListener != null) {
								onServerStatusListener
										.onStatusChanaged(
												107,
												"The username and password is wrong or occupied");
							}
						} else {
							if (onServerStatusListener != null) {
								onServerStatusListener
										.onStatusChanaged(
												107,
												"Fail to connect the server");
							}
						}
					}
				} else if (mState == ConnectServerState.DONE.ordinal()) {

					// SUCCEED to connect server
					if (onServerStatusListener != null) {
						onServerStatusListener
								.onStatusChanaged(
										200,
										"connected the server");
					}
				}
			}
			// Only a Boolean obj is forwarded. FLAG_BASESTATION_DISCONNECT and any other code fall
			// into the empty switch.
			if (msg.what == FLAG_UPDATE_DIF_STATE) {
				if (msg.obj != null && msg.obj instanceof Boolean) {
					HpcDiffHelp.updateDifStatus((Boolean) msg.obj);
				}
			}else if(msg.what == FLAG_STATIC_STATE){

			}else{
				switch (msg.what) {

				}
			}
		}
	}

	/**
	 * Starts only the transmission that matches mServerType, and does nothing if that one is not
	 * installed.
	 */
	public void start() {
		if (mServerType == ServerType.QX) {
			if (getQxRtcmDiffTrans() != null)
				getQxRtcmDiffTrans().start();
		} else {
			if (getHpcDiffTrans() != null)
				getHpcDiffTrans().start();

		}

	}

	/**
	 * Stops and clears all three transmissions. mIsCanceled is left unchanged, so while the type
	 * is QX, SendGGATask keeps looping but writes nothing once the QX transmission is null.
	 */
	public void stop() {

		if (getHpcDiffTrans() != null) {
			L.e("HpcDiffHelp-==手簿网络差分断开CORS或ZHD服务器连接:");

			getHpcDiffTrans().stop();
			setHpcNetDifTrans(null);
		}
		if (getQxRtcmDiffTrans() != null) {
			L.e("HpcDiffHelp-==手簿差分断开QX服务器连接:");

			getQxRtcmDiffTrans().stop();
			setQxRtcmDiffTrans(null);
		}
		if (getHpcBaseDiffTrans() != null) {
			getHpcBaseDiffTrans().stop();
			setHpcBaseNetDifTrans(null);
		}

	}

	/**
	 * Holds a single listener, and each call replaces the previous one. With null, every status
	 * call is skipped, since each one checks for null first.
	 */
	public void setOnServerConnectedStatusListener(OnServerConnectedStatusListener onServerStatusListener) {
		this.onServerStatusListener = onServerStatusListener ;

	}
}
