/*
 * Holds a wireless data-link configuration as fixed-length char and byte arrays padded with NUL
 * characters. Most string getters read their array up to the first NUL, and each setter clears its
 * array and copies in the new value, cut to the array length. The CORS node and the combined
 * credentials are static, so every instance reads and writes the same values. The credentials are
 * kept Base64-encoded as "user:password" and split apart by getUserName and getPassword. clone,
 * equals and hashCode work through these string forms, and ServerType maps stored integers back to
 * server choices.
 */
package com.torbetra.model;

import com.torbetra.util.U;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;

public class WirelessSetting implements Serializable,Cloneable{
	/**
	 * Chooses whether getIPString returns the URL text or the four IP bytes; setIPString sets it
	 * according to whether InetAddress accepts the text.
	 */
	public boolean UseUrl;
	
	/**
	 * Host text of up to 40 characters, used when UseUrl is true.
	 */
	public char[] _url;
	
	public ServerType Server;
	
	public int groupType;
	public int baseSN;
	
	public boolean ThisIsBase;
	
	/**
	 * Base64 of "user:password", shared by all instances; setUserAndPassword swaps in a 29- or
	 * 58-slot array sized to the encoded length.
	 */
	public static char[] UserNameAndPassword = new char[29];
	
	public char[] NetUserName;
	public char[] NetPassword;

	
	public WifiEncryptType wifiEncrypt;
	public char[] wifiSSID = new char[30];
	public char[] wifiKey = new char[30];
	
	
	public static char[] CorsNode = new char[0x1e];

	public WirelessType Wireless;
	
	public char[] _Apn;
	/**
	 * Four address bytes, held signed; getIPString masks them to 0..255.
	 */
	public byte[] IP;
	public int Port;

	/**
	 * Sixteen slots; getCallNumberString returns all of them, NULs included.
	 */
	public char[] CallNumber = new char[16];		
	/**
	 * Two parts, filled by setCityNumberString from the first four and the last three characters
	 * of a seven-character string.
	 */
	public int[] CityNumber; 
	public int WorkGroup;
	
	public char[] baseID = new char[8];

	
	
	/**
	 * The array sizes set here fix the maximum lengths the setters keep: 40 for the URL, 30 for
	 * APN, SSID and key, and 50 for the VPN user name and password.
	 */
	public WirelessSetting() {
		UseUrl = false;
		_url = new char[40];
		
		groupType = 1;
		baseSN = 0;
		
		ThisIsBase = true;
		
		_Apn = new char[0x1e];
		IP = new byte[4];
		Port = 9000;
		CityNumber = new int[2];
		WorkGroup = 0;
		
		NetUserName = new char[50];
		NetPassword = new char[50];
		
		wifiEncrypt = WifiEncryptType.NONE;
		wifiSSID = new char[0x1e];
		wifiKey = new char[0x1e];
		
		Wireless = WirelessType.GPRS;	
		Server = ServerType.ZHD;		
	}
	
	/**
	 * Returns 0.0 for null, empty or unparsable text instead of throwing.
	 */
	private double MyParse(String s)
    {
        if (s == null) return 0.0;
        if (s.equals("")) return 0.0;
        try
        {
            return U.toDouble(s);
        }
        catch(Exception e)
        {
            return 0.0;
        }
    }
	
	/**
	 * Example: "NODE1" followed by NULs gives "NODE1", a leading NUL gives "", and with no NUL at
	 * all all 30 characters come back.
	 */
	public final static String getCorsNodeString()
	{
		String cNode;
		int flag;
		cNode = new String(CorsNode);
		flag = cNode.indexOf('\0');
		if (flag != -1)
		{
			if (flag == 0)
				cNode = "";
			else
				cNode = cNode.substring(0, flag);;
		}
		return cNode;
	}
	
	/**
	 * Clearing first keeps characters of a longer earlier value from surviving past the new one;
	 * values over 30 characters are cut to 30.
	 */
	public final static void setCorsNodeString(String value)
	{
		char[] msg = value.toCharArray();
		Arrays.fill(CorsNode,0,CorsNode.length, '\0');
		int len = Math.min(CorsNode.length, msg.length);
		System.arraycopy(msg, 0, CorsNode, 0, len);
	}
	
