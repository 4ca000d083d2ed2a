// Stand-in for the Baidu OCR SDK entry point (com.baidu.ocr.sdk.OCR). Signing in needs a licence
// and the Baidu service, neither of which is here, so every call reports an error to its listener.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {

    private static OCR instance;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, String licenseFile,
                                Context context) {
        listener.onError(new OCRError(OCRError.ErrorCode.ACCESS_TOKEN_PARSE_ERROR,
                "OCR service not available: no licence for " + licenseFile));
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        listener.onError(new OCRError(OCRError.ErrorCode.ACCESS_TOKEN_PARSE_ERROR,
                "OCR service not available"));
    }
}
