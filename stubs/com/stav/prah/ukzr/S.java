package com.stav.prah.ukzr;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the UU ad SDK's start: it inits at once. */
public class S {
    public static void c(Activity activity, F params) {
        Log.i("UU", "channel " + params.mChannelID);
    }

    public static void smt(Activity activity, String appId, String token) {
        Log.i("UU", "smt " + appId);
    }

    public static void std(Activity activity, String appId, String token, IStdListener listener) {
        Log.i("UU", "std " + appId);
        listener.notifyInitDone();
    }
}
