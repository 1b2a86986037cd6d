package com.stav.prah.ukzr;

/** Stand-in for the UU ad SDK's parameters. */
public class F {
    public String mChannelID;
}
