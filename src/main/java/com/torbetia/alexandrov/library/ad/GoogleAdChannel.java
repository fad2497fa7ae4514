package com.torbetia.alexandrov.library.ad;

/** AdMob ads. The ad network is not part of this build: the channel keeps its settings only. */
public class GoogleAdChannel extends AdChannel {
    public GoogleAdChannel(String adUnitId, int priority, int flagGroup, int adTypes) {
        super(adUnitId, priority, flagGroup, adTypes);
    }
}
