package com.evreren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * A channel platform: login, pay and ads of one channel, with the activity's lifecycle handed on.
 * Results go back to the listeners of the delegate's requests.
 */
public abstract class Z3rdPlatform {
    private static final String TAG = "Z3rdPlatform";

    protected Activity activity;
    protected ZGameDelegate zGameDelegate;

    public Z3rdPlatform(Activity activity, ZGameDelegate zGameDelegate) {
        this.activity = activity;
        this.zGameDelegate = zGameDelegate;
    }

    protected abstract void init();

    public abstract void showBanner();

    public abstract void showAd();

    /** Returns null when the result comes later, else the reason the request failed. */
    public abstract String doLogin(JSONObject params);

    /** Returns null when the result comes later, else the reason the request failed. */
    public abstract String doPay(JSONObject params);

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onLoginResult(int code, String msg, String uid, String token) {
        ZGameDelegate.ILoginListener listener = zGameDelegate.loginListener;
        try {
            if (listener != null) {
                listener.respLogin(new JSONObject().put("code", code).put("msg", msg).put("uid", uid).put("token", token));
            }
        } catch (JSONException e) {
            Log.e(TAG, "login result", e);
        }
    }

    protected void onPayResult(int errCode, String attach, String orderId) {
        ZGameDelegate.IPayListener listener = zGameDelegate.payListener;
        try {
            if (listener != null) {
                listener.respPay(new JSONObject().put("errCode", errCode).put("attach", attach).put("orderId", orderId));
            }
        } catch (JSONException e) {
            Log.e(TAG, "pay result", e);
        }
    }

    protected void onAdResult(int code) {
        ZGameDelegate.IAdListener listener = zGameDelegate.adListener;
        if (listener != null) {
            listener.onAdResult(code);
        }
    }

    /** A random id made on first use and kept in the app's preferences. */
    protected String getDeviceUUID() {
        SharedPreferences sharedpref = activity.getSharedPreferences("__device__", Context.MODE_PRIVATE);
        String uuid = sharedpref.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sharedpref.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }
}
