// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud), whose cloud synthesis is not reachable
// here: a plain class under the same name that hands the text to the caller's listener as spoken.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
