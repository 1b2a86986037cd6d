package com.evreren;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Scanner;

/** The game's settings that ship as assets: the ad switch config. */
public class ZData {
    private static final String TAG = "ZData";
    private static final ZData instance = new ZData();

    private String switchCfg;

    public static ZData getInstance() {
        return instance;
    }

    public void load(Context context) {
        try (InputStream in = context.getAssets().open("switch_cfg.json")) {
            switchCfg = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            Log.w(TAG, "no switch config", e);
            switchCfg = null;
        }
    }

    /** JSON whose keys are ad network ids ("10" UU, "12" hmedia) and whose values are 0 when off. */
    public String getSwitchCfg() {
        return switchCfg;
    }
}
