/*
 * Initializes the HyDJ, MimoSdk and TalkingDataGA libraries in onCreate, once per process and
 * before any activity starts, and notifies HyDJ in onTerminate. The HyDJ init callbacks are empty,
 * so its success or failure is not acted on.
 */
package com.evreren.game;

import android.app.Application;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;

public class MyApplication extends Application {

    /**
     * These three constants are passed only to MimoSdk.init; HyDJ.init takes literal strings.
     */
    private static final String mAppID = "YOUR_MI_APP_ID";
    private static final String mAppKey = "fake_app_key";
    private static final String mAppToken = "fake_app_token";

    @Override
    public void onCreate() {
        super.onCreate();

        HyDJ.init(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", new InitCallback() {
            @Override
            public void onInitCompleted() {
            }

            @Override
            public void onInitFail(String errMsg) {
            }
        });

        //miui
        MimoSdk.init(this, mAppID, mAppKey, mAppToken);
        // 初始化TalkingDataGA
        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", "xiaomi");
        // The TalkingData account id is set to the library's own device id, giving one account per
        // device.
        TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so this HyDJ call does
        // not run on real devices.
        HyDJ.getInstance().onTerminate(this);
    }
}
