/*
 * App settings store built on the library manager and reached through a lazily created singleton.
 * While defaults are applied, it checks the stored settings_version, routes an older version
 * through migrateSettings, and then writes the current version.
 */
package com.solsavia.mtk.content;

import android.content.Context;

import com.torbetia.alexandrov.library.content.LibrarySettingsManager;

public class SettingsManager extends LibrarySettingsManager {
    public static final String SETTINGS_NAME_SETTINGS_VERSION = "settings_version";

    private static final int VERSION = 1;

    protected static SettingsManager m_instance = null;

    /**
     * Double-checked creation means only the first caller builds the instance, and later calls
     * reuse it whatever context they pass.
     */
    public static SettingsManager getInstance(Context context) {
        if (m_instance == null) {
            synchronized (SettingsManager.class) {
                if (m_instance == null)
                    m_instance = new SettingsManager(context);
            }
        }

        return m_instance;
    }

    protected SettingsManager(Context context) {
        super(context);
    }

    @Override
    protected void setDefaultSettings(Context context) {
        Integer version = (Integer)m_settings.get(SETTINGS_NAME_SETTINGS_VERSION);
        // A fresh store has no version, so nothing migrates. A stored 0 differs from 1, so
        // migrateSettings runs before the value is overwritten with 1.
        if (version != null && version != VERSION)
            migrateSettings(context, version);
        set(SETTINGS_NAME_SETTINGS_VERSION, VERSION);

        super.setDefaultSettings(context);
    }

    private void migrateSettings(Context context, int version) {
    }
}
