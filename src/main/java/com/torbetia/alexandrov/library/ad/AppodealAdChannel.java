package com.torbetia.alexandrov.library.ad;

/** Appodeal ads. The ad network is not part of this build: the channel keeps its settings only. */
public class AppodealAdChannel extends AdChannel {
    public AppodealAdChannel(String appKey, int priority, int flagGroup, int adTypes) {
        super(appKey, priority, flagGroup, adTypes);
    }
}
