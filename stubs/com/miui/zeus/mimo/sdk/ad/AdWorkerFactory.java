/*
 * getAdWorker ignores the container and load ignores its id, so no ad is fetched or drawn, unlike
 * the real SDK.
 */
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Stand-in for the Mi ad SDK's worker factory. Its workers load at once; a shown ad is presented
 * and, as nobody is there to close it, dismissed; a recycled worker fails to load.
 */
public class AdWorkerFactory {
    public static IAdWorker getAdWorker(Context context, ViewGroup container, MimoAdListener listener, AdType type) {
        return new Worker(listener, type);
    }

    private static class Worker implements IAdWorker {
        private final MimoAdListener listener;
        private final AdType type;
        private boolean ready, recycled;

        Worker(MimoAdListener listener, AdType type) {
            this.listener = listener;
            this.type = type;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void load(String id) {
            if (recycled) {
                listener.onAdFailed("recycled");
                return;
            }
            Log.i("MimoSdk", "load " + type);
            ready = true;
            listener.onAdLoaded(1);
        }

        @Override
        public void show() {
            Log.i("MimoSdk", "show " + type);
            ready = false;
            listener.onAdPresent();
            listener.onAdDismissed();
        }

        @Override
        public void loadAndShow(String id) {
            load(id);
            if (ready) {
                Log.i("MimoSdk", "show " + type);
                listener.onAdPresent();
            }
        }

        @Override
        public void recycle() {
            Log.i("MimoSdk", "recycle " + type);
            recycled = true;
            ready = false;
        }
    }
}
