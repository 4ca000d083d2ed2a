/*
 * Connects the app to the RTCM correction SDK. connect builds an SDK manager and registers this
 * object as its listener. The SDK then reports login status through onStatusChanaged and
 * correction data through onRtcmDatachanged. Status reports set the connected, responded and
 * invalid-response flags and notify connected listeners; correction snippets reach the delegate
 * from setWzRtcmListener only between start and stop, and only while not paused. GGA sentences go
 * the other way through onGGAGetNew, which also needs start, or through writeBytes, which does
 * not; stop notifies disconnect listeners, clears all listeners and closes the manager.
 */
package com.torbetra.hpcdif.qx;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.torbetra.hpcdif.OnServerConnectedListener;
import com.torbetra.hpcdif.OnServerDisConnectedListener;
import com.torbetra.util.L;
import com.qx.wz.sdk.rtcm.RtcmSnippet;
import com.qx.wz.sdk.rtcm.WzRtcmAccount;
import com.qx.wz.sdk.rtcm.WzRtcmFactory;
import com.qx.wz.sdk.rtcm.WzRtcmListener;
import com.qx.wz.sdk.rtcm.WzRtcmManager;

import java.util.ArrayList;
import java.util.List;

public class QxRtcmDiffTransmission implements WzRtcmListener  {
	public static final String mAppKey="YOUR_APP_KEY";
	public static final String mAppSecret="YOUR_APP_SECRET";
	/**
	 * Passed only to the SDK factory when a manager is built.
	 */
	private Context mContext;
	
	private WifiManager.MulticastLock mLock;

	/**
	 * Null before the first connect and after cutConnect; every method that uses it checks for
	 * null first, so calls made while disconnected do nothing.
	 */
	public WzRtcmManager mRtcmManager;
	
	/**
	 * Set true by every status callback; connect resets only mIsConnected, so this flag and
	 * mIsGetInvalidRes stay true across reconnects once set.
	 */
	private boolean mIsGetRes;
	private boolean mIsGetInvalidRes;	
	private boolean mIsConnected;
	/**
	 * Gate for both GGA upload through onGGAGetNew and RTCM delivery; set by start and cleared by
	 * stop.
	 */
	private boolean mRun = false;
	private boolean mPauseTransmit;
	 
	private static final int MSG_FLAG_NETWORK_DISABLED = 268417794;
	private static final int MSG_FLAG_ACCOUNT_DUPLICATE = 268417798;
	private static final int MSG_FLAG_ACCOUNT_EXPIRE = 268417802;
	
	private static final int MSG_FLAG_ACCOUNT_NOT_ACTIVATED = 268417800;
	private static final int MSG_FLAG_ACCOUNT_NOT_AVAIABLE = 268417801;
	private static final int MSG_FLAG_ACCOUNT_NOT_EXIST = 268417797;
	private static final int MSG_FLAG_ACCOUNT_WILL_EXPIRE = 268417803;
	private static final int MSG_FLAG_PASSWORD_INCORRECT = 268417799;
	private static final int MSG_FLAG_SERVER_DISCONNECT = 268417792;
	private static final int MSG_FLAG_SERVER_SUCCESS = 268417793;
	private static final int MSG_FLAG_USER_MAX = 268417795;
	private static final int MSG_FLAG_USER_NOT_EXIST = 268417796;
	
	/**
	 * Each listener is kept once, because the add methods check contains first; stop empties both
	 * lists.
	 */
	private final List<OnServerConnectedListener> mConnectedListeners = new ArrayList<OnServerConnectedListener>();
	private final List<OnServerDisConnectedListener> mDisconnectedListeners = new ArrayList<OnServerDisConnectedListener>();
	private int mState;
	
	/**
	 * Holds the text of the last exception thrown while connecting; it starts empty and a later
	 * successful connect does not clear it.
	 */
	private String mQxServerMsg="";
	
	public QxRtcmDiffTransmission(Context context) {
		this.mContext = context;
	}

	public void addConnectedListener(OnServerConnectedListener listener) {
		if (!this.mConnectedListeners.contains(listener)) {
			this.mConnectedListeners.add(listener);
		}
	}

	public void addDisconnectedListener(OnServerDisConnectedListener listener) {
		if (!this.mDisconnectedListeners.contains(listener)) {
			this.mDisconnectedListeners.add(listener);
		}
	}
	
	/**
	 * Returns true once the manager is built and this object is registered for updates, not when
	 * the server accepts the login; acceptance arrives later as status 1000 in onStatusChanaged.
	 * Any earlier manager is closed first, so only one stays registered. On failure the exception
	 * text is kept for getQxServerMsg and false is returned.
	 */
	public boolean connect(String deviceId,String deviceType) {
		mIsConnected = false;
		try
        {
			if(mRtcmManager != null)
				cutConnect();
			mRtcmManager = com.qx.wz.sdk.rtcm.WzRtcmFactory.getWzRtcmManager(mContext, mAppKey,
                    mAppSecret, deviceId, deviceType, null);
            mRtcmManager.requestRtcmUpdate(this, 0 ,0, null);				
			return true;
        }
        catch(Exception e)
        {
        	mQxServerMsg = e.toString();
        	L.e("connect QX ==e:"+e);
        }
		return false;
	}
	
