/*
 * Starts MainActivity, feeds every service intent it queued into one DataService in order, and
 * waits until the service stops itself.
 */
package com.solsavia.mtk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solsavia.mtk.activities.MainActivity;
import com.solsavia.mtk.content.AppTestCase;
import com.solsavia.mtk.services.DataService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start example, not part of the test suite. */
public class StartExample extends AppTestCase {
    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();

        DataService service = Robolectric.buildService(DataService.class).create().get();
        // The loop polls until the queue is empty, so an intent queued while earlier ones run is
        // delivered too.
        for (Intent intent; (intent = shadowOf(m_app).getNextStartedService()) != null; )
            service.onStartCommand(intent, 0, 1);
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }
}
