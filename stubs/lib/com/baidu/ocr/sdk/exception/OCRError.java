// Stand-in for the Baidu OCR SDK error (com.baidu.ocr.sdk.exception.OCRError).
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {

    public static class ErrorCode {
        public static final int ACCESS_TOKEN_PARSE_ERROR = 283502;
    }

    private final int errorCode;

    public OCRError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
