/*
 * Robolectric tests of app startup: launching MainActivity, the service starts queued before each
 * test, crash-report setup, ad channel choice, command routing, wallpaper loading and settings
 * versioning. The helpers start activities, pop started-service intents from the application
 * shadow, and wait for images that load asynchronously. Each test relies on AppTestCase for the
 * application and the settings singleton.
 */
package com.solsavia.mtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solsavia.mtk.activities.MainActivity;
import com.solsavia.mtk.content.AppTestCase;
import com.solsavia.mtk.content.SettingsManager;
import com.torbetia.alexandrov.library.ad.AdChannel;
import com.torbetia.alexandrov.library.ad.LibraryAdManager;
import com.torbetia.alexandrov.library.content.LibrarySettingsManager;
import com.torbetia.alexandrov.library.model.data.AppInfo;
import com.torbetia.alexandrov.library.tasks.data.DataTaskData;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public class AppTest extends AppTestCase {
    /**
     * setup() drives the activity through create, start and resume; a null intent imitates a plain
     * launch.
     */
    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * A plain launch must finish at once after starting another activity. The command_id passed to
     * that activity is returned, or -1 if absent.
     */
    private int launch() {
        MainActivity launcher = start(null);
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity().getIntExtra("command_id", -1);
    }

    /**
     * waitFor keeps idling the main looper until a drawable is set; the cast expects a
     * BitmapDrawable.
     */
    private static int loadedWidth(ImageView view) {
        waitFor(() -> view.getDrawable() != null);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    /**
     * Each call pops the next intent the application started as a service and reads its
     * data_task_data extra.
     */
    private DataTaskData nextServiceStart() {
        return (DataTaskData) shadowOf(m_app).getNextStartedService().getSerializableExtra("data_task_data");
    }

    /**
     * Each call re-runs initAd, then lists the manager's channel class names in order, each
     * followed by a space.
     */
    private String channels() {
        m_app.initAd();
        String names = "";
        for (AdChannel channel : LibraryAdManager.getInstance(m_app).m_channels)
            names += channel.getClass().getSimpleName() + " ";
        return names;
    }

    @Test
    public void startOpensMainActivityWithWallpaperAndStartsDataService() {
        // Two service starts queued before the test are drained, and none may follow.
        nextServiceStart();
        nextServiceStart();
        assertNull(nextServiceStart());

        // The launch command is 2 by default and 4 once the start-bookshelf setting is true.
        // Command 4 is then opened directly, and its first content child must show an image wider
        // than 0.
        assertEquals(2, launch());
        settings().set(LibrarySettingsManager.SETTINGS_NAME_START_BOOKSHELF, true);
        assertEquals(4, launch());
        MainActivity main = start(MainActivity.getStartIntent(m_app, 4));
        assertTrue(loadedWidth((ImageView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)) > 0);

        // ACRA must be installed as the default crash handler with the configured recipients; the
        // report fields are checked at positions 0 and 6.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ErrorReporter);
        assertEquals("crash.reports@mail.example, work.log@mail.example", ACRA.getConfig().mailTo());
        ReportField[] fields = ACRA.getConfig().customReportContent();
        assertEquals(ReportField.APP_VERSION_CODE + " " + ReportField.LOGCAT, fields[0] + " " + fields[6]);
    }

    @Test
    public void initAdChoosesTheNetworkFromAppInfoAndAddsTheOfflineChannel() {
        // The queue holds ReadAds before DownloadAds.
        assertEquals(DataTaskData.TaskType.ReadAds, nextServiceStart().getTaskType());
        assertEquals(DataTaskData.TaskType.DownloadAds, nextServiceStart().getTaskType());

        // The default and "admob" pick different channels, an unknown value gives the default
        // again, and the offline channel comes last each time.
        assertEquals("AppodealAdChannel OfflineAdChannel ", channels());
        AppInfo info = new AppInfo();
        info.m_ad = "admob";
        settings().setObject("app_info", info);
        assertEquals("GoogleAdChannel OfflineAdChannel ", channels());
        info.m_ad = "other";
        settings().setObject("app_info", info);
        // The first list after switching to "other" is discarded; only the next call's result is
        // checked.
        channels();
        assertEquals("AppodealAdChannel OfflineAdChannel ", channels());
    }

    @Test
    public void startCommandActivityTakesTheIdOrThePreviousCommand() {
        // The activity is opened with command 7. Passing 5 forwards 5, while -1 falls back to 7 as
        // the previous command.
        MainActivity main = start(MainActivity.getStartIntent(m_app, 7));
        m_app.startCommandActivity(main, 5);
        assertEquals(5, shadowOf(main).getNextStartedActivity().getIntExtra("command_id", -1));
        m_app.startCommandActivity(main, -1);
        assertEquals(7, shadowOf(main).getNextStartedActivity().getIntExtra("command_id", -1));
    }

    @Test
    public void loadWallpaperTakesTheStoredFileOrTheBundledDrawable() throws Exception {
        ImageView view = new ImageView(m_app);
        m_app.loadWallpaper().into(view);
        // With no stored file, the bundled drawable's width is expected.
        assertEquals(BitmapFactory.decodeResource(m_app.getResources(), R.drawable.wallpaper).getWidth(), loadedWidth(view));

        // write creates the file empty and returns it; ImageIO then fills it with a 3x5 PNG, so
        // the loaded width must be 3.
        ImageIO.write(new BufferedImage(3, 5, BufferedImage.TYPE_INT_RGB), "png", write("wall.png", ""));
        settings().set("wallpaper_file", "wall.png");
        view = new ImageView(m_app);
        m_app.loadWallpaper().into(view);
        assertEquals(3, loadedWidth(view));
    }

    @Test
    public void settingsPersistAndTheVersionIsSetToOne() {
        // previous_command is stored, and settings_version is forced to 9 in the raw preferences.
        // A new manager must read 3 back and set the version to 1, both in memory and in the
        // preferences.
        settings().set("previous_command", 3);
        m_app.getSharedPreferences("settings", 0).edit().putInt("settings_version", 9).commit();

        SettingsManager fresh = new SettingsManager(m_app) { };
        assertEquals(3, fresh.get("previous_command"));
        assertEquals(1, fresh.get("settings_version"));
        assertEquals(1, m_app.getSharedPreferences("settings", 0).getInt("settings_version", 0));
    }
}
