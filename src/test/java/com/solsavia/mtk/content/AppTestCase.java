/*
 * Base for the app's Robolectric tests. Each test gets the application, and every Event posted on
 * the default EventBus during the test is recorded in m_events in posting order. After each test
 * it unregisters, clears the Firebase file property and drops the SettingsManager instance.
 * Helpers build DataService intents, drive one service to completion, poll with waitFor and write
 * files through FileManager.
 */
package com.solsavia.mtk.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.solsavia.mtk.AppApplication;
import com.solsavia.mtk.services.DataService;
import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.manager.FileManager;
import com.torbetia.alexandrov.library.tasks.data.DataTaskData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected final ArrayList<Event> m_events = new ArrayList<>();
    protected AppApplication m_app;

    @Before
    public void setUpApp() {
        m_app = (AppApplication) RuntimeEnvironment.getApplication();
        // Once registered, onEvent receives Events from the default bus, so m_events index 0 is
        // the first event posted after this point.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDownApp() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("firebase.database.file");
        SettingsManager.m_instance = null;
    }

    @Subscribe
    public void onEvent(Event event) {
        m_events.add(event);
    }

    protected SettingsManager settings() {
        return SettingsManager.getInstance(m_app);
    }

    protected Intent intent(DataTaskData.TaskType type) {
        return new Intent(m_app, DataService.class).putExtra("data_task_data", new DataTaskData(type));
    }

    /** Sends the intents to one DataService and waits until it stops itself. */
    protected void runService(Intent... intents) {
        // One service instance handles all the intents, each with flags 0 and start id 1; the call
        // returns once the service has stopped itself.
        DataService service = Robolectric.buildService(DataService.class).create().get();
        for (Intent intent : intents)
            service.onStartCommand(intent, 0, 1);
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    /**
     * Polls at most 300 times. Each round idles the main looper by 100 ms of virtual time, then
     * sleeps 20 ms of real time, so it gives up after about 6 s. The final assert fails the test
     * if the condition is still false.
     */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(20_000_000);
        }
        assertTrue(done.getAsBoolean());
    }

    protected static File write(String name, String text) throws Exception {
        // Resolves the name through FileManager, writes the text as UTF-8 (replacing any content)
        // and returns the file.
        return Files.writeString(FileManager.getInstance().getFile(name).toPath(), text).toFile();
    }
}
