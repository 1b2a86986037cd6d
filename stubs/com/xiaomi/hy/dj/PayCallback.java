package com.xiaomi.hy.dj;

/** Stand-in for the Mi payment SDK's pay callback. */
public interface PayCallback {
    void onPaySuccess(String orderId);

    void onPayFail(String errMsg);
}
