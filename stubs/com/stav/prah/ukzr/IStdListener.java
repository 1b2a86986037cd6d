package com.stav.prah.ukzr;

/** Stand-in for the UU ad SDK's init listener. */
public interface IStdListener {
    void notifyInitDone();

    void notifyFirstInit();

    void notifyInitFail();

    void notifyPreInitDone();
}
