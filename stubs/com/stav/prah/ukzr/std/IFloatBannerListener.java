package com.stav.prah.ukzr.std;

/** Stand-in for the UU ad SDK's banner listener. */
public interface IFloatBannerListener {
    void onLoadSucc();

    void onClick();

    void onLoadFail(int i);

    void onShow();

    void onShowFail(int i);

    void onClose();
}