	public final String getIPString()
	{
		if (UseUrl)
			return getUrl();
		else
			return String.format("%1$s.%2$s.%3$s.%4$s", IP[0] & 0xff,IP[1] & 0xff,IP[2] & 0xff,IP[3] & 0xff);
	}
	
	/**
	 * Text that InetAddress accepts, either a literal address or a host name it can resolve, is
	 * stored as four bytes with UseUrl cleared; anything that makes it throw is kept as URL text
	 * instead.
	 */
	public final void setIPString(String value)
	{
		InetAddress addr;
		try
        {
            addr = InetAddress.getByName(value);
            byte[] b = addr.getAddress();
            IP[0] = b[0];
            IP[1] = b[1];
            IP[2] = b[2];
            IP[3] = b[3];
            UseUrl = false;
        }
        catch (Exception e)
        {
            UseUrl = true;
            setUrl(value);
        }
	}
	
	
	
	/**
	 * Unlike the other getters, this one does not stop at the first NUL, so an unset number comes
	 * back as sixteen NUL characters; equals and hashCode compare this full form.
	 */
	public final String getCallNumberString()
	{
		String tempno = "";
		for (int i = 0; i < CallNumber.length; i++)
		{
			tempno = tempno + new Character(CallNumber[i]).toString();
		}
		return tempno;
	}
	
	/**
	 * Clears all 16 slots, then copies at most 16 characters.
	 */
	public final void setCallNumberString(String value)
	{
		char[] msg = value.toCharArray();
		Arrays.fill(CallNumber,0,CallNumber.length, '\0');
		int len = Math.min(CallNumber.length, msg.length);
		System.arraycopy(msg, 0, CallNumber, 0, len);
	}
	
	public final String getCityNumberString()
	{
		String num1 = U.toLocalizedString(4, CityNumber[0]);
		String num2 = U.toLocalizedString(3, CityNumber[1]);
		return num1 + num2;
	}
	
	/**
	 * Ignores any value whose length is not seven, leaving both parts unchanged. Otherwise
	 * "abcdefg" splits into "abcd" and "efg", each parsed through MyParse and stored truncated to
	 * int, with 0 for text MyParse cannot read.
	 */
	public final void setCityNumberString(String value)
	{
		if (value.length() != 7) return;
        String s1 = value.substring(0, 4);
        String s2 = value.substring(4, 7);
        try
        {
        	CityNumber[0] = (int)MyParse(s1);
        }
        catch(Exception e)
        {
        	CityNumber[0] = 0;
        }
        try
        {
        	CityNumber[1] = (int)MyParse(s2);
        }
        catch(Exception e)
        {
        	CityNumber[1] = 0;
        }
	}
	
	public String getWorkgroupString()
	{
		return U.toLocalizedString(3, WorkGroup);
	}
	
	public final String getISP()
	{
		String APN = "";
		
		int flag;
        APN = new String(_Apn);		
		flag = APN.indexOf('\0');
        if (flag != -1)
        {
            if (flag == 0)
                APN = "";
            else
                APN = APN.substring(0, flag);;
        }
        return APN;
	}
	
	public final void setISP(String value)
	{
		
		char[] msg = value.toCharArray();
		Arrays.fill(_Apn,0,_Apn.length, '\0');
		int len = Math.min(_Apn.length, msg.length);
		System.arraycopy(msg, 0, _Apn, 0, len);
	}
	
	public final String getUrl()
	{
		String URL = "";
				
		int flag;
        URL = new String(_url);        
        flag = URL.indexOf('\0');
        if (flag != -1)
        {
            if (flag == 0)
                URL = "";
            else
                URL = URL.substring(0, flag);;
        }
        return URL;
	}
	
	public final void setUrl(String value)
	{
		char[] msg = value.toCharArray();
		Arrays.fill(_url,0,_url.length, '\0');
		int len = Math.min(_url.length, msg.length);
		System.arraycopy(msg, 0, _url, 0, len);
	}
	
