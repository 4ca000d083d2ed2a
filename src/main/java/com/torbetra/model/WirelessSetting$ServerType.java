package com.torbetra.model;

import java.util.HashMap;

public  enum WirelessSetting$ServerType  {
    CORS(0),
	ZHD(1),
	QX(2),
	PPP(3);
	
	private int intValue;
    /**
     * Created lazily because the constants' constructors run before any static field initializer.
     * An initializer here would replace the map the constants had already filled.
     */
    private static HashMap<Integer, WirelessSetting$ServerType> mappings;
    private static synchronized HashMap<Integer, WirelessSetting$ServerType> getMappings() 
    {
        if (mappings == null) 
        {
            mappings = new HashMap<Integer, WirelessSetting$ServerType>();
        }
        return mappings;
    }
    
	private WirelessSetting$ServerType(int value) 
    {
        intValue = value;
        // Each constant registers itself while it is being constructed.
        getMappings().put(value, this);
    }
	
    public int getValue() 
    {
        return intValue;
    }
    /**
     * Unknown values fall back to ZHD, the same default that WirelessSetting's constructor uses.
     */
    public static WirelessSetting$ServerType forValue(int value) 
    {
    	WirelessSetting$ServerType server = getMappings().get(value);
		return (server == null) ? WirelessSetting$ServerType.ZHD : server;
    }	
}
