package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Mi ad SDK: ready once inited. */
public class MimoSdk {
    private static boolean ready;

    public static void init(Context context, String appId, String appKey, String appToken) {
        Log.i("MimoSdk", "init " + appId);
        ready = true;
    }

    public static boolean isSdkReady() {
        return ready;
    }
}
