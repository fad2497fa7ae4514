/*
 * Wires the app into the shared library application: it sets up crash reporting and multidex,
 * builds the ad channel list from stored app info, and tells the library which activity, service,
 * database helper, settings manager and wallpaper images to use. The library calls these
 * overrides; `initAd` reads the cached `app_info` object through the same `SettingsManager`
 * singleton that `getSettingsManager` returns. The `@ReportsCrashes` annotation sets what a crash
 * report holds and that the user is asked through a dialog before it is sent.
 */
package com.solsavia.mtk;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.activities.BaseActivity;
import com.torbetia.alexandrov.library.ad.AppodealAdChannel;
import com.torbetia.alexandrov.library.ad.GoogleAdChannel;
import com.torbetia.alexandrov.library.ad.LibraryAdManager;
import com.torbetia.alexandrov.library.content.LibrarySettingsManager;
import com.torbetia.alexandrov.library.db.DbHelper;
import com.torbetia.alexandrov.library.manager.FileManager;
import com.torbetia.alexandrov.library.model.data.AppInfo;
import com.solsavia.mtk.activities.MainActivity;
import com.solsavia.mtk.ad.OfflineAdChannel;
import com.solsavia.mtk.content.SettingsManager;
import com.solsavia.mtk.db.AppDbHelper;
import com.solsavia.mtk.services.DataService;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(
        mailTo = "crash.reports@mail.example, work.log@mail.example",
        customReportContent = {
                ReportField.APP_VERSION_CODE,
                ReportField.APP_VERSION_NAME,
                ReportField.ANDROID_VERSION,
                ReportField.PHONE_MODEL,
                ReportField.CUSTOM_DATA,
                ReportField.STACK_TRACE,
                ReportField.LOGCAT
        },
        mode = ReportingInteractionMode.DIALOG,
        resDialogTitle = R.string.app_name,
        resDialogText = R.string.dialog_crash_text,
        resDialogOkToast = R.string.dialog_crash_ok_toast
)

public class AppApplication extends LibraryApplication {

    @Override
    public void onCreate() {
        // The base class is initialised first; `ACRA.init` then reads the `@ReportsCrashes`
        // annotation on this class to set up crash reporting.
        super.onCreate();
        ACRA.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // `MultiDex.install` has to run here, in `attachBaseContext`, so that classes in secondary
        // dex files can be loaded before `onCreate` runs.
        MultiDex.install(this);
    }

    @Override
    public void initAd() {
        LibraryAdManager manager = LibraryAdManager.getInstance(this);
        // Existing channels are cleared first, so calling this again rebuilds the list instead of
        // adding duplicates.
        manager.clear();

        SettingsManager settings = SettingsManager.getInstance(this);
        AppInfo info = settings.getObject("app_info", AppInfo.class);

        // Only the value "admob" selects Google ads. "appodeal", any other value, and a missing
        // `app_info` object (which maps to "default") all fall through to Appodeal.
        switch (info != null ? info.m_ad : "default") {
            case "admob":
                manager.addChannel(new GoogleAdChannel(
                        getString(R.string.ad_unit_id),
                        1,
                        1,
                        3));
                break;
            case "appodeal":
            default:
                manager.addChannel(new AppodealAdChannel(
                        getString(R.string.appodeal_ad_key),
                        0,
                        1,
                        3));
                break;
        }

        // The offline channel is added after the switch, so it is in the list whichever network
        // was chosen.
        manager.addChannel(new OfflineAdChannel(this, Integer.MAX_VALUE, 2));
    }

    @Override
    public String getAppVersionName() {
        return "1.2.0";
    }

    @Override
    public String getAppPackageName() {
        return getPackageName();
    }

    @Override
    public void startCommandActivity(BaseActivity activity, int commandId) {
        int id = commandId;
        // `-1` means no command was requested. The last stored command is used instead; if none
        // was stored, it falls back to 4 when the start-on-bookshelf setting is true and to 2
        // otherwise.
        if (id == -1) {
            SettingsManager settings = SettingsManager.getInstance(this);
            id = settings.get("previous_command",
                    (Boolean) settings.get(LibrarySettingsManager.SETTINGS_NAME_START_BOOKSHELF)
                            ? 4
                            : 2);
        }

        activity.startActivity(MainActivity.getStartIntent(activity, id));
    }

    @Override
    public Intent getDataServiceStartIntent() {
        return new Intent(this, DataService.class);
    }

    @Override
    public DbHelper getDbHelper() {
        return new AppDbHelper(this);
    }

    @Override
    public LibrarySettingsManager getSettingsManager() {
        return SettingsManager.getInstance(this);
    }

    @Override
    public RequestCreator loadWallpaper() {
        SettingsManager settings = (SettingsManager) getSettingsManager();

        String wallpaperFile = (String) settings.get("wallpaper_file");

        if (wallpaperFile != null) {
            FileManager manager = FileManager.getInstance();
            File file = manager.getFile(wallpaperFile);
            return Picasso.with(this).load(file);
        }

        return Picasso.with(this).load(R.drawable.wallpaper);
    }

    @Override
    public int getSidePanelHeaderWallpaper() {
        return R.drawable.side_panel_header;
    }

    @Override
    public int getSidePanelLogo() {
        return 0;
    }
}
