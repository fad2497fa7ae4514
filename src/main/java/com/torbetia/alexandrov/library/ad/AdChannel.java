/*
 * Immutable base for ad sources: four public final fields are set once by the constructor, and the
 * class has no behaviour of its own.
 */
package com.torbetia.alexandrov.library.ad;

/** The settings of one source of ads. */
public abstract class AdChannel {
    public final String m_key;
    public final int m_priority;
    public final int m_flagGroup;
    public final int m_adTypes;

    protected AdChannel(String key, int priority, int flagGroup, int adTypes) {
        m_key = key;
        m_priority = priority;
        m_flagGroup = flagGroup;
        m_adTypes = adTypes;
    }
}