	/**
	 * Decodes the stored Base64 back to "user:password" as US-ASCII; an empty store or a decode
	 * failure yields "".
	 */
	public static final String getUserAndPassword()
	{
		String UNAP = "";
        int flag;
        
        UNAP = new String(UserNameAndPassword);
        flag = UNAP.indexOf('\0');
        if (flag != -1)
        {
            if (flag == 0)
            	UNAP = "";
            else
            	UNAP = UNAP.substring(0, flag);
        }
        if (UNAP.equals("")) return "";
        
        String b64 = "";
        byte[] buff;
        try
        {
            buff = android.util.Base64.decode(UNAP,android.util.Base64.NO_WRAP);
            b64 = new String(buff, 0, buff.length, "US-ASCII");           
        }
        catch(Exception e)
        {
            b64 = "";
        }

        return b64;
	}
	
	/**
	 * Encodes the value's US-ASCII bytes to Base64 and stores the result in a freshly sized array.
	 * Example: "user:pass" is 9 bytes and encodes to 12 characters, so the 29-slot array is used.
	 * 22 or more bytes encode to at least 32 characters and select 58 slots, and any encoding
	 * longer than 58 characters is cut.
	 */
	public static final void setUserAndPassword(String value)
	{
		try
        {
        	byte[] bytes = value.getBytes("US-ASCII");
        	String b64 = android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
        	char[] msg = b64.toCharArray();
        	Arrays.fill(UserNameAndPassword,0,UserNameAndPassword.length, '\0');        	
        	if(msg.length >= 30)
        		UserNameAndPassword=new char[58];
        	else
        		UserNameAndPassword=new char[29];
        	int len = Math.min(UserNameAndPassword.length, msg.length);
        	System.arraycopy(msg, 0, UserNameAndPassword, 0, len);
        }
        catch(Exception e)
        {
        	// On failure the current array is left all NULs, so the getters return "".
        	Arrays.fill(UserNameAndPassword,0,UserNameAndPassword.length, '\0');
        }
	}
	
	/**
	 * Returns the decoded text before the first colon: "ab:cd" gives "ab", and text with no colon
	 * gives "".
	 */
	public final String getUserName()
	{
		String UNAP = "";
        int flag;
        
        UNAP = new String(UserNameAndPassword);
        flag = UNAP.indexOf('\0');
        if (flag != -1)
        {
            if (flag == 0)
            	UNAP = "";
            else
            	UNAP = UNAP.substring(0, flag);
        }
        if (UNAP.equals("")) return "";
        
        String b64 = "";
        byte[] buff;
        try
        {
        	buff = android.util.Base64.decode(UNAP,android.util.Base64.NO_WRAP);
        	b64 = new String(buff, 0, buff.length, "US-ASCII");          		
        }
        catch(Exception e)
        {
            b64 = "";
        }

        flag = b64.indexOf(':');
        if (flag == -1) return "";
        String str=b64.substring(0, flag);
        return str;
	}
	
	/**
	 * Returns everything after the first colon, so "ab:cd:e" gives "cd:e" and "ab:" gives ""; text
	 * with no colon gives "".
	 */
	public final String getPassword()
	{
		String UNAP = "";
        int flag;
        
        UNAP = new String(UserNameAndPassword);
        flag = UNAP.indexOf('\0');
        if (flag != -1)
        {
            if (flag == 0)
            	UNAP = "";
            else
            	UNAP = UNAP.substring(0, flag);
        }
        if (UNAP.equals("")) return "";
        
        String b64 = "";
        // Starting empty means a failed Base64 decode leaves an empty string, which has no colon,
        // so the method returns "".
        byte[] buff = new byte[0];
        try
        {
        	buff = android.util.Base64.decode(UNAP,android.util.Base64.NO_WRAP);
        }
        catch(Exception e)
        {
            
        }
        try
        {
        	b64 = new String(buff, 0, buff.length, "US-ASCII");          		
        }
        catch (UnsupportedEncodingException e) 
        {
			e.printStackTrace();
		}

        flag = b64.indexOf(':');
        if (flag == -1) return "";
		flag += 1;
		if (flag < b64.length())
        {
        	
            b64 = b64.substring(flag);
        }
        else
        	b64 = "";
        return b64;
	}
	
