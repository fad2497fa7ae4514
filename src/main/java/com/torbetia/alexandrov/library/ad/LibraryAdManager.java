/*
 * Holds one lazily created list of ad channels for the process. addChannel appends in call order
 * and keeps duplicates, and clear empties the list. Nothing here sorts channels by priority.
 */
package com.torbetia.alexandrov.library.ad;

import android.content.Context;

import java.util.ArrayList;

public class LibraryAdManager {
    private static LibraryAdManager m_instance;

    public final ArrayList<AdChannel> m_channels = new ArrayList<AdChannel>();

    public static synchronized LibraryAdManager getInstance(Context context) {
        if (m_instance == null)
            m_instance = new LibraryAdManager();
        return m_instance;
    }

    public void clear() {
        m_channels.clear();
    }

    public void addChannel(AdChannel channel) {
        m_channels.add(channel);
    }
}
