package com.miui.zeus.mimo.sdk.ad;

import android.util.Log;

/** Stand-in for the Mi ad SDK's float ad settings. */
public class FloatAd {
    public static void setGravity(int gravity) {
        Log.i("MimoSdk", "float gravity " + gravity);
    }
}
