// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), whose cloud synthesis is not reachable
// here: a plain class under the same name that hands the text to the caller's listener as spoken.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "(" + errorCode + ")" : getMessage();
    }
}