	public final String getVPNUserName()
	{
		String UserName;
		int flag;
        UserName = new String(NetUserName);
        flag = UserName.indexOf('\0');
        if (flag != -1)
        {
            if (flag == 0)
            	UserName = "";
            else
            	UserName = UserName.substring(0, flag);;
        }
        return UserName;
	}
	
	public final void setVPNUserName(String value)
	{
		try
        {
			Arrays.fill(NetUserName,0,NetUserName.length, '\0');
        	char[] msg = value.toCharArray();
			// Copies at most length - 1 characters, so the last slot stays NUL: with 50 slots, up
			// to 49 characters are kept.
			int len = Math.min(NetUserName.length - 1, value.length());
			System.arraycopy(msg, 0, NetUserName, 0, len);
        }
        catch(Exception e)
        {
        	Arrays.fill(NetUserName,0,NetUserName.length, '\0');
        }
	}
	
	public final String getVPNPassword()
	{
		String Password;
		int flag;
        Password = new String(NetPassword);
        flag = Password.indexOf('\0');
        if (flag != -1)
        {
            if (flag == 0)
            	Password = "";
            else
            	Password = Password.substring(0, flag);;
        }
        return Password;
	}
	
	/**
	 * Same rule as setVPNUserName: at most 49 characters, with the last slot kept NUL.
	 */
	public final void setVPNPassword(String value)
	{
		try
		{
			Arrays.fill(NetPassword,0,NetPassword.length, '\0');
			char[] msg = value.toCharArray();
			int len = Math.min(NetPassword.length - 1, value.length());
			System.arraycopy(msg, 0, NetPassword, 0, len);
		}
		catch(Exception e)
		{
			Arrays.fill(NetPassword,0,NetPassword.length, '\0');
		}
	}
	
	public String getWifiSSID(){
		String str = new String(this.wifiSSID);
        int flag = str.indexOf('\0');
        if (flag != -1)
        {
            if (flag == 0)
            	str = "";
            else
                str = str.substring(0, flag);;
        }
        return str;
	}
	
	/**
	 * Copies at most 30 characters; a value of exactly 30 fills every slot and leaves no NUL, so
	 * getWifiSSID then returns all 30.
	 */
	public void setWifiSSID(String str){
		Arrays.fill(this.wifiSSID, '\0');
		int countLength = 0x1e;
		int length = str.toCharArray().length;
		char[] value = str.toCharArray();
		if(length <= 0x1e)
			countLength = length;
		
		System.arraycopy(value, 0, this.wifiSSID, 0, countLength);
	}
	
	public String getWifiKey(){
		String str = new String(this.wifiKey);
        int flag = str.indexOf('\0');
        if (flag != -1)
        {
            if (flag == 0)
            	str = "";
            else
                str = str.substring(0, flag);;
        }
        return str;
	}
	
	public void setWifiKey(String newKey){
		Arrays.fill(this.wifiKey, '\0');
		int countLength = 0x1e;
		int length = newKey.toCharArray().length;
		char[] value = newKey.toCharArray();
		if(length <= 0x1e)
			countLength = length;
		
		System.arraycopy(value, 0, this.wifiKey, 0, countLength);
	}
	
	public WifiEncryptType getWifiEncrypt() {
		return wifiEncrypt;
	}

	public void setWifiEncrypt(WifiEncryptType wifiEncrypt) {
		this.wifiEncrypt = wifiEncrypt;
	}

	/**
	 * Builds the copy mostly through getter and setter pairs, so its arrays receive only the text
	 * part, padded with NULs afresh. The static setters called here write the shared static arrays
	 * with the values those arrays already hold.
	 */
	@Override
	public final Object clone()
	{
		
		WirelessSetting ws = new WirelessSetting();
		ws.setCallNumberString(this.getCallNumberString());
        ws.setCityNumberString(this.getCityNumberString());
        ws.setCorsNodeString(this.getCorsNodeString());
        ws.setIPString(this.getIPString());
        ws.setISP(this.getISP());

        ws.UseUrl = this.UseUrl;
        ws._url = this._url;
       
        ws.Port = this.Port;
        ws.Server = this.Server;        
        ws.ThisIsBase = this.ThisIsBase;
        ws.setUserAndPassword(this.getUserAndPassword());

        ws.NetUserName = this.NetUserName;
        ws.NetPassword = this.NetPassword;
        ws.Wireless = this.Wireless;        
        ws.WorkGroup = this.WorkGroup;
        ws.wifiEncrypt = this.wifiEncrypt;        
        ws.groupType = this.groupType;        
        ws.baseSN = this.baseSN;      
        ws.setWifiSSID(this.getWifiSSID());
        ws.setWifiKey(this.getWifiKey());
        ws.setBaseIDString(getBaseIDString());
        return ws;
	}
	   
