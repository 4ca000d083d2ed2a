package com.torbetra.hpcdif;

import java.util.ArrayList;

/**
 * 差分缓冲区过滤器
 */
public interface IDifMsgFilter {
	/**
	 * @param responseData 待转发的数据，过滤后剩余的部分被转发
	 * @param rtcmData     缓冲区中的RTCM数据
	 */
	void filterDifMsg(ArrayList<Byte> responseData, ArrayList<Byte> rtcmData);
}
