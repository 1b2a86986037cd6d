/*
 * pay shows no payment screen and answers at once from the static paid flag, and init always
 * reports completion.
 */
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

/** Stand-in for the Mi payment SDK: a billing stand-in that answers unpaid unless a test sets it. */
public class HyDJ {
    private static final String TAG = "HyDJ";
    private static final HyDJ instance = new HyDJ();
    private static boolean paid;

    public static void init(Application application, String appId, String appKey, InitCallback callback) {
        Log.i(TAG, "init " + appId);
        callback.onInitCompleted();
    }

    public static HyDJ getInstance() {
        return instance;
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "main activity " + activity);
    }

    public void onTerminate(Application application) {
        Log.i(TAG, "terminate");
    }

    public void pay(Activity activity, String orderId, int amount, String productName, String productDesc, PayCallback callback) {
        Log.i(TAG, "pay " + orderId + " " + amount + (paid ? " paid" : " unpaid"));
        if (paid) {
            callback.onPaySuccess(orderId);
        } else {
            callback.onPayFail("unpaid");
        }
    }
}
