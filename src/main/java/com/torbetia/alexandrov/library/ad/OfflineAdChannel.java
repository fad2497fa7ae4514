/*
 * An ad channel with no key and no ad types that fills itself from the bus. The constructor
 * registers it with the default EventBus, and each AdEvent replaces its list.
 */
package com.torbetia.alexandrov.library.ad;

import com.torbetia.alexandrov.library.events.AdEvent;
import com.torbetia.alexandrov.library.model.data.Ad;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/** Keeps the latest ads that the data service has posted. */
public class OfflineAdChannel extends AdChannel {
    public ArrayList<Ad> m_ads = new ArrayList<Ad>();

    public OfflineAdChannel(int priority, int flagGroup) {
        super(null, priority, flagGroup, 0);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onAdEvent(AdEvent event) {
        // Keeps the event's own list reference and drops whatever list was held before.
        m_ads = event.m_ads;
    }
}
