package com.evreren;

import android.app.Activity;
import android.view.View;

import org.json.JSONObject;

/**
 * Joins the game activity and the channel platform: requests go to the platform, and the
 * platform's results come back to the listener of each request.
 */
public class ZGameDelegate {
    public interface ILoginListener {
        void respLogin(JSONObject params);
    }

    public interface IPayListener {
        void respPay(JSONObject params);
    }

    public interface IAdListener {
        void onAdResult(int code);
    }

    private Activity activity;
    private Z3rdPlatform z3rdPlatform;
    ILoginListener loginListener;
    IPayListener payListener;
    IAdListener adListener;

    public ZGameDelegate(Activity activity) {
        this.activity = activity;
        ZData.getInstance().load(activity);
    }

    public void setContentView(View view) {
        activity.setContentView(view);
    }

    public void setZ3rdPlatform(Z3rdPlatform z3rdPlatform) {
        this.z3rdPlatform = z3rdPlatform;
        z3rdPlatform.init();
    }

    public void reqLogin(JSONObject params, ILoginListener listener) {
        loginListener = listener;
        String error = z3rdPlatform.doLogin(params);
        if (error != null) {
            z3rdPlatform.onLoginResult(1, error, null, null);
        }
    }

    // A failed request is answered at once; a null result comes back later through the platform.
    public void reqPay(JSONObject params, IPayListener listener) {
        payListener = listener;
        if (z3rdPlatform.doPay(params) != null) {
            z3rdPlatform.onPayResult(1, params.optString("attach", ""), null);
        }
    }

    public void reqShowAd(IAdListener listener) {
        adListener = listener;
        z3rdPlatform.showAd();
    }

    public void release() {
        z3rdPlatform = null;
        loginListener = null;
        payListener = null;
        adListener = null;
    }
}
