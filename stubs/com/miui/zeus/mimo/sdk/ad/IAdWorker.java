package com.miui.zeus.mimo.sdk.ad;

/** Stand-in for the Mi ad SDK's ad worker. */
public interface IAdWorker {
    boolean isReady();

    void load(String id);

    void show();

    void loadAndShow(String id);

    void recycle();
}
