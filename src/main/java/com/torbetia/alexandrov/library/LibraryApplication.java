/*
 * Process-wide base that library code reaches through the static getInstance. onCreate records the
 * instance first, then runs initAd and starts the data service with the intent its subclass
 * supplies. Every other member is an abstract hook through which the app supplies its database
 * helper, settings, wallpaper request and side panel images.
 */
package com.torbetia.alexandrov.library;

import android.app.Application;
import android.content.Intent;

import com.torbetia.alexandrov.library.activities.BaseActivity;
import com.torbetia.alexandrov.library.content.LibrarySettingsManager;
import com.torbetia.alexandrov.library.db.DbHelper;
import com.squareup.picasso.RequestCreator;

public abstract class LibraryApplication extends Application {
    private static LibraryApplication m_instance;

    public static LibraryApplication getInstance() {
        return m_instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before initAd and startService so that code they trigger can already call
        // getInstance; before this line getInstance returns null.
        m_instance = this;

        initAd();
        startService(getDataServiceStartIntent());
    }

    public abstract void initAd();

    public abstract String getAppVersionName();

    public abstract String getAppPackageName();

    public abstract void startCommandActivity(BaseActivity activity, int commandId);

    public abstract Intent getDataServiceStartIntent();

    public abstract DbHelper getDbHelper();

    public abstract LibrarySettingsManager getSettingsManager();

    public abstract RequestCreator loadWallpaper();

    public abstract int getSidePanelHeaderWallpaper();

    public abstract int getSidePanelLogo();
}
