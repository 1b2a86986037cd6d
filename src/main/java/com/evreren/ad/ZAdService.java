package com.evreren.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The ad service that the game activity stops when it ends. */
public class ZAdService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