	/**
	 * Hashes the string forms and scalar fields rather than array identity, so two instances with
	 * the same text in their arrays hash alike.
	 */
	@Override
	  public int hashCode() 
	  {
	    return Arrays.hashCode(new Object[] { getCallNumberString(), getCityNumberString(),
	    		getIPString(), getISP(), Port, Server, ThisIsBase, Wireless, WorkGroup,
	    		groupType, baseSN });
	  }
	
	/**
	 * Returns false for null or any object that is not a WirelessSetting, since instanceof fails
	 * for both.
	 */
	@Override
	public boolean equals(Object o)
	{ 
		WirelessSetting ws = o instanceof WirelessSetting ? (WirelessSetting) o : null;
		if (ws == null) return false;
		return ws.getCallNumberString().equals(this.getCallNumberString()) &&
        ws.getCityNumberString().equals(this.getCityNumberString()) &&
        this.getCorsNodeString().equals(this.getCorsNodeString()) &&
        ws.getIPString().equals(this.getIPString()) &&
        ws.getISP().equals(this.getISP()) &&
        ws.Port == this.Port &&
        ws.Server == this.Server &&
        ws.ThisIsBase == this.ThisIsBase &&
        this.getUserAndPassword().equals(this.getUserAndPassword()) &&
        ws.Wireless == this.Wireless &&
        ws.WorkGroup == this.WorkGroup &&
        ws.groupType == this.groupType &&
        ws.baseSN == this.baseSN;
	}
	
	/**
	 * Returns the base ID text before the first NUL, at most 8 characters.
	 */
	public final String getBaseIDString()
	{
		String baseSN;
		int flag;
		baseSN = new String(baseID);
		flag = baseSN.indexOf('\0');
		if (flag != -1)
		{
			if (flag == 0)
				return "";
			else
				baseSN = baseSN.substring(0, flag);
		}
		return baseSN;

	}

	public final void setBaseIDString(String value)
	{
		char[] msg = value.toCharArray();
		Arrays.fill(baseID,0,baseID.length, '\0');
		int len = Math.min(baseID.length, msg.length);
		System.arraycopy(msg, 0, baseID, 0, len);
	}

	/**
	 * Each constant registers itself in the lookup map from its constructor.
	 */
	public static enum ServerType  {
	    CORS(0),
		ZHD(1),
		QX(2),
		PPP(3);
	
		private int intValue;
	    private static HashMap<Integer, ServerType> mappings;
	    /**
	     * The map is created on demand because enum constructors run before the enum's static
	     * initializers; mappings has no initializer of its own, so the map filled during
	     * construction is kept.
	     */
	    private static synchronized HashMap<Integer, ServerType> getMappings() 
	    {
	        if (mappings == null) 
	        {
	            mappings = new HashMap<Integer, ServerType>();
	        }
	        return mappings;
	    }
    
		private ServerType(int value) 
	    {
	        intValue = value;
	        getMappings().put(value, this);
	    }
	
	    public int getValue() 
	    {
	        return intValue;
	    }
	    /**
	     * Unknown values fall back to ZHD: forValue(2) gives QX, while forValue(9) gives ZHD.
	     */
	    public static ServerType forValue(int value) 
	    {
	    	ServerType server = getMappings().get(value);
			return (server == null) ? ServerType.ZHD : server;
	    }	
	}

	/**
	 * Wi-Fi encryption type.
	 */
	public static enum WifiEncryptType {
		NONE
	}

	/**
	 * Wireless mode of the data link.
	 */
	public static enum WirelessType {
		GPRS
	}

}
