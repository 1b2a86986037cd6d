package com.stav.prah.ukzr.std;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the UU ad SDK's spot ad: it loads and shows at once. */
public class SP {
    public static void s(Activity activity, String placement, ISpotListener listener) {
        Log.i("UU", "spot " + placement);
        listener.onLoadSucc();
        listener.onShow();
    }
}
