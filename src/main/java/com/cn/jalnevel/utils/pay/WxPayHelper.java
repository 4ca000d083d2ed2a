/*
 * Builds and sends a WeChat Pay app payment request through the Tencent open SDK. A WxPayRequest
 * holding appId, partnerId and prepayId is turned into a helper by toHelper(); pay() then
 * registers the app and, on a background thread, fills a PayReq, adds a fresh nonce and a
 * timestamp in seconds, signs the fields through sign() and md5(), and hands the request to the
 * SDK. Only those three ids come from the request; package, nonce and timestamp are produced here.
 */
package com.cn.jalnevel.utils.pay;

import android.content.Context;
import android.text.TextUtils;

import com.cn.jalnevel.entity.DataEntity;
import com.cn.jalnevel.utils.LogUtils;
import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class WxPayHelper {
    private WxPayRequest params;
    /**
     * Created in pay() from the given context; the background runnable still uses it after pay()
     * returns.
     */
    private IWXAPI api;

    private WxPayHelper(WxPayRequest params) {
        this.params = params;
    }

    /**
     * Leaves params null, while pay() reads params, so paying needs a helper made by
     * WxPayRequest.toHelper().
     */
    public WxPayHelper() {
    }

    /**
     * Returns the MD5 digest of the bytes as 32 lowercase hex characters, or null if the digest
     * cannot be obtained.
     */
    public final static String md5(byte[] bytes) {
        //用来将字节转换成16进制表示的字符
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
                'e', 'f'};
        try {
            //获得md5摘要算法的MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            //使用指定的字节更新摘要
            mdInst.update(bytes);
            //获得摘要结果
            byte[] md = mdInst.digest();
            //把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int before shifting, so the mask keeps just the
                // high nibble: byte 0xFF becomes -1, >>> 4 gives 0x0FFFFFFF and & 0xf gives 15, so
                // 'f'; byte 0x3C yields '3' and then 'c'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public void pay(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, null);
        // Registration uses the appId argument, which pay() does not compare with
        // params.getAppId().
        api.registerApp(appId);

        Runnable payRunnable = () -> {
            // If any of the three ids is null or empty, the problem is only logged and nothing is
            // sent.
            if (TextUtils.isEmpty(params.getAppId())
                    || TextUtils.isEmpty(params.getPartnerId())
                    || TextUtils.isEmpty(params.getPrepayId())) {
                LogUtils.e("WXPayEntryActivity",
                        "toWXPayAndSign: 必须在builder中设置appId、PartnerId、PrepayId");
            } else {
                PayReq req = new PayReq();
                req.appId = params.getAppId();
                req.partnerId = params.getPartnerId();
                req.prepayId = params.getPrepayId();
                req.packageValue = "Sign=WXPay";
                req.nonceStr = createNonceStr();
                req.timeStamp = String.valueOf(currentTimestamp());

                //sign
                LinkedHashMap<String, String> signMap = new LinkedHashMap<>();
                signMap.put("appid", req.appId);
                signMap.put("noncestr", req.nonceStr);
                signMap.put("package", req.packageValue);
                signMap.put("partnerid", req.partnerId);
                signMap.put("prepayid", req.prepayId);
                signMap.put("timestamp", req.timeStamp);
                req.sign = sign(signMap, "YOUR_WXPAY_API_KEY");

                //toWx
                api.sendReq(req);
            }
        };
        // Builds and sends off the calling thread, so pay() returns before the request reaches the
        // SDK.
        new Thread(payRunnable).start();
    }

    /**
     * Joins entries as k=v& in map order, appends key=appKey and upper-cases the MD5 hex:
     * {appid=A, noncestr=N} with key K hashes the text appid=A&noncestr=N&key=K.
     */
    private String sign(LinkedHashMap<String, String> map, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            sb.append(k).append('=').append(v).append('&');
        }
        sb.append("key=").append(appKey);
        return md5(sb.toString().getBytes()).toUpperCase();
    }

    private String createNonceStr() {
        Random random = new Random();
        // Hashes a random number from 0 to 9999, so the nonce is 32 hex characters drawn from
        // 10000 possible values.
        return md5(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private long currentTimestamp() {
        // Whole seconds since the epoch, truncated: 12345678 ms gives 12345.
        return System.currentTimeMillis() / 1000;
    }

    public static class WxPayRequest extends DataEntity {
        @SerializedName("appid")
        public String appId;
        @SerializedName("partnerid")
        public String partnerId;
        @SerializedName("prepayid")
        public String prepayId;
        @SerializedName("packagevalue")
        public String packageValue;
        @SerializedName("noncestr")
        public String nonceStr;
        @SerializedName("timestamp")
        public String timeStamp;
        public String sign;

        public WxPayHelper toHelper() {
            return new WxPayHelper(this);
        }

        public String getAppId() {
            return appId;
        }

        public WxPayRequest setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public WxPayRequest setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public WxPayRequest setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WxPayRequest setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public WxPayRequest setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public WxPayRequest setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }
    }
}
