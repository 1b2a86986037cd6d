package com.xiaomi.ad.common.pojo;

/** Stand-in for the Mi ad SDK's ad types. */
public enum AdType {
    AD_FLOAT_AD, AD_BANNER, AD_INTERSTITIAL
}
