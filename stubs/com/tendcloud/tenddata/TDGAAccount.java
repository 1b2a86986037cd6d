package com.tendcloud.tenddata;

import android.util.Log;

/** Stand-in for TalkingData's game analytics account. */
public class TDGAAccount {
    public static void setAccount(String accountId) {
        Log.i("TalkingData", "account " + accountId);
    }
}