	/**
	 * Same sequence as the other connect, but with a caller-supplied key and secret instead of the
	 * class constants.
	 */
	public boolean connect(String appKey,String appSecret,String deviceId,String deviceType) {
		mIsConnected = false;
		try
        {
			if(mRtcmManager != null)
				cutConnect();
			L.e("connect QX22:appKey:"+appKey+"==deviceId:"+deviceId+"==deviceType:"+deviceType);
			mRtcmManager = com.qx.wz.sdk.rtcm.WzRtcmFactory.getWzRtcmManager(mContext, appKey,
                    appSecret, deviceId, deviceType, null);
            mRtcmManager.requestRtcmUpdate(this, 0 ,0, null);				
            L.e("connect QX22 ==mRtcmManager:"+mRtcmManager);
			return true;
        }
        catch(Exception e)
        {
        	mQxServerMsg = e.toString();
        	L.e("connect QX22 ==e:"+e);
        }
		return false;
	}
	
	/**
	 * Unregisters this listener before closing the manager; nulling the field turns later sends
	 * and account queries into no-ops. Exceptions are printed and swallowed.
	 */
	public void cutConnect() {
		try {	
			if(mRtcmManager != null)
			{
				mRtcmManager.removeUpdate(this);
	            mRtcmManager.close();
	            mRtcmManager = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getQxServerMsg(){
		return mQxServerMsg;
	}
	
	public WzRtcmAccount getRtcmAccount(){
		if (mRtcmManager != null) {
            return mRtcmManager.getRtcmAccount();
        }
		return null;
	}
	
	public boolean isConnected() {
		return mIsConnected;
	}

	public boolean isInvalidResponded() {
		return mIsGetInvalidRes;
	}

	public boolean isResponded() {
		return mIsGetRes;
	}
	
	/**
	 * Drops the sentence until start has been called. The bytes are read as US-ASCII; a null
	 * buffer or a decode error returns without sending, and send errors are logged, not thrown.
	 */
	public void onGGAGetNew(byte[] tmpbuffer) {
		if (!mRun) return;

        String sz = "";
        try 
        {
            sz = new String(tmpbuffer,0,tmpbuffer.length,"US-ASCII");
        } 
        catch (Exception e)
        {
            return;
        }
        
        try
        {
        	if (mRtcmManager != null) {
        		mRtcmManager.sendGGA(sz);
        	}
        }
        catch (Exception e)
        {
        	L.e("onGGAGetNew-==222==Exception:"+e);
            e.printStackTrace();
        }
	}

	/**
	 * Uploads one GGA sentence (with CR LF) to Qianxun. Unlike onGGAGetNew it also sends before
	 * forwarding starts, so corrections can come down right after login.
	 */
	public void writeBytes(String gga) {
		try {
			if (mRtcmManager != null) {
				mRtcmManager.sendGGA(gga);
			}
		} catch (Exception e) {
			L.e("writeBytes-==Exception:" + e);
		}
	}

	/**
	 * Snippets arriving while stopped or paused are discarded, not queued, so a resumed stream
	 * continues from the next snippet.
	 */
	@Override
	public void onRtcmDatachanged(RtcmSnippet snippet) {
		if (!mRun || mPauseTransmit) return;
		if (mWzRtcmListener != null) {
			mWzRtcmListener.onRtcmDatachanged(snippet);
		}
	}

	/**
	 * The delegate sees each status before the flags below change. Status 1000 fires the connected
	 * listeners only on the change from not connected to connected, so repeated 1000 reports
	 * notify once. 1001 clears the connection flag and then falls through to the same break as the
	 * other listed codes. Codes not listed change nothing but mIsGetRes.
	 */
	@Override
	public void onStatusChanaged(int state, String msg) {
		if (mWzRtcmListener != null) {
			mWzRtcmListener.onStatusChanaged(state, msg);
		}
		switch (state) {
            case 1000:
                if(!mIsConnected){             
                	mIsConnected = true;
					for (OnServerConnectedListener listener : mConnectedListeners) {
						(listener).OnServerConnected();
					}
                }
                break;
            case 1001:
            	mIsConnected = false;
            case 1002:
            case 1003:
            case 1007:
        	case 1011:
        	case 1012:
        	case 1013:
        	case 1014:
        	case 1015:
        	case 1016:
        	case 1017:
        	case 1018:
        	case 1019:
        	case 1020:
        	case 1021:
        	case 1022:
        	case 1023:
        	case 1024:
        	case 1025:
        	case 1026:
        	case 1027:
        	case 1028:
        	case 1029:
        	case 1030:
        	case 1031:
        	case 1032:
        	case 1033:
            case 2001:
            case 2007:
            case 2008:
        		break;
            case 1004:
            case 1005:
            case 1006:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2010:
            	// these status codes mark an invalid response
        		mIsGetInvalidRes = true;
                break;
		}
        mIsGetRes = true;
	}
	
	
	/**
	 * Stops only RTCM delivery; GGA sentences are still uploaded while paused.
	 */
	public void pause() {
		mPauseTransmit = true;
	}
	
	public void removeConnectedListener(OnServerConnectedListener listener) {
		this.mConnectedListeners.remove(listener);
	}

	public void removeDisconnectedListener(OnServerDisConnectedListener listener) {
		this.mDisconnectedListeners.remove(listener);
	}

	public void resume() {
		mPauseTransmit = false;
	}

	
	private WzRtcmListener mWzRtcmListener;
	public void setWzRtcmListener(WzRtcmListener l){
		mWzRtcmListener = l;
	}
	

	public void start() {
		this.mRun = true;
	}

	/**
	 * Disconnect listeners are notified before both lists are cleared, so callers must register
	 * again after stop. The manager is then closed, and the lock field is nulled even if its
	 * release throws.
	 */
	public void stop() {
		this.mPauseTransmit = false;
		this.mRun = false;
		for (OnServerDisConnectedListener listener : mDisconnectedListeners) {
			(listener).onServerDisConnected();
		}
		this.mConnectedListeners.clear();
		this.mDisconnectedListeners.clear();
		cutConnect();
		if (this.mLock != null)
			try {
				this.mLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				this.mLock = null;
			}
	}
}
