/*
 * Runtime exception whose message is meant for display; the int constructor first runs the code
 * through resolveMessage, which may replace the text and act on the session.
 */
package com.cn.jalnevel.functionblocks.network;

import com.cn.jalnevel.utils.UserSessionHelper;

/**
 * 业务逻辑异常
 */

public class ApiException extends RuntimeException {
    public ApiException(int resultCode, String msg) {
        this(resolveMessage(resultCode, msg));
    }

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    private static String resolveMessage(int resultCode, String rawMessage) {
        switch (resultCode) {
            // Building an exception with code 406 calls UserSessionHelper.onLoginExpired as a side
            // effect and replaces the message, whatever rawMessage held.
            case 406:
                UserSessionHelper.onLoginExpired();
                return "刷新令牌无效";
            default:
                return rawMessage;
        }
    }
}
